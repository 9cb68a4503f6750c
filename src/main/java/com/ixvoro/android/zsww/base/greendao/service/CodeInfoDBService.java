/*
 * Looks up and maintains code dictionary entries, which are CodeInfo rows grouped by TypeCode, in
 * the local greenDAO table. Queries filter by type and match on code, or on code or name, or
 * return a whole type optionally sorted by code. The single-result variants use limit 1 and return
 * null on no match. saveChange applies a synced batch in one transaction, and resetCodeInfoSync
 * empties the table and zeroes the stored version.
 */
package com.ixvoro.android.zsww.base.greendao.service;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfoDao;
import com.ixvoro.android.zsww.base.greendao.entity.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class CodeInfoDBService {
    private static final String TAG = "CodeInfoDBService";

    /**
     * Searches an already loaded list in memory. A null code or a null list returns null, and the
     * first entry with an equal code wins.
     */
    public static CodeInfo findByCodeFromList(String code, List<CodeInfo> codeInfoList) {
        if (code != null && codeInfoList != null) {
            for (CodeInfo ci : codeInfoList) {
                if (code.equals(ci.code)) {
                    return ci;
                }
            }
        }
        return null;
    }

    public static CodeInfo findByCodeInType(String typeCode, String code) {
        // If several rows share this type and code, the one returned depends on database order,
        // since no sort is applied.
        QueryBuilder<CodeInfo> qb = GreenDaoManager.getBaseDbSession().getCodeInfoDao().queryBuilder().limit(1);
        qb.where(CodeInfoDao.Properties.TypeCode.eq(typeCode), CodeInfoDao.Properties.Code.eq(code));
        List<CodeInfo> codeInfos = qb.list();
        return codeInfos.isEmpty() ? null : codeInfos.get(0);
    }

    public static List<CodeInfo> findByCodeOrName(String typeCode, String condition) {
        QueryBuilder<CodeInfo> qb = GreenDaoManager.getBaseDbSession().getCodeInfoDao().queryBuilder();
        qb.where(CodeInfoDao.Properties.TypeCode.eq(typeCode),
                qb.or(CodeInfoDao.Properties.Code.eq(condition), CodeInfoDao.Properties.Name.eq(condition)));
        return qb.list();
    }

    public static CodeInfo findByCodeOrNameInType(String typeCode, String condition) {
        QueryBuilder<CodeInfo> qb = GreenDaoManager.getBaseDbSession().getCodeInfoDao().queryBuilder().limit(1);
        qb.where(CodeInfoDao.Properties.TypeCode.eq(typeCode),
                qb.or(CodeInfoDao.Properties.Code.eq(condition), CodeInfoDao.Properties.Name.eq(condition)));
        List<CodeInfo> codeInfos = qb.list();
        return codeInfos.isEmpty() ? null : codeInfos.get(0);
    }

    public static List<CodeInfo> getForTypeCode(String typeCode) {
        return getForTypeCode(typeCode, null);
    }

    public static List<CodeInfo> getForTypeCode(String typeCode, Boolean orderAsc) {
        QueryBuilder<CodeInfo> qb = GreenDaoManager.getBaseDbSession().getCodeInfoDao().queryBuilder().where(CodeInfoDao.Properties.TypeCode.eq(typeCode));
        // A null or false orderAsc keeps the default order, and only true sorts by Code ascending.
        if (orderAsc != null && orderAsc) {
            qb.orderAsc(CodeInfoDao.Properties.Code);
        }
        return qb.list();
    }

    public static void removeOption(long id, List<CodeInfo> optionList) {
        List<CodeInfo> removeList = new ArrayList<>();
        // Removes only the first entry with a matching id. Breaking right after remove stops the
        // for-each iterator from advancing over the changed list, which can throw
        // ConcurrentModificationException.
        for (CodeInfo it : optionList) {
            if (it.id != null && it.id.equals(id)) {
                optionList.remove(it);
                break;
            }
        }


    }

    public static long getCodeInfoCount() {
        return GreenDaoManager.getBaseDbSession().getCodeInfoDao().queryBuilder().count();
    }


    public static void saveChange(final List<CodeInfo> changeList) {
        final DaoSession session = GreenDaoManager.getBaseDbSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                AbstractDao dao = session.getCodeInfoDao();
                for (CodeInfo i : changeList) {
                    String operType = i.operateType;
                    // No type means insert. INSERT or UPDATE deletes by key and reinserts to
                    // replace the stored row, DELETE removes it, and other types are skipped. An
                    // exception rolls back the whole batch.
                    if (operType == null) {
                        dao.insert(i);
                        continue;
                    }

                    if ("INSERT".equals(operType) || "UPDATE".equals(i.operateType)) {
                        dao.delete(i);
                        dao.insert(i);
                    } else if ("DELETE".equals(i.operateType)) {
                        dao.delete(i);
                    }

                }
            }
        });
    }


    public static void resetCodeInfoSync() {
        GreenDaoManager.getBaseDbSession().getCodeInfoDao().deleteAll();
        SPConfig.getInstance().setCodeInfoVsersion(0L);
    }

}
