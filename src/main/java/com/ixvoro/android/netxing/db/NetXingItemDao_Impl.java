/*
 * Stores and reads NetXingItem rows in the NetXingItem table through a Room database. The
 * constructor builds four reusable statement adapters: two inserts that differ only in their
 * conflict policy, a delete keyed on id, and a full-row update keyed on id. Each adapter pairs an
 * SQL string with a bind method that fills its numbered placeholders from an item. Each write
 * method wraps a single adapter call in a transaction, so a batch commits or rolls back as a unit.
 * The read methods run a SELECT, look up column indexes by name, copy each cursor row into a new
 * NetXingItem, and close the cursor and release the pooled query in a finally block.
 */
package com.ixvoro.android.netxing.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class NetXingItemDao_Impl implements NetXingItemDao {
  /**
   * Database that every adapter and query runs against; it also owns the transactions that the
   * write methods open and close.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertLogs. OR REPLACE means a row whose id already exists replaces the stored row
   * instead of raising a constraint error.
   */
  private final EntityInsertionAdapter<NetXingItem> __insertionAdapterOfNetXingItem;

  /**
   * Used by insertLogList. OR ABORT makes a conflicting id throw. Because the call sits inside a
   * transaction, setTransactionSuccessful is then skipped and rows inserted earlier from the same
   * list are rolled back.
   */
  private final EntityInsertionAdapter<NetXingItem> __insertionAdapterOfNetXingItem_1;

  /**
   * Deletes by id alone; every other field of the passed item is ignored when matching.
   */
  private final EntityDeletionOrUpdateAdapter<NetXingItem> __deletionAdapterOfNetXingItem;

  /**
   * Rewrites all thirteen columns of the row whose id matches the item's id.
   */
  private final EntityDeletionOrUpdateAdapter<NetXingItem> __updateAdapterOfNetXingItem;

  public NetXingItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetXingItem = new EntityInsertionAdapter<NetXingItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NetXingItem`(`id`,`uuid`,`interfaceName`,`methodName`,`remoteHost`,`localHost`,`flag`,`date`,`log`,`type`,`globalID`,`uid`,`project`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetXingItem value) {
        // id is a boxed value that may be null. Binding SQL NULL here avoids the
        // NullPointerException that unboxing a null would throw.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          // Placeholder positions must follow the column order in createQuery: 1 is id, 2 uuid,
          // and so on through 13 project. Reordering one list without the other silently writes
          // values into the wrong columns.
          stmt.bindString(2, value.uuid);
        }
        if (value.interfaceName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.interfaceName);
        }
        if (value.methodName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.methodName);
        }
        if (value.remoteHost == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.remoteHost);
        }
        if (value.localHost == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.localHost);
        }
        // SQLite has no boolean type, so flag is stored as 1 or 0. The read methods turn it back
        // with != 0, so any nonzero stored value reads as true.
        final int _tmp = value.flag ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // date and type are written with no null check; both are bound as numbers unconditionally,
        // so these columns never receive NULL from this code.
        stmt.bindLong(8, value.date);
        if (value.log == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.log);
        }
        stmt.bindLong(10, value.type);
        if (value.globalID == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.globalID);
        }
        if (value.uid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.uid);
        }
        if (value.project == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.project);
        }
      }
    };
    this.__insertionAdapterOfNetXingItem_1 = new EntityInsertionAdapter<NetXingItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `NetXingItem`(`id`,`uuid`,`interfaceName`,`methodName`,`remoteHost`,`localHost`,`flag`,`date`,`log`,`type`,`globalID`,`uid`,`project`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetXingItem value) {
        // Binding is identical to the replace adapter; only the conflict clause in createQuery
        // differs, so the two must be kept in step when columns change.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.interfaceName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.interfaceName);
        }
        if (value.methodName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.methodName);
        }
        if (value.remoteHost == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.remoteHost);
        }
        if (value.localHost == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.localHost);
        }
        final int _tmp = value.flag ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.date);
        if (value.log == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.log);
        }
        stmt.bindLong(10, value.type);
        if (value.globalID == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.globalID);
        }
        if (value.uid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.uid);
        }
        if (value.project == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.project);
        }
      }
    };
    this.__deletionAdapterOfNetXingItem = new EntityDeletionOrUpdateAdapter<NetXingItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NetXingItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetXingItem value) {
        // A null id binds NULL, and in SQL the comparison id = NULL is never true, so such an item
        // deletes nothing and raises no error.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfNetXingItem = new EntityDeletionOrUpdateAdapter<NetXingItem>(__db) {
      @Override
      public String createQuery() {
        // id appears twice, once in SET and once in WHERE, so the statement takes fourteen
        // placeholders.
        return "UPDATE OR ABORT `NetXingItem` SET `id` = ?,`uuid` = ?,`interfaceName` = ?,`methodName` = ?,`remoteHost` = ?,`localHost` = ?,`flag` = ?,`date` = ?,`log` = ?,`type` = ?,`globalID` = ?,`uid` = ?,`project` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetXingItem value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.interfaceName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.interfaceName);
        }
        if (value.methodName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.methodName);
        }
        if (value.remoteHost == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.remoteHost);
        }
        if (value.localHost == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.localHost);
        }
        final int _tmp = value.flag ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.date);
        if (value.log == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.log);
        }
        stmt.bindLong(10, value.type);
        if (value.globalID == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.globalID);
        }
        if (value.uid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.uid);
        }
        if (value.project == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.project);
        }
        // The fourteenth placeholder is the WHERE key, bound from the same id as placeholder 1, so
        // the matched row keeps its key. A null id matches no row.
        if (value.id == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.id);
        }
      }
    };
  }

  @Override
  public void insertLogs(final NetXingItem... items) {
    // If insert throws, setTransactionSuccessful is never reached and endTransaction in finally
    // rolls the whole batch back.
    __db.beginTransaction();
    try {
      // The adapter executes the compiled statement once per element of items.
      __insertionAdapterOfNetXingItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLogList(final List<NetXingItem> list) {
    __db.beginTransaction();
    try {
      // Unlike insertLogs, this path uses the abort adapter. A duplicate id therefore fails the
      // whole list here, whereas insertLogs would overwrite the existing row.
      __insertionAdapterOfNetXingItem_1.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLogs(final NetXingItem... items) {
    __db.beginTransaction();
    try {
      // Items whose id is not in the table are skipped without error.
      __deletionAdapterOfNetXingItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLogs(final List<NetXingItem> list) {
    __db.beginTransaction();
    try {
      // List overload of the same delete; it shares the adapter and transaction pattern with the
      // array version.
      __deletionAdapterOfNetXingItem.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLogs(final NetXingItem... items) {
    __db.beginTransaction();
    try {
      // Each item updates only the row with its own id. Items whose id is absent from the table
      // change nothing and raise no error.
      __updateAdapterOfNetXingItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NetXingItem> loadAll() {
    // There is no ORDER BY, so row order is whatever SQLite returns and callers should not rely on
    // it.
    final String _sql = "SELECT * FROM NetXingItem";
    // acquire takes a query object from a shared pool sized for zero arguments; the release in
    // finally returns it for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by name once, before the loop. getColumnIndexOrThrow throws if a
      // column is missing, for example when the table schema no longer matches these names.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfInterfaceName = _cursor.getColumnIndexOrThrow("interfaceName");
      final int _cursorIndexOfMethodName = _cursor.getColumnIndexOrThrow("methodName");
      final int _cursorIndexOfRemoteHost = _cursor.getColumnIndexOrThrow("remoteHost");
      final int _cursorIndexOfLocalHost = _cursor.getColumnIndexOrThrow("localHost");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLog = _cursor.getColumnIndexOrThrow("log");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGlobalID = _cursor.getColumnIndexOrThrow("globalID");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
      // The list is presized from the row count so it does not grow while the loop adds items.
      final List<NetXingItem> _result = new ArrayList<NetXingItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetXingItem _item;
        _item = new NetXingItem();
        // getInt has no way to report NULL, so the column is tested first to keep id null for rows
        // stored without one.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        // String columns need no null test, because getString on a NULL column yields null
        // directly.
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.interfaceName = _cursor.getString(_cursorIndexOfInterfaceName);
        _item.methodName = _cursor.getString(_cursorIndexOfMethodName);
        _item.remoteHost = _cursor.getString(_cursorIndexOfRemoteHost);
        _item.localHost = _cursor.getString(_cursorIndexOfLocalHost);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFlag);
        _item.flag = _tmp != 0;
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.log = _cursor.getString(_cursorIndexOfLog);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.globalID = _cursor.getString(_cursorIndexOfGlobalID);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.project = _cursor.getString(_cursorIndexOfProject);
        // Each row gets its own new NetXingItem, so callers may modify returned items without
        // affecting one another.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both steps run even when a
      // column lookup above throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NetXingItem> loadAll(final int page) {
    // page is bound as the LIMIT count, not as a page number: page = 20 returns at most the first
    // 20 rows, and no OFFSET is applied. In SQLite a negative LIMIT means no limit, so page = -1
    // returns every row.
    final String _sql = "SELECT * FROM NetXingItem limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument index starts at 1 because SQLite placeholders are 1-based.
    _statement.bindLong(_argIndex, page);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfInterfaceName = _cursor.getColumnIndexOrThrow("interfaceName");
      final int _cursorIndexOfMethodName = _cursor.getColumnIndexOrThrow("methodName");
      final int _cursorIndexOfRemoteHost = _cursor.getColumnIndexOrThrow("remoteHost");
      final int _cursorIndexOfLocalHost = _cursor.getColumnIndexOrThrow("localHost");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLog = _cursor.getColumnIndexOrThrow("log");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGlobalID = _cursor.getColumnIndexOrThrow("globalID");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
      final List<NetXingItem> _result = new ArrayList<NetXingItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetXingItem _item;
        _item = new NetXingItem();
        // The row-to-object mapping is repeated in all three read methods. A new column must be
        // added to each of them as well as to the three bind methods above.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.interfaceName = _cursor.getString(_cursorIndexOfInterfaceName);
        _item.methodName = _cursor.getString(_cursorIndexOfMethodName);
        _item.remoteHost = _cursor.getString(_cursorIndexOfRemoteHost);
        _item.localHost = _cursor.getString(_cursorIndexOfLocalHost);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFlag);
        _item.flag = _tmp != 0;
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.log = _cursor.getString(_cursorIndexOfLog);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.globalID = _cursor.getString(_cursorIndexOfGlobalID);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.project = _cursor.getString(_cursorIndexOfProject);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NetXingItem> getAllWithDate(final long createAt) {
    // The comparison is strict: with createAt = 1000, a row with date 999 is returned but a row
    // with date exactly 1000 is not.
    final String _sql = "SELECT * FROM NetXingItem where date <?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // createAt is bound as a long to match date, which is also read with getLong below, so no
    // narrowing occurs on either side.
    _statement.bindLong(_argIndex, createAt);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfInterfaceName = _cursor.getColumnIndexOrThrow("interfaceName");
      final int _cursorIndexOfMethodName = _cursor.getColumnIndexOrThrow("methodName");
      final int _cursorIndexOfRemoteHost = _cursor.getColumnIndexOrThrow("remoteHost");
      final int _cursorIndexOfLocalHost = _cursor.getColumnIndexOrThrow("localHost");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLog = _cursor.getColumnIndexOrThrow("log");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGlobalID = _cursor.getColumnIndexOrThrow("globalID");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
      final List<NetXingItem> _result = new ArrayList<NetXingItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetXingItem _item;
        _item = new NetXingItem();
        // The same NULL test on id as in loadAll, for the same reason.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.interfaceName = _cursor.getString(_cursorIndexOfInterfaceName);
        _item.methodName = _cursor.getString(_cursorIndexOfMethodName);
        _item.remoteHost = _cursor.getString(_cursorIndexOfRemoteHost);
        _item.localHost = _cursor.getString(_cursorIndexOfLocalHost);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFlag);
        _item.flag = _tmp != 0;
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.log = _cursor.getString(_cursorIndexOfLog);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.globalID = _cursor.getString(_cursorIndexOfGlobalID);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.project = _cursor.getString(_cursorIndexOfProject);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cleanup order is the same as in the other read methods; it runs whether the loop
      // finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
