/*
 * Supplies DictionarySyncInteractor, which needs the largest set of dependencies among these
 * factories. It gathers two DAOs, the remote dictionary and card sources, the session, the
 * LanguageRepository, both schedulers and the SyncLockInteractor, and passes all nine to
 * UseCaseModule.provideSyncInteractor. Each provider is read again inside get(), so the factory
 * holds no state beyond the providers themselves. The module forwards the values to the
 * DictionarySyncInteractor constructor in the order they arrive, and a null return is refused with
 * a NullPointerException.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.data.net.SyncLockInteractor;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.remote.DictionaryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SyncInteractorFactory implements Factory<DictionarySyncInteractor> {
    private final UseCaseModule module;
    private final Provider<DictionaryDao> progressDaoProvider;
    private final Provider<DictionaryService> dictionaryRepositoryProvider;
    private final Provider<CardDao> cardDaoProvider;
    private final Provider<CardRemoteSource> cardRepositoryProvider;
    private final Provider<AppPreferences> sessionProvider;
    /**
     * Provides the LanguageRepository that UseCaseModule.provideTopicManager builds.
     */
    private final Provider<LanguageRepository> topicRepositoryProvider;
    private final Provider<Scheduler> mainSchedulerProvider;
    private final Provider<Scheduler> backgroundSchedulerProvider;
    /**
     * When resolved from DataModule's singleton binding, this is, within one component, the same
     * lock object that CardSyncRepository receives.
     */
    private final Provider<SyncLockInteractor> syncLockInteractorProvider;

    public SyncInteractorFactory(UseCaseModule module,
            Provider<DictionaryDao> progressDaoProvider,
            Provider<DictionaryService> dictionaryRepositoryProvider,
            Provider<CardDao> cardDaoProvider,
            Provider<CardRemoteSource> cardRepositoryProvider,
            Provider<AppPreferences> sessionProvider,
            Provider<LanguageRepository> topicRepositoryProvider,
            Provider<Scheduler> mainSchedulerProvider,
            Provider<Scheduler> backgroundSchedulerProvider,
            Provider<SyncLockInteractor> syncLockInteractorProvider) {
        this.module = module;
        this.progressDaoProvider = progressDaoProvider;
        this.dictionaryRepositoryProvider = dictionaryRepositoryProvider;
        this.cardDaoProvider = cardDaoProvider;
        this.cardRepositoryProvider = cardRepositoryProvider;
        this.sessionProvider = sessionProvider;
        this.topicRepositoryProvider = topicRepositoryProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.backgroundSchedulerProvider = backgroundSchedulerProvider;
        this.syncLockInteractorProvider = syncLockInteractorProvider;
    }

    @Override
    public DictionarySyncInteractor get() {
        // The nine values follow provideSyncInteractor's parameter order exactly. The two
        // Scheduler providers are adjacent and have the same type, so exchanging them would
        // compile but give each scheduler the other's role.
        DictionarySyncInteractor syncInteractor = module.provideSyncInteractor(progressDaoProvider.get(), dictionaryRepositoryProvider.get(), cardDaoProvider.get(), cardRepositoryProvider.get(), sessionProvider.get(), topicRepositoryProvider.get(), mainSchedulerProvider.get(), backgroundSchedulerProvider.get(), syncLockInteractorProvider.get());
        return Preconditions.checkNotNull(syncInteractor, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DictionarySyncInteractor> create(UseCaseModule module,
            Provider<DictionaryDao> progressDaoProvider,
            Provider<DictionaryService> dictionaryRepositoryProvider,
            Provider<CardDao> cardDaoProvider,
            Provider<CardRemoteSource> cardRepositoryProvider,
            Provider<AppPreferences> sessionProvider,
            Provider<LanguageRepository> topicRepositoryProvider,
            Provider<Scheduler> mainSchedulerProvider,
            Provider<Scheduler> backgroundSchedulerProvider,
            Provider<SyncLockInteractor> syncLockInteractorProvider) {
        return new SyncInteractorFactory(module, progressDaoProvider, dictionaryRepositoryProvider, cardDaoProvider, cardRepositoryProvider, sessionProvider, topicRepositoryProvider, mainSchedulerProvider, backgroundSchedulerProvider, syncLockInteractorProvider);
    }
}
