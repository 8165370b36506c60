/*
 * A player bar with play, next, previous, loop and close buttons plus a card number. setPlaylist()
 * numbers the items and builds a PlaybackController, which binds to the service and reports back
 * through the PlaybackListener methods here. Those callbacks update the button and number, show
 * the notification, and on each finished card call advance(false), so playback runs through the
 * list by itself. PlayerViewListener receives the resulting events. The play button's tag records
 * which icon it shows and decides what a tap does.
 */
package com.pelrator.pelrator.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.util.ToastUtils;
import com.pelrator.pelrator.player.playlist.EmptyPlaylistException;

import java.util.List;

public class PlayerView extends LinearLayout implements PlayerService.PlaybackListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private TextView numberText;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton playButton;
    private ImageButton closeButton;
    private ImageButton loopButton;

    private PlaybackController playerController;

    private PlayerViewListener listener;

    /**
     * True between setPlaylist() and release(); it gates the play button.
     */
    private boolean hasPlaylist;

    public PlayerView(Context context) {
        super(context);
        initViews();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Numbers items 0 to n-1 in list order; the number display and notification use these
     * positions, showing position + 1.
     */
    private void assignIndices(List<PlaylistItem> list){
        for (int i = 0; i < list.size(); i++){
            list.get(i).setPosition(i);
        }
    }

    private void notifyClosed(){
        if (listener != null){
            listener.onCloseRequested();
        }
    }

    private void initViews(){
        inflate(getContext(), R.layout.view_player, this);
        nextButton = (ImageButton)findViewById(R.id.nextBtn);
        prevButton = (ImageButton)findViewById(R.id.prevBtn);
        playButton = (ImageButton)findViewById(R.id.playBtn);
        closeButton = (ImageButton)findViewById(R.id.closeBtn);
        loopButton = (ImageButton)findViewById(R.id.loopBtn);
        numberText = (TextView)findViewById(R.id.numberTV);
        playButton.setTag(R.drawable.ic_play_arrow);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        loopButton.setOnClickListener(this);
    }

    @Override
    public void onPlaylistEnd() {
        if (listener != null) listener.onPlaylistEnd();
    }

    @Override
    public void onCardStarted(final int position) {
        // Posted because the callback can come off the main thread; position 0 shows as 1.
        numberText.post(() -> {
                numberText.setText(String.valueOf(position + 1));
        });
        if (listener != null) listener.onCardChanged(position);
    }

    /**
     * Builds a new controller on each call. It starts binding right away, and this view becomes a
     * service listener once the bind completes.
     */
    public void setPlaylist(List<PlaylistItem> list){
        assignIndices(list);
        playerController = new PlaybackController(getContext(), list, this);
        hasPlaylist = true;
    }

    @Override
    public void onPlay() {
        // The notification's controls appear once the service plays.
        showNotification();
        playButton.post(() -> {
                playButton.setImageResource(R.drawable.ic_pause);
                // The tag is updated together with the icon so that onClick knows whether to pause
                // or play.
                playButton.setTag(R.drawable.ic_pause);
        });
    }

    @Override
    public void onPause() {
        playButton.post(() -> {
                playButton.setImageResource(R.drawable.ic_play_arrow);
                playButton.setTag(R.drawable.ic_play_arrow);
        });
    }

    /**
     * advance(false) means the end of the list either loops, or pauses and reports onPlaylistEnd.
     */
    @Override
    public void onCardFinished() {
        clearNumber();
        try {
            playerController.advance(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports onPlayStateChanged(true) once start() returns without throwing.
     */
    public void play(){
        try {
            playerController.start();
            if (listener != null) listener.onPlayStateChanged(true);
        } catch (EmptyPlaylistException e) {
            e.printStackTrace();
        }
    }

    public void showNotification() {
        if (playerController != null)
            playerController.showNotification(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                            R.mipmap.ic_launcher : R.mipmap.ic_launcher);
    }
    public void hideNotification(){
        if (playerController != null){
            playerController.hideNotification();
        }
    }
    /**
     * After release, every button except close does nothing until setPlaylist() is called again.
     */
    public void release(){
        if (playerController != null){
            playerController.release();
            playerController = null;
            hasPlaylist = false;
        }
    }
    public void playNext(){
        clearNumber();
        try {
            if (playerController != null) {
                playerController.advance(true);
            }
        } catch (EmptyPlaylistException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports false to the listener even when no controller exists.
     */
    public void pause(){
        if (playerController != null){
            playerController.pause();
        }
        if (listener != null) listener.onPlayStateChanged(false);
    }
    public void playPrevious(){
        clearNumber();
        try {
            if (playerController != null) playerController.playPrevious();
        } catch (EmptyPlaylistException e) {
            e.printStackTrace();
        }
    }
    public void clearNumber(){
        numberText.post(() -> numberText.setText(""));
    }
    public PlaylistItem getCurrentAudio() {
        return playerController.getCurrentAudio();
    }
    public List<PlaylistItem> getPlaylist() {
        return playerController.getPlaylist();
    }

    @Override
    public void onClick(View v) {
        // Only close works without a playlist; next, previous and loop then do nothing.
        if (hasPlaylist) {
            if (v.getId() == R.id.playBtn) {
                // The tag holds the drawable currently shown, so the pause icon means playback is
                // active.
                if (playButton.getTag().equals(R.drawable.ic_pause)) {
                    pause();
                } else {
                    play();
                }
            }
        }
        if (v.getId() == R.id.nextBtn){
            playNext();
        }
        if (v.getId() == R.id.prevBtn){
            playPrevious();
        }
        if (v.getId() == R.id.closeBtn){
            notifyClosed();
        }
        if (v.getId() == R.id.loopBtn && playerController != null){
            playerController.setLoop(!playerController.isLoop());
            Context context = getContext();
            String message;
            if (playerController.isLoop()){
                message = "Loopback is ON";
            } else {
                message = "Loopback is OFF";
            }
            ToastUtils.showShortToast(context, message);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only selects a card while not playing. The number is set directly, so this must run on the
     * UI thread.
     */
    public void setCurrentAudio(int position){
        if (playerController != null && !playerController.isPlaying()){
            playerController.setIndex(position);
            numberText.setText(String.valueOf(position + 1));
        }
    }

    public void setListener(PlayerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Events passed up to the screen that hosts the player; onCardChanged carries the 0-based
     * position.
     */
    public interface PlayerViewListener{
        void onPlaylistEnd();
        void onPlayStateChanged(boolean isPlaying);
        void onCardChanged(int position);
        void onCloseRequested();
    }
}
