/*
 * Generated binding that wires views from a card row layout into a CardsAdapter.ViewHolder and
 * routes their clicks to its handler methods. The constructor looks up each view in the inflated
 * row, stores it on the holder, and attaches listeners that call back into the holder. It also
 * keeps its own references to every view that got a listener. unbind() later uses them to detach
 * the listeners and clear the holder's fields, and it may run only once per binding.
 */
package com.pelrator.pelrator.app.ui.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

public class CardsAdapter$ViewHolder_ViewBinding implements Unbinder {
   private CardsAdapter.ViewHolder target;

   private View viewPlayBtn;

   private View viewTranslationTV;

   private View viewWordTV;

   private View viewRotateBtn;

   private View viewIconCheck;

   /**
    * Views found through findRequiredView and findRequiredViewAsType must exist in the inflated
    * layout, or Butter Knife throws. cardsCountTV and rotateBtn are looked up optionally, so the
    * constructor works with either card layout.
    */
   public CardsAdapter$ViewHolder_ViewBinding(final CardsAdapter.ViewHolder target, View source) {
      this.target = target;

      View view;
      view = Utils.findRequiredView(source, R.id.playBtn, "field 'playBtn' and method 'onPlayClick'");
      target.playBtn = Utils.castView(view, R.id.playBtn, "field 'playBtn'", ImageButton.class);
      viewPlayBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onPlayClick();
         }
      });
      // wordTV and translationTV get the same pair of handlers, so a tap or long press on either
      // face of the card behaves the same way.
      view = Utils.findRequiredView(source, R.id.wordTV, "field 'wordTV', method 'onTextClicked', and method 'onTextLongClick'");
      target.wordTV = Utils.castView(view, R.id.wordTV, "field 'wordTV'", TextView.class);
      viewWordTV = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onTextClicked();
         }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            // The long-click result comes from the holder, which decides whether the event is
            // consumed.
            return target.onTextLongClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.translationTV, "field 'translationTV', method 'onTextClicked', and method 'onTextLongClick'");
      target.translationTV = Utils.castView(view, R.id.translationTV, "field 'translationTV'", TextView.class);
      viewTranslationTV = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onTextClicked();
         }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            return target.onTextLongClick(v);
         }
      });
      target.iconContainer = Utils.findRequiredViewAsType(source, R.id.iconContainer, "field 'iconContainer'", RelativeLayout.class);
      view = Utils.findRequiredView(source, R.id.iconCheck, "field 'iconCheck' and method 'onIconCheckClick'");
      target.iconCheck = Utils.castView(view, R.id.iconCheck, "field 'iconCheck'", RelativeLayout.class);
      viewIconCheck = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onIconCheckClick();
         }
      });
      target.languageContainer = Utils.findRequiredViewAsType(source, R.id.languageContainer, "field 'languageContainer'", RelativeLayout.class);
      target.cardsCountTV = Utils.findOptionalViewAsType(source, R.id.cardsCountTV, "field 'cardsCountTV'", TextView.class);
      // A plain lookup is used here, so a layout without rotateBtn leaves viewRotateBtn null and
      // no listener is attached; unbind() checks for that null.
      view = source.findViewById(R.id.rotateBtn);
      if (view != null) {
         viewRotateBtn = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onRotateTranslateClick();
            }
         });
      }
   }

   @Override
   public void unbind() {
      CardsAdapter.ViewHolder target = this.target;
      // Clearing target first makes a second unbind() call fail instead of touching listeners that
      // are already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.playBtn = null;
      target.wordTV = null;
      target.translationTV = null;
      target.iconContainer = null;
      target.iconCheck = null;
      target.languageContainer = null;
      target.cardsCountTV = null;

      // Each listener is an anonymous class that captured target, so removing it drops the view's
      // last path back to the holder.
      viewPlayBtn.setOnClickListener(null);
      viewPlayBtn = null;
      viewWordTV.setOnClickListener(null);
      viewWordTV.setOnLongClickListener(null);
      viewWordTV = null;
      viewTranslationTV.setOnClickListener(null);
      viewTranslationTV.setOnLongClickListener(null);
      viewTranslationTV = null;
      viewIconCheck.setOnClickListener(null);
      viewIconCheck = null;
      if (viewRotateBtn != null) {
         viewRotateBtn.setOnClickListener(null);
         viewRotateBtn = null;
      }
   }
}
