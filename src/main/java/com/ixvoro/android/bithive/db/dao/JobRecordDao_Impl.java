/*
 * Stores and loads JobRecord rows in the JobRecord SQLite table through a RoomDatabase handed in
 * at construction. The constructor builds four reusable statement helpers: an insert-or-replace, a
 * delete by id, an update by id and a delete of every row. The write methods run these helpers
 * inside a transaction that commits only if the statement finishes without throwing. Read methods
 * bind their arguments into a pooled query, walk the returned cursor and copy each column into a
 * new JobRecord or into a list of ids. The insert and update binders and the full-row readers
 * handle the seventeen columns in one fixed order, so the SQL text, the bind positions and the
 * column lookups must be changed together.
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

import com.ixvoro.android.bithive.db.Converters;
import com.ixvoro.android.bithive.db.JobRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Holds only the database and four statement helpers, all final and set once in the constructor;
 * every other statement, query and cursor is acquired and released inside the method that uses it.
 */
public final class JobRecordDao_Impl implements JobRecordDao {
  /**
   * Database behind every query and transaction here; each write method opens and closes its own
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert-or-replace helper shared by insert and insertAll, so both write rows with the same SQL
   * and the same bind order.
   */
  private final EntityInsertionAdapter<JobRecord> __insertionAdapterOfJobRecord;

  /**
   * Delete helper that matches on id alone; delete(record) is its only caller.
   */
  private final EntityDeletionOrUpdateAdapter<JobRecord> __deletionAdapterOfJobRecord;

  /**
   * Whole-row update helper keyed on id, used by update(record).
   */
  private final EntityDeletionOrUpdateAdapter<JobRecord> __updateAdapterOfJobRecord;

  /**
   * Statement used only by deleteAll; it is acquired and released around each call so its compiled
   * form can be reused instead of rebuilt.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the helpers up front. Each helper pairs its SQL with a bind method, and the number of
   * positions a bind method fills must match the question marks in that SQL.
   */
  public JobRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobRecord = new EntityInsertionAdapter<JobRecord>(__db) {
      @Override
      public String createQuery() {
        // The nullif wrapper turns an id of 0 into NULL, which lets the database pick the key for
        // a new record. A nonzero id is written as given, and under OR REPLACE it replaces any
        // existing row with a conflicting key. For example, id 0 inserts a fresh row, while id 7
        // overwrites row 7 if it exists.
        return "INSERT OR REPLACE INTO `JobRecord` (`id`,`state`,`app_id`,`user_id`,`job_object_key`,`zip_enabled`,`request_timeout`,`request_max_error_retry`,`create_time`,`upload_time`,`result_code`,`oss_object_key`,`result_message`,`delete_after_success`,`auto_merge`,`tag`,`message_ids`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobRecord value) {
        // Positions 1 to 17 follow the column list in createQuery exactly, so reordering columns
        // there means reordering these binds as well.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.state);
        // Nullable text fields are bound as SQL NULL when absent, because a null cannot be passed
        // to bindString.
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
        if (value.jobObjectKey == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.jobObjectKey);
        }
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        final int _tmp;
        _tmp = value.zipEnabled ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Timeout and retry count are bound as longs, but the readers below read them back with
        // getInt.
        stmt.bindLong(7, value.requestTimeout);
        stmt.bindLong(8, value.requestMaxErrorRetry);
        // Dates are stored as the Long that Converters.toTimestamp returns; a null result is
        // stored as NULL.
        final Long _tmp_1 = Converters.toTimestamp(value.createTime);
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2 = Converters.toTimestamp(value.uploadTime);
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        // resultCode is a primitive, so it is always bound and never NULL.
        stmt.bindLong(11, value.resultCode);
        if (value.ossObjectKey == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ossObjectKey);
        }
        if (value.resultMessage == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.resultMessage);
        }
        // deleteAfterSuccess and autoMerge are nullable boxed values, so they are checked for null
        // before being unboxed into bindLong.
        if (value.deleteAfterSuccess == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.deleteAfterSuccess);
        }
        if (value.autoMerge == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.autoMerge);
        }
        if (value.tag == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.tag);
        }
        if (value.messageIds == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.messageIds);
        }
      }
    };
    this.__deletionAdapterOfJobRecord = new EntityDeletionOrUpdateAdapter<JobRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key picks the row, so every other field of the passed record is
        // ignored.
        return "DELETE FROM `JobRecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobRecord value) {
        // The one placeholder is filled with the record's id; if no row has that id, nothing is
        // deleted.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfJobRecord = new EntityDeletionOrUpdateAdapter<JobRecord>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all seventeen columns, id included, for the row whose current id is bound in
        // the eighteenth position. OR ABORT makes a constraint failure throw, and the surrounding
        // transaction then rolls back.
        return "UPDATE OR ABORT `JobRecord` SET `id` = ?,`state` = ?,`app_id` = ?,`user_id` = ?,`job_object_key` = ?,`zip_enabled` = ?,`request_timeout` = ?,`request_max_error_retry` = ?,`create_time` = ?,`upload_time` = ?,`result_code` = ?,`oss_object_key` = ?,`result_message` = ?,`delete_after_success` = ?,`auto_merge` = ?,`tag` = ?,`message_ids` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobRecord value) {
        // Positions 1 to 17 mirror the insert binder, so a column change has to be made in both
        // binders.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.state);
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
        if (value.jobObjectKey == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.jobObjectKey);
        }
        final int _tmp;
        _tmp = value.zipEnabled ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.requestTimeout);
        stmt.bindLong(8, value.requestMaxErrorRetry);
        final Long _tmp_1 = Converters.toTimestamp(value.createTime);
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2 = Converters.toTimestamp(value.uploadTime);
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        stmt.bindLong(11, value.resultCode);
        if (value.ossObjectKey == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ossObjectKey);
        }
        if (value.resultMessage == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.resultMessage);
        }
        if (value.deleteAfterSuccess == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.deleteAfterSuccess);
        }
        if (value.autoMerge == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.autoMerge);
        }
        if (value.tag == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.tag);
        }
        if (value.messageIds == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.messageIds);
        }
        // The WHERE clause reuses the same id, so this statement cannot move a record to a
        // different key.
        stmt.bindLong(18, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM JobRecord";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one record and returns the row id that insertAndReturnId reports for it.
   */
  @Override
  public long insert(final JobRecord record) {
    // Fails fast when called on a thread that is inside one of Room's suspending transactions,
    // where a blocking transaction here would conflict.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped, so the finally block ends the
      // transaction without committing.
      final long _result = __insertionAdapterOfJobRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending the transaction commits only if it was marked successful above; otherwise the work
      // is rolled back.
      __db.endTransaction();
    }
  }

  /**
   * Writes all given records in one transaction, so either every insert commits or none does.
   */
  @Override
  public List<Long> insertAll(final JobRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per record, in the order the records were passed; an empty varargs array
      // gives an empty list.
      List<Long> _result = __insertionAdapterOfJobRecord.insertAndReturnIdsList(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches record.id. The count of affected rows from handle is not
   * returned to the caller.
   */
  @Override
  public void delete(final JobRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfJobRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row with the same id. If no row has that id, the statement changes
   * nothing and no error is raised.
   */
  @Override
  public void update(final JobRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfJobRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the table in one transaction and leaves its structure in place.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins and released only after it ends,
    // so it is held for the whole delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, and the method returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in the finally block, so the statement goes back to its
      // holder even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the record with the given id, or null when no row matches.
   */
  @Override
  public JobRecord findById(final long id) {
    final String _sql = "SELECT * FROM JobRecord WHERE id = ?";
    // Takes a pooled query object with one argument slot; it is handed back with release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false argument skips copying the cursor into memory, and null means no cancellation
    // signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // makes getColumnIndexOrThrow throw, instead of a read from the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfJobObjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "job_object_key");
      final int _cursorIndexOfZipEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_enabled");
      final int _cursorIndexOfRequestTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "request_timeout");
      final int _cursorIndexOfRequestMaxErrorRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "request_max_error_retry");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_time");
      final int _cursorIndexOfResultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "result_code");
      final int _cursorIndexOfOssObjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_object_key");
      final int _cursorIndexOfResultMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "result_message");
      final int _cursorIndexOfDeleteAfterSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_after_success");
      final int _cursorIndexOfAutoMerge = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_merge");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfMessageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "message_ids");
      final JobRecord _result;
      // Only the first row is read; any further rows the cursor holds are ignored.
      if(_cursor.moveToFirst()) {
        _result = new JobRecord();
        // id, state and resultCode are primitives, so they are read directly without a null check.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _result.appId = null;
        } else {
          _result.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfJobObjectKey)) {
          _result.jobObjectKey = null;
        } else {
          _result.jobObjectKey = _cursor.getString(_cursorIndexOfJobObjectKey);
        }
        // Any nonzero stored value reads as true. For example, a stored 1 gives true and a stored
        // 0 gives false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfZipEnabled);
        _result.zipEnabled = _tmp != 0;
        _result.requestTimeout = _cursor.getInt(_cursorIndexOfRequestTimeout);
        _result.requestMaxErrorRetry = _cursor.getInt(_cursorIndexOfRequestMaxErrorRetry);
        // A NULL column is passed on as a null Long, and Converters.fromTimestamp decides what
        // date, if any, results.
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _result.createTime = Converters.fromTimestamp(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUploadTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUploadTime);
        }
        _result.uploadTime = Converters.fromTimestamp(_tmp_2);
        _result.resultCode = _cursor.getInt(_cursorIndexOfResultCode);
        if (_cursor.isNull(_cursorIndexOfOssObjectKey)) {
          _result.ossObjectKey = null;
        } else {
          _result.ossObjectKey = _cursor.getString(_cursorIndexOfOssObjectKey);
        }
        if (_cursor.isNull(_cursorIndexOfResultMessage)) {
          _result.resultMessage = null;
        } else {
          _result.resultMessage = _cursor.getString(_cursorIndexOfResultMessage);
        }
        // These boxed integers keep NULL as null instead of letting getInt turn it into 0.
        if (_cursor.isNull(_cursorIndexOfDeleteAfterSuccess)) {
          _result.deleteAfterSuccess = null;
        } else {
          _result.deleteAfterSuccess = _cursor.getInt(_cursorIndexOfDeleteAfterSuccess);
        }
        if (_cursor.isNull(_cursorIndexOfAutoMerge)) {
          _result.autoMerge = null;
        } else {
          _result.autoMerge = _cursor.getInt(_cursorIndexOfAutoMerge);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _result.tag = null;
        } else {
          _result.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfMessageIds)) {
          _result.messageIds = null;
        } else {
          _result.messageIds = _cursor.getString(_cursorIndexOfMessageIds);
        }
      } else {
        // An empty cursor means no row has this id.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the success and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the ids of rows in the given state, in the order the cursor yields them; no ORDER
   * BY is applied.
   */
  @Override
  public List<Long> getIdsByState(final int state) {
    final String _sql = "SELECT id FROM JobRecord WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front, so adding rows does not make it grow.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // Column 0 is the only selected column. A NULL id would be kept as a null element rather
        // than skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the ids of rows in the given state whose upload_time is strictly earlier than before.
   * The comparison is made on the stored Long values.
   */
  @Override
  public List<Long> getIdsByStateBefore(final int state, final Date before) {
    // Rows with a NULL upload_time never satisfy the less-than test in SQL, so they are never
    // returned.
    final String _sql = "SELECT id FROM JobRecord WHERE state = ? AND upload_time < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    // If the converter returns null for before, NULL is bound, and a comparison with NULL is never
    // true, so the list comes back empty.
    final Long _tmp = Converters.toTimestamp(before);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row whose id is in the list and returns how many rows were removed; ids with no
   * row simply add nothing to the count.
   */
  @Override
  public int deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of placeholders depends on the list size. For
    // example, three ids give DELETE FROM JobRecord WHERE id in (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM JobRecord WHERE id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh each time rather than taken from a shared statement, since its text changes
    // with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds positions 1 to n in list order; a null element is bound as NULL, which matches no row
    // under IN. For ids [5, 9, 12], position 1 gets 5, position 2 gets 9 and position 3 gets 12.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound outside the transaction; only the execute step runs
    // inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows affected, and that number is the method's
      // result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every record with both the given appId and the given userId, or an empty list if none
   * match.
   */
  @Override
  public List<JobRecord> findByAppAndUser(final String appId, final String userId) {
    final String _sql = "SELECT * FROM JobRecord WHERE app_id = ? AND user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL, but app_id = NULL is never true in SQL, so a null appId or
    // userId always yields an empty list.
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfJobObjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "job_object_key");
      final int _cursorIndexOfZipEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_enabled");
      final int _cursorIndexOfRequestTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "request_timeout");
      final int _cursorIndexOfRequestMaxErrorRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "request_max_error_retry");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_time");
      final int _cursorIndexOfResultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "result_code");
      final int _cursorIndexOfOssObjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_object_key");
      final int _cursorIndexOfResultMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "result_message");
      final int _cursorIndexOfDeleteAfterSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_after_success");
      final int _cursorIndexOfAutoMerge = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_merge");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfMessageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "message_ids");
      // Rows are copied in cursor order into a list presized to the row count, with each column
      // converted just as in findById.
      final List<JobRecord> _result = new ArrayList<JobRecord>(_cursor.getCount());
      // Each pass builds a fresh JobRecord, so the returned items share no state with each other.
      while(_cursor.moveToNext()) {
        final JobRecord _item;
        _item = new JobRecord();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfJobObjectKey)) {
          _item.jobObjectKey = null;
        } else {
          _item.jobObjectKey = _cursor.getString(_cursorIndexOfJobObjectKey);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfZipEnabled);
        _item.zipEnabled = _tmp != 0;
        _item.requestTimeout = _cursor.getInt(_cursorIndexOfRequestTimeout);
        _item.requestMaxErrorRetry = _cursor.getInt(_cursorIndexOfRequestMaxErrorRetry);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _item.createTime = Converters.fromTimestamp(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUploadTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUploadTime);
        }
        _item.uploadTime = Converters.fromTimestamp(_tmp_2);
        _item.resultCode = _cursor.getInt(_cursorIndexOfResultCode);
        if (_cursor.isNull(_cursorIndexOfOssObjectKey)) {
          _item.ossObjectKey = null;
        } else {
          _item.ossObjectKey = _cursor.getString(_cursorIndexOfOssObjectKey);
        }
        if (_cursor.isNull(_cursorIndexOfResultMessage)) {
          _item.resultMessage = null;
        } else {
          _item.resultMessage = _cursor.getString(_cursorIndexOfResultMessage);
        }
        if (_cursor.isNull(_cursorIndexOfDeleteAfterSuccess)) {
          _item.deleteAfterSuccess = null;
        } else {
          _item.deleteAfterSuccess = _cursor.getInt(_cursorIndexOfDeleteAfterSuccess);
        }
        if (_cursor.isNull(_cursorIndexOfAutoMerge)) {
          _item.autoMerge = null;
        } else {
          _item.autoMerge = _cursor.getInt(_cursorIndexOfAutoMerge);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfMessageIds)) {
          _item.messageIds = null;
        } else {
          _item.messageIds = _cursor.getString(_cursorIndexOfMessageIds);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as findByAppAndUser, with an extra filter on state bound at position 3.
   */
  @Override
  public List<JobRecord> findByAppUserAndState(final String appId, final String userId,
      final int state) {
    final String _sql = "SELECT * FROM JobRecord WHERE app_id = ? AND user_id = ? AND state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // As in findByAppAndUser, a null appId or userId binds NULL and so matches no row.
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    // state is a primitive int and is always bound as a long.
    _statement.bindLong(_argIndex, state);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfJobObjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "job_object_key");
      final int _cursorIndexOfZipEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_enabled");
      final int _cursorIndexOfRequestTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "request_timeout");
      final int _cursorIndexOfRequestMaxErrorRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "request_max_error_retry");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_time");
      final int _cursorIndexOfResultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "result_code");
      final int _cursorIndexOfOssObjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_object_key");
      final int _cursorIndexOfResultMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "result_message");
      final int _cursorIndexOfDeleteAfterSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_after_success");
      final int _cursorIndexOfAutoMerge = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_merge");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfMessageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "message_ids");
      // Each row is mapped with the same column conversions as findById: nonzero zip_enabled reads
      // as true, and NULL boxed integers read as null.
      final List<JobRecord> _result = new ArrayList<JobRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobRecord _item;
        _item = new JobRecord();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfJobObjectKey)) {
          _item.jobObjectKey = null;
        } else {
          _item.jobObjectKey = _cursor.getString(_cursorIndexOfJobObjectKey);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfZipEnabled);
        _item.zipEnabled = _tmp != 0;
        _item.requestTimeout = _cursor.getInt(_cursorIndexOfRequestTimeout);
        _item.requestMaxErrorRetry = _cursor.getInt(_cursorIndexOfRequestMaxErrorRetry);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _item.createTime = Converters.fromTimestamp(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUploadTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUploadTime);
        }
        _item.uploadTime = Converters.fromTimestamp(_tmp_2);
        _item.resultCode = _cursor.getInt(_cursorIndexOfResultCode);
        if (_cursor.isNull(_cursorIndexOfOssObjectKey)) {
          _item.ossObjectKey = null;
        } else {
          _item.ossObjectKey = _cursor.getString(_cursorIndexOfOssObjectKey);
        }
        if (_cursor.isNull(_cursorIndexOfResultMessage)) {
          _item.resultMessage = null;
        } else {
          _item.resultMessage = _cursor.getString(_cursorIndexOfResultMessage);
        }
        if (_cursor.isNull(_cursorIndexOfDeleteAfterSuccess)) {
          _item.deleteAfterSuccess = null;
        } else {
          _item.deleteAfterSuccess = _cursor.getInt(_cursorIndexOfDeleteAfterSuccess);
        }
        if (_cursor.isNull(_cursorIndexOfAutoMerge)) {
          _item.autoMerge = null;
        } else {
          _item.autoMerge = _cursor.getInt(_cursorIndexOfAutoMerge);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfMessageIds)) {
          _item.messageIds = null;
        } else {
          _item.messageIds = _cursor.getString(_cursorIndexOfMessageIds);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because this class calls Converters only through static methods, so no
   * converter instance has to be supplied.
   */
  public static java.util.List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
