/*
 * Tests of the newer arrival screen. Each test opens the screen logged in with job A1 chosen. It
 * enters codes into the bill-code field by keyboard or by PDA broadcast. It then checks the local
 * scan table, dialogs, speech, toasts and the test server's store. A scan stays a local row until
 * runStartedUploads runs the background service the screen started; after that the local row is
 * gone. Leaving the screen asks the server to check the batch before it closes.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ArriveActivityNewTest extends ScanTestBase {

    /** The arrival screen as menu DJ01 opens it, with the job RW20240001 (short code A1) from the centre chosen. */
    private ArriveActivityNew openArrival() {
        logIn("demo", "Demo@2024");
        ArriveActivityNew arrive = open(ArriveActivityNew.class, new Intent(app, ArriveActivityNew.class));
        // Done on the job field selects the job by its short code, and the screen fills the
        // previous site from that job.
        typeAndDone(arrive, R.id.activity_arrive_job_selector, "A1");
        return arrive;
    }

    @Test
    public void typedJobAndCodeAreSavedAndUploaded() {
        ArriveActivityNew arrive = openArrival();
        assertEquals("上海转运中心", text(arrive, R.id.activity_arrive_atv_previous_site));

        // Pressing Done saves this code straight away, because no reminder dialog holds it.
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000001001");

        List<ScanEntity> saved = ScanDBService.getAll();
        assertEquals(1, saved.size());
        // The row takes the job's full number as carNo, not the short code A1 that was typed, and
        // gets site 10 and arrival scan type 105.
        assertEquals("RW20240001", saved.get(0).carNo);
        assertEquals(Long.valueOf(10), saved.get(0).siteId);
        assertEquals(Long.valueOf(105), saved.get(0).scanTypeId);
        assertEquals("", text(arrive, R.id.activity_arrive_edtBillCode));
        // Until this runs the scan exists only locally; once uploaded, the local row is deleted.
        runStartedUploads();
        assertTrue(ScanDBService.getAll().isEmpty());
        ObjectNode stored = server.store.find("scans", "code", "31000000001001");
        // A typed code is uploaded with origin zsww|1, while a PDA broadcast gives zsww|0 (see the
        // next test).
        assertEquals("zsww|1", stored.get("origin").asText());
        assertEquals(11, stored.get("scanSiteId").asLong());
    }

    /** The PDA's broadcast fills the focused code field and saves the code as a device scan. */
    @Test
    public void pdaBroadcastGoesIntoTheFocusedCodeField() {
        ArriveActivityNew arrive = openArrival();
        // The broadcast goes into whichever field has focus, so the code field must be focused
        // first.
        arrive.findViewById(R.id.activity_arrive_edtBillCode).requestFocus();

        pdaScan("31000000001002");

        assertEquals(Collections.singletonList("31000000001002"), savedCodes());
        assertEquals("zsww|0", ScanDBService.getAll().get(0).origin);
    }

    /**
     * Four codes, each with a different reminder, show that dialogs and the SOP screen hold a save
     * while a spoken prompt does not.
     */
    @Test
    public void remindersOfTheWaybillRunBeforeItIsSaved() {
        ArriveActivityNew arrive = openArrival();

        // special service: a dialog holds the save until it is confirmed
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000002001");
        assertEquals("贵重易碎，轻拿轻放", dialogMessage());
        assertTrue(savedCodes().isEmpty());
        pressDialogButton(android.R.id.button3);
        assertEquals(Collections.singletonList("31000000002001"), savedCodes());

        // unfinished return
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000004001");
        assertEquals("该运单存在未完结的更改单或退件", dialogMessage());
        pressDialogButton(android.R.id.button3);

        // open work order: spoken, no dialog
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000006001");
        // A spoken prompt does not hold the save, so no button press follows.
        assertEquals("有工单", lastSpoken());

        // SOP: the reminder screen opens and the save waits for it
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000007001");
        Intent sop = shadowOf(arrive).getNextStartedActivityForResult().intent;
        assertEquals(SopRemindActivity.class.getName(), sop.getComponent().getClassName());
        assertTrue(sop.getStringExtra("sop_data").contains("玻璃制品单独码放"));
        assertEquals(3, savedCodes().size());
        // Returning RESULT_OK from the SOP screen and then settling lets the held code save, and
        // the table keeps entry order.
        shadowOf(arrive).receiveResult(sop, Activity.RESULT_OK, null);
        settle();
        assertEquals(Arrays.asList("31000000002001", "31000000004001", "31000000006001", "31000000007001"), savedCodes());
    }

    /** A code entered while the previous one's reminder dialog is still up does not take over that code's reminder text. */
    @Test
    public void aCodeHeldByItsReminderKeepsItsOwnReminderText() {
        ArriveActivityNew arrive = openArrival();
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000002001");
        assertEquals("贵重易碎，轻拿轻放", dialogMessage());
        // This code is entered while the first code's dialog is still up; both are saved once that
        // dialog is confirmed, the held code first.
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000001001");
        pressDialogButton(android.R.id.button3);

        assertEquals(Arrays.asList("31000000002001", "31000000001001"), savedCodes());
        RecyclerView list = arrive.findViewById(R.id.activity_arrive_lvScannedList);
        // The newest row is shown first. Each row is the code, a space, and the start of its
        // reminder: here the first five characters, and nothing for a code without one.
        assertEquals("31000000001001 ", rowText(list, 0));
        assertEquals("31000000002001 贵重易碎，", rowText(list, 1));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out, so this
     * reads only rows on screen.
     */
    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.listview_scan_new_history_code)).getText().toString();
    }

    @Test
    public void codesBreakingTheRulesAreRefused() {
        ArriveActivityNew arrive = openArrival();
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "");
        assertEquals("单号不能为空", latestToast());
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000001001");
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000001001");
        assertEquals("单号已存在", latestToast());

        // The previous site must have a settlement relation with this site (BJ001 has none), must
        // differ from the scanning site (SH001), and must not be empty; each case refuses
        // 31000000001002.
        type(arrive, R.id.activity_arrive_atv_previous_site, "BJ001");
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000001002");
        assertEquals("站点与本站无结算关系", latestToast());
        type(arrive, R.id.activity_arrive_atv_previous_site, "SH001");
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000001002");
        assertEquals("上一站不能是扫描站点", latestToast());
        type(arrive, R.id.activity_arrive_atv_previous_site, "");
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000001002");
        assertEquals("上一站不能为空", latestToast());

        assertEquals(Collections.singletonList("31000000001001"), savedCodes());
    }

    /** Leaving after scanning shows the batch statistics, with the stand-in's check of the uploaded scans. */
    @Test
    public void backShowsTheBatchCheckThenCloses() {
        ArriveActivityNew arrive = openArrival();
        typeAndDone(arrive, R.id.activity_arrive_edtBillCode, "31000000001001");
        runStartedUploads();

        // Back does not close at once; it asks the server to check the batch and shows the result
        // in a dialog.
        arrive.onBackPressed();
        settle();

        assertEquals("本批次共扫描单号:1个,隶属于1个主单\r\n\r\n运单:31000000001有子单未扫描\r\n", dialogMessage());
        // The check is sent waybill 31000000001, which is the sub-order 31000000001001 without its
        // last three digits.
        assertEquals("[\"31000000001\"]", server.lastCall("scan/scanCheck").data().get("codeList").toString());
        pressDialogButton(android.R.id.button3);
        assertTrue(arrive.isFinishing());
        assertNull(dialogMessage());
    }
}
