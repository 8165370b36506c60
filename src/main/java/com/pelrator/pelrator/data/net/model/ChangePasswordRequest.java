/*
 * Request body that Gson writes as a single password field.
 */
package com.pelrator.pelrator.data.net.model;

public class ChangePasswordRequest {
    private final String password;

    public ChangePasswordRequest(String password) {
        this.password = password;
    }
}
