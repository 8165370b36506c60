/*
 * Stores and reads countries through the DAO, mapping domain models to database entities on the
 * way in and back on the way out.
 */
package com.pelrator.pelrator.auth

import com.pelrator.pelrator.data.db.CountryDao
import com.pelrator.pelrator.domain.model.Country
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

class CountryLocalSource(private val countryDao: CountryDao) {
    fun saveCountries(countries: List<Country>): Completable {
        // Building the Callable does not run the insert. It runs only on subscription.
        return Completable.fromCallable(Callable {
            countryDao.insertCountries(CountryMapper.INSTANCE.toEntityCountries(countries))
        })
    }

    fun getCountries(): Single<List<Country>> {
        // The mapping runs on each emitted list, so DAO errors pass through unchanged.
        return countryDao.getCountries().map { CountryMapper.INSTANCE.toDomainCountries(it) }
    }
}
