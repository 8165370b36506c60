package com.pelrator.pelrator.domain.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Pairs a language id, read from the JSON key lang_id, with a level; both default to -1.
 */
data class StudyLanguage(@SerializedName("lang_id") val languageId:Long = -1,
                        val level:Long = -1) : Serializable
