/*
 * Dagger factory for the main-thread Scheduler. Each get() calls SchedulerModule.mainScheduler and
 * returns its result, or throws if that result is null.
 */
package com.pelrator.pelrator.di;

import io.reactivex.Scheduler;

public final class MainSchedulerFactory implements dagger.internal.Factory<Scheduler> {
    private final SchedulerModule module;

    public MainSchedulerFactory(SchedulerModule module) {
        this.module = module;
    }

    public static dagger.internal.Factory<Scheduler> create(SchedulerModule module) {
        return new MainSchedulerFactory(module);
    }

    @Override
    public Scheduler get() {
        // The module returns AndroidSchedulers.mainThread(), and this factory adds no caching of
        // its own.
        Scheduler mainScheduler = this.module.mainScheduler();
        if (mainScheduler != null) {
            return mainScheduler;
        }
        // Guards the non-null binding contract.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
