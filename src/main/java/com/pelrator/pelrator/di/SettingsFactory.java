/*
 * Supplies a ContextHolder by passing the Context from the injected provider to
 * AppProvidesModule.provideContextHolder; LocaleMapperFactory takes a ContextHolder provider as
 * its input.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import com.pelrator.pelrator.util.ContextHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsFactory implements Factory<ContextHolder> {
  private final AppProvidesModule module;

  private final Provider<Context> contextProvider;

  public SettingsFactory(AppProvidesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextHolder get() {
    // Each get() requests the Context again and calls the module anew, and a null result raises
    // NullPointerException rather than being returned.
    return Preconditions.checkNotNull(
        module.provideContextHolder(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContextHolder> create(
      AppProvidesModule module, Provider<Context> contextProvider) {
    return new SettingsFactory(module, contextProvider);
  }
}
