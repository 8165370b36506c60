/*
 * Gson-mapped card record: @SerializedName binds snake_case JSON keys such as dictionary_id to the
 * Kotlin properties, translate to translation and deleted to isDeleted; createdAt is read as text
 * while updatedAt is numeric.
 */
package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

class CardResponse(
    val id: String?,
    @SerializedName(value = "dictionary_id")
    val dictionaryId: String?,
    @SerializedName(value = "created_at")
    val createdAt: String?,
    @SerializedName(value = "updated_at")
    val updatedAt: Long,
    @SerializedName(value = "deleted")
    val isDeleted: Boolean,
    val description: String?,
    @SerializedName(value = "translate")
    val translation: String?,
    @SerializedName(value = "translation_image")
    val translationImageUrl: String?,
    val word: String?,
    @SerializedName(value = "word_image")
    val wordImageUrl: String?
)
