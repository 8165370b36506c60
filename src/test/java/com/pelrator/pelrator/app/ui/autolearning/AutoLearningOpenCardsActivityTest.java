/*
 * Drives the auto-learning card screen under Robolectric, always entering through the splash
 * screen with the reminder extra and building the screen from whatever intent the splash starts.
 * Small helpers find the pager, the page on screen and its word, and look a stored card up by word
 * straight from the database. The tests press the Good, Studied and move-to-active buttons and
 * check what each press records. They also check how the cycle position and the last shown card
 * carry a session over to the next one, and that the menu edits or deletes the card on screen.
 * Each test signs in its own account, so stored stats start fresh.
 */
package com.pelrator.pelrator.app.ui.autolearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.addcard.AddCardActivity;
import com.pelrator.pelrator.app.ui.splash.SplashActivity;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.util.AppPreferences;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AutoLearningOpenCardsActivityTest {

    /** Opens the screen as the auto-learning reminder does: through the splash screen. */
    private AutoLearningOpenCardsActivity openFromReminder() {
        Intent splash = new Intent(TestSession.app(), SplashActivity.class)
                .putExtra("extra_start_auto_learning", true);
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // The splash starts its next screen asynchronously, so the test polls with peek, which
        // leaves the intent in place, and only then consumes it with getNextStartedActivity.
        TestSession.idleUntil(() -> shadowOf(splashActivity).peekNextStartedActivity() != null);
        Intent next = shadowOf(splashActivity).getNextStartedActivity();
        AutoLearningOpenCardsActivity activity = Robolectric.buildActivity(AutoLearningOpenCardsActivity.class, next).setup().get();
        // The adapter is only set once the cards are loaded; callers read getAdapter().getCount()
        // and would otherwise hit a null adapter.
        TestSession.idleUntil(() -> pager(activity).getAdapter() != null);
        return activity;
    }

    private static ViewPager pager(AutoLearningOpenCardsActivity activity) {
        return activity.findViewById(R.id.container);
    }

    /** The view of the page on screen: the pager's primary fragment has its menu visible. */
    private static View page(AutoLearningOpenCardsActivity activity) {
        // The pager keeps neighbouring pages attached, so several fragments are present at once
        // and menu visibility is what singles out the current one.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static String word(AutoLearningOpenCardsActivity activity) {
        return ((TextView) page(activity).findViewById(R.id.openCardWordTV)).getText().toString();
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so the caller's assertions see
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Card stored(String word) {
        // Reads fresh from the database on every call, which is why it can sit inside idleUntil
        // polls and observe writes made after a click.
        CardDao cards = TestSession.database().getCardTable();
        for (Card card : cards.getDictionaryCards("eng-deu-basic", null)) {
            if (card.getWord().equals(word)) return card;
        }
        // Falls back to the same query the first test uses to read the card moved by the
        // move-to-active button, so a card is still found once it has left the dictionary list.
        for (Card card : cards.observeCardsByDictionary("", 3, null).blockingGet()) {
            if (card.getWord().equals(word)) return card;
        }
        throw new AssertionError(word + " not stored");
    }

    @Test
    public void sessionFromReminderRecordsEachDecision() {
        TestSession.signIn("auto.session@example.com");
        AppPreferences preferences = TestSession.preferences();
        // A goal of one makes the first Studied press reach the daily goal, which the test checks
        // through the toast.
        preferences.setAutoLearningDailyGoalAmount(1);

        AutoLearningOpenCardsActivity activity = openFromReminder();
        // The first row of the cycle has three slots; with no active cards all come from the
        // default dictionary.
        assertEquals(3, pager(activity).getAdapter().getCount());
        String first = word(activity);

        click(page(activity), R.id.goodBtn);
        // The press count is written asynchronously, so the test polls the stored card until it
        // reads 1 and then expects the pager to have moved on to slot 1.
        TestSession.idleUntil(() -> stored(first).getTodayPressAmount() == 1);
        assertEquals(1, pager(activity).getCurrentItem());

        String second = word(activity);
        click(page(activity), R.id.studiedBtn);
        TestSession.idleUntil(() -> pager(activity).getCurrentItem() == 2);
        assertTrue(stored(second).isStudied());
        assertEquals(activity.getString(R.string.auto_learning_daily_goal_reached), ShadowToast.getTextOfLatestToast());

        String third = word(activity);
        click(page(activity), R.id.moveActiveBtn);
        // Pressing on the last of the three slots is expected to close the screen, but the
        // database write may land later, hence the second wait on the active count.
        TestSession.idleUntil(activity::isFinishing);
        TestSession.idleUntil(() -> TestSession.database().getCardTable().countActiveCards() == 1);
        assertEquals(third, TestSession.database().getCardTable()
                .observeCardsByDictionary("", 1, null).blockingGet().get(0).getWord());
        // The next session starts at the following slot of the cycle.
        assertEquals(3, preferences.getLastCyclePosition());
        // After the whole row is pressed through, no card is left to resume from, which this
        // expects as 0.
        assertEquals(0, preferences.getLastShowCardId());

        // The next row of the cycle has five slots: two for active cards, the last one for a
        // studied card when studied cards are repeated.
        preferences.setRepetitionOfStudiedCards(true);
        AutoLearningOpenCardsActivity next = openFromReminder();
        // The only active card is the one just moved, so it fills the first slot of the new row.
        assertEquals(third, word(next));
        // Index 4 is the fifth and last slot; the only studied card so far is the second word, so
        // that is what it must show.
        pager(next).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, word(next));
    }

    @Test
    public void sessionSkipsCardsPressedThreeTimesTodayAndResumesAtLastShownCard() {
        TestSession.signIn("auto.resume@example.com");
        CardDao cards = TestSession.database().getCardTable();
        List<Card> stored = cards.getDictionaryCards("eng-deu-basic", null);
        // Three presses stamped with the current time mark the first dictionary card as pressed
        // three times today. Awaiting the write makes it land before the screen loads, so the
        // session is expected to skip that card.
        TestSession.await(cards.updatePressStatsAsync(stored.get(0).getId(), 3, Calendar.getInstance().getTimeInMillis()));

        AutoLearningOpenCardsActivity first = openFromReminder();
        assertEquals(stored.get(1).getWord(), word(first));
        assertEquals(3, pager(first).getAdapter().getCount());
        pager(first).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored.get(2).getWord(), word(first));
        // The screen is closed without pressing any button, leaving the second card of the row as
        // the last one shown.
        first.finish();

        // The next session starts with the card left on screen, at its slot of the cycle.
        AutoLearningOpenCardsActivity second = openFromReminder();
        assertEquals(stored.get(2).getWord(), word(second));
        // Resuming at the second of three slots leaves two pages in the row (3 - 1 = 2).
        assertEquals(2, pager(second).getAdapter().getCount());
    }

    @Test
    public void menuEditsOrDeletesTheCardOnScreen() {
        TestSession.signIn("auto.delete@example.com");
        AutoLearningOpenCardsActivity activity = openFromReminder();
        String shown = word(activity);

        shadowOf(activity).clickMenuItem(R.id.action_edit);
        // Choosing Edit starts the add-card screen at once; its card_id extra must resolve to the
        // card on screen.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(shown, TestSession.database().getCardTable().getCardById(edit.getStringExtra("card_id")).getWord());

        shadowOf(activity).clickMenuItem(R.id.action_del);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager(activity).getAdapter().getCount());

        shadowOf(activity).clickMenuItem(R.id.action_del);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion runs asynchronously, so the test waits until the pager drops to two pages
        // before checking the word, the toast and the dictionary.
        TestSession.idleUntil(() -> pager(activity).getAdapter().getCount() == 2);
        assertFalse(shown.equals(word(activity)));
        assertEquals(activity.getString(R.string.card_was_deleted), ShadowToast.getTextOfLatestToast());
        for (Card card : TestSession.database().getCardTable().getDictionaryCards("eng-deu-basic", null)) {
            assertFalse(shown.equals(card.getWord()));
        }
    }
}
