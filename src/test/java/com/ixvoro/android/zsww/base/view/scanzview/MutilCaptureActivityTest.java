package com.ixvoro.android.zsww.base.view.scanzview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.scanner.laisao.BluetoothSppTool;
import com.ixvoro.android.zsww.base.scanner.laisao.ScanGunListener;
import com.ixvoro.android.zsww.testing.BluetoothStandIn;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.scan.ScanTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.server.Json;

@Config(shadows = BluetoothStandIn.Link.class)
public class MutilCaptureActivityTest extends ScanTestBase {

    /**
     * Fails the test unless the screen finished with RESULT_OK, then parses the result extra as a
     * JSON array of scanned items.
     */
    private static JsonNode result(MutilCaptureActivity capture) {
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return Json.read(shadowOf(capture).getResultIntent().getStringExtra("scan_result_muti"));
    }

    /** As the e-commerce send screen opens it: codes from the portable scanner, checked, returned as JSON. */
    @Test
    public void portableScannerCodesAreCheckedAndReturned() {
        logIn("demo", "Demo@2024");
        ObjectNode fail = Json.object();
        fail.put("code", "31000000001");
        fail.put("sendSiteCode", "SH001");
        // The failed-pickup record is stamped with the current time in the same yyyy-MM-dd
        // HH:mm:ss form, so it counts as a recent record for the check turned on below.
        fail.put("updatedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.store.insert("receiveFails", fail);
        BluetoothStandIn scanner = BluetoothStandIn.pair("LaiSao", "00:11:22:33:44:77");
        // The saved address is how the screen finds the scanner to connect to; the preference must
        // be written before the screen opens.
        DeviceUtils.getPreferences(app).edit().putString("PortableScanner", scanner.address).commit();
        // The limit of 23 makes the 24-character code sent later too long, while the 14-character
        // codes pass.
        Intent caller = new Intent(app, MutilCaptureActivity.class).putExtra("scan_code_length_limit", 23)
                .putExtra("scan_option_enable_receive_fail_check", true);
        MutilCaptureActivity capture = open(MutilCaptureActivity.class, caller);
        TextView status = capture.findViewById(R.id.activity_mutilcapture_laisao_status);
        // Scans sent before the link reports itself usable would be lost, so the test waits for
        // the status text first.
        waitUntil(() -> "来扫设备可用".contentEquals(status.getText()));

        // Each scan arrives as one CRLF-terminated ASCII line.
        scanner.send("31000000002001\r\n".getBytes(StandardCharsets.US_ASCII));
        waitUntil(() -> capture.scannedList.size() == 1);
        // The same code a second time is not added again; the screen only shows an already-exists
        // toast.
        scanner.send("31000000002001\r\n".getBytes(StandardCharsets.US_ASCII));
        waitUntil(() -> "31000000002001 已存在".equals(latestToast()));
        scanner.send("310000000010011234567890\r\n".getBytes(StandardCharsets.US_ASCII));
        waitUntil(() -> "310000000010011234567890 条码长度超限".equals(latestToast()));
        // This sub-order starts with the stored failed code 31000000001, so it raises the
        // failed-pickup dialog instead of a toast.
        scanner.send("31000000001001\r\n".getBytes(StandardCharsets.US_ASCII));
        waitUntil(() -> "该票已做【揽收失败】，请勿发往下一站".equals(dialogMessage()));
        // The neutral button keeps the code despite the warning, which is why it shows up in the
        // result below.
        pressDialogButton(android.R.id.button3);

        click(capture, R.id.activity_mutilcapture_btnDone);
        JsonNode codes = result(capture);
        // Two codes come back: the failed-pickup one and the first accepted one. The duplicate and
        // the overlong code are dropped, and the list is newest first.
        assertEquals(2, codes.size());
        assertEquals("31000000001001", codes.get(0).get("code").asText());
        assertEquals("31000000002001", codes.get(1).get("code").asText());
        // Without weighing, items carry no weight field.
        assertTrue(!codes.get(0).hasNonNull("weight"));
    }

    /** As the older send screen opens it with weighing on: sub-orders only, each with the scale's reading. */
    @Test
    public void weighingModeTakesTheScalesReading() {
        logIn("demo", "Demo@2024");
        // The scale's address and name are both saved, because the weighing screen reads the two
        // keys.
        BluetoothStandIn scale = BluetoothStandIn.pair("C61", "00:11:22:33:44:66");
        DeviceUtils.getPreferences(app).edit().putString("BluetoothWeightor", scale.address)
                .putString("BluetoothWeightorName", scale.name).commit();
        Intent caller = new Intent(app, MutilCaptureActivity.class).putExtra("scan_code_length_limit", 22)
                .putExtra("scan_option_enable_weightor", true).putExtra("scan_option_enable_receive_fail_check", true);
        MutilCaptureActivity capture = open(MutilCaptureActivity.class, caller);
        TextView status = capture.findViewById(R.id.activity_mutilcapture_weight_status);
        TextView reading = capture.findViewById(R.id.activity_mutilcapture_weightor_value);
        // The scale sends its reading all the time: the app takes 5 s of silence for a lost link.
        waitUntil(scale::connected);
        scale.stream("=04.8=\n=04.8=\n=04.8=\n".getBytes(StandardCharsets.US_ASCII));
        // The try/finally stops the stream even when an assertion fails, so the streaming does not
        // outlive the test.
        try {
            waitUntil(() -> "已连接".contentEquals(status.getText()) && "8.40".contentEquals(reading.getText()));

            // An 11-digit waybill number is refused in weighing mode with a toast; only 14-digit
            // sub-order numbers are taken.
            cameraDecodes(capture, "31000000001");
            assertEquals("称重扫描只支持子单号", latestToast());
            cameraDecodes(capture, "31000000001001");
            // Decoding the same sub-order twice still leaves one item, as the size check below
            // proves.
            cameraDecodes(capture, "31000000001001");
        } finally {
            scale.stopStreaming();
        }

        click(capture, R.id.activity_mutilcapture_btnDone);
        JsonNode items = result(capture);
        assertEquals(1, items.size());
        assertEquals(8.4, items.get(0).get("weight").asDouble(), 0.001);
    }

    /** A listener of the portable scanner's link that sends the scanner a command as soon as it connects. */
    @Test
    public void commandSentOnConnectReachesTheScanner() {
        BluetoothStandIn scanner = BluetoothStandIn.pair("LaiSao", "00:11:22:33:44:77");
        BluetoothSppTool link = new BluetoothSppTool();
        // One-element arrays let the anonymous listener record outcomes that the test method reads
        // after the wait.
        Throwable[] failed = new Throwable[1];
        boolean[] connected = new boolean[1];
        link.setScanGunIView(new ScanGunListener() {
            @Override
            public void onBluetoothStateChange(int state) {
                if (state == BluetoothSppTool.STATE_CONNECTED) {
                    // A write failure is stored rather than thrown, and asserted after the link is
                    // stopped, so it is reported as a failed assertion.
                    try {
                        link.write("TRIG".getBytes(StandardCharsets.US_ASCII));
                    } catch (RuntimeException e) {
                        failed[0] = e;
                    }
                    connected[0] = true;
                }
            }

            @Override
            public void onScanSuccess(String[] barcodes) {
            }

            @Override
            public void onScanSuccess(String barcode) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
        link.connect(link.getAdapter().getRemoteDevice(scanner.address));
        waitUntil(() -> connected[0]);
        // Stopping the link before the checks closes it even though only the connect and write
        // were under test.
        link.stop();
        assertEquals(null, failed[0]);
        assertEquals("TRIG", scanner.receivedText());
    }
}
