/*
 * Shows and edits the exercise settings kept by the injected StudySettings: the daily reminder
 * switch, exercises per day, words per exercise, sort order, reminder times and dictionary. It can
 * also start an exercise. onCreate injects the dependencies and then updateViews copies the stored
 * values into the views. Each dialog writes its choice straight to the preferences.
 * Reminder-related changes call rescheduleNotification, which cancels and re-schedules
 * notification 101. Sort order is stored as an entry of pref_sorting_values and shown as the entry
 * at the same index in pref_sorting_titles. Choosing a dictionary goes through
 * SelectDatabaseActivity with request code 1.
 */
package com.pelrator.pelrator.app.ui.settings;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.ui.billing.RequestPremiumAccountDialog;
import com.pelrator.pelrator.app.ui.exercise.ExerciseActivity;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivity;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.NetworkUtils;
import com.pelrator.pelrator.device.NotificationPublisher;
import com.pelrator.pelrator.domain.model.Dictionary;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The activity is its own TimePickerDialog listener, so the time picked in timeClick arrives in
 * onTimeSet.
 */
public class ExerciseSettingsActivity extends ToolbarActivity implements TimePickerDialog.OnTimeSetListener {

    private static final String TAG = ExerciseSettingsActivity.class.getSimpleName();

    public static void start(Context context) {

        Intent intent = new Intent(context, ExerciseSettingsActivity.class);
        context.startActivity(intent);
    }

    @Inject
    UserRepository premiumManager;
    @Inject
    DictionarySyncInteractor dictionaryRepository;
    /**
     * Not injected; it is read and toggled as a plain view field.
     */
    SwitchCompat dailyExerciseSwitch;
    @Inject
    StudySettings exercisePreferences;
    TextView amountOfExercisesTextView;
    TextView amountOfWordsTextView;
    TextView sortingTextView;
    TextView databaseTextView;
    /**
     * The reminder fields in order. Field i shows and saves reminder time i.
     */
    List<EditText> timeViews;

    /**
     * The reminder field tapped most recently. While it is null, onTimeSet does nothing.
     */
    private EditText timeView = null;
    /**
     * Filled asynchronously from the preferences or from the dictionary chooser result.
     */
    private Dictionary selectedDictionary;

    /**
     * Finds the stored value's index in pref_sorting_values and returns the title at that index.
     * Arrays.binarySearch only finds the value when the values array is in ascending order.
     */
    private String getSortingTitle() {

        String val = exercisePreferences.getSortOrder();
        int index = Arrays.binarySearch(getResources().getStringArray(R.array.pref_sorting_values), val);
        return getResources().getStringArray(R.array.pref_sorting_titles)[index];
    }

    /**
     * Cancels the reminder with id 101 first, then schedules the next one only while notifications
     * are enabled.
     */
    private void rescheduleNotification() {

        NotificationPublisher.cancelNotification(this, 101);
        if (exercisePreferences.isNotificationsEnabled()) {

            NotificationPublisher.scheduleNotification(this, exercisePreferences.nextReminderTime(), 101);
        }
    }

    /**
     * Resets the stored settings, then reloads every view so the screen shows the defaults.
     */
    private void restoreDefaults() {

        exercisePreferences.resetToDefaults();
        updateViews();
    }

    /**
     * Saves every field's text in field order, empty ones included, so the list has one entry per
     * field. It then reschedules.
     */
    private void saveTimes() {

        List<String> reminderTimes = new ArrayList<>();

        for (int i = 0; i < timeViews.size(); i++) {
            String time = timeViews.get(i).getText().toString();
            reminderTimes.add(time);
        }

        exercisePreferences.setReminderTimes(reminderTimes);
        rescheduleNotification();
    }

    /**
     * Field i is enabled only while i is below the daily exercise count. A field with no stored
     * time at its index is cleared.
     */
    private void updateTimeViews() {

        List<String> reminderTimes = exercisePreferences.getReminderTimes();

        for (int i = 0; i < timeViews.size(); i++) {

            EditText timeView = timeViews.get(i);
            //enable some of views
            timeView.setEnabled(i < exercisePreferences.getDailyExerciseCount());
            //set reminder time
            timeView.setText(reminderTimes.size() > i ? reminderTimes.get(i) : null);
        }
    }

    private void updateViews() {

        dailyExerciseSwitch.setChecked(exercisePreferences.isNotificationsEnabled());
        amountOfExercisesTextView.setText(String.valueOf(exercisePreferences.getDailyExerciseCount()));
        updateTimeViews();
        amountOfWordsTextView.setText(String.valueOf(exercisePreferences.getExerciseSize()));
        sortingTextView.setText(getSortingTitle());

        // The dictionary arrives asynchronously. Until it does, selectedDictionary stays null.
        addDisposable(exercisePreferences.getDictionary()
                .subscribe(dictionary -> {
                    selectedDictionary = dictionary;
                    databaseTextView.setText(selectedDictionary.getName());
                }, error -> showError(error)));

    }

    /**
     * Both buttons share one listener, and only the positive button restores the defaults.
     */
    void askRestoreDefaultValues() {

        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                restoreDefaults();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.message_dialog_restore_values_confirm).setPositiveButton(R.string.ok, dialogClickListener)
                .setNegativeButton(R.string.cancel, dialogClickListener).show();
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches showChooseDatabaseDialog. Unlike the auto-learning screen, the
        // progress is not reset here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String dictionaryId = data.getStringExtra("extra_dictionary_id");
            addDisposable(dictionaryRepository.getDictionary(dictionaryId)
                    .subscribe(dictionary -> {
                        databaseTextView.setText(dictionary.getName());
                        selectedDictionary = dictionary;
                        // The dictionary's code, not its id, is what gets stored.
                        exercisePreferences.setDictionary(selectedDictionary.getCode());
                    }, this::showError));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_settings);

        getComponent().inject(this);
        updateViews();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // Formats the picked time in 24-hour HH:mm. For example, hour 18 and minute 30 give
        // "18:30". All fields are then saved.
        if (timeView != null) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String time = cal != null ? format.format(cal.getTime()) : "";
            timeView.setText(time);
            saveTimes();
        }
    }

    void openExercise() {

        ExerciseActivity.start(this, false);
    }

    /**
     * The count runs from 1 to 3. Since updateTimeViews enables field i only when i is below the
     * count, fields 3 to 5 always stay disabled on this screen.
     */
    void showAmountOfExercisesDialog() {

        MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(this);

        builder.minValue(1);
        builder.maxValue(3);
        builder.defaultValue(exercisePreferences.getDailyExerciseCount());
        builder.backgroundColor(Color.WHITE);//-1
        builder.separatorColor(Color.TRANSPARENT);//0
        builder.textColor(Color.BLACK);
        builder.textSize(16.0f);
        builder.enableFocusability(false);
        builder.wrapSelectorWheel(true);

        final MaterialNumberPicker picker = builder.build();

        androidx.appcompat.app.AlertDialog.Builder pickerBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        pickerBuilder.setTitle(R.string.amount_of_exercises_per_day);
        pickerBuilder.setView(picker);
        pickerBuilder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
            int value = picker.getValue();
            amountOfExercisesTextView.setText(String.valueOf(picker.getValue()));
            exercisePreferences.setDailyExerciseCount(value);
            // Field enabling is refreshed for the new count before reminders are rescheduled.
            updateTimeViews();
            rescheduleNotification();
            Log.i(TAG, "You picked : " + value);
            dialog.dismiss();
        });

        pickerBuilder.create().show();
    }

    /**
     * Words per exercise run from 3 to 15. This setting does not touch reminders, so no
     * rescheduling follows.
     */
    void showAmountOfWordsDialog() {

        MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(this);

        builder.minValue(3);
        builder.maxValue(15);
        builder.defaultValue(exercisePreferences.getExerciseSize());
        builder.backgroundColor(Color.WHITE);//-1
        builder.separatorColor(Color.TRANSPARENT);//0
        builder.textColor(Color.BLACK);
        builder.textSize(16.0f);
        builder.enableFocusability(false);
        builder.wrapSelectorWheel(true);

        final MaterialNumberPicker picker = builder.build();

        androidx.appcompat.app.AlertDialog.Builder pickerBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        pickerBuilder.setTitle(R.string.amount_of_words_in_exercise);
        pickerBuilder.setView(picker);
        pickerBuilder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
            int value = picker.getValue();
            Log.i(TAG, "You picked : " + value);
            amountOfWordsTextView.setText(String.valueOf(value));
            exercisePreferences.setExerciseSize(value);
            dialog.dismiss();
        });

        pickerBuilder.create().show();
    }

    /**
     * Request code 1 brings the result back to onActivityResult.
     */
    void showChooseDatabaseDialog() {

        SelectDatabaseActivity.start(this, selectedDictionary.getId(), 1);
    }

    /**
     * Preselects the stored order by its index in the values array. Picking an item saves it and
     * closes the dialog at once; there is no OK button.
     */
    void showChooseSortingOrderDialog() {

        String val = exercisePreferences.getSortOrder();
        int index = Arrays.binarySearch(getResources().getStringArray(R.array.pref_sorting_values), val);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.sorting_order);
        builder.setSingleChoiceItems(R.array.pref_sorting_titles, index, (dialog, which) -> {
            // The tapped position picks both the stored value and the shown title, so the two
            // arrays must list their entries in the same order.
            String sortOrder = getResources().getStringArray(R.array.pref_sorting_values)[which];
            Log.i("Selected Item : ", sortOrder);
            sortingTextView.setText(getResources().getStringArray(R.array.pref_sorting_titles)[which]);

            exercisePreferences.setSortOrder(sortOrder);
            dialog.dismiss();
        });
        builder.create().show();
    }

    void startExercise() {

        // The condition reduces to: the dictionary is premium and the user is not. In that case
        // the premium dialog is shown when online, or a message asks for a connection when
        // offline. Every other case opens the exercise.
        if (selectedDictionary.isPremium() && (!selectedDictionary.isPremium() || !premiumManager.isPremiumUser())) {

            if (NetworkUtils.isConnected(this)) {

                RequestPremiumAccountDialog.newInstance(
                        getSupportFragmentManager(),
                        RequestPremiumAccountDialog.TAG);
            } else {
                showMessage(R.string.message_error_need_internet_for_premium);
            }
        } else {
            openExercise();
        }
    }

    /**
     * Toggling the switch is how a row tap reaches the switch's state.
     */
    void switchDailyExercise() {

        dailyExerciseSwitch.toggle();
    }

    /**
     * Saves the reminder setting and reschedules, which leaves no reminder under 101 when it is
     * off.
     */
    void toggleDailyExercise(CompoundButton switchBtn, boolean isChecked) {

        exercisePreferences.setNotificationsEnabled(isChecked);
        rescheduleNotification();
    }

    /**
     * Remembers which field was tapped. The 24-hour picker opens at the current clock time, not at
     * the field's stored time.
     */
    void timeClick(View view) {

        //set current view as TimeView
        timeView = (EditText) view;
        //open the picker at the current time
        Calendar cal = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(this, this,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE), true);

        dialog.show();
    }
}
