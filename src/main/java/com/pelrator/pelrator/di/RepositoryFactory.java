/*
 * Dagger factory for CountryRepository. Each get() resolves a CountryLocalSource and then a
 * CountryInteractor, and passes both to DataModule.provideCountrySyncInteractor. It combines the
 * local chain (from DatabaseDaoFactory to CountryLocalSourceFactory) with the remote one (from
 * CountryApiFactory to CountryInteractorFactory) and throws on a null result.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.CountryInteractor;
import com.pelrator.pelrator.auth.CountryLocalSource;
import com.pelrator.pelrator.auth.CountryRepository;

import javax.inject.Provider;

public final class RepositoryFactory implements dagger.internal.Factory<CountryRepository> {
    private final DataModule module;

    /**
     * The local half. Its type is CountryLocalSource, which CountryLocalSourceFactory produces.
     */
    private final Provider<CountryLocalSource> firstProvider;

    /**
     * The remote half. Its type is CountryInteractor, which CountryInteractorFactory produces.
     */
    private final Provider<CountryInteractor> secondProvider;

    public RepositoryFactory(DataModule module, Provider<CountryLocalSource> firstProvider, Provider<CountryInteractor> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static dagger.internal.Factory<CountryRepository> create(DataModule module, Provider<CountryLocalSource> firstProvider, Provider<CountryInteractor> secondProvider) {
        return new RepositoryFactory(module, firstProvider, secondProvider);
    }

    @Override
    public CountryRepository get() {
        // Arguments are evaluated left to right, so the local source is fully built before the
        // interactor. The two types are distinct, so a swapped order would not compile.
        CountryRepository provideCountrySyncInteractor = this.module.provideCountrySyncInteractor(this.firstProvider.get(), this.secondProvider.get());
        if (provideCountrySyncInteractor != null) {
            return provideCountrySyncInteractor;
        }
        // Guards the non-null contract of the CountryRepository binding.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
