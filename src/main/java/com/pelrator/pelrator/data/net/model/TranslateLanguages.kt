/*
 * Carries one language entry: its id and an optional price string.
 */
package com.pelrator.pelrator.data.net.model

data class TranslateLanguages(val languageId :Long, val price :String?)
