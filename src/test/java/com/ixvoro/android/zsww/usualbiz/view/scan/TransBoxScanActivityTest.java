/*
 * Tests of the turnover box screen, opened with a box passed as JSON in an intent extra.
 * Camera-decoded sub-orders join the current box, and other codes can add a new box. Binding sends
 * the sub-order and box pairs to the server, which stores one row per sub-order.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Json;

public class TransBoxScanActivityTest extends ScanTestBase {

    /** The screen as the H5 event turnOverBoxBind opens it, with the box the page chose. */
    private TransBoxScanActivity openWithBox() {
        logIn("demo", "Demo@2024");
        // The box JSON gives id 501, which the stored bindings later reference, plus the name and
        // code the header shows.
        String box = "{\"id\":501,\"deviceCode\":\"ZZX0001\",\"boxTypeName\":\"大号周转箱\",\"sourceChannel\":\"LEASE\"}";
        return open(TransBoxScanActivity.class, new Intent(app, TransBoxScanActivity.class)
                .putExtra(TransBoxScanActivity.INTENT_KEY_TRANS_BOX, box));
    }

    @Test
    public void subOrdersAreBoundToTheBoxesScannedAndTheBindingIsStored() {
        TransBoxScanActivity scan = openWithBox();
        assertEquals("大号周转箱 ZZX0001", text(scan, R.id.activity_trans_box_scan_current_box));

        cameraDecodes(scan, "31000000001002");
        assertEquals("31000000001", text(scan, R.id.activity_trans_box_scan_tvWaybillNo));
        // A sub-order of another waybill is refused, because one box holds one waybill.
        cameraDecodes(scan, "31000000002001");
        assertEquals("一个周转箱只能绑定一笔运单", latestToast());

        // another box, found by the code scanned from its label
        cameraDecodes(scan, "ZZX0002");
        assertEquals("当前扫到的既不是子单也不是主单，您想用这个编码添加一个新的周转箱吗？", dialogMessage());
        pressDialogButton(android.R.id.button3);
        Dialog boxes = ShadowDialog.getLatestDialog();
        ((ListView) boxes.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview)).performItemClick(null, 0, 0);
        settle();
        assertEquals("中号周转箱 ZZX0002", text(scan, R.id.activity_trans_box_scan_current_box));
        // Scanned after the switch, this sub-order goes to the new box.
        cameraDecodes(scan, "31000000001003");

        click(scan, R.id.activity_trans_box_scan_btnBind);
        assertEquals("运单绑定后不可修改，请确认是否绑定？", dialogMessage());
        pressDialogButton(android.R.id.button3);
        assertEquals("操作成功", latestToast());
        assertEquals("绑定成功，是否需要打印？", dialogMessage());
        // button2 declines printing, and the screen then returns RESULT_OK.
        pressDialogButton(android.R.id.button2);

        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(501, server.store.find("boxBindings", "subOrderCode", "31000000001002").get("turnoverBoxId").asLong());
        assertEquals(502, server.store.find("boxBindings", "subOrderCode", "31000000001003").get("turnoverBoxId").asLong());
        assertEquals(2, server.store.table("boxBindings").size());
    }

    @Test
    public void aSubOrderBoundBeforeIsRefusedAndTheScreenStays() {
        // A binding already stored for sub-order 31000000001001 to box 502 makes the bind refuse
        // that code.
        ObjectNode bound = Json.object();
        bound.put("transOrderCode", "31000000001");
        bound.put("subOrderCode", "31000000001001");
        bound.put("turnoverBoxId", 502);
        server.store.insert("boxBindings", bound);
        TransBoxScanActivity scan = openWithBox();

        cameraDecodes(scan, "31000000001001");
        click(scan, R.id.activity_trans_box_scan_btnBind);
        pressDialogButton(android.R.id.button3);

        assertEquals("子单31000000001001已绑定周转箱", latestToast());
        // The screen stays open, and no binding to box 501 is stored.
        assertFalse(scan.isFinishing());
        assertTrue(server.store.where("boxBindings", "turnoverBoxId", 501).isEmpty());
    }
}
