/*
 * Checks the phone choices that pick-up order 7002's detail screen offers for calling a site, and
 * the ACTION_DIAL intent that the chosen row starts. openPickOrder logs in and launches the screen
 * with the order id as JSON. choices() takes the latest dialog, checks its title text and returns
 * its list. choose() clicks one row and returns the number that was dialled.
 */
package com.ixvoro.android.zsww.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.DeliveryTestBase;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A site's phones (SitePhoneBizApi), as the pick-up order's "call the site" buttons offer them. */
public class SitePhoneDialTest extends DeliveryTestBase {

    private PickOrderDetailActivity openPickOrder() {
        logIn("demo", "Demo@2024");
        Intent intent = new Intent(app, PickOrderDetailActivity.class).putExtra(PickOrderDetailActivity.INTENT_KEY_DATA, "{\"id\":7002}");
        PickOrderDetailActivity detail = Robolectric.buildActivity(PickOrderDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    private static ListView choices() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "拨打电话"));
        // The list's id comes from the base module's R, unlike the usualbiz ids used for the
        // detail screen.
        return dialog.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview);
    }

    private static String choose(PickOrderDetailActivity detail, ListView choices, int position) {
        // Robolectric does not lay out the list by itself; populateItems creates the row views, so
        // getChildAt(position) is not null.
        shadowOf(choices).populateItems();
        choices.performItemClick(choices.getChildAt(position), position, position);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries a tel: URI, so the scheme-specific part is the bare number
        // string as the app built it.
        return dial.getData().getSchemeSpecificPart();
    }

    @Test
    public void sitePhonesListServiceManagerAndIpNumbersAndDialTheChosenOne() {
        PickOrderDetailActivity detail = openPickOrder();
        detail.findViewById(R.id.activity_pick_order_detail_call_pick_up_site).performClick();
        settle();

        // Tapping the pick-up site button asks the server for the phones of site 11.
        assertEquals(11, server.lastCall("pickUpOrder/getSitePhone").data().asLong());
        ListView choices = choices();
        // 客服, two managers, two IP extensions of the host number.
        assertEquals(5, choices.getAdapter().getCount());
        // Row 3 is the first of the two IP-extension entries listed in the comment above.
        assertEquals("02160001000801", choose(detail, choices, 3));
        // The second tap opens a new dialog, so choices() is called again to get the latest one.
        detail.findViewById(R.id.activity_pick_order_detail_call_pick_up_site).performClick();
        settle();
        // The hyphen of the service number becomes dialling pauses.
        assertEquals("021,,,60000001", choose(detail, choices(), 0));
    }

    @Test
    public void unknownSiteShowsTheServersMessage() {
        // The order's send site is changed to 99 before the screen opens; the server does not know
        // that site, and its message is shown as a toast.
        server.store.find("pickUpOrders", "id", 7002).put("sendSiteId", 99);
        PickOrderDetailActivity detail = openPickOrder();
        detail.findViewById(R.id.activity_pick_order_detail_call_send_site).performClick();
        settle();

        assertEquals("网点不存在", latestToast());
    }
}
