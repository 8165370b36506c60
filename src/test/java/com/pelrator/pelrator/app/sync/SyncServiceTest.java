/*
 * Drives SyncService's sync action with io work on a TestScheduler, so time moves only when the
 * test advances it. The test checks that a wake lock is held once the command starts. It then
 * checks that a locally added card is uploaded at the three-minute mark and not earlier, and that
 * a card added later goes up on the next three-minute tick.
 */
package com.pelrator.pelrator.app.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.domain.model.Card;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(AppTestRunner.class)
public class SyncServiceTest {
    /**
     * Matches by id only; the word is not compared.
     */
    private static boolean onServer(Card card) {
        for (Card stored : TestSession.serverCards(card.getDictionaryId())) {
            if (stored.getId().equals(card.getId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void syncActionUploadsEveryThreeMinutesUnderAWakeLock() {
        TestSession.signIn("periodic@example.com");
        CardDao cards = TestSession.database().getCardTable();
        Card first = TestSession.addCard("der Baum", "tree");

        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            Intent sync = new Intent(TestSession.app(), SyncService.class).setAction("sync");
            // The service is created and given one start command with no flags and start id 1.
            Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

            // At two minutes nothing has run yet, so the card is still newly added.
            io.advanceTimeBy(2, TimeUnit.MINUTES);
            assertTrue(cards.getCardById(first.getId()).isNewlyAdded());
            // The third minute reaches the first period and the upload clears the flag.
            io.advanceTimeBy(1, TimeUnit.MINUTES);
            assertFalse(cards.getCardById(first.getId()).isNewlyAdded());

            Card second = new Card("der Weg", "way", "", first.getDictionaryId());
            cards.addNewCardAsync(second).blockingAwait();
            // Three more minutes, six in all, reach the next period and upload the second card.
            io.advanceTimeBy(3, TimeUnit.MINUTES);
            assertFalse(cards.getCardById(second.getId()).isNewlyAdded());
            assertTrue(onServer(first) && onServer(second));
        } finally {
            // Clearing the handler restores the normal io scheduler for later tests.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
