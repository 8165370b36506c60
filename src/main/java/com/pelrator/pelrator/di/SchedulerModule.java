package com.pelrator.pelrator.di;

import dagger.Module;
import dagger.Provides;

import i.b.t;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public final class SchedulerModule {

    public interface SchedulerProvider {
        @Named("main_scheduler")
        t mainScheduler();

        @Named("background_scheduler")
        t backgroundScheduler();
    }

    @Singleton
    @Provides
    @Named("main_scheduler")
    public t mainScheduler() {
        return i.b.x.c.a.a();
    }

    @Singleton
    @Provides
    @Named("background_scheduler")
    public t backgroundScheduler() {
        return i.b.f0.b.b();
    }
}
