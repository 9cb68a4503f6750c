/*
 * Re-exports the discovery module's drawable resource ids under shorter names, each value read
 * from the module's generated R class when this class loads. Two naming styles sit side by side,
 * as in default_head and defaultAvatar, but each constant points to its own resource.
 */
package app.res.discovery.ids;

import com.ixvoro.android.discovery.R;

/**
 * Pictures of the discovery screens.
 */
public final class DrawableIds {
    /**
     * Private so the class is never instantiated; only the static ids are meant for use.
     */
    private DrawableIds() {
    }

    public static final int DEFAULT_C2C_AVATAR = R.drawable.discovery_default_c2c_avatar;
    public static final int DEFAULT_GROUP_AVATAR = R.drawable.discovery_default_group_avatar;
    public static final int FAILED_ICON = R.drawable.discovery_failed_icon;
    public static final int articlePlaceholder = R.drawable.discovery_article_placeholder;
    public static final int defaultAvatar = R.drawable.discovery_default_avatar;
    public static final int default_group_icon = R.drawable.discovery_default_group_icon;
    public static final int default_head = R.drawable.discovery_default_head;
    public static final int imagePlaceholder = R.drawable.discovery_image_placeholder;
    public static final int placeholder = R.drawable.discovery_placeholder;
}
