/*
 * Looks up sites for the auto-complete adapter. Static helpers find one site by exact name or code
 * and compare two hierarchy bitmap strings. The filter instance turns typed text into a site list
 * from SysSiteDBService and publishes it to the attached adapter, where each row reads as code
 * followed by name.
 */
package com.ixvoro.android.zsww.base.view.site;

import android.text.TextUtils;
import android.widget.Filter;

import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntityDao;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public final class SiteFilter extends AutoCompleteAdapter.AutoCompleteFilter<SysSiteEntity> {

    public static SysSiteEntity getSiteByNameOrCode(String front) {
        SysSiteEntityDao siteDao = GreenDaoManager.getBaseDbSession().getSysSiteEntityDao();
        QueryBuilder<SysSiteEntity> queryBuilder = siteDao.queryBuilder();
        // Matches either column exactly, and limit(1) keeps only the first hit; when nothing
        // matches, null is returned instead of an empty result.
        queryBuilder.whereOr(SysSiteEntityDao.Properties.Name.eq(front), SysSiteEntityDao.Properties.Code.eq(front)).limit(1);
        List<SysSiteEntity> filterList = queryBuilder.list();
        return filterList.isEmpty() ? null : filterList.get(0);
    }

    /**
     * Paths are compared as text: the result is true when both are equal or the target plus "|" is
     * a prefix. Example: site "1|4|9" with target "1|4" is true. Site "1|40|2" with target "1|4"
     * is false, because the appended "|" stops "1|40" counting as a child. siteBitMap must be
     * non-null.
     */
    public static boolean hasSettleRelationship(String siteBitMap, String targetSiteBitMap) {
        if (siteBitMap.equals(targetSiteBitMap)) {
            // 相同
            return true;
        } else {
            if (siteBitMap.startsWith(targetSiteBitMap + "|")) {
                // 父子关系
                return true;
            } else {
                // 无关系
                return false;
            }
        }
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        // A null result gives an empty string; any other object is cast to SysSiteEntity and shown
        // as "code name".
        if (obj != null) {
            SysSiteEntity entity = (SysSiteEntity) obj;
            return String.format("%s %s", entity.code, entity.name);
        } else {
            return "";
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // Null or empty input skips the database and yields null values with count 0;
        // publishResults then passes null on to the adapter list.
        if (TextUtils.isEmpty(constraint)) {
            filterResults.count = 0;
            filterResults.values = null;
        } else {
            List<SysSiteEntity> filterList = SysSiteDBService.filter(constraint.toString());
            filterResults.values = filterList;
            filterResults.count = filterList.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Android's Filter runs performFiltering on a worker thread and calls this method on the
        // UI thread, so the adapter list is replaced there.
        updateAdapterList(results.values == null ? null : (List<SysSiteEntity>) results.values);
    }
}
