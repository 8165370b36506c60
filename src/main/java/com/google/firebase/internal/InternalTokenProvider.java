/*
 * Declares a deprecated interface with no members, so implementing it needs no methods.
 */
package com.google.firebase.internal;

@Deprecated
public interface InternalTokenProvider {
}
