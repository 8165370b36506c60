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

import i.b.t;
import i.b.u;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills premium dictionaries that have no cards locally with cards from the remote source, and
 * groups dictionaries into categories.
 */
public class DictionarySyncInteractor {

    private final DictionaryDao dictionaryDao;
    private final CardDao cardDao;
    private final CardRemoteSource cardQuery;
    private LanguageRepository languageRepository;
    private SyncLockInteractor syncLock;
    private final t mainScheduler;
    private final t ioScheduler;

    public DictionarySyncInteractor(DictionaryDao dictionaryDao,
                                    DictionaryService dictionaryService,
                                    CardDao cardDao,
                                    CardRemoteSource cardQuery,
                                    AppPreferences preferences,
                                    LanguageRepository languageRepository,
                                    t mainScheduler,
                                    t ioScheduler,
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
     * releaseGetOrCreateCardsLockCompletable comes at its end.
     */
    private i.b.b syncCards(Dictionary dictionary) {
        return languageRepository.getIsoCodePair(
                        dictionary.getNativeLanguageId(),
                        dictionary.getStudyLanguageId()
                )
                .b(pair -> syncLock.acquireGetOrCreateCardsLock()
                        .a(
                                cardQuery.getCards(
                                        dictionary.getId(),
                                        dictionary.getCode(),
                                        pair.getFirst(),
                                        pair.getSecond()
                                )
                        )
                )
                .b(cards -> {
                    // Fetched cards are reassigned to this dictionary's id before being written.
                    for (Card card : cards)
                        card.setDictionaryId(dictionary.getId());
                    // The active flag is true only for CODE_ACTIVE and the studied flag only for
                    // CODE_STUDIED. getCode() must be non-null, or equals throws.
                    return cardDao.updateCardsFlagsAsync(
                            cards,
                            dictionary.getCode().equals(Dictionary.Companion.getCODE_ACTIVE()),
                            dictionary.getCode().equals(Dictionary.Companion.getCODE_STUDIED())
                    );
                })
                .a(syncLock.releaseGetOrCreateCardsLockCompletable());
    }

    /**
     * syncCards runs only when the dictionary has 0 cards locally. Any other count returns
     * i.b.b.e() without fetching.
     */
    private i.b.b syncDictionaryIfEmpty(Dictionary dictionary) {
        return cardDao
                .countCards(dictionary.getId(), dictionary.getDictionaryType())
                .b(count -> count == 0 ? syncCards(dictionary) : i.b.b.e());
    }

    /**
     * Takes every non-deleted dictionary, passes it through ListSorter.INSTANCE, and keeps only
     * premium ones. Each one is synced only if it is empty.
     */
    public i.b.b syncPremiumDictionaries() {
        return dictionaryDao
                .getAllNotDeletedAsync(true)
                .d(ListSorter.INSTANCE)
                .filter(Dictionary::isPremium)
                .flatMapCompletable(dict -> syncDictionaryIfEmpty(dict))
                .b(ioScheduler)
                .a(mainScheduler);
    }

    private boolean isPersonalDictionary(Dictionary dictionary) {
        return dictionary.isPersonal();
    }

    public u<Dictionary> getDictionary(String dictionaryId) {
        return dictionaryDao
                .findByIdAsync(dictionaryId)
                .b(ioScheduler)
                .a(mainScheduler);
    }

    /**
     * Always yields two categories, PERSONAL then SHARED, even when either is empty. Every
     * dictionary that is not personal counts as shared.
     */
    public u<List<Category>> getCategories(boolean all) {
        return dictionaryDao
                .getAllNotDeletedAsync(all)
                .b(ioScheduler)
                .a(mainScheduler)
                .e(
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
