/*
 * Applies cumulative migrations when the database is upgraded: each block runs if the old version
 * is at or below its threshold, so an old database passes through every later block in order, and
 * from oldVersion 10 only the blocks for 14 and 18 run.
 */
package com.ixvoro.android.zsww.base.greendao;

import android.content.Context;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntityDao;

import org.greenrobot.greendao.database.Database;

public class DBUpgradeUtil {

    //需要表更新时，在下面增加代码
    public void upgrade(Context context, Database db, int oldVersion, int newVersion) {
        if (oldVersion <= 2) {
            db.execSQL("alter table PROBLEM_NEW_ENTITY add RE_MARK varchar");
        }

        if (oldVersion <= 4) {
            db.execSQL("alter table SCAN_ENTITY add CUBIC float");
        }

        // Rebuilds the site table empty and resets its stored version to 0 so that the site data
        // is loaded again.
        if (oldVersion <= 8) {
            db.execSQL("drop table SYS_SITE_ENTITY");
            SysSiteEntityDao.createTable(db, true);
            //清空syssiteversion与当前版数据对应
            SPConfig.getInstance().setSysSiteVersion(0L);
        }

        if (oldVersion <= 14) {
            db.execSQL("alter table ACCEPT_ORDER_ENTITY add RETRY_CNT INTEGER");
            db.execSQL("alter table ACCEPT_ORDER_ENTITY add UDF1 TEXT");
            db.execSQL("alter table ACCEPT_ORDER_ENTITY add UDF2 TEXT");
        }

        if (oldVersion <= 18) {
            db.execSQL("delete from CODE_INFO");
            SPConfig.getInstance().setCodeInfoVsersion(0L);
        }
    }
}
