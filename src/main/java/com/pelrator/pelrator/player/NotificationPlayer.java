/*
 * Builds and posts an ongoing, high-priority notification whose custom layout holds play/pause,
 * previous and next buttons, a one-based track number and an icon. showNotification stores the
 * track index and icon, registers this object as the playback listener, and posts the
 * notification. Each listener callback then reposts it from the stored values, so the play/pause
 * button follows the controller's idle state. Button taps are sent as broadcasts to
 * PlayerNotificationReceiver, with an ACTION extra naming the button.
 */
package com.pelrator.pelrator.player;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.pelrator.pelrator.R;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

/**
 * This class is represent the appearance notification player and contain logic event for actions on views RemoteView
 */
class NotificationPlayer implements PlayerService.PlaybackListener {

    private static final String TAG = NotificationPlayer.class.getSimpleName();

    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews notificationViews;
    /**
     * Zero-based track index, kept between calls so the callbacks and refreshNotification can
     * rebuild the notification without arguments.
     */
    private int trackIndex;
    /**
     * Used as the small icon, as the source of the large icon bitmap, and as the image inside the
     * layout.
     */
    private int iconResId;


    public NotificationPlayer(Context context) {
        this.context = context;
    }

    /**
     * Rasterizes a vector drawable at its intrinsic size into an ARGB_8888 bitmap, because the
     * layout's buttons are given bitmaps rather than resource ids; createBitmap throws if the
     * drawable reports zero width or height.
     */
    public static Bitmap drawableToBitmap(Context context, int resourseId) {
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), resourseId, context.getTheme());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * When the controller is idle the button shows the play icon and sends PLAY; otherwise it
     * shows the pause icon and sends PAUSE.
     */
    private RemoteViews createPlayerView() {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_play);
        if (PlaybackController.getInstance().isIdle()) {
            remoteViews.setImageViewBitmap(R.id.btn_play_notification, drawableToBitmap(context, R.drawable.ic_play_arrow));
            // Each action gets its own request code (NEXT 0, PREVIOUS 1, PLAY 2, PAUSE 3). Intents
            // that differ only in extras would otherwise resolve to one PendingIntent, and
            // FLAG_UPDATE_CURRENT would overwrite its ACTION.
            remoteViews.setOnClickPendingIntent(R.id.btn_play_notification, createActionIntent("PLAY", 2));
            Log.d(TAG, "createNotificationPlayerView() play");
        } else {
            Log.d(TAG, "createNotificationPlayerView() pause");
            remoteViews.setImageViewBitmap(R.id.btn_play_notification, drawableToBitmap(context, R.drawable.ic_pause));
            remoteViews.setOnClickPendingIntent(R.id.btn_play_notification, createActionIntent("PAUSE", 3));
        }
        remoteViews.setImageViewBitmap(R.id.btn_prev_notification, drawableToBitmap(context, R.drawable.ic_skip_previous));
        remoteViews.setImageViewBitmap(R.id.btn_next_notification, drawableToBitmap(context, R.drawable.ic_skip_next));
        // Shown one-based: trackIndex 0 displays "1".
        remoteViews.setTextViewText(R.id.txt_number, String.valueOf(trackIndex + 1));
        remoteViews.setImageViewResource(R.id.icon_player, iconResId);

        remoteViews.setOnClickPendingIntent(R.id.btn_next_notification, createActionIntent("NEXT", 0));
        remoteViews.setOnClickPendingIntent(R.id.btn_prev_notification, createActionIntent("PREVIOUS", 1));
        return remoteViews;
    }

    /**
     * Show notification player.
     * In receiver is a lisner for all events on notification player views.
     *
     * @param trackIndex n card in playlist
     * @param iconResId  id icon resource
     */
    public void showNotification(int trackIndex, int iconResId) {
        // Returns before storing the arguments, so with no controller nothing changes.
        if (PlaybackController.getInstance() == null) return;
        this.trackIndex = trackIndex;
        this.iconResId = iconResId;
        // Tapping the notification opens the class of the given context, and SINGLE_TOP reuses
        // that activity if it is already on top instead of stacking another.
        Intent resultIntent = new Intent(context, context.getClass());
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (PlaybackController.getInstance() != null) {
            // Registering here is what makes the callbacks below repost the notification.
            PlaybackController.getInstance().setListener(this);
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // FLAG_CANCEL_CURRENT discards the previous content intent with code 100 on every call.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 100, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        String channelId = context.getString(R.string.player_notification_channel_id);
        // The views and builder are rebuilt from scratch on every call, so the play/pause button
        // reflects the controller's state at this moment.
        notificationViews = createPlayerView();
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(iconResId);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId));
        notificationBuilder.setContent(notificationViews);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // An ongoing notification cannot be swiped away; cancelNotification removes it.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentIntent(resultPendingIntent);

        // The fixed id 100 makes each call replace the existing notification rather than add
        // another; cancelNotification uses the same id.
        notificationManager.notify(100, notificationBuilder.build());
    }

    private PendingIntent createActionIntent(String action, int requestCode) {
        // Targets the receiver explicitly through the application context; the ACTION extra tells
        // it which button was pressed.
        Intent controlIntent = new Intent(context.getApplicationContext(), PlayerNotificationReceiver.class);
        controlIntent.putExtra("ACTION", action);
        return PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, controlIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onPlay() {
        showNotification(trackIndex, iconResId);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "NotificationPlayer.onPaused()");
        showNotification(trackIndex, iconResId);
    }

    @Override
    public void onCardStarted(int cardIndex) {
        // The index is updated before reposting, so the notification shows the new card's number.
        this.trackIndex = cardIndex;
        showNotification(trackIndex, iconResId);
    }

    @Override
    public void onCardFinished() {

    }

    public void cancelNotification() {
        // The manager is only set once showNotification has passed its controller check, so before
        // that no cancel is attempted.
        if (notificationManager != null) {
            try {
                notificationManager.cancel(100);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reposts the notification with the last stored index and icon.
     */
    public void refreshNotification() {
        showNotification(trackIndex, iconResId);
    }

    @Override
    public void onPlaylistEnd() {

    }

}
