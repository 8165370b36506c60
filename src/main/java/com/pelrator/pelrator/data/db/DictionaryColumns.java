/*
 * Names the dictionary table and its columns as constants. DictionaryDao inherits them by
 * implementing the interface, so its queries and ContentValues keys use them unqualified.
 */
package com.pelrator.pelrator.data.db;

public interface DictionaryColumns {

    String TABLE = "dictionary";

    String ID = "_id";
    String NAME = "name";
    String CODE = "code";
    String NATIVE_LANGUAGE = "native_language";
    String NATIVE_LANGUAGE_ID = "native_language_id";
    String UPDATE_DATE = "update_date";
    String USER_ID = "user_id";
    String USER_REMOTE_ID = "user_remote_id";
    String STUDY_LANGUAGE = "study_language";
    String STUDY_LANGUAGE_ID = "study_language_id";
    String CHANGED = "changed";
    String PREMIUM = "premium";
    String TYPE = "type";
    String SORT = "sort";
    String DELETED = "deleted";
    String CARDS_COUNT = "cards_count";

    /**
     * Projection for the DictionaryDao queries other than existsById. It holds all sixteen column
     * names, so each column readDictionary checks for is present in those cursors.
     */
    String[] DICTIONARY_COLUMNS = new String[]{
            ID, NAME, CODE, NATIVE_LANGUAGE, SORT, STUDY_LANGUAGE, NATIVE_LANGUAGE_ID, STUDY_LANGUAGE_ID, UPDATE_DATE,
            USER_ID, USER_REMOTE_ID, CHANGED, PREMIUM, DELETED, TYPE, CARDS_COUNT
    };
}
