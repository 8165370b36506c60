/*
 * ButterKnife binding that fills ToolbarActivity.toolbar from R.id.toolbar and clears it again on
 * unbind.
 */
package com.pelrator.pelrator.app.base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

public class ToolbarActivity_ViewBinding implements Unbinder {
  private ToolbarActivity target;

  public ToolbarActivity_ViewBinding(ToolbarActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ToolbarActivity target = this.target;
    // The target is dropped on the first unbind, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
