/*
 * Stores scan records waiting for upload and selects them by ErrorType. Rows marked "rejected" are
 * left out of the upload batch and the upload count, and deleteExpired purges them. The other
 * methods insert, update, delete, list all or find a row by code.
 */
package com.ixvoro.android.zsww.base.greendao.service;

import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntityDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ScanDBService {


    public static List<ScanEntity> getItems2Update() {
        QueryBuilder<ScanEntity> qb = GreenDaoManager.getBaseDbSession().getScanEntityDao().queryBuilder().limit(100);
        // The isNull branch is needed because a NULL ErrorType makes the != comparison unknown in
        // SQL, so those rows would otherwise be dropped. At most 100 rows are returned per call.
        return qb.whereOr(ScanEntityDao.Properties.ErrorType.isNull(), ScanEntityDao.Properties.ErrorType.notEq("rejected")).list();
    }

    public long getCountForUpload() {
        QueryBuilder<ScanEntity> qb = GreenDaoManager.getBaseDbSession().getScanEntityDao().queryBuilder();
        return qb.whereOr(ScanEntityDao.Properties.ErrorType.isNull(), ScanEntityDao.Properties.ErrorType.notEq("rejected")).count();
    }

    public static int getUploadingItemCount() {
        // Counts every row, rejected ones included, unlike getCountForUpload.
        return (int) GreenDaoManager.getBaseDbSession().getScanEntityDao().queryBuilder()
                .buildCount().count();
    }

    public static int Save2DB(ScanEntity entity) {
        // The row id returned by insert is narrowed to int.
        return (int) GreenDaoManager.getBaseDbSession().getScanEntityDao().insert(entity);
    }

    public static void delete(ScanEntity scanEntity) {
        GreenDaoManager.getBaseDbSession().getScanEntityDao().delete(scanEntity);
    }

    public static List<ScanEntity> getAll() {
        return GreenDaoManager.getBaseDbSession().getScanEntityDao().queryBuilder().list();
    }

    public static void update(ScanEntity newEntity) {
        GreenDaoManager.getBaseDbSession().getScanEntityDao().update(newEntity);
    }

    public void deleteExpired() {
        GreenDaoManager.getBaseDbSession().getScanEntityDao().queryBuilder()
                .where(ScanEntityDao.Properties.ErrorType.eq("rejected"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static ScanEntity getScanByCode(String signBillCode) {
        QueryBuilder<ScanEntity> qb = GreenDaoManager.getBaseDbSession().getScanEntityDao().queryBuilder();
        qb.where(ScanEntityDao.Properties.Code.eq(signBillCode));
        List<ScanEntity> items = qb.list();
        if (items.size() > 0) {
            return items.get(0);
        }
        return null;
    }
}
