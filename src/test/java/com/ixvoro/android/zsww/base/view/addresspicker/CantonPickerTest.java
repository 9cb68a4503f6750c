/*
 * Opens CantonPickerActivity through the router with a previously picked path in the form
 * "province|city|district". It checks that the three wheels start on that path and that Save hands
 * the same string back as a RESULT_OK extra. shown() reads the item at a wheel's current value
 * index from that wheel's data.
 */
package com.ixvoro.android.zsww.base.view.addresspicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CantonPickerTest extends AppTest {

    private static String shown(CantonPickerActivity picker, int wheel) {
        WheelPicker picked = picker.findViewById(wheel);
        // String.valueOf lets any item type be compared as text.
        return String.valueOf(picked.getData().get(picked.getValue()));
    }

    @Test
    public void theLastPickedPathIsShownAndHandedBack() {
        logIn("demo", "Demo@2024");
        Bundle last = new Bundle();
        last.putString(CantonPickerActivity.PICKED_CANTON, "广东省|深圳市|南山区");
        // The last pick is passed as a Bundle extra under PICKED_CANTON, the same key the result
        // is returned under.
        Router.buildPostcardFromPath("/base/CantonPickerActivity").setExtras(last).navigate();
        CantonPickerActivity picker = Robolectric.buildActivity(CantonPickerActivity.class, waitForStarted()).setup().get();

        // the regions synced at login, under China
        WheelPicker provinces = picker.findViewById(R.id.activity_canton_picker_wheelProvince);
        assertEquals("[北京市, 上海市, 广东省]", provinces.getData().toString());
        assertEquals("广东省", shown(picker, R.id.activity_canton_picker_wheelProvince));
        assertEquals("深圳市", shown(picker, R.id.activity_canton_picker_wheelCity));
        assertEquals("南山区", shown(picker, R.id.activity_canton_picker_wheelCountry));

        click(picker, R.id.activity_canton_picker_btnSave);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result string is rebuilt from the three wheels, so it matches the input only if each
        // wheel kept its preset.
        assertEquals("广东省|深圳市|南山区", shadowOf(picker).getResultIntent().getStringExtra(CantonPickerActivity.PICKED_CANTON));
    }
}
