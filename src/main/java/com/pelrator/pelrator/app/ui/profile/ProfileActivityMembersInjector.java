/*
 * Gives a ProfileActivity its five dependencies. Five Providers are kept from construction, and
 * each injectMembers call takes one value from each and assigns it to the matching field on the
 * activity.
 */
package com.pelrator.pelrator.app.ui.profile;

import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivityMembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<AuthService> sessionManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * settingsStoreProvider supplies the DictionarySyncInteractor and authRepositoryProvider
   * supplies the CardSyncRepository. injectMembers matches them by type to
   * dictionarySyncInteractor and cardSyncRepository.
   */
  private final Provider<DictionarySyncInteractor> settingsStoreProvider;

  private final Provider<CardSyncRepository> authRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  /**
   * Callers must pass the providers in this parameter order, because the types alone decide which
   * field each one fills.
   */
  public ProfileActivityMembersInjector(Provider<AuthService> sessionManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DictionarySyncInteractor> settingsStoreProvider,
      Provider<CardSyncRepository> authRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<AuthService> sessionManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DictionarySyncInteractor> settingsStoreProvider,
      Provider<CardSyncRepository> authRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ProfileActivityMembersInjector(sessionManagerProvider, userRepositoryProvider, settingsStoreProvider, authRepositoryProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // A null activity throws before any provider is called, so a failed injection does not create
    // any dependency.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per call, and the fields are set in the order declared.
    instance.sessionManager = sessionManagerProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.dictionarySyncInteractor = settingsStoreProvider.get();
    instance.cardSyncRepository = authRepositoryProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
  }
}
