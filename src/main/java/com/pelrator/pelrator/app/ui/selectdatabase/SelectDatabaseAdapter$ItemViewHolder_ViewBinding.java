/*
 * ButterKnife binding for a dictionary row: it binds the card view, which also serves as the click
 * target, plus three text views; unbind clears those fields and detaches the listener.
 */
package com.pelrator.pelrator.app.ui.selectdatabase;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

public class SelectDatabaseAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SelectDatabaseAdapter.ItemViewHolder target;

  private View clickableView;

  public SelectDatabaseAdapter$ItemViewHolder_ViewBinding(final SelectDatabaseAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the dictionaryCV field and the click handler, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.dictionaryCV, "field 'dictionaryCV' and method 'notifyDictionarySelected'");
    // castView checks that the found view is a CardView and throws if the layout uses another
    // type.
    target.dictionaryCV = Utils.castView(view, R.id.dictionaryCV, "field 'dictionaryCV'", CardView.class);
    clickableView = view;
    // Clicks go to notifyDictionarySelected, which passes the row's bound dictionary to the
    // adapter's listener; debouncing drops repeated quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.notifyDictionarySelected();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTextView'", TextView.class);
    target.cardsCountTextView = Utils.findRequiredViewAsType(source, R.id.cardsCountTV, "field 'cardsCountTextView'", TextView.class);
    target.premiumStatusTextView = Utils.findRequiredViewAsType(source, R.id.premiumStatusTV, "field 'premiumStatusTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectDatabaseAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dictionaryCV = null;
    target.titleTextView = null;
    target.cardsCountTextView = null;
    target.premiumStatusTextView = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
