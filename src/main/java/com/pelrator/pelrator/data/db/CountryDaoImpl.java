/*
 * Stores and reads NamedEntity rows in the countries table of a Room database. Inserts go through
 * one reusable insertion adapter inside a single transaction. Reads are wrapped in a Single that
 * runs the SELECT only when subscribed and maps each row to a NamedEntity.
 */
package com.pelrator.pelrator.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CountryDaoImpl implements CountryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNamedEntity;

  public CountryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNamedEntity = new EntityInsertionAdapter<NamedEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, com.pelrator.pelrator.data.db.NamedEntity value) {
        // Binding is positional: id fills the first placeholder and name the second, with a null
        // name bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE makes a country with an existing id overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `countries`(`id`,`name`) VALUES (?,?)";
      }
    };
    // Delete statement is prepared but never kept or executed
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM countries";
        return _query;
      }
    };
  }

  @Override
  public void insertCountries(List<NamedEntity> countries) {
    __db.assertNotSuspendingTransaction();
    // All countries are written in one transaction: if any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNamedEntity.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<NamedEntity>> getCountries() {
    final String _sql = "SELECT * FROM countries";
    // The query is acquired once per getCountries call, before any subscription, and every
    // subscription to the returned Single reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<com.pelrator.pelrator.data.db.NamedEntity>>() {
      @Override
      public List<com.pelrator.pelrator.data.db.NamedEntity> call() throws Exception {
        // Runs on whichever thread subscribes, since fromCallable adds no scheduler.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          // Columns are found by name, so a missing column throws; the list is presized to the row
          // count, and an empty table gives an empty list.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<com.pelrator.pelrator.data.db.NamedEntity> _result = new ArrayList<com.pelrator.pelrator.data.db.NamedEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final com.pelrator.pelrator.data.db.NamedEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item = new com.pelrator.pelrator.data.db.NamedEntity(_tmpId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
