/*
 * Supplies the account-level auth.AuthService to Dagger. It reads one value from each of seven
 * providers and hands them, in a fixed order, to UseCaseModule.provideAccountManager. The
 * providers are stored at construction but only read inside get(), so every call asks each
 * provider again. A null result from the module raises an exception instead of being returned.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.UserDao;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.remote.AuthService;
import com.pelrator.pelrator.remote.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds auth.AuthService through UseCaseModule.provideAccountManager. No result is cached: every
 * get() constructs a new instance.
 */
public final class AccountManagerFactory implements Factory<com.pelrator.pelrator.auth.AuthService> {
    private final UseCaseModule module;
    /**
     * Holds the remote.AuthService imported above, a different type from the auth.AuthService this
     * factory produces even though both share the simple name.
     */
    private final Provider<AuthService> authRepositoryProvider;
    private final Provider<UserService> userRepositoryProvider;
    private final Provider<UserDao> wordDaoProvider;
    private final Provider<AppPreferences> sessionProvider;
    private final Provider<DatabaseManager> databaseHelperProvider;
    /**
     * These two providers have the same Scheduler type, so only the order in which they are passed
     * to the module tells main from background.
     */
    private final Provider<Scheduler> mainSchedulerProvider;
    private final Provider<Scheduler> backgroundSchedulerProvider;

    public AccountManagerFactory(UseCaseModule module, Provider<AuthService> authRepositoryProvider,
            Provider<UserService> userRepositoryProvider,
            Provider<UserDao> wordDaoProvider, Provider<AppPreferences> sessionProvider,
            Provider<DatabaseManager> databaseHelperProvider,
            Provider<Scheduler> mainSchedulerProvider,
            Provider<Scheduler> backgroundSchedulerProvider) {
        this.module = module;
        this.authRepositoryProvider = authRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.wordDaoProvider = wordDaoProvider;
        this.sessionProvider = sessionProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    }

    @Override
    public com.pelrator.pelrator.auth.AuthService get() {
        // The arguments must follow provideAccountManager's parameter order. Swapping the two
        // Scheduler providers would still compile, because both have the same type, but each
        // scheduler would take the other's role.
        com.pelrator.pelrator.auth.AuthService accountManager = module.provideAccountManager(authRepositoryProvider.get(), userRepositoryProvider.get(), wordDaoProvider.get(), sessionProvider.get(), databaseHelperProvider.get(), mainSchedulerProvider.get(), backgroundSchedulerProvider.get());
        // Dagger's checkNotNull throws a NullPointerException with this message if the module
        // returned null.
        return Preconditions.checkNotNull(accountManager, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<com.pelrator.pelrator.auth.AuthService> create(UseCaseModule module,
            Provider<AuthService> authRepositoryProvider,
            Provider<UserService> userRepositoryProvider,
            Provider<UserDao> wordDaoProvider, Provider<AppPreferences> sessionProvider,
            Provider<DatabaseManager> databaseHelperProvider,
            Provider<Scheduler> mainSchedulerProvider,
            Provider<Scheduler> backgroundSchedulerProvider) {
        return new AccountManagerFactory(module, authRepositoryProvider, userRepositoryProvider, wordDaoProvider, sessionProvider, databaseHelperProvider, mainSchedulerProvider, backgroundSchedulerProvider);
    }
}
