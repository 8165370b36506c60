/*
 * Supplies a LocaleMapper by passing the ContextHolder from the injected provider to
 * AppProvidesModule.provideLocaleMapper; SettingsFactory is the factory in this package that
 * produces a ContextHolder.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.util.ContextHolder;
import com.pelrator.pelrator.util.LocaleMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocaleMapperFactory implements Factory<LocaleMapper> {
  private final AppProvidesModule module;

  private final Provider<ContextHolder> contextHolderProvider;

  public LocaleMapperFactory(AppProvidesModule module,
      Provider<ContextHolder> contextHolderProvider) {
    this.module = module;
    this.contextHolderProvider = contextHolderProvider;
  }

  @Override
  public LocaleMapper get() {
    // Each call fetches a ContextHolder from the provider and asks the module again; a null from
    // the module becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLocaleMapper(contextHolderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocaleMapper> create(AppProvidesModule module,
      Provider<ContextHolder> contextHolderProvider) {
    return new LocaleMapperFactory(module, contextHolderProvider);
  }
}
