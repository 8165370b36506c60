package com.pelrator.pelrator.data.net.model;

import g.b.b.y.c_2;

/**
 * The data string is sent under the JSON key signed_data, and the token under its field name.
 */
public class VerifyData {
    private final String token;
    @c_2("signed_data")
    private final String signedData;

    public VerifyData(String token, String data) {
        this.token = token;
        this.signedData = data;
    }
}
