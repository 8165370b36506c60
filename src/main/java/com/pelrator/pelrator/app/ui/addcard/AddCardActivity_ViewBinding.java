/*
 * ButterKnife binding for AddCardActivity. It first runs the toolbar binding through its
 * superclass, then wires the three dictation buttons to clickRecognizeWord,
 * clickRecognizeTranslation and clickRecognizeInformation. The button views are kept so that
 * unbind can remove their listeners. unbind clears this class's state first and then calls the
 * superclass, which clears the toolbar.
 */
package com.pelrator.pelrator.app.ui.addcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity_ViewBinding;

public class AddCardActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Non-null while bound; unbind treats null as "already cleared".
   */
  private AddCardActivity activity;

  private View wordRecognizerView;

  private View translationRecognizerView;

  private View informationRecognizerView;

  public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
    super(target, source);

    this.activity = target;

    View view;
    // Throws if the layout lacks this button, so all three ids must exist in the activity's
    // layout.
    view = Utils.findRequiredView(source, R.id.speechRecognizerWordBtn, "method 'clickRecognizeWord'");
    this.wordRecognizerView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap starts a single dictation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecognizeWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.speechRecognizerTranslationBtn, "method 'clickRecognizeTranslation'");
    this.translationRecognizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecognizeTranslation();
      }
    });
    view = Utils.findRequiredView(source, R.id.speechRecognizerInformationBtn, "method 'clickRecognizeInformation'");
    this.informationRecognizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecognizeInformation();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here before any view is touched.
    if (this.activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    this.wordRecognizerView.setOnClickListener(null);
    this.wordRecognizerView = null;
    this.translationRecognizerView.setOnClickListener(null);
    this.translationRecognizerView = null;
    this.informationRecognizerView.setOnClickListener(null);
    this.informationRecognizerView = null;

    super.unbind();
  }
}
