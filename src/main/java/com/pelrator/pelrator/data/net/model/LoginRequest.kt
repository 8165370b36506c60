package com.pelrator.pelrator.data.net.model

import com.google.gson.annotations.SerializedName

/**
 * Body of the email login; the user field is the account's email.
 */
class LoginRequest(@SerializedName("email") val user: String?, val password: String?)
