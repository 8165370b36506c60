package com.google.firebase.j.c;

import com.google.firebase.c_2;

/**
 * Carries only a message, passed unchanged to the superclass constructor.
 */
public class a extends c_2 {

    public a(final String msg) {
        super(msg);
    }
}
