/*
 * Checks that the older arrival, send and dispatch screens and the PDD camera screen still save or
 * submit what they read. They use their own view ids but the same scan types the newer screens
 * use: 105 for arrival, 104 for send and 106 for dispatch.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** The older versions of the scan screens, each doing its job when started. */
public class OlderScanScreensTest extends ScanTestBase {

    /**
     * Logs in with the demo account, then opens the given screen with a bare intent and waits for
     * it to settle.
     */
    private <T extends Activity> T openLoggedIn(Class<T> screen) {
        logIn("demo", "Demo@2024");
        return open(screen, new Intent(app, screen));
    }

    @Test
    public void olderArrivalSavesTheCodeWithTheJobsSite() {
        ArriveActivity arrive = openLoggedIn(ArriveActivity.class);
        // Job A1 fills the previous site, just as on the newer arrival screen.
        typeAndDone(arrive, R.id.et_job, "A1");
        assertEquals("上海转运中心", text(arrive, R.id.et_previous_site));
        typeAndDone(arrive, R.id.et_waybill, "31000000002001");
        // This code's reminder dialog holds the save until button3 is pressed.
        assertEquals("贵重易碎，轻拿轻放", dialogMessage());
        pressDialogButton(android.R.id.button3);

        ScanEntity saved = ScanDBService.getAll().get(0);
        assertEquals("31000000002001", saved.code);
        assertEquals(Long.valueOf(105), saved.scanTypeId);
        assertEquals("RW20240001", saved.carNo);
        assertEquals("1", text(arrive, R.id.tv_count));
    }

    @Test
    public void olderSendSavesTheCodeForTheNextSite() {
        SendActivity send = openLoggedIn(SendActivity.class);
        // Job B2 fills the next site, and the saved row gets site 10, the same local siteId the
        // newer arrival screen records for job A1.
        typeAndDone(send, R.id.forecastsend_input_job, "B2");
        assertEquals("上海转运中心", text(send, R.id.forecastsend_input_site));
        typeAndDone(send, R.id.forecastsend_input_code, "31000000003001");

        ScanEntity saved = ScanDBService.getAll().get(0);
        assertEquals(Long.valueOf(104), saved.scanTypeId);
        assertEquals(Long.valueOf(10), saved.siteId);
        assertEquals("1", text(send, R.id.forecastsend_count));
        runStartedUploads();
        assertEquals(104, server.store.find("scans", "code", "31000000003001").get("scanTypeId").asLong());
    }

    @Test
    public void olderDispatchRemindsUnpaidFreightThenSaves() {
        DispatchActivity dispatch = openLoggedIn(DispatchActivity.class);
        typeAndDone(dispatch, R.id.etCode, "31000000005001");
        assertEquals("该运单未支付运费，请暂停派送，联系寄件站", dialogMessage());
        // The first press answers the unpaid-freight dialog and the second answers the dialog the
        // screen shows after it, before the code is saved.
        pressDialogButton(android.R.id.button3);
        pressDialogButton(android.R.id.button3);

        assertEquals(Collections.singletonList("31000000005001"), savedCodes());
        assertEquals(Long.valueOf(106), ScanDBService.getAll().get(0).scanTypeId);
        assertEquals("1", text(dispatch, R.id.tvCount));
    }

    /** PDD labels: the sub-order and the phone read from one frame are kept, then submitted. */
    @Test
    public void pddPhoneRecordsAreSubmitted() {
        PDDScanActivity pdd = openLoggedIn(PDDScanActivity.class);
        // The decoder manager is taken from the field zManager by reflection and given two results
        // from one frame: the sub-order code and the phone number.
        ZManager manager = ReflectionHelpers.getField(pdd, "zManager");
        manager.onDecoderResult(new DecodeResult(null, null, true, "31000000001001", null, 1f, 0),
                new DecodeResult(null, null, true, "13900001234", null, 1f, 0));
        settle();
        // The counter reads one order, not two, for the pair of results.
        assertEquals("共1单", text(pdd, R.id.pdd_scan_count));

        click(pdd, R.id.pdd_scan_submit);
        settle();
        // Submitting shows a dialog; confirming it finishes the screen, and the server then holds
        // the phone against the sub-order code.
        assertEquals("数据已提交", dialogMessage());
        pressDialogButton(android.R.id.button3);
        assertTrue(pdd.isFinishing());
        assertEquals("13900001234", server.store.find("pddSecrets", "waybillCode", "31000000001001").get("consigneeMobile").asText());
    }
}
