/*
 * Dagger factory that returns the Context binding by calling AppModule.provideContext on each
 * get(); it caches nothing itself, and a null from the module throws a NullPointerException with
 * the message below.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {

    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<Context> create(AppModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(
                module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
