/*
 * Finds the activity's views in the inflated layout and connects clicks on both language views to
 * chooseLanguage. The constructor assigns each view field and fails if an id is missing or has the
 * wrong type. unbind clears the fields and removes the two click listeners, and a second unbind
 * throws.
 */
package com.pelrator.pelrator.app.ui.selectlanguage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity_ViewBinding;

public class SelectLanguageActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private SelectLanguageActivity target;

  private View nativeLanguageView;

  private View studyLanguageView;

  /**
   * source is the root view that is searched; the superclass constructor binds the toolbar fields
   * first.
   */
  public SelectLanguageActivity_ViewBinding(final SelectLanguageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.countryTextView = Utils.findRequiredViewAsType(source, R.id.countryTextView, "field 'countryTextView'", TextView.class);
    target.languageLevelTextView = Utils.findRequiredViewAsType(source, R.id.languageLevelTextView, "field 'languageLevelTextView'", TextView.class);
    target.languagePracticeTextView = Utils.findRequiredViewAsType(source, R.id.languagePracticeTextView, "field 'languagePracticeTextView'", TextView.class);
    // The view is kept in a field so unbind() can remove its click listener.
    view = Utils.findRequiredView(source, R.id.nativeLanguageTV, "field 'nativeLanguageTv' and method 'chooseLanguage'");
    target.nativeLanguageTv = Utils.castView(view, R.id.nativeLanguageTV, "field 'nativeLanguageTv'", TextView.class);
    this.nativeLanguageView = view;
    // The debouncing listener drops a second click that arrives right after the first, so one tap
    // does not open two language dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseLanguage(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.studyLanguageTV, "field 'studyLanguageTv' and method 'chooseLanguage'");
    target.studyLanguageTv = Utils.castView(view, R.id.studyLanguageTV, "field 'studyLanguageTv'", TextView.class);
    this.studyLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseLanguage(clicked);
      }
    });
    target.next = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'next'", Button.class);
  }

  @Override
  public void unbind() {
    SelectLanguageActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryTextView = null;
    target.languageLevelTextView = null;
    target.languagePracticeTextView = null;
    target.nativeLanguageTv = null;
    target.studyLanguageTv = null;
    target.next = null;

    this.nativeLanguageView.setOnClickListener(null);
    this.nativeLanguageView = null;
    this.studyLanguageView.setOnClickListener(null);
    this.studyLanguageView = null;

    // Fields bound by the superclass are cleared last, after this class's own.
    super.unbind();
  }
}
