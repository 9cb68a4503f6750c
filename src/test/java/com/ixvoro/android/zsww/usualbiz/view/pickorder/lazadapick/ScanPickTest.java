/*
 * Tests the box-check screen for order 31000000104, reached through its row's modify-weight
 * button. openScanPick waits until the order's business number loads, and scan hands a decoded
 * code straight to the screen's decoder manager without a camera. The first test scans every box,
 * fills weight, remark and three photos, confirms the box count, and then finds that the upload
 * button leads to the upload screen. The second test shows upload blocked before the check, pick
 * disabled on a partial scan, and the weight, remark and photo checks.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder.lazadapick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderTestBase;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderUploadConfirmActivity;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

public class ScanPickTest extends PickOrderTestBase {

    private Intent started;

    /** The box check of the Lazada order 31000000104, from its row's "核单提货" button. */
    private ScanPickActivity openScanPick() {
        openList();
        // For this order the row's modify-weight button starts the box-check screen.
        started = tapInRow(pickingTab(), "31000000104", R.id.listview_pickorder_summary_btn_modify_weight);
        ScanPickActivity scan = start(ScanPickActivity.class, started);
        waitUntil(() -> "LZ-B-2024-001".equals(scan.tvBizNumber.getText().toString()));
        return scan;
    }

    /** A box label decoded from a camera frame, handed to the screen's decoder manager as its pipeline does. */
    private static void scan(ScanPickActivity scan, String code) {
        // manager is a private field of the screen, so it is read through reflection.
        ZManager manager = ReflectionHelpers.getField(scan, "manager");
        // The decode result holds the code, and DecodeResult.EMPTY goes in as the second argument.
        manager.onDecoderResult(new DecodeResult(null, null, true, code, null, 1f, 0), DecodeResult.EMPTY);
        idle();
    }

    @Test
    public void scanningEveryBoxChecksTheOrderWhichCanThenBeUploaded() throws IOException {
        ScanPickActivity scan = openScanPick();
        // The order expects 3 boxes, so pick stays disabled until 3 are counted.
        assertEquals("3", scan.tvBillAmount.getText().toString());
        assertFalse(scan.btnPick.isEnabled());
        scan(scan, "LZ0001");
        // Scanning the same code twice in a row asks whether to count it again; the neutral button
        // accepts, so LZ0001 counts twice.
        scan(scan, "LZ0001");
        assertEquals("您扫描的单号与上一次相同，确认要增加计数吗？", dialogMessage());
        pressDialogButton(android.R.id.button3);
        // A code that is not in the order is refused with a toast and not counted.
        scan(scan, "LZ9999");
        assertEquals("LZ9999不属于此订单", latestToast());
        scan(scan, "LZ0002");
        // Two LZ0001 plus one LZ0002 make 3, equal to the expected count, so pick becomes enabled.
        assertEquals("3", scan.tvActualAmount.getText().toString());
        assertTrue(scan.btnPick.isEnabled());

        scan.etActualWeight.setText("12.8");
        scan.etRegisterRemark.setText("三箱齐全");
        choosePhotos(scan, scan.pictureSelector, 3);
        waitUntil(() -> scan.pictureSelector.getPicturesForGalleryView().size() == 3);
        scan.btnPick.performClick();
        // Pick first asks to confirm the box count; the neutral button confirms and the change is
        // sent.
        assertEquals("请确认提货箱数:3", dialogMessage());
        pressDialogButton(android.R.id.button3);
        waitUntil(scan::isFinishing);

        assertEquals("PASS_CHECK", order(7004).get("pickupCheckStatus").asText());
        assertEquals(12.8, order(7004).get("actualWeight").asDouble(), 0);
        // Each detail line stores its own scanned count: 2 for the first and 1 for the second.
        assertEquals(2, order(7004).at("/lazadaDetails/0/amount").asInt());
        assertEquals(1, order(7004).at("/lazadaDetails/1/amount").asInt());
        assertEquals(3, server.lastCall("pickUpOrder/changeWeight").data().get("attachmentFileVoList").size());
        returnResult(list, started, scan);
        waitUntil(() -> shown(pickingTab(), "31000000104") != null
                && "PASS_CHECK".equals(shown(pickingTab(), "31000000104").pickupCheckStatus));
        // Once the order shows PASS_CHECK, the upload button starts the upload screen instead of
        // the toast from the second test.
        Intent upload = tapInRow(pickingTab(), "31000000104", R.id.listview_pickorder_summary_btn_upload);
        assertEquals(PickOrderUploadConfirmActivity.class.getName(), upload.getComponent().getClassName());
    }

    @Test
    public void anUncheckedOrderCannotBeUploadedNorSubmittedWithoutWeightAndRemark() {
        openList();
        // Before the check, the upload button only shows a toast and starts nothing.
        row(pickingTab(), "31000000104").findViewById(R.id.listview_pickorder_summary_btn_upload).performClick();
        assertEquals("订单有核单提货服务，请完成核单操作后再上传订单", latestToast());
        assertNull(nextStarted(list));

        started = tapInRow(pickingTab(), "31000000104", R.id.listview_pickorder_summary_btn_modify_weight);
        ScanPickActivity scan = start(ScanPickActivity.class, started);
        // scanedCodes becoming non-null marks the loaded box list, after which scans are counted.
        waitUntil(() -> scan.scanedCodes != null);
        scan(scan, "LZ0001");
        scan(scan, "LZ0002");
        assertFalse("2 of 3 boxes", scan.btnPick.isEnabled());
        // LZ0001 after LZ0002 is not a repeat of the last code, so no dialog appears and the count
        // reaches 3.
        scan(scan, "LZ0001");
        // A weight of 0 counts as missing.
        scan.etActualWeight.setText("0");
        scan.btnPick.performClick();
        assertEquals("请填写实际重量", latestToast());
        scan.etActualWeight.setText("12");
        scan.btnPick.performClick();
        assertEquals("请填写登记备注", latestToast());
        scan.etRegisterRemark.setText("少拍了照片");
        scan.btnPick.performClick();
        // With no photos, the photo check fails last and no changeWeight call is made.
        assertEquals("必须选择至少3个图片", latestToast());
        assertNull(server.lastCall("pickUpOrder/changeWeight"));
    }
}
