package com.pelrator.pelrator.di;

import i.b.t;

public final class BackgroundSchedulerFactory implements dagger.internal.Factory<t> {
    private final SchedulerModule module;

    public BackgroundSchedulerFactory(SchedulerModule module) {
        this.module = module;
    }

    public static dagger.internal.Factory<t> create(SchedulerModule module) {
        return new BackgroundSchedulerFactory(module);
    }

    @Override
    public t get() {
        t backgroundScheduler = this.module.backgroundScheduler();
        if (backgroundScheduler != null) {
            return backgroundScheduler;
        }
        // A null from the module is refused here.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
