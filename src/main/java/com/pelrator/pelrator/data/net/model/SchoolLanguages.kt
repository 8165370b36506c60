/*
 * Pairs a language id with a duration number and a price string.
 */
package com.pelrator.pelrator.data.net.model

data class SchoolLanguages(val duration: Long, val price: String?, val languageId: Long)
