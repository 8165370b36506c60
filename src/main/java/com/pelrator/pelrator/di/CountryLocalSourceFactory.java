/*
 * Part of the local-data chain. The CountryLocalSource this factory yields is the first argument
 * RepositoryFactory passes to provideCountrySyncInteractor, and its CountryDao input is the type
 * DatabaseDaoFactory produces.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.CountryLocalSource;
import com.pelrator.pelrator.data.db.CountryDao;

import javax.inject.Provider;

/**
 * Supplies CountryLocalSource from the CountryDao binding via DataModule.provideCountryLocalSource.
 * Every get() resolves the DAO and calls the module again.
 */
public final class CountryLocalSourceFactory implements dagger.internal.Factory<CountryLocalSource> {
    private final DataModule module;

    /**
     * Despite its name, this holds a CountryDao provider, not a database provider, and is queried
     * on every get().
     */
    private final Provider<CountryDao> databaseDaoProvider;

    public CountryLocalSourceFactory(DataModule module, Provider<CountryDao> databaseDaoProvider) {
        this.module = module;
        this.databaseDaoProvider = databaseDaoProvider;
    }

    public static dagger.internal.Factory<CountryLocalSource> create(DataModule module, Provider<CountryDao> databaseDaoProvider) {
        return new CountryLocalSourceFactory(module, databaseDaoProvider);
    }

    @Override
    public CountryLocalSource get() {
        // The DAO is fetched before the module runs, so an error raised while opening the database
        // surfaces from this line.
        CountryLocalSource provideCountryLocalSource = this.module.provideCountryLocalSource(this.databaseDaoProvider.get());
        if (provideCountryLocalSource != null) {
            return provideCountryLocalSource;
        }
        // A null local source is rejected here instead of reaching RepositoryFactory.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
