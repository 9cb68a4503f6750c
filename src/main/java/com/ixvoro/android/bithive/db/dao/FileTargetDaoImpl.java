/*
 * Room-backed implementation of FileTargetDao over one RoomDatabase. The constructor builds
 * reusable insert, delete-by-entity and delete-all statements, and each method runs its write
 * inside a begin/setSuccessful/end transaction so a failure rolls it back. Reads go through a
 * pooled RoomSQLiteQuery and a cursor, both released in finally. Every method first calls Room's
 * check against being used from inside a suspending transaction.
 */
package com.ixvoro.android.bithive.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvoro.android.bithive.db.FileTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileTargetDaoImpl implements FileTargetDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FileTarget> __insertionAdapterOfFileTarget;

    private final EntityDeletionOrUpdateAdapter<FileTarget> __deletionAdapterOfFileTarget;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * All statement helpers bind to the database passed here, so this object must be created once
     * that database exists.
     */
    public FileTargetDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileTarget = new EntityInsertionAdapter<FileTarget>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new row id for
                // targets not yet inserted; OR ABORT fails the insert on a duplicate nonzero id.
                return "INSERT OR ABORT INTO `FileTarget` (`id`,`path`,`record_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileTarget value) {
                stmt.bindLong(1, value.id);
                // A null path is bound as SQL NULL and read back as null in findByRecordId.
                if (value.path == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.path);
                }
                stmt.bindLong(3, value.recordId);
            }
        };
        // Deletes by primary key only, so the other fields of the passed target are not consulted.
        this.__deletionAdapterOfFileTarget = new EntityDeletionOrUpdateAdapter<FileTarget>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FileTarget` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileTarget value) {
                stmt.bindLong(1, value.id);
            }
        };
        // Shared statement for deleteAll, compiled once and reused across calls through acquire
        // and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM FileTarget";
                return _query;
            }
        };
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
            // The statement is returned for reuse only after the transaction has ended, even when
            // the delete throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int deleteByIds(List<Long> ids) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM FileTarget WHERE id in (");
        // The SQL is built per call with one ? per id, e.g. three ids give "DELETE FROM FileTarget
        // WHERE id in (?,?,?)", so it cannot be a shared statement.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
            // Placeholders are numbered from 1 in list order; a null entry binds NULL, and since
            // id = NULL is never true in SQL, it removes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            // The count is read before the transaction commits; endTransaction in finally still
            // runs after the return.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(FileTarget fileTarget) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfFileTarget.handle(fileTarget);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<FileTarget> findByRecordId(long recordId) {
        final String _sql = "SELECT * FROM FileTarget WHERE FileTarget.record_id = ?";
        // Takes a pooled query with one bound argument; release in finally returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, recordId);
        __db.assertNotSuspendingTransaction();
        // Column indexes are looked up by name once before the loop, so a missing column throws
        // before any row is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            // The list is presized to the row count; with no matching rows it is returned empty,
            // never null.
            final List<FileTarget> _result = new ArrayList<FileTarget>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FileTarget _item;
                _item = new FileTarget();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _item.path = null;
                } else {
                    _item.path = _cursor.getString(_cursorIndexOfPath);
                }
                _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(FileTarget... fileTargets) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All targets are inserted in one transaction, so if one fails none are kept.
            __insertionAdapterOfFileTarget.insert(fileTargets);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(FileTarget fileTarget) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The returned row id equals the new id when id was 0, because of the nullif in the
            // insert query.
            final long _result = __insertionAdapterOfFileTarget.insertAndReturnId(fileTarget);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reports that no type converters are needed, since FileTarget has only long and String
     * columns.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
