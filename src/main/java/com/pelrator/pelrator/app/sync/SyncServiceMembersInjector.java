/*
 * Dagger members injector that fills three dependency fields of SyncService, each from its own
 * provider. create and the constructor take the same three providers in the same order.
 * injectMembers first rejects a null instance and then calls get once on each provider. Whether
 * the service receives shared objects or new ones therefore depends on how those providers are
 * scoped.
 */
package com.pelrator.pelrator.app.sync;

import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field mapping: accountProvider fills authService, nativeProvider fills syncInteractor,
 * studyProvider fills dictionarySyncInteractor. Constructor arguments follow that order.
 */
public final class SyncServiceMembersInjector implements MembersInjector<SyncService> {
  private final Provider<AuthService> accountProvider;

  private final Provider<CardSyncRepository> nativeProvider;

  private final Provider<DictionarySyncInteractor> studyProvider;

  public SyncServiceMembersInjector(Provider<AuthService> accountProvider,
      Provider<CardSyncRepository> nativeProvider,
      Provider<DictionarySyncInteractor> studyProvider) {
    this.accountProvider = accountProvider;
    this.nativeProvider = nativeProvider;
    this.studyProvider = studyProvider;
  }

  public static MembersInjector<SyncService> create(
      Provider<AuthService> accountProvider,
      Provider<CardSyncRepository> nativeProvider,
      Provider<DictionarySyncInteractor> studyProvider) {
    return new SyncServiceMembersInjector(accountProvider, nativeProvider, studyProvider);
  }

  @Override
  public void injectMembers(SyncService instance) {
    // A null instance fails with a NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authService = accountProvider.get();
    instance.syncInteractor = nativeProvider.get();
    instance.dictionarySyncInteractor = studyProvider.get();
  }
}
