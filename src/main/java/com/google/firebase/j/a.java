package com.google.firebase.j;

/**
 * Declares no members, so implementing it adds no behavior.
 */
@Deprecated
public interface a {
}
