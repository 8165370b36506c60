/*
 * Wires EditNameActivity to its layout. The constructor finds nameET and the save button in source
 * and makes the button call attemptUpdateProfile. unbind nulls the field and detaches the listener
 * once.
 */
package com.pelrator.pelrator.app.ui.profile;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity_ViewBinding;

public class EditNameActivity_ViewBinding extends ToolbarActivity_ViewBinding {

  private View saveChangesButton;
  private EditNameActivity target;

  public EditNameActivity_ViewBinding(EditNameActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with the quoted field name if the id is missing or the view is not an EditText.
    target.nameET = Utils.findRequiredViewAsType(source, R.id.nameET, "field 'nameET'", EditText.class);
    saveChangesButton = Utils.findRequiredView(source, R.id.saveChangesBtn,
        "method 'attemptUpdateProfile'");
    // The debouncing listener ignores a click that follows another too closely.
    saveChangesButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.attemptUpdateProfile();
      }
    });
  }

  @Override
  public void unbind() {
    EditNameActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.nameET = null;

    // Detaching the listener removes the button's reference to the activity.
    saveChangesButton.setOnClickListener(null);
    saveChangesButton = null;

    super.unbind();
  }
}
