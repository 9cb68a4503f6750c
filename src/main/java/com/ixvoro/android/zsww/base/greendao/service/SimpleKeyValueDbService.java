/*
 * Keeps a generic key/value table where a row matches a key when either KEY1 or KEY2 equals it.
 * KEY2 also serves as a marker: the text NoDelExpire written there by insert or insertOrUpdate
 * protects a row from deleteExpireForCommon. Otherwise, that method removes rows older than the
 * given number of days.
 */
package com.ixvoro.android.zsww.base.greendao.service;

import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.entity.SimpleKeyValueEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SimpleKeyValueEntityDao;
import com.ixvoro.android.zsww.base.utils.UiTool2;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * key value 存储数据
 */

public class SimpleKeyValueDbService {
    private static final String TAG = "SimpleKeyValueDbService";

    public void deleteExpireForCommon(int days) {
        final Date dateTop = DateUtils.DateAddByDay(new Date(), days * -1);
        // The cutoff is passed as epoch milliseconds to compare with the CREATE_TIME column. For
        // example, days = 30 removes rows created at or before the same time thirty days ago.
        long expireTimeCompare = dateTop.getTime();
        AbstractDao dao = this.getDao();
        StringBuilder whereSb = new StringBuilder();
        whereSb.append("DELETE FROM " + dao.getTablename() + " WHERE " + SimpleKeyValueEntityDao.Properties.CreateTime.columnName + " <= ?");
        // The IS NULL test keeps unmarked rows eligible, since a NULL KEY2 makes != unknown and
        // would exclude them.
        whereSb.append(" AND (KEY2 IS NULL OR " + String.format("KEY2 != '%s')", "NoDelExpire"));
        dao.getDatabase().execSQL(whereSb.toString(), new Object[]{expireTimeCompare});
    }

    public void deleteForKey(String key) {
        AbstractDao dao = this.getDao();
        String sql = "DELETE FROM " + dao.getTablename() + " WHERE KEY1=? OR KEY2=?";
        dao.getDatabase().execSQL(sql, new String[]{key, key});
    }

    public SimpleKeyValueEntity getForKey(String key) {
        // Because KEY2 can hold the marker text, looking up NoDelExpire matches every protected
        // row, and only the first is returned.
        List<SimpleKeyValueEntity> list = getDao().queryRaw("where key1=? or key2=?", key, key);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    private SimpleKeyValueEntityDao getDao() {
        return GreenDaoManager.getBaseDbSession().getSimpleKeyValueEntityDao();
    }

    public long insert(SimpleKeyValueEntity entity, Boolean noDelExpire) {
        // A missing createTime is filled in so the row takes part in expiry.
        if (entity.createTime == null) {
            entity.createTime = new Date();
        }
        if (UiTool2.booleanNotNull(noDelExpire)) {
            entity.key2 = "NoDelExpire";
        }
        return getDao().insert(entity);
    }

    public void delete(SimpleKeyValueEntity lastGuid) {
        SimpleKeyValueEntityDao daoSimpleKeyValue = getDao();
        daoSimpleKeyValue.delete(lastGuid);
    }

    //插入数据库
    public void insertOrUpdate(String key, String value) {
        insertOrUpdate(key, value, null);
    }

    //插入数据库
    public void insertOrUpdate(String key, String value, Boolean noDelExpire) {
        SimpleKeyValueEntity entity = getForKey(key);


        if (entity == null) {
            entity = new SimpleKeyValueEntity();
            entity.createTime = new Date();
            entity.key1 = key;
            entity.value1 = value;
            insert(entity, noDelExpire);
        } else {

            // An existing row gets a fresh createTime, which restarts its expiry period. Its
            // marker is set or cleared by this call's flag, so the latest call decides whether the
            // row is protected.
            entity.value1 = value;
            entity.createTime = new Date();
            if (UiTool2.booleanNotNull(noDelExpire)) {
                entity.key2 = "NoDelExpire";
            } else {
                entity.key2 = null;
            }
            update(entity);
        }
    }

    public List<SimpleKeyValueEntity> getAll() {
        return getDao().loadAll();
    }

    public void update(SimpleKeyValueEntity entity) {
        getDao().update(entity);
    }
}
