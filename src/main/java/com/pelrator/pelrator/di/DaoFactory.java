/*
 * Dagger factory for CardDao. Each get() takes a DatabaseManager from its provider and passes it
 * to DataModule.provideCardDao, throwing if the module returns null.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.DatabaseManager;

import javax.inject.Provider;

public final class DaoFactory implements dagger.internal.Factory<CardDao> {
    private final DataModule module;

    /**
     * DatabaseManager is the type DatabaseFactory builds, and DictionaryDaoFactory and
     * LanguageDaoFactory take the same input.
     */
    private final Provider<DatabaseManager> databaseProvider;

    public DaoFactory(DataModule module, Provider<DatabaseManager> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static dagger.internal.Factory<CardDao> create(DataModule module, Provider<DatabaseManager> databaseProvider) {
        return new DaoFactory(module, databaseProvider);
    }

    @Override
    public CardDao get() {
        // Whether each call returns a new DAO or a shared one depends on the module and the
        // provider, not on this factory.
        CardDao provideCardDao = this.module.provideCardDao(this.databaseProvider.get());
        if (provideCardDao != null) {
            return provideCardDao;
        }
        // Enforces the non-null binding contract.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
