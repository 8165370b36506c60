/*
 * Lets the user edit their last name. onCreate loads the user from the injected UserRepository,
 * stores it and puts its last name into nameET. The save button runs attemptUpdateProfile, where
 * the Saripaar Validator requires the field to be non-empty. On success the listener passes the
 * text to updateLastName, which replaces the stored user with a copy holding the new last name and
 * sends it. The screen closes on success or shows the error.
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
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import javax.inject.Inject;

public class EditLastNameActivity extends ToolbarActivity {

  @NotEmpty
  EditText nameET;

  @Inject
  UserRepository profileRepository;

  public static void start(Context context) {
    context.startActivity(new Intent(context, EditLastNameActivity.class));
  }

  private Validator validator;
  private User user;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_last_name);

    getComponent().inject(this);

    validator = new Validator(this);
    validator.setValidationListener(new EditLastNameValidationListener(this));

    // The last name is appended to any text already in the field. Load errors go to Timber.e.
    addDisposable(profileRepository.loadUser(false)
        .subscribe(user -> {
          // Kept so updateLastName can copy every other user value from it.
          this.user = user;
          nameET.append(this.user.getLastName());
        }, timber.log.Timber::e));
  }

  private class EditLastNameValidationListener implements Validator.ValidationListener {

    private Context context;

    public EditLastNameValidationListener(Context context) {
      this.context = context;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
      // Failing EditText fields show the message inline; any other failing view produces a toast.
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

      final String name = nameET.getText()
          .toString();

      updateLastName(name);
    }
  }

  private void updateLastName(String name) {

    // Without a connection no copy is made and nothing is sent.
    if (!NetworkUtils.isConnected(this)) {
      showMessage(R.string.message_error_no_internet);
    } else {

      showProgressById(R.string.updating_profile);

      // Replacing user before the request means it holds the new last name even if the update
      // fails, and a retry copies from that value.
      user = User.copyWithLastName(user,name);
      addDisposable(profileRepository.updateUser(user)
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
    // Clearing first removes a message left from an earlier failed attempt.
    nameET.setError(null);

    validator.validate();

  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }
}
