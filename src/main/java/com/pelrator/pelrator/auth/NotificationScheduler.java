/*
 * Schedules two local reminders through NotificationPublisher: an auto-learning reminder (id 102)
 * driven by CardSelectionInteractor and a study reminder (id 101) driven by StudySettings. Each
 * reset cancels the pending notification with that id and then schedules it again.
 */
package com.pelrator.pelrator.auth;

import android.content.Context;

import com.pelrator.pelrator.device.NotificationPublisher;

import java.util.Date;

public final class NotificationScheduler {
    private final StudySettings studySettings;
    private final CardSelectionInteractor cardSelectionInteractor;

    public NotificationScheduler(StudySettings studySettings, CardSelectionInteractor cardSelectionInteractor) {
        this.studySettings = studySettings;
        this.cardSelectionInteractor = cardSelectionInteractor;
    }

    public final void resetAutoLearningReminder(Context context) {
        // Id 102 must match the id in showAutoLearningReminder, and 101 the one in
        // showStudyReminder, so each reset cancels only its own reminder.
        NotificationPublisher.cancelNotification(context, 102);
        this.showAutoLearningReminder(context);
    }

    public final void resetStudyReminder(Context context) {
        NotificationPublisher.cancelNotification(context, 101);
        this.showStudyReminder(context);
    }

    public final void showAutoLearningReminder(Context context) {
        // When auto-learning is off nothing is scheduled, so after a reset the reminder stays
        // cancelled.
        if (this.cardSelectionInteractor.isAutoLearning()) {
            Date date = this.cardSelectionInteractor.getNextReminderDate();
            NotificationPublisher.scheduleNotification(context, date, 102);
        }
    }

    public final void showStudyReminder(Context context) {
        // Likewise, with notifications turned off a reset leaves the study reminder cancelled.
        if (this.studySettings.isNotificationsEnabled()) {
            // nextReminderTime returns the first configured time of day still ahead, or tomorrow's
            // first time once all have passed.
            Date date = this.studySettings.nextReminderTime();
            NotificationPublisher.scheduleNotification(context, date, 101);
        }
    }
}
