/*
 * Declares the remote card operations: fetching cards for a dictionary and language pair, and
 * syncing cards up. Two enums carry the filter and sort codes.
 */
package com.pelrator.pelrator.remote

import com.pelrator.pelrator.data.net.SyncUpCardsRequest
import com.pelrator.pelrator.data.net.SyncUpResponse
import com.pelrator.pelrator.domain.model.Card
import io.reactivex.Single

interface CardRemoteSource {
    enum class LanguageFilter(value: Int) {
        NATIVE_AND_LEARNING(0),
        ONLY_LEARNING(1),
        ONLY_NATIVE(2);

        companion object {
            /**
             * Looks up by declaration order, so 1 gives ONLY_LEARNING; any value outside 0..2
             * throws.
             */
            fun fromValue(value: Int): LanguageFilter = values()[value]
        }
    }

    enum class CardSortOrder(val value: Int) {
        POPULARITY_ASC(0),
        POPULARITY_DESC(1),
        A_TO_Z(2),
        Z_TO_A(3),
        RANDOM(4);

        companion object {
            /**
             * Likewise, 4 gives RANDOM; any value outside 0..4 throws.
             */
            fun fromValue(value: Int): CardSortOrder = values()[value]
        }
    }

    fun getCards(dictionaryId: String,
                 dictionaryCode: String,
                 nativeLanguageCode: String,
                 studyLanguageCode: String): Single<List<Card>>

    fun syncUp(request: SyncUpCardsRequest): Single<SyncUpResponse>
}
