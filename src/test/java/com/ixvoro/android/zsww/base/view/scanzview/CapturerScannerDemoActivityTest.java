/*
 * Tests the scanner demo screen under Robolectric. After the scanner-mode button is pressed and
 * the compound view's edit text takes focus, a simulated PDA broadcast puts a code into it, and
 * the code is expected back as the latest toast.
 */
package com.ixvoro.android.zsww.base.view.scanzview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.scan.ScanTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CapturerScannerDemoActivityTest extends ScanTestBase {

    /** In scanner mode the compound view takes the PDA's broadcast into its field and reports the code. */
    @Test
    public void scannerModeReportsThePdaCode() {
        CapturerScannerDemoActivity demo = Robolectric.buildActivity(CapturerScannerDemoActivity.class,
                new Intent(app, CapturerScannerDemoActivity.class)).setup().get();
        // Switching to scanner mode must come before the focus request and the broadcast, or the
        // broadcast has no field to land in.
        click(demo, R.id.activity_capturer_scanner_demo_btn_use_scanner);
        demo.findViewById(R.id.view_capturer_scanner_in_one_edit_text).requestFocus();

        pdaScan("31000000001001");

        assertEquals("31000000001001", latestToast());
    }
}
