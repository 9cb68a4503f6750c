/*
 * Gathers the side bar's default size resource ids behind constants, so its code reads them
 * without naming the app's R class. The private constructor keeps the class uninstantiable.
 */
package library.quicksidebar.resource.ids;

import com.ixvoro.android.discovery.R;

/** Default sizes of the letter side bar and its tips. */
public final class QuickSideBarDimens {
    private QuickSideBarDimens() {
    }

    public static final int DEFAULT_ITEM_HEIGHT = R.dimen.quick_side_bar_item_height;
    public static final int DEFAULT_TEXT_SIZE = R.dimen.quick_side_bar_text_size;
    public static final int DEFAULT_SELECTED_TEXT_SIZE = R.dimen.quick_side_bar_selected_text_size;
    public static final int DEFAULT_TIPS_TEXT_SIZE = R.dimen.quick_side_bar_tips_text_size;
}
