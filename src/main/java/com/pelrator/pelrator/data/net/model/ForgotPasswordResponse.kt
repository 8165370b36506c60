/*
 * Reply holding an integer status code and an optional message string.
 */
package com.pelrator.pelrator.data.net.model

data class ForgotPasswordResponse(val statusCode: Int, val message:String?)
