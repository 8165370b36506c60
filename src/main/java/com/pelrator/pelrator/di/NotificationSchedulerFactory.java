/*
 * Dagger factory for NotificationScheduler. Each get() resolves a StudySettings and a
 * CardSelectionInteractor, in that order, and passes them to UseCaseModule.provideProgressManager.
 * The result is returned, or an exception is thrown if it is null.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.NotificationScheduler;
import com.pelrator.pelrator.auth.StudySettings;

import javax.inject.Provider;

public final class NotificationSchedulerFactory implements dagger.internal.Factory<NotificationScheduler> {
    private final UseCaseModule module;

    /**
     * Supplies the first argument, resolved before the second on each call.
     */
    private final Provider<StudySettings> firstProvider;

    /**
     * Supplies the second argument. Its type differs from the first, so swapping the two would
     * fail to compile rather than pass the wrong value.
     */
    private final Provider<CardSelectionInteractor> secondProvider;

    public NotificationSchedulerFactory(UseCaseModule module, Provider<StudySettings> firstProvider, Provider<CardSelectionInteractor> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static dagger.internal.Factory<NotificationScheduler> create(UseCaseModule module, Provider<StudySettings> firstProvider, Provider<CardSelectionInteractor> secondProvider) {
        return new NotificationSchedulerFactory(module, firstProvider, secondProvider);
    }

    @Override
    public NotificationScheduler get() {
        // Java evaluates arguments left to right, so StudySettings is built first. If building it
        // throws, the CardSelectionInteractor provider is never asked.
        NotificationScheduler provideProgressManager = this.module.provideProgressManager(this.firstProvider.get(), this.secondProvider.get());
        if (provideProgressManager != null) {
            return provideProgressManager;
        }
        // Rejects a null from provideProgressManager, which is declared non-null.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
