/*
 * Dagger factory for UserApi: each get() fetches an ApiConnection from its provider and hands it
 * to DataModule.provideUserApi, rejecting a null result with a NullPointerException.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserApiFactory implements Factory<UserApi> {

    private final Provider<ApiConnection> apiConnectionProvider;

    private final DataModule module;

    public UserApiFactory(DataModule module,
                          Provider<ApiConnection> apiConnectionProvider) {
        this.module = module;
        this.apiConnectionProvider = apiConnectionProvider;
    }

    public static Factory<UserApi> create(DataModule module,
                                          Provider<ApiConnection> apiConnectionProvider) {
        return new UserApiFactory(module, apiConnectionProvider);
    }

    @Override
    public UserApi get() {
        // The connection is requested on every call rather than once in the constructor, so the
        // provider's own scoping decides whether UserApi instances share one connection.
        return Preconditions.checkNotNull(
                module.provideUserApi(apiConnectionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
