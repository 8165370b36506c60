/*
 * Dagger factory for the background Scheduler. Each get() calls
 * SchedulerModule.backgroundScheduler and returns its result, or throws if that result is null.
 */
package com.pelrator.pelrator.di;

import io.reactivex.Scheduler;

public final class BackgroundSchedulerFactory implements dagger.internal.Factory<Scheduler> {
    private final SchedulerModule module;

    public BackgroundSchedulerFactory(SchedulerModule module) {
        this.module = module;
    }

    public static dagger.internal.Factory<Scheduler> create(SchedulerModule module) {
        return new BackgroundSchedulerFactory(module);
    }

    @Override
    public Scheduler get() {
        // Nothing is cached here, so each call re-enters the module method, which returns
        // Schedulers.io().
        Scheduler backgroundScheduler = this.module.backgroundScheduler();
        if (backgroundScheduler != null) {
            return backgroundScheduler;
        }
        // Reached only when the module hands back null, because this binding is treated as
        // non-null.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
