/*
 * Re-exports the discovery module's layout resource ids as constants, read from its generated R
 * class. Constant names do not always follow the resource names: avatarActivity points to
 * discovery_activity_avatar and chatActivity to discovery_activity_chat, so search by the resource
 * name when renaming a layout.
 */
package app.res.discovery.ids;

import com.ixvoro.android.discovery.R;

/**
 * Layouts of the discovery screens.
 */
public final class LayoutIds {
    /**
     * Private so the class is never instantiated; only the static ids are meant for use.
     */
    private LayoutIds() {
    }

    public static final int activityDisplayImage = R.layout.discovery_activity_display_image;
    public static final int activity_group_member = R.layout.discovery_activity_group_member;
    public static final int activity_group_member_profile = R.layout.discovery_activity_group_member_profile;
    public static final int activity_group_profile = R.layout.discovery_activity_group_profile;
    public static final int articleFirst = R.layout.discovery_article_first;
    public static final int articleItem = R.layout.discovery_article_item;
    public static final int avatarActivity = R.layout.discovery_activity_avatar;
    public static final int chatActivity = R.layout.discovery_activity_chat;
    public static final int chatInput = R.layout.discovery_chat_input;
    public static final int contactActivity = R.layout.discovery_activity_contact;
    public static final int item_member_contact = R.layout.discovery_item_member_contact;
    public static final int menuItem = R.layout.discovery_menu_item;
    public static final int menuItemWithChildren = R.layout.discovery_menu_item_with_children;
}
