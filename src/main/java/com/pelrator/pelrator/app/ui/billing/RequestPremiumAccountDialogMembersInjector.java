/*
 * Fills the six injected fields of RequestPremiumAccountDialog from providers. create builds an
 * injector around the given providers. injectMembers takes one value from each provider per call
 * and assigns it directly to the dialog's package-visible fields. onCreateDialog calls the inject
 * step, so the services are in place before the view and billing callbacks use them.
 */
package com.pelrator.pelrator.app.ui.billing;

import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.device.BillingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestPremiumAccountDialogMembersInjector implements MembersInjector<RequestPremiumAccountDialog> {
  private final Provider<AuthService> userProvider;

  private final Provider<UserRepository> profileProvider;

  private final Provider<CardSyncRepository> dictionaryProvider;

  private final Provider<DictionarySyncInteractor> settingsProvider;

  private final Provider<AppPreferences> statsProvider;

  private final Provider<BillingManager> billingManagerProvider;

  /**
   * Only keeps the providers; no values are requested until injectMembers runs.
   */
  public RequestPremiumAccountDialogMembersInjector(Provider<AuthService> userProvider,
      Provider<UserRepository> profileProvider, Provider<CardSyncRepository> dictionaryProvider,
      Provider<DictionarySyncInteractor> settingsProvider,
      Provider<AppPreferences> statsProvider, Provider<BillingManager> billingManagerProvider) {
    this.userProvider = userProvider;
    this.profileProvider = profileProvider;
    this.dictionaryProvider = dictionaryProvider;
    this.settingsProvider = settingsProvider;
    this.statsProvider = statsProvider;
    this.billingManagerProvider = billingManagerProvider;
  }

  public static MembersInjector<RequestPremiumAccountDialog> create(
      Provider<AuthService> userProvider, Provider<UserRepository> profileProvider,
      Provider<CardSyncRepository> dictionaryProvider,
      Provider<DictionarySyncInteractor> settingsProvider,
      Provider<AppPreferences> statsProvider, Provider<BillingManager> billingManagerProvider) {
    return new RequestPremiumAccountDialogMembersInjector(userProvider, profileProvider, dictionaryProvider, settingsProvider, statsProvider, billingManagerProvider);
  }

  /**
   * Calls get on every provider each time, so whether the same object is shared across dialogs
   * depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(RequestPremiumAccountDialog instance) {
    // Fails fast on a null target instead of failing midway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userSession = userProvider.get();
    instance.profileSync = profileProvider.get();
    instance.dictionarySync = dictionaryProvider.get();
    // settingsProvider is the source for dictionarySyncInteractor.
    instance.dictionarySyncInteractor = settingsProvider.get();
    instance.statsStore = statsProvider.get();
    instance.billingManager = billingManagerProvider.get();
  }
}
