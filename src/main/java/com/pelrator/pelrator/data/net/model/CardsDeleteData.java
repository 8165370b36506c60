/*
 * Request body listing card ids; Gson writes the list under the key cards rather than the field
 * name.
 */
package com.pelrator.pelrator.data.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardsDeleteData {
    @SerializedName("cards")
    private final List<String> cardsIds;

    public CardsDeleteData(List<String> cardsIds) {
        this.cardsIds = cardsIds;
    }
}
