/*
 * Dagger factory that yields a CountryInteractor by passing a CountryApi to
 * DataModule.provideCountryRepository. The result is one of the two inputs RepositoryFactory
 * needs, and a null result is turned into an exception.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.CountryInteractor;
import com.pelrator.pelrator.data.net.CountryApi;

import javax.inject.Provider;

public final class CountryInteractorFactory implements dagger.internal.Factory<CountryInteractor> {
    private final DataModule module;

    /**
     * Resolved afresh on each get(). The factory holds only the provider, never an API instance.
     */
    private final Provider<CountryApi> countryApiProvider;

    public CountryInteractorFactory(DataModule module, Provider<CountryApi> countryApiProvider) {
        this.module = module;
        this.countryApiProvider = countryApiProvider;
    }

    public static dagger.internal.Factory<CountryInteractor> create(DataModule module, Provider<CountryApi> countryApiProvider) {
        return new CountryInteractorFactory(module, countryApiProvider);
    }

    @Override
    public CountryInteractor get() {
        // The module method's name differs from the type it returns. The call still only needs the
        // CountryApi argument, which is fetched first.
        CountryInteractor provideCountryRepository = this.module.provideCountryRepository(this.countryApiProvider.get());
        if (provideCountryRepository != null) {
            return provideCountryRepository;
        }
        // Guards the non-null contract, so consumers never receive a missing interactor.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
