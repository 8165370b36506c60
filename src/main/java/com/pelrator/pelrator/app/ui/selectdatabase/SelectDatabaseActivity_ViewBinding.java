/*
 * ButterKnife binding for SelectDatabaseActivity: the toolbar binding runs first and then
 * recyclerView is looked up; unbind clears recyclerView before letting the toolbar binding clean
 * up.
 */
package com.pelrator.pelrator.app.ui.selectdatabase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity_ViewBinding;

public class SelectDatabaseActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private SelectDatabaseActivity target;

  public SelectDatabaseActivity_ViewBinding(SelectDatabaseActivity target, View source) {
    super(target, source);

    this.target = target;

    // This is a required lookup, so a layout without a view of this id throws at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectDatabaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
