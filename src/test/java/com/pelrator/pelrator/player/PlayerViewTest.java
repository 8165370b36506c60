package com.pelrator.pelrator.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivity;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivityTest;
import com.pelrator.pelrator.domain.model.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(AppTestRunner.class)
public class PlayerViewTest {

    @Test
    public void playerPlaysTheCardsAndTheNotificationControlsIt() throws Exception {
        TestSession.signIn("player26@example.com");
        ShadowTextToSpeech.addLanguageAvailability(new Locale("eng"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("deu"));
        TestSession.preferences().setGoogleTtsInstallAttempts(2);
        // The engine reports that it is ready, as it does soon after the app starts.
        shadowOf(TestSession.app().getTextToSpeech()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // Android creates the bound service on the first bind.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(TestSession.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestSession.app(), PlayerService.class), service.onBind(null));

        OpenCardsActivity activity = OpenCardsActivityTest.open("eng-deu-basic-08");
        ShadowTextToSpeech tts = shadowOf(TestSession.app().getTextToSpeech());
        shadowOf(activity).clickMenuItem(R.id.action_player);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playerView).getVisibility());

        ViewPager pager = activity.findViewById(R.id.container);
        // The engine here speaks at once, so the list plays from the card shown to its end.
        TestSession.idleUntil(() -> tts.getSpokenTextList().contains("thank you"));
        assertEquals(9, pager.getCurrentItem());
        List<String> spoken = tts.getSpokenTextList();
        assertEquals("gut", spoken.get(2));
        assertEquals("good", spoken.get(4));
        // The last text, a translation, is spoken in the native language.
        assertEquals("eng", tts.getCurrentLanguage().getISO3Language());

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(100));
        // The notification's "previous" button plays the card before the current one.
        PendingIntent previous = PendingIntent.getBroadcast(TestSession.app(), 1,
                new Intent(TestSession.app(), PlayerNotificationReceiver.class), PendingIntent.FLAG_NO_CREATE);
        previous.send();
        int before = tts.getSpokenTextList().size();
        TestSession.idleUntil(() -> tts.getSpokenTextList().size() > before);
        assertEquals("gehen", tts.getSpokenTextList().get(before));

        // Closing, once confirmed, hides the player and removes its notification.
        activity.findViewById(R.id.closeBtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.playerView).getVisibility());
        assertNull(shadowOf(notifications).getNotification(100));
    }

    @Test
    public void buttonsNeedNeitherPlaylistNorBoundServiceAndAPassingFocusLossResumes() {
        TestSession.signIn("buttons28@example.com");
        ShadowTextToSpeech.addLanguageAvailability(new Locale("deu"));
        LanguageCardsApplication app = TestSession.app();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), service.onBind(null));
        // Built through the style-attribute constructor, and tapped before it has a playlist.
        PlayerView view = new PlayerView(app, null, 0);
        view.findViewById(R.id.prevBtn).performClick();
        view.findViewById(R.id.loopBtn).performClick();

        List<PlaylistItem> items = new ArrayList<>();
        for (String word : new String[] {"eins", "zwei", "drei"}) {
            items.add(new PlaylistItem(new Card(word, word, "", "d"), 0));
        }
        view.setPlaylist(items);
        view.play();
        // Next, tapped before the service is bound, plays its card once it is.
        view.findViewById(R.id.nextBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zwei", service.getCurrentAudio().getWord());

        // A call takes the focus for a while; playing resumes when it gives the focus back.
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertNull(audio.getLastAbandonedAudioFocusListener());
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlaybackController.getInstance().isPlaying());

        // Released, the player's play button does nothing.
        view.release();
        view.findViewById(R.id.playBtn).performClick();
    }

    @Test
    public void serviceLeavesTheEngineWhenDestroyedAndServesASingleListener() {
        TestSession.signIn("service28@example.com");
        ShadowTextToSpeech.addLanguageAvailability(new Locale("deu"));
        // Destroyed before the engine was ready and before it played a card.
        Robolectric.buildService(PlayerService.class).create().destroy();
        shadowOf(TestSession.app().getTextToSpeech()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        // A client that sets only the single listener.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        PlayerView view = new PlayerView(TestSession.app());
        service.setListener(view);
        PlaylistItem item = new PlaylistItem(new Card("eins", "one", "", "d"), 0);
        service.play(item);
        service.pause(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_play_arrow, view.findViewById(R.id.playBtn).getTag());
    }
}
