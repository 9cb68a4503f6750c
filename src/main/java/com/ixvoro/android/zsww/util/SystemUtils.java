/*
 * Collects device and app facts, such as screen size, OS and phone model, Wi-Fi MAC address,
 * package and version data, radio type and screen state, mostly through the context from
 * BaseApplication.getAppContext(). A lazily created singleton holds cached copies of the display
 * size, MAC address, version name and version code. Each is filled on the first successful lookup
 * and reused after that. Package lookups catch every exception and return a fallback value instead
 * of throwing. The process-name lookup and the thread factory are static and need no instance.
 */
package com.ixvoro.android.zsww.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixvoro.android.zsww.application.BaseApplication;

import java.util.concurrent.ThreadFactory;

public class SystemUtils {
    static final String Tag = "SystemUtils";

    private static volatile SystemUtils sInst;

    private String mMacAddress = null;
    private String mAppVersionName = null;
    private String mDisplayMetrics = null ;

    int appVersionCode = -1 ;

    /**
     * Compares this process's pid with each running app process that ActivityManager reports, and
     * returns that entry's name; returns null when no entry matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the inner check stops two threads that both passed the first check from each
     * creating one.
     */
    public static SystemUtils getInstance() {
        if (sInst == null) {
            synchronized (SystemUtils.class) {
                if (sInst == null)
                    sInst = new SystemUtils();
            }
        }

        return sInst;
    }

    private SystemUtils() {
    }

    public String getDisplayMetrics(){

        // Only a valid size is cached; an "unknown" result is not stored, so a later call tries
        // again.
        if( null != mDisplayMetrics){

            return  mDisplayMetrics ;
        }

        DisplayMetrics dm =
                BaseApplication.getAppContext().getResources().getDisplayMetrics();

        if( null == dm ) return "unknown";

        int widthPixels = dm.widthPixels ;
        int heightPixels = dm.heightPixels ;

        if(widthPixels <= 0 || heightPixels <= 0){

            return "unknown";
        }

        // For example, a 1080 by 2340 pixel display gives "1080*2340".
        mDisplayMetrics = widthPixels + "*" + heightPixels ;

        return mDisplayMetrics ;

    }

    public String getAndroidSystemVersion() {

        int version = Build.VERSION.SDK_INT;

        // Joins the API level and the release name with a comma, for example "33,13".
        return version + "," + Build.VERSION.RELEASE;
    }

    public String getMacAddress() {

        // A null result is not treated as cached, so the Wi-Fi lookup runs again on the next call.
        if (mMacAddress != null) return mMacAddress;

        Context context = BaseApplication.getAppContext();

        WifiManager wifi = (WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wifi.getConnectionInfo();
        mMacAddress = info.getMacAddress();

        return mMacAddress;
    }

    public String getPackageName() {

        try {

            Context context = BaseApplication.getAppContext();
            // Reads the package info for the app's own package and returns its packageName; any
            // exception gives "temp".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;

        } catch (Exception e) {

            e.printStackTrace();
            return "temp";
        }
    }

    public String getPhoneModel() {

        return Build.MANUFACTURER + "," + Build.MODEL;
    }

    public String getRadioType() {

        // getTelManager fetches the service again on each call, so this method looks it up twice.
        if (getTelManager() == null) return null;

        int type = getTelManager().getPhoneType();

        // Any phone type other than CDMA or GSM maps to "NONE".
        switch (type) {

            case TelephonyManager.PHONE_TYPE_CDMA:

                return "CDMA";

            case TelephonyManager.PHONE_TYPE_GSM:

                return "GSM";

            default:

                return "NONE";
        }
    }

    public int getVersionCode() {

        // -1 means "not yet read"; a failed lookup leaves it at -1 and returns 0, so the next call
        // tries again.
        if(appVersionCode != -1) return appVersionCode ;

        try {

            Context context = BaseApplication.getAppContext();
            PackageInfo pi =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            appVersionCode = pi.versionCode ;

            return appVersionCode;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return 0;
    }

    public String getVersionName() {

        // The name is cached only once it is non-null; if the lookup throws, null is returned and
        // the next call retries.
        if (mAppVersionName != null) return mAppVersionName;

        try {

            Context context = BaseApplication.getAppContext();

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            mAppVersionName = pi.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAppVersionName;
    }

    public boolean isAppInstalled(String uri) {

        PackageInfo pi = null;
        try {

            Context context = BaseApplication.getAppContext();
            // The argument is looked up as a package name; a package that is not installed throws,
            // which leaves pi null and gives false.
            pi = context.getPackageManager().getPackageInfo(uri, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return pi != null;
    }

    /**
     * 判断屏幕是否处于亮屏状态
     *
     * @return 屏幕是否亮屏
     */
    public boolean isScreenOn() {

        PowerManager pm = (PowerManager) BaseApplication.getAppContext().getSystemService(Context.POWER_SERVICE);

        if (pm.isScreenOn()) {

            return true;
        }

        return false;
    }

    /**
     * Every thread made by the returned factory gets the same name and daemon flag; daemon threads
     * do not keep the JVM alive.
     */
    public static ThreadFactory threadFactory(final String name,
                                              final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    public TelephonyManager getTelManager() {

        // Not cached; each call asks the context for the service again.
        return (TelephonyManager)BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
