/*
 * Tests the single-card pages that OpenCardsActivity shows in a ViewPager, using
 * OpenCardsActivityTest.open and shown to start the viewer and find the visible CardFragment. The
 * first test moves cards to studied and to active, copies a card and deletes one from the menu. It
 * then runs the sync upload and reads the server back through CardApiRepository to check that each
 * action arrived. The second test turns on auto pronunciation and checks which text and language
 * the shadow TextToSpeech received for the word side and the translation side.
 */
package com.pelrator.pelrator.app.ui.opencards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.sync.SyncService;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.CardApi;
import com.pelrator.pelrator.data.net.CardApiRepository;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CardFragmentTest {

    /**
     * Page fragments carry a 1-based position_id, so pager index 0 is the fragment with 1. Waiting
     * for it stops the previous page's view from being returned while the pager switches.
     */
    private static View showCard(OpenCardsActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(position);
        TestSession.idleUntil(() -> OpenCardsActivityTest.shown(activity) != null
                && OpenCardsActivityTest.shown(activity).getArguments().getInt("position_id") == position + 1);
        return OpenCardsActivityTest.shown(activity).getView();
    }

    /** The words the stand-in server holds in a dictionary of this user. */
    private static List<String> serverWords(String dictionaryId) {
        // The connection uses the session token in preferences, so the request runs as the
        // signed-in user; eng and deu are the basic dictionary's language pair.
        ApiConnection api = new ApiConnection(TestSession.preferences());
        List<String> words = new ArrayList<>();
        for (Card card : new CardApiRepository(api.getRetrofit().create(CardApi.class))
                .getCards(dictionaryId, "", "eng", "deu").blockingGet()) {
            words.add(card.getWord());
        }
        return words;
    }

    @Test
    public void cardActionsReachTheServerOnTheNextSync() {
        TestSession.signIn("actions24@example.com");
        OpenCardsActivity activity = OpenCardsActivityTest.open("eng-deu-basic-01");

        showCard(activity, 0).findViewById(R.id.studiedBtn).performClick();
        // The studied move confirms with a toast, and waiting for it ensures the move is done
        // before the pager changes page.
        TestSession.idleUntil(() -> activity.getString(R.string.сard_was_moved_to_studied).equals(ShadowToast.getTextOfLatestToast()));

        showCard(activity, 1).findViewById(R.id.moveActiveBtn).performClick();
        TestSession.idleUntil(() -> activity.getString(R.string.was_moved_into_active).equals(ShadowToast.getTextOfLatestToast()));

        showCard(activity, 2);
        // Page index 2 shows das Haus, and the copy menu item puts the shown card's word on the
        // clipboard.
        shadowOf(activity).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("das Haus", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_del);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idleUntil(() -> activity.getString(R.string.card_was_deleted).equals(ShadowToast.getTextOfLatestToast()));
        // The viewer now holds the seven cards still new in this dictionary.
        assertEquals(7, ((ViewPager) activity.findViewById(R.id.container)).getAdapter().getCount());

        // A SyncService built by Robolectric supplies the interactor the app uses; awaiting its
        // upload pushes both moves and the deletion.
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        TestSession.await(service.getSyncInteractor().syncUpAndUnknownDictionaries());
        // The moved cards appear in the server copies of the user's studied and active
        // dictionaries, whose ids are looked up locally by type.
        assertTrue(serverWords(localDictionaryId(Dictionary.getTYPE_STUDIED_DICTIONARY())).contains("der Hund"));
        assertTrue(serverWords(localDictionaryId(Dictionary.getTYPE_ACTIVE_DICTIONARY())).contains("die Katze"));
        List<String> basic = serverWords("eng-deu-basic");
        // The deleted word is gone from the basic dictionary on the server, which keeps seven
        // words.
        assertFalse(basic.contains("das Haus"));
        assertEquals(7, basic.size());
    }

    private static String localDictionaryId(int type) {
        return TestSession.database().getDictionaryTable().findByType(type).getId();
    }

    @Test
    public void playButtonsAndAutoPronunciationSpeakEachSideInItsLanguage() {
        TestSession.signIn("speak25@example.com");
        // The shadow engine treats a language as available only once it is added, so both sides'
        // languages are registered before the activity starts.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("eng"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("deu"));
        // commit writes auto pronunciation synchronously, so it is stored before the viewer reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(TestSession.app()).edit()
                .putBoolean("auto_pronunciation", true).commit();
        OpenCardsActivity activity = OpenCardsActivityTest.open("eng-deu-basic-01");
        ShadowTextToSpeech tts = shadowOf(TestSession.app().getTextToSpeech());
        View page = OpenCardsActivityTest.shown(activity).getView();

        // Without Google's engine the first tap offers to install it and speaks nothing.
        page.findViewById(R.id.playWordBtn).performClick();
        // The first tap shows an install prompt and counts one attempt. The count is then raised
        // to two so that the taps below speak instead of prompting.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(1, TestSession.preferences().getGoogleTtsInstallAttempts());
        TestSession.preferences().setGoogleTtsInstallAttempts(2);

        // The page shown speaks its word side after a short delay.
        tts.clearLastSpokenText();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("der Hund", tts.getLastSpokenText());
        assertEquals("deu", tts.getCurrentLanguage().getISO3Language());

        // Each play button sets the engine to its side's language before speaking, switching from
        // deu to eng and back.
        page.findViewById(R.id.playTranslationBtn).performClick();
        assertEquals("dog", tts.getLastSpokenText());
        assertEquals("eng", tts.getCurrentLanguage().getISO3Language());
        page.findViewById(R.id.playWordBtn).performClick();
        assertEquals("der Hund", tts.getLastSpokenText());
        assertEquals("deu", tts.getCurrentLanguage().getISO3Language());
    }
}
