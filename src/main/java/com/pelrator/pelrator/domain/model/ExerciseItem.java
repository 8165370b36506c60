/*
 * One tile of a matching exercise, showing either a card's word or its translation, with flags
 * that Exercise uses to track selection and matching.
 */
package com.pelrator.pelrator.domain.model;

public class ExerciseItem {

    public enum Type {WORD, TRANSLATION}

    private Card card;
    private boolean matched;
    private boolean selected;
    private Type type;

    public ExerciseItem(Type type, Card card) {
        this.type = type;
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public String getText() {
        if (type.equals(Type.WORD))
            return card.getWord();
        return card.getTranslation();
    }

    public Type getType() {
        return type;
    }

    public boolean isMatched() {
        return matched;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Two items match only when they wrap equal cards and differ in type, so a word never matches
     * itself or another word.
     */
    public boolean match(ExerciseItem item) {
        return card.equals(item.getCard()) && !type.equals(item.getType());
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
