/*
 * Holds one nullable token string read from the JSON key token.
 */
package com.pelrator.pelrator.data.net.model

data class LoginResponse(val token: String?)
