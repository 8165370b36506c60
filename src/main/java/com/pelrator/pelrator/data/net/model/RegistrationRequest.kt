/*
 * Gson request body for registration; first and last names are sent under snake_case keys.
 */
package com.pelrator.pelrator.data.net.model

import com.google.gson.annotations.SerializedName

class RegistrationRequest(
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    val email: String?,
    val password: String?
)
