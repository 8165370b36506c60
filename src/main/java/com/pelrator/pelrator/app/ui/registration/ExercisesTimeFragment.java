/*
 * Edits two reminder schedules. One is kept by CardSelectionInteractor, with a count from 1 to 6;
 * the other is kept by StudySettings, with a count from 1 to 3. Each schedule has six time fields.
 * updateViews fills the count labels and the fields from the stored settings. A click on a field
 * records it in pendingTimeView and opens a TimePickerDialog with this fragment as the listener.
 * onTimeSet writes "HH:mm" into that field, then saves the whole list the field belongs to and
 * resets the matching reminder through NotificationScheduler. next posts a Marker, which
 * RegistrationActivity turns into its notification dialog.
 */
package com.pelrator.pelrator.app.ui.registration;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.InjectableFragment;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.NotificationScheduler;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.model.Marker;
import com.pelrator.pelrator.util.AppPreferences;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ExercisesTimeFragment extends InjectableFragment implements TimePickerDialog.OnTimeSetListener {

	TextView amountOfExercisesTextView;

	Button next;

	TextView amountOfTableExercisesTextView;

	/**
	 * The six main time fields in id order 1 to 6. Index i maps to entry i of the stored time
	 * list.
	 */
	List<EditText> timeViews;

	/**
	 * The six table time fields, in the same positional order as timeViews.
	 */
	List<EditText> timeTableViews;

	@Inject
	AppPreferences appPreferences;
	@Inject
	CardSyncRepository wordImporter;
	@Inject
	UserRepository userRepository;
	@Inject
	LanguageRepository languageRepository;
	@Inject
	NotificationScheduler exerciseScheduler;
	@Inject
	CardSelectionInteractor exerciseSettings;
	@Inject
	StudySettings tableExerciseSettings;

	private View rootView;
	/**
	 * The field clicked most recently. It stays set after the dialog closes. It is null before the
	 * first click, and onTimeSet does nothing while it is null.
	 */
	private EditText pendingTimeView = null;


	/**
	 * Reads all six fields, including disabled or empty ones, so the stored list stays positional.
	 * An empty field stores "". The times are stored first, and the auto-learning reminder is
	 * reset after that.
	 */
	private void saveTimes() {
		List<String> times = new ArrayList<>();
		for (int i = 0; i < timeViews.size(); i++) {
			EditText timeView = timeViews.get(i);
			times.add(timeView.getText().toString());
		}
		exerciseSettings.setPreferredTimes(times);
		exerciseScheduler.resetAutoLearningReminder(getActivity());
	}

	/** Saves the six table fields the same way and resets the study reminder. */
	private void saveTableTimes() {
		List<String> times = new ArrayList<>();
		for (int i = 0; i < timeTableViews.size(); i++) {
			times.add(timeTableViews.get(i).getText().toString());
		}
		tableExerciseSettings.setReminderTimes(times);
		exerciseScheduler.resetStudyReminder(getActivity());
	}

	/**
	 * Enables the first N table fields, where N is the stored count, and fills each field from the
	 * stored list by index. Fields past the end of the list are cleared with null. Example: count
	 * 2 with stored ["08:00","12:00","18:00"] enables fields 0 and 1 with 08:00 and 12:00. Field 2
	 * is disabled but still shows 18:00, and fields 3 to 5 are disabled and empty.
	 */
	private void refreshTableTimes() {
		List<String> times = tableExerciseSettings.getReminderTimes();
		for (int i = 0; i < timeTableViews.size(); i++) {
			timeTableViews.get(i).setEnabled(i < tableExerciseSettings.getDailyExerciseCount());
			timeTableViews.get(i).setText(times.size() > i ? times.get(i) : null);
		}
	}

	/**
	 * Same rule as refreshTableTimes, applied to the main fields and exerciseSettings.
	 */
	private void refreshTimes() {
		List<String> times = exerciseSettings.getReminderTimes();
		for (int i = 0; i < timeViews.size(); i++) {
			timeViews.get(i).setEnabled(i < exerciseSettings.getDailyExerciseCount());
			timeViews.get(i).setText(times.size() > i ? times.get(i) : null);
		}
	}

	/**
	 * Reads from both injected settings objects, so it must run after inject.
	 */
	private void updateViews() {
		amountOfExercisesTextView.setText(String.valueOf(exerciseSettings.getDailyExerciseCount()));
		amountOfTableExercisesTextView.setText(String.valueOf(tableExerciseSettings.getDailyExerciseCount()));
		refreshTimes();
		refreshTableTimes();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_exercises_time, container, false);
		ButterKnife.bind(this, rootView);
		getComponent().inject(this);
		// Runs after both bind and inject, because updateViews touches the bound views and both
		// settings objects.
		updateViews();
		return rootView;
	}

	/**
	 * Called from the nextBtn click handler in the binding. RegistrationActivity handles the
	 * Marker.
	 */
	public void next() {
		EventBus.getDefault().post(new Marker());
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
		if (pendingTimeView != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
			String timeString = format.format(calendar.getTime());
			pendingTimeView.setText(timeString);
			// The field's membership in the table list decides which settings object and which
			// reminder are updated. Any field not in that list counts as a main field.
			if (timeTableViews.contains(pendingTimeView)) {
				saveTableTimes();
			} else {
				saveTimes();
			}
		}
	}

	/**
	 * The picker runs from 1 to 6 and starts at the stored count. On OK, the new count is stored
	 * and refreshTimes re-enables fields to match. No reminder reset happens on this path;
	 * saveTimes does that when a time is picked.
	 */
	void showAmountOfExercisesDialog() {
		MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(getActivity());
		builder.minValue(1);
		builder.maxValue(6);
		builder.defaultValue(exerciseSettings.getDailyExerciseCount());
		builder.backgroundColor(Color.WHITE);
		builder.separatorColor(Color.TRANSPARENT);
		builder.textColor(Color.BLACK);
		builder.textSize(16.0f);
		// Focusability off keeps the picker from opening a keyboard for typed entry, so values
		// come from the wheel only.
		builder.enableFocusability(false);
		builder.wrapSelectorWheel(true);

		MaterialNumberPicker picker = builder.build();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setTitle(R.string.amount_of_exercises_per_day);
		alertBuilder.setView(picker);
		alertBuilder.setPositiveButton(getString(android.R.string.ok), (dialog, i) -> {
			int amountOfExercises = picker.getValue();
			amountOfExercisesTextView.setText(String.valueOf(picker.getValue()));
			exerciseSettings.setDailyExerciseCount(amountOfExercises);
			refreshTimes();
			dialog.dismiss();
		});
		alertBuilder.create().show();
	}

	/**
	 * The picker range 1 to 3 means a count chosen here enables at most the first three table
	 * fields.
	 */
	void showAmountOfTableExercisesDialog() {
		MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(getActivity());
		builder.minValue(1);
		builder.maxValue(3);
		builder.defaultValue(tableExerciseSettings.getDailyExerciseCount());
		builder.backgroundColor(Color.WHITE);
		builder.separatorColor(Color.TRANSPARENT);
		builder.textColor(Color.BLACK);
		builder.textSize(16.0f);
		builder.enableFocusability(false);
		builder.wrapSelectorWheel(true);

		MaterialNumberPicker picker = builder.build();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setTitle(R.string.amount_of_exercises_per_day);
		alertBuilder.setView(picker);
		alertBuilder.setPositiveButton(getString(android.R.string.ok), (dialog, i) -> {
			int amountOfExercises = picker.getValue();
			amountOfTableExercisesTextView.setText(String.valueOf(picker.getValue()));
			tableExerciseSettings.setDailyExerciseCount(amountOfExercises);
			refreshTableTimes();
			// The count is stored before the reset, and then the study reminder is reset.
			exerciseScheduler.resetStudyReminder(getActivity());
			dialog.dismiss();
		});
		alertBuilder.create().show();
	}

	/**
	 * The view is the clicked time field, passed on by the binding. The dialog opens at the
	 * current time, not at the field's value, and the final true selects the 24-hour view.
	 */
	void timeClick(View view) {
		pendingTimeView = (EditText) view;
		Calendar calendar = Calendar.getInstance();
		TimePickerDialog dialog = new TimePickerDialog(getActivity(), this,
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		dialog.show();
	}

}
