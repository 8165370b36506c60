/*
 * Gson model of one card received from the server. SerializedName maps the snake_case JSON keys,
 * and the translate key becomes translation. Every field except updatedAt may be null.
 */
package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

data class ActiveCardResponse(
    val id: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("dictionary_id") val dictionaryId: String?,
    val description: String?,
    @SerializedName("translate") val translation: String?,
    @SerializedName("translation_image") val translationImageUrl: String?,
    val word: String?,
    @SerializedName("word_image") val wordImageUrl: String?,
    @SerializedName("updated_at") val updatedAt: Long

)
