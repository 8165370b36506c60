/*
 * Thin base for table helpers, each call forwarding to the SQLiteDatabase handed in by the
 * subclass.
 */
package com.pelrator.pelrator.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
    protected SQLiteDatabase database;

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns the number of rows changed; a null where clause updates every row.
     */
    public int update(String table, ContentValues values, String whereCause, String[] whereArgs) {
        return database.update(table, values, whereCause, whereArgs);
    }

    public int delete(String table, String whereCause, String[] whereArgs) {
        return database.delete(table, whereCause, whereArgs);
    }

    /**
     * With null as the null-column hack, an empty ContentValues is not inserted; the result is the
     * new row id, or -1 on failure.
     */
    public long insert(String table, ContentValues contentValues) {
        return database.insert(table, null, contentValues);
    }

    /**
     * Grouping and having are always null; the caller owns the returned Cursor and must close it.
     */
    public Cursor query(String table, String[] columns, String where, String[] whereArgs, String sortBy) {
        return database.query(table,
                columns,
                where,
                whereArgs,
                null, null,
                sortBy);
    }

    /**
     * Same query plus a LIMIT given as text, such as "10".
     */
    public Cursor queryWithLimit(String table, String[] columns, String where, String[] whereArgs, String sortBy, String limit) {
        return database.query(table,
                columns,
                where,
                whereArgs,
                null, null,
                sortBy,
                limit);
    }
}
