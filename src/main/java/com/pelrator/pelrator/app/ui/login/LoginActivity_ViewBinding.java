/*
 * Wires LoginActivity's layout to its fields and handlers: looks up each required view by id,
 * assigns it to the target field, and attaches listeners that call onEditorAction, attemptLogin,
 * createAccount and forgotPassword. Each view that gets a listener is also held here so unbind can
 * detach it. unbind clears every target field and listener, then the parent's bindings.
 */
package com.pelrator.pelrator.app.ui.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity_ViewBinding;

public class LoginActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private LoginActivity target;

  private View passwordView;

  private View signInButtonView;

  private View registerView;

  private View forgotPasswordView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id, or a view of the wrong type, fails with the given field description instead of
    // leaving a null field.
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.passwordET, "field 'passwordET' and method 'onEditorAction'");
    target.passwordET = Utils.castView(view, R.id.passwordET, "field 'passwordET'", EditText.class);
    passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return target.onEditorAction(textView, actionId, keyEvent);
      }
    });
    view = Utils.findRequiredView(source, R.id.emailSignInBtn, "field 'signInBtn' and method 'attemptLogin'");
    target.signInBtn = Utils.castView(view, R.id.emailSignInBtn, "field 'signInBtn'", Button.class);
    signInButtonView = view;
    // The debouncing listener ignores clicks in quick succession, so a double tap starts only one
    // login attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attemptLogin();
      }
    });
    target.signInGoogle = Utils.findRequiredView(source, R.id.sign_in_google, "field 'signInGoogle'");
    target.googleAuthClick = Utils.findRequiredView(source, R.id.google_auth, "field 'googleAuthClick'");
    target.facebookAuthClick = Utils.findRequiredView(source, R.id.facebook_auth, "field 'facebookAuthClick'");
    target.signInFacebook = Utils.findRequiredViewAsType(source, R.id.sign_in_facebook, "field 'signInFacebook'", LoginButton.class);
    // These two views are not stored on the activity, only here, so unbind can clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.registerBtn, "method 'createAccount'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordTV, "method 'forgotPassword'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailET = null;
    target.passwordET = null;
    target.signInBtn = null;
    target.signInGoogle = null;
    target.googleAuthClick = null;
    target.facebookAuthClick = null;
    target.signInFacebook = null;

    ((TextView) passwordView).setOnEditorActionListener(null);
    passwordView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;

    // The parent unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
