/*
 * Supplies a UserRepository by collecting five dependencies from injected providers and passing
 * them to UseCaseModule.provideUserManager. It follows the same pattern as
 * LanguageRepositoryFactory, but here the service provider comes before the DAO provider, so the
 * two factories' argument lists are not interchangeable. Construction only stores the providers,
 * and get() does the work on each request.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.remote.UserService;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.data.db.UserDao;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds UserRepository through UseCaseModule.provideUserManager from a service, a DAO,
 * preferences and two Scheduler values.
 */
public final class UserRepositoryFactory implements dagger.internal.Factory<UserRepository> {
    private final UseCaseModule module;

    private final Provider<UserService> firstProvider;

    private final Provider<UserDao> secondProvider;

    private final Provider<AppPreferences> thirdProvider;

    /**
     * Has the same type as backgroundSchedulerProvider, so the compiler cannot detect the two being
     * swapped.
     */
    private final Provider<Scheduler> mainSchedulerProvider;

    private final Provider<Scheduler> backgroundSchedulerProvider;

    /**
     * Stores the providers without calling any of them, so construction does nothing beyond
     * assignment; create() forwards to this constructor unchanged.
     */
    public UserRepositoryFactory(UseCaseModule module, Provider<UserService> firstProvider, Provider<UserDao> secondProvider, Provider<AppPreferences> thirdProvider, Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> backgroundSchedulerProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    }

    public static dagger.internal.Factory<UserRepository> create(UseCaseModule module, Provider<UserService> firstProvider, Provider<UserDao> secondProvider, Provider<AppPreferences> thirdProvider, Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> backgroundSchedulerProvider) {
        return new UserRepositoryFactory(module, firstProvider, secondProvider, thirdProvider, mainSchedulerProvider, backgroundSchedulerProvider);
    }

    @Override
    public UserRepository get() {
        // Argument order mirrors the module method. The service comes before the DAO, and
        // main comes before background.
        UserRepository provideUserManager = this.module.provideUserManager(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.mainSchedulerProvider.get(), this.backgroundSchedulerProvider.get());
        // The providers are queried left to right (service, DAO, preferences, main, background)
        // before the module runs; a non-null result is returned as is, and null falls through to
        // the NullPointerException below.
        if (provideUserManager != null) {
            return provideUserManager;
        }
        // Uses the same message that Preconditions.checkNotNull gives in the single-dependency
        // factories, so failures read alike.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
