/*
 * Gives Room the concrete database for schema version 3. Its open helper's callbacks create, drop,
 * open and validate the single menumodel table, and it registers that table with the invalidation
 * tracker and hands out one MenuDao_Impl per database object. Room calls createOpenHelper while
 * building the database. onOpen then stores the live connection and starts change tracking before
 * the registered callbacks run.
 */
package com.ixvoro.android.discovery.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class DiscoveryDatabase_Impl extends DiscoveryDatabase {
  private volatile MenuDao _menuDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelperDelegate = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menumodel` (`CID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` TEXT, `appId` TEXT, `id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT)");
        // The master table row with fixed id 42 records the schema identity hash, which the open
        // helper compares with the first string passed below on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"10809bae28886c2ef99b66e798f5c35b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `menumodel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Rebuilds the expected menumodel shape: CID is the only primary-key column (position 1),
        // and CID and type are the only NOT NULL columns, mirroring the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsMenumodel = new HashMap<String, TableInfo.Column>(7);
        _columnsMenumodel.put("CID", new TableInfo.Column("CID", "INTEGER", true, 1));
        _columnsMenumodel.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0));
        _columnsMenumodel.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsMenumodel.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsMenumodel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMenumodel.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMenumodel.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenumodel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenumodel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenumodel = new TableInfo("menumodel", _columnsMenumodel, _foreignKeysMenumodel, _indicesMenumodel);
        final TableInfo _existingMenumodel = TableInfo.read(_db, "menumodel");
        // Any difference in columns, types, nullability, keys or indices after a migration stops
        // the open, with both shapes in the message, instead of running on a mismatched table.
        if (! _infoMenumodel.equals(_existingMenumodel)) {
          throw new IllegalStateException("Migration didn't properly handle menumodel(com.ixvoro.android.discovery.db.MenuModel).\n"
                  + " Expected:\n" + _infoMenumodel + "\n"
                  + " Found:\n" + _existingMenumodel);
        }
      }
    }, "10809bae28886c2ef99b66e798f5c35b", "243e4db39a39196b4c33a80f51d746df");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelperDelegate)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "menumodel");
  }

  @Override
  public void clearAllTables() {
    // Clearing on the main thread throws here, even though the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `menumodel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and VACUUM shrink the file; VACUUM is
      // skipped while an outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MenuDao menuDao() {
    // Creates the DAO once. The volatile field lets the unlocked fast path see a fully built
    // instance, and the second null check under the lock stops two threads from each creating one.
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }
}
