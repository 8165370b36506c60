/*
 * Six providers fill the six injected fields of AutoLearningOpenCardsActivity. Each injectMembers
 * call asks every provider once, in declaration order, and assigns the results directly, with no
 * base-class step. The activity asks for this injection in onCreate right after setContentView.
 * Any use of these fields before that point sees null, and the activity first reads preferences
 * and cardSelectionInteractor just after injection.
 */
package com.pelrator.pelrator.app.ui.autolearning;

import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.data.db.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps only providers, so one injector can fill any number of activity instances, each getting
 * values from fresh get() calls.
 */
public final class AutoLearningOpenCardsActivityMembersInjector implements MembersInjector<AutoLearningOpenCardsActivity> {
  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Supplies the interactor the activity uses to load the active dictionary and its cards, and to
   * count studied words against the daily goal.
   */
  private final Provider<CardSelectionInteractor> cardSelectionInteractorProvider;

  private final Provider<DictionarySyncInteractor> dictionarySyncInteractorProvider;

  /**
   * Stores the providers without calling get() or checking for null; a null provider fails only
   * inside injectMembers.
   */
  public AutoLearningOpenCardsActivityMembersInjector(Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CardSelectionInteractor> cardSelectionInteractorProvider,
      Provider<DictionarySyncInteractor> dictionarySyncInteractorProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.cardSelectionInteractorProvider = cardSelectionInteractorProvider;
    this.dictionarySyncInteractorProvider = dictionarySyncInteractorProvider;
  }

  /**
   * Takes the same six providers, in the same order, as the constructor.
   */
  public static MembersInjector<AutoLearningOpenCardsActivity> create(
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CardSelectionInteractor> cardSelectionInteractorProvider,
      Provider<DictionarySyncInteractor> dictionarySyncInteractorProvider) {
    return new AutoLearningOpenCardsActivityMembersInjector(databaseManagerProvider, preferencesProvider, languageRepositoryProvider, userRepositoryProvider, cardSelectionInteractorProvider, dictionarySyncInteractorProvider);
  }

  @Override
  public void injectMembers(AutoLearningOpenCardsActivity instance) {
    // A null instance throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment needs the activity fields to be non-private and visible from this package.
    instance.databaseManager = databaseManagerProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.languageRepository = languageRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.cardSelectionInteractor = cardSelectionInteractorProvider.get();
    instance.dictionarySyncInteractor = dictionarySyncInteractorProvider.get();
  }
}
