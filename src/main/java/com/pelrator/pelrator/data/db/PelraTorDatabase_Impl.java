/*
 * Room database implementation that holds one countries table and hands out its DAO.
 * createOpenHelper wires a delegate for schema version 1 that creates, drops and validates the
 * table and forwards open and create events to registered callbacks. The invalidation tracker
 * watches the same table so observers learn of changes. clearAllTables empties it off the main
 * thread, and getCountryDao lazily builds one shared CountryDaoImpl.
 */
package com.pelrator.pelrator.data.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PelraTorDatabase_Impl extends PelraTorDatabase {
  /**
   * Volatile so the double-checked lazy creation in getCountryDao hands a fully built DAO to other
   * threads.
   */
  private volatile CountryDao _countryDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // id is the primary key and name may not be null, so a row with a null name is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_countries_id` ON `countries` (`id`)");
        // Room's bookkeeping table stores the schema identity hash under id 42, and Room reads it
        // back on later opens to check that the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa3646cbbba56727d501730db83d7ac')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `countries`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Callbacks run in list order; a null list means none were registered.
        if (PelraTorDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PelraTorDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) PelraTorDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // the callbacks can already use them.
        PelraTorDatabase_Impl.this.mDatabase = _db;
        PelraTorDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PelraTorDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PelraTorDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) PelraTorDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Room drops its FTS sync triggers before a migration.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Expected shape: id INTEGER not null at key position 1, name TEXT not null and not in the
        // key, no foreign keys and one non-unique index on id.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCountryEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsCountryEntity.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCountryEntity.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCountryEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCountryEntity = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesCountryEntity.add(new androidx.room.util.TableInfo.Index("index_countries_id", false, Arrays.asList("id")));
        final androidx.room.util.TableInfo _infoCountryEntity = new androidx.room.util.TableInfo("countries", _columnsCountryEntity, _foreignKeysCountryEntity, _indicesCountryEntity);
        final androidx.room.util.TableInfo _existingCountryEntity = androidx.room.util.TableInfo.read(_db, "countries");
        // Any difference from the table read back from disk aborts the open with both descriptions
        // in the message.
        if (! _infoCountryEntity.equals(_existingCountryEntity)) {
          throw new IllegalStateException("Migration didn't properly handle countries(com.pelrator.pelrator.data.db.CountryEntity).\n"
                  + " Expected:\n" + _infoCountryEntity + "\n"
                  + " Found:\n" + _existingCountryEntity);
        }
      }
    }, "caa3646cbbba56727d501730db83d7ac", "389dd9e988df93bdc9065141e81f59a7");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    // The name comes from the configuration, and the configured factory builds the helper.
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only countries is tracked; there are no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "countries");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread; the delete runs in a transaction, so it is all or nothing.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `countries`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public CountryDao getCountryDao() {
    // The fast path skips the lock once the DAO exists; the second null check inside the lock
    // keeps two threads from each building one.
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
