/*
 * Describes the user profile body read through Gson. The annotated fields map snake_case JSON keys
 * such as first_name and study_lang, while the rest, including premium_expiration, match their
 * JSON keys by property name.
 */
package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.domain.model.StudyLanguage

import com.google.gson.annotations.SerializedName

data class UserResponse(
        @SerializedName("first_name") val firstName: String?,
        @SerializedName("last_name") val lastName: String?,
        val email: String?,
        val sex: String?,
        val birthday: String?,
        val premium: Boolean,
        val premium_expiration: Long,
        @SerializedName("country_id") val countryId: Long?,
        @SerializedName("native_lang") val nativeLanguageId: Long?,
        @SerializedName("study_lang") val studyLanguage: StudyLanguage?,
        val photo:String?,
        val ready: Boolean
)
