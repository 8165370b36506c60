/*
 * Lets the user change their password through two Saripaar-annotated fields. The save button calls
 * attemptUpdateProfile, which clears old errors and runs the Validator. The inner listener either
 * marks the failing fields or passes the typed password to changePassword. changePassword sends it
 * through the injected UserRepository, then closes the screen on success or shows the error. The
 * Validator is built in onCreate, so attemptUpdateProfile must not run before onCreate.
 */
package com.pelrator.pelrator.app.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Keep;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.NetworkUtils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import javax.inject.Inject;

public class ChangePasswordActivity extends ToolbarActivity {

  @NotEmpty
  @Password(messageResId = R.string.message_error_incorrect_password)
  EditText passwordET;
  @ConfirmPassword
  @NotEmpty
  EditText confirmPasswordET;

  @Inject
  UserRepository profileRepository;

  public static void start(Context context) {
    context.startActivity(new Intent(context, ChangePasswordActivity.class));
  }

  private Validator validator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);

    // Fills profileRepository, so it must run before any repository call.
    getComponent().inject(this);

    validator = new Validator(this);
    // validate reports through this listener instead of returning a result.
    validator.setValidationListener(new ChangePasswordValidationListener(this));

  }

  private class ChangePasswordValidationListener implements Validator.ValidationListener {

    private Context context;

    public ChangePasswordValidationListener(Context context) {
      this.context = context;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
      // Each error carries the view that failed: EditText fields get an inline error, and any
      // other view falls back to a toast.
      for (ValidationError error : errors) {
        View view = error.getView();
        String message = error.getCollatedErrorMessage(context);

        // Display error messages ;)
        if (view instanceof EditText) {
          ((EditText) view).setError(message);
        } else {
          showToast(message);
        }
      }
    }

    @Override
    public void onValidationSucceeded() {

      // Only the first field is sent, since the validator has already required the confirmation to
      // match it.
      final String password = passwordET.getText()
          .toString();

      changePassword(password);
    }
  }

  private void changePassword(String password) {

    // With no connection no request is made and only a message is shown.
    if (!NetworkUtils.isConnected(this)) {
      showMessage(R.string.message_error_no_internet);
    } else {

      showProgressById(R.string.updating_profile);

      addDisposable(profileRepository.changePassword(password)
          .subscribe(
              () -> {
                hideProgress();
                // Success closes the screen by going back.
                onBackPressed();
              },
              e -> {
                hideProgress();
                showError(e);
              }));
    }
  }

  @Keep
  void attemptUpdateProfile() {
    // Clearing first stops a field that now passes from keeping the message from an earlier failed
    // attempt.
    passwordET.setError(null);
    confirmPasswordET.setError(null);

    validator.validate();

  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }
}
