/*
 * Holds process-wide static state: the application Context, a debug flag, the time of the last
 * response, a location client and a task queue. init must run first, because getContext throws
 * without it and the location methods use the client that init creates. embedLocationAndUpdate
 * asks the client to start locating, then reads its last known fix through getEmbedLocationOnly,
 * which turns it into a GPSInfo.
 */
package com.ixvoro.android.zsww.base;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.utils.AMapLocationUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;

import java.util.Date;

public class BaseContext {
    /**
     * Volatile so that a mode set on one thread is seen by readers on other threads; both setters
     * write this one flag.
     */
    private static volatile boolean DEBUG = true;


    private static Context context;

    private static Date LastResponseDate;

    public static String PACKAGE_NAME = "com.ixvoro.xxx.xxx";
    public static int VERSION_CODE;
    public static String CPUARCH = "V64";
    public static boolean IS_SCANNER = false;

    private static AMapLocationClient mLocationClient;
    public static TaskQueue2 taskQueue2;
    public static boolean superDebug = false;
    public static boolean disableQuickLogin = false;


    /**
     * Casts c to Application, so passing an Activity or any other non-Application Context throws
     * ClassCastException. Call it before any member that needs the context or the location client.
     */
    public static void init(Context c) {
        context = c;
        Router.init((Application) context);

        mLocationClient = AMapLocationUtil.initAMapClient(context);
        taskQueue2 = new TaskQueue2();

    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("not invoke init(Context c) before getContext() ");
        }
        return context;
    }

    public static Date getLastResponseDate() {
        return LastResponseDate;
    }


    public static boolean isDebug() {
        return DEBUG;
    }


    public static void setDebugMode(boolean mode) {
        DEBUG = mode;
    }

    public static void setSettingDebugMode(boolean mode) {
        DEBUG = mode;
    }

    public static void setLastResponseDate(Date date) {
            LastResponseDate=date;
    }

    /**
     * 嵌入定位并更新
     */
    public static GPSInfo embedLocationAndUpdate() {
        // startLocation does not wait for a new fix, so the value returned is whatever fix the
        // client already held, which may be older than this request.
        mLocationClient.startLocation();
        return getEmbedLocationOnly();
    }

    public static GPSInfo getEmbedLocationOnly() {
        AMapLocation location = mLocationClient.getLastKnownLocation();
        GPSInfo info = new GPSInfo();
        if (location != null) {
            // Coordinates become five-decimal strings, e.g. 23.123456 becomes "23.12346"; a NaN
            // coordinate formats as the text NaN, which the next line rejects by returning null.
            String latitude = String.format("%.5f", location.getLatitude());
            String longitude = String.format("%.5f", location.getLongitude());
            if ("NaN".equals(latitude) || "NaN".equals(longitude)) return null;
            info.province = location.getProvince();
            info.city = location.getCity();
            info.county = location.getDistrict();
            info.latitude = latitude;
            info.longitude = longitude;
            info.accuracy = location.getAccuracy();
            info.detailAddress = location.getAddress();
            return info;
        }
        // Also null when the client has no last known location yet.
        return null;
    }
}
