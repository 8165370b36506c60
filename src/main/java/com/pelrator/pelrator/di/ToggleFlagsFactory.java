/*
 * Dagger factory that returns the ToggleFlags held by AppModule through provideSettings; because
 * the module returns the same stored object, every get() yields that instance, and a null one
 * throws a NullPointerException.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.state.ToggleFlags;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToggleFlagsFactory implements Factory<ToggleFlags> {

    private final AppModule module;

    public ToggleFlagsFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<ToggleFlags> create(AppModule module) {
        return new ToggleFlagsFactory(module);
    }

    @Override
    public ToggleFlags get() {
        return Preconditions.checkNotNull(
                module.provideSettings(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
