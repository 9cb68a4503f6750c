package com.ixvoro.android.zsww.base.zview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.view.accept.AcceptOrderActivity;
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
     * Home's 签收: the CameraX view opens on the device's back camera with OpenCV loaded by the app; a
     * frame with no code hands nothing on, the waybill in the next frame goes through ZManager and the
     * configured decoders (ZXing decodes it; BarFinder runs its no-native path) to the sign-for screen;
     * the decode statistics count it.
     */
    @Test
    public void barcodeInACameraFrameIsDecodedAndHandedToSignFor() {
        DeviceCamera.install(app);
        SingleCaptureActivity capture = Robolectric.buildActivity(SingleCaptureActivity.class,
                new Intent(app, SingleCaptureActivity.class)
                        .putExtra("route_path_for_scan_completed", "/acceptBiz/acceptOrderActivity")).setup().get();
        CameraView camera = capture.findViewById(R.id.activity_single_capture_camera_view);
        waitUntil(() -> camera.getCamera() != null);

        DeviceCamera.Frame blank = DeviceCamera.blankFrame(320, 240);
        DeviceCamera.deliver(camera, blank);
        ZManager manager = ReflectionHelpers.getField(capture, "zManager");
        waitUntil(() -> decoders(manager).containsKey("掌上威武-单扫/ZXing-3"));
        assertNull(nextStarted(capture));
        assertFalse(capture.isFinishing());

        // the camera goes on sending frames; the decoders take one as soon as they are idle
        Intent[] next = new Intent[1];
        DeviceCamera.Frame[] frame = {blank};
        waitUntil(() -> {
            if (frame[0].closed) {
                frame[0] = DeviceCamera.barcodeFrame("31000000001001", 320, 240);
                DeviceCamera.deliver(camera, frame[0]);
            }
            return (next[0] = nextStarted(capture)) != null;
        });
        assertEquals(AcceptOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("31000000001001", next[0].getStringExtra("single_scan_result"));
        assertFalse(next[0].getBooleanExtra("is_result_from_keyboard", true));

        waitUntil(() -> decoders(manager).containsKey("掌上威武-单扫-Result/ZXing-3"));
        assertEquals(1, decoders(manager).get("掌上威武-单扫/ZXing-3").getDecodedCount());
    }

    /** The decode statistics by event and decoder. */
    private static Map<String, Statistics> decoders(ZManager manager) {
        Map<String, Statistics> byDecoder = new HashMap<>();
        for (Statistics s : manager.getStatistics()) {
            byDecoder.put(s.getEventName() + "/" + s.getDecoderId(), s);
        }
        return byDecoder;
    }
}
