/*
 * Retrofit GET on users/countries/; the Single emits the parsed country list once.
 */
package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.domain.model.Country
import io.reactivex.Single
import retrofit2.http.GET

interface CountryApi {
    @GET("users/countries/")
    fun getCountries(): Single<List<Country>>
}
