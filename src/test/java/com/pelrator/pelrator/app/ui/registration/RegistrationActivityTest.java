/*
 * Robolectric tests for the registration screen in its two modes: the sign-up form, and, with the
 * AFTER_REGISTRATION extra, the daily goal and exercise time steps. registration builds the screen
 * and keeps its controller so the @After method can close it. fillForm types and submits the form.
 * pick sets a NumberPicker dialog, pickTime sets a TimePickerDialog and returns the time as text,
 * and alarm finds a scheduled reminder by notification id. Tests check started activities and
 * services, preferences, the local user and cards, and reminder trigger times.
 */
package com.pelrator.pelrator.app.ui.registration;

import static com.pelrator.pelrator.TestSession.await;
import static com.pelrator.pelrator.TestSession.database;
import static com.pelrator.pelrator.TestSession.idleUntil;
import static com.pelrator.pelrator.TestSession.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.sync.SyncService;
import com.pelrator.pelrator.app.ui.importantinformation.ImportantInformationActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.device.NotificationPublisher;
import com.pelrator.pelrator.remote.CardRemoteSource.CardSortOrder;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RegistrationActivityTest {
    /**
     * Holds the screen built last; each call to registration replaces it, so a test drives one
     * screen at a time.
     */
    private ActivityController<RegistrationActivity> controller;

    /** Stops the screen, as leaving it would, so it no longer listens on the EventBus. */
    @After
    public void leaveScreen() {
        // Stays null when a test never opened the screen.
        if (controller != null) {
            controller.close();
        }
    }

    private RegistrationActivity registration(boolean afterRegistration) {
        Intent intent = new Intent(TestSession.app(), RegistrationActivity.class);
        if (afterRegistration) {
            // With this extra the screen opens at the goal step instead of the sign-up form.
            intent.putExtra("AFTER_REGISTRATION", true);
        }
        controller = Robolectric.buildActivity(RegistrationActivity.class, intent).setup();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillForm(Activity activity, String name, String email, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.nameET)).setText(name);
        ((EditText) activity.findViewById(R.id.lastNameET)).setText("Stone");
        ((EditText) activity.findViewById(R.id.emailET)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordET)).setText(password);
        ((EditText) activity.findViewById(R.id.confirmPasswordET)).setText(confirm);
        // Runs queued main-thread work from the text changes before the submit tap.
        idle();
        activity.findViewById(R.id.emailSignUpBtn).performClick();
    }

    private static void pick(int value) {
        // Expects the newest dialog to be an AlertDialog holding a NumberPicker; sets its value
        // and confirms with the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        numberPicker(dialog.getWindow().getDecorView()).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search in child order: returns the first NumberPicker found, or null when the
     * tree holds none.
     */
    private static NumberPicker numberPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker picker = numberPicker(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }

    /**
     * Returns the saved intent of the first scheduled alarm whose extra_notification_id equals id,
     * with its trigger time put under "at"; null when none matches. Alarms lacking the extra read
     * as 0, so id 0 would match them.
     */
    private static Intent alarm(int id) {
        AlarmManager alarms = (AlarmManager) TestSession.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("extra_notification_id", 0) == id) {
                // putExtra returns the same intent it changes, so the saved intent itself gains
                // the "at" value.
                return intent.putExtra("at", alarm.getTriggerAtMs());
            }
        }
        return null;
    }

    /** Picks the time that many minutes ahead in the given field's time picker; returns it as shown. */
    private static String pickTime(Activity activity, int fieldId, int minutesAhead) {
        // Target is now plus minutesAhead; past midnight it wraps, e.g. 23:30 plus 120 gives
        // 01:30, and only hour and minute reach the picker.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutesAhead);
        activity.findViewById(fieldId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Zero-padded 24-hour text, e.g. 9:05 becomes "09:05", the form the stored time lists are
        // compared in.
        return String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    @Test
    public void registrationFormCreatesTheAccountThenOpensImportantInformation() {
        RegistrationActivity activity = registration(false);
        fillForm(activity, "Mira", "register.form@example.com", "secret12", "secret12");
        // Waits until the screen has started its next activity after the server answers.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen is Important information, marked no-history and from-registration;
        // SyncService starts, the form closes, and the token and the new user are stored.
        assertEquals(ImportantInformationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(ImportantInformationActivity.Companion.getNoHistoryKey(), false));
        assertTrue(next.getBooleanExtra(ImportantInformationActivity.Companion.getFromRegistrationKey(), false));
        assertEquals(SyncService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(preferences().getToken().isEmpty());
        assertEquals("Mira", database().getUserTable().getCurrentUser().getFirstName());
    }

    @Test
    public void registrationFormChecksFieldsAndTakenEmail() {
        // The address is registered on the server first, then the token is cleared so the form
        // starts signed out.
        TestSession.register("register.taken@example.com");
        preferences().setToken(null);
        RegistrationActivity activity = registration(false);

        // An empty name and a mismatched confirmation are rejected on the fields themselves,
        // without waiting on the server.
        fillForm(activity, "", "register.taken@example.com", "secret12", "other123");
        assertNotNull(((EditText) activity.findViewById(R.id.nameET)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.confirmPasswordET)).getError());

        // A valid form with a taken address gets the taken-email toast, starts nothing and stores
        // no token.
        fillForm(activity, "Mira", "register.taken@example.com", "secret12", "secret12");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.email_taken_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(preferences().getToken() == null || preferences().getToken().isEmpty());
    }

    @Test
    public void dailyGoalIsStoredWhileWordsAreImported() {
        TestSession.signIn("register.goal@example.com");
        // Clearing the cards makes the count of 10 below come only from this screen's import.
        await(database().getCardTable().clearCardsAsync());
        RegistrationActivity activity = registration(true);

        ((EditText) activity.findViewById(R.id.dailyGoalForMemorizingET)).setText("7");
        // Typing alone stores the goal, with no button tap.
        assertEquals(7, preferences().getAutoLearningDailyGoalAmount());
        // Waits until the import has written all 10 cards of eng-deu-basic.
        idleUntil(() -> database().getCardTable().getDictionaryCards("eng-deu-basic", CardSortOrder.A_TO_Z).size() == 10);

        idleUntil(activity.toggleFlags::isImportDone);
        // Turned, the screen keeps its one goal step and the finished import.
        RegistrationActivity turned = controller.recreate().get();
        // After recreation the fragment manager must hold one fragment, not a duplicate goal step.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
        assertTrue(turned.toggleFlags.isImportDone());
        // Next moves to the fragment tagged "exercises".
        turned.findViewById(R.id.nextBtn).performClick();
        idle();
        assertNotNull(turned.getSupportFragmentManager().findFragmentByTag("exercises"));
    }

    @Test
    public void exerciseTimesAreStoredAndRemindersRescheduledThenMainOpens() {
        TestSession.signIn("register.times@example.com");
        // Cancels notifications 101 and 102 through NotificationPublisher before the screen opens.
        NotificationPublisher.cancelNotification(TestSession.app(), 101);
        NotificationPublisher.cancelNotification(TestSession.app(), 102);
        // Stored before opening, so the table count shows "2" while auto-learning shows "1".
        preferences().setAmountOfDailyExercises(2);
        RegistrationActivity activity = registration(true);
        activity.findViewById(R.id.nextBtn).performClick();
        idle();
        assertEquals("1", TestSession.text(activity, R.id.amountOfExercisesTV));
        assertEquals("2", TestSession.text(activity, R.id.amountOfTableExercisesTV));

        // Choosing 2 auto-learning exercises stores it and enables the second time field.
        activity.findViewById(R.id.amountOfExercisesTV).performClick();
        pick(2);
        assertEquals(2, preferences().getAutoLearningAmountOfDailyExercises());
        assertTrue(activity.findViewById(R.id.time2EditText).isEnabled());

        // Choosing 3 table exercises stores it and a reminder with id 101 must be scheduled.
        activity.findViewById(R.id.amountOfTableExercisesLL).performClick();
        pick(3);
        assertEquals(3, preferences().getAmountOfDailyExercises());
        assertNotNull(alarm(101));

        // Two hours ahead for the second auto-learning time; the field and index 1 of the stored
        // list must show it.
        String time = pickTime(activity, R.id.time2EditText, 120);
        assertEquals(time, ((EditText) activity.findViewById(R.id.time2EditText)).getText().toString());
        assertEquals(time, preferences().getAutoLearningTimesList().get(1));
        // Reminder 102 must trigger in the future at one of the first two auto-learning times; the
        // test accepts either.
        Calendar reminder = Calendar.getInstance();
        reminder.setTimeInMillis(alarm(102).getLongExtra("at", 0));
        assertTrue(reminder.after(Calendar.getInstance()));
        assertTrue(preferences().getAutoLearningTimesList().subList(0, 2)
                .contains(String.format("%02d:%02d", reminder.get(Calendar.HOUR_OF_DAY), reminder.get(Calendar.MINUTE))));

        // Table times 2 and 180 minutes ahead fill the exercise list in order and leave the
        // auto-learning list unchanged.
        String tableTime1 = pickTime(activity, R.id.time1TableEditText, 2);
        String tableTime2 = pickTime(activity, R.id.time2TableEditText, 180);
        assertEquals(tableTime1, preferences().getExerciseTimesList().get(0));
        assertEquals(tableTime2, preferences().getExerciseTimesList().get(1));
        assertEquals(time, preferences().getAutoLearningTimesList().get(1));
        assertFalse(preferences().getAutoLearningTimesList().contains(tableTime2));
        // Reminder 101 must now trigger at the first table time.
        reminder.setTimeInMillis(alarm(101).getLongExtra("at", 0));
        assertEquals(tableTime1, String.format("%02d:%02d", reminder.get(Calendar.HOUR_OF_DAY), reminder.get(Calendar.MINUTE)));

        // Next shows a notification dialog; confirming it must open MainActivity with new_activity
        // set.
        activity.findViewById(R.id.nextBtn).performClick();
        idle();
        Dialog notifications = ShadowDialog.getLatestDialog();
        ((AlertDialog) notifications).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("new_activity", false));
    }
}
