/*
 * Dagger factory for DictionaryDao. Each get() passes a DatabaseManager to
 * DataModule.provideProgressDao and returns the DAO, throwing on null. It uses the same
 * DatabaseManager input as DaoFactory and LanguageDaoFactory.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.DictionaryDao;

import javax.inject.Provider;

public final class DictionaryDaoFactory implements dagger.internal.Factory<DictionaryDao> {
    private final DataModule module;

    /**
     * Resolved afresh on every get(), not captured at construction.
     */
    private final Provider<DatabaseManager> databaseProvider;

    public DictionaryDaoFactory(DataModule module, Provider<DatabaseManager> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static dagger.internal.Factory<DictionaryDao> create(DataModule module, Provider<DatabaseManager> databaseProvider) {
        return new DictionaryDaoFactory(module, databaseProvider);
    }

    @Override
    public DictionaryDao get() {
        // The module method carries a different name from the DictionaryDao it returns. The return
        // type is what ties this factory to the DictionaryDao binding.
        DictionaryDao provideProgressDao = this.module.provideProgressDao(this.databaseProvider.get());
        if (provideProgressDao != null) {
            return provideProgressDao;
        }
        // A null DAO is turned into an exception here instead of being injected.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
