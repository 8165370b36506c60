/*
 * Holds mixed values; get casts, unchecked, to whatever type the caller expects.
 */
package com.pelrator.pelrator.state

class Tuple(vararg values: Any?) {
    private val values = values

    operator fun <T> get(i: Int): T {
        return values[i] as T
    }
}
