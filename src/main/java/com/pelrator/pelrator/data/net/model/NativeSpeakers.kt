/*
 * Per-language price entry, where the JSON key free fills isFree.
 */
package com.pelrator.pelrator.data.net.model

import com.google.gson.annotations.SerializedName

data class NativeSpeakers(val languageId: Long, val price: String?, @SerializedName("free") val isFree:Boolean)
