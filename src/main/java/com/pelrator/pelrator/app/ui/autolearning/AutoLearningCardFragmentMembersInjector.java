/*
 * Dagger's MembersInjector contract is implemented by keeping six providers, not their values, so
 * nothing is built until injectMembers runs. Each call then fetches one value per provider and
 * writes it straight into the fragment's package-visible fields. Whether two fragments share an
 * instance depends only on the scope behind each provider. The scheduler goes first, through the
 * base-class helper, and the other five follow in field order.
 */
package com.pelrator.pelrator.app.ui.autolearning;

import com.pelrator.pelrator.app.base.BaseFragmentMembersInjector;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.data.db.DatabaseManager;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Fills AutoLearningCardFragment's injected fields, calling get() once on each provider per
 * injectMembers call.
 */
public final class AutoLearningCardFragmentMembersInjector implements MembersInjector<AutoLearningCardFragment> {
  private final Provider<Scheduler> schedulerProvider;

  /**
   * Supplies the DatabaseManager that is stored in the fragment's dictionaryRepository field.
   */
  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<LocaleMapper> localeMapperProvider;

  /**
   * Supplies the LanguageRepository that is stored in the fragment's languageProvider field.
   */
  private final Provider<LanguageRepository> languageRepositoryProvider;

  /**
   * Supplies a CardInteractor, which is stored in the fragment's cardActions field.
   */
  private final Provider<CardInteractor> cardRepositoryProvider;

  /**
   * Only stores the providers. No get() happens here, and nothing checks for null, so a null
   * provider fails only at injection time.
   */
  public AutoLearningCardFragmentMembersInjector(Provider<Scheduler> schedulerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LocaleMapper> localeMapperProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<CardInteractor> cardRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.localeMapperProvider = localeMapperProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.cardRepositoryProvider = cardRepositoryProvider;
  }

  /**
   * Takes the same six providers, in the same order, as the constructor.
   */
  public static MembersInjector<AutoLearningCardFragment> create(Provider<Scheduler> schedulerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LocaleMapper> localeMapperProvider, Provider<LanguageRepository> languageRepositoryProvider,
      Provider<CardInteractor> cardRepositoryProvider) {
    return new AutoLearningCardFragmentMembersInjector(schedulerProvider, databaseManagerProvider, preferencesProvider, localeMapperProvider, languageRepositoryProvider, cardRepositoryProvider);
  }

  @Override
  public void injectMembers(AutoLearningCardFragment instance) {
    // A null instance throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The scheduler is set through BaseFragmentMembersInjector rather than by direct assignment.
    BaseFragmentMembersInjector.injectScheduler(instance, schedulerProvider);
    // Direct assignment needs these fragment fields to be non-private and visible from this
    // package.
    instance.dictionaryRepository = databaseManagerProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.localeMapper = localeMapperProvider.get();
    instance.languageProvider = languageRepositoryProvider.get();
    instance.cardActions = cardRepositoryProvider.get();
  }
}
