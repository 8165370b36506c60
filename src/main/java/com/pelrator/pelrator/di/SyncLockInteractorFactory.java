/*
 * Dagger factory that calls DataModule.provideSyncLockInteractor on every get() and, since it
 * caches nothing, returns whatever that method yields each time; a null result throws a
 * NullPointerException with the given message.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.SyncLockInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncLockInteractorFactory implements Factory<SyncLockInteractor> {

    private final DataModule module;

    public SyncLockInteractorFactory(DataModule module) {
        this.module = module;
    }

    public static Factory<SyncLockInteractor> create(DataModule module) {
        return new SyncLockInteractorFactory(module);
    }

    @Override
    public SyncLockInteractor get() {
        return Preconditions.checkNotNull(
                module.provideSyncLockInteractor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
