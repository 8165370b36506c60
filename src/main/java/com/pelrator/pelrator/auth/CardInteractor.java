/*
 * Wraps CardDao calls for adding, counting, reading, updating, archiving, restoring and deleting
 * cards. The mutating methods stamp timestamps or flags on the passed Card at call time, before
 * anything subscribes. Most returned Completables and Singles run on subscribeScheduler and
 * deliver on observeScheduler, while getSortedCards, getCardsPage, searchCards and saveCards
 * return with no scheduler attached. countCards and replaceCards run synchronously on the caller's
 * thread. markCardDeleted is the only path that also stores a sync timestamp in AppPreferences.
 */
package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.List;

import kotlin.Unit;

public class CardInteractor {

    private final CardDao cardDao;
    private AppPreferences preferences;
    private final Scheduler observeScheduler;
    private final Scheduler subscribeScheduler;

    public CardInteractor(CardDao cardDao,
                          CardRemoteSource cardQuery,
                          DictionaryDao dictionaryDao,
                          AppPreferences preferences,
                          Scheduler observeScheduler,
                          Scheduler subscribeScheduler) {
        this.cardDao = cardDao;
        this.preferences = preferences;
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
    }

    /**
     * Deferred through fromCallable, so the clock is read only when the chain reaches this step,
     * after the preceding DAO call has completed; the returned Unit is discarded by the
     * Completable.
     */
    private io.reactivex.Completable recordSyncTime() {
        return io.reactivex.Completable.fromCallable(() -> {
            preferences.setLastSyncTimestamp(System.currentTimeMillis());
            return Unit.INSTANCE;
        });
    }

    public long countCards() {
        return cardDao.countActiveCards();
    }

    /**
     * Sets only createdAt; updatedAt is left as the card already holds it.
     */
    public io.reactivex.Completable insertCard(Card card) {
        card.setCreatedAt(System.currentTimeMillis());
        return cardDao.addNewCardAsync(card)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    public Single<Long> countCardsInDictionary(Dictionary dictionary) {
        return cardDao.countCards(dictionary.getId(), dictionary.getDictionaryType())
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    public Single<Card> getCardById(String cardId) {
        return cardDao.observeCardById(cardId)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    public Single<List<Card>> getSortedCards(String dictionaryId, int dictionaryType, CardRemoteSource.CardSortOrder sortOrder) {
        return cardDao.observeCardsByDictionary(dictionaryId, dictionaryType, sortOrder);
    }


    public Single<List<Card>> getCardsPage(String dictionaryId, int dictionaryType, CardRemoteSource.CardSortOrder sortOrder, int amountToSkip, int amountToTake) {
        return cardDao.observeCardsPage(dictionaryId, dictionaryType, sortOrder, amountToTake, amountToSkip);
    }

    public Single<List<Card>> searchCards(String dictionaryId, int dictionaryType, String query, CardRemoteSource.CardSortOrder sortOrder) {
        return cardDao.observeSearchCards(dictionaryId, dictionaryType, query, sortOrder);
    }

    public void replaceCards(List<Card> cards) {
        cardDao.addCards(cards);
    }

    public io.reactivex.Completable markCardDeleted(Card card) {
        // updatedAt is set on the in-memory card only, because the DAO call receives just the id.
        card.setUpdatedAt(System.currentTimeMillis());
        // andThen runs recordSyncTime only if the delete mark completes, so a failed mark leaves
        // the last sync timestamp unchanged.
        return cardDao.markCardDeleted(card.getId())
                .andThen(recordSyncTime())
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * The update runs on subscription, on whatever thread subscribes, because no scheduler is
     * applied; the true result is ignored by the Completable.
     */
    public io.reactivex.Completable saveCards(List<Card> cards) {
        return io.reactivex.Completable.fromCallable(() -> {
            cardDao.updateCards(cards);
            return true;
        });
    }

    /**
     * Marks the card inactive, studied and unsynced, then replaces its stored row. A delete
     * followed by an insert, rather than an update, writes every field of the mutated object. If
     * the delete fails, andThen skips the insert.
     */
    public io.reactivex.Completable archiveCard(Card card) {
        card.setActive(false);
        card.setStudied(true);
        card.setSynced(false);
        card.setUpdatedAt(System.currentTimeMillis());

        return cardDao.deleteCardByIdAsync(card.getId()).andThen(
                cardDao.insertCardAsync(card)
        )
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * Writes only the press counter and press date for the card's id, so updatedAt and the sync
     * flag stay untouched.
     */
    public io.reactivex.Completable updatePressCount(Card card) {
        return cardDao.updatePressStatsAsync(card.getId(), card.getTodayPressAmount(), card.getPressDate())
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    public io.reactivex.Completable updateCard(Card card) {
        card.setUpdatedAt(System.currentTimeMillis());
        return cardDao.updateCardAsync(card)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * Mirror of archiveCard with active true and studied false, using the same delete-then-insert
     * replacement of the row.
     */
    public io.reactivex.Completable restoreCard(Card card) {
        card.setActive(true);
        card.setStudied(false);
        card.setSynced(false);
        card.setUpdatedAt(System.currentTimeMillis());
        return cardDao.deleteCardByIdAsync(card.getId()).andThen(
                cardDao.insertCardAsync(card)
        )
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }
}
