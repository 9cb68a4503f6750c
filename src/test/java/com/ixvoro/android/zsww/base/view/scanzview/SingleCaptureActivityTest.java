/*
 * Tests the single-scan capture screen in its two uses. With a route extra it opens the routed
 * screen with the code; without one it returns the code to its caller. A keyed-in code is flagged
 * as coming from the keyboard, a decoded one is cleaned and not flagged, and two decodes in quick
 * succession still open the routed screen only once.
 */
package com.ixvoro.android.zsww.base.view.scanzview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.accept.AcceptOrderActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.ScanTestBase;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class SingleCaptureActivityTest extends ScanTestBase {

    /** Menu QS01: the typed code is forwarded to the sign-for screen's route. */
    @Test
    public void typedCodeIsForwardedToTheRouteAsked() {
        logIn("demo", "Demo@2024");
        Intent menu = new Intent(app, SingleCaptureActivity.class)
                .putExtra("route_path_for_scan_completed", "/acceptBiz/acceptOrderActivity");
        SingleCaptureActivity capture = Robolectric.buildActivity(SingleCaptureActivity.class, menu).setup().get();

        // The toolbar button switches the screen to typed entry before the edit text can take the
        // code.
        click(capture, R.id.activity_single_capture_toolbar_type_in);
        typeAndDone(capture, R.id.activity_single_capture_edtBarcode, "31000000001001");

        Intent next = nextStarted(capture);
        assertEquals(AcceptOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31000000001001", next.getStringExtra("single_scan_result"));
        // The flag lets the receiving screen tell a typed code from a decoded one.
        assertTrue(next.getBooleanExtra("is_result_from_keyboard", false));
    }

    /** A caller's request (the scan screens' job field): the decoded code, cleaned, comes back as the result. */
    @Test
    public void decodedCodeIsReturnedToTheCaller() {
        SingleCaptureActivity capture = Robolectric.buildActivity(SingleCaptureActivity.class,
                new Intent(app, SingleCaptureActivity.class)).setup().get();

        // No route extra was given, so the decoded code goes back to the caller and the screen
        // finishes.
        cameraDecodes(capture, "RW2024 0001#");

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        // The space and the trailing # are stripped, so "RW2024 0001#" comes back as "RW20240001".
        assertEquals("RW20240001", result.getStringExtra("single_scan_result"));
        assertFalse(result.getBooleanExtra("is_result_from_keyboard", true));
    }

    /** Two frames decoded in a row while routing to sign-for: the sign-for screen opens once. */
    @Test
    public void framesDecodedTogetherOpenTheRouteOnce() {
        logIn("demo", "Demo@2024");
        Intent menu = new Intent(app, SingleCaptureActivity.class)
                .putExtra("route_path_for_scan_completed", "/acceptBiz/acceptOrderActivity");
        SingleCaptureActivity capture = Robolectric.buildActivity(SingleCaptureActivity.class, menu).setup().get();

        // zManager is private, so reflection reaches it to feed decoder results without a camera.
        ZManager manager = ReflectionHelpers.getField(capture, "zManager");
        manager.onDecoderResult(new DecodeResult(null, null, true, "31000000001001", null, 1f, 0), DecodeResult.EMPTY);
        manager.onDecoderResult(new DecodeResult(null, null, true, "31000000001001", null, 1f, 0), DecodeResult.EMPTY);
        // Both results are handed over before any posted work runs, which is the race the screen
        // must guard against.
        settle();

        Intent next = nextStarted(capture);
        assertEquals(AcceptOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31000000001001", next.getStringExtra("single_scan_result"));
        // A second started intent would mean the route opened twice.
        assertNull(nextStarted(capture));
    }
}
