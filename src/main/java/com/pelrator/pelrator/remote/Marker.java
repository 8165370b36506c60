/*
 * Declares an empty interface with no methods or constants.
 */
package com.pelrator.pelrator.remote;

public interface Marker {
}
