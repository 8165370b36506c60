/*
 * Converts between network card payloads and the domain Card model in both directions. The from*
 * methods each walk a response or action list in order and build one Card per element, using a
 * ten-, eight- or three-argument Card constructor depending on how much the source carries; some
 * replace null text fields with empty strings while others pass values through unchanged. The to*
 * methods turn Cards back into CardAction entries tagged with an action type constant. The mapper
 * holds no state and is reached only through INSTANCE.
 */
package com.pelrator.pelrator.mapper;

import com.pelrator.pelrator.data.net.ActiveCardResponse;
import com.pelrator.pelrator.data.net.CardAction;
import com.pelrator.pelrator.data.net.CardResponse;
import com.pelrator.pelrator.data.net.CreatedCardResponse;
import com.pelrator.pelrator.data.net.DeletedCardResponse;
import com.pelrator.pelrator.data.net.StudiedCardResponse;
import com.pelrator.pelrator.domain.model.Card;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CardMapper {

    /**
     * The private constructor makes this the only instance; it has no fields, so calls share no
     * state.
     */
    public static final CardMapper INSTANCE = new CardMapper();

    private CardMapper() {}

    public final List<Card> fromCardResponses(List<CardResponse> responses) {
        // collectionSizeOrDefault returns the size of any Collection, so the output is presized to
        // the input count and 10 only applies to non-Collection iterables; every method here
        // presizes the same way.
        List<Card> cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(responses, 10));
        // Output order matches input order, and an empty input yields an empty list.
        for (Iterator<CardResponse> iterator = responses.iterator(); iterator.hasNext(); ) {
            CardResponse response = iterator.next();
            String id = response.getId();
            String description = response.getDescription();
            // Only description, translation and the two image URLs get empty-string defaults; id,
            // dictionaryId and word are passed on even if null.
            if (description == null) {
                description = "";
            }
            String createdAtRaw = response.getCreatedAt();
            // createdAt arrives as a decimal string: "42" becomes 42L and null becomes 0L, while a
            // non-numeric string throws NumberFormatException and aborts the whole list.
            long createdAt = createdAtRaw != null ? Long.parseLong(createdAtRaw) : 0L;
            String dictionaryId = response.getDictionaryId();
            boolean deleted = response.isDeleted();
            String translation = response.getTranslation();
            if (translation == null) {
                translation = "";
            }
            String translationImageUrl = response.getTranslationImageUrl();
            if (translationImageUrl == null) {
                translationImageUrl = "";
            }
            // Unlike createdAt, updatedAt is read directly as a long and needs no parsing.
            long updatedAt = response.getUpdatedAt();
            String word = response.getWord();
            String wordImageUrl = response.getWordImageUrl();
            if (wordImageUrl == null) {
                wordImageUrl = "";
            }
            // The String arguments are positional, with translation before description and word
            // after the translation image URL, so reordering them compiles silently but mislabels
            // fields.
            cards.add(new Card(id, dictionaryId, createdAt, updatedAt, deleted, translation, description, translationImageUrl, word, wordImageUrl));
        }
        return cards;
    }

    /**
     * Defaults word, translation and description to empty strings but leaves both image fields as
     * received, so a Card built here may hold null images.
     */
    public final List<Card> fromCardActions(List<CardAction> actions) {
        List<Card> cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(actions, 10));
        for (Iterator<CardAction> iterator = actions.iterator(); iterator.hasNext(); ) {
            CardAction action = iterator.next();
            String id = action.getId();
            String dictionaryId = action.getDictionaryId();
            String word = action.getWord();
            if (word == null) {
                word = "";
            }
            String translation = action.getTranslation();
            if (translation == null) {
                translation = "";
            }
            String wordImage = action.getWordImage();
            String translationImage = action.getTranslationImage();
            String information = action.getDescription();
            if (information == null) {
                information = "";
            }
            long updatedAt = action.getUpdatedAt();
            // The eight-argument form carries no createdAt or deleted flag; the action's updatedAt
            // is the only timestamp.
            cards.add(new Card(id, dictionaryId, word, translation, wordImage, translationImage, information, updatedAt));
        }
        return cards;
    }

    /**
     * Copies every field as received with no null defaults, so null text in the response stays
     * null in the Card.
     */
    public final List<Card> fromActiveCardResponses(List<ActiveCardResponse> responses) {
        List<Card> cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(responses, 10));
        for (Iterator<ActiveCardResponse> iterator = responses.iterator(); iterator.hasNext(); ) {
            ActiveCardResponse response = iterator.next();
            cards.add(new Card(response.getId(), response.getDictionaryId(), response.getWord(), response.getTranslation(), response.getWordImageUrl(), response.getTranslationImageUrl(), response.getDescription(), response.getUpdatedAt()));
        }
        return cards;
    }

    /**
     * Uses the same field mapping as fromActiveCardResponses, applied to created-card responses.
     */
    public final List<Card> fromCreatedCardResponses(List<CreatedCardResponse> responses) {
        List<Card> cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(responses, 10));
        for (Iterator<CreatedCardResponse> iterator = responses.iterator(); iterator.hasNext(); ) {
            CreatedCardResponse response = iterator.next();
            cards.add(new Card(response.getId(), response.getDictionaryId(), response.getWord(), response.getTranslation(), response.getWordImageUrl(), response.getTranslationImageUrl(), response.getDescription(), response.getUpdatedAt()));
        }
        return cards;
    }

    /**
     * Keeps only id, dictionaryId and updatedAt through the three-argument constructor; word,
     * translation and other content are dropped.
     */
    public final List<Card> fromCardActionsTimestamps(List<CardAction> actions) {
        List<Card> cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(actions, 10));
        for (Iterator<CardAction> iterator = actions.iterator(); iterator.hasNext(); ) {
            CardAction action = iterator.next();
            cards.add(new Card(action.getId(), action.getDictionaryId(), action.getUpdatedAt()));
        }
        return cards;
    }

    /**
     * Uses the same three-field form as fromCardActionsTimestamps, taken from deleted-card
     * responses.
     */
    public final List<Card> fromDeletedCardResponses(List<DeletedCardResponse> responses) {
        List<Card> cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(responses, 10));
        for (Iterator<DeletedCardResponse> iterator = responses.iterator(); iterator.hasNext(); ) {
            DeletedCardResponse response = iterator.next();
            cards.add(new Card(response.getId(), response.getDictionaryId(), response.getUpdatedAt()));
        }
        return cards;
    }

    /**
     * Builds exactly the same Card fields and defaults as fromCardActions.
     */
    public final List<Card> fromCardActionsWithInfo(List<CardAction> actions) {
        List<Card> cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(actions, 10));
        for (Iterator<CardAction> iterator = actions.iterator(); iterator.hasNext(); ) {
            CardAction action = iterator.next();
            String id = action.getId();
            String dictionaryId = action.getDictionaryId();
            String word = action.getWord();
            if (word == null) {
                word = "";
            }
            String translation = action.getTranslation();
            if (translation == null) {
                translation = "";
            }
            String wordImage = action.getWordImage();
            String translationImage = action.getTranslationImage();
            String information = action.getDescription();
            if (information == null) {
                information = "";
            }
            long updatedAt = action.getUpdatedAt();
            cards.add(new Card(id, dictionaryId, word, translation, wordImage, translationImage, information, updatedAt));
        }
        return cards;
    }

    /**
     * Only description gets an empty-string default; word, translation and both image URLs pass
     * through unchanged.
     */
    public final List<Card> fromStudiedCardResponses(List<StudiedCardResponse> responses) {
        List<Card> cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(responses, 10));
        for (Iterator<StudiedCardResponse> iterator = responses.iterator(); iterator.hasNext(); ) {
            StudiedCardResponse response = iterator.next();
            String id = response.getId();
            String dictionaryId = response.getDictionaryId();
            String word = response.getWord();
            String translation = response.getTranslation();
            String wordImageUrl = response.getWordImageUrl();
            String translationImageUrl = response.getTranslationImageUrl();
            String description = response.getDescription();
            if (description == null) {
                description = "";
            }
            long updatedAt = response.getUpdatedAt();
            cards.add(new Card(id, dictionaryId, word, translation, wordImageUrl, translationImageUrl, description, updatedAt));
        }
        return cards;
    }

    /**
     * Create actions put getCreatedAt in the timestamp position, whereas every other to*Actions
     * method puts getUpdatedAt there. The last argument is the action type.
     */
    public final List<CardAction> toCreateActions(List<Card> cards) {
        List<CardAction> actions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cards, 10));
        for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext(); ) {
            Card card = iterator.next();
            // Content fields are copied as the Card holds them, with no null replacement.
            actions.add(new CardAction(card.getId(), card.getDictionaryId(), card.getWord(), card.getTranslation(), card.getWordImage(), card.getTranslationImage(), card.getInformation(), card.getCreatedAt(), CardAction.ACTION_CREATE));
        }
        return actions;
    }

    /**
     * Tags each action ACTION_DELETE and stamps it with the card's updatedAt.
     */
    public final List<CardAction> toDeleteActions(List<Card> cards) {
        List<CardAction> actions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cards, 10));
        for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext(); ) {
            Card card = iterator.next();
            // The five content fields are sent as null
            actions.add(new CardAction(card.getId(), card.getDictionaryId(), null, null, null, null, null, card.getUpdatedAt(), CardAction.ACTION_DELETE));
        }
        return actions;
    }

    /**
     * Sends the same identity-only payload as toDeleteActions, tagged ACTION_MOVE_TO_ACTIVE
     * instead.
     */
    public final List<CardAction> toMoveToActiveActions(List<Card> cards) {
        List<CardAction> actions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cards, 10));
        for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext(); ) {
            Card card = iterator.next();
            actions.add(new CardAction(card.getId(), card.getDictionaryId(), null, null, null, null, null, card.getUpdatedAt(), CardAction.ACTION_MOVE_TO_ACTIVE));
        }
        return actions;
    }

    /**
     * Unlike the move-to-active case, the full card content travels with ACTION_MOVE_TO_STUDIED.
     */
    public final List<CardAction> toMoveToStudiedActions(List<Card> cards) {
        List<CardAction> actions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cards, 10));
        for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext(); ) {
            Card card = iterator.next();
            actions.add(new CardAction(card.getId(), card.getDictionaryId(), card.getWord(), card.getTranslation(), card.getWordImage(), card.getTranslationImage(), card.getInformation(), card.getUpdatedAt(), CardAction.ACTION_MOVE_TO_STUDIED));
        }
        return actions;
    }

    /**
     * Copies the same fields as toMoveToStudiedActions but tags them ACTION_UPDATE, so the action
     * type depends only on which method is called.
     */
    public final List<CardAction> toUpdateActions(List<Card> cards) {
        List<CardAction> actions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cards, 10));
        for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext(); ) {
            Card card = iterator.next();
            actions.add(new CardAction(card.getId(), card.getDictionaryId(), card.getWord(), card.getTranslation(), card.getWordImage(), card.getTranslationImage(), card.getInformation(), card.getUpdatedAt(), CardAction.ACTION_UPDATE));
        }
        return actions;
    }
}
