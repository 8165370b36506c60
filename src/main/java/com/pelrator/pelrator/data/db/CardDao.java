/*
 * Stores Card objects in the SQLite table "card" and reads them back, with filtered, sorted and
 * paged queries and RxJava wrappers for the other layers. Each query helper returns a cursor
 * already moved to its first row, and a list builder turns that cursor into Card objects through
 * cursorToCard and then closes it. Writes go through cardToValues, and batch writes run inside one
 * non-exclusive transaction on the inherited database field. Sync flags (is_newly_added, changed,
 * is_synced, deleted) are read by the fetch methods and cleared one card at a time by the mark
 * methods. The Completable and Single wrappers do no work until they are subscribed to.
 */
package com.pelrator.pelrator.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.remote.CardRemoteSource.CardSortOrder;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Holds no state of its own beyond what BaseDao supplies, so one instance can be shared by every
 * caller of the same database.
 */
public class CardDao extends BaseDao implements CardColumns {

    public CardDao(SQLiteDatabase database) {
        super(database);
    }
    /**
     * Finds the cards of one dictionary that are not soft-deleted and whose word or translation
     * contains the text anywhere; "at" becomes "%at%" and matches both "cat" and "later". Any % or
     * _ inside the text also acts as a LIKE wildcard.
     */
    private Cursor queryDictionaryCursorByText(String dictionaryId, String text, CardSortOrder sortOrder) {
        // The two LIKE patterns are bound separately because each ? consumes one argument in
        // order.
        String[] arg = new String[]{String.valueOf(dictionaryId), "0", "%" + text + "%", "%" + text + "%"};
        Cursor cursor = super.query("card", columns, "(dictionary_id = ?) AND (deleted = ?) AND ((word like ?) OR (translation like ?))", arg, sortOrderClause(sortOrder));
        // Moving to the first row lets callers loop on isAfterLast at once; on an empty result the
        // cursor count is 0, so isAfterLast is true and the loop adds nothing.
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns every row with active = 1 and deleted = 0 across all dictionaries, in the requested
     * order.
     */
    private List<Card> getActiveCards(CardSortOrder sortOrder) {
        List<Card> cards = new ArrayList<>();
        Cursor dbCursor = queryActiveCursor(sortOrder);
        if (dbCursor != null) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
            dbCursor.close();
        }
        return cards;
    }

    private Cursor queryActiveCursor(CardSortOrder sortOrder) {
        String[] arg = new String[]{"1", "0"};
        Cursor cursor = super.query("card", columns, "(active = ?) AND (deleted = ?)", arg, sortOrderClause(sortOrder));
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns one page of the active, non-deleted rows from all dictionaries, using the same row
     * filter as getActiveCards.
     */
    private List<Card> getActiveCardsPage(CardSortOrder sortOrder, int amount, int offset) {
        List<Card> cards = new ArrayList<>();
        Cursor dbCursor = queryActiveCursorPage(sortOrder, amount, offset);
        if (dbCursor != null) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
            dbCursor.close();
        }
        return cards;
    }

    /**
     * Returns one page of the dictionary's rows whose deleted, active and studied flags are all 0,
     * the same rows that getDictionaryNewCardsPage returns.
     */
    private List<Card> getDictionaryCardsPage(String dictionaryId, CardSortOrder sortOrder, int amount, int offset) {
        Cursor dbCursor = queryNewDictionaryCursorPage(dictionaryId, sortOrder, amount, offset);
        return cursorToCardList(dbCursor);
    }

    /**
     * With amount 20 and offset 40 the limit text is "40, 20", so SQLite skips 40 rows and returns
     * at most 20.
     */
    private Cursor queryActiveCursorPage(CardSortOrder sortOrder, int amount, int offset) {
        String[] arg = new String[]{"1", "0"};
        // SQLite limit clause: "offset, count"
        String limit = String.format("%d, %d", offset, amount);
        Cursor cursor = super.queryWithLimit("card", columns, "(active = ?) AND (deleted = ?)", arg, sortOrderClause(sortOrder), limit);
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Searches one dictionary for cards with deleted = 0 and active = 0 whose word or translation
     * contains the text.
     */
    private Cursor queryActiveDictionaryCursorByText(String dictionaryId, String text, CardSortOrder sortOrder) {
        String[] arg = new String[]{String.valueOf(dictionaryId), "0", "0", "%" + text + "%", "%" + text + "%"};
        Cursor cursor = super.query("card", columns, "(dictionary_id = ?) AND (deleted = ?) AND (active = ?) AND ((word like ?) OR (translation like ?))", arg, sortOrderClause(sortOrder));
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Searches one dictionary for cards with deleted = 0 and studied = 0 whose word or translation
     * contains the text.
     */
    private Cursor queryStudiedDictionaryCursorByText(String dictionaryId, String text, CardSortOrder sortOrder) {
        String[] arg = new String[]{String.valueOf(dictionaryId), "0", "0", "%" + text + "%", "%" + text + "%"};
        Cursor cursor = super.query("card", columns, "(dictionary_id = ?) AND (deleted = ?) AND (studied = ?) AND ((word like ?) OR (translation like ?))", arg, sortOrderClause(sortOrder));
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Expects the cursor to sit on its first row, as every query helper here leaves it, and always
     * closes it. A null cursor gives an empty list.
     */
    private List<Card> cursorToCards(Cursor dbCursor) {
        List<Card> cards = new ArrayList<>();
        if (dbCursor != null) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
            dbCursor.close();
        }
        return cards;
    }

    /**
     * Returns every studied, non-deleted card from all dictionaries, in the requested order.
     */
    private List<Card> getStudiedCards(CardSortOrder sortOrder) {
        List<Card> cards = new ArrayList<>();
        Cursor dbCursor = queryStudiedCursor(sortOrder);
        if (dbCursor != null) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
            dbCursor.close();
        }
        return cards;
    }

    private List<Card> getStudiedCardsPage(CardSortOrder sortOrder, int amount, int offset) {
        List<Card> cards = new ArrayList<>();
        Cursor dbCursor = queryStudiedCursorPage(sortOrder, amount, offset);
        if (dbCursor != null) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
            dbCursor.close();
        }
        return cards;
    }

    private List<Card> getDictionaryNewCardsPage(String dictionaryId, CardSortOrder sortOrder, int amount, int offset) {
        Cursor dbCursor = queryNewDictionaryCursorPage(dictionaryId, sortOrder, amount, offset);
        return cursorToCardList(dbCursor);
    }

    /**
     * The argument order "1", "0" pairs with studied = ? and deleted = ? in that order.
     */
    private Cursor queryStudiedCursor(CardSortOrder sortOrder) {
        String[] arg = new String[]{"1", "0"};
        Cursor cursor = super.query("card", columns, "(studied = ?) AND (deleted = ?)", arg, sortOrderClause(sortOrder));
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    private Cursor queryStudiedCursorPage(CardSortOrder sortOrder, int amount, int offset) {
        String[] arg = new String[]{"1", "0"};
        String limit = String.format("%d, %d", offset, amount);
        Cursor cursor = super.queryWithLimit("card", columns, "(studied = ?) AND (deleted = ?)", arg, sortOrderClause(sortOrder), limit);
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * A new card of a dictionary is one with deleted, active and studied all equal to 0.
     */
    private Cursor queryNewDictionaryCursor(String dictionaryId, CardSortOrder sortOrder) {
        String[] arg = new String[]{String.valueOf(dictionaryId), "0", "0", "0"};
        Cursor cursor = super.query("card", columns, "(dictionary_id = ?) AND (deleted = ?) AND (active = ?) AND (studied = ?)", arg, sortOrderClause(sortOrder));
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Pages the same rows as queryNewDictionaryCursor; the limit is built as "offset, count".
     */
    private Cursor queryNewDictionaryCursorPage(String dictionaryId, CardSortOrder sortOrder, int amount, int offset) {
        String[] arg = new String[]{String.valueOf(dictionaryId), "0", "0", "0"};
        String limit = String.format("%d, %d", offset, amount);
        Cursor cursor = super.queryWithLimit("card", columns, "(dictionary_id = ?) AND (deleted = ?) AND (active = ?) AND (studied = ?) ", arg, sortOrderClause(sortOrder), limit);
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Searches all dictionaries for active, non-deleted cards matching the text in word or
     * translation.
     */
    private Cursor queryActiveCursorByText(String text, CardSortOrder sortOrder) {
        String[] arg = new String[]{"1", "0", "%" + text + "%", "%" + text + "%"};
        Cursor cursor = super.query("card", columns, "(active = ?) AND (deleted = ?) AND ((word like ?) OR (translation like ?))", arg, sortOrderClause(sortOrder));
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Maps the sort choice to an ORDER BY clause. Null and POPULARITY_ASC both give ascending
     * rowid, A_TO_Z and Z_TO_A sort the word without regard to case, and any constant not listed
     * keeps plain "rowid". RANDOM() draws a new order on each query, so separate page requests do
     * not share one shuffle.
     */
    private String sortOrderClause(CardSortOrder sortOrder) {
        String rowidOrder = "rowid";
        if (sortOrder == null) rowidOrder = "rowid COLLATE NOCASE";
        else {
            switch (sortOrder) {
                case POPULARITY_ASC:
                    rowidOrder = "rowid COLLATE NOCASE";
                    break;
                case A_TO_Z:
                    rowidOrder = "word COLLATE NOCASE";
                    break;
                case Z_TO_A:
                    rowidOrder = "word COLLATE NOCASE DESC";
                    break;
                case POPULARITY_DESC:
                    rowidOrder = "rowid COLLATE NOCASE DESC";
                    break;
                case RANDOM:
                    rowidOrder = "RANDOM()";
                    break;
            }
        }
        return rowidOrder;
    }

    /**
     * Returns one page of the dictionary's rows with deleted, studied and active all 0.
     */
    private List<Card> getStudiedDictionaryCardsPage(String dictionaryId, CardSortOrder sortOrder, int amount, int offset) {
        Cursor dbCursor = queryStudiedActiveDictionaryPage(dictionaryId, sortOrder, amount, offset);
        return cursorToCardList(dbCursor);
    }

    /**
     * Searches all dictionaries for studied, non-deleted cards matching the text.
     */
    private Cursor queryStudiedCursorByText(String text, CardSortOrder sortOrder) {
        String[] arg = new String[]{"1", "0", "%" + text + "%", "%" + text + "%"};
        Cursor cursor = super.query("card", columns, "(studied = ?) AND (deleted = ?) AND ((word like ?) OR (translation like ?))", arg, sortOrderClause(sortOrder));
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Applies the same filter as queryStudiedActiveDictionaryCursor, limited to one page.
     */
    private Cursor queryStudiedActiveDictionaryPage(String dictionaryId, CardSortOrder sortOrder, int amount, int offset) {
        String[] arg = new String[]{String.valueOf(dictionaryId), "0", "0", "0"};
        String limit = String.format("%d, %d", offset, amount);
        Cursor cursor = super.queryWithLimit("card", columns, "(dictionary_id = ?) AND (deleted = ?) AND (studied = ?) AND (active = ?) ", arg, sortOrderClause(sortOrder), limit);
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns true only when the insert yields a positive row id. A constraint violation, such as
     * an _id that already exists, is logged and gives false instead of an exception.
     */
    private boolean insertCard(Card card) {
        Timber.d("addCard");
        try {
            long insertedId = super.insert("card", cardToValues(card));
            return insertedId > 0;
        } catch (SQLiteConstraintException e) {
            Timber.e(e, "addCard");
            return false;
        }
    }

    /**
     * Writes every column, including _id, so the card's own string id becomes the row key on
     * insert and is rewritten on update. The studied, changed, is_synced, active and deleted flags
     * are turned into 1 or 0 here.
     */
    private ContentValues cardToValues(Card card) {
        ContentValues values = new ContentValues();
        values.put("_id", card.getId());
        values.put("word", card.getWord());
        values.put("translation", card.getTranslation());
        values.put("information", card.getInformation());
        values.put("press_amount", card.getTodayPressAmount());
        values.put("press_date", card.getPressDateMillis());
        values.put("dictionary_id", card.getDictionaryId());
        values.put("update_date", card.getUpdatedAt());
        values.put("created_date", card.getCreatedAt());
        values.put("is_newly_added", card.isNewlyAdded());
        values.put("studied", card.isStudied() ? 1 : 0);
        values.put("changed", card.isChanged() ? 1 : 0);
        values.put("is_synced", card.isSynced() ? 1 : 0);
        values.put("active", card.isActive() ? 1 : 0);
        values.put("deleted", card.isDeleted() ? 1 : 0);
        // The image columns are only written when present, so updating with a null image leaves
        // the stored value unchanged, and inserting one leaves the column default.
        if (card.getWordImage() != null) {
            values.put("word_image", card.getWordImage());
        }
        if (card.getTranslationImage() != null) {
            values.put("translation_image", card.getTranslationImage());
        }
        return values;
    }

    /**
     * Counts and lists the dictionary's rows with deleted, studied and active all 0. The order of
     * the argument values must match the order of the ? marks.
     */
    private Cursor queryStudiedActiveDictionaryCursor(String dictionaryId, CardSortOrder sortOrder) {
        String[] arg = new String[]{String.valueOf(dictionaryId), "0", "0", "0"};
        Cursor cursor = super.query("card", columns, "(dictionary_id = ?) AND (deleted = ?) AND (studied = ?) AND (active = ?)", arg, sortOrderClause(sortOrder));
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Hard-deletes each card by _id inside one transaction. If a constraint exception occurs,
     * setTransactionSuccessful is skipped, so endTransaction rolls back every deletion in the
     * batch, and the error is rethrown unchecked.
     */
    private void deleteCards(List<Card> cards) {
        Timber.d("removeCards count=" + cards.size());
        database.beginTransactionNonExclusive();
        try {
            for (Card card : cards) {
                super.delete("card", "_id = ?", new String[]{card.getId()});
            }
            database.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            Timber.e(e, "removeCards");
            throw new RuntimeException();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the number of rows rewritten: 1 when a row has the card's id, and 0 when none does
     * or when a constraint violation was caught and logged. updateCardFlagsAsync uses the 0 to
     * fall back to an insert.
     */
    private int updateCard(Card card) {
        int affectedRows = 0;
        Timber.d("updateCard");
        try {
            String[] whereArgs = new String[]{String.valueOf(card.getId())};
            affectedRows = super.update("card", cardToValues(card), "_id = ?", whereArgs);
        } catch (SQLiteConstraintException e) {
            Timber.e(e, "updateCard");
        }
        return affectedRows;
    }

    /**
     * Lists every row with is_newly_added = 1, ordered by _id, whatever its deleted or dictionary
     * value. It calls moveToFirst again, which only rewinds a cursor that is already positioned.
     */
    private List<Card> getNewlyAddedCards() {
        List<Card> cards = new ArrayList<>();
        Cursor dbCursor = queryNewlyAddedCursor();
        if (dbCursor != null && dbCursor.moveToFirst()) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
        }
        if (dbCursor != null) dbCursor.close();
        Log.d("Database", "fetchAddedCards count=" + cards.size());
        return cards;
    }

    private Cursor queryNewlyAddedCursor() {
        String[] arg = new String[]{"1"};
        Cursor cursor = super.query("card", columns, "(is_newly_added = ?)", arg, "_id");
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * A null order clause is enough here because the cursor is only used for its row count.
     */
    private Cursor queryActiveCursorAll() {
        String[] arg = new String[]{"1", "0"};
        Cursor cursor = super.query("card", columns, "(active = ?) AND (deleted = ?)", arg, null);
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    private Cursor queryStudiedCursorAll() {
        String[] arg = new String[]{"1", "0"};
        Cursor cursor = super.query("card", columns, "(studied = ?) AND (deleted = ?)", arg, null);
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Lists rows flagged changed = 1, ordered by _id, regardless of their other flags.
     */
    private List<Card> getChangedCards() {
        List<Card> cards = new ArrayList<>();
        Cursor dbCursor = queryChangedCursor();
        if (dbCursor != null && dbCursor.moveToFirst()) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
        }
        if (dbCursor != null) dbCursor.close();
        Log.d("Database", "fetchChangedCards count=" + cards.size());
        return cards;
    }

    private Cursor queryChangedCursor() {
        String[] arg = new String[]{"1"};
        Cursor cursor = super.query("card", columns, "(changed = ?)", arg, "_id");
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Lists the soft-deleted rows that markCardDeleted produces, ordered by _id.
     */
    private List<Card> getDeletedCards() {
        List<Card> cards = new ArrayList<>();
        Cursor dbCursor = queryDeletedCursor();
        if (dbCursor != null && dbCursor.moveToFirst()) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
        }
        if (dbCursor != null) dbCursor.close();
        Log.d("Database", "fetchDeletedCards count=" + cards.size());
        return cards;
    }

    private Cursor queryDeletedCursor() {
        String[] arg = new String[]{"1"};
        Cursor cursor = super.query("card", columns, "(deleted = ?)", arg, "_id");
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Selects rows with active = 1 and is_synced = 0. The deleted flag is not part of this filter.
     */
    private List<Card> getNotSyncedActiveCards() {
        List<Card> cards = new ArrayList<>();
        Cursor dbCursor = queryNotSyncedActiveCursor();
        if (dbCursor != null && dbCursor.moveToFirst()) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
        }
        if (dbCursor != null) dbCursor.close();
        Log.d("Database", "fetchNotSyncedActiveCardsInCursor count=" + cards.size());
        return cards;
    }

    private Cursor queryNotSyncedActiveCursor() {
        String[] arg = new String[]{"1", "0"};
        Cursor cursor = super.query("card", columns, "(active = ? AND is_synced = ?)", arg, "_id");
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Selects rows with studied = 1 and is_synced = 0, ordered by _id, with no deleted filter.
     */
    private List<Card> getNotSyncedStudiedCards() {
        List<Card> cards = new ArrayList<>();
        Cursor dbCursor = queryNotSyncedStudiedCursor();
        if (dbCursor != null && dbCursor.moveToFirst()) {
            while (!dbCursor.isAfterLast()) {
                cards.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
        }
        if (dbCursor != null) dbCursor.close();
        Log.d("Database", "fetchNotSyncedStudiedCards count=" + cards.size());
        return cards;
    }

    private Cursor queryNotSyncedStudiedCursor() {
        String[] arg = new String[]{"1", "0"};
        Cursor cursor = super.query("card", columns, "(studied = ? AND is_synced = ?)", arg, "_id");
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    /**
     * Looks a row up by SQLite's implicit rowid. The loop keeps the last row read, which is the
     * single match, and it returns null when nothing matches.
     */
    public Card getCardByRowId(int rowId) {
        String[] selectionArgs = new String[]{String.valueOf(rowId)};
        Card card = null;
        Cursor dbCursor = super.query("card", columns, "rowid = ?", selectionArgs, "_id");
        if (dbCursor != null && dbCursor.moveToFirst()) {
            while (!dbCursor.isAfterLast()) {
                card = cursorToCard(dbCursor);
                dbCursor.moveToNext();
            }
        }
        if (dbCursor != null) dbCursor.close();
        return card;
    }

    /**
     * Wraps clearCards so the whole table is emptied only when the Completable is subscribed to.
     * The Unit value returned is ignored.
     */
    public Completable clearCardsAsync() {
        return Completable.fromCallable(() -> {
            clearCards();
            return Unit.INSTANCE;
        });
    }

    /**
     * Sets newlyAdded on the caller's Card before inserting. The boolean result of insertCard is
     * discarded, so a constraint failure still completes normally.
     */
    public Completable addNewCardAsync(Card card) {
        return Completable.fromAction(() -> {
            card.setNewlyAdded(true);
            insertCard(card);
        });
    }

    /**
     * Mutates the caller's Card before the upsert: a stored card is updated, a new one inserted.
     */
    public Completable updateCardFlagsAsync(Card card, boolean isActive, boolean studied) {
        return Completable.fromCallable(() -> {
            card.setActive(isActive);
            card.setStudied(studied);
            // Tries an update first and inserts only when no row was touched; a card whose id is
            // not yet stored gives 0 updated rows and is then inserted.
            if (updateCard(card) == 0) insertCard(card);
            return Unit.INSTANCE;
        });
    }

    /**
     * Removes the row outright, unlike markCardDeleted, which keeps the row and sets deleted = 1.
     */
    public Completable deleteCardByIdAsync(String cardId) {
        return Completable.fromCallable(() -> super.delete("card", "_id = ?", new String[]{cardId}));
    }

    /**
     * Sets the same two flags on every passed Card, then upserts them all in one transaction
     * through addCards. A false result from addCards is not turned into an error.
     */
    public Completable updateCardsFlagsAsync(List<Card> cards, boolean isActive, boolean studied) {
        return Completable.fromCallable(() -> {
            for (Card card : cards) {
                card.setActive(isActive);
                card.setStudied(studied);
            }
            addCards(cards);
            return Unit.INSTANCE;
        });
    }

    /**
     * Widens the int count to long for the Single.
     */
    public Single<Long> countCards(final String dictionaryId, final int type) {
        return Single.fromCallable(() -> (long) countCardsInDictionary(dictionaryId, type));
    }

    /**
     * For the active type it returns the dictionary's new cards followed by all active cards from
     * every dictionary. For the studied type it returns the dictionary's cards with studied and
     * active at 0, followed by all studied cards. Any other type gives only the dictionary's new
     * cards. Each part is sorted on its own, so the result is two sorted runs, not one sorted
     * list.
     */
    public Single<List<Card>> observeCardsByDictionary(final String dictionaryId,
                                                  final int type,
                                                  final CardSortOrder cardSortOrder) {
        return Single.fromCallable(() -> {
            List<Card> result = new ArrayList<>();
            if (type == Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY()) {
                result.addAll(getDictionaryNewCards(dictionaryId, cardSortOrder));
                result.addAll(getActiveCards(cardSortOrder));
            } else if (type == Dictionary.Companion.getTYPE_STUDIED_DICTIONARY()) {
                result.addAll(getStudiedDictionaryCards(dictionaryId, cardSortOrder));
                result.addAll(getStudiedCards(cardSortOrder));
            } else {
                result.addAll(getDictionaryCards(dictionaryId, cardSortOrder));
            }
            return result;
        });
    }

    /**
     * Amount and offset are applied to each part separately, so with amount 20 and offset 0 the
     * active type can return up to 40 cards: 20 new cards of the dictionary and 20 active cards.
     */
    public Single<List<Card>> observeCardsPage(final String dictionaryId,
                                          final int type,
                                          final CardSortOrder cardSortOrder,
                                          final int amount, final int offset) {
        return Single.fromCallable(() -> {
            List<Card> result = new ArrayList<>();
            if (type == Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY()) {
                result.addAll(getDictionaryNewCardsPage(dictionaryId, cardSortOrder, amount, offset));
                result.addAll(getActiveCardsPage(cardSortOrder, amount, offset));
            } else if (type == Dictionary.Companion.getTYPE_STUDIED_DICTIONARY()) {
                result.addAll(getStudiedDictionaryCardsPage(dictionaryId, cardSortOrder, amount, offset));
                result.addAll(getStudiedCardsPage(cardSortOrder, amount, offset));
            } else {
                result.addAll(getDictionaryCardsPage(dictionaryId, cardSortOrder, amount, offset));
            }
            return result;
        });
    }

    /**
     * Unlike observeCardsByDictionary, this puts the matches from all dictionaries first and the
     * dictionary's own matches second. Every branch assigns dbCursor, and cursorToCards closes
     * both cursors it receives.
     */
    public Single<List<Card>> observeSearchCards(final String dictionaryId,
                                            final int type,
                                            final String text,
                                            final CardSortOrder cardSortOrder) {
        return Single.fromCallable(() -> {
            List<Card> result = new ArrayList<>();
            Cursor dbCursor;
            if (type == Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY()) {
                result.addAll(cursorToCards(queryActiveCursorByText(text, cardSortOrder)));
                dbCursor = queryActiveDictionaryCursorByText(dictionaryId, text, cardSortOrder);
            } else if (type == Dictionary.Companion.getTYPE_STUDIED_DICTIONARY()) {
                result.addAll(cursorToCards(queryStudiedCursorByText(text, cardSortOrder)));
                dbCursor = queryStudiedDictionaryCursorByText(dictionaryId, text, cardSortOrder);
            } else {
                dbCursor = queryDictionaryCursorByText(dictionaryId, text, cardSortOrder);
            }
            result.addAll(cursorToCards(dbCursor));
            return result;
        });
    }

    /**
     * Takes a cursor already on its first row, as the query helpers return it; it reads each row
     * through cursorToCard and closes the cursor.
     */
    public List<Card> cursorToCardList(Cursor dbCursor) {
        List<Card> result = new ArrayList<>();
        if (dbCursor != null) {
            while (!dbCursor.isAfterLast()) {
                result.add(cursorToCard(dbCursor));
                dbCursor.moveToNext();
            }
            dbCursor.close();
        }
        return result;
    }


    /**
     * Returns the same rows as getDictionaryNewCards: the dictionary's cards with deleted, active
     * and studied all 0.
     */
    public List<Card> getDictionaryCards(String dictionaryId, CardSortOrder sortOrder) {
        Cursor dbCursor = queryNewDictionaryCursor(dictionaryId, sortOrder);
        return cursorToCardList(dbCursor);
    }

    /**
     * Upserts each card by _id inside one transaction: update first, and insert only if no row
     * matched. A constraint exception returns false, and because setTransactionSuccessful was not
     * reached, the finally block rolls back the whole batch, including earlier cards.
     */
    public boolean addCards(List<Card> cards) {
        Timber.d("addCards count=" + cards.size());
        database.beginTransactionNonExclusive();
        try {
            for (Card card : cards) {
                String[] whereArgs = new String[]{card.getId()};
                int updatedRows = super.update("card", cardToValues(card), "_id = ?", whereArgs);
                if (updatedRows == 0) {
                    super.insert("card", cardToValues(card));

                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            Timber.e(e, "Could not add cards");
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * For the active type it adds the active cards of every dictionary to the dictionary's new
     * cards, so 5 active and 3 new give 8; the studied type works the same way with studied cards.
     * Passing null as the order only affects row order, not getCount.
     */
    int countCardsInDictionary(final String dictionaryId, final int type) {
        int count = 0;
        Cursor dbCursor;
        if (type == Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY()) {
            count += countActiveCards();
            dbCursor = queryNewDictionaryCursor(dictionaryId, null);
            count += dbCursor.getCount();
        } else if (type == Dictionary.Companion.getTYPE_STUDIED_DICTIONARY()) {
            count += countStudiedCards();
            dbCursor = queryStudiedActiveDictionaryCursor(dictionaryId, null);
            count += dbCursor.getCount();
        } else {
            dbCursor = queryNewDictionaryCursor(dictionaryId, null);
            count += dbCursor.getCount();
        }
        dbCursor.close();
        return count;
    }

    /**
     * Turns the current cursor row into a Card without moving the cursor. A column missing from
     * the projection falls back to an empty string, 0 or false, and getString returns null for a
     * stored NULL value.
     */
    public Card cursorToCard(Cursor cursor) {

        String id = "";
        int rowId = 0;
        boolean isNewlyAdded = false;
        boolean isSynced = true;
        String word = "";
        String translation = "";
        String information = "";
        int pressAmount = 0;
        long pressDateMillis = 0;
        String dictionaryId = "";
        long updatedAt = 0;
        long createdAt = 0;
        boolean studied = false;
        boolean changed = false;
        String wordImage = "";
        String translationImage = "";
        boolean deleted = false;

        if (cursor != null) {
            id = cursor.getColumnIndex("_id") != -1 ? cursor.getString(cursor.getColumnIndexOrThrow("_id")) : "";
            rowId = cursor.getColumnIndex("rowid") != -1 ? cursor.getInt(cursor.getColumnIndexOrThrow("rowid")) : 0;
            isNewlyAdded = cursor.getColumnIndex("is_newly_added") != -1 && cursor.getInt(cursor.getColumnIndexOrThrow("is_newly_added")) > 0;
            // Unlike the other flags, a missing is_synced column yields true, so such a card
            // counts as synced.
            isSynced = cursor.getColumnIndex("is_synced") == -1 || cursor.getInt(cursor.getColumnIndexOrThrow("is_synced")) > 0;
            word = cursor.getColumnIndex("word") != -1 ? cursor.getString(cursor.getColumnIndexOrThrow("word")) : "";
            translation = cursor.getColumnIndex("translation") != -1 ? cursor.getString(cursor.getColumnIndexOrThrow("translation")) : "";
            information = cursor.getColumnIndex("information") != -1 ? cursor.getString(cursor.getColumnIndexOrThrow("information")) : "";
            pressAmount = cursor.getColumnIndex("press_amount") != -1 ? cursor.getInt(cursor.getColumnIndexOrThrow("press_amount")) : 0;
            pressDateMillis = cursor.getColumnIndex("press_date") != -1 ? cursor.getLong(cursor.getColumnIndexOrThrow("press_date")) : 0;
            dictionaryId = cursor.getColumnIndex("dictionary_id") != -1 ? cursor.getString(cursor.getColumnIndexOrThrow("dictionary_id")) : "";
            updatedAt = cursor.getColumnIndex("update_date") != -1 ? cursor.getLong(cursor.getColumnIndexOrThrow("update_date")) : 0;
            createdAt = cursor.getColumnIndex("created_date") != -1 ? cursor.getLong(cursor.getColumnIndexOrThrow("created_date")) : 0;
            studied = cursor.getColumnIndex("studied") != -1 && cursor.getInt(cursor.getColumnIndexOrThrow("studied")) > 0;
            changed = cursor.getColumnIndex("changed") != -1 && cursor.getInt(cursor.getColumnIndexOrThrow("changed")) > 0;
            wordImage = cursor.getColumnIndex("word_image") != -1 ? cursor.getString(cursor.getColumnIndexOrThrow("word_image")) : "";
            translationImage = cursor.getColumnIndex("translation_image") != -1 ? cursor.getString(cursor.getColumnIndexOrThrow("translation_image")) : "";
            deleted = cursor.getColumnIndex("deleted") != -1 &&
                    cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) > 0;
        }

        // The arguments are positional and follow Card's constructor order, not the order of the
        // locals above; reordering either side silently swaps values of the same type.
        return new Card(id, rowId, isNewlyAdded, dictionaryId, createdAt, updatedAt, deleted,
                translation, information, translationImage, word, wordImage, pressAmount,
                pressDateMillis, studied, changed, isSynced);
    }

    /**
     * Returns the card with this _id, or null when there is none.
     */
    public Card getCardById(String id) {
        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor dbCursor = super.query("card", columns, "_id = ?", selectionArgs, "_id");
        Card foundCard = null;
        if (dbCursor != null && dbCursor.moveToFirst()) {
            while (!dbCursor.isAfterLast()) {
                foundCard = cursorToCard(dbCursor);
                dbCursor.moveToNext();
            }
        }
        if (dbCursor != null) dbCursor.close();
        return foundCard;
    }

    /**
     * Writes only press_amount and press_date, so the changed, is_synced and other columns keep
     * their stored values.
     */
    public Completable updatePressStatsAsync(final String cardId, final int pressAmount, final long pressDateMillis) {
        return Completable.fromCallable(() -> {
            String[] whereArgs = new String[]{cardId};
            ContentValues values = new ContentValues();
            values.put("press_amount", pressAmount);
            values.put("press_date", pressDateMillis);
            return super.update("card", values, "_id = ?", whereArgs);
        });
    }

    /**
     * Defers deleteCards until subscription; its rethrown exception becomes the Completable's
     * error.
     */
    public Completable deleteCardsAsync(List<Card> cards) {
        return Completable.fromAction(() -> deleteCards(cards));
    }

    public Single<List<Card>> observeNewlyAddedCards() {
        return Single.fromCallable(this::getNewlyAddedCards);
    }

    public List<Card> getDictionaryNewCards(String dictionaryId, CardSortOrder sortOrder) {
        Cursor dbCursor = queryNewDictionaryCursor(dictionaryId, sortOrder);
        return cursorToCardList(dbCursor);
    }

    public Single<List<Card>> observeDeletedCards() {
        return Single.fromCallable(this::getDeletedCards);
    }

    /**
     * When no row has the id, getCardById returns null, which RxJava 2 Single.fromCallable reports
     * as an error rather than as a value.
     */
    public Single<Card> observeCardById(final String cardId) {
        return Single.fromCallable(() ->getCardById(cardId));
    }

    public List<Card> getStudiedDictionaryCards(String dictionaryId, CardSortOrder sortOrder) {
        Cursor dbCursor = queryStudiedActiveDictionaryCursor(dictionaryId, sortOrder);
        return cursorToCardList(dbCursor);
    }

    public Single<List<Card>> observeNotSyncedActiveCards() {
        return Single.fromCallable(this::getNotSyncedActiveCards);
    }

    /**
     * Inserts the card with its newlyAdded flag as given, unlike addNewCardAsync, which forces it
     * to true.
     */
    public Completable insertCardAsync(Card card) {
        return Completable.fromAction(() -> insertCard(card));
    }

    public Single<List<Card>> observeNotSyncedStudiedCards() {
        return Single.fromCallable(this::getNotSyncedStudiedCards);
    }

    /**
     * Only updates rows that already exist; a card with an unknown id changes nothing and is not
     * inserted. A constraint exception is logged and the whole batch is rolled back.
     */
    public void updateCards(List<Card> cards) {
        Log.d("Database", "updateCards count=" + cards.size());
        database.beginTransactionNonExclusive();
        try {
            for (Card card : cards) {
                String[] whereArgs = new String[]{String.valueOf(card.getId())};
                super.update("card", cardToValues(card), "_id = ?", whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            Log.w("Database", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    public Completable updateCardAsync(Card card) {
        return Completable.fromAction(() -> updateCard(card));
    }

    public Single<List<Card>> observeChangedCards() {
        return Single.fromCallable(this::getChangedCards);
    }

    /**
     * Runs the same update-only transaction as updateCards, with the same rollback on a constraint
     * exception.
     */
    public void updateCardsSilently(List<Card> cards) {
        Log.d("Database", "updateCards count=" + cards.size());
        database.beginTransactionNonExclusive();
        try {
            for (Card card : cards) {
                String[] whereArgs = new String[]{card.getId()};
                super.update("card", cardToValues(card), "_id = ?", whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            Log.w("Database", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }
    /**
     * Counts active, non-deleted cards in every dictionary, not in one dictionary.
     */
    public int countActiveCards() {
        Cursor dbCursor = queryActiveCursorAll();

        int result = dbCursor.getCount();
        dbCursor.close();
        return result;

    }
    /**
     * Defers updateCardsSilently until subscription.
     */
    public Completable updateCardsAsync(List<Card> cards) {
        return Completable.fromCallable(() -> {
            updateCardsSilently(cards);
            return Unit.INSTANCE;
        });
    }

    /**
     * Counts studied, non-deleted cards in every dictionary.
     */
    int countStudiedCards() {
        Cursor dbCursor = queryStudiedCursorAll();

        int result = dbCursor.getCount();
        dbCursor.close();
        return result;

    }

    /**
     * Sets only is_synced to 1. The returned row count is ignored by the Completable, so an
     * unknown id still completes.
     */
    public Completable markCardSynced(String cardId) {
        return Completable.fromCallable(() -> {
            String[] whereArgs = new String[]{cardId};
            ContentValues values = new ContentValues();
            values.put("is_synced", 1);
            return super.update("card", values, "_id = ?", whereArgs);
        });
    }

    /**
     * Deletes every row through the raw database, with no transaction.
     */
    void clearCards() {
        database.delete("card", null, null);
    }

    /**
     * Clears only the changed flag, which removes the card from getChangedCards.
     */
    public Completable markCardUnchanged(String cardId) {
        return Completable.fromCallable(() -> {
            String[] whereArgs = new String[]{cardId};
            ContentValues values = new ContentValues();
            values.put("changed", 0);
            return super.update("card", values, "_id = ?", whereArgs);
        });
    }

    /**
     * Clears only is_newly_added, which removes the card from getNewlyAddedCards.
     */
    public Completable markCardNotNewlyAdded(String cardId) {
        return Completable.fromCallable(() -> {
            String[] whereArgs = new String[]{cardId};
            ContentValues values = new ContentValues();
            values.put("is_newly_added", 0);
            return super.update("card", values, "_id = ?", whereArgs);
        });
    }

    /**
     * Soft delete: the row stays, so getDeletedCards still returns it, while every query that
     * filters on deleted = 0 now leaves it out.
     */
    public Completable markCardDeleted(String cardId) {
        return Completable.fromCallable(() -> {
            String[] whereArgs = new String[]{cardId};
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            return super.update("card", values, "_id = ?", whereArgs);
        });
    }
}
