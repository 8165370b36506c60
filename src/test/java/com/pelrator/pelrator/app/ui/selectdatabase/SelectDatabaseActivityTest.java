/*
 * Robolectric tests for the dictionary picker. open starts the screen with the eng-deu-basic id
 * and waits for seven entries. It then lays out the list so that row can find a dictionary's row
 * view by its title and text can read fields from it. Tests check counts and premium labels, the
 * result returned for a free pick, the premium dialog for a free user, and a premium download
 * refused by the server and then allowed.
 */
package com.pelrator.pelrator.app.ui.selectdatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.billing.RequestPremiumAccountDialog;
import com.pelrator.pelrator.remote.CardRemoteSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SelectDatabaseActivityTest {

    private static SelectDatabaseActivity open() {
        Intent intent = new Intent().putExtra("extra_dictionary_id", "eng-deu-basic");
        SelectDatabaseActivity activity = Robolectric.buildActivity(SelectDatabaseActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Seven dictionaries are expected for the signed-in test user.
        TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 7);
        // Measuring and laying out in a 5000-pixel-tall frame gives the list room to bind all rows
        // as child views, which row searches.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return activity;
    }

    /** The row of the dictionary with this name: its title, count and premium label. */
    private static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Searches only the bound children; a missing title fails the test with an AssertionError
        // naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.titleTV);
            if (title != null && title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDictionariesAndReturnsAFreeOneOrOffersPremium() {
        TestSession.signIn("select21@example.com");
        SelectDatabaseActivity activity = open();

        View basic = row(activity, "500 Most popular words");
        // The basic dictionary shows 10 cards and no premium label, while "Travel phrases" carries
        // the label and the active database has 0 cards.
        assertEquals("Cards: 10", text(basic, R.id.cardsCountTV));
        assertEquals(View.INVISIBLE, basic.findViewById(R.id.premiumStatusTV).getVisibility());
        assertEquals(View.VISIBLE, row(activity, "Travel phrases").findViewById(R.id.premiumStatusTV).getVisibility());
        assertEquals("Cards: 0", text(row(activity, "Active Database"), R.id.cardsCountTV));

        // A premium dictionary for a free user opens the premium dialog and returns nothing.
        row(activity, "Travel phrases").findViewById(R.id.dictionaryCV).performClick();
        TestSession.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(RequestPremiumAccountDialog.TAG) != null);
        assertTrue(!activity.isFinishing());

        // A free dictionary returns RESULT_OK with its id and closes the screen.
        basic.findViewById(R.id.dictionaryCV).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("eng-deu-basic", shadowOf(activity).getResultIntent().getStringExtra("extra_dictionary_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumUserDownloadsThePremiumDictionary() {
        TestSession.signIn("select22@example.com");
        // The server marks the user premium before the screen opens.
        AppTestRunner.server().setPremium("select22@example.com", true);
        SelectDatabaseActivity activity = open();
        // The profile is read again from the server, as at the next sign-in.
        TestSession.await(activity.userRepository.loadUser(true).ignoreElement());
        // Refused while the server no longer counts the user premium, the download closes its progress.
        AppTestRunner.server().setPremium("select22@example.com", false);
        row(activity, "Travel phrases").findViewById(R.id.dictionaryCV).performClick();
        String refused = activity.getString(R.string.message_error_could_not_load_premium_databases);
        TestSession.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // The download's progress dialog must be closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refusal released the cards lock, so the next sync runs.
        TestSession.await(TestSession.sync().syncUpAndUnknownDictionaries());
        // The user is premium again for the second attempt.
        AppTestRunner.server().setPremium("select22@example.com", true);

        // The allowed download must finish the screen with eng-deu-travel as its result and store
        // its 10 cards locally.
        row(activity, "Travel phrases").findViewById(R.id.dictionaryCV).performClick();
        TestSession.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("eng-deu-travel", shadowOf(activity).getResultIntent().getStringExtra("extra_dictionary_id"));
        assertEquals(10, TestSession.database().getCardTable()
                .getDictionaryCards("eng-deu-travel", CardRemoteSource.CardSortOrder.A_TO_Z).size());
    }
}
