/*
 * Names the user table and its columns. The table has no _id column, so UserDao matches rows by
 * EMAIL.
 */
package com.pelrator.pelrator.data.db;

public interface UserColumns {

    String TABLE = "user";

    String EMAIL = "email";
    String NAME = "name";
    String LAST_NAME = "last_name";
    String PHOTO = "photo";
    String PREMIUM = "premium";
    String PREMIUM_EXPIRATION_DATE = "premium_expiration_date";
    String NATIVE_LANGUAGE_ID = "native_language_id";
    String STUDY_LANGUAGE_ID = "study_language_id";
    String STUDY_LANGUAGE_LEVEL = "study_language_level";
    String COUNTRY_ID = "country_id";
    String COUNTRY_NAME = "country_name";
    String SEX = "sex";
    String BIRTHDAY = "birthday";
    String READY = "ready";

    /**
     * Projects all fourteen columns for UserDao reads; readUser checks each of these names before
     * reading it.
     */
    String[] USER_COLUMNS = new String[]{EMAIL, NAME, LAST_NAME, PHOTO, PREMIUM, PREMIUM_EXPIRATION_DATE,
            NATIVE_LANGUAGE_ID, STUDY_LANGUAGE_ID, STUDY_LANGUAGE_LEVEL, COUNTRY_ID, COUNTRY_NAME, SEX, BIRTHDAY, READY};
}
