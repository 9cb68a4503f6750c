/*
 * Tests of the send screen that works with orders, opened logged in with vehicle B2. Scanned codes
 * are saved and looked up, and each row shows its state. Submitting sends only the uploadable
 * orders as waybills, with the typed weight replacing theirs when the override box is ticked.
 * Next-site checks show as field errors and stop the save.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import stubs.server.Json;

public class SendWithTSOActivityTest extends ScanTestBase {

    private SendWithTSOActivity openSendWithTso() {
        logIn("demo", "Demo@2024");
        SendWithTSOActivity send = open(SendWithTSOActivity.class, new Intent(app, SendWithTSOActivity.class));
        typeAndDone(send, R.id.activity_send_with_tso_edtVehicle, "B2");
        return send;
    }

    /**
     * Finds a view showing this text in the window; the assertions treat null as absent.
     */
    private static View row(SendWithTSOActivity send, String text) {
        return findText(send.getWindow().getDecorView(), text);
    }

    /** Scanned orders are looked up; the ones not yet waybills are submitted, with the weight typed over theirs. */
    @Test
    public void scannedOrdersAreLookedUpAndSubmittedAsWaybills() {
        SendWithTSOActivity send = openSendWithTso();
        // With the override box ticked, the typed weight 3.2 replaces the order's own weight; it
        // shows on the row as 3.20kg and is stored as actualWeight.
        click(send, R.id.activity_send_with_tso_cbx_over_write_options);
        type(send, R.id.activity_send_with_tso_option_weight, "3.2");

        // Three codes give three row states: an order still to upload, one already uploaded, and
        // one the server does not know.
        typeAndDone(send, R.id.activity_send_with_tso_scan_code, "32000000001");
        typeAndDone(send, R.id.activity_send_with_tso_scan_code, "31000000001002");
        typeAndDone(send, R.id.activity_send_with_tso_scan_code, "39999999999");

        assertEquals(Arrays.asList("32000000001", "31000000001002", "39999999999"), savedCodes());
        assertNotNull(row(send, "可上传"));
        assertNotNull(row(send, "已上传"));
        assertNotNull(row(send, "单号不存在"));
        assertNotNull(row(send, "3.20kg"));

        // The upload box is ticked before submit, and the result is toasted as one success and no
        // failure.
        click(send, R.id.activity_send_with_tso_cbx_upload_tso);
        click(send, R.id.activity_send_with_tso_btn_submit);
        settle();

        assertEquals("运单成功 1 票，失败 0 票", latestToast());
        // Only the one uploadable order is submitted, and afterwards no row shows the uploadable
        // state.
        assertEquals(1, server.lastCall("orderItemScanSubmit/submitOrderItemScanSubmit").dataList().size());
        ObjectNode waybill = server.store.find("transOrders", "code", "32000000001");
        assertEquals(3.2, waybill.get("actualWeight").asDouble(), 0.001);
        assertNull(row(send, "可上传"));
    }

    @Test
    public void nextSiteMustBeSettledWithTheSite() {
        SendWithTSOActivity send = openSendWithTso();
        // Next-site problems are set as errors on the next-site field rather than shown as toasts,
        // and no code is saved.
        type(send, R.id.activity_send_with_tso_next_site, "BJ001");
        typeAndDone(send, R.id.activity_send_with_tso_scan_code, "32000000001");
        assertEquals("站点与本站无结算关系", ((android.widget.TextView) send.findViewById(R.id.activity_send_with_tso_next_site)).getError().toString());
        type(send, R.id.activity_send_with_tso_next_site, "");
        typeAndDone(send, R.id.activity_send_with_tso_scan_code, "32000000001");
        assertEquals("请输入下一站", ((android.widget.TextView) send.findViewById(R.id.activity_send_with_tso_next_site)).getError().toString());
        assertEquals(0, savedCodes().size());
    }

    /** An order whose receipt failed is warned of when entered, and still saved. */
    @Test
    public void receiveFailureIsReminded() {
        ObjectNode fail = Json.object();
        fail.put("code", "31000000001");
        fail.put("sendSiteCode", "SH001");
        fail.put("updatedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.store.insert("receiveFails", fail);
        SendWithTSOActivity send = openSendWithTso();

        // The receive-failure dialog warns of the order, yet the code is already saved while the
        // dialog is up.
        typeAndDone(send, R.id.activity_send_with_tso_scan_code, "31000000001002");
        assertEquals("该票已做【揽收失败】，请勿发往下一站", dialogMessage());
        assertEquals(Arrays.asList("31000000001002"), savedCodes());
    }
}
