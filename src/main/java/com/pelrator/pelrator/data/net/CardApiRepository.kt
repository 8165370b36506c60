package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.remote.CardRemoteSource
import com.pelrator.pelrator.domain.model.Card
import com.pelrator.pelrator.mapper.CardMapper
import io.reactivex.Single

class CardApiRepository(
    private val cardApi: CardApi
) : CardRemoteSource {

    override fun getCards(
        dictionaryId: String,
        code: String,
        nativeLanguageCode: String,
        studyLanguageCode: String
    ): Single<List<Card>> {
        // The response list goes through CardMapper.fromCardResponses to produce domain Cards. syncUp
        // below returns the API result unchanged.
        return cardApi.getCards(dictionaryId, GetCardsRequest(code, nativeLanguageCode, studyLanguageCode))
            .map { CardMapper.INSTANCE.fromCardResponses(it) }
    }

    override fun syncUp(request: SyncUpCardsRequest): Single<SyncUpResponse> {
        return cardApi.syncUp(request)
    }

}
