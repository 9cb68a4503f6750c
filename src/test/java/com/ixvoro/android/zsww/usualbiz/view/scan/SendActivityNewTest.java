/*
 * Tests of the newer send screen, opened logged in with job B2 chosen so that the next site is
 * filled. Sending a sub-order of a large waybill offers to send the rest at once. Receive failures
 * and site rules decide whether a code is held, refused or saved.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import stubs.server.Json;

public class SendActivityNewTest extends ScanTestBase {

    /** The send screen as menu FJ01 opens it, with the job RW20240002 (short code B2) to the centre chosen. */
    private SendActivityNew openSend() {
        logIn("demo", "Demo@2024");
        SendActivityNew send = open(SendActivityNew.class, new Intent(app, SendActivityNew.class));
        typeAndDone(send, R.id.activity_send_job_selector, "B2");
        return send;
    }

    /** A sub-order of a waybill with at least BATCH_SWEEP_NUM sub-orders: the sorting text is spoken and the rest can be sent at once. */
    @Test
    public void subOrderOfALargeWaybillOffersTheWholeBatch() {
        SendActivityNew send = openSend();
        assertEquals("上海转运中心", ((TextView) send.findViewById(R.id.activity_send_atvNextSite)).getText().toString());

        // 31000000003002 is a sub-order of waybill 31000000003, which has six sub-orders.
        typeAndDone(send, R.id.activity_send_edtBillCode, "31000000003002");

        // The scanned code is saved before the batch dialog is answered.
        assertEquals(Collections.singletonList("31000000003002"), savedCodes());
        assertEquals("运单31000000003共有子单6笔，是否需要批量扫发？", dialogMessage());
        pressDialogButton(android.R.id.button3);
        assertEquals("车尾分装", lastSpoken());
        // Confirming adds the other five sub-orders, giving six rows.
        assertEquals(6, savedCodes().size());
        ScanEntity batch = ScanDBService.getAll().get(5);
        // Rows added by the batch carry origin zsww|0|a, while the typed code reaches the server
        // as zsww|1|m.
        assertEquals("zsww|0|a", batch.origin);
        assertEquals("RW20240002", batch.carNo);
        assertEquals(Long.valueOf(104), batch.scanTypeId);
        assertTrue(server.lastCall("transOrder/getScanCheckInfo").data().get("querySortingText").asBoolean());

        runStartedUploads();
        assertTrue(ScanDBService.getAll().isEmpty());
        // All six rows are uploaded with send type 104, and the local table empties.
        assertEquals(6, server.store.where("scans", "scanTypeId", 104).size());
        assertEquals("zsww|1|m", server.store.find("scans", "code", "31000000003002").get("origin").asText());
    }

    @Test
    public void receiveFailureIsRemindedAndTheSiteRulesHold() {
        ObjectNode fail = Json.object();
        fail.put("code", "31000000001");
        fail.put("sendSiteCode", "SH001");
        fail.put("updatedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.store.insert("receiveFails", fail);
        SendActivityNew send = openSend();

        typeAndDone(send, R.id.activity_send_edtBillCode, "31000000001001");
        // The failure dialog warns, but the code is still saved, as the final assertion shows.
        assertEquals("该票已做【揽收失败】，请勿发往下一站", dialogMessage());
        pressDialogButton(android.R.id.button3);

        // A job number not issued by the system is refused, BJ001 as next site is refused for lack
        // of settlement, and an empty next site is refused too.
        type(send, R.id.activity_send_job_selector, "RW-FREE");
        typeAndDone(send, R.id.activity_send_edtBillCode, "31000000001002");
        assertEquals("任务单号非系统派车任务单号，请先派车并填入", latestToast());
        type(send, R.id.activity_send_atvNextSite, "BJ001");
        typeAndDone(send, R.id.activity_send_edtBillCode, "31000000001002");
        assertEquals("站点与本站无结算关系", latestToast());
        type(send, R.id.activity_send_atvNextSite, "");
        typeAndDone(send, R.id.activity_send_edtBillCode, "31000000001002");
        assertEquals("请输入下一站", latestToast());

        // Of all the codes entered, only the first was saved.
        assertEquals(Arrays.asList("31000000001001"), savedCodes());
    }
}
