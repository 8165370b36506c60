/*
 * Holds the body of the user update request, with snake_case JSON keys set by SerializedName.
 */
package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.domain.model.StudyLanguage

import com.google.gson.annotations.SerializedName

/**
 * The name, email, sex, birthday and study language may be null, while countryId, nativeLanguageId
 * and ready always hold a value.
 */
data class UpdateUserRequest(
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    val email: String?,
    val sex: String?,
    val birthday: String?,
    @SerializedName("country_id")
    val countryId: Long,
    @SerializedName("native_lang")
    val nativeLanguageId: Long,
    @SerializedName("study_lang")
    val studyLanguage: StudyLanguage?,
    val ready: Boolean
)
