/*
 * Holds one card's id, word, translation and information for speaking, with a list position that
 * PlayerView renumbers. PlaybackController finds items by card id, not by position.
 */
package com.pelrator.pelrator.player;

import com.pelrator.pelrator.domain.model.Card;

import java.io.Serializable;

public class PlaylistItem implements Serializable{
    /**
     * Compared by PlaybackController.updateIndex() to locate the current item.
     */
    private String cardId;
    private int position;
    private String word;
    private String translation;
    private String information;

    public PlaylistItem(Card card, int position){
        this.cardId = card.getId();
        this.position = position;
        word = card.getWord();
        translation = card.getTranslation();
        information = card.getInformation();
    }

    public String getCardId(){
        return cardId;
    }
    public void setPosition(int position){
        this.position = position;
    }

    public String getInformation() {
        return information;
    }

    public int getPosition(){
        return position;
    }
    public String getTranslation(){
        return translation;
    }
    public String getWord(){
        return word;
    }
}
