/*
 * Dagger factory that produces a CardSyncRepository on request. It pulls one value from each of
 * its seven providers and passes them to the module. Callers get the factory through create or the
 * constructor and then call get(); nothing is resolved before that. The factory keeps only the
 * module and the providers, and each result is returned without being stored.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.remote.DictionaryService;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.data.net.SyncLockInteractor;

import javax.inject.Provider;

/**
 * Builds CardSyncRepository through UseCaseModule.provideVocabularyManager from seven
 * dependencies. One of them is LanguageRepository, the type LanguageRepositoryFactory supplies.
 */
public final class CardSyncRepositoryFactory implements dagger.internal.Factory<CardSyncRepository> {
    /**
     * The module's provideVocabularyManager builds the object. The factory adds only argument
     * resolution and the null check.
     */
    private final UseCaseModule module;

    /**
     * The providers are named by position only. firstProvider through sixthProvider follow the
     * module method's parameter order, from CardDao first to LanguageRepository sixth.
     */
    private final Provider<CardDao> firstProvider;

    private final Provider<CardRemoteSource> secondProvider;

    private final Provider<DictionaryDao> thirdProvider;

    private final Provider<DictionaryService> fourthProvider;

    private final Provider<AppPreferences> fifthProvider;

    private final Provider<LanguageRepository> sixthProvider;

    /**
     * Passed last, matching the module method's final parameter.
     */
    private final Provider<SyncLockInteractor> syncLockProvider;

    /**
     * Only stores references and calls no provider, so building the factory never fails on a
     * dependency.
     */
    public CardSyncRepositoryFactory(UseCaseModule module, Provider<CardDao> firstProvider, Provider<CardRemoteSource> secondProvider, Provider<DictionaryDao> thirdProvider, Provider<DictionaryService> fourthProvider, Provider<AppPreferences> fifthProvider, Provider<LanguageRepository> sixthProvider, Provider<SyncLockInteractor> syncLockProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.syncLockProvider = syncLockProvider;
    }

    /**
     * Static counterpart of the constructor, with the same parameter order.
     */
    public static dagger.internal.Factory<CardSyncRepository> create(UseCaseModule module, Provider<CardDao> firstProvider, Provider<CardRemoteSource> secondProvider, Provider<DictionaryDao> thirdProvider, Provider<DictionaryService> fourthProvider, Provider<AppPreferences> fifthProvider, Provider<LanguageRepository> sixthProvider, Provider<SyncLockInteractor> syncLockProvider) {
        return new CardSyncRepositoryFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, syncLockProvider);
    }

    @Override
    public CardSyncRepository get() {
        // All seven providers are queried on every call, in parameter order. Any dependency not
        // scoped elsewhere is rebuilt along its whole chain each time.
        CardSyncRepository provideVocabularyManager = this.module.provideVocabularyManager(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.syncLockProvider.get());
        // A non-null result is returned as is; the factory keeps no reference to it.
        if (provideVocabularyManager != null) {
            return provideVocabularyManager;
        }
        // A null module result is rejected here rather than injected.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
