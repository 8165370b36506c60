/*
 * Dagger factory that produces the CountryDao which CountryLocalSourceFactory consumes. It does so
 * by calling DataModule.provideVocabularyDao with a PelraTorDatabase, and a null result is turned
 * into an exception.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.CountryDao;
import com.pelrator.pelrator.data.db.PelraTorDatabase;

import javax.inject.Provider;

/**
 * Supplies CountryDao from a PelraTorDatabase, not from DatabaseManager like the other DAOs. Each
 * get() asks the database provider and the module again.
 */
public final class DatabaseDaoFactory implements dagger.internal.Factory<CountryDao> {
    private final DataModule module;

    /**
     * Supplies the PelraTorDatabase that PelraTorDatabaseFactory builds from a Context.
     */
    private final Provider<PelraTorDatabase> databaseProvider;

    public DatabaseDaoFactory(DataModule module, Provider<PelraTorDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static dagger.internal.Factory<CountryDao> create(DataModule module, Provider<PelraTorDatabase> databaseProvider) {
        return new DatabaseDaoFactory(module, databaseProvider);
    }

    @Override
    public CountryDao get() {
        // The module method is named for a different DAO, but it returns CountryDao, and that
        // return type decides which binding this factory serves.
        CountryDao provideVocabularyDao = this.module.provideVocabularyDao(this.databaseProvider.get());
        if (provideVocabularyDao != null) {
            return provideVocabularyDao;
        }
        // Thrown when provideVocabularyDao yields null, so CountryLocalSourceFactory never
        // receives a missing DAO.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
