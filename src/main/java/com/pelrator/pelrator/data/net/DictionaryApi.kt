package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.domain.model.Dictionary
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DictionaryApi {

    /**
     * This is a POST because the native and study language ids travel in the body.
     */
    @POST("platform_dictionaries/getOrCreate")
    fun getDictionaries(@Body request: GetDictionariesRequest): Single<List<Dictionary>>

    /**
     * The level comes from the stored language level.
     */
    @GET("platform_dictionaries/default")
    fun getDefaultDictionaries(@Query("level") level: Int): Single<List<DefaultDictionary>>
}
