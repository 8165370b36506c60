/*
 * Dagger members injector for SelectDatabaseActivity: it holds the five providers given to the
 * constructor or to create and, in injectMembers, reads one value from each into the activity's
 * five injected fields after rejecting a null activity.
 */
package com.pelrator.pelrator.app.ui.selectdatabase;

import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectDatabaseActivityMembersInjector
    implements MembersInjector<SelectDatabaseActivity> {
  private final Provider<DictionarySyncInteractor> databaseRepository;

  private final Provider<CardInteractor> cardRepository;

  /**
   * Named dictionaryRepository but typed UserRepository; it fills the activity's userRepository
   * field, the one that is read for premium status.
   */
  private final Provider<UserRepository> dictionaryRepository;

  private final Provider<AuthService> accountManager;

  private final Provider<AppPreferences> settingsStore;

  public SelectDatabaseActivityMembersInjector(
      Provider<DictionarySyncInteractor> databaseRepository,
      Provider<CardInteractor> cardRepository,
      Provider<UserRepository> dictionaryRepository,
      Provider<AuthService> accountManager,
      Provider<AppPreferences> settingsStore) {
    this.databaseRepository = databaseRepository;
    this.cardRepository = cardRepository;
    this.dictionaryRepository = dictionaryRepository;
    this.accountManager = accountManager;
    this.settingsStore = settingsStore;
  }

  public static MembersInjector<SelectDatabaseActivity> create(
      Provider<DictionarySyncInteractor> databaseRepository,
      Provider<CardInteractor> cardRepository,
      Provider<UserRepository> dictionaryRepository,
      Provider<AuthService> accountManager,
      Provider<AppPreferences> settingsStore) {
    return new SelectDatabaseActivityMembersInjector(
        databaseRepository,
        cardRepository,
        dictionaryRepository,
        accountManager,
        settingsStore);
  }

  @Override
  public void injectMembers(SelectDatabaseActivity instance) {
    // The null check comes first, so no provider is asked for a value when the target is missing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All five fields are plain assignments, so every injectMembers call draws from the providers
    // again and replaces whatever was set before.
    instance.databaseRepository = databaseRepository.get();
    instance.cardRepository = cardRepository.get();
    instance.userRepository = dictionaryRepository.get();
    instance.accountManager = accountManager.get();
    instance.settingsStore = settingsStore.get();
  }
}
