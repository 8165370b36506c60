/*
 * Supplies the CardInteractor binding. It combines local storage (CardDao and DictionaryDao), the
 * remote card source, the session preferences and two schedulers, and hands them to
 * UseCaseModule.provideContentRepository in that method's declared order. Providers are queried on
 * each get(), and a null result from the module becomes a NullPointerException.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.remote.CardRemoteSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ContentRepositoryFactory implements Factory<CardInteractor> {
    private final UseCaseModule module;
    private final Provider<CardDao> cardDaoProvider;
    private final Provider<CardRemoteSource> cardRepositoryProvider;
    private final Provider<DictionaryDao> progressDaoProvider;
    private final Provider<AppPreferences> sessionProvider;
    private final Provider<Scheduler> mainSchedulerProvider;
    private final Provider<Scheduler> backgroundSchedulerProvider;

    public ContentRepositoryFactory(UseCaseModule module, Provider<CardDao> cardDaoProvider,
            Provider<CardRemoteSource> cardRepositoryProvider,
            Provider<DictionaryDao> progressDaoProvider, Provider<AppPreferences> sessionProvider,
            Provider<Scheduler> mainSchedulerProvider,
            Provider<Scheduler> backgroundSchedulerProvider) {
        this.module = module;
        this.cardDaoProvider = cardDaoProvider;
        this.cardRepositoryProvider = cardRepositoryProvider;
        this.progressDaoProvider = progressDaoProvider;
        this.sessionProvider = sessionProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    }

    @Override
    public CardInteractor get() {
        // The module passes these six values to the CardInteractor constructor in this same order.
        // Main and background schedulers share the Scheduler type, so their positions are the only
        // thing that keeps them apart.
        CardInteractor contentRepository = module.provideContentRepository(cardDaoProvider.get(), cardRepositoryProvider.get(), progressDaoProvider.get(), sessionProvider.get(), mainSchedulerProvider.get(), backgroundSchedulerProvider.get());
        return Preconditions.checkNotNull(contentRepository, "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creation path that mirrors the constructor and takes the same seven arguments in the
     * same order.
     */
    public static Factory<CardInteractor> create(UseCaseModule module,
            Provider<CardDao> cardDaoProvider,
            Provider<CardRemoteSource> cardRepositoryProvider,
            Provider<DictionaryDao> progressDaoProvider,
            Provider<AppPreferences> sessionProvider,
            Provider<Scheduler> mainSchedulerProvider,
            Provider<Scheduler> backgroundSchedulerProvider) {
        return new ContentRepositoryFactory(module, cardDaoProvider, cardRepositoryProvider, progressDaoProvider, sessionProvider, mainSchedulerProvider, backgroundSchedulerProvider);
    }
}
