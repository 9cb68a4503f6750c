/*
 * Stores and loads string values encrypted with CryptoHelper under one key, in two places: Android
 * shared preferences through PrefsStore, and one JSON object per name that is kept as a system
 * property and mirrored to a .SystemConfig file on external storage. Each read looks up the stored
 * text, then decrypts it. Each method returns null or does nothing when a name or key is blank,
 * and it swallows failures instead of throwing. The two JSON methods share one class-level lock,
 * so a write's read-merge-write cycle never interleaves with another JSON read or write.
 */
package com.alipay.apmobilesecuritysdk.storage;

import app.storage.PrefsStore;
import storage.StorageUtils;
import app.storage.SystemConfigReader;

import android.content.Context;
import android.os.Environment;

import best.Utils;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import logictis.CryptoHelper;

import org.json.JSONObject;

public class ConfigStore {
    /**
     * Returns the decrypted preference, or null in four cases: the context is null, a name is
     * blank, nothing is stored (the empty default comes back), or decryption throws.
     */
    public static String getPrefValue(Context context, String fileName, String key) {
        if (context == null || Utils.isBlank(fileName) || Utils.isBlank(key)) {
            return null;
        }
        try {
            String encrypted = PrefsStore.getPref(context, fileName, key, "");
            if (Utils.isBlank(encrypted)) {
                return null;
            }
            // Values are stored encrypted with CryptoHelper.getKey(), so savePrefValue must keep using
            // the same key for reads to succeed.
            return CryptoHelper.decrypt(CryptoHelper.getKey(), encrypted);
        } catch (Throwable th) {
            return null;
        }
    }

    public static String readFileValue(String fileName, String key) {
        String str = null;
        synchronized (ConfigStore.class) {
            if (Utils.isBlank(fileName) || Utils.isBlank(key)) {
                str = null;
            } else {
                try {
                    // The raw JSON text for fileName comes from SystemConfigReader. If the key is
                    // absent, getString throws, and the catch turns that into null.
                    String context = SystemConfigReader.readConfigValue(fileName);
                    if (Utils.isBlank(context)) {
                        str = null;
                    } else {
                        context = new JSONObject(context).getString(key);
                        if (Utils.isBlank(context)) {
                            str = null;
                        } else {
                            str = CryptoHelper.decrypt(CryptoHelper.getKey(), context);
                        }
                    }
                } catch (Throwable th) {
                    str = null;
                }
            }
        }
        return str;
    }

    /**
     * Encrypts value and hands PrefsStore a one-entry map for fileName. A null context or a blank
     * name or key skips the write, and any failure is dropped without notice.
     */
    public static void savePrefValue(Context context, String fileName, String key, String value) {
        if (!Utils.isBlank(fileName) && !Utils.isBlank(key) && context != null) {
            try {
                String encrypted = CryptoHelper.encrypt(CryptoHelper.getKey(), value);
                Map<String, String> map = new HashMap();
                map.put(key, encrypted);
                PrefsStore.writePrefs(context, fileName, map);
            } catch (Throwable th) {
            }
        }
    }

    public static void writeFileValue(String fileName, String key, String value) {
        synchronized (ConfigStore.class) {
            if (!Utils.isBlank(fileName) && !Utils.isBlank(key)) {
                try {
                    String result = SystemConfigReader.readConfigValue(fileName);
                    JSONObject jSONObject = new JSONObject();
                    // Existing entries are kept and the key is added or replaced. If the stored
                    // text is not valid JSON it is discarded, so every earlier key for this name
                    // is lost.
                    if (Utils.isNotBlank(result)) {
                        try {
                            jSONObject = new JSONObject(result);
                        } catch (Exception e) {
                            jSONObject = new JSONObject();
                        }
                    }
                    jSONObject.put(key, CryptoHelper.encrypt(CryptoHelper.getKey(), value));
                    result = jSONObject.toString();
                    try {
                        // The whole JSON text is also kept as a system property named after
                        // fileName. If this fails, the failure is ignored and the file write still
                        // runs.
                        System.setProperty(fileName, result);
                    } catch (Throwable th) {
                    }
                    if (StorageUtils.isSdCardAvailable()) {
                        String filePath = ".SystemConfig" + File.separator + fileName;
                        try {
                            if (StorageUtils.isSdCardAvailable()) {
                                File file = new File(Environment.getExternalStorageDirectory(), filePath);
                                // A directory at this path is left in place, and nothing is
                                // written there.
                                if (!file.isDirectory()) {
                                    // Creates .SystemConfig under the external storage root if
                                    // needed. The file is then overwritten with the full JSON
                                    // text, not appended to.
                                    file.getParentFile().mkdirs();
                                    FileWriter writer = new FileWriter(file, false);
                                    try {
                                        writer.write(result);
                                    } finally {
                                        writer.close();
                                    }
                                }
                            }
                        } catch (Exception e2) {
                        }
                    }
                } catch (Throwable th2) {
                }
            }
        }
    }
}
