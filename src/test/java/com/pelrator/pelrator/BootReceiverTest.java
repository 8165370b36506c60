/*
 * Checks that a boot-completed broadcast sets up both reminder alarms again. The test cancels
 * every alarm, sends the broadcast to the app's own package and runs the main looper. It then maps
 * each alarm's notification id to its trigger minute and compares the map with the times the two
 * reminder objects compute.
 */
package com.pelrator.pelrator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(AppTestRunner.class)
public class BootReceiverTest {
    @Test
    public void bootRearmsBothReminders() {
        LanguageCardsApplication app = TestSession.app();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A reboot clears every alarm.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        TestSession.idleUntil(() -> true);

        Map<Integer, Long> minuteById = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // An alarm whose intent lacks the id extra is filed under -1, so the comparison below
            // fails on it.
            int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("extra_notification_id", -1);
            // Times are compared in whole minutes, so the receiver's and the test's clock readings
            // may differ by a few milliseconds. For example, 125,000 ms and 179,999 ms both become
            // minute 2.
            minuteById.put(id, alarm.triggerAtTime / 60_000);
        }
        Map<Integer, Long> expected = new HashMap<>();
        expected.put(101, app.cardReminder.nextReminderTime().getTime() / 60_000);
        expected.put(102, app.autoLearningReminder.getNextReminderDate().getTime() / 60_000);
        assertEquals(expected, minuteById);
    }
}
