/*
 * Supplies CardSelectionInteractor by collecting six dependencies and passing them to
 * UseCaseModule.provideCardManager. One of them is a CardInteractor, the type that
 * UseCaseModule.provideContentRepository builds. Each provider is read inside get(), so the
 * factory keeps no instance between calls. A null result from the module is refused with a
 * NullPointerException.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.CardSelectionInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CardManagerFactory implements Factory<CardSelectionInteractor> {
    private final UseCaseModule module;
    /**
     * Named for progress, but it carries the DictionaryDao that DataModule obtains from
     * DatabaseManager.getDictionaryTable.
     */
    private final Provider<DictionaryDao> progressDaoProvider;
    private final Provider<AppPreferences> sessionProvider;
    private final Provider<DatabaseManager> databaseHelperProvider;
    private final Provider<Scheduler> mainSchedulerProvider;
    private final Provider<Scheduler> backgroundSchedulerProvider;
    /**
     * Despite its name, this provides the CardInteractor dependency, not another
     * CardSelectionInteractor.
     */
    private final Provider<CardInteractor> cardManagerProvider;

    public CardManagerFactory(UseCaseModule module, Provider<DictionaryDao> progressDaoProvider,
            Provider<AppPreferences> sessionProvider,
            Provider<DatabaseManager> databaseHelperProvider,
            Provider<Scheduler> mainSchedulerProvider,
            Provider<Scheduler> backgroundSchedulerProvider,
            Provider<CardInteractor> cardManagerProvider) {
        this.module = module;
        this.progressDaoProvider = progressDaoProvider;
        this.sessionProvider = sessionProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.backgroundSchedulerProvider = backgroundSchedulerProvider;
        this.cardManagerProvider = cardManagerProvider;
    }

    @Override
    public CardSelectionInteractor get() {
        // The argument order follows provideCardManager's parameters, with preferences before the
        // database manager. The module then reorders them for the CardSelectionInteractor
        // constructor, which takes the database manager first. The two Scheduler providers share a
        // type, so swapping them here would compile without any error.
        CardSelectionInteractor cardManager = module.provideCardManager(progressDaoProvider.get(), sessionProvider.get(), databaseHelperProvider.get(), mainSchedulerProvider.get(), backgroundSchedulerProvider.get(), cardManagerProvider.get());
        return Preconditions.checkNotNull(cardManager, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CardSelectionInteractor> create(UseCaseModule module,
            Provider<DictionaryDao> progressDaoProvider,
            Provider<AppPreferences> sessionProvider,
            Provider<DatabaseManager> databaseHelperProvider,
            Provider<Scheduler> mainSchedulerProvider,
            Provider<Scheduler> backgroundSchedulerProvider,
            Provider<CardInteractor> cardManagerProvider) {
        return new CardManagerFactory(module, progressDaoProvider, sessionProvider, databaseHelperProvider, mainSchedulerProvider, backgroundSchedulerProvider, cardManagerProvider);
    }
}
