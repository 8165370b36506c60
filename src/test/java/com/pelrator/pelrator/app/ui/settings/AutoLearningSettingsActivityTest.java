/*
 * Drives the auto-learning settings screen in Robolectric and checks each control against the
 * stored AppPreferences and the scheduled reminder. Each test signs in a fresh account through
 * TestSession and opens the screen with open(). It then taps rows, fills fields or confirms
 * dialogs, idling the main looper after each dialog button so its callbacks run before the
 * asserts. The first test covers the switches, the exercise count, the goal and a dictionary
 * change; the second covers the goal floor, a reminder time and restoring the defaults.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivity;
import com.pelrator.pelrator.util.AppPreferences;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AutoLearningSettingsActivityTest {

    /**
     * Builds the activity through its whole setup, then waits with TestSession.idleUntil until the
     * dictionary label has text, so the asserts that follow don't read it before it is filled.
     */
    private static AutoLearningSettingsActivity open() {
        AutoLearningSettingsActivity activity = Robolectric.buildActivity(AutoLearningSettingsActivity.class).setup().get();
        TextView database = activity.findViewById(R.id.databaseTV);
        TestSession.idleUntil(() -> database.getText().length() > 0);
        return activity;
    }




    @Test
    public void settingsAreStoredAndReminderFollowsTheSwitch() {
        TestSession.signIn("auto.settings@example.com");
        AppPreferences preferences = TestSession.preferences();
        // Both card positions are set to 4 first, so that the reset to 0 after the dictionary
        // change below can be seen.
        preferences.setLastShowCardId(4);
        preferences.setLastCardIdSelected(4);
        AutoLearningSettingsActivity activity = open();
        assertEquals("500 Most popular words", text(activity, R.id.databaseTV));
        assertEquals("20", text(activity, R.id.dailyGoalForMemorizingET));

        click(activity, R.id.repetitionStudiedCardsLL);
        assertTrue(preferences.isRepetitionOfStudiedCards());

        click(activity, R.id.notificationDailyExercisesSwitchLL);
        assertFalse(preferences.isNotificationForDailyAutoLearning());
        // Turning the switch off removes the reminder TestSession.reminderTime finds under 102;
        // turning it on again schedules it anew.
        assertNull(reminderTime(102));
        click(activity, R.id.notificationDailyExercisesSwitchLL);
        assertTrue(preferences.isNotificationForDailyAutoLearning());
        assertNotNull(reminderTime(102));

        click(activity, R.id.amountOfExercisesLL);
        // The count dialog holds a NumberPicker as the first child of the androidx custom panel;
        // its value is set directly and the positive button confirms it. With 3 daily exercises
        // the third time field is enabled and the fourth is not.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setValue(3);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, preferences.getAutoLearningAmountOfDailyExercises());
        assertTrue(activity.findViewById(R.id.time3EditText).isEnabled());
        assertFalse(activity.findViewById(R.id.time4EditText).isEnabled());

        EditText goal = activity.findViewById(R.id.dailyGoalForMemorizingET);
        goal.setText("5");
        // No idling is needed here: the typed goal is in the preferences as soon as setText
        // returns.
        assertEquals(5, preferences.getAutoLearningDailyGoalAmount());

        // Another dictionary restarts the progress through the cards.
        click(activity, R.id.databaseLL);
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDatabaseActivity.class.getName(), select.getComponent().getClassName());
        String loaded = TestSession.database().getDictionaryTable().findByCode("_loaded").getId();
        // The result carries the dictionary id, yet the preference checked below holds the code
        // "_loaded".
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("extra_dictionary_id", loaded));
        TestSession.idleUntil(() -> text(activity, R.id.databaseTV).equals("Loaded database"));
        assertEquals("_loaded", preferences.getAutoLearningDictionary());
        assertEquals(0, preferences.getLastShowCardId());
        assertEquals(0, preferences.getLastCardIdSelected());
    }

    @Test
    public void goalTimesAndDefaults() {
        TestSession.signIn("auto.settings.rules@example.com");
        AppPreferences preferences = TestSession.preferences();
        AutoLearningSettingsActivity activity = open();

        // A cleared goal is stored as 1.
        EditText goal = activity.findViewById(R.id.dailyGoalForMemorizingET);
        goal.setText("");
        assertEquals(1, preferences.getAutoLearningDailyGoalAmount());

        click(activity, R.id.time1EditText);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 06:45 is confirmed on the first slot; the second keeps its 13:00, and the reminder under
        // 102 moves to hour 6, minute 45.
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("06:45", preferences.getAutoLearningTimesList().get(0));
        assertEquals("13:00", preferences.getAutoLearningTimesList().get(1));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(reminderTime(102));
        assertEquals(6, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, next.get(Calendar.MINUTE));

        // Restoring asks in a framework AlertDialog, unlike the androidx dialog of the count, so
        // the next line casts to android.app.AlertDialog.
        click(activity, R.id.restoreDefaultValuesBtn);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming resets the goal to 20 both in the preferences and in the field, the first
        // time to 10:00, the dictionary code and the repetition switch.
        assertEquals(20, preferences.getAutoLearningDailyGoalAmount());
        assertEquals("20", goal.getText().toString());
        assertEquals("10:00", preferences.getAutoLearningTimesList().get(0));
        assertEquals("eng_deu_basic", preferences.getAutoLearningDictionary());
        assertFalse(preferences.isRepetitionOfStudiedCards());
    }
}
