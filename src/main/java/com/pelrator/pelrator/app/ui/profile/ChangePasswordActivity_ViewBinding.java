/*
 * Wires ChangePasswordActivity to its layout. The constructor looks up both password fields and
 * the save button in source, then makes the button call attemptUpdateProfile. unbind reverses this
 * once, nulling the activity's fields and the button listener.
 */
package com.pelrator.pelrator.app.ui.profile;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity_ViewBinding;

public class ChangePasswordActivity_ViewBinding extends ToolbarActivity_ViewBinding {

  private View saveChangesButton;
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is absent or not an
    // EditText.
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.passwordET, "field 'passwordET'", EditText.class);
    target.confirmPasswordET = Utils.findRequiredViewAsType(source, R.id.confirmPasswordET, "field 'confirmPasswordET'",
        EditText.class);
    saveChangesButton = Utils.findRequiredView(source, R.id.saveChangesBtn,
        "method 'attemptUpdateProfile'");
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not start two validations.
    saveChangesButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.attemptUpdateProfile();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.passwordET = null;
    target.confirmPasswordET = null;

    // Removing the listener drops the button's reference to the activity.
    saveChangesButton.setOnClickListener(null);
    saveChangesButton = null;

    super.unbind();
  }
}
