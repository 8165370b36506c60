/*
 * Names the language table and its five columns, which LanguageDao inherits unqualified.
 */
package com.pelrator.pelrator.data.db;

public interface LanguageColumns {

    String TABLE = "language";

    String ID = "_id";
    String REMOTE_ID = "remote_id";
    String NAME = "name";
    String ISO2 = "iso2";
    String ISO3 = "iso3";

    String[] LANGUAGE_COLUMNS = new String[]{ID, REMOTE_ID, NAME, ISO2, ISO3};
}
