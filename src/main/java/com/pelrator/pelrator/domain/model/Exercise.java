/*
 * Matching exercise model: the constructor turns each card into a word item and a translation
 * item, keeping words in card order and translations shuffled. selectItem then drives the game,
 * tracking the last selected item and marking a word and a translation of the same card as
 * matched, and isFinished reports when every word is matched.
 */
package com.pelrator.pelrator.domain.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Exercise {

    private final List<Card> cards;
    private final List<ExerciseItem> translations = new ArrayList<>();
    private final List<ExerciseItem> words = new ArrayList<>();

    /**
     * Последний выбранный элемент
     */
    private ExerciseItem lastSelectedItem;

    public Exercise(List<Card> cards) {
        this.cards = cards;
        prepareExercise();
    }

    /**
     * Returns a value from 0 to maxIndex inclusive, hence the +1.
     */
    private int getRandomIndex(int maxIndex) {
        return new Random().nextInt(maxIndex + 1);
    }

    private boolean isFirstSelectedItem() {
        return lastSelectedItem == null;
    }

    private boolean isSameType(ExerciseItem item1, ExerciseItem item2) {
        return item1.getType().equals(item2.getType());
    }

    private void prepareExercise() {
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            words.add(new ExerciseItem(ExerciseItem.Type.WORD, card));
            // Inserting at a random position in 0..i shuffles the translations as they are built;
            // for example, cards A, B, C with indexes 0, 0, 2 give [B, A, C].
            int randomIndex = getRandomIndex(i);
            translations.add(randomIndex, new ExerciseItem
                    (ExerciseItem.Type.TRANSLATION, card));
        }
    }

    public List<ExerciseItem> getTranslations() {
        return Collections.unmodifiableList(translations);
    }

    public List<ExerciseItem> getWords() {
        return Collections.unmodifiableList(words);
    }

    public boolean isFinished() {
        // With no cards the loop never runs and the exercise counts as finished.
        for (ExerciseItem item : words)
            if (!item.isMatched()) return false;
        return true;
    }

    public boolean selectItem(ExerciseItem item) {
        /*
          Пользователь выбрал первый элемент?
          Пользователь выбрал тот же самый элемент,
          который уже выбран? Пользователь выбрал уже
          совмещенный элемент?
         */
        if (isFirstSelectedItem() || item.equals(lastSelectedItem) ||
                lastSelectedItem.isMatched()) {
            item.setSelected(true);
            lastSelectedItem = item;
            return true;
        }
        if (isSameType(item, lastSelectedItem)) {
            if (!lastSelectedItem.isMatched()) {
                lastSelectedItem.setSelected(false);
            }
            item.setSelected(true);
            lastSelectedItem = item;
            return true;
        }
        // For an item of the opposite type, this succeeds only for the same card's counterpart and
        // marks both matched; otherwise it falls through to false and leaves the flags and
        // lastSelectedItem unchanged.
        if (item.match(lastSelectedItem)) {
            item.setSelected(true);
            item.setMatched(true);
            lastSelectedItem.setMatched(true);
            lastSelectedItem = item;
            return true;
        }
        return false;
    }

}
