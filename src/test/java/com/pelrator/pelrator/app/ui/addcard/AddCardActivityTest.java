/*
 * Runs the add-card screen along three paths: loading a picture that has no EXIF orientation,
 * creating a card from the main screen, and editing a card opened in the card viewer. New cards
 * get a dictated word, typed fields and a picked image. Each UI step is a simulated click, and
 * results from the speech recognizer, the image picker and the edit screen are fed back with
 * receiveResult. Assertions check toasts, result codes, the stored card and what the list or
 * viewer shows after reloading.
 */
package com.pelrator.pelrator.app.ui.addcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.main.CardsAdapter;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivity;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivityTest;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AddCardActivityTest {

    /**
     * Finds the dictionary of the active type; it selects what the main screen lists and is where
     * new cards must land.
     */
    private static String activeDictionaryId() {
        return TestSession.database().getDictionaryTable().findByType(Dictionary.getTYPE_ACTIVE_DICTIONARY()).getId();
    }

    /**
     * Sets the text directly without key events, so only text watchers notice the change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void cameraShotWithoutExifOrientationLoadsUnturned() throws Exception {
        // A picture with no EXIF orientation, such as a PNG, keeps its width and height.
        File picture = new File(TestSession.app().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The bitmap is 40 by 30, so a picture turned by 90 degrees would report a width of 30
            // instead of 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(40, ImageUtils.loadOriented(picture).getWidth());
    }

    @Test
    public void addsACardWithAnImageToTheActiveDictionaryShownInTheList() throws Exception {
        TestSession.signIn("add27@example.com");
        // Selecting the active dictionary makes the main screen list the cards added to it.
        TestSession.preferences().setSelectedDictionaryId(activeDictionaryId());
        // The camera permission is granted before any screen starts, so it is already held when
        // the image button is pressed.
        shadowOf(TestSession.app()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric only records the activity that the floating button starts, so the test
        // builds AddCardActivity from the recorded intent.
        main.get().findViewById(R.id.fab).performClick();
        AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ShadowActivity screen = shadowOf(activity);

        // Nothing typed: the card is refused.
        activity.findViewById(R.id.addNewBtn).performClick();
        assertEquals(activity.getString(R.string.write_word_and_translation), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The word is dictated in the language studied.
        Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // A ResolveInfo registered for the speech intent makes the package manager report a
        // recognizer, so the dictation intent can resolve.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.recognizer";
        recognizer.activityInfo.name = "Recognizer";
        recognizer.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(speech, recognizer);
        activity.findViewById(R.id.speechRecognizerWordBtn).performClick();
        Intent dictation = screen.getNextStartedActivity();
        // The language extra is German, the study language that signIn sets.
        assertEquals("de", dictation.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two candidates are returned; the saved card later holds the first one, der Apfel.
        screen.receiveResult(dictation, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("der Apfel", "der Affe"))));
        type(activity, R.id.editTranslate, "apple");
        type(activity, R.id.editInformation, "noun");

        // A real PNG in the cache directory is the file the picker result points to.
        File picture = new File(activity.getCacheDir(), "apple.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.imageWordBtn).performClick();
        // The picker returns a file URI; the saved card keeps an image string starting with file:.
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        activity.findViewById(R.id.addNewBtn).performClick();
        // Saving finishes asynchronously, so the looper runs until the screen finishes itself.
        TestSession.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        assertEquals(activity.getString(R.string.new_card_was_created), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the main screen makes it reload, so the list shows the new card.
        main.pause().resume();
        RecyclerView list = main.get().findViewById(R.id.cardsRecyclerView);
        TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        Card card = ((CardsAdapter) list.getAdapter()).getItem(0);
        assertEquals("der Apfel", card.getWord());
        assertEquals("apple", card.getTranslation());
        assertEquals("noun", card.getInformation());
        assertEquals(activeDictionaryId(), card.getDictionaryId());
        assertTrue(card.getWordImage().startsWith("file:"));
    }

    @Test
    public void editsACardAndTheViewerReloads() {
        TestSession.signIn("edit28@example.com");
        // The card is stored straight into the database as an active card, without going through
        // the add screen.
        Card stored = new Card("der Apfel", "apple", "", activeDictionaryId());
        stored.setActive(true);
        TestSession.await(TestSession.database().getCardTable().addNewCardAsync(stored));
        // The viewer is opened on the stored card through the dictionary id, the dictionary type
        // and the card id.
        Intent open = new Intent(TestSession.app(), OpenCardsActivity.class)
                .putExtra("dictionary_id", activeDictionaryId())
                .putExtra("dictionary_type", Dictionary.getTYPE_ACTIVE_DICTIONARY())
                .putExtra("card_id", stored.getId());
        OpenCardsActivity viewer = Robolectric.buildActivity(OpenCardsActivity.class, open).setup().get();
        // Waits until OpenCardsActivityTest.shown finds a displayed card page.
        TestSession.idleUntil(() -> OpenCardsActivityTest.shown(viewer) != null);

        // The intent started by the edit action builds the edit screen and is later used again to
        // deliver its result.
        shadowOf(viewer).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class, edit).setup().get();
        EditText translation = activity.findViewById(R.id.editTranslate);
        // Waits for the stored translation to load before replacing it.
        TestSession.idleUntil(() -> translation.getText().toString().equals("apple"));
        translation.setText("the apple");
        // Edits are confirmed with the save button, not with addNewBtn, which is used when adding.
        activity.findViewById(R.id.save).performClick();
        TestSession.idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.card_was_edited), ShadowToast.getTextOfLatestToast());

        // The edit screen's own result code is handed back to the viewer, which then has to show
        // the new translation.
        shadowOf(viewer).receiveResult(edit, shadowOf(activity).getResultCode(), null);
        TestSession.idleUntil(() -> OpenCardsActivityTest.shown(viewer) != null
                && "the apple".equals(((TextView) OpenCardsActivityTest.shown(viewer).getView()
                        .findViewById(R.id.openTranslationTV)).getText().toString()));
        // The pager still holds one page, so the edit changed the card instead of adding another.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.container)).getAdapter().getCount());
        Card saved = TestSession.database().getCardTable().getCardById(stored.getId());
        assertEquals("the apple", saved.getTranslation());
        // The stored card is flagged as changed after the edit.
        assertTrue(saved.isChanged());
    }
}
