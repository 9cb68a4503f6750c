/*
 * Builds a list of sites in MultiSiteSelectorActivity by typing into its auto-complete field and
 * taking suggestions, each taken site adding a chip to a FlexboxLayout. It checks that a duplicate
 * is refused with a toast, that an unknown name is not added, and that a chip can be removed. Done
 * returns "selected_sites" with the remaining sites in the order they were chosen.
 */
package com.ixvoro.android.zsww.base.view.multisiteselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MultiSiteSelectorTest extends AppTest {

    /** Types a site and takes the first suggestion of the drop-down. */
    private static void choose(MultiSiteSelectorActivity selector, String typed) {
        AutoCompleteTextView input = selector.findViewById(R.id.activity_multi_site_select_atv_site);
        input.requestFocus();
        input.setText(typed);
        // Filtering runs asynchronously; a one-element array serves as a flag the lambda can set,
        // since a captured local must be effectively final.
        boolean[] filtered = {false};
        ((Filterable) input.getAdapter()).getFilter().filter(typed, count -> filtered[0] = true);
        waitUntil(() -> filtered[0]);
        // The drop-down is shown only after filtering finishes, then idle() lets its rows appear
        // before the first row is selected and completed.
        input.showDropDown();
        idle();
        input.setListSelection(0);
        // performCompletion takes the selected row as an item click, which is the path that adds
        // the chip.
        input.performCompletion();
        idle();
    }

    @Test
    public void sitesAreCollectedOnceEachAndHandedBackInOrder() {
        logIn("demo", "Demo@2024");
        MultiSiteSelectorActivity selector = Robolectric.buildActivity(MultiSiteSelectorActivity.class).setup().get();
        FlexboxLayout chips = selector.findViewById(R.id.activity_multi_site_select_site_container);

        choose(selector, "SZ001");
        choose(selector, "BJ");
        assertEquals(2, chips.getChildCount());
        assertEquals("深圳南山网点", ((TextView) chips.getChildAt(0).findViewById(R.id.item_multi_site_selecte_site_name)).getText().toString());
        choose(selector, "SZ001");
        assertEquals("该站点已经存在", latestToast());
        assertEquals(2, chips.getChildCount());

        // a name no site has is marked, not added
        AutoCompleteTextView input = selector.findViewById(R.id.activity_multi_site_select_atv_site);
        input.setText("无此网点");
        idle();
        // A GO action on text that matches no site must leave the chip count unchanged.
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(2, chips.getChildCount());

        choose(selector, "SH001");
        // Removes the first chip, the site typed as SZ001, leaving the BJ and SH sites.
        chips.getChildAt(0).findViewById(R.id.item_multi_site_selecte_site_remove).performClick();
        click(selector, R.id.activity_multi_site_select_btn_done);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        String sites = shadowOf(selector).getResultIntent().getStringExtra("selected_sites");
        // Requires BJ001 to appear after at least one character and before SH001, and SZ001 to be
        // absent.
        assertTrue(sites, sites.indexOf("BJ001") > 0 && sites.indexOf("BJ001") < sites.indexOf("SH001") && !sites.contains("SZ001"));
    }
}
