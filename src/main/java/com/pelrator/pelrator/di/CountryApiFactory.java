/*
 * Dagger factory for CountryApi. Each get() takes an ApiConnection from its provider, passes it to
 * DataModule.provideCountryApi and returns the result. A null result becomes an exception rather
 * than a null injection.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.CountryApi;

import javax.inject.Provider;

public final class CountryApiFactory implements dagger.internal.Factory<CountryApi> {
    private final DataModule module;

    /**
     * Queried on every get(), not at construction, so whatever scoping the provider applies
     * decides whether connections are shared.
     */
    private final Provider<ApiConnection> apiConnectionProvider;

    public CountryApiFactory(DataModule module, Provider<ApiConnection> apiConnectionProvider) {
        this.module = module;
        this.apiConnectionProvider = apiConnectionProvider;
    }

    public static dagger.internal.Factory<CountryApi> create(DataModule module, Provider<ApiConnection> apiConnectionProvider) {
        return new CountryApiFactory(module, apiConnectionProvider);
    }

    @Override
    public CountryApi get() {
        // The connection is fetched before the module runs, so any failure while building it
        // propagates from here unchanged.
        CountryApi provideCountryApi = this.module.provideCountryApi(this.apiConnectionProvider.get());
        if (provideCountryApi != null) {
            return provideCountryApi;
        }
        // A null from provideCountryApi is rejected because the binding is declared non-null.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
