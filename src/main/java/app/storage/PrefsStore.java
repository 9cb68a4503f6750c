/*
 * Gives name-based access to app-private SharedPreferences files: getPref reads one string, and
 * writePrefs puts a whole map of strings through a single editor.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PrefsStore {

    public static String getPref(Context context, String fileName, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void writePrefs(Context context, String fileName, Map<String, String> values) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (editor != null) {
            for (String key : values.keySet()) {
                editor.putString(key, values.get(key));
            }
            // commit() writes synchronously on the calling thread, so every entry of the map is
            // saved in one write; its boolean result is ignored.
            editor.commit();
        }
    }
}
