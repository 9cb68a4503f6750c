/*
 * Tracks cached HTTP downloads, where each row ties a key and url to a file on disk and a creation
 * time. Instances keep no state and fetch the DAO from the shared session on every call.
 */
package com.ixvoro.android.zsww.base.greendao.service;

import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.entity.HttpDownLoadCacheEntity;
import com.ixvoro.android.zsww.base.greendao.entity.HttpDownLoadCacheEntityDao;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HttpDownLoadCacheDbService {
    private static final String TAG = "HttpDownLoadCacheDbService";


    public void deleteExpire(int days) {
        // The cutoff is now minus days. For example, days = 7 removes entries created at or before
        // the same moment a week ago, deleting each file from disk before its row.
        Date dateTop = DateUtils.DateAddByDay(new Date(), days * -1);
        QueryBuilder<HttpDownLoadCacheEntity> qb = getDao().queryBuilder();
        qb.where(HttpDownLoadCacheEntityDao.Properties.CreateTime.le(dateTop));
        List<HttpDownLoadCacheEntity> items = qb.list();
        for (HttpDownLoadCacheEntity item : items) {
            new File(item.filePath).delete();
            deleteByKey(item.key);
        }
    }

    public HttpDownLoadCacheEntity getForKeyOrUrl(String key, String url) {
        String sql = "where url=?";
        String[] args;
        if (!TextUtils.isEmpty(key)) {
            // The url is always matched, and a non-empty key adds an OR alternative, with args
            // sized to match the placeholders. String.valueOf turns a null url into the text
            // "null".
            sql += " or key=?";
            args = new String[]{String.valueOf(url), key};
        } else {
            args = new String[]{String.valueOf(url)};
        }
        sql += " limit 1;";
        List<HttpDownLoadCacheEntity> list = getDao().queryRaw(sql, args);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    private HttpDownLoadCacheEntityDao getDao() {
        return GreenDaoManager.getBaseDbSession().getHttpDownLoadCacheEntityDao();
    }

    public void deleteByKey(String key) {
        // Removes every row with that key through raw SQL rather than through an entity.
        getDao().getDatabase().execSQL("delete from HTTP_DOWN_LOAD_CACHE_ENTITY where key=?", new Object[]{String.valueOf(key)});
    }

    public long insert(HttpDownLoadCacheEntity entity) {
        return getDao().insert(entity);
    }

    public void update(HttpDownLoadCacheEntity newEntity) {
        getDao().update(newEntity);
    }
}
