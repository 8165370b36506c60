/*
 * Keeps local cards and dictionaries in step with the server using RxJava chains. An upload pass
 * takes the sync-up lock, zips five DAO queries into one request of card actions ordered by
 * updatedAt, and sends it only when it has actions. After the server accepts it, local markers are
 * cleared and the server's created, deleted, active and studied cards are written back. Dictionary
 * passes fetch and store dictionaries under one lock, then fetch cards for each dictionary under
 * another. The public entry points run the upload before any dictionary pass, and most local write
 * steps log their errors and complete instead of failing.
 */
package com.pelrator.pelrator.auth

import com.pelrator.pelrator.remote.CardRemoteSource
import com.pelrator.pelrator.remote.DictionaryService
import com.pelrator.pelrator.data.db.CardDao
import com.pelrator.pelrator.data.db.DictionaryDao
import com.pelrator.pelrator.data.net.ActiveCardResponse
import com.pelrator.pelrator.data.net.CardAction
import com.pelrator.pelrator.data.net.CreatedCardResponse
import com.pelrator.pelrator.data.net.DeletedCardResponse
import com.pelrator.pelrator.data.net.StudiedCardResponse
import com.pelrator.pelrator.data.net.SyncLockInteractor
import com.pelrator.pelrator.data.net.SyncUpCardsRequest
import com.pelrator.pelrator.domain.model.Card
import com.pelrator.pelrator.domain.model.Dictionary
import com.pelrator.pelrator.mapper.CardMapper
import com.pelrator.pelrator.util.AppPreferences
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function5
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Holds the card and dictionary DAOs, the two remote sources, the preferences that carry the
 * language ids and lastSyncTimestamp, and the interactor for the sync-up, dictionaries and cards
 * locks.
 */
class CardSyncRepository(private val cardRepository: CardDao,
                         private val cardsApi: CardRemoteSource,
                         private val languagesService: LanguageRepository,
                         private val diskDictionaryRepository: DictionaryDao,
                         private val dictionariesApi: DictionaryService,
                         private val syncPreferences: AppPreferences,
                         private val syncLockInteractor: SyncLockInteractor) {
    companion object {
        /**
         * Rebuilds the list by streaming its elements into a new list, keeping their order;
         * syncUpAndDictionaries uses it.
         */
        private object DictionaryListMapper : Function<List<Dictionary>, Single<List<Dictionary>>> {
            override fun apply(t: List<Dictionary>): Single<List<Dictionary>> {
                return Flowable.fromIterable(t).toList()
            }
        }

        /**
         * A request with no actions is dropped here, so the upload, the local marking and the
         * timestamp update are all skipped, while doFinally still releases the lock.
         */
        private object HasCardsPredicate : Predicate<SyncUpCardsRequest> {
            override fun test(t: SyncUpCardsRequest): Boolean {
                return !t.cards.isEmpty()
            }
        }

        /**
         * Each handler below only logs; it is paired with onErrorComplete, so one failed local
         * step does not stop the steps chained after it.
         */
        private object DeleteMarkedErrorHandler : Consumer<Throwable> {
            override
            fun accept(t: Throwable) {
                Timber.e(t, "Could not delete cards that were mark for deletion after sync")
            }
        }

        private object MovedCardsErrorHandler : Consumer<Throwable> {
            override
            fun accept(t: Throwable) {
                Timber.e(t, "Could not mark cards as not newly added after sync")
            }
        }

        private object NewCardsErrorHandler : Consumer<Throwable> {
            override
            fun accept(t: Throwable) {
                Timber.e(t, "Could not mark cards as not newly added after sync")
            }
        }

        private object ChangedCardsErrorHandler : Consumer<Throwable> {
            override
            fun accept(t: Throwable) {
                Timber.e(t, "Could not mark cards as not changed after sync")
            }
        }

        private object ReplacedCardsErrorHandler : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                Timber.e(t, "Could not replace new cards from sync")
            }
        }

        private object ActiveCardsErrorHandler : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                Timber.e(t, "Could not save active cards from sync")
            }
        }

        private object StudiedCardsErrorHandler : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                Timber.e(t, "Could not save studied cards from sync")
            }
        }

        private object DeletedCardsErrorHandler : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                Timber.e(t, "Could not delete cards from sync")
            }
        }

        private object CreatedCardIdMapper : Function<Card, String> {
            override fun apply(t: Card): String {
                return t.id
            }
        }

        private object CardIdMapper : Function<Card, String> {
            override fun apply(t: Card): String {
                return t.id
            }
        }

        /**
         * A null action id throws inside map, which ends markChangedCards early through its logged
         * and swallowed error, leaving the remaining cards unmarked.
         */
        private object ActionIdMapper : Function<CardAction, String> {
            override fun apply(t: CardAction): String {
                return t.id!!
            }
        }
    }

    // Uploads the local card changes, then applies the server's response to the local cards
    private fun syncByLastSyncTimestamp(): Completable {
        // andThen subscribes to the DAO queries only after the lock completes, and doFinally
        // releases it on completion, error or disposal alike.
        return syncLockInteractor.acquireSyncUpLock()
                .andThen(buildSyncUpRequest())
                .filter(HasCardsPredicate)
                .flatMapCompletable { request: SyncUpCardsRequest ->
                    cardsApi.syncUp(request)
                            .retry(2)
                            .flatMap {
                                // Local markers are cleared only after the server accepted the
                                // upload. markChangedCards receives every action in the request,
                                // so all uploaded cards are marked unchanged.
                                deleteMarkedCards(request)
                                        .andThen(markCreatedCards(request))
                                        .andThen(markChangedCards(request.cards))
                                        .andThen(markMovedCards(request))
                                        .toSingleDefault(it)
                            }
                            .flatMapCompletable {
                                // Missing response lists become empty lists, so each save step
                                // runs and simply does nothing for them.
                                saveCreatedCards(it.createdCards ?: emptyList())
                                        .andThen(deleteCards(it.deletedCards ?: emptyList()))
                                        .andThen(saveActiveCards(it.activeCards ?: emptyList()))
                                        .andThen(saveStudiedCards(it.studiedCards ?: emptyList()))
                            }
                            .doOnComplete {
                                // The new timestamp is the largest updatedAt among the uploaded
                                // actions, e.g. actions at 100, 250 and 180 store 250. An empty
                                // request never reaches here.
                                request.cards.maxBy { it.updatedAt }?.apply { syncPreferences.lastSyncTimestamp = updatedAt }
                            }
                }
                .doFinally { syncLockInteractor.releaseSyncUpLock() }
    }

    /**
     * zip waits for all five queries; if any of them errors, the request is not built and the
     * upload pass fails.
     */
    private fun buildSyncUpRequest(): Single<SyncUpCardsRequest> {
        return Single.zip(
                cardRepository.observeDeletedCards(),
                cardRepository.observeNewlyAddedCards(),
                cardRepository.observeNotSyncedStudiedCards(),
                cardRepository.observeChangedCards(),
                cardRepository.observeNotSyncedActiveCards(),
                Function5<List<Card>, List<Card>, List<Card>, List<Card>, List<Card>, SyncUpCardsRequest> { deleted, created, notSyncedStudied, changed, notSyncedActive ->
                    val actions = ArrayList<CardAction>()
                    // The order of these additions only matters for ties: sortedBy is stable, so
                    // actions with equal updatedAt stay in this delete, update, studied, create,
                    // active order.
                    actions.addAll(CardMapper.INSTANCE.toDeleteActions(deleted))
                    actions.addAll(CardMapper.INSTANCE.toUpdateActions(changed))
                    actions.addAll(CardMapper.INSTANCE.toMoveToStudiedActions(notSyncedStudied))
                    actions.addAll(CardMapper.INSTANCE.toCreateActions(created))
                    actions.addAll(CardMapper.INSTANCE.toMoveToActiveActions(notSyncedActive))
                    val sortedActions = actions.sortedBy { it.updatedAt }  // importantly make sure the most recent updates are at the end of the collection
                    // The sorted copy replaces the list's contents, so the request is built from
                    // the ordered actions.
                    actions.clear()
                    actions.addAll(sortedActions)

                    // The request carries the timestamp of the previous successful sync, not the
                    // one this upload will store.
                    SyncUpCardsRequest(syncPreferences.lastSyncTimestamp, actions)
                }
        )
    }

    private fun deleteMarkedCards(request: SyncUpCardsRequest): Completable {
        // fromCallable runs the mapping at subscription time, so a mapping exception becomes a
        // logged, swallowed error instead of a throw.
        return Single.fromCallable { CardMapper.INSTANCE.fromCardActionsTimestamps(request.getDeletedActionCards()) }
                .flatMapCompletable { cardRepository.deleteCardsAsync(it) }
                .doOnError(DeleteMarkedErrorHandler)
                .onErrorComplete()
    }

    private fun markMovedCards(request: SyncUpCardsRequest): Completable {
        // One markCardSynced call per card that was moved to active or studied; the calls run
        // through flatMapCompletable, and the first error stops the rest.
        return Flowable.fromIterable(CardMapper.INSTANCE.fromCardActions(request.getMoveToActiveOrStudiedActionCards()))
                .map(CardIdMapper)
                .flatMapCompletable { cardRepository.markCardSynced(it) }
                .doOnError(MovedCardsErrorHandler)
                .onErrorComplete()
    }

    /**
     * Clears the newly added mark on each card whose create action was uploaded, one DAO call per
     * card id.
     */
    private fun markCreatedCards(request: SyncUpCardsRequest): Completable {
        return Flowable.fromIterable(CardMapper.INSTANCE.fromCardActionsWithInfo(request.getCreatedActionCards()))
                .map(CreatedCardIdMapper)
                .flatMapCompletable { cardRepository.markCardNotNewlyAdded(it) }
                .doOnError(NewCardsErrorHandler)
                .onErrorComplete()
    }

    private fun markChangedCards(changedCards: List<CardAction>): Completable {
        return Flowable.fromIterable(changedCards)
                .map(ActionIdMapper)
                .flatMapCompletable { cardRepository.markCardUnchanged(it) }
                .doOnError(ChangedCardsErrorHandler)
                .onErrorComplete()
    }

    /**
     * The language ids are read from preferences when this method is called, not when the Single
     * is subscribed. Fetch or store errors are not swallowed and reach the caller.
     */
    private fun retrieveDictionaries(): Single<List<Dictionary>> {
        return syncLockInteractor.acquireGetOrCreateDictionariesLock()
                .andThen(dictionariesApi.getDictionaries(
                         syncPreferences.nativeLanguageId,
                         syncPreferences.studyLanguageId))
                .flatMap { dictionaries ->
                    diskDictionaryRepository.addDictionariesAsync(dictionaries)
                            .andThen(Single.just(dictionaries))
                }
                .doFinally { syncLockInteractor.releaseGetOrCreateDictionariesLock() }
    }

    /**
     * The local rows for the created cards are deleted first; then, for each card, its dictionary
     * is looked up and updateCardFlagsAsync is called with flags taken from that dictionary's
     * code.
     */
    private fun saveCreatedCards(newCards: List<CreatedCardResponse>): Completable {
        return Single.fromCallable { CardMapper.INSTANCE.fromCreatedCardResponses(newCards) }
                .flatMapCompletable { cards ->
                    cardRepository.deleteCardsAsync(cards)
                            .andThen(
                                    Flowable.fromIterable(cards)
                                            .flatMapCompletable { card ->
                                                diskDictionaryRepository.findByIdAsync(card.dictionaryId)
                                                        .flatMapCompletable {
                                                            // A dictionary code that matches neither constant
                                                            // gives false for both flags.
                                                            cardRepository.updateCardFlagsAsync(card,
                                                                    it.code == Dictionary.CODE_ACTIVE,
                                                                    it.code == Dictionary.CODE_STUDIED)
                                                        }
                                            })
                }
                .doOnError(ReplacedCardsErrorHandler)
                .onErrorComplete()
    }

    /**
     * The mapped list is emitted once, so all active cards go to a single updateCardsAsync call.
     */
    private fun saveActiveCards(cards: List<ActiveCardResponse>): Completable {
        return Single.fromCallable { CardMapper.INSTANCE.fromActiveCardResponses(cards) }
                .toFlowable()
                .flatMapCompletable { cardRepository.updateCardsAsync(it) }
                .doOnError(ActiveCardsErrorHandler)
                .onErrorComplete()
    }

    private fun saveStudiedCards(studiedCards: List<StudiedCardResponse>): Completable {
        // Same as saveActiveCards: one updateCardsAsync call for the whole mapped list.
        return Flowable.fromCallable { CardMapper.INSTANCE.fromStudiedCardResponses(studiedCards) }
                .flatMapCompletable { cardRepository.updateCardsAsync(it) }
                .doOnError(StudiedCardsErrorHandler)
                .onErrorComplete()
    }

    /**
     * Removes locally the cards the server reports as deleted.
     */
    private fun deleteCards(deletedCards: List<DeletedCardResponse>): Completable {
        return Single.fromCallable { CardMapper.INSTANCE.fromDeletedCardResponses(deletedCards) }
                .flatMapCompletable { cardRepository.deleteCardsAsync(it) }
                .doOnError(DeletedCardsErrorHandler)
                .onErrorComplete()
    }

    /**
     * Cards are fetched for all dictionaries through flatMapCompletable; since each per-dictionary
     * failure is logged and swallowed, one bad dictionary does not block the others. On completion
     * the timestamp becomes the current wall-clock time, even for an empty list.
     */
    private fun syncDictionariesAndUpdateTimestamp(dictionaries: List<Dictionary>): Completable {
        return syncLockInteractor.acquireGetOrCreateCardsLock()
                .andThen(
                        Flowable.fromIterable(dictionaries)
                                .flatMapCompletable { dictionary -> syncCardsForDictionary(dictionary) }
                )
                .doOnComplete { syncPreferences.lastSyncTimestamp = System.currentTimeMillis() }
                .doFinally { syncLockInteractor.releaseGetOrCreateCardsLock() }
    }

    /**
     * Errors from the ISO code lookup, or a null dictionary id or code hit by the non-null
     * assertions, fail the pass; only the card fetch and save errors are swallowed.
     */
    private fun syncCardsForDictionary(dictionary: Dictionary): Completable {
        // cards are requested with the ISO 639-3 codes of the dictionary's languages
        return languagesService.getIsoCodePair(dictionary.nativeLanguageId, dictionary.studyLanguageId)
                .flatMapCompletable getCodes@{ (nativeLanguageIso3, studyLanguageIso3) ->
                    return@getCodes cardsApi.getCards(dictionary.id!!, dictionary.code!!, nativeLanguageIso3, studyLanguageIso3)
                            .doOnSuccess { Timber.d("retrieveCards got $it $dictionary") }
                            .flatMapCompletable { cards ->
                                cardRepository.updateCardsFlagsAsync(cards,
                                        dictionary.code == Dictionary.CODE_ACTIVE,
                                        dictionary.code == Dictionary.CODE_STUDIED)
                            }
                            .doOnError { Timber.e(it, "Could not save cards for dictionary $dictionary") }
                            .onErrorComplete()
                }
    }

    /**
     * Dictionaries are deleted first, then all cards; if the dictionary delete fails, the cards
     * are not cleared.
     */
    fun clearDictionaries(): Completable {
        return diskDictionaryRepository.deleteAllAsync()
                .andThen(cardRepository.clearCardsAsync())
    }

    // Syncs up every 3 minutes on the io scheduler
    fun syncPeriodically(): Completable {
        // The first tick comes after three minutes. flatMapCompletable lets a slow run overlap the
        // next tick, and any run's error ends the whole periodic stream.
        return Flowable.interval(3, TimeUnit.MINUTES, Schedulers.io())
                .flatMapCompletable { syncByLastSyncTimestamp() }
    }

    /**
     * The upload must complete before dictionaries are fetched; if it fails, no dictionary or card
     * is refreshed.
     */
    fun syncUpAndDictionaries(): Completable {
        return syncByLastSyncTimestamp()
                .andThen(
                        retrieveDictionaries()
                                .flatMap(DictionaryListMapper)
                                .flatMapCompletable { syncDictionariesAndUpdateTimestamp(it) }
                )
    }

    /**
     * Unknown dictionaries are found before retrieveDictionaries stores the full list, since
     * afterwards every one would exist locally. E.g. remote A, B, C with only A stored: cards are
     * fetched for B and C only. The existsById call runs synchronously inside filter.
     */
    fun syncUnknownDictionaries(): Completable {
        return syncByLastSyncTimestamp()
                .andThen(
                        dictionariesApi.getDictionaries(syncPreferences.nativeLanguageId, syncPreferences.studyLanguageId)
                                .flatMapPublisher { Flowable.fromIterable(it) }
                                .filter {
                                    !diskDictionaryRepository.existsById(it.id)
                                }
                                .toList()
                                .flatMapCompletable { unknown -> retrieveDictionaries().flatMapCompletable { syncDictionariesAndUpdateTimestamp(unknown) } }
                )
    }

    /**
     * Same as syncUnknownDictionaries, which already uploads first.
     */
    fun syncUpAndUnknownDictionaries(): Completable {
        return syncUnknownDictionaries()
    }

    /**
     * Skips the upload and refetches cards for every dictionary the server returns.
     */
    fun refreshDictionaries(): Completable {
        return retrieveDictionaries()
                .flatMapCompletable { syncDictionariesAndUpdateTimestamp(it) }
    }
}
