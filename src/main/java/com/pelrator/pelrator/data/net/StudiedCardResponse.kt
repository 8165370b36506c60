/*
 * Card data mapped from JSON keys such as user_id and translate; every string field may be null,
 * while isDeleted and updatedAt are non-null primitives.
 */
package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

data class StudiedCardResponse(
  val id: String?,
  @SerializedName("user_id") val userId: String?,
  @SerializedName("dictionary_id") val dictionaryId: String?,
  val description: String?,
  @SerializedName("translate") val translation: String?,
  @SerializedName("translation_image") val translationImageUrl: String?,
  val word: String?,
  @SerializedName("word_image") val wordImageUrl: String?,
  @SerializedName("deleted") val isDeleted: Boolean,
  @SerializedName("updated_at") val updatedAt: Long
)
