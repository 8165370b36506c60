/*
 * Request body carrying one nullable email string under the JSON key email.
 */
package com.pelrator.pelrator.data.net.model

import com.google.gson.annotations.SerializedName

class ForgotPasswordRequest(@SerializedName("email") val email : String?)
