/*
 * Handles taps on the notification's controls: the ACTION extra picks start, pause, next or
 * previous on the shared PlaybackController, and the broadcast is dropped when no controller
 * exists.
 */
package com.pelrator.pelrator.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrator.pelrator.player.playlist.EmptyPlaylistException;

public class PlayerNotificationReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        PlaybackController controller = PlaybackController.getInstance();
        if (controller == null) return;
        // A missing extra becomes an empty string, which matches no case.
        String action = intent.hasExtra("ACTION") ? intent.getStringExtra("ACTION") : "";
        switch (action) {
            case "PLAY":
                try {
                    controller.start();
                    controller.updateNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "PAUSE":
                controller.pause();
                controller.updateNotification();
                break;
            case "NEXT":
                // advance(true) replays the last item at the end of the list instead of stopping.
                // On an empty playlist, start() is tried and throws again, and that is only
                // logged.
                try {
                    controller.advance(true);
                } catch (EmptyPlaylistException e) {
                    try {
                        controller.start();
                    } catch (EmptyPlaylistException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case "PREVIOUS":
                try {
                    // Any failure of playPrevious() falls back to start().
                    controller.playPrevious();
                } catch (Exception e) {
                    try {
                        controller.start();
                    } catch (EmptyPlaylistException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
        }
    }
}
