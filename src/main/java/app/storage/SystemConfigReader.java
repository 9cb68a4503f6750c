package app.storage;

import java.io.File;

import android.text.TextUtils;

public final class SystemConfigReader {

    public static String readConfigValue(String key) {
        String result = "";
        try {
            // clearProperty always returns an empty string, so the file lookup below always runs.
            result = SystemPropertyCleaner.clearProperty(key);
        } catch (Throwable ignored) {
        }
        // Falls back to the value kept under the .SystemConfig folder.
        if (TextUtils.isEmpty(result)) {
            result = SystemConfigFile.read(".SystemConfig" + File.separator + key);
        }
        return result;
    }
}
