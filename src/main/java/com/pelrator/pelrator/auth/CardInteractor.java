package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.util.AppPreferences;

import i.b.t;
import i.b.u;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Wraps CardDao. Timestamps and flags are written onto the Card passed in before the DAO call, so
 * the caller's object changes even if the write fails.
 */
public class CardInteractor {

    private final CardDao cardDao;
    private AppPreferences preferences;
    private final t observeScheduler;
    private final t subscribeScheduler;

    public CardInteractor(CardDao cardDao,
                          CardRemoteSource cardQuery,
                          DictionaryDao dictionaryDao,
                          AppPreferences preferences,
                          t observeScheduler,
                          t subscribeScheduler) {
        this.cardDao = cardDao;
        this.preferences = preferences;
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
    }

    /**
     * The time is read inside the Callable, so it records when the Callable runs, not when this
     * method is called.
     */
    private i.b.b recordSyncTime() {
        return i.b.b.a((Callable<Object>) () -> {
            preferences.setLastSyncTimestamp(System.currentTimeMillis());
            return Unit.INSTANCE;
        });
    }

    public long countCards() {
        return cardDao.countActiveCards();
    }

    public i.b.b insertCard(Card card) {
        card.setCreatedAt(System.currentTimeMillis());
        return cardDao.addNewCardAsync(card)
                .b(subscribeScheduler)
                .a(observeScheduler);
    }

    public u<Long> countCardsInDictionary(Dictionary dictionary) {
        return cardDao.countCards(dictionary.getId(), dictionary.getDictionaryType())
                .b(subscribeScheduler)
                .a(observeScheduler);
    }

    public u<Card> getCardById(String cardId) {
        return cardDao.observeCardById(cardId)
                .b(subscribeScheduler)
                .a(observeScheduler);
    }

    /**
     * These three reads add no schedulers. getCardsForDictionary applies its schedulers to the
     * chain it builds.
     */
    public u<List<Card>> getSortedCards(String dictionaryId, int dictionaryType, CardRemoteSource.CardSortOrder sortOrder) {
        return cardDao.observeCardsByDictionary(dictionaryId, dictionaryType, sortOrder);
    }


    public u<List<Card>> getCardsPage(String dictionaryId, int dictionaryType, CardRemoteSource.CardSortOrder sortOrder, int amountToSkip, int amountToTake) {
        return cardDao.observeCardsPage(dictionaryId, dictionaryType, sortOrder, amountToSkip, amountToTake);
    }

    public u<List<Card>> searchCards(String dictionaryId, int dictionaryType, String query, CardRemoteSource.CardSortOrder sortOrder) {
        return cardDao.observeSearchCards(dictionaryId, dictionaryType, query, sortOrder);
    }

    public void replaceCards(List<Card> cards) {
        cardDao.addCards(cards);
    }

    /**
     * Only the id reaches the DAO. The updatedAt set here stays on the in-memory card.
     */
    public i.b.b markCardDeleted(Card card) {
        card.setUpdatedAt(System.currentTimeMillis());
        return cardDao.markCardDeleted(card.getId())
                .a(recordSyncTime())
                .b(subscribeScheduler)
                .a(observeScheduler);
    }

    /**
     * Unlike the other writes, this chain gets neither subscribeScheduler nor observeScheduler.
     */
    public i.b.b saveCards(List<Card> cards) {
        return i.b.b.a((Callable<Object>) () -> {
            cardDao.updateCards(cards);
            return true;
        });
    }

    /**
     * Sets studied, clears active and marks the card unsynced. It then deletes and inserts under
     * the same id instead of updating in place; restoreCard does the same with the flags reversed.
     */
    public i.b.b archiveCard(Card card) {
        card.setActive(false);
        card.setStudied(true);
        card.setSynced(false);
        card.setUpdatedAt(System.currentTimeMillis());

        return cardDao.deleteCardByIdAsync(card.getId()).a(
                cardDao.insertCardAsync(card)
        )
                .b(subscribeScheduler)
                .a(observeScheduler);
    }

    public i.b.b updatePressCount(Card card) {
        return cardDao.updatePressStatsAsync(card.getId(), card.getTodayPressAmount(), card.getPressDate())
                .b(subscribeScheduler)
                .a(observeScheduler);
    }

    public i.b.b updateCard(Card card) {
        card.setUpdatedAt(System.currentTimeMillis());
        return cardDao.updateCardAsync(card)
                .b(subscribeScheduler)
                .a(observeScheduler);
    }

    public i.b.b restoreCard(Card card) {
        card.setActive(true);
        card.setStudied(false);
        card.setSynced(false);
        card.setUpdatedAt(System.currentTimeMillis());
        return cardDao.deleteCardByIdAsync(card.getId()).a(
                cardDao.insertCardAsync(card)
        )
                .b(subscribeScheduler)
                .a(observeScheduler);
    }
}
