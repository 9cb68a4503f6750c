/*
 * Builds log entries stamped with user, app build, server environment, location and device
 * details, and hands them to the BSLogManager singleton. makeLog fills these shared fields and
 * sets the entry's tag to a kind: "dignosis", "netmonitorstore" or "usage". The public make*
 * methods expose it so callers can add their own extras before passing the entry to the
 * three-argument logEvent. addLog is the single exit, and it swallows any exception from the
 * manager so that logging cannot break the caller.
 */
package com.ixvoro.android.zsww.base.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixvoro.android.bslog.core.BSLogManager;
import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.UserUtil;

public class BSLogUtil {



    private static void addLog(LogEntry log) {
        BSLogManager client = BSLogManager.getInstance();
        // When no manager instance is available, the entry is dropped.
        if (client != null) {
            try {
                client.addLog(log);
            } catch (Exception e) {
                // 日志写入失败时忽略
            }
        }
    }

    /**
     * Builds a diagnosis entry marked EVENT_COUNT with the event name. The tag is skipped only
     * when null, so an empty tag is still written, unlike in the other overload.
     */
    public static void logEvent(Context context, String eventName, String tag) {
        LogEntry log = makeDignosisLog(context);
        log.putExtra("BS_LOG_TYPE", "EVENT_COUNT");
        log.putExtra("event_name", eventName);
        if (tag != null) {
            log.putExtra("tag", tag);
        }
        addLog(log);
    }

    public static LogEntry makeDignosisLog(Context context) {
        return makeLog(context, "dignosis");
    }

    private static LogEntry makeLog(Context context, String type) {
        LogEntry log = new LogEntry();

        UserModel user = UserUtil.getUser(context);
        PackageInfo info = DeviceUtils.getPackageInfo(context);
        String device = DeviceUtils.getModel();
        String deviceSn = DeviceUtils.getDeviceSn(context);

        log.tag = type;
        // Without a user, the message and the user and site_name extras stay unset.
        if (user != null) {
            log.message = user.userName;
            log.putExtra("site_name", user.ownerSiteName);
            log.putExtra("user", user.userName);
        }
        //环境 版本名称 版本号 平台
        log.putExtra("env", NetConfigs.getServerBaseNameFromSp())
                .putExtra("ver_name", info.versionName)
                .putExtra("ver_code", String.format("%s", info.versionCode))
                .putExtra("platform", "android");

        // Province and city are added only when an embedded location is available.
        GPSInfo locationInfo = BaseContext.getEmbedLocationOnly();
        if (locationInfo != null) {
            log.putExtra("province", locationInfo.province)
                    .putExtra("city", locationInfo.city);
        }
        // Device model and serial are added only when non-empty.
        if (!TextUtils.isEmpty(device)) {
            log.putExtra("device", device);
        }
        if (!TextUtils.isEmpty(deviceSn)) {
            log.putExtra("deviceSn", deviceSn);
        }
        return log;
    }

    public static LogEntry makeNetMonitorLog(Context context) {
        return makeLog(context, "netmonitorstore");
    }

    public static LogEntry makeUsageLog(Context context) {
        return makeLog(context, "usage");
    }

    /**
     * Takes an entry built by a make* method. A null or empty tag is left out, and no BS_LOG_TYPE
     * is added here.
     */
    public static void logEvent(String eventName, String tag, LogEntry log) {
        log.putExtra("event_name", eventName);
        if (!TextUtils.isEmpty(tag)) {
            log.putExtra("tag", tag);
        }
        addLog(log);
    }


}
