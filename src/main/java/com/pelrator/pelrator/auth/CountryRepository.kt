package com.pelrator.pelrator.auth

import com.pelrator.pelrator.domain.model.Country
import i.b.a0.n_2
import i.b.u
import o.a.a

class CountryRepository(private val localSource: CountryLocalSource, private val countryGateway: CountryInteractor) {
    fun getCountries() : u<List<Country>> {
        return countryGateway.getCountries()
            .a(n_2 { countries -> localSource.saveCountries(countries).a(countries)})
            .f(n_2 { throwable ->
                a.a(throwable, "Could not retrieve countries")
                // On any error the throwable is logged and the countries from the local source are
                // returned instead.
                localSource.getCountries()
            })
    }
}
