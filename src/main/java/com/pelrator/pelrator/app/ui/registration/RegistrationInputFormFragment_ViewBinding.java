/*
 * ButterKnife binding for RegistrationInputFormFragment: the constructor looks up five EditText
 * fields and the sign-up button in the source view and wires the button's click to attemptSignUp,
 * while unbind undoes all of it. unbind clears target, so a second call throws.
 */
package com.pelrator.pelrator.app.ui.registration;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

public class RegistrationInputFormFragment_ViewBinding implements Unbinder {
  private RegistrationInputFormFragment target;

  /**
   * Kept so that unbind can detach the click listener; the fragment itself has no field for this
   * button.
   */
  private View emailSignUpButton;

  public RegistrationInputFormFragment_ViewBinding(final RegistrationInputFormFragment target, View source) {
    this.target = target;

    target.nameET = Utils.findRequiredViewAsType(source, R.id.nameET, "field 'nameET'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastNameET, "field 'lastNameEditText'", EditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.passwordET, "field 'passwordET'", EditText.class);
    target.confirmPasswordET = Utils.findRequiredViewAsType(source, R.id.confirmPasswordET, "field 'confirmPasswordET'", EditText.class);
    View view;
    // findRequiredView throws if the layout has no emailSignUpBtn, so a layout without it fails at
    // bind time rather than at click time.
    view = Utils.findRequiredView(source, R.id.emailSignUpBtn, "method 'attemptSignUp'");
    emailSignUpButton = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so rapid
    // taps call attemptSignUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.attemptSignUp();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationInputFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameET = null;
    target.lastNameEditText = null;
    target.emailET = null;
    target.passwordET = null;
    target.confirmPasswordET = null;

    emailSignUpButton.setOnClickListener(null);
    emailSignUpButton = null;
  }
}
