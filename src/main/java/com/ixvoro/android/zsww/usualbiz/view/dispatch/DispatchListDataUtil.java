/*
 * Rebuilds a dispatch list in place as header rows followed by items. Items are first sorted by
 * creation time, existing header rows are dropped, and the rest are split into a priority group
 * and a daily group. Priority items follow a single header. Daily items are grouped under one
 * header per calendar day, newest day first, and items without a creation time are added last with
 * no header.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DispatchListDataUtil {

    /**
     * 列表数据排序 2
     */
    public void sortAndAddTags2(List<TransorderInfoModel> list) {

        // Each daily item's time is set to the last millisecond of its day, so items created at
        // 09:00 and 17:00 on the same day add one entry and produce one header.
        Set<Date> dates = new HashSet<>();
        List<TransorderInfoModel> priorityList = new ArrayList<>();
        List<TransorderInfoModel> dailyList = new ArrayList<>();
        Calendar mCalendar = Calendar.getInstance();
        /** 按照创建时间将集合升序排列*/
        Collections.sort(list, new DispatchTimeSorter());

        for (int i = 0; i < list.size(); i++) {
            TransorderInfoModel bean = list.get(i);
            if (bean.isTag()) {
                continue;
            }
            /** 收集优先派送和普通派件集合，并抽出普通派件的日期*/
            if (ConstDef.PRODUCT_TYPE_ID_CBD.equals(bean.productTypeId)) {
                priorityList.add(bean);
            } else if (ConstDef.CUSTOM_GRADE_GLOAB_VIP.equals(bean.cusGradeId) || ConstDef.CUSTOM_GRADE_VIP.equals(bean.cusGradeId)) {
                priorityList.add(bean);
            } else {
                dailyList.add(bean);
                if (bean.getCreatedTime() != null) {
                    mCalendar.setTime(bean.getCreatedTime());
                    mCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    mCalendar.set(Calendar.MINUTE, 59);
                    mCalendar.set(Calendar.SECOND, 59);
                    mCalendar.set(Calendar.MILLISECOND, 999);
                    dates.add(mCalendar.getTime());
                }
            }
        }

        // Header rows skipped above are not added back, so repeated calls do not pile up duplicate
        // headers.
        list.clear();
        /** 添加优先派送*/
        if (priorityList.size() > 0) {
            TransorderInfoModel priorityBean = new TransorderInfoModel();
            priorityBean.setTag(true);
            priorityBean.tagText = "优先派送";
            list.add(priorityBean);
            list.addAll(priorityList);
        }

        /** 对日期集合进行降序排列~*/
        List<Date> sortDates = new ArrayList<>(dates);
        Collections.sort(sortDates, (date1, date2) -> {
            return date2.compareTo(date1);
        });
        /** 对普通派件按日期分组*/
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        for (Date item : sortDates) {

            String timeStr = timeFormat.format(item);
            TransorderInfoModel timeBean = new TransorderInfoModel();
            timeBean.setTag(true);
            timeBean.tagText = timeStr;//标题
            list.add(timeBean);

            // Within a day, items keep the ascending time order from the earlier sort. Matching
            // compares formatted date strings, and each day scans the whole daily list.
            for (TransorderInfoModel inInfo2 : dailyList) {
                if (inInfo2.getCreatedTime() == null) {
                    continue;
                }
                String timeStr1 = timeFormat.format(inInfo2.getCreatedTime());
                if (timeStr1.equals(timeStr)) {
                    list.add(inInfo2);
                }
            }
        }
        for (TransorderInfoModel inInfo3 : dailyList) {
            if (inInfo3.getCreatedTime() == null) {
                list.add(inInfo3);
            }
        }
    }
    private static class DispatchTimeSorter implements Comparator<TransorderInfoModel> {
        @Override
        public int compare(TransorderInfoModel o1, TransorderInfoModel o2) {
            // Items with no created time are ordered after all items that have one.
            if (o1.getCreatedTime() == null || o2.getCreatedTime() == null) {
                // Both null gives 0, only o1 null gives 1, and only o2 null gives -1.
                return o1.getCreatedTime() == null ? (o2.getCreatedTime() == null ? 0 : 1) : -1;
            }
            return o1.getCreatedTime().compareTo(o2.getCreatedTime());
        }
    }
}
