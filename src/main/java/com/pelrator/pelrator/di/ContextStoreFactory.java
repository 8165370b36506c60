/*
 * Supplies AppPreferences to the dependency graph by passing the Context from the injected
 * provider to AppProvidesModule.provideAppPreferences.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import com.pelrator.pelrator.util.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextStoreFactory implements Factory<AppPreferences> {
  private final AppProvidesModule module;

  private final Provider<Context> contextProvider;

  public ContextStoreFactory(AppProvidesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    // The module is called again on every get(), and a null result throws NullPointerException
    // with the message below, so callers never receive null.
    return Preconditions.checkNotNull(
        module.provideAppPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppPreferences> create(
      AppProvidesModule module, Provider<Context> contextProvider) {
    return new ContextStoreFactory(module, contextProvider);
  }
}
