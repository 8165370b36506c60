/*
 * Fills premium dictionaries with remote cards when they have none locally, and serves single
 * dictionary lookups and a personal/shared grouping. syncPremiumDictionaries loads the non-deleted
 * dictionaries, sorts them with ListSorter, keeps premium ones and checks each one's local card
 * count. For an empty dictionary, syncCards resolves its language ISO pair, takes the card lock
 * from SyncLockInteractor, fetches cards from CardRemoteSource and stores them with active and
 * studied flags. Lookups run on ioScheduler and deliver on mainScheduler.
 */
package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.remote.DictionaryService;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.data.net.SyncLockInteractor;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Category;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class DictionarySyncInteractor {

    private final DictionaryDao dictionaryDao;
    private final CardDao cardDao;
    /**
     * Remote source that syncCards queries with the dictionary id, code and ISO pair.
     */
    private final CardRemoteSource cardQuery;
    private LanguageRepository languageRepository;
    /**
     * Lock taken before every remote card fetch and released when that fetch chain ends.
     */
    private SyncLockInteractor syncLock;
    private final Scheduler mainScheduler;
    private final Scheduler ioScheduler;

    public DictionarySyncInteractor(DictionaryDao dictionaryDao,
                                    DictionaryService dictionaryService,
                                    CardDao cardDao,
                                    CardRemoteSource cardQuery,
                                    AppPreferences preferences,
                                    LanguageRepository languageRepository,
                                    Scheduler mainScheduler,
                                    Scheduler ioScheduler,
                                    SyncLockInteractor syncLock) {
        this.dictionaryDao = dictionaryDao;
        this.languageRepository = languageRepository;
        this.mainScheduler = mainScheduler;
        this.ioScheduler = ioScheduler;
        this.cardDao = cardDao;
        this.cardQuery = cardQuery;
        this.syncLock = syncLock;
    }


    /**
     * Resolves the ISO pair from the dictionary's native and study language ids.
     * acquireGetOrCreateCardsLock comes before the remote fetch in the chain, and
     * releaseGetOrCreateCardsLock runs at its end, on success, error or disposal.
     */
    private io.reactivex.Completable syncCards(Dictionary dictionary) {
        return languageRepository.getIsoCodePair(
                        dictionary.getNativeLanguageId(),
                        dictionary.getStudyLanguageId()
                )
                .flatMapSingle(pair -> syncLock.acquireGetOrCreateCardsLock()
                        .andThen(
                                cardQuery.getCards(
                                        dictionary.getId(),
                                        dictionary.getCode(),
                                        pair.getFirst(),
                                        pair.getSecond()
                                )
                        )
                )
                .flatMapCompletable(cards -> {
                    // Each fetched card is tagged with the local dictionary id before storage, so
                    // later countCards calls for this dictionary include it.
                    for (Card card : cards)
                        card.setDictionaryId(dictionary.getId());
                    // The two flags are true only when the dictionary's code equals the active or
                    // the studied code constant; any other dictionary stores its cards with both
                    // false.
                    return cardDao.updateCardsFlagsAsync(
                            cards,
                            dictionary.getCode().equals(Dictionary.Companion.getCODE_ACTIVE()),
                            dictionary.getCode().equals(Dictionary.Companion.getCODE_STUDIED())
                    );
                })
                .doFinally(syncLock::releaseGetOrCreateCardsLock);
    }

    /**
     * syncCards runs only when the dictionary has 0 cards locally. Any other count returns
     * Completable.complete() without fetching.
     */
    private io.reactivex.Completable syncDictionaryIfEmpty(Dictionary dictionary) {
        return cardDao
                .countCards(dictionary.getId(), dictionary.getDictionaryType())
                .flatMapCompletable(count -> count == 0 ? syncCards(dictionary) : io.reactivex.Completable.complete());
    }

    /**
     * flatMapCompletable subscribes to every premium dictionary's check without waiting for the
     * previous one, and completes when all of them complete; an error from any one ends the whole
     * Completable with that error.
     */
    public io.reactivex.Completable syncPremiumDictionaries() {
        return dictionaryDao
                .getAllNotDeletedAsync(true)
                .flattenAsObservable(ListSorter.INSTANCE)
                .filter(Dictionary::isPremium)
                .flatMapCompletable(dict -> syncDictionaryIfEmpty(dict))
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler);
    }

    /**
     * Sorts the dictionaries in place by their sort position. Called through ListSorter.
     */
    static void sortBySortPosition(List<Dictionary> dictionaries) {
        java.util.Collections.sort(dictionaries, (first, second) -> Integer.compare(first.getSort(), second.getSort()));
    }

    /**
     * Decides which of the two categories in getCategories a dictionary joins.
     */
    private boolean isPersonalDictionary(Dictionary dictionary) {
        return dictionary.isPersonal();
    }

    public Single<Dictionary> getDictionary(String dictionaryId) {
        return dictionaryDao
                .findByIdAsync(dictionaryId)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler);
    }

    /**
     * The grouping in map runs after observeOn, so on mainScheduler. The result always holds two
     * categories, PERSONAL first then SHARED, and either may be empty. Example: dictionaries A
     * personal, B shared, C personal give [A, C] and [B].
     */
    public Single<List<Category>> getCategories(boolean all) {
        return dictionaryDao
                .getAllNotDeletedAsync(all)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .map(
                        dictionaries -> {
                            List<Category> categories = new ArrayList<>();
                            List<Dictionary> personalDictionaries = new ArrayList<>();
                            List<Dictionary> sharedDictionaries = new ArrayList<>();
                            for (Dictionary dictionary : dictionaries) {
                                if (isPersonalDictionary(dictionary)) {
                                    personalDictionaries.add(dictionary);
                                } else {
                                    sharedDictionaries.add(dictionary);
                                }
                            }
                            categories.add(new Category(personalDictionaries, Category.Type.PERSONAL));
                            categories.add(new Category(sharedDictionaries, Category.Type.SHARED));
                            return categories;
                        }
                );
    }
}
