package com.pelrator.pelrator.data.db;

import androidx.room.f_2;
import androidx.room.i_2;
import androidx.room.k_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Database holding the single countries table. The same hash string is written into
 * room_master_table and passed alongside the callback, so the two must change together.
 */
public final class PelraTorDatabase_Impl extends PelraTorDatabase {
  private volatile CountryDao _countryDao;

  @Override
  protected d.r.a.c_2 a(androidx.room.a configuration) {
    k_2 _openCallback = new k_2(configuration, new k_2.a(1) {
      @Override
      public void a(d.r.a.b _db) {
        // Creates countries, its index, and the master table. INSERT OR REPLACE on a fixed id
        // keeps one hash row even when this runs again.
        _db.b("CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.b("CREATE  INDEX `index_countries_id` ON `countries` (`id`)");
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa3646cbbba56727d501730db83d7ac')");
      }

      @Override
      public void b(d.r.a.b _db) {
        // Drops only countries; the master table is kept.
        _db.b("DROP TABLE IF EXISTS `countries`");
      }

      @Override
      protected void c(d.r.a.b _db) {
        if (PelraTorDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = PelraTorDatabase_Impl.this.g.size(); _i < _size; _i++) {
            ((i_2.b) PelraTorDatabase_Impl.this.g.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(d.r.a.b _db) {
        // The opened database is stored before anything else in this callback runs.
        PelraTorDatabase_Impl.this.a_4 = _db;
        PelraTorDatabase_Impl.this.a(_db);
        if (PelraTorDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = PelraTorDatabase_Impl.this.g.size(); _i < _size; _i++) {
            ((i_2.b) PelraTorDatabase_Impl.this.g.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void e(d.r.a.b _db) {
      }

      @Override
      public void f(d.r.a.b _db) {
        androidx.room.p.b.a(_db);
      }

      @Override
      protected void g(d.r.a.b _db) {
        // Expected shape of countries. It must mirror the CREATE statements above column by column
        // and index by index, or opening fails below.
        final HashMap<String, androidx.room.p.c_2.a> _columnsCountryEntity = new HashMap<String, androidx.room.p.c_2.a>(2);
        _columnsCountryEntity.put("id", new androidx.room.p.c_2.a("id", "INTEGER", true, 1));
        _columnsCountryEntity.put("name", new androidx.room.p.c_2.a("name", "TEXT", true, 0));
        final HashSet<androidx.room.p.c_2.b> _foreignKeysCountryEntity = new HashSet<androidx.room.p.c_2.b>(0);
        final HashSet<androidx.room.p.c_2.d_2> _indicesCountryEntity = new HashSet<androidx.room.p.c_2.d_2>(1);
        _indicesCountryEntity.add(new androidx.room.p.c_2.d_2("index_countries_id", false, Arrays.asList("id")));
        final androidx.room.p.c_2 _infoCountryEntity = new androidx.room.p.c_2("countries", _columnsCountryEntity, _foreignKeysCountryEntity, _indicesCountryEntity);
        final androidx.room.p.c_2 _existingCountryEntity = androidx.room.p.c_2.a(_db, "countries");
        // Any difference between the declared table and the one on disk aborts opening, and the
        // message shows both shapes.
        if (! _infoCountryEntity.equals(_existingCountryEntity)) {
          throw new IllegalStateException("Migration didn't properly handle countries(com.pelrator.pelrator.data.db.CountryEntity).\n"
                  + " Expected:\n" + _infoCountryEntity + "\n"
                  + " Found:\n" + _existingCountryEntity);
        }
      }
    }, "caa3646cbbba56727d501730db83d7ac", "389dd9e988df93bdc9065141e81f59a7");
    final d.r.a.c_2.b.a _sqliteConfigBuilder = d.r.a.c_2.b.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final d.r.a.c_2.b _sqliteConfig = _sqliteConfigBuilder.a();
    final d.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected f_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only countries is tracked, with no views or shadow tables.
    return new f_2(this, _shadowTablesMap, _viewTables, "countries");
  }

  @Override
  public CountryDao getSyncDao() {
    // Double-checked lazy creation. The volatile field lets the fast path skip the lock, and the
    // second null check under the lock keeps one CountryDaoImpl per database.
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDaoImpl(this);
        }
        return _countryDao;
      }
    }
  }
}
