/*
 * Drives the exercise settings screen in Robolectric and checks each control against
 * AppPreferences, against the reminder that TestSession.reminderTime finds under 101, and against
 * the screens it starts. open() waits for the dictionary name, and pick() sets and confirms the
 * number dialog on screen. One test covers the daily switch, the word count, a dictionary change
 * and the start button. Another covers the reminder time, the exercise count, sorting and
 * restoring defaults. A third covers a dictionary whose exercise doesn't start without premium,
 * where a dialog appears instead.
 */
package com.pelrator.pelrator.app.ui.settings;

import static com.pelrator.pelrator.TestSession.click;
import static com.pelrator.pelrator.TestSession.text;
import static com.pelrator.pelrator.TestSession.reminderTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.billing.RequestPremiumAccountDialog;
import com.pelrator.pelrator.app.ui.exercise.ExerciseActivity;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivity;
import com.pelrator.pelrator.util.AppPreferences;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ExerciseSettingsActivityTest {

    private static ExerciseSettingsActivity open() {
        // Returns only once the dictionary label has text, so the asserts on it that follow don't
        // run before it is filled.
        ExerciseSettingsActivity activity = Robolectric.buildActivity(ExerciseSettingsActivity.class).setup().get();
        TextView database = activity.findViewById(R.id.databaseTV);
        TestSession.idleUntil(() -> database.getText().length() > 0);
        return activity;
    }




    /** Picks a value in the number dialog on screen and confirms it. */
    private static void pick(int value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker is the first child of the androidx custom panel of the latest dialog; its
        // value is set directly, and idling after the positive click lets the screen store and
        // show it.
        NumberPicker picker = (NumberPicker) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        picker.setValue(value);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAreStoredAndReminderFollowsTheSwitch() {
        TestSession.signIn("exercise.settings@example.com");
        AppPreferences preferences = TestSession.preferences();
        ExerciseSettingsActivity activity = open();
        assertEquals("500 Most popular words", text(activity, R.id.databaseTV));
        assertEquals("Popularity, descending", text(activity, R.id.sortingTV));
        assertEquals("10", text(activity, R.id.amountOfWordsTV));
        // A fresh account starts with the daily exercise on, so its reminder is already scheduled.
        assertNotNull(reminderTime(101));

        click(activity, R.id.dailyExerciseLL);
        assertFalse(preferences.isDailyExerciseEnabled());
        assertNull(reminderTime(101));
        click(activity, R.id.dailyExerciseLL);
        assertTrue(preferences.isDailyExerciseEnabled());
        assertNotNull(reminderTime(101));

        click(activity, R.id.amountOfWordsLL);
        pick(5);
        // Once the dialog is confirmed, the count is both stored and shown on the row.
        assertEquals(5, preferences.getAmountOfWordsInExercise());
        assertEquals("5", text(activity, R.id.amountOfWordsTV));

        click(activity, R.id.databaseLL);
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDatabaseActivity.class.getName(), select.getComponent().getClassName());
        String loaded = TestSession.database().getDictionaryTable().findByCode("_loaded").getId();
        // The dictionary id is passed back as the selection screen's result; the screen stores the
        // code "_loaded", and the label changes only after a load, hence the wait.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("extra_dictionary_id", loaded));
        TestSession.idleUntil(() -> text(activity, R.id.databaseTV).equals("Loaded database"));
        assertEquals("_loaded", preferences.getExerciseDictionary());

        click(activity, R.id.startExerciseBtn);
        Intent exercise = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), exercise.getComponent().getClassName());
    }

    @Test
    public void timesCountSortingAndDefaults() {
        TestSession.signIn("exercise.rules@example.com");
        AppPreferences preferences = TestSession.preferences();
        ExerciseSettingsActivity activity = open();
        // One exercise a day: only the first time is used.
        click(activity, R.id.time1EditText);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:05 is stored zero-padded as "07:05", and the reminder moves to hour 7, minute 5.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:05", preferences.getExerciseTimesList().get(0));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(reminderTime(101));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, next.get(Calendar.MINUTE));

        EditText time2 = activity.findViewById(R.id.time2EditText);
        // With one daily exercise the second field is disabled; choosing 2 enables it and leaves
        // the third disabled.
        assertFalse(time2.isEnabled());
        click(activity, R.id.amountOfExercisesLL);
        pick(2);
        assertEquals(2, preferences.getAmountOfDailyExercises());
        assertTrue(time2.isEnabled());
        assertFalse(activity.findViewById(R.id.time3EditText).isEnabled());

        // Trained words are set to 6 so that the reset to 0 caused by a new sorting can be seen.
        preferences.setTrainedWords(6);
        click(activity, R.id.sortingLL);
        AlertDialog sorting = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sorting item 2 is stored as "2" and shown as A to Z.
        shadowOf(sorting.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", preferences.getExerciseSorting());
        assertEquals(0, preferences.getTrainedWords());
        assertEquals("A to Z", text(activity, R.id.sortingTV));

        // Restoring the defaults asks first; cancelling keeps everything.
        click(activity, R.id.restoreDefaultValuesBtn);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", preferences.getExerciseSorting());
        click(activity, R.id.restoreDefaultValuesBtn);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming brings back sorting "1", one daily exercise at 11:00 and the "eng_deu_basic"
        // dictionary, and the sorting row shows its default label again.
        assertEquals("1", preferences.getExerciseSorting());
        assertEquals(1, preferences.getAmountOfDailyExercises());
        assertEquals("11:00", preferences.getExerciseTimesList().get(0));
        assertEquals("eng_deu_basic", preferences.getExerciseDictionary());
        assertEquals("Popularity, descending", text(activity, R.id.sortingTV));
    }

    @Test
    public void premiumDictionaryNeedsPremiumToStart() {
        TestSession.signIn("exercise.premium@example.com");
        ExerciseSettingsActivity activity = open();
        click(activity, R.id.databaseLL);
        Intent select = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("extra_dictionary_id", "eng-deu-travel"));
        // The chosen dictionary is "eng-deu-travel"; the wait for its label makes sure it is
        // loaded before the start button is tried.
        TestSession.idleUntil(() -> text(activity, R.id.databaseTV).equals("Travel phrases"));

        click(activity, R.id.startExerciseBtn);
        // No activity is started; instead the screen shows RequestPremiumAccountDialog, found by
        // its TAG in the support fragment manager.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(RequestPremiumAccountDialog.TAG));
    }
}
