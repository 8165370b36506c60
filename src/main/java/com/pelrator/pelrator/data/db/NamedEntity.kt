/*
 * Pairs a numeric id with a name. The empty companion allows companion extension members.
 */
package com.pelrator.pelrator.data.db

class NamedEntity(val id: Long, val name: String) {
    companion object
}
