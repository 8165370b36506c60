/*
 * Dagger factory for DictionaryApi. Each get() takes an ApiConnection, passes it to
 * DataModule.provideDictionaryApi and returns the result. It has the same shape as
 * CountryApiFactory and LanguageApiFactory, which also take an ApiConnection.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.DictionaryApi;

import javax.inject.Provider;

public final class DictionaryApiFactory implements dagger.internal.Factory<DictionaryApi> {
    private final DataModule module;

    /**
     * Queried on each get(), so any reuse of a connection across the API factories depends on how
     * the connection binding is scoped.
     */
    private final Provider<ApiConnection> apiConnectionProvider;

    public DictionaryApiFactory(DataModule module, Provider<ApiConnection> apiConnectionProvider) {
        this.module = module;
        this.apiConnectionProvider = apiConnectionProvider;
    }

    public static dagger.internal.Factory<DictionaryApi> create(DataModule module, Provider<ApiConnection> apiConnectionProvider) {
        return new DictionaryApiFactory(module, apiConnectionProvider);
    }

    @Override
    public DictionaryApi get() {
        // Fetching the connection comes first, so errors in creating it surface before the module
        // call.
        DictionaryApi provideDictionaryApi = this.module.provideDictionaryApi(this.apiConnectionProvider.get());
        if (provideDictionaryApi != null) {
            return provideDictionaryApi;
        }
        // Rejects a null API because the binding is non-null.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
