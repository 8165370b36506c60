package com.pelrator.pelrator.auth

import com.pelrator.pelrator.data.db.CountryDao
import com.pelrator.pelrator.domain.model.Country
import i.b.b
import i.b.u
import java.util.concurrent.Callable

class CountryLocalSource(private val countryDao: CountryDao) {
    fun saveCountries(countries: List<Country>): b {
        // Building the Callable does not run the insert. It runs only when b.a invokes it.
        return b.a(Callable {
            countryDao.insertCountries(CountryConverter.toDatabase(countries))
        })
    }

    fun getCountries(): u<List<Country>> {
        return countryDao.getCountries().e { CountryConverter.fromDatabase(it) }
    }
}
