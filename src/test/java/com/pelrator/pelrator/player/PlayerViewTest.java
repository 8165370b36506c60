package com.pelrator.pelrator.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivity;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivityTest;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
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
}
