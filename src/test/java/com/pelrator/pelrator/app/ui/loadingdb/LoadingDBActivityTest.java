/*
 * Tests loading a words file and a translations file into a dictionary, starting from the main
 * screen's drawer. writeFiles puts two three-line files in the app's external files directory, the
 * German one with LF endings and the English one with CRLF and no final newline. pick opens a file
 * list with a button and taps the entry with the given name. shownCards reads the main list back
 * as word=translation pairs. One test appends the words to the active dictionary, and the other
 * creates a new dictionary named after the words file after first being told to choose both files.
 */
package com.pelrator.pelrator.app.ui.loadingdb;

import static com.pelrator.pelrator.TestSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.main.CardsAdapter;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoadingDBActivityTest {

    /** Opens the screen from the main screen's drawer. */
    private static LoadingDBActivity openFromMain(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.navView);
        // Runs the drawer item's action as a tap would, which must start the loading screen.
        nav.getMenu().performIdentifierAction(R.id.nav_loading_db, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingDBActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoadingDBActivity.class, intent).setup().get();
    }

    private static void writeFiles(LoadingDBActivity activity) throws IOException {
        File dir = activity.getExternalFilesDir(null);
        // Lines pair by position across the two files, giving Haus=house, Baum=tree and Katze=cat.
        Files.write(new File(dir, "de_words.txt").toPath(), "Haus\nBaum\nKatze\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "en_words.txt").toPath(), "house\r\ntree\r\ncat".getBytes(StandardCharsets.UTF_8));
    }

    /** Lists the directory with the button and picks the file with the given name. */
    private static void pick(LoadingDBActivity activity, int buttonId, String name) {
        activity.findViewById(buttonId).performClick();
        RecyclerView list = activity.findViewById(R.id.directory_recycler_view);
        // Waits for exactly the two written files, so any other file in the directory would keep
        // this from ending.
        idleUntil(() -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.contentEquals(((android.widget.TextView) item).getText())) {
                item.performClick();
            }
        }
        // After a pick, the button that opened the list is expected to show the chosen file's
        // name.
        assertEquals(name, ((android.widget.Button) activity.findViewById(buttonId)).getText().toString());
    }

    private static List<String> shownCards(MainActivity main) {
        CardsAdapter adapter = (CardsAdapter) ((RecyclerView) main.findViewById(R.id.cardsRecyclerView)).getAdapter();
        List<String> cards = new ArrayList<>();
        // While the adapter is not yet set this returns an empty list, so polls on it keep
        // waiting.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Card card = adapter.getItem(i);
            cards.add(card.getWord() + "=" + card.getTranslation());
        }
        return cards;
    }

    @Test
    public void filesAreLoadedIntoTheActiveDictionaryAndListed() throws IOException {
        TestSession.signIn("loading.active@example.com");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LoadingDBActivity activity = openFromMain(main.get());
        // The main screen is paused while the loading screen is in front and resumed later, as a
        // user coming back would.
        main.pause();
        writeFiles(activity);

        pick(activity, R.id.wordsFileBtn, "de_words.txt");
        pick(activity, R.id.translationFileBtn, "en_words.txt");
        activity.findViewById(R.id.addDataToExistingDBBtn).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.words_were_loaded), ShadowToast.getTextOfLatestToast());

        // The main screen shows the active dictionary once it is the selected one.
        TestSession.preferences().setSelectedDictionaryId(TestSession.database().getDictionaryTable()
                .findByType(Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY()).getId());
        main.resume();
        // Waits for the last pair, whose translation line had no trailing newline, and then checks
        // the other two pairs.
        idleUntil(() -> shownCards(main.get()).contains("Katze=cat"));
        assertTrue(shownCards(main.get()).containsAll(List.of("Haus=house", "Baum=tree")));
    }

    @Test
    public void newDictionaryHoldsTheCardsAndMissingFilesAreAskedFor() throws IOException {
        TestSession.signIn("loading.new@example.com");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LoadingDBActivity activity = openFromMain(main.get());
        main.pause();
        writeFiles(activity);

        activity.findViewById(R.id.createNewDBBtn).performClick();
        // Pressing create before any file is chosen must only show this toast and keep the screen
        // open.
        assertEquals(activity.getString(R.string.choose_words_and_translation_files), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        pick(activity, R.id.wordsFileBtn, "de_words.txt");
        pick(activity, R.id.translationFileBtn, "en_words.txt");
        activity.findViewById(R.id.createNewDBBtn).performClick();
        idleUntil(activity::isFinishing);

        Dictionary loaded = null;
        // Searches for the dictionary named after the words file; if none matched, loaded would
        // stay null and the next line would throw.
        for (Dictionary dictionary : TestSession.database().getDictionaryTable().getAllNotDeleted(true)) {
            if ("de_words.txt".equals(dictionary.getName())) {
                loaded = dictionary;
            }
        }
        TestSession.preferences().setSelectedDictionaryId(loaded.getId());
        main.resume();
        // The new dictionary must hold exactly the three loaded cards.
        idleUntil(() -> shownCards(main.get()).size() == 3);
        assertTrue(shownCards(main.get()).containsAll(List.of("Haus=house", "Baum=tree", "Katze=cat")));
    }
}
