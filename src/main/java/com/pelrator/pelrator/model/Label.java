/*
 * Holds one string value that is set in the constructor and only read afterwards.
 */
package com.pelrator.pelrator.model;

/**
 * Label class.
 */

public class Label {

    private String value;

    public Label(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
