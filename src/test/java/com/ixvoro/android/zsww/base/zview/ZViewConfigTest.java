package com.ixvoro.android.zsww.base.zview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.camera.DeviceCamera;
import com.ixvoro.android.zview.manager.ZManager;
import com.ixvoro.android.zview.manager.analysis.Statistics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

public class ZViewConfigTest extends AppTest {

    /**
     * A caller's single scan: the CameraX view opens on the device's back camera, the barcode in its
     * frame goes through ZManager and the configured decoders (ZXing decodes it; BarFinder runs its
     * no-native path) and comes back to the caller; the decode statistics count it.
     */
    @Test
    public void barcodeInACameraFrameIsDecodedAndReturned() throws Exception {
        DeviceCamera.install(app);
        SingleCaptureActivity capture = Robolectric.buildActivity(SingleCaptureActivity.class,
                new Intent(app, SingleCaptureActivity.class)).setup().get();
        CameraView camera = capture.findViewById(R.id.activity_single_capture_camera_view);
        waitUntil(() -> camera.getCamera() != null);

        DeviceCamera.Frame frame = DeviceCamera.barcodeFrame("SF2024-0001", 320, 240);
        DeviceCamera.deliver(camera, frame);
        waitUntil(capture::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("SF2024-0001", result.getStringExtra("single_scan_result"));
        assertFalse(result.getBooleanExtra("is_result_from_keyboard", true));
        assertTrue(frame.closed);

        ZManager manager = ReflectionHelpers.getField(capture, "zManager");
        Map<String, Statistics> byDecoder = new HashMap<>();
        waitUntil(() -> {
            byDecoder.clear();
            for (Statistics s : manager.getStatistics()) {
                byDecoder.put(s.getEventName() + "/" + s.getDecoderId(), s);
            }
            return byDecoder.containsKey("掌上威武-单扫-Result/ZXing-3");
        });
        assertEquals(1, byDecoder.get("掌上威武-单扫/ZXing-3").getDecodedCount());
    }
}
