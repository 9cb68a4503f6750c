/*
 * Tests the cost estimate screen against the stub server. Each test logs in, starts the activity
 * with one JSON extra, waits for the total row to render and then looks for amounts in the list.
 * An order passed under the order key is priced with its chosen services and logged as a MEASURE
 * user-track event, and the server's fee endpoint is never called for it. An order with no
 * destination only produces a toast. A waybill passed under the turnover box key gets one line per
 * box.
 */
package com.ixvoro.android.zsww.usualbiz.view.costcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.Call;

/** Cost estimates for an order handed over by the H5 event calcCost and for a waybill in turnover boxes. */
public class CostCalcResultTest extends AppTest {

    /**
     * Logs in before building the screen. The key decides which kind of data the JSON is read as.
     */
    private CostCalcResultActivity open(String key, String json) {
        logIn("demo", "Demo@2024");
        Intent intent = new Intent(app, CostCalcResultActivity.class).putExtra(key, json);
        return Robolectric.buildActivity(CostCalcResultActivity.class, intent).setup().get();
    }

    private static View shown(CostCalcResultActivity screen, String text) {
        // The list is measured and laid out by hand into a 480 by 2000 area so its rows exist as
        // child views. A RecyclerView creates its children only during layout, so without this
        // step there would be nothing to search.
        screen.rvList.measure(0, 0);
        screen.rvList.layout(0, 0, 480, 2000);
        return findText(screen.rvList, text);
    }

    @Test
    public void privateNetworkOrderIsPricedWithItsServicesAndTheEstimateIsLogged() {
        // as the H5 event calcCost hands the order over
        CostCalcResultActivity screen = open(CostCalcResultActivity.INTENT_KEY_ORDERITEM_DATA,
                "{\"acceptCanton\":\"广东省|深圳市|南山区\",\"acceptAddress\":\"广东省深圳市南山区科技园1号\",\"actualWeight\":10,"
                        + "\"cubic\":0.01,\"dispSiteId\":12,\"networkProductId\":801,\"networkServiceId\":811,"
                        + "\"addedNetworkServiceIdList\":[813],\"insuranceTypeId\":942,\"insureAmount\":1000}");
        waitUntil(() -> shown(screen, "费用总额") != null);
        // freight 12 + 9 x 2.5, insurance 1000 x 0.3%, upstairs 20
        assertNotNull(shown(screen, "34.50"));
        assertNotNull(shown(screen, "3.00"));
        assertNotNull(shown(screen, "上楼服务"));
        // The total is 34.50 + 3.00 + 20 = 57.50.
        assertNotNull(shown(screen, "57.50"));
        waitUntil(() -> server.lastCall("behavior/collectUserTrack") != null);
        Call track = server.lastCall("behavior/collectUserTrack");
        assertEquals("MEASURE", track.data().get("domain").asText());
        assertEquals("广东省|深圳市|南山区", track.data().get("udf3").asText());
        // The estimate is built without this fee endpoint. A null last call proves the endpoint
        // was never hit.
        assertNull(server.lastCall("transOrderMeasureCalcFee/measureCalcFeeForV5App"));
    }

    @Test
    public void orderWithoutDestinationIsRefused() {
        CostCalcResultActivity screen = open(CostCalcResultActivity.INTENT_KEY_ORDERITEM_DATA, "{\"actualWeight\":10}");
        waitUntil(() -> "请先填写收件地址或派件网点".equals(latestToast()));
        // No total label means no estimate was built.
        assertNull(shown(screen, "费用总额"));
    }

    @Test
    public void turnoverBoxesArePricedPerBox() {
        CostCalcResultActivity screen = open(CostCalcResultActivity.INTENT_KEY_TURN_OVER_BOX_DATA,
                "{\"transOrderCode\":\"31000000003\",\"detailList\":[{\"turnoverBoxId\":501,\"deviceCode\":\"ZZX0001\","
                        + "\"subOrderCodes\":[\"31000000003001\",\"31000000003002\"]},{\"turnoverBoxId\":502,\"deviceCode\":\"ZZX0002\","
                        + "\"subOrderCodes\":[\"31000000003003\"]}]}");
        waitUntil(() -> shown(screen, "费用总额") != null);
        // 120 kg (0.6 m³) to Shenzhen: 12 + 119 x 2.5, boxes 8 and 5
        assertNotNull(shown(screen, "309.50"));
        // The box line shows the device code and its number of sub-orders, which is two for
        // ZZX0001.
        assertNotNull(shown(screen, "周转箱ZZX0001(2件)"));
        // The total is 309.50 + 8 + 5 = 322.50.
        assertNotNull(shown(screen, "322.50"));
    }
}
