/*
 * Encrypts one value with CryptoHelper under CryptoHelper.getKey() and stores it under its key in
 * the named SharedPreferences file through PrefsStore, doing the same steps as
 * EncryptedPrefs.writePrefValue.
 */
package app.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import android.text.TextUtils;
import logictis.CryptoHelper;

public final class PrefsSecureWriter {

    /**
     * Static synchronized locks this class, not EncryptedPrefs, so writes made through both
     * classes can run at the same time.
     */
    public static synchronized void writeSecurePref(Context context, String fileName, String key, String value) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key) || context == null) {
            return;
        }
        try {
            String encrypted = CryptoHelper.encrypt(CryptoHelper.getKey(), value);
            Map<String, String> map = new HashMap<>();
            map.put(key, encrypted);
            PrefsStore.writePrefs(context, fileName, map);
        } catch (Throwable ignored) {
        }
    }


}
