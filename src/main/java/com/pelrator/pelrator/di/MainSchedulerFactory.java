package com.pelrator.pelrator.di;

import i.b.t;

/**
 * Calls SchedulerModule.mainScheduler() directly on every get(). Any single-instance behaviour
 * must come from outside this class.
 */
public final class MainSchedulerFactory implements dagger.internal.Factory<t> {
    private final SchedulerModule module;

    public MainSchedulerFactory(SchedulerModule module) {
        this.module = module;
    }

    public static dagger.internal.Factory<t> create(SchedulerModule module) {
        return new MainSchedulerFactory(module);
    }

    @Override
    public t get() {
        t mainScheduler = this.module.mainScheduler();
        if (mainScheduler != null) {
            return mainScheduler;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
