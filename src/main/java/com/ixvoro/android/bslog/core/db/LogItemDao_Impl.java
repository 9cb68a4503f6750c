/*
 * Implements LogItemDao over the BSLogItem table using Room statement adapters and direct cursor
 * reads. The constructor builds four adapters: insert-or-replace, insert-or-abort, delete by id
 * and update by id, each binding a BSLogItem's fields to numbered placeholders. Each write method
 * runs one adapter inside a single transaction. Each query method binds its arguments to a pooled
 * RoomSQLiteQuery, maps every cursor row back to a BSLogItem in the same way, and closes the
 * cursor and releases the statement in finally.
 */
package com.ixvoro.android.bslog.core.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class LogItemDao_Impl implements LogItemDao {
    /**
     * Shared by every adapter; all transactions and queries go through it.
     */
    private final RoomDatabase database;

    /**
     * Used by replaceList and replaceArray.
     */
    private final EntityInsertionAdapter<BSLogItem> insertOrReplaceAdapter;

    private final EntityInsertionAdapter<BSLogItem> insertAdapter;

    /**
     * Used by deleteArray and deleteList; updateAdapter is used by updateArray.
     */
    private final EntityDeletionOrUpdateAdapter<BSLogItem> deleteAdapter;

    private final EntityDeletionOrUpdateAdapter<BSLogItem> updateAdapter;

    public LogItemDao_Impl(RoomDatabase database) {
        this.database = database;
        // Placeholders 1 to 5 follow the column order id, userid, store, logTime, data, and bind
        // must fill them in that same order.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<BSLogItem>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any existing row with the same id and inserts the new
                // values in its place, so every column of that row is overwritten.
                return "INSERT OR REPLACE INTO `BSLogItem`(`id`,`userid`,`store`,`logTime`,`data`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BSLogItem value) {
                // A null id binds NULL, which the INTEGER PRIMARY KEY AUTOINCREMENT column turns
                // into a new key, so fresh items are inserted rather than replacing a row.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
                if (value.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.userId);
                }
                if (value.store == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.store);
                }
                final Long _tmp;
                // logTime is stored as epoch milliseconds through Converters; a null Date stays
                // NULL instead of becoming 0.
                _tmp = Converters.toTimestamp(value.logTime);
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                if (value.data == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.data);
                }
            }
        };
        // Same binding as insertOrReplaceAdapter; only the conflict clause differs.
        this.insertAdapter = new EntityInsertionAdapter<BSLogItem>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a duplicate id fail the statement and undo its changes instead of
                // overwriting the existing row.
                return "INSERT OR ABORT INTO `BSLogItem`(`id`,`userid`,`store`,`logTime`,`data`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BSLogItem value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
                if (value.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.userId);
                }
                if (value.store == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.store);
                }
                final Long _tmp;
                _tmp = Converters.toTimestamp(value.logTime);
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                if (value.data == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.data);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<BSLogItem>(database) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone, so the other fields of the passed item are
                // ignored.
                return "DELETE FROM `BSLogItem` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BSLogItem value) {
                // A null id binds NULL, and id = NULL is never true in SQL, so such an item
                // deletes nothing.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BSLogItem>(database) {
            @Override
            public String createQuery() {
                // The WHERE clause uses placeholder 6, bound to the same id as placeholder 1, so
                // the row keeps its key; an item whose id has no row changes nothing.
                return "UPDATE OR ABORT `BSLogItem` SET `id` = ?,`userid` = ?,`store` = ?,`logTime` = ?,`data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BSLogItem value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
                if (value.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.userId);
                }
                if (value.store == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.store);
                }
                final Long _tmp;
                _tmp = Converters.toTimestamp(value.logTime);
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                if (value.data == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.data);
                }
                // This second id binding is what selects the target row; without it, placeholder 6
                // would stay NULL and match no row.
                if (value.id == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, value.id);
                }
            }
        };
    }

    @Override
    public void deleteArray(BSLogItem... items) {
        // Each batch runs in one transaction: setTransactionSuccessful is reached only after every
        // item is handled, and otherwise endTransaction rolls back the whole batch, so a failure
        // partway leaves no partial deletions.
        database.beginTransaction();
        try {
            deleteAdapter.handleMultiple(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replaceList(List<BSLogItem> items) {
        database.beginTransaction();
        try {
            // The whole list is written inside one transaction; an empty list commits without
            // changing anything.
            insertOrReplaceAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteList(List<BSLogItem> items) {
        database.beginTransaction();
        try {
            // Same as deleteArray but for a List; items are removed by id only.
            deleteAdapter.handleMultiple(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replaceArray(BSLogItem... items) {
        database.beginTransaction();
        try {
            // Array form of replaceList, with the same replace-by-id behaviour and all-or-nothing
            // commit.
            insertOrReplaceAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateArray(BSLogItem... items) {
        database.beginTransaction();
        try {
            // With OR ABORT, an update that breaks a constraint throws, and the transaction is
            // then ended without success, which rolls back every item in the call.
            updateAdapter.handleMultiple(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<BSLogItem> queryByUserId(String userId) {
        // A null userId binds NULL, and userid = NULL matches no row, so the result is then an
        // empty list rather than the rows whose userid is null.
        final String _sql = "SELECT * FROM BSLogItem where userid = ?";
        // acquire takes a statement object sized for one argument from Room's pool; release in
        // finally returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are looked up once by name before the loop, and
            // getColumnIndexOrThrow fails at once if the result lacks a column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
            final int _cursorIndexOfLogTime = _cursor.getColumnIndexOrThrow("logTime");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            // Presized to the row count; an empty result gives an empty list, never null.
            final List<BSLogItem> _result = new ArrayList<BSLogItem>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits every row and ends at
            // once for an empty result.
            while(_cursor.moveToNext()) {
                final BSLogItem _item;
                _item = new BSLogItem();
                // Cursor.getInt returns 0 for NULL, so this check keeps a missing id distinct from
                // id 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId);
                }
                // getString already returns null for a NULL column, so the text fields need no
                // check.
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.store = _cursor.getString(_cursorIndexOfStore);
                final Long _tmp;
                // logTime is read as a boxed Long so that NULL becomes a null Date; getLong alone
                // would give 0 and turn into the epoch-start date.
                if (_cursor.isNull(_cursorIndexOfLogTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLogTime);
                }
                _item.logTime = Converters.fromTimestamp(_tmp);
                _item.data = _cursor.getString(_cursorIndexOfData);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, and both happen
            // even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BSLogItem> queryByUserIdWithLimit(String userId, int limitCount) {
        // LIMIT caps the row count: 0 returns an empty list, and a negative value means no limit
        // in SQLite. Without ORDER BY, SQLite decides which rows fall inside the limit.
        final String _sql = "SELECT * FROM BSLogItem where userid = ? limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        _statement.bindLong(2, limitCount);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
            final int _cursorIndexOfLogTime = _cursor.getColumnIndexOrThrow("logTime");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final List<BSLogItem> _result = new ArrayList<BSLogItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BSLogItem _item;
                _item = new BSLogItem();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId);
                }
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.store = _cursor.getString(_cursorIndexOfStore);
                final Long _tmp;
                // Same null-preserving logTime read as in queryByUserId.
                if (_cursor.isNull(_cursorIndexOfLogTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLogTime);
                }
                _item.logTime = Converters.fromTimestamp(_tmp);
                _item.data = _cursor.getString(_cursorIndexOfData);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BSLogItem> queryByUserIdBefore(String userId, long timestamp, int limitCount) {
        // logTime < ? is strict and compares epoch milliseconds: with timestamp 1000, a row logged
        // at 1000 is excluded and one at 999 is included; rows with NULL logTime never match.
        final String _sql = "select * from BSLogItem where userid = ? and logTime < ? limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        _statement.bindLong(2, timestamp);
        // limitCount follows the same LIMIT rules as in queryByUserIdWithLimit.
        _statement.bindLong(3, limitCount);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
            final int _cursorIndexOfLogTime = _cursor.getColumnIndexOrThrow("logTime");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            // Rows are mapped exactly as in queryByUserId, so a NULL id, logTime or text column
            // comes back as null.
            final List<BSLogItem> _result = new ArrayList<BSLogItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BSLogItem _item;
                _item = new BSLogItem();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId);
                }
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.store = _cursor.getString(_cursorIndexOfStore);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLogTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLogTime);
                }
                _item.logTime = Converters.fromTimestamp(_tmp);
                _item.data = _cursor.getString(_cursorIndexOfData);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BSLogItem> queryWithLimit(int count) {
        final String _sql = "SELECT * FROM BSLogItem limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Same LIMIT rules, but across all users and stores.
        _statement.bindLong(1, count);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
            final int _cursorIndexOfLogTime = _cursor.getColumnIndexOrThrow("logTime");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final List<BSLogItem> _result = new ArrayList<BSLogItem>(_cursor.getCount());
            // Row mapping repeats queryByUserId; any change to the columns has to be made in every
            // query method alike.
            while(_cursor.moveToNext()) {
                final BSLogItem _item;
                _item = new BSLogItem();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId);
                }
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.store = _cursor.getString(_cursorIndexOfStore);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLogTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLogTime);
                }
                _item.logTime = Converters.fromTimestamp(_tmp);
                _item.data = _cursor.getString(_cursorIndexOfData);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BSLogItem> queryAll() {
        // Reads the whole table into memory at once, with no filter or limit.
        final String _sql = "SELECT * FROM BSLogItem";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
            final int _cursorIndexOfLogTime = _cursor.getColumnIndexOrThrow("logTime");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final List<BSLogItem> _result = new ArrayList<BSLogItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BSLogItem _item;
                _item = new BSLogItem();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getInt(_cursorIndexOfId);
                }
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.store = _cursor.getString(_cursorIndexOfStore);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLogTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLogTime);
                }
                _item.logTime = Converters.fromTimestamp(_tmp);
                _item.data = _cursor.getString(_cursorIndexOfData);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
