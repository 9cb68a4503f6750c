package library.quicksidebar.resource.ids;

import com.ixvoro.android.discovery.R;

/** Arrays of the letter side bar. */
public final class QuickSideBarArrays {
    private QuickSideBarArrays() {
    }

    public static final int LETTERS = R.array.quick_side_bar_letters;
}
