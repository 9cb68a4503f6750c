/*
 * Lazily opens the base database file and hands out one shared greenDAO session for it. The first
 * call builds an open helper whose upgrade hook first creates any missing tables and then runs
 * DBUpgradeUtil's versioned steps. Opening a writable database is what fires that hook, and the
 * session is then cached in a static field.
 */
package com.ixvoro.android.zsww.base.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.greendao.entity.DaoMaster;
import com.ixvoro.android.zsww.base.greendao.entity.DaoSession;
import com.ixvoro.android.zsww.base.greendao.entity.HttpDownLoadCacheEntityDao;
import com.ixvoro.android.zsww.base.greendao.entity.SimpleKeyValueEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * Description GreenDao管理类
 */
public class GreenDaoManager {

    /**
     * Description 基础库数据库名
     */
    public static final String DB_FILE_NAME = "base_foundation_Db";

    /**
     * Null until the first getBaseDbSession call; after that, every call returns this same
     * instance.
     */
    private static DaoSession baseDbSession;

    private static void createTableIfNotExits(Database db) {
        //检查是否有新加表
        HttpDownLoadCacheEntityDao.createTable(db, true);
        SimpleKeyValueEntityDao.createTable(db, true);
    }

    /**
     * Description 获取基础库存储会话
     */
    public static DaoSession getBaseDbSession() {
        if (baseDbSession == null) {
            Context context = BaseContext.getContext();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_FILE_NAME) {

                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    // Overriding this replaces the helper's own upgrade handling, so existing data
                    // is kept and only these two steps run.
                    createMissingTables(db);
                    new DBUpgradeUtil().upgrade(BaseContext.getContext(), db, oldVersion, newVersion);
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    super.onCreate(db);
                }
            };

            Database db = helper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(db);
            baseDbSession = daoMaster.newSession();
        }

        return baseDbSession;
    }

    static void createMissingTables(Database db) {
        createTableIfNotExits(db);
    }
}
