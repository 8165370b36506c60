/*
 * Request body that sends the native and study language ids under snake_case JSON keys.
 */
package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

data class GetDictionariesRequest(
  @SerializedName("native_language_id")
  val nativeLanguage: Long,
  @SerializedName("study_language_id")
  val studyLanguage: Long
)
