package com.pelrator.pelrator.data.net

import g.b.b.y.c_2

/**
 * Every field except updatedAt may be null, so callers must handle missing card text and images.
 */
data class ActiveCardResponse(
    val id: String?,
    @c_2("user_id") val userId: String?,
    @c_2("dictionary_id") val dictionaryId: String?,
    val description: String?,
    @c_2("translate") val translation: String?,
    @c_2("translation_image") val translationImageUrl: String?,
    val word: String?,
    @c_2("word_image") val wordImageUrl: String?,
    @c_2("updated_at") val updatedAt: Long

)
