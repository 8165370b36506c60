/*
 * Supplies the DictionaryService binding by passing the current DictionaryApi and AppPreferences
 * to DataModule.provideDictionaryRepository, which wraps them in a DictionaryApiRepository. Both
 * providers are read on every get(), and a null result from the module raises a
 * NullPointerException with the message below.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.DictionaryApi;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.remote.DictionaryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DictionaryRepositoryFactory implements Factory<DictionaryService> {
    private final DataModule module;
    private final Provider<DictionaryApi> dictionaryApiProvider;
    private final Provider<AppPreferences> sessionProvider;

    public DictionaryRepositoryFactory(DataModule module, Provider<DictionaryApi> dictionaryApiProvider,
            Provider<AppPreferences> sessionProvider) {
        this.module = module;
        this.dictionaryApiProvider = dictionaryApiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public DictionaryService get() {
        // That module method is published under @Named("net"), which is the qualifier
        // UseCaseModule's sync providers use to request a DictionaryService.
        DictionaryService dictionaryService = module.provideDictionaryRepository(dictionaryApiProvider.get(), sessionProvider.get());
        return Preconditions.checkNotNull(dictionaryService, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DictionaryService> create(DataModule module, Provider<DictionaryApi> dictionaryApiProvider,
            Provider<AppPreferences> sessionProvider) {
        return new DictionaryRepositoryFactory(module, dictionaryApiProvider, sessionProvider);
    }
}
