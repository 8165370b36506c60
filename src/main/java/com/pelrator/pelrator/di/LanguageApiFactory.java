/*
 * Dagger factory for LanguageApi. Each get() feeds an ApiConnection into
 * DataModule.provideLanguageApi and returns the result, or throws if it is null. Nothing is stored
 * between calls except the module and the provider.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.LanguageApi;

import javax.inject.Provider;

public final class LanguageApiFactory implements dagger.internal.Factory<LanguageApi> {
    private final DataModule module;

    /**
     * Asked for a connection on every get(), so this factory never holds one itself.
     */
    private final Provider<ApiConnection> apiConnectionProvider;

    public LanguageApiFactory(DataModule module, Provider<ApiConnection> apiConnectionProvider) {
        this.module = module;
        this.apiConnectionProvider = apiConnectionProvider;
    }

    public static dagger.internal.Factory<LanguageApi> create(DataModule module, Provider<ApiConnection> apiConnectionProvider) {
        return new LanguageApiFactory(module, apiConnectionProvider);
    }

    @Override
    public LanguageApi get() {
        // The connection is resolved before the module runs, so a failure while building it
        // surfaces here first.
        LanguageApi provideLanguageApi = this.module.provideLanguageApi(this.apiConnectionProvider.get());
        if (provideLanguageApi != null) {
            return provideLanguageApi;
        }
        // Enforces the non-null contract of the LanguageApi binding.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
