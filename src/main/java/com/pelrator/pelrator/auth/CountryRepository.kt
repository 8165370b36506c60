/*
 * Fetches countries remotely, caches them locally, and falls back to the stored list when any step
 * fails.
 */
package com.pelrator.pelrator.auth

import com.pelrator.pelrator.domain.model.Country
import io.reactivex.functions.Function
import io.reactivex.Single
import timber.log.Timber

class CountryRepository(private val localSource: CountryLocalSource, private val countryGateway: CountryInteractor) {
    fun getCountries() : Single<List<Country>> {
        return countryGateway.fetchCountries()
            .flatMap(Function { countries -> localSource.saveCountries(countries).toSingleDefault(countries)})
            .onErrorResumeNext(Function { throwable ->
                Timber.e(throwable, "Could not retrieve countries")
                // This also catches save failures, so a failed write returns the stored list
                // instead of the freshly fetched one.
                localSource.getCountries()
            })
    }
}
