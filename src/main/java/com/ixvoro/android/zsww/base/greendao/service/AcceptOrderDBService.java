/*
 * Reads and writes AcceptOrderEntity rows through the shared greenDAO session from
 * GreenDaoManager. getEntity builds a raw where clause from an optional id and an optional
 * transaction code. getProblemEntitys lists every row by retry count. The remaining static methods
 * count, insert, update or delete single rows.
 */
package com.ixvoro.android.zsww.base.greendao.service;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AcceptOrderDBService {
    private static final String TAG = "AcceptOrderDBService";

    public static AcceptOrderEntity getEntity(String transOrderCode, Long id) {
        // Starting with 1=1 lets each optional filter be appended with " and". With both inputs
        // absent, the query matches every row and the first one is returned.
        StringBuilder builder = new StringBuilder("where 1=1");
        List<String> args = new ArrayList<>();
        if (id != null) {
            // The id is written into the SQL text as a number, while the code below is bound as a
            // ? argument, so args holds only the code.
            builder.append(String.format(" and _id=%d", id));
        }
        if (!TextUtils.isEmpty(transOrderCode)) {
            builder.append(" and TRANS_ORDER_CODE=?");
            args.add(transOrderCode);
        }
        List<AcceptOrderEntity> entities = GreenDaoManager.getBaseDbSession().getAcceptOrderEntityDao().queryRaw(builder.toString(), args.toArray(new String[0]));
        if (entities.size() > 0) {
            return entities.get(0);
        } else {
            return null;
        }


    }

    public static List<AcceptOrderEntity> getProblemEntitys() {
        QueryBuilder<AcceptOrderEntity> qb = GreenDaoManager.getBaseDbSession().getAcceptOrderEntityDao().queryBuilder();
        // Lowest RetryCnt comes first. There is no filter, so every row is returned.
        qb.orderAsc(AcceptOrderEntityDao.Properties.RetryCnt);
        return qb.list();
    }

    public static int getUploadingItemCount() {
        return (int) GreenDaoManager.getBaseDbSession().getAcceptOrderEntityDao().queryBuilder()
                .buildCount().count();
    }

    public static void delete(AcceptOrderEntity entity) {
        GreenDaoManager.getBaseDbSession().getAcceptOrderEntityDao().delete(entity);
    }

    public static long insert(AcceptOrderEntity entity) {
        return GreenDaoManager.getBaseDbSession().getAcceptOrderEntityDao().insert(entity);
    }

    public static void update(AcceptOrderEntity entity) {
        GreenDaoManager.getBaseDbSession().getAcceptOrderEntityDao().update(entity);
    }

}
