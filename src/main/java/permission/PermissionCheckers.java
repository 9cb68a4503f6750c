/*
 * Hands out one lazily created PermissionChecker through a static instance. The first context
 * passed fixes what the checker wraps, and later calls return that same checker whatever their
 * argument.
 */
package permission;

import android.content.Context;

import apimarker.PublicApi;
import app.util.Marker;

@PublicApi
public class PermissionCheckers {

    private static PermissionCheckers INSTANCE = new PermissionCheckers();

    private PermissionChecker checker;

    public PermissionCheckers() {
        checker = null;
    }

    @Marker
    private final synchronized PermissionChecker getOrCreateChecker(Context context) {
        if(checker == null) {
            // Falls back to the given context when it has no application context.
            Context appContext = context.getApplicationContext() != null
                    ? context.getApplicationContext()
                    : context;
            checker = new PermissionChecker(appContext);
        }
        return checker;
    }

    @PublicApi
    public static PermissionChecker get(Context context) {
        return INSTANCE.getOrCreateChecker(context);
    }

}
