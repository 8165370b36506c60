/*
 * Drives playback of a list of cards. It binds to PlayerService, keeps the current item and its
 * index, and moves forward or back through the list, asking the service to speak each item. It
 * also holds audio focus, pausing when focus is lost and resuming when it returns, and shows the
 * player notification. The last controller built is kept in a static field so
 * PlayerNotificationReceiver can reach it. Calls made before the bind completes only change state;
 * once the service connects, the listener is registered and a pending start is played.
 */
package com.pelrator.pelrator.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import com.pelrator.pelrator.player.playlist.EmptyPlaylistException;

import java.util.List;

//связывавет PlayerView с сервисом
//создается PlaybackController, в конструкторе создается сервис
public class PlaybackController {
    private AudioManager audioManager;
    private static final String TAG = PlaybackController.class.getSimpleName();
    private PlayerService service;
    public boolean bound = false;
    private PlayerService.PlaybackListener listener;
    /**
     * Set by every constructor call and cleared by release() only while it still points at this
     * controller.
     */
    private static PlaybackController instance;
    private Context context;
    private NotificationPlayer notificationPlayer;
    /**
     * Index of currentItem in playlist, kept current by updateIndex() and setIndex(); advance()
     * and playPrevious() add or subtract step from it.
     */
    private int currentIndex;
    private PlaylistItem currentItem;
    private boolean loop;

    /**
     * True while a pause was caused by losing audio focus; it keeps pause() from abandoning focus
     * and lets a later focus gain resume play.
     */
    private boolean pausedByFocus;
    /**
     * idle and playing are changed together, always to opposite values, in every place that sets
     * them.
     */
    private boolean idle = true;
    private boolean playing;
    /**
     * Distance moved by advance() and playPrevious(); with 1 they go to the neighbouring item.
     */
    private int step = 1;

    private List<PlaylistItem> playlist;
    /**
     * Reacts to focus changes for the request made in playItem(). Ducking is ignored, a transient
     * or permanent loss pauses active play, and a gain resumes only a pause that focus loss
     * caused.
     */
    private android.media.AudioManager.OnAudioFocusChangeListener afChangeListener = new android.media.AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                ;
            } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (playing){
                    // Set before pause() runs, so the pause keeps audio focus and the gain branch
                    // can resume.
                    pausedByFocus = true;
                    pause();
                }
            } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_GAIN) {
                if (idle){
                    if (pausedByFocus) {
                        // start() replays currentItem and also clears pausedByFocus itself.
                        start();
                        pausedByFocus = false;
                    }
                }
                Log.d(TAG, "granted again");
            } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS) {
                if (playing){
                    // Here pause() runs before the flag is set, so unless the flag was already
                    // true, focus is abandoned.
                    pause();
                    pausedByFocus = true;
                }
            }
        }
    };
    /**
     * Receives the PlayerService instance through its LocalBinder once the bind started in
     * bindToService() completes.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            PlayerService.LocalBinder playerBinder = ((PlayerService.LocalBinder)binder);
            service = playerBinder.getService();
            if (listener != null) service.addListener(listener);
            bound = true;
            // A start asked for before the service was bound plays now.
            if (playing) service.play(currentItem);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
            playing = false;
            idle = true;
        }
    };
    /**
     * Sets itself as the shared instance and starts an asynchronous bind; service stays null until
     * onServiceConnected runs, so early calls only update state.
     */
    public PlaybackController(Context context, List<PlaylistItem> list, PlayerService.PlaybackListener listener){
        this.context = context;
        playlist = list;
        this.listener = listener;
        instance = this;
        this.notificationPlayer = new NotificationPlayer(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ensureBound();
    }
    private void ensureBound(){
        if (!bound){
            bindToService();
        } else {
            bound = true;
        }
    }
    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the result arrives later through
     * connection.
     */
    private synchronized void bindToService() {
        if (!bound) {
            final Intent bindIntent = new Intent(context.getApplicationContext(), PlayerService.class);
            context.getApplicationContext();
            context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }
    /**
     * Finds currentItem by card id. If ids repeat, the last match wins; if none matches,
     * currentIndex keeps its old value. currentItem must not be null.
     */
    private void updateIndex(){
        for (int i = 0; i < playlist.size(); i++){
            if (playlist.get(i).getCardId().equals(currentItem.getCardId())){
                currentIndex = i;
            }
        }
    }
    /**
     * Plays currentItem, or the first item when none has been chosen yet. The controller is marked
     * playing even if playItem() did not get focus.
     */
    public void start() throws EmptyPlaylistException {
        if (playlist == null || playlist.size() == 0) throw new EmptyPlaylistException();
        if (currentItem == null){
            currentItem = playlist.get(0);
        }
        playItem(currentItem);
        playing = true;
        idle = false;
        pausedByFocus = false;
    }
    /**
     * Moves step items forward. At the end of the list, get() throws and the catch picks the
     * outcome. With loop on, play restarts at item 0; an automatic advance (isInputReason false)
     * pauses and reports onPlaylistEnd; a user press replays the last item. Example: with 3 items
     * and currentIndex 2, get(3) throws. Does nothing while currentItem is null.
     */
    public void advance(boolean isInputReason) throws EmptyPlaylistException{
        if (playlist == null || playlist.size() == 0) throw new EmptyPlaylistException();
        if (currentItem != null){
            try {
                currentItem = playlist.get(currentIndex + step);
                // Drops speech still queued for the old item before the new one is queued.
                if (service != null) service.stopSpeaking();
                updateIndex();
                playing = true;
                idle = false;
                if (service != null) service.play(currentItem);
            } catch (IndexOutOfBoundsException e){
                if (loop){
                    playItem(playlist.get(0));
                } else {
                    if (!isInputReason) {
                        pause();
                        if (listener != null) listener.onPlaylistEnd();
                    } else {
                        playItem(playlist.get(playlist.size() - 1));
                    }
                }
                e.printStackTrace();
            }
        }
    }
    /**
     * Requests music focus on each call. Only when focus is granted does the item become current
     * and go to the service; otherwise state is left as it was.
     */
    public void playItem(PlaylistItem item) throws EmptyPlaylistException {
        if (playlist == null || playlist.size() == 0) throw new EmptyPlaylistException();
        int result = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // When Bluetooth A2DP is on, SCO is switched on; otherwise any SCO link is stopped.
        if (audioManager.isBluetoothA2dpOn()) {
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
        } else {
            audioManager.stopBluetoothSco();
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            currentItem = item;
            updateIndex();
            if (service != null) service.play(currentItem);
            playing = true;
            idle = false;
        }
    }
    /**
     * Null before any controller is built and after release() clears it.
     */
    public static PlaybackController getInstance(){
        return instance;
    }
    public void setListener(PlayerService.PlaybackListener listener){
        this.listener = listener;
        if (service != null) service.setListener(listener);
    }

    public void setInstance(PlaybackController instance) {
        this.instance = instance;
    }

    /**
     * Shows currentItem's position in the notification; does nothing before an item is chosen.
     */
    public void showNotification(int iconResId){
        if (currentItem != null) notificationPlayer.showNotification(currentItem.getPosition(),
                iconResId);
    }
    public void hideNotification(){
        if (notificationPlayer != null) {
            notificationPlayer.cancelNotification();
        }
    }
    public void setLoop(boolean isLoop){
        this.loop = isLoop;
    }
    /**
     * Clamps the index and selects that item without playing it. Example: with 3 items, 5 becomes
     * 2 and -1 becomes 0. An empty list is ignored.
     */
    public void setIndex(int index){
        if (playlist.size() == 0) return;
        if (index < 0) index = 0;
        else if (index >= playlist.size()) index = playlist.size() - 1;
        currentItem = playlist.get(index);
        currentIndex = index;
    }

    /**
     * Reads the item from the service, so the service must be connected.
     */
    public PlaylistItem getCurrentAudio() {
        return service.getCurrentAudio();
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public boolean isLoop() {
        return loop;
    }
    public boolean isIdle(){
        return idle;
    }
    public boolean isPlaying(){
        return playing;
    }
    /**
     * Stops and shuts down the service, unbinds, removes the notification and gives up focus. An
     * IllegalArgumentException from unbindService is swallowed. The static instance is cleared
     * only when it is this object, so a newer controller stays reachable.
     */
    public void release(){
        if (service != null) {
            service.stopSpeaking();
            service.shutdown();
        }
        if (bound) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e){
            }
        }
        if (notificationPlayer != null) {
            notificationPlayer.cancelNotification();
            notificationPlayer = null;
        }
        audioManager.abandonAudioFocus(afChangeListener);
        if (getInstance() == this) setInstance(null);
    }
    /**
     * User pauses and focus-loss pauses both come here. Audio focus is given up unless a transient
     * loss caused the pause, so that the gain callback can still resume it.
     */
    public void pause(){
        idle = true;
        playing = false;
        if (service != null) service.pause(currentItem);
        if (!pausedByFocus) audioManager.abandonAudioFocus(afChangeListener);
    }
    /**
     * Moves step items back. From index 0, get(-1) throws and the first item is played again. Does
     * nothing while currentItem is null.
     */
    public void playPrevious() throws EmptyPlaylistException{
        if (playlist == null || playlist.size() == 0) throw new EmptyPlaylistException();
        if (currentItem != null){
            try {
                currentItem = playlist.get(currentIndex - step);
                if (service != null) service.stopSpeaking();
                updateIndex();
                playing = true;
                idle = false;
                if (service != null) service.play(currentItem);
            } catch (IndexOutOfBoundsException e){
                playItem(playlist.get(0));
                e.printStackTrace();
            }
        }
    }
    /**
     * Must not be called after release(), which sets notificationPlayer to null.
     */
    public void updateNotification() {
        notificationPlayer.refreshNotification();
    }
}
