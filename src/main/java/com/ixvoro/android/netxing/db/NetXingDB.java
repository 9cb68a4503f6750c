package com.ixvoro.android.netxing.db;

import androidx.room.RoomDatabase;

/**
 * 类描述： NetXing数据库
 */
public abstract class NetXingDB extends RoomDatabase {
    /**
     * 数据库的名字
     */
    public static final String DBNAME = "NetXingDB";

    /**
     * 获取 NetXingItem 的 Dao
     */
    public abstract NetXingItemDao andToXngItemDao();
}
