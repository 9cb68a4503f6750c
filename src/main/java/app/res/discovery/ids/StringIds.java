/*
 * Both constants point to the same app-name string, so either gives one id.
 */
package app.res.discovery.ids;

import com.ixvoro.android.discovery.R;

public final class StringIds {
    private StringIds() {
    }

    public static final int APP_NAME = R.string.discovery_app_name;
    public static final int appName = R.string.discovery_app_name;
}
