/*
 * Gson fills the four card lists of a sync reply from JSON arrays of new cards, studied and active
 * buffers and cards to delete.
 */
package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

class SyncUpResponse(
    @SerializedName("new_cards")
    val createdCards: List<CreatedCardResponse>,
    @SerializedName("studied_buffer")
    val studiedCards: List<StudiedCardResponse>,
    @SerializedName("active_buffer")
    val activeCards: List<ActiveCardResponse>,
    @SerializedName("to_delete")
    val deletedCards: List<DeletedCardResponse>
)
