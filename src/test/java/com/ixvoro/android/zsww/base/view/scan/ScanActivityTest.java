/*
 * Tests ScanActivity and the screens it leads to. In single mode it returns one typed barcode to
 * its caller. Its scanner link opens PortableScannerSettingActivity, which saves the chosen paired
 * scanner's address under "PortableScanner". Restarting CurtainView's scan-line animation must
 * request a new frame. Activities are built by hand from recorded intents, because Robolectric
 * records started activities rather than launching them.
 */
package com.ixvoro.android.zsww.base.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.scanner.PortableScannerSettingActivity;
import com.ixvoro.android.zsww.base.widget.CurtainView;
import com.ixvoro.android.zsww.testing.BluetoothStandIn;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.scan.ScanTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScanActivityTest extends ScanTestBase {

    /** The older scan screen as the dispatch list and the sub-order screen open it: one typed code back. */
    @Test
    public void singleModeReturnsTheTypedCode() {
        // A plain Activity serves as the caller, so the router's result request with code 99 has
        // an activity to start from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Router.buildPostcardFromPath("/base/ScanActivity").withString("key_scan_mode", "single").navigateForResult(caller, 99);
        // idle() runs the navigation work, after which the started intent is recorded on the
        // caller's shadow.
        idle();
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started).setup().get();

        // The keyboard-input button switches the screen to typed entry before the code is typed
        // and confirmed.
        click(scan, R.id.activity_scan_btnKeyboardInput);
        typeAndDone(scan, R.id.activity_scan_edtBarcode, "31000000001001");

        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("31000000001001", shadowOf(scan).getResultIntent().getStringExtra("single_scan_result"));
    }

    /** Its scanner link opens the portable scanner settings, which save the paired scanner chosen. */
    @Test
    public void portableScannerIsChosenFromThePairedDevices() {
        // Only one device is paired and nothing is saved, so pressing Set saves this scanner.
        BluetoothStandIn scanner = BluetoothStandIn.pair("LaiSao", "00:11:22:33:44:77");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)).setup().get();
        click(scan, R.id.activity_scan_laisao_status);
        Intent settings = nextStarted(scan);
        assertEquals(PortableScannerSettingActivity.class.getName(), settings.getComponent().getClassName());

        PortableScannerSettingActivity setting = Robolectric.buildActivity(PortableScannerSettingActivity.class, settings).setup().get();
        click(setting, R.id.activity_portable_scanner_setting_btnSet);

        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertEquals(scanner.address, DeviceUtils.getPreferences(app).getString("PortableScanner", null));
    }

    /** With two scanners paired, Save without touching the list keeps the scanner saved before. */
    @Test
    public void savingUntouchedKeepsTheSavedScanner() {
        BluetoothStandIn.pair("LaiSao", "00:11:22:33:44:77");
        BluetoothStandIn saved = BluetoothStandIn.pair("LaiSao2", "00:11:22:33:44:88");
        // The second of two paired scanners is saved first; an untouched Save must keep it rather
        // than the first row in the list.
        DeviceUtils.getPreferences(app).edit().putString("PortableScanner", saved.address).commit();

        PortableScannerSettingActivity setting = Robolectric.buildActivity(PortableScannerSettingActivity.class).setup().get();
        click(setting, R.id.activity_portable_scanner_setting_btnSet);

        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertEquals(saved.address, DeviceUtils.getPreferences(app).getString("PortableScanner", null));
    }

    /** When a read code is handled the scan line stops, and starting it again asks for the next frame. */
    @Test
    public void scanLineRestartsAfterAStop() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)).setup().get();
        CurtainView curtain = scan.curtainView;
        // The animation is stopped and one frame is drawn, then the invalidated flag is cleared,
        // so only the invalidation caused by startAnimate is seen below.
        curtain.stopAnimate();
        curtain.draw(new Canvas(Bitmap.createBitmap(curtain.getWidth(), curtain.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(curtain).clearWasInvalidated();

        curtain.startAnimate();

        // startAnimate must invalidate the view, which is what asks for the next frame to be
        // drawn.
        assertTrue(shadowOf(curtain).wasInvalidated());
    }
}
