/*
 * Checks a whole string against Android's built-in email address pattern.
 */
package com.pelrator.pelrator.common.utils

import android.util.Patterns

object EmailValidator {
    fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
