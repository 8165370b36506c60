/*
 * Gson-mapped card payload that, compared with CardResponse, adds user_id and omits created_at and
 * deleted; @SerializedName maps snake_case keys, with translate read into translation and
 * updated_at into a Long.
 */
package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

data class CreatedCardResponse(
    val id: String?,
    @SerializedName(value = "user_id")
    val userId: String?,
    @SerializedName(value = "dictionary_id")
    val dictionaryId: String?,
    val description: String?,
    @SerializedName(value = "translate")
    val translation: String?,
    @SerializedName(value = "translation_image")
    val translationImageUrl: String?,
    val word: String?,
    @SerializedName(value = "word_image")
    val wordImageUrl: String?,
    @SerializedName(value = "updated_at")
    val updatedAt: Long
)
