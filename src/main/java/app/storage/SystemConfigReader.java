package app.storage;

import java.io.File;

import android.text.TextUtils;

public final class SystemConfigReader {

    public static String readConfigValue(String key) {
        String result = "";
        try {
            // Reads the system property; the file lookup below runs when it is unset or empty.
            result = System.getProperty(key, "");
        } catch (Throwable ignored) {
        }
        // Falls back to the value kept under the .SystemConfig folder.
        if (TextUtils.isEmpty(result)) {
            result = SystemConfigFile.read(".SystemConfig" + File.separator + key);
        }
        return result;
    }
}
