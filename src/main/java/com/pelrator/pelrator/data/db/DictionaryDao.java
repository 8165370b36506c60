/*
 * Reads and writes dictionary rows in SQLite and maps them to Dictionary objects. Writes go
 * through fillValues, which builds a ContentValues in the shared values field; getValues then
 * hands that field to update or insert, so the two calls must stay paired for the same dictionary.
 * Single-row lookups read the first matching row through readDictionary. For non-premium
 * dictionaries they replace the stored card count with a fresh count from a CardDao on the same
 * database. The Async methods wrap the blocking ones in RxJava sources that do the work when
 * subscribed.
 */
package com.pelrator.pelrator.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrator.pelrator.domain.model.Dictionary;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

public class DictionaryDao extends BaseDao implements DictionaryColumns {

    /**
     * Works on the same database handle as this DAO and supplies the live card counts that
     * overwrite CARDS_COUNT on read.
     */
    private CardDao cardCounter;
    /**
     * Scratch row written by fillValues and read by getValues. Each fillValues call replaces it,
     * so a second fillValues before getValues would lose the first dictionary's values.
     */
    private ContentValues values;

    public DictionaryDao(SQLiteDatabase database) {
        super(database);
        cardCounter = new CardDao(database);
    }

    /**
     * Booleans are stored as 1 or 0, which matches readDictionary treating any value above 0 as
     * true.
     */
    private void fillValues(Dictionary dictionary) {
        values = new ContentValues();
        values.put(ID, dictionary.getId());
        values.put(NAME, dictionary.getName());
        values.put(CODE, dictionary.getCode());
        values.put(NATIVE_LANGUAGE, dictionary.getNativeLanguage());
        values.put(NATIVE_LANGUAGE_ID, dictionary.getNativeLanguageId());
        values.put(STUDY_LANGUAGE, dictionary.getStudyLanguage());
        values.put(STUDY_LANGUAGE_ID, dictionary.getStudyLanguageId());
        // A null update date leaves UPDATE_DATE out of the values, so an update keeps the column's
        // current value instead of clearing it.
        if (dictionary.getUpdateDate() != null) {
            values.put(UPDATE_DATE, dictionary.getUpdateDate().getTime());
        }
        // USER_REMOTE_ID is written only together with USER_ID. With a null user id, an update
        // leaves both columns untouched.
        if (dictionary.getUserId() != null) {
            values.put(USER_ID, dictionary.getUserId());
            values.put(USER_REMOTE_ID, dictionary.getUserRemoteId());
        }
        values.put(CHANGED, dictionary.isChanged() ? 1 : 0);
        values.put(PREMIUM, dictionary.isPremium() ? 1 : 0);
        values.put(TYPE, dictionary.getDictionaryType());
        values.put(SORT, dictionary.getSort());
        values.put(DELETED, dictionary.isDeleted() ? 1 : 0);
        values.put(CARDS_COUNT, dictionary.getCardsCount());
    }

    private ContentValues getValues() {
        return values;
    }


    /**
     * Sets only the fields whose columns the cursor has. Of the projected columns only
     * USER_REMOTE_ID is not read here. A null cursor yields an empty Dictionary.
     */
    protected Dictionary readDictionary(Cursor cursor) {
        Dictionary dictionary = new Dictionary();
        if (cursor != null) {
            if (cursor.getColumnIndex(ID) != -1) {
                dictionary.setId(cursor.getString(cursor.getColumnIndexOrThrow(ID)));
            }
            if (cursor.getColumnIndex(NAME) != -1) {
                dictionary.setName(cursor.getString(cursor.getColumnIndexOrThrow(NAME)));
            }
            if (cursor.getColumnIndex(CODE) != -1) {
                dictionary.setCode(cursor.getString(cursor.getColumnIndexOrThrow(CODE)));
            }
            if (cursor.getColumnIndex(NATIVE_LANGUAGE) != -1) {
                dictionary.setNativeLanguage(cursor.getString(cursor.getColumnIndexOrThrow(NATIVE_LANGUAGE)));
            }
            if (cursor.getColumnIndex(STUDY_LANGUAGE) != -1) {
                dictionary.setStudyLanguage(cursor.getString(cursor.getColumnIndexOrThrow(STUDY_LANGUAGE)));
            }
            if (cursor.getColumnIndex(NATIVE_LANGUAGE_ID) != -1) {
                dictionary.setNativeLanguageId(cursor.getLong(cursor.getColumnIndexOrThrow(NATIVE_LANGUAGE_ID)));
            }
            if (cursor.getColumnIndex(STUDY_LANGUAGE_ID) != -1) {
                dictionary.setStudyLanguageId(cursor.getLong(cursor.getColumnIndexOrThrow(STUDY_LANGUAGE_ID)));
            }
            if (cursor.getColumnIndex(UPDATE_DATE) != -1) {
                dictionary.setUpdateDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(UPDATE_DATE))));
            }
            if (cursor.getColumnIndex(USER_ID) != -1) {
                dictionary.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(USER_ID)));
            }
            if (cursor.getColumnIndex(CHANGED) != -1) {
                dictionary.setChanged(cursor.getInt(cursor.getColumnIndexOrThrow(CHANGED)) > 0);
            }
            if (cursor.getColumnIndex(PREMIUM) != -1) {
                dictionary.setPremium(cursor.getInt(cursor.getColumnIndexOrThrow(PREMIUM)) > 0);
            }
            if (cursor.getColumnIndex(TYPE) != -1) {
                dictionary.setDictionaryType(cursor.getInt(cursor.getColumnIndexOrThrow(TYPE)));
            }
            if (cursor.getColumnIndex(SORT) != -1) {
                dictionary.setSort(cursor.getInt(cursor.getColumnIndexOrThrow(SORT)));
            }
            if (cursor.getColumnIndex(DELETED) != -1) {
                dictionary.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow(DELETED)) > 0);
            }
            if (cursor.getColumnIndex(CARDS_COUNT) != -1) {
                dictionary.setCardsCount(cursor.getLong(cursor.getColumnIndexOrThrow(CARDS_COUNT)));
            }
        }
        return dictionary;
    }


    /**
     * Returns null when no row has the type. With several matches, the first row in ID order is
     * used.
     */
    public Dictionary findByType(final Integer type) {
        String whereClause = TYPE + " = ?";
        String[] wargs = new String[]{String.valueOf(type)};
        Cursor cursor = super.query(TABLE, DICTIONARY_COLUMNS, whereClause, wargs, ID);
        Dictionary dictionary = null;
        if (cursor != null && cursor.moveToFirst()) {
            dictionary = readDictionary(cursor);
            // Premium dictionaries keep the CARDS_COUNT stored in the row, while the others get a
            // live count: a stored 0 with CardDao reporting 12 cards comes back as 12.
            if (!dictionary.isPremium()) {
                long cardsCount = cardCounter.countCardsInDictionary(dictionary.getId(), dictionary.getDictionaryType());
                dictionary.setCardsCount(cardsCount);
            }
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) cursor.close();
        return dictionary;
    }


    public Completable deleteAllAsync() {
        // fromCallable needs the lambda to return a value; Unit.INSTANCE is that value.
        return Completable.fromCallable(() -> {
                deleteAll();
                return Unit.INSTANCE;
        });
    }


    /**
     * Returns the rows with deleted = 0 in SORT order and never returns null; an empty table gives
     * an empty list. Unlike the single-row lookups, a premium dictionary is also recounted when
     * showPremium is true.
     */
    public List<Dictionary> getAllNotDeleted(boolean showPremium) {
        String whereClause = DELETED + " = ?";
        String[] wargs = new String[]{"0"};
        List<Dictionary> result = new ArrayList<>();
        Cursor cursor = super.query(TABLE, DICTIONARY_COLUMNS, whereClause, wargs, SORT);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Dictionary dictionary = readDictionary(cursor);

                // With showPremium false, a premium dictionary is still added to the result but
                // keeps its stored count; a non-premium one is always recounted.
                if (!dictionary.isPremium() || showPremium) {
                    long cardsCount = cardCounter.countCardsInDictionary(dictionary.getId(), dictionary.getDictionaryType());
                    dictionary.setCardsCount(cardsCount);
                }

                result.add(dictionary);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }


    /**
     * Selects only _id, so only the number of matching rows matters: one or more gives true. The
     * finally block closes the cursor on both returns and on an exception.
     */
    public boolean existsById(String dictionaryId) {
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT " + ID + " FROM " + TABLE + " WHERE " + ID + " = ?", new String[]{dictionaryId});
            int count = c.getCount();
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Upserts each dictionary by _id inside one transaction, trying update first and inserting
     * when no row changed. beginTransactionNonExclusive lets other connections keep reading while
     * the batch runs.
     */
    public boolean addDictionaries(List<Dictionary> dictionaries) {
        Log.d("Database", "addDictionaries count=" + dictionaries.size());
        boolean updated;
        database.beginTransactionNonExclusive();
        try {
            for (final Dictionary dictionary : dictionaries) {
                fillValues(dictionary);
                String whereClause = ID + " = ?";
                String[] wargs = new String[]{String.valueOf(dictionary.getId())};
                updated = super.update(TABLE, getValues(), whereClause, wargs) != 0;
                if (!updated) {
                    Log.d("Database", "insert dictionary=" + dictionary.getId());
                    super.insert(TABLE, getValues());
                }
            }

            // Marking success comes after the whole loop. If anything throws before it,
            // endTransaction rolls back the entire list, so either every dictionary is written or
            // none is.
            database.setTransactionSuccessful();

        } catch (SQLiteConstraintException ex) {
            Log.w("Database", ex.getMessage());
            return false;
        } finally {
            database.endTransaction();
        }

        return true;
    }


    /**
     * Same flow as findByType but matched on CODE. Null comes back when no row has the code.
     */
    public Dictionary findByCode(String code) {
        String whereClause = CODE + " = ?";
        String[] wargs = new String[]{code};
        Cursor cursor = super.query(TABLE, DICTIONARY_COLUMNS, whereClause, wargs, ID);
        Dictionary dictionary = null;
        if (cursor != null && cursor.moveToFirst()) {
            dictionary = readDictionary(cursor);
            if (!dictionary.isPremium()) {
                long cardsCount = cardCounter.countCardsInDictionary(dictionary.getId(), dictionary.getDictionaryType());
                dictionary.setCardsCount(cardsCount);
            }
        }
        if (cursor != null) cursor.close();
        return dictionary;
    }


    /**
     * fromAction turns a false result into an error, so subscribers see the rolled-back batch as a
     * failure.
     */
    public Completable addDictionariesAsync(List<Dictionary> dictionaries) {
        return Completable.fromAction(() -> {
            if (!addDictionaries(dictionaries)) throw new SQLiteConstraintException("addDictionaries");
        });
    }


    /**
     * The list is never null, so the Single emits a value unless the query throws.
     */
    public Single<List<Dictionary>> getAllNotDeletedAsync(boolean showPremium) {
        return Single.fromCallable(() -> getAllNotDeleted(showPremium));
    }


    /**
     * String.valueOf turns a null id into the text "null" rather than a null bind argument. Such
     * an id matches only a row whose _id is that text.
     */
    public Dictionary findById(final String dictionaryId) {
        String whereClause = ID + " = ?";
        String[] wargs = new String[]{String.valueOf(dictionaryId)};
        Cursor cursor = super.query(TABLE, DICTIONARY_COLUMNS, whereClause, wargs, ID);
        Dictionary dictionary = null;
        if (cursor != null && cursor.moveToFirst()) {
            dictionary = readDictionary(cursor);
            if (!dictionary.isPremium()) {
                long cardsCount = cardCounter.countCardsInDictionary(dictionary.getId(), dictionary.getDictionaryType());
                dictionary.setCardsCount(cardsCount);
            }
        }
        if (cursor != null) cursor.close();
        return dictionary;
    }


    /**
     * A null where clause deletes every row. The method is package-private, and deleteAllAsync is
     * its public route.
     */
    void deleteAll() {
        database.delete(TABLE, null, null);
    }


    /**
     * In RxJava 2 a null from the callable is delivered as an error, so an unknown id reaches
     * subscribers through onError rather than as a value.
     */
    public Single<Dictionary> findByIdAsync(String dictionaryId) {
        return Single.fromCallable(() -> findById(dictionaryId));
    }


    /**
     * As with findByIdAsync, a code with no row ends in onError instead of a value.
     */
    public Single<Dictionary> findByCodeAsync(String code) {
        return Single.fromCallable(() -> findByCode(code));
    }
}
