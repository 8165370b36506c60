/*
 * Exercises the local card store through CardInteractor and CardDao against the signed-in user's
 * database. signIn() loads the store, the DAO and three dictionaries: the active and studied ones
 * found by type, and "eng-deu-basic" found by id. words() lists a dictionary's cards in a given
 * order, and count() waits for the asynchronous count. The tests check adding, editing and
 * deleting cards, moving them between dictionaries, and each sort order.
 */
package com.pelrator.pelrator.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.remote.CardRemoteSource.CardSortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules of the local card store, through CardInteractor as the card screens call it. */
@RunWith(AppTestRunner.class)
public class CardInteractorTest {
    private CardInteractor store;
    private CardDao dao;
    private Dictionary active;
    private Dictionary studied;
    private Dictionary basic;

    /**
     * Every test calls this first; the fields stay null until it has run.
     */
    private void signIn(String email) {
        TestSession.signIn(email);
        store = TestSession.cards();
        dao = TestSession.database().getCardTable();
        active = TestSession.database().getDictionaryTable().findByType(Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY());
        studied = TestSession.database().getDictionaryTable().findByType(Dictionary.Companion.getTYPE_STUDIED_DICTIONARY());
        basic = TestSession.database().getDictionaryTable().findById("eng-deu-basic");
    }

    /**
     * A null order is passed through as is; the tests use it where only which words are listed
     * matters.
     */
    private List<String> words(Dictionary dictionary, CardSortOrder order) {
        List<String> words = new ArrayList<>();
        for (Card card : store.getSortedCards(dictionary.getId(), dictionary.getDictionaryType(), order).blockingGet()) {
            words.add(card.getWord());
        }
        return words;
    }

    private long count(Dictionary dictionary) {
        // The count arrives in a subscriber, so it is held in a one-element array the lambda can
        // write to, and polled until it is no longer null.
        Long[] count = new Long[1];
        store.countCardsInDictionary(dictionary).subscribe(value -> count[0] = value);
        TestSession.idleUntil(() -> count[0] != null);
        return count[0];
    }

    private static List<String> ids(List<Card> cards) {
        List<String> ids = new ArrayList<>();
        for (Card card : cards) {
            ids.add(card.getId());
        }
        return ids;
    }

    @Test
    public void addedEditedAndDeletedCardsAreListedCountedAndMarkedForSync() {
        signIn("store.marks@example.com");
        Card card = TestSession.addCard("der Apfel", "apple");
        assertEquals(Collections.singletonList("der Apfel"), words(active, null));
        assertEquals(1, count(active));
        // A created time above 0 shows the card was stamped when stored, and it is listed among
        // the newly added cards awaiting sync.
        assertTrue(dao.getCardById(card.getId()).getCreatedAt() > 0);
        assertEquals(Collections.singletonList(card.getId()), ids(dao.observeNewlyAddedCards().blockingGet()));

        // Edited as the add-card screen saves a change.
        card.setWord("der rote Apfel");
        // The caller sets the changed flag before updateCard; with it, the card is listed among
        // the changed cards.
        card.setChanged(true);
        TestSession.await(store.updateCard(card));
        assertEquals(Collections.singletonList("der rote Apfel"), words(active, null));
        assertEquals(Collections.singletonList(card.getId()), ids(dao.observeChangedCards().blockingGet()));

        // Deleted: the row stays, marked for the next sync, but no list or count shows it.
        TestSession.await(store.markCardDeleted(card));
        assertEquals(Collections.emptyList(), words(active, null));
        assertEquals(0, count(active));
        assertEquals(Collections.singletonList(card.getId()), ids(dao.observeDeletedCards().blockingGet()));
    }

    @Test
    public void cardsMoveBetweenTheirDictionaryStudiedAndActive() {
        signIn("store.moves@example.com");
        Card dog = dao.getCardById("eng-deu-basic-01");
        // The basic dictionary starts with 10 cards, "eng-deu-basic-01" among them.
        assertEquals(10, count(basic));

        // Archiving takes the card out of its dictionary's list and count, puts it into the
        // studied one, and marks it as a studied card not yet synced.
        TestSession.await(store.archiveCard(dog));
        assertEquals(9, count(basic));
        // A page of a plain dictionary holds the cards its count holds.
        assertEquals(9, store.getCardsPage(basic.getId(), basic.getDictionaryType(), null, 0, 10).blockingGet().size());
        assertFalse(words(basic, null).contains(dog.getWord()));
        assertEquals(Collections.singletonList(dog.getWord()), words(studied, null));
        assertEquals(1, count(studied));
        assertEquals(Collections.singletonList(dog.getId()), ids(dao.observeNotSyncedStudiedCards().blockingGet()));

        // Restoring sends the card to the active dictionary, not back to basic, whose count stays
        // at 9.
        TestSession.await(store.restoreCard(dog));
        assertEquals(Collections.emptyList(), words(studied, null));
        assertEquals(Collections.singletonList(dog.getWord()), words(active, null));
        assertEquals(1, count(active));
        assertEquals(9, count(basic));
        assertEquals(Collections.singletonList(dog.getId()), ids(dao.observeNotSyncedActiveCards().blockingGet()));

        // New flags for a stored card, as a sync sets them, replace the stored ones.
        TestSession.await(dao.updateCardFlagsAsync(dog, false, true));
        assertEquals(Collections.singletonList(dog.getWord()), words(studied, null));
        assertEquals(0, count(active));
    }

    @Test
    public void sortingOrdersTheDictionaryCards() {
        signIn("store.sorting@example.com");
        List<String> stored = words(basic, CardSortOrder.POPULARITY_ASC);
        assertEquals(10, stored.size());
        assertEquals("der Hund", stored.get(0));
        // A page skips, then takes, as many cards as asked: skip 3, take 4.
        List<String> page = new ArrayList<>();
        for (Card card : store.getCardsPage(basic.getId(), basic.getDictionaryType(), CardSortOrder.POPULARITY_ASC, 3, 4).blockingGet()) {
            page.add(card.getWord());
        }
        // Of the 10 cards, skipping 3 and taking 4 gives positions 3 to 6 of the full order, which
        // is what subList(3, 7) returns.
        assertEquals(stored.subList(3, 7), page);

        List<String> reversed = new ArrayList<>(stored);
        Collections.reverse(reversed);
        assertEquals(reversed, words(basic, CardSortOrder.POPULARITY_DESC));

        List<String> alphabetical = new ArrayList<>(stored);
        // A to Z is compared with a case-insensitive sort of the same words, and Z to A with its
        // reverse.
        alphabetical.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(alphabetical, words(basic, CardSortOrder.A_TO_Z));
        Collections.reverse(alphabetical);
        assertEquals(alphabetical, words(basic, CardSortOrder.Z_TO_A));

        // A random order can't be compared directly, so the result is sorted case-insensitively,
        // reversed and matched against the Z-to-A list, which checks that it holds the same 10
        // words.
        List<String> shuffled = words(basic, CardSortOrder.RANDOM);
        shuffled.sort(String.CASE_INSENSITIVE_ORDER);
        Collections.reverse(shuffled);
        assertEquals(alphabetical, shuffled);
    }
}
