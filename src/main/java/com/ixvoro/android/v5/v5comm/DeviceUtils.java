/*
 * Collects device facts: model, OS version, serial, IMEI, IMSI, first non-loopback IP address,
 * package info and a platform value from a resource bundle, plus two private SharedPreferences
 * files. getDeviceUniqueId chains the sources of an id: the JSON file deviceInfo.txt at the
 * external storage root, then the IMEI, then a new id that generateDeviceInfo writes back to that
 * file so later reads find it. IMEI, IMSI and, from API 26, the serial are read only when
 * READ_PHONE_STATE is granted. Static fields cache the package info and any generated id that
 * could not be saved.
 */
package com.ixvoro.android.v5.v5comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.UUID;

import model.DeviceInfo;

public class DeviceUtils {

    /**
     * Filled by the first successful getPackageInfo call and returned by every later one, whatever
     * Context they pass.
     */
    private static PackageInfo packageInfo = null;
    /** The generated id when the file could not be written, so later calls still get the same id. */
    private static String unsavedDeviceId = null;

    /**
     * 获取 Preferences
     */
    public static SharedPreferences getPreferences(Context context) {
        // Package name plus "_preferences" is the name Android gives the default shared
        // preferences file, so both reach the same data.
        return context.getSharedPreferences(context.getPackageName() + "_preferences",  Context.MODE_PRIVATE);
    }

    /**
     * 物理设备型号
     * @return 物理设备型号
     */
    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getLocalIpAddress()
    {
        String hostName = "";
        try
        {
            // Walks every interface and its addresses in the order the system lists them and
            // returns the first non-loopback one, which may be IPv6 or link-local; "" comes back
            // when there is none or listing fails.
            Enumeration eninterface = NetworkInterface.getNetworkInterfaces();
            while (eninterface.hasMoreElements())
            {
                Enumeration eninetAddress = ((NetworkInterface) eninterface.nextElement()).getInetAddresses();

                while (eninetAddress.hasMoreElements())
                {
                    InetAddress inetAddress = (InetAddress) eninetAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        hostName = inetAddress.getHostAddress();
                        return hostName;
                    }
                }
            }
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        return hostName;
    }
    /**
     * 物理设备的操作系统版本号
     * @return 物理设备的操作系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * 返回資源檔placehold中platform的值
     */
    public static String getPlatform() {
        // ResourceBundle.getBundle throws MissingResourceException when no "placehold" bundle is
        // found, and getString does the same when the "platform" key is absent; neither is caught
        // here.
        ResourceBundle rb = ResourceBundle.getBundle("placehold");
        if (rb != null) {
            return rb.getString("platform");
        }
        return "";
    }

    public static PackageInfo getPackageInfo(Context context) {
        String pkgName = context.getPackageName();
        // Only the first call queries PackageManager; a failed lookup leaves the cache null and
        // throws, so the next call tries again.
        if (packageInfo == null) {

            try {
                packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            } catch (PackageManager.NameNotFoundException evt) {
                evt.printStackTrace();
            }
            if (packageInfo == null)
            {
                throw new RuntimeException("Can't getPackageInfo");
            }
        }
        return packageInfo;
    }

    /**
     * 判斷設備型號是否在特殊名單中
     */
    public static boolean isSpecialDevice() {
        // Matches by substring, so a model such as "MX50-2" counts as special, not only "MX50".
        String specialDeviceListStr = "MX50,my_android";
        String modelName = getModel();
        for (String model: specialDeviceListStr.split(",")) {
            if (modelName.contains(model))
                return true;
        }
        return false;
    }
    /**
     * 獲取設備IMEI
     */
    public static String getImei(Context context) {
        String device_id = null;
        // isPermissionMissing is false below API 23, so checkSelfPermission is tested again before
        // the telephony call; null is returned when either check fails, no TelephonyManager
        // exists, or the call throws SecurityException.
        if (!PermissionUtils.isPermissionMissing(android.Manifest.permission.READ_PHONE_STATE, context))
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm!=null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    device_id = tm.getDeviceId();
                } catch (SecurityException ignored) {
                    // no access to the device id
                }
            }
        }
        return device_id;
    }


    /**
     * 獲取 SIM 卡 IMSI；無權限或取不到時返回 null
     */
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                imsi = tm.getSubscriberId();
        } catch (Exception ignored) {
            // no access to the subscriber id
        }
        return imsi;
    }

    /**
     * 獲取設備序列號；無權限或取不到時返回空字串
     */
    public static String getDeviceSn(Context context) {
        String sn = null;
        try {
            // From API 26 the serial comes from Build.getSerial(), which needs READ_PHONE_STATE;
            // older versions read Build.SERIAL with no check. Null or Build.UNKNOWN becomes "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    sn = Build.getSerial();
                }
            } else {
                sn = Build.SERIAL;
            }
        } catch (Exception ignored) {
            // no access to the serial number
        }
        return (sn == null || Build.UNKNOWN.equals(sn)) ? "" : sn;
    }

    /**
     * 依照狀況獲取設備唯一識別碼
     */
    public static String getDeviceUniqueId(Context context) {
        String deviceId = null;
        // A saved id that is null or empty falls through to the IMEI, and only a null IMEI leads
        // to generation; after a successful write, later calls get the generated id back from the
        // file.
        DeviceInfo deviceObj = DeviceUtils.readDeviceInfoFile();
        if (deviceObj != null)
            deviceId = deviceObj.deviceId;
        if (deviceId == null || TextUtils.isEmpty(deviceId))
            deviceId = DeviceUtils.getImei(context);
        if (deviceId == null)
            deviceId = DeviceUtils.generateDeviceInfo();

        return deviceId;
    }

    /**
     * 讀取本地儲存的deviceInfo 設備資訊檔案
     *
     * @return deviceInfo
     */
    private static DeviceInfo readDeviceInfoFile() {

        String fileName = android.os.Environment.getExternalStorageDirectory() + "/deviceInfo" + ".txt";
        if (!new File(fileName).exists())
            return null;
        try {
            String data = new FileUtils().readTextFile(fileName);
            DeviceInfo deviceObj = JsonUtils.fromJson(data, new TypeReference<DeviceInfo>(){});
            // Removes the two-character text backslash-n, not real newlines. A file with no
            // deviceId makes this throw NullPointerException, which the catch turns into null, as
            // it does for unreadable or malformed JSON.
            deviceObj.deviceId = deviceObj.deviceId.replace("\\n", "");
            return deviceObj;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 產生deviceInfo 並存入本地儲存系統
     */
    public static String generateDeviceInfo() {
        // Once a write has failed, the same unsaved id is returned for the rest of the process
        // instead of a new one per call.
        if (unsavedDeviceId != null)
            return unsavedDeviceId;
        String fileName = android.os.Environment.getExternalStorageDirectory() + "/deviceInfo" + ".txt";
        DeviceInfo deviceObj = new DeviceInfo();
        UUID uuid = UUID.randomUUID();
        // Takes characters 1 to 15 of the 36-character UUID text: "123e4567-e89b-12d3-..." yields
        // "23e4567-e89b-12", hyphens included.
        String deviceId = uuid.toString().substring(1, 16);
        deviceObj.deviceId = deviceId;
        String data = JsonUtils.toJson(deviceObj);
        try {
            new FileUtils().writeTextFile(fileName, data);
        } catch (IOException e) {
            e.printStackTrace();
            unsavedDeviceId = deviceId;
        }
        return deviceId;
    }

    public static SharedPreferences getLoginPreferences(Context context) {

        return context.getSharedPreferences(
                context.getPackageName() + "_loginedData",
                Context.MODE_PRIVATE);
    }

}
