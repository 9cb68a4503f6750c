/*
 * Thin query and write helpers for ProblemNewEntity rows in the shared greenDAO session: list all,
 * look up by id, search by code substring, count, insert and delete.
 */
package com.ixvoro.android.zsww.base.greendao.service;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.entity.ProblemNewEntity;
import com.ixvoro.android.zsww.base.greendao.entity.ProblemNewEntityDao;
import com.ixvoro.android.zsww.base.log.L;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ProblemDBService {

    private static final String TAG = "ProblemDBService";

    public static List<ProblemNewEntity> getProblemEntitysList() {
        QueryBuilder<ProblemNewEntity> qb = GreenDaoManager.getBaseDbSession().getProblemNewEntityDao().queryBuilder();
        return qb.list();
    }

    public static ProblemNewEntity getProblemEntityById(long id) {
        QueryBuilder<ProblemNewEntity> qb = GreenDaoManager.getBaseDbSession().getProblemNewEntityDao().queryBuilder();
        qb.where(ProblemNewEntityDao.Properties.Id.eq(id));
        // unique() yields null when no row has this id and throws if more than one does.
        return qb.unique();
    }

    public static List<ProblemNewEntity> queryProblemByKeyword(String keyword) {
        QueryBuilder<ProblemNewEntity> qb = GreenDaoManager.getBaseDbSession().getProblemNewEntityDao().queryBuilder();
        if (!TextUtils.isEmpty(keyword)) {
            // In format, %% is a literal percent sign, so keyword "AB" becomes the LIKE pattern
            // %AB% and matches codes containing AB anywhere. An empty or null keyword skips the
            // filter and returns every row.
            qb.where(ProblemNewEntityDao.Properties.Code.like(String.format("%%%s%%", keyword)));
        }

        return qb.list();

    }

    public static long getProblemCount() {
        long count = GreenDaoManager.getBaseDbSession().getProblemNewEntityDao().queryBuilder().count();
        // Logs the count at error level before returning it.
        L.e(TAG, "SysSite item count =" + count);
        return count;
    }

    public static void deleteById(long id) {
        GreenDaoManager.getBaseDbSession().getProblemNewEntityDao().deleteByKey(id);
    }

    public static void delete(ProblemNewEntity entity) {
        GreenDaoManager.getBaseDbSession().getProblemNewEntityDao().delete(entity);
    }

    public static long insert(ProblemNewEntity entity) {
        return GreenDaoManager.getBaseDbSession().getProblemNewEntityDao().insert(entity);
    }

}
