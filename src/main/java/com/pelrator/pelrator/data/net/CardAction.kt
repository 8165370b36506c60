package com.pelrator.pelrator.data.net

import g.b.b.y.c_2

data class CardAction(
    val id: String?,
    @c_2("dictionary_id") val dictionaryId: String?,
    val word: String? = null,
    @c_2("translate") val translation: String? = null,
    @c_2("word_image") val wordImage: String? = null,
    @c_2("translation_image") val translationImage: String? = null,
    val description: String? = null,
    @c_2("updated_at") val updatedAt: Long,
    val action: String?
) {
    /**
     * These strings are sent as-is in the action field. Keep the camelCase spellings exact.
     */
    companion object {
        const val ACTION_CREATE = "create"
        const val ACTION_DELETE = "delete"
        const val ACTION_UPDATE = "update"
        const val ACTION_MOVE_TO_STUDIED = "moveToStudied"
        const val ACTION_MOVE_TO_ACTIVE = "moveToActive"
    }
}
