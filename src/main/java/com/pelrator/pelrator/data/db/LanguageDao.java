/*
 * Stores and reads language rows, matching rows on REMOTE_ID for writes rather than on the local
 * _id. fillValues fills the shared values field that getValues returns, so the two must run in
 * that order for each language. Reads map rows with readLanguage, which skips any column the
 * cursor lacks. The Async methods defer the blocking calls until subscription.
 */
package com.pelrator.pelrator.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrator.pelrator.domain.model.Language;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class LanguageDao extends BaseDao implements LanguageColumns {

    /**
     * Scratch row that each fillValues call replaces.
     */
    private ContentValues values;

    public LanguageDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * _id is left out, so an update never changes it and an insert leaves it to the table. Rows
     * are matched by REMOTE_ID.
     */
    private void fillValues(Language language) {

        values = new ContentValues();
        values.put(REMOTE_ID, language.getRemoteId());
        values.put(NAME, language.getName());
        values.put(ISO2, language.getIso2Code());
        values.put(ISO3, language.getIso3Code());

    }

    private ContentValues getValues() {
        return values;
    }


    /**
     * Walks every matching row and keeps the last, so null means no match, and several rows with
     * one remote id yield only one Language. On an empty cursor moveToFirst fails and isAfterLast
     * is already true, so the loop never runs.
     */
    public Language findByRemoteId(long languageId) {
        String whereClause = REMOTE_ID + " = ?";
        String[] wargs = new String[]{String.valueOf(languageId)};
        Cursor cursor = super.query(TABLE, LANGUAGE_COLUMNS, whereClause, wargs, REMOTE_ID);
        Language language = null;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                language = readLanguage(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return language;
    }


    /**
     * Fields whose column is absent keep the Language defaults, and a null cursor gives an
     * unfilled Language.
     */
    protected Language readLanguage(Cursor cursor) {
        Language language = new Language();
        if (cursor != null) {

            if (cursor.getColumnIndex(ID) != -1) {
                language.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
            }
            if (cursor.getColumnIndex(REMOTE_ID) != -1) {
                language.setRemoteId(cursor.getLong(cursor.getColumnIndexOrThrow(REMOTE_ID)));
            }
            if (cursor.getColumnIndex(NAME) != -1) {
                language.setName(cursor.getString(cursor.getColumnIndexOrThrow(NAME)));
            }
            if (cursor.getColumnIndex(ISO2) != -1) {
                language.setIso2Code(cursor.getString(cursor.getColumnIndexOrThrow(ISO2)));
            }
            if (cursor.getColumnIndex(ISO3) != -1) {
                language.setIso3Code(cursor.getString(cursor.getColumnIndexOrThrow(ISO3)));
            }
        }
        return language;
    }

    /**
     * SQLite's NOCASE folds ASCII letters only, so "apple" sorts before "Banana". An empty table
     * gives an empty list.
     */
    public List<Language> queryAllByName() {
        List<Language> result = new ArrayList<Language>();
        Cursor cursor = super.query(TABLE, LANGUAGE_COLUMNS, null, null, NAME + " COLLATE NOCASE");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(readLanguage(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return result;
    }


    /**
     * Upserts by remote id within one exclusive transaction. If anything throws before
     * setTransactionSuccessful, endTransaction rolls back every language in the list. Only
     * SQLiteConstraintException is turned into false; other exceptions propagate.
     */
    public boolean addLanguages(List<Language> languages) {
        Log.d("Database", "addLanguages count=" + languages.size());
        boolean updated;
        this.database.beginTransaction();
        try {
            for (final Language language : languages) {
                fillValues(language);
                String whereClause = REMOTE_ID + " = ?";
                String[] wargs = new String[]{String.valueOf(language.getRemoteId())};
                updated = super.update(TABLE, getValues(), whereClause, wargs) != 0;
                if (!updated) {
                    super.insert(TABLE, getValues());
                }
            }

            database.setTransactionSuccessful();

        } catch (SQLiteConstraintException ex) {
            Log.w("Database", ex.getMessage());
            return false;
        } finally {
            database.endTransaction();
        }

        return true;
    }


    public Completable addLanguagesAsync(List<Language> languages) {
        // A false result from addLanguages (the list was rolled back) fails the Completable.
        return Completable.fromCallable(() -> {
                if (!addLanguages(languages)) throw new SQLiteConstraintException("addLanguages");
                return true;
        });
    }


    /**
     * A null from findByRemoteId makes the Maybe complete empty rather than emit a value.
     */
    public Maybe<Language> findByRemoteIdAsync(long languageId) {
        return Maybe.fromCallable(() ->
                findByRemoteId(languageId)
        );
    }


    /**
     * queryAllByName never returns null, so the Single emits a list, possibly empty.
     */
    public Single<List<Language>> queryAllAsync() {
        return Single.fromCallable(() ->
                queryAllByName());
    }


    /**
     * Same lookup as findByRemoteId, including null when nothing matches.
     */
    public Language getByRemoteId(long languageId) {
        return findByRemoteId(languageId);
    }


    public List<Language> getAll() {
        return queryAllByName();
    }


    /**
     * A null where clause removes every language row.
     */
    public void deleteAll() {
        database.delete(TABLE, null, null);
    }


}
