/*
 * Describes one card change sent to the server, with Gson names for the snake_case keys.
 */
package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

data class CardAction(
    val id: String?,
    @SerializedName("dictionary_id") val dictionaryId: String?,
    val word: String? = null,
    @SerializedName("translate") val translation: String? = null,
    @SerializedName("word_image") val wordImage: String? = null,
    @SerializedName("translation_image") val translationImage: String? = null,
    val description: String? = null,
    @SerializedName("updated_at") val updatedAt: Long,
    val action: String?
) {
    /**
     * These are the values for the action field, naming the kind of change. The content fields
     * default to null, so an action can carry only id, dictionaryId, updatedAt and action.
     */
    companion object {
        const val ACTION_CREATE = "create"
        const val ACTION_DELETE = "delete"
        const val ACTION_UPDATE = "update"
        const val ACTION_MOVE_TO_STUDIED = "moveToStudied"
        const val ACTION_MOVE_TO_ACTIVE = "moveToActive"
    }
}
