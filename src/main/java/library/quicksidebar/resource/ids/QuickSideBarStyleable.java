/*
 * Exposes the side bar's attribute array together with each attribute's index in it. A caller
 * passes STYLEABLE to obtainStyledAttributes and reads each value from the returned TypedArray at
 * the matching index constant.
 */
package library.quicksidebar.resource.ids;

import com.ixvoro.android.discovery.R;

/** XML attributes of the letter side bar and its tips. */
public final class QuickSideBarStyleable {
    private QuickSideBarStyleable() {
    }

    public static final int[] STYLEABLE = R.styleable.QuickSideBarView;
    public static final int TEXT_COLOR = R.styleable.QuickSideBarView_sidebarTextColor;
    public static final int SELECTED_TEXT_COLOR = R.styleable.QuickSideBarView_sidebarSelectTextColor;
    public static final int TEXT_SIZE = R.styleable.QuickSideBarView_sidebarTextSize;
    public static final int SELECTED_TEXT_SIZE = R.styleable.QuickSideBarView_sidebarSelectTextSize;
    public static final int ITEM_HEIGHT = R.styleable.QuickSideBarView_sidebarItemHeight;
    public static final int BACKGROUND_COLOR = R.styleable.QuickSideBarView_sidebarBackgroundColor;
}
