package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.data.net.CountryApi;
import com.pelrator.pelrator.domain.model.Country;

import i.b.u;

import java.util.List;

public final class CountryInteractor {

    private final CountryApi countryApi;

    public CountryInteractor(CountryApi countryApi) {
        this.countryApi = countryApi;
    }

    /**
     * Returns the CountryApi result as is, with no scheduler applied here.
     */
    public final u<List<Country>> fetchCountries() {
        return countryApi.getCountries();
    }
}
