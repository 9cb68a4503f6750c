/*
 * Implements `NetXingDB` as a Room database holding one table, `NetXingItem`. `createOpenHelper`
 * defines schema version 1: it creates the table and its `uuid` and `date` indexes, records the
 * identity hash, drops the table, and verifies the on-disk layout after a migration.
 * `andToXngItemDao` lazily creates one DAO bound to this database and reuses it. `clearAllTables`
 * empties the table. The invalidation tracker watches `NetXingItem` so that observers learn of
 * writes.
 */
package com.ixvoro.android.netxing.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public class NetXingDB_Impl extends NetXingDB {
  // `volatile` makes the double-checked locking below publish a fully constructed DAO to other
  // threads.
  private volatile NetXingItemDao _netXingItemDao;

  @Override
  public NetXingItemDao andToXngItemDao() {
    // The unlocked read is the fast path. The second null check inside the lock stops two racing
    // threads from each creating a DAO.
    if (_netXingItemDao != null) {
      return _netXingItemDao;
    } else {
      synchronized(this) {
        if(_netXingItemDao == null) {
          _netXingItemDao = new NetXingItemDao_Impl(this);
        }
        return _netXingItemDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread, because the delete, checkpoint and `VACUUM` steps
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a Room transaction. Ending it in `finally` rolls the delete back if
      // `execSQL` throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NetXingItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint followed by `VACUUM` shrinks the file. `VACUUM` cannot run inside a
      // transaction, so it is skipped when a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registering the table name lets the tracker report inserts, updates and deletes on
    // `NetXingItem`.
    return new InvalidationTracker(this, "NetXingItem");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version. The first hash string matches the one written into
    // `room_master_table`, and Room compares them to detect a schema change.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `flag`, `date` and `type` are NOT NULL, matching primitive fields in `NetXingItem`. `id`
        // is an autoincrement key that stays nullable as an `Integer`.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NetXingItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT, `interfaceName` TEXT, `methodName` TEXT, `remoteHost` TEXT, `localHost` TEXT, `flag` INTEGER NOT NULL, `date` INTEGER NOT NULL, `log` TEXT, `type` INTEGER NOT NULL, `globalID` TEXT, `uid` TEXT, `project` TEXT)");
        _db.execSQL("CREATE  INDEX `index_NetXingItem_uuid` ON `NetXingItem` (`uuid`)");
        _db.execSQL("CREATE  INDEX `index_NetXingItem_date` ON `NetXingItem` (`date`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // `INSERT OR REPLACE` keeps a single master row, so repeated creation does not add
        // duplicates.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"eb58ea11142412aa3efc57ad934a5425\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `NetXingItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // `mCallbacks` is null when no callbacks were registered. Otherwise each callback gets
        // `onCreate` in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and invalidation tracking starts before user `onOpen` callbacks
        // run, so those callbacks can already query and be observed.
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
        // `Column` arguments are name, type, notNull and primary-key position. `id` is position 1,
        // and only `flag`, `date` and `type` are notNull, mirroring the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsNetXingItem = new HashMap<String, TableInfo.Column>(13);
        _columnsNetXingItem.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsNetXingItem.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsNetXingItem.put("interfaceName", new TableInfo.Column("interfaceName", "TEXT", false, 0));
        _columnsNetXingItem.put("methodName", new TableInfo.Column("methodName", "TEXT", false, 0));
        _columnsNetXingItem.put("remoteHost", new TableInfo.Column("remoteHost", "TEXT", false, 0));
        _columnsNetXingItem.put("localHost", new TableInfo.Column("localHost", "TEXT", false, 0));
        _columnsNetXingItem.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0));
        _columnsNetXingItem.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsNetXingItem.put("log", new TableInfo.Column("log", "TEXT", false, 0));
        _columnsNetXingItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsNetXingItem.put("globalID", new TableInfo.Column("globalID", "TEXT", false, 0));
        _columnsNetXingItem.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsNetXingItem.put("project", new TableInfo.Column("project", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetXingItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetXingItem = new HashSet<TableInfo.Index>(2);
        _indicesNetXingItem.add(new TableInfo.Index("index_NetXingItem_uuid", false, Arrays.asList("uuid")));
        _indicesNetXingItem.add(new TableInfo.Index("index_NetXingItem_date", false, Arrays.asList("date")));
        final TableInfo _infoNetXingItem = new TableInfo("NetXingItem", _columnsNetXingItem, _foreignKeysNetXingItem, _indicesNetXingItem);
        // Reads the actual table schema. Any difference in columns, foreign keys or indexes throws
        // `IllegalStateException` listing both layouts.
        final TableInfo _existingNetXingItem = TableInfo.read(_db, "NetXingItem");
        if (! _infoNetXingItem.equals(_existingNetXingItem)) {
          throw new IllegalStateException("Migration didn't properly handle NetXingItem(com.ixvoro.android.netxing.db.NetXingItem).\n"
                  + " Expected:\n" + _infoNetXingItem + "\n"
                  + " Found:\n" + _existingNetXingItem);
        }
      }
    }, "eb58ea11142412aa3efc57ad934a5425", "24c557dd84c768524c32649140496cf7");
    // The `RoomOpenHelper` becomes the SQLite callback, so the configured factory's helper drives
    // create, open and migration validation through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
