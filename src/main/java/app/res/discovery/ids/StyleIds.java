/*
 * Holds the DiscoveryTheme style resource id under the name DEFAULT_THEME.
 */
package app.res.discovery.ids;

import com.ixvoro.android.discovery.R;

public final class StyleIds {
    private StyleIds() {
    }

    public static final int DEFAULT_THEME = R.style.DiscoveryTheme;
}
