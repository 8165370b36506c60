/*
 * Fills OpenCardsActivity's five injected fields from Dagger providers, asking each provider for a
 * value once per injectMembers call. Unlike the fragment injector, there is no base-class step;
 * every value is assigned straight to the activity field of the same name. A null activity throws
 * before any provider is used. create is a static factory matching the constructor.
 */
package com.pelrator.pelrator.app.ui.opencards;

import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.data.db.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenCardsActivity_MembersInjector implements MembersInjector<OpenCardsActivity> {
  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<UserRepository> purchaseManagerProvider;

  private final Provider<CardInteractor> cardRepositoryProvider;

  public OpenCardsActivity_MembersInjector(Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<UserRepository> purchaseManagerProvider,
      Provider<CardInteractor> cardRepositoryProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.cardRepositoryProvider = cardRepositoryProvider;
  }

  /**
   * The provider order must match the constructor's, because the values are passed on by position.
   */
  public static MembersInjector<OpenCardsActivity> create(
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<UserRepository> purchaseManagerProvider,
      Provider<CardInteractor> cardRepositoryProvider) {
    return new OpenCardsActivity_MembersInjector(databaseManagerProvider, preferencesProvider, languageRepositoryProvider, purchaseManagerProvider, cardRepositoryProvider);
  }

  @Override
  public void injectMembers(OpenCardsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseManager = databaseManagerProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.languageRepository = languageRepositoryProvider.get();
    // The UserRepository value is stored in the field named purchaseManager.
    instance.purchaseManager = purchaseManagerProvider.get();
    instance.cardRepository = cardRepositoryProvider.get();
  }
}
