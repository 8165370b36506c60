/*
 * Fills LoginActivity's four @Inject fields from the Providers it was built with. injectMembers
 * calls get() on each Provider every time, so each Provider decides whether an instance is reused.
 * create is a static factory taking the same arguments as the constructor.
 */
package com.pelrator.pelrator.app.ui.login;

import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<LanguageRepository> languageServiceProvider;

  private final Provider<CardSyncRepository> dataServiceProvider;

  private final Provider<AppPreferences> userPreferencesProvider;

  public LoginActivityMembersInjector(
      Provider<AuthService> authServiceProvider,
      Provider<LanguageRepository> languageServiceProvider,
      Provider<CardSyncRepository> dataServiceProvider,
      Provider<AppPreferences> userPreferencesProvider) {
    this.authServiceProvider = authServiceProvider;
    this.languageServiceProvider = languageServiceProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<AuthService> authServiceProvider,
      Provider<LanguageRepository> languageServiceProvider,
      Provider<CardSyncRepository> dataServiceProvider,
      Provider<AppPreferences> userPreferencesProvider) {
    return new LoginActivityMembersInjector(authServiceProvider, languageServiceProvider, dataServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null activity throws before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigning directly requires these LoginActivity fields to stay non-private and in the same
    // package.
    instance.authService = authServiceProvider.get();
    instance.languageService = languageServiceProvider.get();
    instance.dataService = dataServiceProvider.get();
    instance.userPreferences = userPreferencesProvider.get();
  }
}
