/*
 * Builds the remote.AuthService binding from an AuthApi and the AppPreferences session by calling
 * DataModule.provideAuthRepository, which wraps them in an AuthApiRepository. Both providers are
 * read on each get(), and a null from the module becomes a NullPointerException.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.AuthApi;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.remote.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthRepositoryFactory implements Factory<AuthService> {
    private final DataModule module;
    private final Provider<AuthApi> authApiProvider;
    private final Provider<AppPreferences> sessionProvider;

    public AuthRepositoryFactory(DataModule module, Provider<AuthApi> authApiProvider,
            Provider<AppPreferences> sessionProvider) {
        this.module = module;
        this.authApiProvider = authApiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public AuthService get() {
        // This is the remote AuthService type that AccountManagerFactory takes as input when it
        // builds the account-level auth.AuthService.
        AuthService authRepository = module.provideAuthRepository(authApiProvider.get(), sessionProvider.get());
        return Preconditions.checkNotNull(authRepository, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AuthService> create(DataModule module, Provider<AuthApi> authApiProvider,
            Provider<AppPreferences> sessionProvider) {
        return new AuthRepositoryFactory(module, authApiProvider, sessionProvider);
    }
}
