/*
 * Pairs a numeric id with a name read from the JSON key firstName.
 */
package com.pelrator.pelrator.data.net.model

data class Hobbies(val id:Long, val firstName: String?)
