/*
 * Minimal Gson-mapped card payload: just the card, user and dictionary ids plus a numeric
 * updated_at.
 */
package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

data class DeletedCardResponse(
    val id: String?,
    @SerializedName(value = "user_id")
    val userId: String?,
    @SerializedName(value = "dictionary_id")
    val dictionaryId: String?,
    @SerializedName(value = "updated_at")
    val updatedAt: Long
)
