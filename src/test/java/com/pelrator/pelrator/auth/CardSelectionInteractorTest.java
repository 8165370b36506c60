/*
 * Checks the card list the selection interactor builds for the eng-deu-basic dictionary as an
 * account's state changes. Each test signs in a fresh account and changes one kind of state: an
 * added card, a stored last card and cycle position, or today's press count on a card. It then
 * calls session() again and compares the words, in order, with the expected row. The expected
 * lists follow from the seeded dictionary contents and from the order in which the interactor
 * returns cards.
 */
package com.pelrator.pelrator.auth;

import static org.junit.Assert.assertEquals;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The daily auto-learning selection as the app's CardSelectionInteractor builds it. */
@RunWith(AppTestRunner.class)
public class CardSelectionInteractorTest {
    private static final String BASIC = "eng-deu-basic";

    /**
     * Runs one selection to completion. It looks up the dictionary by id and subscribes a
     * TestObserver. It lets the app's work run until the stream emits or fails, turns a failure
     * into a test failure, and maps the first emitted list to its words, keeping their order.
     */
    private static List<String> session() {
        Dictionary basic = TestSession.database().getDictionaryTable().findById(BASIC);
        TestObserver<List<Card>> result = TestSession.selection().getCardsForDictionary(basic.getId(), basic.getDictionaryType()).test();
        // Waiting on the sum of both counts stops the wait on an error as well as on a value, so a
        // failing selection is reported by the next line instead of never ending the loop.
        TestSession.idleUntil(() -> result.valueCount() + result.errorCount() > 0);
        result.assertNoErrors();
        List<String> words = new ArrayList<>();
        for (Card card : result.values().get(0)) {
            words.add(card.getWord());
        }
        return words;
    }

    @Test
    public void theFirstRowTakesAnActiveCardThenTheDictionarysOwn() {
        TestSession.signIn("selection.row@example.com");
        // With no card of its own, the account's first row is three cards from the dictionary.
        assertEquals(Arrays.asList("der Hund", "die Katze", "das Haus"), session());

        TestSession.addCard("der Apfel", "apple");
        // The row still has three slots after one card is added: the new card takes the first
        // slot, the dictionary's cards move down one, and das Haus drops out.
        assertEquals(Arrays.asList("der Apfel", "der Hund", "die Katze"), session());
    }

    @Test
    public void theSessionGoesOnAfterTheLastCardsShown() {
        TestSession.signIn("selection.resume@example.com");
        CardDao cards = TestSession.database().getCardTable();
        AppPreferences preferences = TestSession.preferences();
        // With card 02 stored as the last card shown, the row begins with the card after it, das
        // Haus.
        preferences.setLastCardIdSelected(cards.getCardById("eng-deu-basic-02").getRowId());
        // Position 3 opens the second row: five slots.
        preferences.setLastCyclePosition(3);
        assertEquals(Arrays.asList("das Haus", "das Wasser", "das Brot", "der Tag", "die Nacht"), session());
    }

    @Test
    public void aCardPressedThreeTimesTodayLeavesTheSession() {
        TestSession.signIn("selection.presses@example.com");
        CardInteractor store = TestSession.cards();
        Card dog = TestSession.database().getCardTable().getCardById("eng-deu-basic-01");
        for (int press = 1; press <= 3; press++) {
            assertEquals("der Hund", session().get(0));
            // As the auto-learning card counts a press.
            dog.addTodayPressAmount();
            // Stores the raised count. The loop checks that der Hund is still first before each
            // press, so the card stays through two presses and the final assertion shows it gone
            // after the third.
            TestSession.await(store.updatePressCount(dog));
        }
        assertEquals(3, TestSession.database().getCardTable().getCardById(dog.getId()).getTodayPressAmount());
        // With der Hund left out, the next three dictionary cards fill the three-slot row.
        assertEquals(Arrays.asList("die Katze", "das Haus", "das Wasser"), session());
    }
}
