/*
 * The PelraTorDatabase built here feeds DatabaseDaoFactory, whose CountryDao in turn feeds
 * CountryLocalSourceFactory. Each get() passes a fresh Context lookup to the module and throws on
 * a null result.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import com.pelrator.pelrator.data.db.PelraTorDatabase;

import javax.inject.Provider;

/**
 * Supplies PelraTorDatabase from a Context via DataModule.provideDatabase. This is separate from
 * DatabaseManager, and CountryDao is taken from this type.
 */
public final class PelraTorDatabaseFactory implements dagger.internal.Factory<PelraTorDatabase> {
    private final DataModule module;

    /**
     * Resolved on each get(), not once at construction.
     */
    private final Provider<Context> contextProvider;

    public PelraTorDatabaseFactory(DataModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static dagger.internal.Factory<PelraTorDatabase> create(DataModule module, Provider<Context> contextProvider) {
        return new PelraTorDatabaseFactory(module, contextProvider);
    }

    @Override
    public PelraTorDatabase get() {
        // Whether two calls share one database depends on how the module and the component scope
        // it, because this factory creates a new result per call.
        PelraTorDatabase provideDatabase = this.module.provideDatabase(this.contextProvider.get());
        if (provideDatabase != null) {
            return provideDatabase;
        }
        // A null database is stopped here before any DAO is built from it.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
