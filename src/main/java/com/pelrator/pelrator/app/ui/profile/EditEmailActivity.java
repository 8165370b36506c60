/*
 * Lets the user edit their email. onCreate loads the user from the injected UserRepository, keeps
 * it in user and puts its email into the field. The save button runs attemptUpdateProfile, and the
 * Saripaar Validator checks that the field is non-empty and holds an email address. The listener
 * then passes the text to updateEmail, which sends a copy of the stored user with the new email.
 * The screen closes on success or shows the error.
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
import com.pelrator.pelrator.domain.model.User;
import com.pelrator.pelrator.util.NetworkUtils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import javax.inject.Inject;

public class EditEmailActivity extends ToolbarActivity {

  @NotEmpty
  @Email
  EditText emailET;

  @Inject
  UserRepository profileRepository;

  public static void start(Context context) {
    context.startActivity(new Intent(context, EditEmailActivity.class));
  }

  private Validator validator;
  private User user;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_email);

    getComponent().inject(this);

    validator = new Validator(this);
    validator.setValidationListener(new EditEmailValidationListener(this));

    // append adds the loaded email after any text already in the field; a load failure goes to
    // showError.
    addDisposable(profileRepository.loadUser(false)
        .subscribe(user -> {
          // Kept so updateEmail can carry every other user value into the copy.
          this.user = user;
          emailET.append(this.user.getEmail());
        }, this::showError));
  }

  private class EditEmailValidationListener implements Validator.ValidationListener {

    private Context context;

    public EditEmailValidationListener(Context context) {
      this.context = context;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
      // Each failing view gets its message inline if it is an EditText, otherwise as a toast.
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

      final String email = emailET.getText()
          .toString();

      updateEmail(email);
    }
  }

  private void updateEmail(String email) {

    // Without a connection nothing is sent and a message is shown.
    if (!NetworkUtils.isConnected(this)) {
      showMessage(R.string.message_error_no_internet);
    } else {

      showProgressById(R.string.updating_profile);

      // The copy carries the new email while the user field stays as loaded, so a failed update
      // leaves it unchanged.
      addDisposable(profileRepository.updateUser(User.copyWithEmail(user,email))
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
    // Clears the previous error so a now-valid email does not keep the old message.
    emailET.setError(null);

    validator.validate();

  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }
}
