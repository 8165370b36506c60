/*
 * Body of the payment verify call; Gson writes the data under signed_data and the token under its
 * own name.
 */
package com.pelrator.pelrator.data.net.model;

import com.google.gson.annotations.SerializedName;

public class VerifyData {
    private final String token;
    @SerializedName("signed_data")
    private final String signedData;

    public VerifyData(String token, String data) {
        this.token = token;
        this.signedData = data;
    }
}
