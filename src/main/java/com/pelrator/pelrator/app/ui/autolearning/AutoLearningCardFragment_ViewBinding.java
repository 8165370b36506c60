/*
 * The constructor finds sixteen required views in source. It writes four of them into the
 * fragment's fields and keeps the fourteen clickable ones in private fields so their listeners can
 * be removed later. Several views share one handler: two call showHideDescription, six call flip,
 * and goodBtnClick, moveActiveBtnClick and studiedBtnClick get two each. Every click goes through
 * ButterKnife's DebouncingOnClickListener, which ignores a click that comes right after another
 * one. After unbind the fragment's view fields are null and no bound view can call back into it.
 */
package com.pelrator.pelrator.app.ui.autolearning;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

/**
 * Wires an AutoLearningCardFragment's layout views to its fields and click handlers. unbind()
 * reverses this and may run only once.
 */
public class AutoLearningCardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it the marker that the bindings were already cleared.
   */
  private AutoLearningCardFragment target;

  /**
   * Each of these view fields holds a clicked view only so unbind can detach its listener.
   */
  private View viewDescriptionCardBtn1;

  private View viewDescriptionCardBtn2;

  private View viewContentOpenCards;

  private View viewContentOpenCardsTranslate;

  private View viewWordSideCardBtn2;

  private View viewTranslateCardBtn2;

  private View viewOpenTranslation;

  private View viewOpenCardWord;

  private View viewGoodBtn;

  private View viewGoodBtn2;

  private View viewMoveActiveBtn;

  private View viewMoveActiveBtn2;

  private View viewStudiedBtn;

  private View viewStudiedBtn2;

  public AutoLearningCardFragment_ViewBinding(final AutoLearningCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description text names the
    // field and the method in that error.
    view = Utils.findRequiredView(source, R.id.descriptionCardBtn1, "field 'descriptionCardBtn1' and method 'showHideDescription'");
    // castView throws if the view found is not an ImageButton.
    target.descriptionCardBtn1 = Utils.castView(view, R.id.descriptionCardBtn1, "field 'descriptionCardBtn1'", ImageButton.class);
    viewDescriptionCardBtn1 = view;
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
    // These two views get no click handler, so no private field keeps them; only the fragment's
    // fields hold them.
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.wordViewFlipper = Utils.findRequiredViewAsType(source, R.id.wordViewFlipper, "field 'wordViewFlipper'", ViewFlipper.class);
    // This container is looked up only for its click, so no fragment field is set for it.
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
    // Both good buttons call the same handler, as do the two move-active buttons and the two
    // studied buttons below.
    view = Utils.findRequiredView(source, R.id.goodBtn, "method 'goodBtnClick'");
    viewGoodBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.goodBtn2, "method 'goodBtnClick'");
    viewGoodBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.moveActiveBtn, "method 'moveActiveBtnClick'");
    viewMoveActiveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveActiveBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.moveActiveBtn2, "method 'moveActiveBtnClick'");
    viewMoveActiveBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveActiveBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.studiedBtn, "method 'studiedBtnClick'");
    viewStudiedBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studiedBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.studiedBtn2, "method 'studiedBtnClick'");
    viewStudiedBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studiedBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    AutoLearningCardFragment target = this.target;
    // A second call throws before anything is cleared, so a repeated unbind never leaves the
    // bindings half cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four view fields written by the constructor are cleared; the fragment's injected
    // fields are left alone.
    target.descriptionCardBtn1 = null;
    target.descriptionCardBtn2 = null;
    target.descriptionTextView = null;
    target.wordViewFlipper = null;

    // Each anonymous listener captured the fragment, so removing it keeps a surviving view from
    // calling into an unbound fragment.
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
    viewGoodBtn.setOnClickListener(null);
    viewGoodBtn = null;
    viewGoodBtn2.setOnClickListener(null);
    viewGoodBtn2 = null;
    viewMoveActiveBtn.setOnClickListener(null);
    viewMoveActiveBtn = null;
    viewMoveActiveBtn2.setOnClickListener(null);
    viewMoveActiveBtn2 = null;
    viewStudiedBtn.setOnClickListener(null);
    viewStudiedBtn = null;
    viewStudiedBtn2.setOnClickListener(null);
    viewStudiedBtn2 = null;
  }
}
