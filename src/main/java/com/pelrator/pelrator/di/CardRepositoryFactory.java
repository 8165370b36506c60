/*
 * Supplies a CardRemoteSource to the dependency graph by calling DataModule.provideCardRepository
 * with the CardApi taken from the injected provider. Each get() asks the provider and the module
 * again, so this factory keeps no instance of its own, and any reuse depends on the provider and
 * the module.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.CardApi;
import com.pelrator.pelrator.remote.CardRemoteSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CardRepositoryFactory implements Factory<CardRemoteSource> {
  private final DataModule module;

  private final Provider<CardApi> cardApiProvider;

  public CardRepositoryFactory(DataModule module, Provider<CardApi> cardApiProvider) {
    this.module = module;
    this.cardApiProvider = cardApiProvider;
  }

  @Override
  public CardRemoteSource get() {
    return Preconditions.checkNotNull(
        module.provideCardRepository(cardApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CardRemoteSource> create(
      DataModule module, Provider<CardApi> cardApiProvider) {
    return new CardRepositoryFactory(module, cardApiProvider);
  }
}
