package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

/**
 * Запрос
 */
data class GetCardsRequest(
    val code: String?,
    @SerializedName(value = "native_language_code")
    val nativeLanguageCode: String?,
    @SerializedName(value = "study_language_code")
    val studyLanguageCode: String?
)
