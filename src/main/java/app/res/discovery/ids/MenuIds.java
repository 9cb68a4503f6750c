/*
 * Holds view ids from the module's R.id set, not menu resources, despite the class name. The same
 * id can be used by views in several layouts, so each constant names whichever view carries that
 * id in the layout currently inflated. With the platform's findViewById, an id that the current
 * layout does not contain gives null, so a caller using one of these ids in another screen must
 * check for that.
 */
package app.res.discovery.ids;

import com.ixvoro.android.discovery.R;

/**
 * View and menu item ids of the discovery screens.
 */
public final class MenuIds {
    /**
     * Private so the class is never instantiated; only the static ids are meant for use.
     */
    private MenuIds() {
    }

    /**
     * The constant and the resource share the name ID; it is a view id like the rest.
     */
    public static final int ID = R.id.ID;
    public static final int account = R.id.account;
    public static final int account_ll = R.id.account_ll;
    public static final int actionButton = R.id.actionButton;
    public static final int actionLayout = R.id.actionLayout;
    public static final int articleImage = R.id.articleImage;
    public static final int articleTitle = R.id.articleTitle;
    public static final int audioButton = R.id.audioButton;
    public static final int avatar = R.id.avatar;
    public static final int bottomBar = R.id.bottomBar;
    /**
     * Not the same value as LayoutIds.chatInput: that one names a layout file, while this one
     * names a view inside a layout. Mixing them up passes an id of the wrong kind without any
     * compile error.
     */
    public static final int chatInput = R.id.chatInput;
    public static final int chatList = R.id.chatList;
    public static final int chatProfile = R.id.chatProfile;
    public static final int btn_chat = R.id.btn_chat;
    public static final int cameraButton = R.id.cameraButton;
    public static final int closeButton = R.id.closeButton;
    public static final int contactList = R.id.contactList;
    public static final int discovery_number = R.id.discovery_number;
    public static final int editText = R.id.editText;
    public static final int emojiButton = R.id.emojiButton;
    public static final int emptyView = R.id.emptyView;
    public static final int expandButton = R.id.expandButton;
    public static final int groupName = R.id.groupName;
    public static final int group_ll = R.id.group_ll;
    public static final int group_members = R.id.group_members;
    public static final int group_number = R.id.group_number;
    public static final int head = R.id.head;
    public static final int imageView = R.id.imageView;
    public static final int img_avatar = R.id.img_avatar;
    public static final int indicatorContainer = R.id.indicatorContainer;
    public static final int locationButton = R.id.locationButton;
    public static final int mailbox = R.id.mailbox;
    public static final int mailbox_ll = R.id.mailbox_ll;
    public static final int members_more = R.id.members_more;
    public static final int menuLayout = R.id.menuLayout;
    public static final int moreLayout = R.id.moreLayout;
    public static final int normalBar = R.id.normalBar;
    public static final int photoView = R.id.photoView;
    public static final int pictureButton = R.id.pictureButton;
    /**
     * Snake-case and camel-case names both occur; each constant keeps the exact name of its
     * resource id, so renaming one here does not rename the resource.
     */
    public static final int recycler_view = R.id.recycler_view;
    public static final int saveAvatar = R.id.saveAvatar;
    public static final int saveImage = R.id.saveImage;
    public static final int searchClear = R.id.searchClear;
    public static final int searchInput = R.id.searchInput;
    public static final int side_bar = R.id.side_bar;
    public static final int title1 = R.id.title1;
    public static final int tvLetter = R.id.tvLetter;
    public static final int tv_name = R.id.tv_name;
    public static final int viewPager = R.id.viewPager;
}
