/*
 * Reads and writes the site table through the shared greenDAO session from GreenDaoManager. It
 * offers prefix and substring searches, lookups by id, code or name, and walks up the parent-site
 * chain. findSite is the building block for the chain walks in getDCSite, getExchangeSites and
 * siteInTreePath, and each of those walks costs one query per level. Writes come in four forms: a
 * transactional delta apply keyed by each entity's operateType, a bulk delete, a bulk
 * insert-or-replace, and a reset that clears the table and sets the stored site version to 0.
 */
package com.ixvoro.android.zsww.base.greendao.service;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.entity.DaoSession;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntityDao;
import com.ixvoro.android.zsww.base.log.L;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 网点表
 */
public class SysSiteDBService {


    private static final String TAG = "SysSiteDBService";

    public static List<SysSiteEntity> filter(String filter) {
        // Prefix match: "ab" becomes "ab%", so a row matches when its name or its code starts with
        // the text. At most 10 rows come back, in the database's order, since no ordering is set.
        String likeStr = filter + "%";
        QueryBuilder<SysSiteEntity> builder = GreenDaoManager.getBaseDbSession().getSysSiteEntityDao().queryBuilder();
        builder.whereOr(
                SysSiteEntityDao.Properties.Name.like(likeStr),
                SysSiteEntityDao.Properties.Code.like(likeStr)).limit(10);
        return builder.list();
    }

    public static List<SysSiteEntity> filterWithRootId(String filter, Long rootId) {
        // "where 1=1" lets each optional condition be appended with a leading "and", whether or
        // not an earlier condition was added.
        String sql = "where 1=1 ";
        List<String> args = new ArrayList<>();
        if (!TextUtils.isEmpty(filter)) {
            // 以参数方式传入过滤条件
            sql += " and (NAME like ? or CODE like ?)";
            // Unlike filter, this matches anywhere in the name or code: "ab" becomes "%ab%". The
            // same value is added twice, one for each of the two placeholders in order.
            String likeStr = "%" + filter + "%";
            args.add(likeStr);
            args.add(likeStr);
        }
        if (rootId != null) {
            // rootId is a Long, so formatting it into the SQL yields only digits. The condition
            // keeps the root row and its direct children, not deeper descendants; for example,
            // rootId 5 gives "_id=5 or PARENT_SITE_ID=5".
            sql += String.format(" and (_id=%s or PARENT_SITE_ID=%s)", rootId, rootId);
        }
        // Results are sorted by code and capped at 10, so with neither argument set the query
        // returns the first 10 sites by code.
        sql += " order by code limit 10;";

        // When filter is empty the argument array is empty, matching the zero placeholders in the
        // SQL.
        return GreenDaoManager.getBaseDbSession().getSysSiteEntityDao().queryRaw(sql, args.toArray(new String[0]));
    }


    /**
     * Exact match on name or code, returning the first hit or null. When several rows match, which
     * one comes back is not fixed, because no order is set.
     */
    public static SysSiteEntity findByCodeOrName(String filter) {
        QueryBuilder<SysSiteEntity> builder = GreenDaoManager.getBaseDbSession().getSysSiteEntityDao().queryBuilder();
        builder.whereOr(
                SysSiteEntityDao.Properties.Name.eq(filter),
                SysSiteEntityDao.Properties.Code.eq(filter)).limit(1);
        List<SysSiteEntity> list = builder.list();
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    //查询
    public static List<SysSiteEntity> getChildSysSiteEntitys(long parentId) {
        QueryBuilder<SysSiteEntity> builder = GreenDaoManager.getBaseDbSession().getSysSiteEntityDao().queryBuilder();
        // Matches only rows whose parent id equals parentId, so grandchildren are not included.
        builder.where(SysSiteEntityDao.Properties.ParentSiteId.eq(parentId));
        return builder.list();
    }

    /**
     * 查询中心所
     */
    public static SysSiteEntity getDCSite(Long siteId) {
        // siteId is unboxed to call findSite(long), so it must not be null.
        SysSiteEntity currentSite = findSite(siteId);
        // Climbs parentSiteId links until a site of type 110 is found. It returns null when the
        // chain reaches a site with no parent or an id missing from the table.
        while (currentSite != null) {
            if (currentSite.type != null && currentSite.type.equals(110L)) {
                return currentSite;
            }
            if (currentSite.parentSiteId == null) {
                return null;
            }
            currentSite = findSite(currentSite.parentSiteId);
        }
        return null;
    }

    /**
     * 查询可以交接物品的网点。
     * 规则如下：
     * 111（交接区） 只能交接给本交接区
     * 201（城市）    本城市及其下级网点
     * 210（分区）     本分区及其上级网点
     */
    public static List<SysSiteEntity> getExchangeSites(Long siteId) {
        List<SysSiteEntity> exchangeSites = new ArrayList<>();
        // An unknown siteId yields an empty list, and a site type other than 111, 201 or 210 falls
        // through every branch to the same result.
        SysSiteEntity site = findSite(siteId);
        if (site == null) {
            return new ArrayList<>();
        }
        //如果是交接区，那么只能交接物品给本交接区
        if (site.type.equals(111L)) {
            exchangeSites.add(site);
            return exchangeSites;
        }
        //如果是城市，那么可以交接给本城市及该城市下的分区
        if (site.type.equals(201L)) {
            exchangeSites.add(site);
            // Only direct children are added, so a city with two districts yields three entries:
            // the city first, then the two children.
            List<SysSiteEntity> childSites = getChildSysSiteEntitys(siteId);
            exchangeSites.addAll(childSites);
            return exchangeSites;
        }
        //对于分区，只能交给自己和上级。
        if (site.type.equals(210L)) {
            exchangeSites.add(site);
            // The district is followed by its parent, one level up only.
            SysSiteEntity parentSite = findSite(site.parentSiteId);
            exchangeSites.add(parentSite);
        }
        return exchangeSites;
    }

    /**
     * Returns the row whose primary key equals siteId, or null when there is none.
     */
    public static SysSiteEntity findSite(long siteId) {
        QueryBuilder<SysSiteEntity> builder = GreenDaoManager.getBaseDbSession().getSysSiteEntityDao().queryBuilder();
        builder.where(SysSiteEntityDao.Properties.Id.eq(siteId));
        List<SysSiteEntity> list = builder.list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static long getSysSiteCount() {
        long count = GreenDaoManager.getBaseDbSession().getSysSiteEntityDao().queryBuilder().count();
        L.i(TAG, "SysSite item count =" + count);
        return count;
    }

    //保存_差量更新
    public static void saveChange(final List<SysSiteEntity> changeList) {
        // runInTx makes the whole change list commit together or not at all.
        final DaoSession session = GreenDaoManager.getBaseDbSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                AbstractDao dao = session.getSysSiteEntityDao();
                // Entries are applied in list order, so when two entries share a key, the later
                // one decides the final row.
                for (SysSiteEntity entity : changeList) {
                    // A null operateType means a plain insert. INSERT and UPDATE delete by key and
                    // then insert, which replaces any existing row. DELETE removes the row, and
                    // any other value is ignored.
                    if (entity.operateType == null) {
                        dao.insert(entity);
                    } else if ("INSERT".equals(entity.operateType) || "UPDATE".equals(entity.operateType)) {
                        dao.delete(entity);
                        dao.insert(entity);
                    } else if ("DELETE".equals(entity.operateType)) {
                        dao.delete(entity);
                    }
                }
            }
        });
    }

    // 判断siteId是否在指定的树枝上（最多向上查找3级）。
    public static boolean siteInTreePath(Long siteId, Long branchSiteId) {
        if (siteId == null || branchSiteId == null) {
            return false;
        }
        // Compares first and then moves up, so at most the site, its parent and its grandparent
        // are checked. For example, with the chain 7→4→2→1, branch 2 gives true and branch 1 gives
        // false.
        long currentSiteId = siteId;
        for (int i = 0; i < 3; i++) {
            // branchSiteId is unboxed here, so this compares numeric values, not Long references.
            if (currentSiteId == branchSiteId) {
                return true;
            }
            SysSiteEntity site = findSite(currentSiteId);
            if (site == null) {
                return false;
            }
            if (site.parentSiteId == null) {
                return false;
            }
            currentSiteId = site.parentSiteId;
        }
        return false;
    }

    public static void delete(List<SysSiteEntity> sysSiteEntities) {
        // Deletes the given entities by key in a single transaction.
        GreenDaoManager.getBaseDbSession().getSysSiteEntityDao().deleteInTx(sysSiteEntities);
    }

    public static void insertOrReplace(List<SysSiteEntity> sysSiteEntities) {
        // The true argument has greenDAO write each row's key back into its entity after the
        // write.
        GreenDaoManager.getBaseDbSession().getSysSiteEntityDao().insertOrReplaceInTx(sysSiteEntities, true);
    }

    //重置网点表 删除、重置版本号为0
    public static void resetSiteSync() {
        // Empties the table and sets the stored site version to 0.
        GreenDaoManager.getBaseDbSession().getSysSiteEntityDao().deleteAll();
        SPConfig.getInstance().setSysSiteVersion(0L);
    }
}
