/*
 * Dagger factory for LanguageDao. Each get() passes a DatabaseManager to
 * DataModule.provideTopicDao and rejects a null return. It shares its DatabaseManager input with
 * DaoFactory and DictionaryDaoFactory.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.LanguageDao;

import javax.inject.Provider;

public final class LanguageDaoFactory implements dagger.internal.Factory<LanguageDao> {
    private final DataModule module;

    /**
     * Queried per call, so whether the DatabaseManager is shared depends on how that binding is
     * scoped.
     */
    private final Provider<DatabaseManager> databaseProvider;

    public LanguageDaoFactory(DataModule module, Provider<DatabaseManager> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static dagger.internal.Factory<LanguageDao> create(DataModule module, Provider<DatabaseManager> databaseProvider) {
        return new LanguageDaoFactory(module, databaseProvider);
    }

    @Override
    public LanguageDao get() {
        // The module method's name does not match LanguageDao, but its return type decides which
        // binding this factory serves.
        LanguageDao provideTopicDao = this.module.provideTopicDao(this.databaseProvider.get());
        if (provideTopicDao != null) {
            return provideTopicDao;
        }
        // Fails fast on a null DAO.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
