/*
 * A FirebaseException subtype whose only state is the message passed to its constructor.
 */
package com.google.firebase.internal.api;

import com.google.firebase.FirebaseException;

public class FirebaseNoSignedInUserException extends FirebaseException {

    public FirebaseNoSignedInUserException(final String msg) {
        super(msg);
    }
}
