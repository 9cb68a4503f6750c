/*
 * Checks that setChecked(true) on a CheckableLinearLayout puts state_checked into its drawable
 * state.
 */
package com.ixvoro.android.discovery.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckableLinearLayoutTest extends AppTest {

    /** A checked layout is in the checked state, so its checked-state selectors apply. */
    @Test
    public void checkedLayoutHasTheCheckedDrawableState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckableLinearLayout layout = new CheckableLinearLayout(activity);
        activity.setContentView(layout);

        layout.setChecked(true);

        // getDrawableState returns a plain int array, so the loop scans it for state_checked.
        boolean checked = false;
        for (int state : layout.getDrawableState()) {
            checked |= state == android.R.attr.state_checked;
        }
        assertTrue(checked);
    }
}
