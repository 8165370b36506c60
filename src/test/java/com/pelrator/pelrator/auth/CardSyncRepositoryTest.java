/*
 * Drives card sync in both directions against the server that TestSession exposes. signIn creates
 * the account and caches the card table and the account's active and studied dictionaries, which
 * the later checks read. One test makes one local change of each kind through CardInteractor,
 * syncs up, and checks both the local flags and the server's lists. Another writes changes
 * straight to the server as a second client and checks that they arrive locally with the next
 * upload. A third drives SyncLockInteractor on its own, checking the order in which the two locks
 * are granted when both are asked for together.
 */
package com.pelrator.pelrator.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.CardAction;
import com.pelrator.pelrator.data.net.CardApi;
import com.pelrator.pelrator.data.net.SyncLockInteractor;
import com.pelrator.pelrator.data.net.SyncUpCardsRequest;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Local card changes to sync-up actions, and the server's answer back to local cards. */
@RunWith(AppTestRunner.class)
public class CardSyncRepositoryTest {
    private static final String BASIC = "eng-deu-basic";
    /**
     * Set by signIn, so it is null until a test has signed in; the same holds for the two
     * dictionaries below.
     */
    private CardDao dao;
    private Dictionary active;
    private Dictionary studied;

    @Before
    public void setUp() {
        // The device clock reads the wall-clock time, which the server compares changes by.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
    }

    private void signIn(String email) {
        TestSession.signIn(email);
        dao = TestSession.database().getCardTable();
        active = TestSession.database().getDictionaryTable().findByType(Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY());
        studied = TestSession.database().getDictionaryTable().findByType(Dictionary.Companion.getTYPE_STUDIED_DICTIONARY());
    }

    private static List<String> words(List<Card> cards) {
        List<String> words = new ArrayList<>();
        for (Card card : cards) {
            words.add(card.getWord());
        }
        return words;
    }

    private static List<String> serverWords(String dictionaryId) {
        return words(TestSession.serverCards(dictionaryId));
    }

    private List<String> localWords(Dictionary dictionary) {
        // blockingGet reads the dictionary's current card list once, so it shows only what the
        // sync has already written.
        return words(dao.observeCardsByDictionary(dictionary.getId(), dictionary.getDictionaryType(), null).blockingGet());
    }

    @Test
    public void localChangesOfEachKindReachTheServerAndAreMarkedSynced() {
        signIn("sync.up@example.com");
        CardInteractor store = TestSession.cards();
        Card created = TestSession.addCard("der Apfel", "apple");
        Card edited = dao.getCardById(BASIC + "-01");
        // The word and the changed flag are both set before updateCard; the isChanged check after
        // the sync expects the flag to have been cleared.
        edited.setWord("der Hund (m)");
        edited.setChanged(true);
        TestSession.await(store.updateCard(edited));
        TestSession.await(store.archiveCard(dao.getCardById(BASIC + "-02")));
        TestSession.await(store.restoreCard(dao.getCardById(BASIC + "-03")));
        TestSession.await(store.markCardDeleted(dao.getCardById(BASIC + "-04")));

        // One sync-up sends every pending action. Afterwards no card carries a pending flag, the
        // deleted card 04 is gone from the table, and the newly-added and changed queries are both
        // empty.
        TestSession.await(TestSession.sync().syncUpAndUnknownDictionaries());

        assertFalse(dao.getCardById(created.getId()).isNewlyAdded());
        assertFalse(dao.getCardById(edited.getId()).isChanged());
        assertTrue(dao.getCardById(BASIC + "-02").isSynced());
        assertTrue(dao.getCardById(BASIC + "-03").isSynced());
        assertNull(dao.getCardById(BASIC + "-04"));
        assertTrue(dao.observeNewlyAddedCards().blockingGet().isEmpty());
        assertTrue(dao.observeChangedCards().blockingGet().isEmpty());

        // The archived card 02, die Katze, is now in studied. The restored card 03, das Haus, is
        // in active next to the new card. The words are sorted because the check does not rely on
        // the order the server returns.
        assertEquals(Arrays.asList("das Haus", "der Apfel"), sorted(serverWords(active.getId())));
        assertEquals(Arrays.asList("die Katze"), serverWords(studied.getId()));
        List<String> basic = serverWords(BASIC);
        assertTrue(basic.contains("der Hund (m)"));
        // The archived, restored and deleted cards no longer appear in the basic dictionary on the
        // server; only the edited card stays there, under its new word.
        assertFalse(basic.contains("die Katze") || basic.contains("das Haus") || basic.contains("das Wasser"));
    }

    private static List<String> sorted(List<String> words) {
        // sort(null) uses the natural String order and sorts in place, so the list passed in is
        // itself changed and returned.
        words.sort(null);
        return words;
    }

    @Test
    public void changesFromAnotherDeviceComeBackWithTheNextUpload() {
        signIn("sync.down@example.com");
        // The actions are stamped 60,000 ms after the current time, so they are later than any
        // change the device records during the test.
        long later = new Date().getTime() + 60_000;
        // A second Retrofit client built on the same preferences. It sends the same stored token,
        // so it acts as the same account from another device.
        CardApi otherDevice = new ApiConnection(TestSession.preferences()).getRetrofit().create(CardApi.class);
        otherDevice.syncUp(new SyncUpCardsRequest(0, Arrays.asList(
                new CardAction("other-1", active.getId(), "der Zug", "train", null, null, "", later, "create"),
                new CardAction(BASIC + "-05", BASIC, "das Brot (n)", "bread", null, null, "", later, "update"),
                new CardAction(BASIC + "-06", BASIC, "der Tag", "day", null, null, "", later, "moveToStudied"),
                new CardAction(BASIC + "-07", BASIC, null, null, null, null, null, later, "delete")))).blockingGet();

        // One local change gives the sync-up something to send; the server's answer carries the
        // other client's four changes, which the following lines find locally.
        TestSession.addCard("der Apfel", "apple");
        TestSession.await(TestSession.sync().syncUpAndUnknownDictionaries());

        assertTrue(localWords(active).contains("der Zug"));
        assertEquals("das Brot (n)", dao.getCardById(BASIC + "-05").getWord());
        // Only der Tag is in the studied dictionary, moved there by the other client's
        // moveToStudied action.
        assertEquals(Arrays.asList("der Tag"), localWords(studied));
        assertNull(dao.getCardById(BASIC + "-07"));
    }

    @Test
    public void aSyncUpStartingAsCardsTakeTheirLockGoesFirstAndDoesNotHang() {
        // A fresh lock object on its own; this test needs no account.
        SyncLockInteractor lock = new SyncLockInteractor();
        List<TestObserver<Void>> syncUp = new ArrayList<>();
        // The sync-up starts after the cards mark their lock and before they look at the sync-up's.
        lock.getGetOrCreateCardsLockSubject().filter(taken -> taken).take(1)
                .subscribe(taken -> syncUp.add(lock.acquireSyncUpLock().test()));
        // The subscription above reacts inside this call. As soon as the cards side marks its lock
        // as taken, the sync-up asks for its own lock, before the cards side has looked at it.
        TestObserver<Void> cards = lock.acquireGetOrCreateCardsLock().test();
        // The sync-up lock is granted at once.
        syncUp.get(0).assertComplete();
        // The cards request stays waiting while the sync-up holds its lock.
        cards.assertNotComplete();
        lock.releaseSyncUpLock();
        // Releasing the sync-up lock completes the waiting cards request, so the request that
        // started first does not hang.
        cards.assertComplete();
    }
}
