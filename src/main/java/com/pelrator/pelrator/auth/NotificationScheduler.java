package com.pelrator.pelrator.auth;

import android.content.Context;

import com.pelrator.pelrator.device.NotificationPublisher;

import java.util.Date;

public final class NotificationScheduler {
    private final StudySettings studySettings;
    private final CardSelectionInteractor userSession;

    public NotificationScheduler(StudySettings studySettings, CardSelectionInteractor userSession) {
        this.studySettings = studySettings;
        this.userSession = userSession;
    }

    public final void resetUserReminder(Context context) {
        // Id 102 must match the id in showUserReminder, and 101 the one in showStudyReminder, so
        // each reset cancels only its own reminder.
        NotificationPublisher.cancelNotification(context, 102);
        this.showUserReminder(context);
    }

    public final void resetStudyReminder(Context context) {
        NotificationPublisher.cancelNotification(context, 101);
        this.showStudyReminder(context);
    }

    public final void showUserReminder(Context context) {
        // Nothing is scheduled when auto learning is off, so a reset then only cancels the old
        // reminder.
        if (this.userSession.isAutoLearning()) {
            Date date = this.userSession.getNextReminderDate();
            NotificationPublisher.scheduleNotification(context, date, 102);
        }
    }

    public final void showStudyReminder(Context context) {
        if (this.studySettings.isNotificationsEnabled()) {
            Date date = this.studySettings.nextReminderTime();
            NotificationPublisher.scheduleNotification(context, date, 101);
        }
    }
}
