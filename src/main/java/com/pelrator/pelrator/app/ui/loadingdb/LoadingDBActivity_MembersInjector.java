/*
 * Dagger members injector that sets a DatabaseManager, AppPreferences, LanguageRepository,
 * LocaleMapper and CardInteractor on the matching package-visible fields of a LoadingDBActivity.
 * Callers build it through create or the constructor, then call injectMembers with each activity.
 * Each call pulls one value from every provider, so whether activities share an instance depends
 * on how each binding is scoped.
 */
package com.pelrator.pelrator.app.ui.loadingdb;

import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.LocaleMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the five injected fields of LoadingDBActivity. It holds no state beyond the providers.
 */
public final class LoadingDBActivity_MembersInjector implements MembersInjector<LoadingDBActivity> {
    private final Provider<DatabaseManager> databaseManagerProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    private final Provider<LanguageRepository> languageRepositoryProvider;

    private final Provider<LocaleMapper> localeMapperProvider;

    private final Provider<CardInteractor> cardInteractorProvider;

    /**
     * Only stores the providers and calls none of them, so no dependency is built until
     * injectMembers runs.
     */
    public LoadingDBActivity_MembersInjector(Provider<DatabaseManager> databaseManagerProvider,
                                             Provider<AppPreferences> appPreferencesProvider,
                                             Provider<LanguageRepository> languageRepositoryProvider,
                                             Provider<LocaleMapper> localeMapperProvider,
                                             Provider<CardInteractor> cardInteractorProvider) {
        this.databaseManagerProvider = databaseManagerProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.languageRepositoryProvider = languageRepositoryProvider;
        this.localeMapperProvider = localeMapperProvider;
        this.cardInteractorProvider = cardInteractorProvider;
    }

    /**
     * Takes the same parameters in the same order as the constructor and returns the result as the
     * MembersInjector interface type.
     */
    public static MembersInjector<LoadingDBActivity> create(Provider<DatabaseManager> databaseManagerProvider,
                                                            Provider<AppPreferences> appPreferencesProvider,
                                                            Provider<LanguageRepository> languageRepositoryProvider,
                                                            Provider<LocaleMapper> localeMapperProvider,
                                                            Provider<CardInteractor> cardInteractorProvider) {
      return new LoadingDBActivity_MembersInjector(databaseManagerProvider, appPreferencesProvider,
              languageRepositoryProvider, localeMapperProvider, cardInteractorProvider);
    }

    @Override
    public void injectMembers(LoadingDBActivity instance) {
        // A null activity fails with an explicit message before any provider is touched.
        if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order, with one get() call each. If a provider throws, the fields
        // before it are already set and the rest keep their old values.
        instance.databaseManager = databaseManagerProvider.get();
        instance.appPreferences = appPreferencesProvider.get();
        instance.languageRepository = languageRepositoryProvider.get();
        instance.localeMapper = localeMapperProvider.get();
        instance.cardInteractor = cardInteractorProvider.get();
    }
}
