package com.pelrator.pelrator.data.db;

import android.database.Cursor;

import androidx.room.b;
import androidx.room.i_2;
import androidx.room.l_2;
import androidx.room.m_2;

import d.r.a.f_2;

import i.b.u;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes the countries table. All writes go through one insert-or-replace adapter.
 */
@SuppressWarnings("unchecked")
public final class CountryDaoImpl implements CountryDao {
  private final i_2 __db;

  private final b __insertionAdapterOfNamedEntity;

  public CountryDaoImpl(i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfNamedEntity = new b<NamedEntity>(__db) {
      @Override
      public void a(f_2 stmt, com.pelrator.pelrator.data.db.NamedEntity value) {
        // Binding positions are 1-based and follow the id, name order of the INSERT.
        stmt.a(1, value.getId());
        // name is NOT NULL in countries, so a row with a null name cannot be stored.
        if (value.getName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getName());
        }
      }

      @Override
      public String c() {
        return "INSERT OR REPLACE INTO `countries`(`id`,`name`) VALUES (?,?)";
      }
    };
    // Delete statement is prepared but never kept or executed
    new m_2(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM countries";
        return _query;
      }
    };
  }

  @Override
  public void insertCountries(List<NamedEntity> dictionaryEntities) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfNamedEntity.a(dictionaryEntities);
      __db.k();
    } finally {
      __db.e();
    }
  }

  @Override
  public u<List<NamedEntity>> getCountries() {
    final String _sql = "SELECT * FROM countries";
    final l_2 _statement = l_2.b(_sql, 0);
    return u.b(new Callable<List<com.pelrator.pelrator.data.db.NamedEntity>>() {
      @Override
      public List<com.pelrator.pelrator.data.db.NamedEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.p.b.a(__db, _statement, false);
        try {
          // Column indexes are looked up by name once, so the loop does not depend on SELECT *
          // column order.
          final int _cursorIndexOfId = androidx.room.p.a.a(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.p.a.a(_cursor, "name");
          // Presized to the row count. An empty table yields an empty list, never null.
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
          // The cursor is closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.b();
      }
    });
  }
}
