package com.pelrator.pelrator.data.net.model;

import g.b.b.y.c_2;

import java.util.List;

/**
 * The list is sent under the JSON key cards.
 */
public class CardsDeleteData {
    @c_2("cards")
    private final List<String> cardsIds;

    public CardsDeleteData(List<String> cardsIds) {
        this.cardsIds = cardsIds;
    }
}
