/*
 * Fills the injected fields of a CardFragment from six Dagger providers. The scheduler goes
 * through BaseFragmentMembersInjector, and the other five are assigned straight to the fragment's
 * fields. Each injectMembers call asks every provider for a value once. Whether that gives a new
 * object or a shared one depends on how the provider is bound.
 */
package com.pelrator.pelrator.app.ui.opencards;

import com.pelrator.pelrator.app.base.BaseFragmentMembersInjector;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.data.db.DatabaseManager;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CardFragment_MembersInjector implements MembersInjector<CardFragment> {
  /**
   * This provider is passed on whole to the base injector rather than resolved here.
   */
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<LocaleMapper> settingsProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  /**
   * Its value lands in the fragment's cardActions field, not in a field named after the provider.
   */
  private final Provider<CardInteractor> cardRepositoryProvider;

  public CardFragment_MembersInjector(Provider<Scheduler> schedulerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LocaleMapper> settingsProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<CardInteractor> cardRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.settingsProvider = settingsProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.cardRepositoryProvider = cardRepositoryProvider;
  }

  /**
   * A static factory that does the same as the constructor, with the provider order unchanged.
   */
  public static MembersInjector<CardFragment> create(Provider<Scheduler> schedulerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LocaleMapper> settingsProvider, Provider<LanguageRepository> languageRepositoryProvider,
      Provider<CardInteractor> cardRepositoryProvider) {
    return new CardFragment_MembersInjector(schedulerProvider, databaseManagerProvider, preferencesProvider, settingsProvider, languageRepositoryProvider, cardRepositoryProvider);
  }

  @Override
  public void injectMembers(CardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class field is set first, then this class's own fields in declaration order.
    BaseFragmentMembersInjector.injectScheduler(instance, schedulerProvider);
    instance.dbAccess = databaseManagerProvider.get();
    instance.preferences = preferencesProvider.get();
    // Field names differ from provider names here: settingsProvider fills localeMapper.
    instance.localeMapper = settingsProvider.get();
    instance.languageRepository = languageRepositoryProvider.get();
    // The CardInteractor from cardRepositoryProvider goes into cardActions.
    instance.cardActions = cardRepositoryProvider.get();
  }
}
