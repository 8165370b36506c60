/*
 * Dagger members injector that fills seven fields of a MainActivity from Providers passed in at
 * construction. create() is the factory that builds it from those providers. injectMembers()
 * rejects a null activity, then calls get() on each provider once per injection and assigns the
 * results. Provider parameter names do not follow the field or type they fill, so the assignment
 * order in injectMembers is what pairs each provider with its field.
 */
package com.pelrator.pelrator.app.ui.main;

import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.LocaleMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DatabaseManager> appDatabaseProvider;

  private final Provider<AppPreferences> cardRepositoryProvider;

  private final Provider<LocaleMapper> languageRepositoryProvider;

  private final Provider<AuthService> audioPlayerProvider;

  private final Provider<UserRepository> preferencesProvider;

  private final Provider<LanguageRepository> speechSynthesizerProvider;

  private final Provider<CardInteractor> clipboardHelperProvider;

  public MainActivityMembersInjector(
      Provider<DatabaseManager> appDatabaseProvider,
      Provider<AppPreferences> cardRepositoryProvider,
      Provider<LocaleMapper> languageRepositoryProvider,
      Provider<AuthService> audioPlayerProvider,
      Provider<UserRepository> preferencesProvider,
      Provider<LanguageRepository> speechSynthesizerProvider,
      Provider<CardInteractor> clipboardHelperProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.cardRepositoryProvider = cardRepositoryProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.preferencesProvider = preferencesProvider;
    this.speechSynthesizerProvider = speechSynthesizerProvider;
    this.clipboardHelperProvider = clipboardHelperProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DatabaseManager> appDatabaseProvider,
      Provider<AppPreferences> cardRepositoryProvider,
      Provider<LocaleMapper> languageRepositoryProvider,
      Provider<AuthService> audioPlayerProvider,
      Provider<UserRepository> preferencesProvider,
      Provider<LanguageRepository> speechSynthesizerProvider,
      Provider<CardInteractor> clipboardHelperProvider) {
    // The arguments must stay in the constructor's order, since several share the Provider shape
    // and only position pairs them.
    return new MainActivityMembersInjector(appDatabaseProvider, cardRepositoryProvider, languageRepositoryProvider, audioPlayerProvider, preferencesProvider, speechSynthesizerProvider, clipboardHelperProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fails fast with a message instead of failing later on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() follows its Dagger binding, so a scoped binding yields a shared instance and an
    // unscoped one a fresh instance per injection.
    instance.databaseManager = appDatabaseProvider.get();
    instance.appPreferences = cardRepositoryProvider.get();
    instance.localeMapper = languageRepositoryProvider.get();
    instance.authService = audioPlayerProvider.get();
    instance.userRepository = preferencesProvider.get();
    // The provider named speechSynthesizerProvider supplies the LanguageRepository here, and
    // clipboardHelperProvider on the next line supplies the CardInteractor.
    instance.languageRepository = speechSynthesizerProvider.get();
    instance.cardInteractor = clipboardHelperProvider.get();
  }
}
