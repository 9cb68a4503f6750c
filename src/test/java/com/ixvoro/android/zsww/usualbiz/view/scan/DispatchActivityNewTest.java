/*
 * Tests of the newer dispatch screen, opened logged in. storeArrival seeds the test server with
 * arrival scans so that the screen's arrival check finds them. Each test asserts the local row
 * (type 106 and the courier's name), the count, and the prompts, dialogs and toasts the screen
 * gives.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;

import java.util.Arrays;

import stubs.server.Json;

public class DispatchActivityNewTest extends ScanTestBase {

    private DispatchActivityNew openDispatch() {
        logIn("demo", "Demo@2024");
        return open(DispatchActivityNew.class, new Intent(app, DispatchActivityNew.class));
    }

    /**
     * The row matches what an arrival upload leaves on the server: arrival type 105 at scanSiteId
     * 11, as ArriveActivityNewTest asserts.
     */
    private void storeArrival(String code) {
        ObjectNode scan = Json.object();
        scan.put("code", code);
        scan.put("scanTypeId", 105);
        scan.put("scanSiteId", 11);
        server.store.insert("scans", scan);
    }

    @Test
    public void dispatchScanIsSavedForTheCourierAndUploaded() {
        // All three sub-orders of waybill 31000000001 are stored as arrived; the next test stores
        // none and hears the not-all-arrived prompt for the same code.
        storeArrival("31000000001001");
        storeArrival("31000000001002");
        storeArrival("31000000001003");
        DispatchActivityNew dispatch = openDispatch();

        typeAndDone(dispatch, R.id.activity_dispatch_new_edtBillCode, "31000000001001");

        ScanEntity saved = ScanDBService.getAll().get(0);
        assertEquals("31000000001001", saved.code);
        assertEquals(Long.valueOf(106), saved.scanTypeId);
        assertEquals("演示员工", saved.person);
        assertEquals("1", ((TextView) dispatch.findViewById(R.id.activity_dispatch_new_tvScannedCount)).getText().toString());
        // The screen's check request carries queryAllArrived set to true.
        assertTrue(server.lastCall("transOrder/getScanCheckInfo").data().get("queryAllArrived").asBoolean());
        runStartedUploads();
        assertEquals(106, server.store.find("scans", "scanTypeId", 106).get("scanTypeId").asLong());
    }

    /** Goods not all arrived are spoken; unpaid freight and home service hold the save in dialogs until paid. */
    @Test
    public void theStandInsCheckAnswersPromptTheCourier() {
        DispatchActivityNew dispatch = openDispatch();
        typeAndDone(dispatch, R.id.activity_dispatch_new_edtBillCode, "31000000001001");
        assertEquals("货未到齐", lastSpoken());

        // This code raises two dialogs in turn, unpaid freight and then home service, and is saved
        // only after both are answered.
        typeAndDone(dispatch, R.id.activity_dispatch_new_edtBillCode, "31000000005001");
        assertEquals("该运单未支付运费，请暂停派送，联系寄件站", dialogMessage());
        pressDialogButton(android.R.id.button3);
        assertEquals("本运单有入户家装服务，服务件数1件，请先联系收件客户预约时间派送", dialogMessage());
        pressDialogButton(android.R.id.button3);
        assertEquals(Arrays.asList("31000000001001", "31000000005001"), savedCodes());

        // A payment stored under the waybill code (the sub-order without its last three digits)
        // removes the freight dialog, and the code is entered again on a newly opened screen.
        ObjectNode paid = Json.object();
        paid.put("code", "31000000005");
        server.store.insert("freightPayments", paid);
        dispatch = open(DispatchActivityNew.class, new Intent(app, DispatchActivityNew.class));
        typeAndDone(dispatch, R.id.activity_dispatch_new_edtBillCode, "31000000005001");
        assertEquals("本运单有入户家装服务，服务件数1件，请先联系收件客户预约时间派送", dialogMessage());
        pressDialogButton(android.R.id.button3);
        // With the freight paid, the home-service dialog is the only one left.
        assertNull(dialogMessage());
    }

    @Test
    public void emptyAndRepeatedCodesAreRefused() {
        DispatchActivityNew dispatch = openDispatch();
        typeAndDone(dispatch, R.id.activity_dispatch_new_edtBillCode, "");
        assertEquals("单号不能为空", latestToast());
        // A 24-character code is over the length limit and is refused.
        typeAndDone(dispatch, R.id.activity_dispatch_new_edtBillCode, "310000000010011234567890");
        assertEquals("单号长度超过限制", latestToast());
        typeAndDone(dispatch, R.id.activity_dispatch_new_edtBillCode, "31000000001001");
        // Repeating a saved code is refused, so only one code stays saved.
        typeAndDone(dispatch, R.id.activity_dispatch_new_edtBillCode, "31000000001001");
        assertEquals("单号已存在", latestToast());
        assertEquals(1, savedCodes().size());
    }
}
