/*
 * Table helper for the category table; its deleteAll removes every row, since it passes no where
 * clause.
 */
package com.pelrator.pelrator.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.pelrator.pelrator.remote.Marker;

public class CategoryTable extends BaseDao implements CategoryColumns, Marker {
    public CategoryTable(SQLiteDatabase database) {
        super(database);
    }

    public void deleteAll() {
        database.delete("category", null, null);
    }
}
