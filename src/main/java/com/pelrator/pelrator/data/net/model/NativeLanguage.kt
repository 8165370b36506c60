/*
 * Wraps a single language id number under the JSON key languageId.
 */
package com.pelrator.pelrator.data.net.model

data class NativeLanguage(val languageId: Long)
