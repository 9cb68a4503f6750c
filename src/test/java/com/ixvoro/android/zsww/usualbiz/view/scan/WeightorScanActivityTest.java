/*
 * Covers the weighing scan screen with a paired scale. A camera-decoded sub-order number is
 * accepted only while a live reading is shown, and the done button uploads the weight under the
 * parent code. A second test leaves the saved scale address unpaired and checks that decoding
 * stays paused behind the disconnect dialog until it is dismissed. BluetoothStandIn.Link is
 * installed as a Robolectric shadow for both tests.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.testing.BluetoothStandIn;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zview.manager.ZManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

@Config(shadows = BluetoothStandIn.Link.class)
public class WeightorScanActivityTest extends ScanTestBase {

    /**
     * The C61 scale sends its reading reversed between '=' signs, in 20-byte frames, all the time:
     * the app takes 5 s of silence for a lost link.
     */
    private static void scaleReads(BluetoothStandIn scale, String weight) {
        // Example: "12.35" reversed is "53.21"; the joined text is 22 characters and the cut keeps
        // "=53.21=\n=53.21=\n=53.", 20 bytes. The joined text is 3 × length + 7 long, so a weight
        // shorter than five characters, such as "1.00", makes substring throw.
        String reversed = new StringBuilder(weight).reverse().toString();
        String frame = ("=" + reversed + "=\n=" + reversed + "=\n=" + reversed).substring(0, 20);
        scale.stream(frame.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void subOrderIsWeighedWithTheScalesReadingAndUploaded() {
        logIn("demo", "Demo@2024");
        BluetoothStandIn scale = BluetoothStandIn.pair("C61", "00:11:22:33:44:66");
        // The screen is given its scale through these two preference keys, written with commit so
        // they are stored before the screen starts.
        DeviceUtils.getPreferences(app).edit().putString("BluetoothWeightor", scale.address)
                .putString("BluetoothWeightorName", scale.name).commit();
        Router.buildPostcardFromPath("/scanbiz/WeightorScanActivity").navigate();
        Intent menu = nextStarted(null);
        WeightorScanActivity weigh = Robolectric.buildActivity(WeightorScanActivity.class, menu).setup().get();
        TextView status = weigh.findViewById(R.id.activity_weightor_scan_weight_status);
        waitUntil(() -> "已连接".contentEquals(status.getText()));

        // Scanning before any reading arrives is refused with the toast requiring a weight above
        // zero.
        cameraDecodes(weigh, "31000000001001");
        assertEquals("重量必须大于0", latestToast());
        scaleReads(scale, "12.35");
        try {
            TextView reading = weigh.findViewById(R.id.tv_weightor);
            waitUntil(() -> "12.35".contentEquals(reading.getText()));
            cameraDecodes(weigh, "31000000001");
            assertEquals("称重扫描只支持子单号", latestToast());
            // The sub-order number is accepted only now, with a reading shown, and becomes the
            // single list row.
            cameraDecodes(weigh, "31000000001001");
            assertEquals(1, ((ListView) weigh.findViewById(R.id.activity_weightor_scan_lvBarcode)).getAdapter().getCount());

            weigh.findViewById(R.id.activity_weightor_scan_btnDone).performClick();
        } finally {
            // Runs whether or not an assertion above failed, so the scale's stream is stopped in
            // every case.
            scale.stopStreaming();
        }
        assertTrue(weigh.isFinishing());
        runStartedUploads();
        ObjectNode stored = server.store.find("weights", "subCode", "31000000001001");
        // The parent code is the sub code minus its last three characters: 31000000001001 is
        // stored as 31000000001.
        assertEquals("31000000001", stored.get("code").asText());
        assertEquals(12.35, stored.get("weight").asDouble(), 0.001);
    }

    /** With the scale out of reach, a scan stops decoding until the disconnect message is confirmed. */
    @Test
    public void decodingWaitsForTheDisconnectMessageToBeConfirmed() {
        logIn("demo", "Demo@2024");
        // No device is paired in this test, so the saved address leads to the not-ready status.
        DeviceUtils.getPreferences(app).edit().putString("BluetoothWeightor", "00:11:22:33:44:77")
                .putString("BluetoothWeightorName", "C61").commit();
        WeightorScanActivity weigh = open(WeightorScanActivity.class, new Intent(app, WeightorScanActivity.class));
        TextView status = weigh.findViewById(R.id.activity_weightor_scan_weight_status);
        waitUntil(() -> "设备未准备好".contentEquals(status.getText()));
        // zManager is private, so ReflectionHelpers reads it to see whether decoding is paused.
        ZManager manager = ReflectionHelpers.getField(weigh, "zManager");

        cameraDecodes(weigh, "31000000001001");
        assertEquals("蓝牙设备已经断开", dialogMessage());
        assertFalse(manager.isDecoding());
        // button3 is the dialog's neutral button, and pressing it resumes decoding.
        pressDialogButton(android.R.id.button3);
        assertTrue(manager.isDecoding());
    }
}
