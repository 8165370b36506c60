/*
 * Owns the hand-written SQLite database and the table helpers built on it. open must be called
 * first. It creates the helper and gets a writable database, which runs creation or upgrade as
 * needed. It then switches on write-ahead logging and builds all five helpers on that one handle.
 * Before open runs, clearAll, close and every getter see null fields. The nested helper defines
 * the version 7 schema and an upgrade path that, from any older version, ends by dropping and
 * recreating every table.
 */
package com.pelrator.pelrator.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

import com.pelrator.pelrator.domain.model.Dictionary;

import javax.inject.Inject;

public class DatabaseManager {

    private final Context context;

    private DatabaseHelper databaseHelper;

    private UserDao userTable;

    private DictionaryDao dictionaryTable;

    private CardDao cardTable;

    private LanguageDao languageTable;
    private CategoryTable categoryTable;

    @Inject
    public DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Calls the five helpers' clear methods in a fixed order; each must already exist, so open has
     * to run first.
     */
    public void clearAll() {
        userTable.deleteAll();
        dictionaryTable.deleteAll();
        cardTable.clearCards();
        languageTable.deleteAll();
        categoryTable.deleteAll();
    }

    /**
     * Closing the helper closes the database it opened.
     */
    public void close() {
        databaseHelper.close();
    }

    public CardDao getCardTable() {
        return cardTable;
    }

    public CategoryTable getCategoryTable() {
        return categoryTable;
    }

    public DictionaryDao getDictionaryTable() {
        return dictionaryTable;
    }

    public LanguageDao getLanguageTable() {
        return languageTable;
    }

    public UserDao getUserTable() {
        return userTable;
    }

    /**
     * Each call creates a new helper and new table objects, replacing the previous ones; the same
     * instance is returned so calls can be chained.
     */
    public DatabaseManager open() throws SQLException {
        Log.d("Database", "open, version = 7");
        databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Write-ahead logging lets reads run alongside a write on this database.
        db.enableWriteAheadLogging();
        userTable = new UserDao(db);
        dictionaryTable = new DictionaryDao(db);
        cardTable = new CardDao(db);
        languageTable = new LanguageDao(db);
        categoryTable = new CategoryTable(db);
        return this;
    }

    /**
     * Cursor factory that can log each query before building an ordinary SQLiteCursor; the
     * no-argument form leaves logging off.
     */
    public static class LoggingCursorFactory implements SQLiteDatabase.CursorFactory {

        private boolean logQueries;

        public LoggingCursorFactory() {
            logQueries = false;
        }

        public LoggingCursorFactory(boolean logQueries) {
            this.logQueries = logQueries;
        }

        @Override
        public Cursor newCursor(SQLiteDatabase db,
                                SQLiteCursorDriver masterQuery, String editTable,
                                SQLiteQuery query) {
            if (logQueries) {
                Log.d("SQL", query.toString());
            }

            return new SQLiteCursor(db, masterQuery, editTable, query);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // File name database.db at version 7; logging is off, so the factory only builds plain
            // cursors.
            super(context, "database.db", new LoggingCursorFactory(false), 7);

        }

        /**
         * Drops the five tables, if they exist, and rebuilds them empty through onCreate, so all
         * local rows are lost.
         */
        private void dropAndRecreate(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS user");
            db.execSQL("DROP TABLE IF EXISTS dictionary");
            db.execSQL("DROP TABLE IF EXISTS card");
            db.execSQL("DROP TABLE IF EXISTS language");
            db.execSQL("DROP TABLE IF EXISTS category");

            onCreate(db);
        }

        /**
         * Adds the language and category tables and extends card, dictionary and user with new
         * columns before moving data.
         */
        private void upgradeToVersion2(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE language (_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_id INTEGER, name TEXT,iso2 TEXT,iso3 TEXT);");
            db.execSQL("CREATE TABLE category (_id TEXT PRIMARY KEY, remote_id TEXT, name TEXT, code TEXT);");

            db.execSQL("ALTER TABLE card ADD COLUMN deleted INTEGER;");
            db.execSQL("ALTER TABLE card ADD COLUMN dictionary_remote_id INTEGER;");

            db.execSQL("ALTER TABLE dictionary ADD COLUMN premium INTEGER;");
            db.execSQL("ALTER TABLE dictionary ADD COLUMN type INTEGER;");
            db.execSQL("ALTER TABLE dictionary ADD COLUMN cards_count INTEGER;");
            db.execSQL("ALTER TABLE dictionary ADD COLUMN user_remote_id INTEGER;");
            db.execSQL("ALTER TABLE dictionary ADD COLUMN native_language_id INTEGER;");
            db.execSQL("ALTER TABLE dictionary ADD COLUMN study_language_id INTEGER;");
            db.execSQL("ALTER TABLE dictionary ADD COLUMN deleted INTEGER;");
            db.execSQL("ALTER TABLE dictionary ADD COLUMN code TEXT;");

            db.execSQL("ALTER TABLE user ADD COLUMN remote_id INTEGER;");
            db.execSQL("ALTER TABLE user ADD COLUMN premium INTEGER;");
            db.execSQL("ALTER TABLE user ADD COLUMN premium_expiration_date BIGINT;");
            db.execSQL("ALTER TABLE user ADD COLUMN native_language_id INTEGER;");
            db.execSQL("ALTER TABLE user ADD COLUMN study_language_id INTEGER;");

            // Move already studied cards into a dedicated dictionary
            ContentValues dictionary = new ContentValues();
            dictionary.put("name", Dictionary.Companion.getSTUDIED_DICTIONARY_NAME());
            // The new dictionary's row id becomes the dictionary_id of every card whose studied
            // column is 1.
            long studyDictionaryId = db.insert("dictionary", null, dictionary);

            ContentValues cards = new ContentValues();
            cards.put("dictionary_id", studyDictionaryId);
            db.update("card", cards, "studied = ?", new String[]{"1"});

            ContentValues updateCard = new ContentValues();
            updateCard.put("deleted", 0);
            updateCard.put("remote_id", 0);
            // With no where clause this resets deleted and remote_id on every card row.
            db.update("card", updateCard, null, null);

        }

        private void upgradeToVersion3(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE card ADD COLUMN information TEXT;");
            db.execSQL("ALTER TABLE card ADD COLUMN press_amount INTEGER;");
            db.execSQL("ALTER TABLE card ADD COLUMN press_date INTEGER;");
        }

        private void upgradeToVersion4(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE user ADD COLUMN study_language_level INTEGER;");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("Database", "Creating database");

            // Users are keyed by email; dictionaries and categories by a text _id.
            db.execSQL("CREATE TABLE user (email TEXT PRIMARY KEY, name TEXT, last_name TEXT, premium INTEGER, premium_expiration_date BIGINT, native_language_id INTEGER, study_language_id INTEGER, study_language_level INTEGER, country_id INTEGER, country_name TEXT, photo TEXT, sex TEXT, birthday TEXT, ready INTEGER);");
            db.execSQL("CREATE TABLE dictionary (_id TEXT PRIMARY KEY, name TEXT, code TEXT, native_language TEXT, study_language TEXT, native_language_id INTEGER, study_language_id INTEGER, update_date BIGINT, user_id TEXT, user_remote_id TEXT, changed INTEGER, premium INTEGER, deleted INTEGER, type INTEGER, sort INTEGER, cards_count INTEGER);");
            // Cards have an autoincrement integer rowid as key and a separate text _id that must
            // be unique.
            db.execSQL("CREATE TABLE card (rowid INTEGER PRIMARY KEY AUTOINCREMENT, _id TEXT UNIQUE, is_newly_added INTEGER, word TEXT, translation TEXT, information TEXT, press_amount INTEGER, press_date INTEGER, dictionary_id INTEGER, dictionary_remote_id INTEGER, update_date BIGINT, created_date BIGINT, studied INTEGER, active INTEGER, changed INTEGER, is_synced INTEGER, word_image TEXT, translation_image TEXT, deleted INTEGER);");
            db.execSQL("CREATE TABLE language (_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_id INTEGER, name TEXT,iso2 TEXT,iso3 TEXT);");
            db.execSQL("CREATE TABLE category (_id TEXT PRIMARY KEY, remote_id TEXT, name TEXT, code TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Steps are cumulative: from version 1 all four blocks run, while from version 5 or 6
            // only the drop and recreate runs.
            Log.d("Database", "Upgrading database from version " + oldVersion + " to " + newVersion);

            if (oldVersion < 2) {
                upgradeToVersion2(db);
            }

            if (oldVersion < 3) {
                upgradeToVersion3(db);
            }

            if (oldVersion < 4) {
                upgradeToVersion4(db);
            }

            // Any version below 7 ends here, so the tables altered above are dropped and rebuilt
            // with the version 7 schema.
            if (oldVersion < 7) {
                dropAndRecreate(db);
            }

        }

    }
}
