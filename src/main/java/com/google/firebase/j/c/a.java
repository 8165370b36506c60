package com.google.firebase.j.c;

import com.google.firebase.FirebaseException;

/**
 * Carries only a message, passed unchanged to the superclass constructor.
 */
public class a extends FirebaseException {

    public a(final String msg) {
        super(msg);
    }
}
