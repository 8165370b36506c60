/*
 * Declares two Scheduler bindings that differ only by their @Named qualifier. The qualifier tells
 * Dagger which one to inject, and without it the two same-typed bindings would clash. The nested
 * interface exposes both under the same names.
 */
package com.pelrator.pelrator.di;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Scheduler;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public final class SchedulerModule {

    public interface SchedulerProvider {
        /**
         * The qualifier string must match the one on the module method exactly, or the binding
         * will not be found.
         */
        @Named("main_scheduler")
        Scheduler mainScheduler();

        @Named("background_scheduler")
        Scheduler backgroundScheduler();
    }

    @Singleton
    @Provides
    @Named("main_scheduler")
    public Scheduler mainScheduler() {
        // Runs work on the Android main thread.
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }

    @Singleton
    @Provides
    @Named("background_scheduler")
    public Scheduler backgroundScheduler() {
        // Schedulers.io() uses a thread pool that grows as needed, suited to blocking I/O.
        return io.reactivex.schedulers.Schedulers.io();
    }
}
