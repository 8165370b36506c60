/*
 * Checks the reminder alarms that the exercise scheduler sets from AppPreferences, and what
 * NotificationPublisher does when one of them fires. setUp injects a publisher from the app's
 * component, so its exerciseScheduler is the one the app uses, and armBoth sets both reminders.
 * alarmsById reads the scheduled alarms back by notification id, 101 for exercise and 102 for
 * auto-learning. next() works out the expected trigger minute on its own, and fire() runs one
 * alarm alone and returns the notification it posted. Together they cover trigger times, the boot
 * receiver, the tap intent through SplashActivity, rescheduling after a reminder fires, and the
 * signed-out and disabled cases.
 */
package com.pelrator.pelrator.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.BootReceiver;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.splash.SplashActivity;
import com.pelrator.pelrator.util.AppPreferences;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(AppTestRunner.class)
public class NotificationPublisherTest {
    private Context app;
    private AlarmManager alarms;
    private NotificationPublisher publisher;

    @Before
    public void setUp() {
        app = TestSession.app();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The graph's scheduler, as the receiver gets it.
        publisher = new NotificationPublisher();
        TestSession.app().getAppComponent().inject(publisher);
    }

    /** Scheduled alarms by their extra_notification_id. */
    private static Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarmsById(AlarmManager alarms) {
        // Every alarm must target NotificationPublisher. An intent without the extra is keyed -1,
        // and a later alarm with the same id replaces the earlier one in the map.
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byId = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(NotificationPublisher.class.getName(), intent.getComponent().getClassName());
            byId.put(intent.getIntExtra("extra_notification_id", -1), alarm);
        }
        return byId;
    }

    /** Today at the time, or tomorrow at the first time when every time has passed. */
    private static long next(List<String> times, boolean earliest) {
        // With earliest false, the first time still ahead in list order wins, so the list must be
        // sorted; with true, the earliest time ahead wins whatever the order. At 10:00 with 20:00,
        // 07:30, 12:15 the first rule gives 20:00 and the second gives 12:15. The result is in
        // whole minutes, matching triggerAtTime / 60_000.
        Calendar now = Calendar.getInstance();
        Calendar found = null;
        for (String time : times) {
            Calendar at = today(time);
            // before is strict, so a time equal to the present moment counts as passed.
            if (now.before(at) && (found == null || (earliest && at.before(found)))) {
                found = at;
                if (!earliest) {
                    break;
                }
            }
        }
        // When nothing is left today, the result is tomorrow at the first listed time, not at the
        // earliest one.
        if (found == null) {
            found = today(times.get(0));
            found.add(Calendar.DATE, 1);
        }
        return found.getTimeInMillis() / 60_000;
    }

    private static Calendar today(String time) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        at.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)));
        // Milliseconds are left as they were; only the minute matters after the division in
        // next().
        at.set(Calendar.SECOND, 0);
        return at;
    }

    private void armBoth() {
        publisher.exerciseScheduler.resetStudyReminder(app);
        publisher.exerciseScheduler.resetAutoLearningReminder(app);
    }

    /** Fires the reminder's alarm alone and returns the notification it posted, if any. */
    private Notification fire(int id) {
        // The other alarms are cancelled first, so after firing, the scheduled alarms are only
        // what the publisher set, which the tests read with alarmsById.
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byId = alarmsById(alarms);
        for (ShadowAlarmManager.ScheduledAlarm alarm : byId.values()) {
            if (alarm != byId.get(id)) {
                alarms.cancel(alarm.operation);
            }
        }
        shadowOf(alarms).fireAlarm(byId.get(id));
        TestSession.idleUntil(() -> true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when the publisher posted nothing under that id, as the signed-out and disabled
        // cases expect.
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void remindersAreSetAtTheTimesOfTheSettings() {
        AppPreferences preferences = TestSession.preferences();
        // Two exercises a day: the third time takes no part.
        preferences.setExerciseTimesList(Arrays.asList("06:00", "18:00", "21:00"));
        preferences.setAmountOfDailyExercises(2);
        // Auto-learning takes the earliest time still ahead, whatever the order stored.
        preferences.setAutoLearningTimesList(Arrays.asList("20:00", "07:30", "12:15"));
        preferences.setAutoLearningAmountOfDailyExercises(3);

        armBoth();

        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byId = alarmsById(alarms);
        // Exactly one alarm per reminder.
        assertEquals(2, byId.size());
        assertEquals(AlarmManager.RTC_WAKEUP, byId.get(101).type);
        // With two exercises a day, only 06:00 and 18:00 count. At 19:00 both have passed, so the
        // expected minute is 06:00 tomorrow, not 21:00 today.
        assertEquals(next(Arrays.asList("06:00", "18:00"), false), byId.get(101).triggerAtTime / 60_000);
        assertEquals(next(Arrays.asList("20:00", "07:30", "12:15"), true), byId.get(102).triggerAtTime / 60_000);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));

        // Once every time of the day has passed, the first one comes tomorrow.
        preferences.setExerciseTimesList(Arrays.asList("00:00", "23:59"));
        preferences.setAmountOfDailyExercises(1);
        publisher.exerciseScheduler.resetStudyReminder(app);
        // With one exercise a day, only 00:00 counts. The reset replaces the earlier 101 alarm
        // instead of adding a second one.
        assertEquals(next(Arrays.asList("00:00"), false), alarmsById(alarms).get(101).triggerAtTime / 60_000);

        // Turning auto-learning off leaves only the exercise reminder.
        preferences.setNotificationForDailyAutoLearning(false);
        publisher.exerciseScheduler.resetAutoLearningReminder(app);
        // With auto-learning off, its reset cancels alarm 102.
        assertEquals(Collections.singleton(101), alarmsById(alarms).keySet());
    }

    @Test
    public void reminderOpensItsScreenThroughSplashAndSetsTheNextOne() {
        TestSession.signIn("reminder@example.com");
        armBoth();
        Notification exercise = fire(101);
        assertNotNull(exercise);
        Intent tap = shadowOf(exercise.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("extra_start_exercise", false));
        // Firing sets the next exercise reminder. Since fire() cancelled 102, alarm 101 is the
        // only one left.
        assertEquals(Collections.singleton(101), alarmsById(alarms).keySet());

        // Both reminders are armed again, because the previous fire() cancelled 102.
        armBoth();
        Notification autoLearning = fire(102);
        assertNotNull(autoLearning);
        tap = shadowOf(autoLearning.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("extra_start_auto_learning", false));
        assertEquals(Collections.singleton(102), alarmsById(alarms).keySet());
    }

    @Test
    public void noReminderWhenSignedOutOrRemindersOff() {
        // Signed out: the reminder shows nothing and sets no next one.
        armBoth();
        assertNull(fire(101));
        // Signed out, the fired alarm is spent and no next one is set, so no alarm remains.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Signed in, but reminders turned off after the alarm was set.
        TestSession.signIn("quiet@example.com");
        armBoth();
        // Turned off after arming, so the alarm exists but, when it fires, nothing is posted and
        // nothing is rescheduled.
        TestSession.preferences().setDailyExerciseEnabled(false);
        assertNull(fire(101));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
