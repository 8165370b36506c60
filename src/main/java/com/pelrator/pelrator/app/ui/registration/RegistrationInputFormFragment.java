/*
 * Collects name, last name, email, password and confirmation, with Saripaar annotations declaring
 * the rules for each field. attemptSignUp clears earlier errors and runs the validator. On
 * failure, ValidationHandler shows the errors on the fields themselves or posts a Label. On
 * success, it posts a RegisterEvent with four values, which RegistrationActivity turns into a
 * register call.
 */
package com.pelrator.pelrator.app.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.model.Label;
import com.pelrator.pelrator.model.RegisterEvent;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegistrationInputFormFragment extends Fragment {

	/**
	 * These fields are bound by bindViews, and the Validator reads their annotations when validate
	 * runs.
	 */
	@NotEmpty
	EditText nameET;

	@NotEmpty
	EditText lastNameEditText;

	@Email
	@NotEmpty
	EditText emailET;

	@NotEmpty
	@Password(messageResId = R.string.message_error_incorrect_password)
	EditText passwordET;

	@ConfirmPassword
	@NotEmpty
	EditText confirmPasswordET;


	private Validator validator;
	private View rootView;

	/**
	 * Holds the activity context so error messages resolve with its resources.
	 */
	private class ValidationHandler implements Validator.ValidationListener {
		private Context context;

		public ValidationHandler(Context context) {
			this.context = context;
		}

		@Override
		public void onValidationFailed(List<ValidationError> errors) {
			for (ValidationError e : errors) {
				final View view = e.getView();
				final String message = e.getCollatedErrorMessage(context);
				// EditText failures are shown inline on the field. Any other view's message goes
				// to the activity as a Label toast.
				if (view instanceof EditText) {
					((EditText) view).setError(message);
				} else {
					EventBus.getDefault().post(new Label(message));
				}
			}
		}

		@Override
		public void onValidationSucceeded() {
			final String name = nameET.getText().toString();
			final String lastName = lastNameEditText.getText().toString();
			final String email = emailET.getText().toString();
			final String password = passwordET.getText().toString();
			EventBus.getDefault().post(new RegisterEvent(name, lastName, email, password));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_registration_userinfo, container, false);
		// Binding must follow the inflate, because ButterKnife looks the views up inside rootView.
		bindViews();
		// The Validator is built on this fragment, so it validates the annotated fields declared
		// above.
		validator = new Validator(this);
		validator.setValidationListener(new ValidationHandler(getActivity()));

		return rootView;
	}

	@Keep
	void attemptSignUp() {
		// Clears the earlier inline errors of the name, email, password and confirmation fields
		// before validating again.
		nameET.setError(null);
		emailET.setError(null);
		passwordET.setError(null);
		confirmPasswordET.setError(null);
		validator.validate();
	}

	/**
	 * Requires rootView to be inflated first.
	 */
	public void bindViews() {
		ButterKnife.bind(this, rootView);
	}


}
