/*
 * Reports whether the app runs as an instant app and caches the answer for the application context
 * it was computed from. The method is synchronized, so the two static cache fields are read and
 * written together, and a new application context triggers a fresh check.
 */
package permission;

import android.content.Context;

import apimarker.PublicApi;
import app.util.SdkVersion;

@PublicApi
public class InstantAppDetector {
    private static Context cachedContext;
    private static Boolean cachedResult;

    @PublicApi
    public synchronized static boolean isInstantApp(Context context) {
        Context appContext = context.getApplicationContext();

        // 与先前相比，应用的上下文未更改，返回缓存的结果。
        if(cachedContext != null && cachedResult != null && cachedContext == appContext) {
            return cachedResult.booleanValue();
        }
        cachedResult = null;

        if(SdkVersion.isAtLeastO()) {
            cachedResult = Boolean.valueOf(appContext.getPackageManager().isInstantApp());
        } else {
            // Before Android O, the presence of the instant-apps runtime class on the class loader
            // is taken as the signal.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = Boolean.TRUE;
            } catch(ClassNotFoundException e) {
                cachedResult = Boolean.FALSE;
            }
        }

        cachedContext = appContext;
        return cachedResult.booleanValue();
    }
}
