/*
 * Fetches the country list from CountryApi and returns its Single as is, with no scheduler and no
 * caching added here.
 */
package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.data.net.CountryApi;
import com.pelrator.pelrator.domain.model.Country;

import io.reactivex.Single;

import java.util.List;

public final class CountryInteractor {

    private final CountryApi countryApi;

    public CountryInteractor(CountryApi countryApi) {
        this.countryApi = countryApi;
    }

    /**
     * Subscribers decide the threads; every subscription asks countryApi afresh for its result.
     */
    public final Single<List<Country>> fetchCountries() {
        return countryApi.getCountries();
    }
}
