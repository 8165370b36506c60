/*
 * Binds CardFragment's views and click handlers to a root view using ButterKnife helpers. The
 * constructor looks up each required id, casts views to the expected widget type and stores them
 * on the fragment. It attaches debounced click listeners that call showHideDescription or flip. It
 * also keeps its own reference to every clickable view, so unbind can detach the listeners later.
 * Unbind may run only once: it clears the fragment's fields and the listeners, and a second call
 * throws.
 */
package com.pelrator.pelrator.app.ui.opencards;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

public class CardFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null here means the bindings are already gone.
   */
  private CardFragment target;

  /**
   * The eight view fields below exist only so unbind can remove each listener. The fragment never
   * sees most of them.
   */
  private View viewDescriptionCardBtn1;

  private View viewDescriptionCardBtn2;

  private View viewContentOpenCards;

  private View viewContentOpenCardsTranslate;

  private View viewWordSideCardBtn2;

  private View viewTranslateCardBtn2;

  private View viewOpenTranslation;

  private View viewOpenCardWord;

  /**
   * Any id missing from source makes findRequiredView throw, and the quoted text names the field
   * or method in that error. The whole layout must therefore contain every id used below.
   */
  public CardFragment_ViewBinding(final CardFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.descriptionCardBtn1, "field 'descriptionCardBtn1' and method 'showHideDescription'");
    target.descriptionCardBtn1 = Utils.castView(view, R.id.descriptionCardBtn1, "field 'descriptionCardBtn1'", ImageButton.class);
    viewDescriptionCardBtn1 = view;
    // Both description buttons call the same showHideDescription, so either one toggles the
    // description.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.descriptionCardBtn2, "field 'descriptionCardBtn2' and method 'showHideDescription'");
    target.descriptionCardBtn2 = Utils.castView(view, R.id.descriptionCardBtn2, "field 'descriptionCardBtn2'", ImageButton.class);
    viewDescriptionCardBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideDescription();
      }
    });
    // These three views are stored on the fragment but get no click handler.
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.wordViewFlipper = Utils.findRequiredViewAsType(source, R.id.wordViewFlipper, "field 'wordViewFlipper'", ViewFlipper.class);
    target.imageTranslationContainer = Utils.findRequiredView(source, R.id.imageTranslationContainer, "field 'imageTranslationContainer'");
    // The two content containers, the two second buttons and the two text views all call flip.
    // None of these six is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.contentOpenCardsLL, "method 'flip'");
    viewContentOpenCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flip();
      }
    });
    view = Utils.findRequiredView(source, R.id.contentOpenCardsTranslateLL, "method 'flip'");
    viewContentOpenCardsTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flip();
      }
    });
    view = Utils.findRequiredView(source, R.id.wordSideCardBtn2, "method 'flip'");
    viewWordSideCardBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flip();
      }
    });
    view = Utils.findRequiredView(source, R.id.translateCardBtn2, "method 'flip'");
    viewTranslateCardBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flip();
      }
    });
    view = Utils.findRequiredView(source, R.id.openTranslationTV, "method 'flip'");
    viewOpenTranslation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flip();
      }
    });
    view = Utils.findRequiredView(source, R.id.openCardWordTV, "method 'flip'");
    viewOpenCardWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flip();
      }
    });
  }

  /**
   * Clears the fragment's fields before the listeners, and after that the views themselves.
   */
  @Override
  public void unbind() {
    CardFragment target = this.target;
    // Nulling target first makes any second unbind fail here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionCardBtn1 = null;
    target.descriptionCardBtn2 = null;
    target.descriptionTextView = null;
    target.wordViewFlipper = null;
    target.imageTranslationContainer = null;

    // Setting each listener to null stops a detached view from calling back into the fragment.
    viewDescriptionCardBtn1.setOnClickListener(null);
    viewDescriptionCardBtn1 = null;
    viewDescriptionCardBtn2.setOnClickListener(null);
    viewDescriptionCardBtn2 = null;
    viewContentOpenCards.setOnClickListener(null);
    viewContentOpenCards = null;
    viewContentOpenCardsTranslate.setOnClickListener(null);
    viewContentOpenCardsTranslate = null;
    viewWordSideCardBtn2.setOnClickListener(null);
    viewWordSideCardBtn2 = null;
    viewTranslateCardBtn2.setOnClickListener(null);
    viewTranslateCardBtn2 = null;
    viewOpenTranslation.setOnClickListener(null);
    viewOpenTranslation = null;
    viewOpenCardWord.setOnClickListener(null);
    viewOpenCardWord = null;
  }
}
