/*
 * Reads and writes single string preferences whose stored form is the output of
 * CryptoHelper.encrypt under CryptoHelper.getKey(), going through PrefsStore to reach the named
 * SharedPreferences file. Both methods lock on this class, and any exception is swallowed, so a
 * failed read gives null and a failed write does nothing.
 */
package app.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import android.text.TextUtils;
import logictis.CryptoHelper;

public class EncryptedPrefs {

    public synchronized static String readPrefValue(Context context, String fileName, String key) {
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            String stored = PrefsStore.getPref(context, fileName, key, "");
            // A missing key comes back as the "" default, so absent and empty entries both give
            // null without decryption.
            if (TextUtils.isEmpty(stored)) {
                return null;
            }
            return CryptoHelper.decrypt(CryptoHelper.getKey(), stored);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public synchronized static void writePrefValue(Context context, String fileName, String key, String value) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key) || context == null) {
            return;
        }
        try {
            // Each call encrypts and commits exactly one key.
            String encrypted = CryptoHelper.encrypt(CryptoHelper.getKey(), value);
            Map<String, String> map = new HashMap<>();
            map.put(key, encrypted);
            PrefsStore.writePrefs(context, fileName, map);
        } catch (Throwable ignored) {
        }
    }

}
