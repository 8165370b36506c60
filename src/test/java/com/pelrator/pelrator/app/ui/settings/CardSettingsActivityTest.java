/*
 * Checks that choices made on the card settings preference screen are stored in AppPreferences and
 * shown as summaries. It then checks that the auto-learning card screen obeys them. tap() clicks a
 * preference's row in the fragment's ListView as a user would, and choose() picks an item in the
 * list dialog that opens; both idle the main looper so the click's callbacks run first. After the
 * choices, the test opens AutoLearningOpenCardsActivity and checks which card side it shows and
 * what its text-to-speech speaks.
 */
package com.pelrator.pelrator.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningOpenCardsActivity;
import com.pelrator.pelrator.util.AppPreferences;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(AppTestRunner.class)
public class CardSettingsActivityTest {

    /** Taps the row of a preference, as a user does. */
    private static void tap(PreferenceFragment fragment, String key) {
        // The row is found by identity between the adapter item and the Preference object, not by
        // a fixed position; a key with no row fails the test with an AssertionError.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference preference = fragment.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(key + " not listed");
    }

    private static void choose(int item) {
        // The list dialogs of this preference screen are framework dialogs, so the cast is to
        // android.app.AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesAreReadBackByTheCardScreens() {
        TestSession.signIn("card.settings@example.com");
        AppPreferences preferences = TestSession.preferences();
        CardSettingsActivity activity = Robolectric.buildActivity(CardSettingsActivity.class).setup().get();
        // Pending main-looper work from setup runs first, before the fragment is looked up in the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals("Word", fragment.findPreference("first_card_side").getSummary());

        tap(fragment, "first_card_side");
        // Item 1 of the first-side list is stored as "1" and summarised as Translation; item 2 of
        // sorting is stored as "2" and summarised as A to Z.
        choose(1);
        tap(fragment, "sorting");
        choose(2);
        tap(fragment, "listening_language");
        choose(1);
        // The auto_pronunciation row opens no dialog; after the tap it reads as on.
        tap(fragment, "auto_pronunciation");

        assertEquals("Translation", fragment.findPreference("first_card_side").getSummary());
        assertEquals("A to Z", fragment.findPreference("sorting").getSummary());
        assertEquals("1", preferences.getFirstCardSide());
        assertEquals("2", preferences.getSorting());
        assertEquals("1", preferences.getListeningLanguage());
        assertTrue(preferences.isAutoPronunciation());

        // The auto-learning cards now open on the translation side.
        AutoLearningOpenCardsActivity cards = Robolectric.buildActivity(AutoLearningOpenCardsActivity.class).setup().get();
        // The pager's adapter is set only after the cards load, so the test waits for it before
        // checking which side's layout is visible.
        TestSession.idleUntil(() -> ((ViewPager) cards.findViewById(R.id.container)).getAdapter() != null);
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.contentOpenCardsLL).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.contentOpenCardsTranslateLL).getVisibility());

        // The card on screen is read out by itself, and only in the learning language: the
        // translation too is read in German.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("deu"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("eng"));
        // Both locales are made available and a second of main-looper time is run, so the engine
        // can start and read the card before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextToSpeech tts = TestSession.app().getTextToSpeech();
        String translation = ((TextView) cards.findViewById(R.id.openTranslationTV)).getText().toString();
        assertEquals(translation, shadowOf(tts).getLastSpokenText());
        assertEquals(new Locale("deu"), shadowOf(tts).getCurrentLanguage());
    }
}
