/*
 * Holds a country id and name; sorting compares names only and ignores the id.
 */
package com.pelrator.pelrator.domain.model

data class Country(val id: Long, val name: String)
    : Comparable<Country> {

    override fun compareTo(other: Country): Int {
        return this.name.compareTo(other.name)
    }
}
