/*
 * Keeps the user profile in the user table, matched on email, and builds User objects through the
 * User constructor. fillValues puts the user's fields into the shared values field, and getValues
 * passes that field to update or insert, so each write calls fillValues first. readUser starts
 * from fixed defaults and overwrites only the columns the cursor holds. Reads keep the last row
 * the cursor yields, and the Async methods defer the blocking calls until subscription.
 */
package com.pelrator.pelrator.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrator.pelrator.domain.model.StudyLanguage;
import com.pelrator.pelrator.domain.model.User;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import kotlin.Unit;

public class UserDao extends BaseDao implements UserColumns {

    /**
     * Scratch row that each fillValues call replaces.
     */
    private ContentValues values;

    public UserDao(SQLiteDatabase database) {
        super(database);
    }

    private ContentValues getValues() {
        return values;
    }

    /**
     * getStudyLanguage() is dereferenced twice, so a user needs a non-null study language to be
     * written. Booleans go in as 1 or 0, and readUser reads them back as true only for 1.
     */
    private void fillValues(User user) {

        values = new ContentValues();
        values.put(NAME, user.getFirstName());
        values.put(LAST_NAME, user.getLastName());
        values.put(NAME, user.getFirstName());
        values.put(EMAIL, user.getEmail());
        values.put(BIRTHDAY, user.getBirthday());
        values.put(SEX, user.getSex());
        values.put(PHOTO, user.getPhotoUrl());
        values.put(COUNTRY_ID, user.getCountryId());
        values.put(COUNTRY_NAME, user.getCountryName());
        values.put(PREMIUM, user.isPremium() ? 1 : 0);
        values.put(READY, user.isReady() ? 1 : 0);
        values.put(PREMIUM_EXPIRATION_DATE, user.getPremiumExpirationDate());
        values.put(NATIVE_LANGUAGE_ID, user.getNativeLanguageId());
        values.put(STUDY_LANGUAGE_ID, user.getStudyLanguage().getLanguageId());
        values.put(STUDY_LANGUAGE_LEVEL, user.getStudyLanguage().getLevel());
    }


    /**
     * Rows come in email order, and the loop keeps the last one, so with several stored users the
     * last in that order is returned. An empty table gives null.
     */
    public User queryUser() {
        Cursor cursor = super.query(TABLE, USER_COLUMNS, null, null, EMAIL);
        User user = null;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                user = readUser(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return user;
    }


    /**
     * Columns the cursor lacks keep these defaults: empty strings, -1 for the ids and the
     * expiration date, a StudyLanguage of (-1, -1), premium false and ready true. The birthday
     * stays null.
     */
    protected User readUser(Cursor cursor) {
        String firstName = "";
        String lastName = "";
        String email = "";
        Boolean premium = false;
        String sex = "";
        String photo = "";
        String birthday = null;
        Long countryId = Long.valueOf(-1);
        String countryName = "";
        Long premiumExpirationDate = Long.valueOf(-1);
        Long nativeLanguageId = Long.valueOf(-1);
        StudyLanguage studyLanguage = new StudyLanguage(-1, -1);
        boolean ready = true;
        if (cursor != null) {
            if (cursor.getColumnIndex(NAME) != -1) {
                firstName = cursor.getString(cursor.getColumnIndexOrThrow(NAME));
            }
            if (cursor.getColumnIndex(LAST_NAME) != -1) {
                lastName = cursor.getString(cursor.getColumnIndexOrThrow(LAST_NAME));
            }
            if (cursor.getColumnIndex(EMAIL) != -1) {
                email = cursor.getString(cursor.getColumnIndexOrThrow(EMAIL));
            }
            if (cursor.getColumnIndex(PREMIUM) != -1) {
                // Only exactly 1 counts as premium.
                premium = cursor.getInt(cursor.getColumnIndexOrThrow(PREMIUM)) == 1;
            }
            if (cursor.getColumnIndex(SEX) != -1) {
                sex = cursor.getString(cursor.getColumnIndexOrThrow(SEX));
            }
            if (cursor.getColumnIndex(BIRTHDAY) != -1) {
                birthday = cursor.getString(cursor.getColumnIndexOrThrow(BIRTHDAY));
            }
            if (cursor.getColumnIndex(COUNTRY_NAME) != -1) {
                countryName = cursor.getString(cursor.getColumnIndexOrThrow(COUNTRY_NAME));
            }
            if (cursor.getColumnIndex(COUNTRY_ID) != -1) {
                countryId = cursor.getLong(cursor.getColumnIndexOrThrow(COUNTRY_ID));
            }
            if (cursor.getColumnIndex(PREMIUM_EXPIRATION_DATE) != -1) {
                premiumExpirationDate = cursor.getLong(cursor.getColumnIndexOrThrow(PREMIUM_EXPIRATION_DATE));
            }
            if (cursor.getColumnIndex(NATIVE_LANGUAGE_ID) != -1) {
                nativeLanguageId = cursor.getLong(cursor.getColumnIndexOrThrow(NATIVE_LANGUAGE_ID));
            }

            // One check covers both values. A cursor with STUDY_LANGUAGE_ID but no
            // STUDY_LANGUAGE_LEVEL makes getColumnIndexOrThrow throw IllegalArgumentException.
            if (cursor.getColumnIndex(STUDY_LANGUAGE_ID) != -1) {
                studyLanguage = new StudyLanguage(
                        cursor.getLong(cursor.getColumnIndexOrThrow(STUDY_LANGUAGE_ID)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(STUDY_LANGUAGE_LEVEL)));
            }

            // As with premium, only 1 means ready; a cursor without the column leaves ready true.
            if (cursor.getColumnIndex(READY) != -1) {
                ready = cursor.getInt(cursor.getColumnIndexOrThrow(READY)) == 1;
            }

            if (cursor.getColumnIndex(PHOTO) != -1) {
                photo = cursor.getString(cursor.getColumnIndexOrThrow(PHOTO));
            }
        }
        return new User(
                email,
                firstName,
                lastName,
                countryId,
                countryName,
                birthday,
                sex,
                premium,
                premiumExpirationDate,
                nativeLanguageId,
                studyLanguage,
                ready,
                photo);
    }


    /**
     * Updates the row with the same email, or inserts when none matched. An insert counts as
     * success only when its result is positive, and a constraint error returns false.
     */
    public boolean saveUser(User user) {
        fillValues(user);
        try {
            String whereClause = EMAIL + " = ?";
            String[] wargs = new String[]{user.getEmail()};
            boolean updated = super.update(TABLE, getValues(), whereClause, wargs) != 0;
            if (!updated) {
                long res = super.insert(TABLE, getValues());
                Log.d("", "insert result = " + res);
                return res > 0;
            }
        } catch (SQLiteConstraintException ex) {
            Log.w("Database", ex.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Completable.fromCallable ignores the returned boolean, so it completes even when saveUser
     * returns false; only a thrown exception fails it.
     */
    public Completable saveUserAsync(User user) {
        return Completable.fromCallable(() ->
                saveUser(user));
    }


    /**
     * Uses the same row loop as queryUser but passes no ordering, so with several rows the row
     * returned depends on the database's order. An empty table makes the Maybe complete empty.
     */
    public Maybe<User> getUserAsync() {
        return Maybe.fromCallable(() -> {
            Cursor cursor = super.query(TABLE, USER_COLUMNS, null, null, null);
            User user = null;
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    user = readUser(cursor);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            return user;
        });
    }


    /**
     * Delegates to queryUser, so it returns the last user in email order, or null when none is
     * stored.
     */
    public User getCurrentUser() {
        return queryUser();
    }


    /**
     * A null where clause removes every user row.
     */
    public void deleteAll() {
        database.delete(TABLE, null, null);
    }


    /**
     * Runs an update only and never inserts. It returns true when at least one row with this email
     * changed, and false when none matched or a constraint failed.
     */
    public boolean updateUser(User user) {
        String whereClause = EMAIL + " = ?";
        String[] wargs = new String[]{String.valueOf(user.getEmail())};
        fillValues(user);
        try {
            return super.update(TABLE, getValues(), whereClause, wargs) > 0;
        } catch (SQLiteConstraintException ex) {
            Log.w("Database", ex.getMessage());
            return false;
        }
    }


    /**
     * The boolean from updateUser is dropped, so the Completable completes whether or not a row
     * matched.
     */
    public Completable updateUserAsync(User user) {
        return Completable.fromCallable(() -> {
            updateUser(user);
            return Unit.INSTANCE;
        });
    }

}
