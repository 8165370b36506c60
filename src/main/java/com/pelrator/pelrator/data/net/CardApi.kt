package com.pelrator.pelrator.data.net

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface CardApi {

    /**
     * The dictionary_id goes in the query string. The dictionary code and both language codes go in
     * the body.
     */
    @POST("platform_cards/getOrCreate")
    fun getCards(
        @Query("dictionary_id") dictionaryId: String,
        @Body body: GetCardsRequest
    ): Single<List<CardResponse>>

    @POST("platform_cards/syncUp/")
    fun syncUp(@Body body: SyncUpCardsRequest): Single<SyncUpResponse>
}
