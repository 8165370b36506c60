/*
 * ButterKnife binding for the adapter's header row: it fills titleTextView from the row view and
 * clears it on unbind, which works only once because target is then set to null.
 */
package com.pelrator.pelrator.app.ui.selectdatabase;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

public class SelectDatabaseAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SelectDatabaseAdapter.HeaderViewHolder target;

  public SelectDatabaseAdapter$HeaderViewHolder_ViewBinding(SelectDatabaseAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectDatabaseAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
