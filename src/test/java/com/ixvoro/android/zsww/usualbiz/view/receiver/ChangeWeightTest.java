/*
 * Checks the batch weight change screen. Valid scans are queued and uploaded with the weight and
 * volume typed above them, and the server's stored order reflects the change. Invalid input is
 * stopped by the screen with a toast before any upload, or is reported by the server in the row's
 * status.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Batch weight change (PLGZ01): each scanned sub-order goes to the server with the typed weight and volume. */
public class ChangeWeightTest extends AppTest {

    /**
     * Every test signs in as the demo user and starts the screen directly rather than through a
     * menu.
     */
    private ChangeWeightActivity open() {
        logIn("demo", "Demo@2024");
        return Robolectric.buildActivity(ChangeWeightActivity.class, new Intent(app, ChangeWeightActivity.class)).setup().get();
    }

    private void scan(ChangeWeightActivity a, String code) {
        type(a, R.id.activity_change_weight_scan_code, code);
        // After DONE submits the scan, the 250 ms idle that follows outlasts one 200 ms poll, so
        // at least one queue pass has run when the helper returns.
        a.etScanCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the upload queue polls every 200 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void scannedSubOrdersAreUploadedWithTheTypedWeight() {
        ChangeWeightActivity a = open();
        type(a, R.id.activity_change_weight_option_weight, "12");
        type(a, R.id.activity_change_weight_option_cubic, "0.1");
        scan(a, "90000000001002");
        // The newest scan sits at index 0 of scannedList, and its row reads 已更新 once the server
        // has accepted it.
        waitUntil(() -> "已更新".equals(a.scannedList.get(0).status));
        assertEquals(12.0, server.lastCall("changeWeight/merge").data().get("weight").asDouble(), 0.001);

        // the order keeps 10 kg for each sub-order not reported: 12 + 2 x 10
        ObjectNode order = server.store.find("orderItems", "code", "90000000001");
        assertEquals(32.0, order.get("actualWeight").asDouble(), 0.001);

        // a sub-order far heavier comes back with the server's note
        type(a, R.id.activity_change_weight_option_weight, "200");
        type(a, R.id.activity_change_weight_option_cubic, "2");
        scan(a, "90000000001003");
        // The second, far heavier sub-order is now at index 0 with the server's billing-weight
        // note as its status, and both rows remain.
        waitUntil(() -> a.scannedList.get(0).status.startsWith("计费重量由"));
        assertEquals(2, a.scannedList.size());
    }

    @Test
    public void badScansAreRejectedOnTheScreenOrByTheServer() {
        ChangeWeightActivity a = open();
        // The first scan has no weight typed, so it is refused on the screen before anything else
        // is checked.
        scan(a, "90000000001002");
        assertEquals("请填写重量", latestToast());
        type(a, R.id.activity_change_weight_option_weight, "12");
        type(a, R.id.activity_change_weight_option_cubic, "0.1");
        // A 13-digit code fails the sub-order format check, and a sub-order of a non-e-commerce
        // order is refused by its own message.
        scan(a, "9000000000100");
        assertEquals("子单不合规", latestToast());
        scan(a, "30011000001001");
        assertEquals("子单[30011000001001]非电商订单，不可批量改重", latestToast());
        type(a, R.id.activity_change_weight_option_weight, "1000.5");
        scan(a, "90000000001002");
        // 1000.5 is just above the upper bound of 1000, so it is refused, and up to here no merge
        // call has been made.
        assertEquals("重量必须在(0,1000]以内", latestToast());
        assertNull(server.lastCall("changeWeight/merge"));

        type(a, R.id.activity_change_weight_option_weight, "12");
        scan(a, "90000000009001");
        // An unknown sub-order does reach the server and stays in the list with the server's
        // message, so scanning it again is refused as a duplicate.
        waitUntil(() -> "子单90000000009001不存在".equals(a.scannedList.get(0).status));
        scan(a, "90000000009001");
        assertEquals("已存在相同的单号", latestToast());
    }
}
