/*
 * Checks that the player settings screen stores each choice in AppPreferences and shows it on its
 * rows, and that restoring defaults asks first. The helpers work on the latest dialog. picker()
 * returns the NumberPicker inside an androidx AlertDialog, pick() sets and confirms a position,
 * and choose() taps an item of a list dialog. pick() and choose() idle the main looper so the
 * callbacks run before the asserts.
 */
package com.pelrator.pelrator.app.ui.settings;

import static com.pelrator.pelrator.TestSession.click;
import static com.pelrator.pelrator.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class PlayerSettingsActivityTest {



    /**
     * The NumberPicker is the first child of the dialog's androidx custom panel; the test reads it
     * to check the opening position and also to set one.
     */
    private static NumberPicker picker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (NumberPicker) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    /** Picks a position in the number dialog on screen and confirms it. */
    private static void pick(int value) {
        // The value is a picker position; for the pause dialogs it is not the seconds themselves.
        picker().setValue(value);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesAreStoredForThePlayer() {
        TestSession.signIn("player.settings@example.com");
        AppPreferences preferences = TestSession.preferences();
        PlayerSettingsActivity activity = Robolectric.buildActivity(PlayerSettingsActivity.class).setup().get();
        assertEquals("Word", text(activity, R.id.soundFirstTV));
        assertEquals("Word and translation in turn", text(activity, R.id.sequenceOfSoundingTV));

        // First-sound item 1 is stored as "1" and shown as Translation; sequence item 0 is stored
        // as "0".
        click(activity, R.id.soundFirstLL);
        choose(1);
        click(activity, R.id.sequenceOfSoundingLL);
        choose(0);
        click(activity, R.id.numberOfSoundsWordLL);
        // The count pickers store the position as is: 3 word soundings, then 1 translation
        // repetition.
        pick(3);
        click(activity, R.id.numberOfTranslationRepetitionsLL);
        pick(1);
        click(activity, R.id.pauseBetweenCardsLL);
        // The pause pickers step in half seconds from 1 s: position i stands for 1 + 0.5 × i, so 0
        // is 1 s, 2 is 2 s, 3 is 2.5 s and 4 is 3 s.
        assertEquals(0, picker().getValue()); // the stored 1 s
        pick(3);
        click(activity, R.id.pauseBetweenWordsAndTranslationLL);
        assertEquals(2, picker().getValue()); // the stored 2 s
        pick(4);
        // The voice row opens no dialog; after the tap it reads as on.
        click(activity, R.id.voiceAdditionalInformationLL);

        assertEquals("1", preferences.getSoundFirst());
        assertEquals("0", preferences.getSequenceOfSounding());
        assertEquals(3, preferences.getNumberOfSoundsWord());
        assertEquals(1, preferences.getNumberOfTranslationRepetitions());
        assertEquals(2.5f, preferences.getPauseBetweenCards(), 0f);
        assertEquals(3f, preferences.getPauseBetweenWordAndTranslation(), 0f);
        assertTrue(preferences.isVoiceAdditionalInformation());
        assertEquals("Translation", text(activity, R.id.soundFirstTV));
        // The pause row shows the stored float 2.5 as "2.5".
        assertEquals("2.5", text(activity, R.id.pauseBetweenCardsTV));

        // Restoring asks first; cancelling keeps the choices, confirming resets all but the
        // voice switch.
        click(activity, R.id.restoreDefaultValuesBtn);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, preferences.getNumberOfSoundsWord());
        click(activity, R.id.restoreDefaultValuesBtn);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming sets first sound "0", sequence "1", two word soundings, two translation
        // repetitions and pauses of 1 s and 2 s, while the voice switch stays on.
        assertEquals("0", preferences.getSoundFirst());
        assertEquals("1", preferences.getSequenceOfSounding());
        assertEquals(2, preferences.getNumberOfSoundsWord());
        assertEquals(2, preferences.getNumberOfTranslationRepetitions());
        assertEquals(1f, preferences.getPauseBetweenCards(), 0f);
        assertEquals(2f, preferences.getPauseBetweenWordAndTranslation(), 0f);
        assertTrue(preferences.isVoiceAdditionalInformation());
        assertEquals("Word", text(activity, R.id.soundFirstTV));
    }
}
