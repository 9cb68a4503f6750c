/*
 * Holds the discovery module's status bar color resource id as a constant.
 */
package app.res.discovery.ids;

import com.ixvoro.android.discovery.R;

public final class ColorIds {
    private ColorIds() {
    }

    public static final int statusBarColor = R.color.discovery_status_bar_color;
}
