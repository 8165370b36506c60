/*
 * Produces the CardApi binding by passing the current ApiConnection to DataModule.provideCardApi,
 * which creates the interface from the connection's Retrofit instance. A null result is rejected
 * with a NullPointerException.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.CardApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CardApiFactory implements Factory<CardApi> {
    private final DataModule module;
    private final Provider<ApiConnection> connectionProvider;

    public CardApiFactory(DataModule module, Provider<ApiConnection> connectionProvider) {
        this.module = module;
        this.connectionProvider = connectionProvider;
    }

    @Override
    public CardApi get() {
        // This CardApi is what DataModule wraps into the @Named("net") CardApiRepository.
        CardApi cardApi = module.provideCardApi(connectionProvider.get());
        return Preconditions.checkNotNull(cardApi, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CardApi> create(DataModule module,
            Provider<ApiConnection> connectionProvider) {
        return new CardApiFactory(module, connectionProvider);
    }
}
