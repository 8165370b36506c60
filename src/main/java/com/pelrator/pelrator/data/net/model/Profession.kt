/*
 * Same shape as Hobbies: a numeric id and a firstName string.
 */
package com.pelrator.pelrator.data.net.model

data class Profession(val id:Long, val firstName: String?)
