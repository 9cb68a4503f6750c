/*
 * Holds the discovery module's avatar and image option-menu resource ids as constants.
 */
package app.res.discovery.ids;

import com.ixvoro.android.discovery.R;

/**
 * Option menus of the discovery screens.
 */
public final class MenuResources {
    /**
     * Private so the class is never instantiated.
     */
    private MenuResources() {
    }

    public static final int avatarMenu = R.menu.discovery_menu_avatar;
    public static final int imageMenu = R.menu.discovery_menu_image;
}
