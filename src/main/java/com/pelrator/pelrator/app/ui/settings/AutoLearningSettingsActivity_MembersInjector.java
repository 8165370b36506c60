/*
 * Fills the three injected fields of AutoLearningSettingsActivity from Dagger providers. A caller
 * gets an injector from create, which keeps the providers. It then calls injectMembers on each
 * activity instance. That call reads every provider once and writes each result straight into the
 * matching activity field.
 */
package com.pelrator.pelrator.app.ui.settings;

import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoLearningSettingsActivity_MembersInjector implements MembersInjector<AutoLearningSettingsActivity> {
  private final Provider<UserRepository> premiumManagerProvider;

  private final Provider<CardSelectionInteractor> autoLearningPreferencesProvider;

  private final Provider<DictionarySyncInteractor> dictionaryRepositoryProvider;

  public AutoLearningSettingsActivity_MembersInjector(Provider<UserRepository> premiumManagerProvider,
      Provider<CardSelectionInteractor> autoLearningPreferencesProvider,
      Provider<DictionarySyncInteractor> dictionaryRepositoryProvider) {
    this.premiumManagerProvider = premiumManagerProvider;
    this.autoLearningPreferencesProvider = autoLearningPreferencesProvider;
    this.dictionaryRepositoryProvider = dictionaryRepositoryProvider;
  }

  public static MembersInjector<AutoLearningSettingsActivity> create(
      Provider<UserRepository> premiumManagerProvider,
      Provider<CardSelectionInteractor> autoLearningPreferencesProvider,
      Provider<DictionarySyncInteractor> dictionaryRepositoryProvider) {
    return new AutoLearningSettingsActivity_MembersInjector(premiumManagerProvider, autoLearningPreferencesProvider, dictionaryRepositoryProvider);
  }

  @Override
  public void injectMembers(AutoLearningSettingsActivity instance) {
    // A null instance is rejected before any provider is touched, so a call that would fail does
    // no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked again on every injectMembers call. Whether the same object comes back
    // depends on how that provider is bound, not on this class.
    instance.premiumManager = premiumManagerProvider.get();
    instance.autoLearningPreferences = autoLearningPreferencesProvider.get();
    instance.dictionaryRepository = dictionaryRepositoryProvider.get();
  }
}
