/*
 * Carries one language entry: its id, an optional price string, and years.
 */
package com.pelrator.pelrator.data.net.model

data class TeachLanguages(val languageId :Long, val price :String?, val years :Long)
