/*
 * Exercises the main card list under Robolectric for a user signed in through TestSession. It
 * waits for the ten eng-deu-basic cards to load and opens a card from the list. It then selects
 * rows in action mode, cancels with Back, deletes two cards and syncs to confirm the server lost
 * them. Finally it switches dictionary through the drawer and opens the add-card screen.
 * Everything runs as one test, so each step starts from the state the previous one left: after the
 * deletions the list holds eight cards, and the dictionary switch then empties it.
 */
package com.pelrator.pelrator.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.addcard.AddCardActivity;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivity;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivity;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /** The list's row at the position, laid out as the screen would show it. */
    private static View row(RecyclerView list, int position) {
        // A condition that is always true just drains pending work once, so adapter updates land
        // before layout.
        TestSession.idleUntil(() -> true);
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at a fixed 1000 by 2000 pixels. findViewByPosition returns null for rows that are not
        // laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsTheDictionaryCardsAndOpensTheOtherScreens() {
        TestSession.signIn("main20@example.com");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.cardsRecyclerView);
        // Cards load asynchronously; the list is ready once the adapter exists and holds all ten.
        TestSession.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        TextView word = row(list, 0).findViewById(R.id.wordTV);
        assertEquals("der Hund", word.getText().toString());
        // Tapping the first word opens OpenCardsActivity with that card's dictionary id and card
        // id as string extras.
        word.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenCardsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("eng-deu-basic", opened.getStringExtra("dictionary_id"));
        assertEquals("eng-deu-basic-01", opened.getStringExtra("card_id"));

        // A long press and an icon tap select two rows; Back leaves the selection and deletes nothing.
        CardsAdapter adapter = (CardsAdapter) list.getAdapter();
        row(list, 2).findViewById(R.id.wordTV).performLongClick();
        row(list, 3).findViewById(R.id.iconCheck).performClick();
        // Waiting for the action-mode bar ensures the long press has started action mode before
        // the selection count is read.
        TestSession.idleUntil(() -> activity.findViewById(R.id.action_mode_bar).isShown());
        assertEquals(2, adapter.getSelectedCount());
        View decor = activity.getWindow().getDecorView();
        // Back is sent to the decor view as a down and up pair, the way a hardware key arrives, so
        // the open action mode can handle it.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSession.idleUntil(() -> !activity.findViewById(R.id.action_mode_bar).isShown());
        assertEquals(0, adapter.getSelectedCount());
        assertEquals(10, adapter.getItemCount());
        // Selected again and deleted, they leave the list, and the next sync deletes them on the server.
        row(list, 0).findViewById(R.id.wordTV).performLongClick();
        row(list, 1).findViewById(R.id.wordTV).performLongClick();
        TestSession.idleUntil(() -> activity.findViewById(R.id.action_mode_bar).isShown());
        activity.findViewById(R.id.action_delete).performClick();
        // Reaching eight items shows the adapter was refreshed after the deletion; action mode has
        // also closed and cleared the selection.
        TestSession.idleUntil(() -> adapter.getItemCount() == 8);
        assertFalse(activity.findViewById(R.id.action_mode_bar).isShown());
        assertEquals(0, adapter.getSelectedCount());
        // Runs the upload part of sync directly and blocks on it, so the local deletions reach the
        // server before it is read back.
        TestSession.await(TestSession.sync().syncUpAndUnknownDictionaries());
        List<String> onServer = new ArrayList<>();
        for (Card card : TestSession.serverCards("eng-deu-basic")) {
            onServer.add(card.getId());
        }
        assertEquals(8, onServer.size());
        assertFalse(onServer.contains("eng-deu-basic-01") || onServer.contains("eng-deu-basic-02"));

        NavigationView drawer = activity.findViewById(R.id.navView);
        // performIdentifierAction fires the drawer item as if it were tapped, which starts
        // SelectDatabaseActivity with the current dictionary id.
        drawer.getMenu().performIdentifierAction(R.id.nav_select_db, 0);
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDatabaseActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("eng-deu-basic", select.getStringExtra("extra_dictionary_id"));
        // The dictionary chosen there is listed on return.
        String active = TestSession.database().getDictionaryTable().findByType(Dictionary.getTYPE_ACTIVE_DICTIONARY()).getId();
        // Pausing before receiveResult and resuming afterwards mirrors returning from another
        // screen. The activity is handed the local active dictionary's id as the choice, and it
        // must reload for it: the list empties and the title changes.
        controller.pause();
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("extra_dictionary_id", active));
        controller.resume();
        TestSession.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Active Database", activity.getTitle().toString());

        activity.findViewById(R.id.fab).performClick();
        assertEquals(AddCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
