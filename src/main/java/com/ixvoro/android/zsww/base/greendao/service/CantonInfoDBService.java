/*
 * Serves the canton tree, whose province, city and county levels are linked by ParentId, from the
 * local greenDAO table and applies synced changes to it. Every level lookup goes through
 * getCantoListByParentId. getCantonAreaFromPath walks a '|'-separated path down those levels and
 * uses getPostionForName to turn each name into a list index. saveChange applies a batch in one
 * transaction, and resetCantonSync empties the table and zeroes the stored canton version.
 */
package com.ixvoro.android.zsww.base.greendao.service;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.entity.CantonInfo;
import com.ixvoro.android.zsww.base.greendao.entity.CantonInfoDao;
import com.ixvoro.android.zsww.base.greendao.entity.DaoSession;
import com.ixvoro.android.zsww.base.model.CantonArea;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class CantonInfoDBService {
    private static final String TAG = "CantonInfoDBService";

    public static List<CantonInfo> getProvince() {
        // Top-level rows are those whose ParentId is 10.
        return getCantoListByParentId(10L);

    }

    public static List<CantonInfo> getCities(long pId) {
        return getCantoListByParentId(pId);
    }

    public static List<CantonInfo> getCountries(long pId) {
        return getCantoListByParentId(pId);
    }

    public static List<CantonInfo> getCantoListByParentId(long pId) {
        QueryBuilder<CantonInfo> qb = GreenDaoManager.getBaseDbSession().getCantonInfoDao().queryBuilder().where(CantonInfoDao.Properties.ParentId.eq(pId));
        return qb.list();
    }

    public static long getCantonInfoCount() {
        return GreenDaoManager.getBaseDbSession().getCantonInfoDao().queryBuilder().count();
    }

    public static void saveChange(List<CantonInfo> changeList) {
        final DaoSession session = GreenDaoManager.getBaseDbSession();
        // All changes share one transaction, so an exception in the loop leaves the table as it
        // was before the batch.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                AbstractDao dao = session.getCantonInfoDao();
                for (CantonInfo i : changeList) {
                    String operType = i.operateType;
                    if (operType == null) {
                        dao.insert(i);
                        continue;
                    }
                    // A null type means plain insert. INSERT and UPDATE both delete by key and
                    // then insert again, so a row already stored under that key is replaced.
                    // DELETE only removes, and any other type is skipped.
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

    public static void resetCantonSync() {
        GreenDaoManager.getBaseDbSession().getCantonInfoDao().deleteAll();
        SPConfig.getInstance().setCantonVsersion(0L);
    }

    /**
     * Linear search by exact name, where a missing name yields 0. For example, with names [A, B,
     * C], "B" gives 1, while "D" runs i up to 3 and falls back to 0.
     */
    public static int getPostionForName(List<CantonInfo> list, String name) {
        int i = 0;
        for (CantonInfo in : list) {
            if (in.name.equals(name)) {
                break;
            }
            i++;
        }
        //当最后且没有找到时
        if (i >= list.size()) {
            return 0;
        }

        return i;

    }

    /**
     * @param path 中华人民共和国 | 广东省 | 广州市 | 越秀区
     */
    public static CantonArea getCantonAreaFromPath(String path) {
        CantonArea ca = new CantonArea();
        List<CantonInfo> province = CantonInfoDBService.getProvince();
        CantonInfo ci1 = null;
        List<CantonInfo> cityList = null;
        // Tokens are used in order: index 0 picks the province, 1 the city under it and 2 the
        // county under that. Later tokens are ignored, and a name that is not found resolves to
        // position 0 of its level.
        String[] tmpStrs = path.split("\\|");
        int i = 0;
        for (String str : tmpStrs) {
            if (i == 0) {
                // With no provinces, or no cities under the chosen one, the partly filled area is
                // returned early.
                if (province.isEmpty()) {
                    return ca;
                }
                int pos = getPostionForName(province, str);
                ci1 = province.get(pos);
                ca.setProvince(str);
                ca.setProvincePosition(pos);
            } else if (i == 1) {
                cityList = getCities(ci1.id);
                if (cityList.isEmpty()) {
                    return ca;
                }
                int pos = getPostionForName(cityList, str);
                ci1 = cityList.get(pos);
                ca.setCity(str);
                ca.setCityPosition(pos);
            } else if (i == 2) {
                List<CantonInfo> countryList = null;
                if (ci1 != null) {
                    countryList = getCountries(ci1.id);
                    int pos = getPostionForName(countryList, str);
                    // Only the county step sets a code, so the code stays unset when the path has
                    // fewer than three parts or the county list is empty.
                    if (countryList.size() > 0) {
                        ci1 = countryList.get(pos > countryList.size() - 1 ? 0 : pos);
                        ca.setCode(ci1.code);
                        ca.setCountry(str);
                        ca.setCountryPosition(pos);
                    }
                }
            }

            i = i + 1;
        }
        return ca;
    }

}
