/*
 * Card body whose word_image and translation_image JSON keys fill the two image strings, while the
 * other keys match property names.
 */
package com.pelrator.pelrator.data.net.model

import com.google.gson.annotations.SerializedName

data class CardRequest(val word: String?, val translate: String?, val description: String?, @SerializedName("word_image")val wordImageUrl: String?, @SerializedName("translation_image")val translationImageUrl: String?)
