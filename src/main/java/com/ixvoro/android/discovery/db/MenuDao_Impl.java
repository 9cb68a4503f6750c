/*
 * Implements the menu DAO with hand-bound SQL against menumodel: a batch upsert, a delete by
 * appId, and a lookup of an appId's rows under one parentId. Each method runs in its own
 * transaction on the RoomDatabase given to the constructor, so a failure part way through rolls
 * back. The insert adapter and delete statement are built once per DAO and reused, while the
 * select query is acquired and released on each call.
 */
package com.ixvoro.android.discovery.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public class MenuDao_Impl implements MenuDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<MenuModel> __insertionAdapterOfMenuModel;

    private final SharedSQLiteStatement __preparedStmtOfDeleteMenusByAppId;

    public MenuDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMenuModel = new EntityInsertionAdapter<MenuModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a CID of 0 into NULL so SQLite assigns the next autoincrement
                // key: a model with CID 0 gets a fresh row, while one with CID 5 replaces row 5
                // outright under OR REPLACE.
                return "INSERT OR REPLACE INTO `menumodel`(`CID`,`parentId`,`appId`,`id`,`name`,`type`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MenuModel value) {
                stmt.bindLong(1, value.CID);
                // Placeholder positions follow the column list in the query, 1 for CID through 7
                // for data; null strings are bound as SQL NULL, while CID and type are primitives
                // and never null.
                if (value.parentId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.parentId);
                }
                if (value.appId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.appId);
                }
                if (value.id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.id);
                }
                if (value.name == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.name);
                }
                stmt.bindLong(6, value.type);
                if (value.data == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.data);
                }
            }
        };
        this.__preparedStmtOfDeleteMenusByAppId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from menumodel where appId =?";
                return _query;
            }
        };
    }


    @Override
    public void insertMenuModelList(List<MenuModel> list) {
        // One transaction makes the batch all-or-nothing and avoids a commit per row; if any
        // insert throws, endTransaction rolls back every row of the list.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMenuModel.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteMenusByAppId(String appId) {
        // The shared compiled statement is borrowed here and must be returned in the finally block
        // so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenusByAppId.acquire();
        __db.beginTransaction();
        try {
            // A null appId binds NULL, and since appId = NULL is never true in SQL, the delete
            // then removes no rows.
            if (appId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, appId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMenusByAppId.release(_stmt);
        }
    }

    @Override
    public List<MenuModel> getMenuList(String appId, String parId) {
        // Both filters use =, so a null appId or parId yields an empty list rather than matching
        // rows whose column is NULL.
        final String _sql = "select * from menumodel where appId =? and parentId =? order by parentId ASC ";
        // The 2 is the placeholder count; the pooled query goes back in the inner finally once the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (appId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appId);
        }
        _argIndex = 2;
        if (parId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parId);
        }
        __db.beginTransaction();
        try {
            final Cursor _cursor = __db.query(_statement);
            try {
                final int _cursorIndexOfCID = _cursor.getColumnIndexOrThrow("CID");
                final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
                final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                final List<MenuModel> _result = new ArrayList<MenuModel>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final MenuModel _item;
                    _item = new MenuModel();
                    _item.CID = _cursor.getLong(_cursorIndexOfCID);
                    _item.parentId = _cursor.getString(_cursorIndexOfParentId);
                    _item.appId = _cursor.getString(_cursorIndexOfAppId);
                    _item.id = _cursor.getString(_cursorIndexOfId);
                    _item.name = _cursor.getString(_cursorIndexOfName);
                    _item.type = _cursor.getInt(_cursorIndexOfType);
                    _item.data = _cursor.getString(_cursorIndexOfData);
                    _result.add(_item);
                }
                // Marking success before returning commits the read transaction; if mapping a row
                // throws, the transaction ends unmarked and the exception propagates.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }
}
