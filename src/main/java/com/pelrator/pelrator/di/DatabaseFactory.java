/*
 * Dagger factory for DatabaseManager, the input shared by DaoFactory, DictionaryDaoFactory and
 * LanguageDaoFactory. Each get() passes a Context to DataModule.provideLocalDataSource and rejects
 * a null result.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import com.pelrator.pelrator.data.db.DatabaseManager;

import javax.inject.Provider;

public final class DatabaseFactory implements dagger.internal.Factory<DatabaseManager> {
    private final DataModule module;

    /**
     * Queried on every get(), so the Context in use is whichever one the graph binds at that
     * moment.
     */
    private final Provider<Context> contextProvider;

    public DatabaseFactory(DataModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static dagger.internal.Factory<DatabaseManager> create(DataModule module, Provider<Context> contextProvider) {
        return new DatabaseFactory(module, contextProvider);
    }

    @Override
    public DatabaseManager get() {
        // This builds DatabaseManager, not PelraTorDatabase, which comes from a separate factory
        // and module method.
        DatabaseManager provideLocalDataSource = this.module.provideLocalDataSource(this.contextProvider.get());
        if (provideLocalDataSource != null) {
            return provideLocalDataSource;
        }
        // A null manager would break every DAO factory that depends on it, so it fails here.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
