/*
 * Schedules, receives and posts the app's reminder notifications. scheduleNotification and
 * cancelNotification set or clear an AlarmManager alarm that fires this receiver with a
 * notification id, and enable or disable BootReceiver along with it. When an alarm fires,
 * onReceive injects the dependencies. showNotification then posts the reminder for that id if the
 * user is logged in and notifications are enabled, and asks NotificationScheduler to set up the
 * next reminder. On Android O and above, createChannels must run first, since posts to a channel
 * that doesn't exist are not shown.
 */
package com.pelrator.pelrator.device;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.pelrator.pelrator.BootReceiver;
import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.ui.splash.SplashActivity;
import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.NotificationScheduler;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.di.AppComponent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Date;

import javax.inject.Inject;

public class NotificationPublisher extends WakefulBroadcastReceiver {
    /**
     * No delay, then 700 ms of vibration.
     */
    private static final long[] vibrationPattern = {0, 700};
    private static final String TAG = NotificationPublisher.class.getSimpleName();

    /**
     * Package-private so the generated injector can assign them; they stay null until onReceive
     * calls inject.
     */
    @Inject
    AuthService settings;
    @Inject
    StudySettings notificationState;
    @Inject
    NotificationScheduler exerciseScheduler;

    /**
     * The id is both the request code and an extra, so each id has its own PendingIntent and the
     * same id always yields a matching one. That match lets cancel find the alarm and lets a new
     * set replace the old one: scheduling 101 twice leaves a single alarm, at the second call's
     * time.
     */
    private static PendingIntent createPendingIntent(Context context, int id) {
        Intent intent = new Intent(context, NotificationPublisher.class);
        intent.putExtra("extra_notification_id", id);
        return PendingIntent.getBroadcast(context, id, intent, 0);
    }

    /**
     * Clears the alarm for this id and disables BootReceiver; DONT_KILL_APP keeps the process
     * running while the component state changes.
     */
    public static void cancelNotification(Context context, int id) {
        Log.d(TAG, "notification " + id + " removed from schedule");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context, id);

        am.cancel(pendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * notificationDate must be non-null, since it is logged first. RTC_WAKEUP uses wall-clock time
     * and wakes the device when it fires. BootReceiver is enabled whenever an alarm is set here,
     * and disabled when one is cancelled.
     */
    public static void scheduleNotification(Context context, Date notificationDate, int id) {
        Log.d(TAG, "notification " + id + " scheduled to " + notificationDate.toString());
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context, id);

        am.set(AlarmManager.RTC_WAKEUP, notificationDate.getTime(), pendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Channels exist only from Android O, so older versions return at once. If a channel with this
     * id already exists, Android keeps its sound, vibration and light settings and updates only
     * its name and description.
     */
    public static void createDefaultChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelID = context.getString(R.string.default_notification_channel_id);
        String channelName = context.getString(R.string.default_notification_channel_name);
        String channelDescription = context.getString(R.string.default_notification_channel_description);
        //notification channel instruments
        NotificationChannel mChannel = new NotificationChannel(
                channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setDescription(channelDescription);
        mChannel.enableLights(true);
        // Sets the notification light color for notifications posted to this
        // channel, if the device supports this feature.
        mChannel.setLightColor(Color.RED);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .build();
        mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes);
        mChannel.setVibrationPattern(vibrationPattern);
        // After the pattern, which would otherwise turn vibration back on.
        mChannel.enableVibration(false);

        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * A quiet channel with no lights, vibration or badge; its notifications show full content on
     * the lock screen.
     */
    public static void createPlayerChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelID = context.getString(R.string.player_notification_channel_id);
        String channelName = context.getString(R.string.player_notification_channel_name);
        String channelDescription = context.getString(R.string.player_notification_channel_description);
        //notification channel instruments
        NotificationChannel mChannel = new NotificationChannel(
                channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setDescription(channelDescription);
        mChannel.enableLights(false);
        mChannel.enableVibration(false);
        mChannel.setShowBadge(false);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Creates both channels; each creator returns early below Android O.
     */
    public static void createChannels(Context context) {
        createDefaultChannel(context);
        createPlayerChannel(context);
    }

    // id 101 is the exercise reminder, id 102 the auto learning reminder
    private void showNotification(Context context, int id) {
        // Returning here also skips scheduling the next reminder, so a logged-out user or disabled
        // notifications stop the chain from this alarm.
        if (!settings.isLoggedIn() || !notificationState.isNotificationsEnabled()) return;

        String channelID = context.getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID);
        // Any id other than 101 gets the auto-learning title and extra; for example, 102 gives the
        // auto-learning title and sets extra_start_auto_learning.
        int titleId = id == 101 ?
                R.string.notification_title :
                R.string.notification_auto_learning_title;

        builder.setContentTitle(context.getString(titleId));
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap());
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.putExtra(id == 101 ?
                        "extra_start_exercise" :
                        "extra_start_auto_learning",
                true);
        // The id is the request code, and FLAG_CANCEL_CURRENT replaces any earlier PendingIntent
        // for it, so a tap delivers this intent's extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context, id, resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        Notification n = builder.build();

        // Only the 102 reminder sets a launcher badge count of 1.
        if (id == 102) {
            me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, 1);
            me.leolin.shortcutbadger.ShortcutBadger.applyNotification(context, n, 1);
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same id replaces an earlier notification that is still shown for it.
        notificationManager.notify(id, n);

        // Each reminder type asks the scheduler for its next one; any other id schedules nothing.
        if (id == 102) {
            exerciseScheduler.showAutoLearningReminder(context);
        } else if (id == 101) {
            exerciseScheduler.showStudyReminder(context);
        }
    }

    /**
     * Reached through the application singleton, because the system creates receivers through a
     * no-argument constructor and they cannot take constructor injection.
     */
    private AppComponent getComponent() {
        return LanguageCardsApplication.getInstance().getAppComponent();
    }

    /**
     * Injection must come first, or showNotification reads null fields. A missing id extra falls
     * back to 101. completeWakefulIntent then releases any wake lock held for an intent started
     * through startWakefulService.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        getComponent().inject(this);
        showNotification(context, intent.getIntExtra("extra_notification_id", 101));
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
