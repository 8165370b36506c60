/*
 * Supplies a LanguageService to Dagger by calling the DataModule's provideLanguageRepository with
 * the LanguageApi its provider returns. Each get call repeats both steps.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.LanguageApi;
import com.pelrator.pelrator.remote.LanguageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LanguageServiceFactory implements Factory<LanguageService> {
  private final DataModule module;

  private final Provider<LanguageApi> languageApiProvider;

  public LanguageServiceFactory(DataModule module, Provider<LanguageApi> languageApiProvider) {
    this.module = module;
    this.languageApiProvider = languageApiProvider;
  }

  @Override
  public LanguageService get() {
    // If the module returns null, checkNotNull throws here with this message instead of handing
    // null to the caller.
    return Preconditions.checkNotNull(
        module.provideLanguageRepository(languageApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LanguageService> create(
      DataModule module, Provider<LanguageApi> languageApiProvider) {
    return new LanguageServiceFactory(module, languageApiProvider);
  }
}
