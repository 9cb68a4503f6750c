/*
 * Room-backed implementation of PushMessageDao over one RoomDatabase. The constructor prepares an
 * INSERT OR REPLACE adapter and a reusable delete-all statement; writes run inside
 * begin/setSuccessful/end transactions, and the version lookup reads a single cursor row. Each
 * method first runs Room's check against being called inside a suspending transaction.
 */
package com.ixvoro.android.bithive.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;

import com.ixvoro.android.bithive.db.PushMessage;

import java.util.Collections;
import java.util.List;

public final class PushMessageDaoImpl implements PushMessageDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PushMessage> __insertionAdapterOfPushMessage;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PushMessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPushMessage = new EntityInsertionAdapter<PushMessage>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PushMessage` (`id`,`version`,`content`,`handled`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PushMessage value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.version);
                if (value.content == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.content);
                }
                final int _tmp;
                // SQLite has no boolean type, so handled is stored as 1 for true and 0 for false.
                _tmp = value.handled ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from `PushMessage`";
                return _query;
            }
        };
    }

    @Override
    public long insert(final PushMessage pushMessage) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the SQLite row id, which for this table equals the message id.
            final long _result = __insertionAdapterOfPushMessage.insertAndReturnId(pushMessage);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Integer findMaxVersion() {
        final String _sql = "select `version` from `PushMessage` order by `version` desc limit 1";
        // The query takes no arguments, hence a pooled statement with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            // Only the first row matters since the query sorts by version descending with limit 1;
            // for versions 3, 7 and 5 it returns 7, and an empty table yields null.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The shared statement goes back for reuse only after the transaction ends, whether or
            // not the delete succeeded.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Reports that no type converters are needed, since every column is a long, int, String or
     * boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
