/*
 * Builds start and end Date pairs for day, multi-day and month queries. Most bounds run from
 * midnight to 23:59:59.999 on the last day, so an inclusive comparison covers whole days.
 * getWholdDay2 instead ends at the next midnight. The Date overloads format their input as
 * yyyy-MM-dd text and delegate, which drops the time of day.
 */
package com.ixvoro.android.zsww.base.biz;

import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;
import org.joda.time.format.DateTimeFormat;

public class DateRangeSelectRule {

    /**
     * dayStart gets a midnight suffix before parsing, while dayEnd is parsed as given and then
     * moved to the last millisecond of its day. A range from day D1 to day D3 therefore spans
     * three whole days.
     */
    public static DateSelectRange getDateRange(String dayStart, String dayEnd){
        String dayStartWithTime = String.format("%s 00:00:00",dayStart);
        Date start = DateUtils.DateOfString(dayStartWithTime,null);
        DateTime endTime = new  DateTime(DateUtils.DateOfString(dayEnd,null));
        Date endPlusOneDay = endTime.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999) .toDate();
        DateSelectRange range = new  DateSelectRange();
        range.rangeStart = start;
        range.rangeEnd = endPlusOneDay;
        return  range;
    }

    public static DateSelectRange getMonthRange(Date date,boolean wholeMonth) {
        DateTime today = new DateTime(date);
        // The month used is the month of the date argument, not the month of the current time.
        AbstractInstant monthStart = today.dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
        AbstractInstant  monthEnd = today.dayOfMonth().withMaximumValue().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999);
        DateSelectRange range = new DateSelectRange();
        range.rangeStart = monthStart.toDate();
        // For a partial month the end is capped at the end of the current day. The current month
        // therefore stops tonight, while an earlier month keeps its own last day.
        if(!wholeMonth) {
            DateTime now = DateTime.now();
            AbstractInstant todayEnd = now.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999);
            if (monthEnd.isAfter(todayEnd)) {
                range.rangeEnd = todayEnd.toDate();
            } else {
                range.rangeEnd = monthEnd.toDate();
            }
        }
        else {
            range.rangeEnd = monthEnd.toDate();
        }
        return  range;
    }


    public  static  DateSelectRange getWholdDay(String day) {
        DateSelectRange range = null;
        // Text that UiTool2.textIsDate rejects for this pattern is replaced by today's date, so
        // both bounds are always built from a yyyy-MM-dd string.
        if(!UiTool2.textIsDate(day,"yyyy-MM-dd",true)) {
            DateTime now = DateTime.now();
            day = now.toString("yyyy-MM-dd");
        }
        String dayWithTime = String.format("%s 00:00:00",day);
        range = new DateSelectRange();
        range.rangeStart = DateUtils.DateOfString(dayWithTime,null);
        range.rangeEnd = DateTime.parse(day,DateTimeFormat.forPattern("yyyy-MM-dd")).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999) .toDate();
        return range;
    }

    public static DateSelectRange getWholdDay2(Date date) {
        DateSelectRange result = null;
        DateTime rangeStart = new DateTime(date).withTimeAtStartOfDay();

        // The end is the next day's midnight, an exclusive bound, unlike the 23:59:59.999 ends
        // built elsewhere in this class.
        AbstractInstant rangeEnd = rangeStart.plusDays(1);

        result = new DateSelectRange();
        result.rangeStart = rangeStart.toDate();
        result.rangeEnd = rangeEnd.toDate();
        return result;
    }

    public  static  DateSelectRange getWholdDay(Date date) {
        return  DateRangeSelectRule.getWholdDay(DateUtils.StringOfDate(date,"yyyy-MM-dd"));
    }

    /**
     * Both ends are reduced to yyyy-MM-dd text, so getDateRange widens them to whole days. The
     * start is whatever DateUtils.DateAddByDay returns for today and day.
     */
    public static DateSelectRange getDateRangeByToDay(int day){
        Date today = new Date();
        Date start = DateUtils.DateAddByDay(today,day);
        String dayEnd  = DateUtils.StringOfDate(today, "yyyy-MM-dd");
        String dayStart = DateUtils.StringOfDate(start, "yyyy-MM-dd");
        return  getDateRange(dayStart,dayEnd);
    }

}
