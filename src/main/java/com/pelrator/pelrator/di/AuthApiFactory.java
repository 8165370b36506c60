/*
 * Produces the AuthApi binding by passing the current ApiConnection to DataModule.provideAuthApi
 * on each get(); a null result from the module raises a NullPointerException.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthApiFactory implements Factory<AuthApi> {
    private final DataModule module;
    private final Provider<ApiConnection> connectionProvider;

    public AuthApiFactory(DataModule module, Provider<ApiConnection> connectionProvider) {
        this.module = module;
        this.connectionProvider = connectionProvider;
    }

    @Override
    public AuthApi get() {
        // The connection is fetched here and not in the constructor, so building the factory does
        // not force the connection to be created.
        AuthApi authApi = module.provideAuthApi(connectionProvider.get());
        return Preconditions.checkNotNull(authApi, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AuthApi> create(DataModule module,
            Provider<ApiConnection> connectionProvider) {
        return new AuthApiFactory(module, connectionProvider);
    }
}
