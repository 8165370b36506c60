/*
 * Shows and edits the auto-learning settings kept by the injected CardSelectionInteractor: review
 * mode, daily reminders, exercises per day, daily goal, up to six reminder times and the active
 * dictionary. onCreate injects the dependencies and then calls updateViews, which copies every
 * stored value into the views. Each user change is written straight to the preferences object.
 * Changes that affect reminders (the reminder switch, the exercise count and the times) then call
 * rescheduleNotifications. Choosing a dictionary goes out to SelectDatabaseActivity with request
 * code 1 and comes back through onActivityResult.
 */
package com.pelrator.pelrator.app.ui.settings;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivity;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.device.NotificationPublisher;
import com.pelrator.pelrator.domain.model.Dictionary;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The activity is its own TimePickerDialog listener, so the time picked in the dialog opened by
 * timeClick arrives in onTimeSet.
 */
public class AutoLearningSettingsActivity extends ToolbarActivity implements TimePickerDialog.OnTimeSetListener {

    private static final String TAG = AutoLearningSettingsActivity.class.getSimpleName();

    public static void start(Context context) {

        Intent intent = new Intent(context, AutoLearningSettingsActivity.class);
        context.startActivity(intent);
    }

    @Inject
    UserRepository premiumManager;
    @Inject
    DictionarySyncInteractor dictionaryRepository;
    /**
     * Not injected; the binding class assigns it and routes its checked changes to
     * toggleRepetitionStudiedCards.
     */
    SwitchCompat repetitionStudiedCardsSwitch;
    @Inject
    CardSelectionInteractor autoLearningPreferences;
    SwitchCompat notificationDailyExercisesSwitch;
    TextView amountOfExercisesTextView;
    EditText dailyGoalForMemorizingEditText;
    TextView databaseTextView;
    /**
     * The six reminder fields in order time1 to time6. Field i shows and saves reminder time i of
     * the stored list.
     */
    List<EditText> timeViews;

    /**
     * The reminder field tapped most recently, which onTimeSet fills. While it is still null,
     * onTimeSet does nothing.
     */
    private EditText timeView = null;
    /**
     * Filled asynchronously by updateViews or onActivityResult, so it can still be null when the
     * database row is tapped.
     */
    private Dictionary selectedDictionary;

    /**
     * The old reminder with id 102 is cancelled before anything else. A new one under the same id
     * is scheduled only while auto-learning is on, so switching it off leaves nothing scheduled
     * under 102.
     */
    private void rescheduleNotifications() {
        NotificationPublisher.cancelNotification(this, 102);
        if (autoLearningPreferences.isAutoLearning()) {
            NotificationPublisher.scheduleNotification(this, autoLearningPreferences.getNextReminderDate(), 102);
        }

    }

    /**
     * After the stored settings are reset, every view is reloaded from them so the screen matches
     * the defaults.
     */
    private void restoreDefaults() {
        autoLearningPreferences.resetSettings();
        updateViews();
    }

    /**
     * Saves the text of all six fields in field order, including disabled and empty ones, so the
     * stored list has one entry per field. Because the times changed, it then reschedules.
     */
    private void saveTimes() {
        List<String> reminderTimes = new ArrayList<>();
        for (int i = 0; i < timeViews.size(); i++) {
            String time = timeViews.get(i).getText().toString();
            reminderTimes.add(time);
        }
        autoLearningPreferences.setPreferredTimes(reminderTimes);
        rescheduleNotifications();
    }

    /**
     * Field i is enabled only while i is below the daily exercise count. For example, a count of 3
     * enables fields 0 to 2 and disables fields 3 to 5. A field with no stored time at its index
     * is cleared.
     */
    private void updateTimeViews() {
        List<String> reminderTimes = autoLearningPreferences.getReminderTimes();

        for (int i = 0; i < timeViews.size(); i++) {
            EditText timeView = timeViews.get(i);
            //enable some of views
            timeView.setEnabled(i < autoLearningPreferences.getDailyExerciseCount());
            //set reminder time
            timeView.setText(reminderTimes.size() > i ? reminderTimes.get(i) : null);
        }
    }

    private void updateViews() {

        // setChecked fires the switch's checked-change listener whenever the state actually
        // changes, so this can write the same value back and, for the reminder switch, reschedule.
        repetitionStudiedCardsSwitch.setChecked(autoLearningPreferences.isReviewMode());
        notificationDailyExercisesSwitch.setChecked(autoLearningPreferences.isAutoLearning());
        amountOfExercisesTextView.setText(String.valueOf(autoLearningPreferences.getDailyExerciseCount()));
        // This first fill runs before onCreate attaches the TextWatcher, so it is not saved back.
        // A later call from restoreDefaults does go through the watcher.
        dailyGoalForMemorizingEditText.setText(String.valueOf(autoLearningPreferences.getDailyGoal()));
        updateTimeViews();

        // The active dictionary arrives asynchronously. The subscription is tracked by
        // addDisposable, and errors go to showError.
        addDisposable(autoLearningPreferences.getActiveDictionary()
                .subscribe(dictionary -> {
                    selectedDictionary = dictionary;
                    databaseTextView.setText(selectedDictionary.getName());
                }, error -> showError(error)));

    }

    /**
     * The toolbar's up arrow behaves exactly like back.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one that showChooseDatabaseDialog passes to
        // SelectDatabaseActivity. Cancelled results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // Reset the progress before switching to the selected dictionary
            autoLearningPreferences.resetProgress();

            // The returned id is resolved through the dictionary repository. The dictionary's
            // code, not its id, is what gets stored.
            String dictionaryId = data.getStringExtra("extra_dictionary_id");
            addDisposable(dictionaryRepository.getDictionary(dictionaryId)
                    .subscribe(dictionary -> {
                        databaseTextView.setText(dictionary.getName());
                        selectedDictionary = dictionary;
                        autoLearningPreferences.setDictionaryCode(selectedDictionary.getCode());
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
        setContentView(R.layout.activity_auto_learning_settings);

        // Injection must come before updateViews, which reads the injected preferences.
        getComponent().inject(this);
        updateViews();
        //create changed listener
        dailyGoalForMemorizingEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every edit is saved at once. For example, "12" stores 12 and an empty field
                // stores 1. Text that is not a whole number, or that is outside int range, makes
                // parseInt throw.
                int val = 1;
                String string = editable.toString();
                //fall back to 1 for an empty string
                if (!TextUtils.isEmpty(string)) val = Integer.parseInt(string);
                autoLearningPreferences.setDailyGoal(val);
            }
        });

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // Builds the picked time on today's calendar and formats it in 24-hour HH:mm. For example,
        // hour 7 and minute 5 give "07:05". All fields are then saved.
        if (timeView != null) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String time = format.format(cal.getTime());
            timeView.setText(time);
            saveTimes();
        }
    }

    /**
     * The range 1 to 6 matches the six reminder fields. Only OK stores the count; closing the
     * dialog any other way changes nothing.
     */
    void showAmountOfExercisesDialog() {

        MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(this);

        builder.minValue(1);
        builder.maxValue(6);
        // The wheel opens on the count that is currently stored.
        builder.defaultValue(autoLearningPreferences.getDailyExerciseCount());
        builder.backgroundColor(Color.WHITE);//-1
        builder.separatorColor(Color.TRANSPARENT);//0
        builder.textColor(Color.BLACK);
        builder.textSize(16.0f);
        builder.enableFocusability(false);
        // Wrapping lets the wheel roll from 6 back to 1.
        builder.wrapSelectorWheel(true);

        final MaterialNumberPicker picker = builder.build();

        androidx.appcompat.app.AlertDialog.Builder pickerBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        pickerBuilder.setTitle(R.string.amount_of_exercises_per_day);
        pickerBuilder.setView(picker);
        pickerBuilder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
            int value = picker.getValue();
            amountOfExercisesTextView.setText(String.valueOf(picker.getValue()));
            autoLearningPreferences.setDailyExerciseCount(value);
            // Fields are re-enabled for the new count before reminders are rescheduled for it.
            updateTimeViews();
            rescheduleNotifications();
            Log.i(TAG, "You picked : " + value);
            dialog.dismiss();
        });

        pickerBuilder.create().show();
    }

    void showChooseDatabaseDialog() {

        // If no dictionary has loaded yet, an empty id is sent.
        String dictId = "";
        if (selectedDictionary != null) dictId = selectedDictionary.getId();
        SelectDatabaseActivity.start(this, dictId, 1);
    }

    /**
     * A tap on the row toggles the switch. The switch's own listener does the saving, so a row tap
     * and a direct tap follow the same path.
     */
    void switchNotificationDailyExercises() {

        notificationDailyExercisesSwitch.toggle();
    }

    /**
     * Saves the reminder setting and reschedules, which cancels the reminder when the switch is
     * off.
     */
    void toggleNotificationDailyExercises(CompoundButton switchBtn, boolean isChecked) {

        autoLearningPreferences.setAutoLearningEnabled(isChecked);
        rescheduleNotifications();
    }

    void switchRepetitionStudiedCards() {

        repetitionStudiedCardsSwitch.toggle();
    }

    /**
     * The review-mode switch, which shows isReviewMode, is stored through setShuffleEnabled.
     */
    void toggleRepetitionStudiedCards(CompoundButton switchBtn, boolean isChecked) {

        autoLearningPreferences.setShuffleEnabled(isChecked);
    }

    /**
     * Only the six time fields are wired to this handler, which makes the cast hold. The picker
     * opens at the current clock time in 24-hour mode, not at the field's stored time.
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

    /**
     * Both buttons share one listener. Only the positive button restores the defaults; the
     * negative button just closes the dialog.
     */
    void askRestoreDefaultValues() {

        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    restoreDefaults();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.message_dialog_restore_values_confirm).setPositiveButton(R.string.ok, dialogClickListener)
                .setNegativeButton(R.string.cancel, dialogClickListener).show();
    }
}
