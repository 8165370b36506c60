/*
 * Supplies a LanguageRepository by collecting five dependencies from injected providers and
 * passing them to UseCaseModule.provideTopicManager. The constructor and the static create() take
 * the same six arguments in the same order and only store them. The work happens in get(), which
 * runs on each request and rejects a null result.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.remote.LanguageService;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.data.db.LanguageDao;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds LanguageRepository through UseCaseModule.provideTopicManager from a DAO, a service,
 * preferences and two Scheduler values.
 */
public final class LanguageRepositoryFactory implements dagger.internal.Factory<LanguageRepository> {
    private final UseCaseModule module;

    /**
     * Feeds the first argument of provideTopicManager, a LanguageDao.
     */
    private final Provider<LanguageDao> firstProvider;

    private final Provider<LanguageService> secondProvider;

    private final Provider<AppPreferences> thirdProvider;

    /**
     * Same type as backgroundSchedulerProvider, so a swap in create() or the constructor would
     * not be caught when compiling.
     */
    private final Provider<Scheduler> mainSchedulerProvider;

    private final Provider<Scheduler> backgroundSchedulerProvider;

    /**
     * Stores the providers without calling any of them, so nothing is built until get() runs;
     * create() forwards to this constructor unchanged.
     */
    public LanguageRepositoryFactory(UseCaseModule module, Provider<LanguageDao> firstProvider, Provider<LanguageService> secondProvider, Provider<AppPreferences> thirdProvider, Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> backgroundSchedulerProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    }

    public static dagger.internal.Factory<LanguageRepository> create(UseCaseModule module, Provider<LanguageDao> firstProvider, Provider<LanguageService> secondProvider, Provider<AppPreferences> thirdProvider, Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> backgroundSchedulerProvider) {
        return new LanguageRepositoryFactory(module, firstProvider, secondProvider, thirdProvider, mainSchedulerProvider, backgroundSchedulerProvider);
    }

    @Override
    public LanguageRepository get() {
        // Arguments follow the module method's parameter order. The two schedulers must
        // stay main first, then background.
        LanguageRepository provideTopicManager = this.module.provideTopicManager(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.mainSchedulerProvider.get(), this.backgroundSchedulerProvider.get());
        // The providers above are queried left to right (DAO, service, preferences, main,
        // background) before the module runs; a non-null repository is returned as is, and null
        // falls through to the NullPointerException below.
        if (provideTopicManager != null) {
            return provideTopicManager;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
