/*
 * Runs after the device finishes booting and puts the app's two reminder notifications back on the
 * schedule. It injects its fields through the application's component, then asks StudySettings for
 * the next card reminder time and CardSelectionInteractor for the next auto-learning date. Each
 * non-null result is handed to NotificationPublisher with its own notification id.
 */
package com.pelrator.pelrator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.device.NotificationPublisher;

import java.util.Date;

import javax.inject.Inject;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Any other broadcast action falls through and does nothing.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // Schedule the next reminders again.
            LanguageCardsApplication.getInstance().getAppComponent().inject(this);
            final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            final Intent notificationIntent = new Intent(context, NotificationPublisher.class);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);
            final Date toRemind = cardReminder.nextReminderTime();
            // A null time means no card reminder is due, so nothing is scheduled.
            if (toRemind != null) {
                // Ids 101 and 102 are the same ones LanguageCardsApplication.onCreate uses for
                // these two reminders.
                NotificationPublisher.scheduleNotification(context, toRemind, 101);
            }
            final Date autoLearningDate = autoLearningReminder.getNextReminderDate();
            if (autoLearningDate != null) {
                NotificationPublisher.scheduleNotification(context, autoLearningDate, 102);
            }
        }
    }

    /**
     * Set by the app component's inject call at the start of the boot branch; null before that
     * call.
     */
    @Inject
    StudySettings cardReminder;

    @Inject
    CardSelectionInteractor autoLearningReminder;
}
