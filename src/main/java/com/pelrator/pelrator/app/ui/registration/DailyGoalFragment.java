/*
 * Lets the user type a daily goal number and stores every edit right away through
 * CardSelectionInteractor.setDailyGoal. The two views are bound by DailyGoalFragment_ViewBinding,
 * and the interactor is injected after binding. The next button posts a Placeholder event, which
 * RegistrationActivity answers by replacing this fragment with ExercisesTimeFragment. Each resume
 * posts a Token, which the activity answers by setting the toolbar title.
 */
package com.pelrator.pelrator.app.ui.registration;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.InjectableFragment;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.model.Placeholder;
import com.pelrator.pelrator.model.Token;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class DailyGoalFragment extends InjectableFragment {

	/**
	 * Filled by ButterKnife.bind in onCreateView, so it is null until that call.
	 */
	Button nextStep;

	EditText dailyGoalValue;
	@Inject
	CardSelectionInteractor cardSelectionInteractor;

	private View rootView;

	/**
	 * Must run after both bind and inject: it uses the bound views at once, and the text watcher
	 * calls the injected interactor on every edit.
	 */
	private void setupListeners() {
		dailyGoalValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				// An empty field stores 1, so clearing the box never leaves the daily goal
				// unset. For example, deleting "3" stores 1.
				int intValue = !TextUtils.isEmpty(value) ? Integer.parseInt(value) : 1;
				cardSelectionInteractor.setDailyGoal(intValue);
			}
		});
		// The button only posts an event. Moving to the next step is left to the activity's
		// Placeholder subscriber.
		nextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new Placeholder());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the activity sets the goal title again each time this fragment
		// comes back to the front.
		EventBus.getDefault().post(new Token());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_goal, container, false);
		ButterKnife.bind(this, rootView);
		// The flag goes on the activity's window, so it outlasts this fragment.
		// RegistrationActivity sets the same flag in its own onCreate.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Injection follows binding and comes before setupListeners, so the interactor is set
		// before any text change can reach it.
		getComponent().inject(this);
		setupListeners();

		return rootView;
	}
}
