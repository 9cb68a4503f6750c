/*
 * Room database holding the BSLogItem table at schema version 1, with Converters handling Date
 * fields and LogItemDao giving access to the rows.
 */
package com.ixvoro.android.bslog.core.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * 数据库
 * */
@TypeConverters(Converters.class)
@Database(entities = {BSLogItem.class}, version = 1)
public abstract class BSLogDB extends RoomDatabase {
    public static final String TAG="BSLogDB";
    public abstract LogItemDao logItemDao();
}
