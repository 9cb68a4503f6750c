package com.ixvoro.android.zsww.base.sop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.sop.SopMatchSo;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.newService.sop.SopService;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.scan.ScanTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SopRemindActivityTest extends ScanTestBase {

    /** The SOPs of the arrival process for a waybill, as the stand-in matches them. */
    private String matchedSops() {
        SopMatchSo so = new SopMatchSo();
        so.mainProcessId = 30L;
        so.orderCode = "31000000007";
        List<BaseResModel<SopProcessVo>> answer = new ArrayList<>();
        new SopService().matchProcess(so, answer::add);
        waitUntil(() -> !answer.isEmpty());
        return JsonUtils.toJson(answer.get(0).responseDataList);
    }

    /** The reminder as the dispatch and capture screens open it: every SOP must be read before leaving. */
    @Test
    public void unreadSopHoldsTheScreenUntilItsPageIsViewedAndReported() {
        logIn("demo", "Demo@2024");
        Intent intent = new Intent(app, SopRemindActivity.class)
                .putExtra("sop_data", matchedSops()).putExtra("must_all_read", true);
        SopRemindActivity remind = Robolectric.buildActivity(SopRemindActivity.class, intent).setup().get();
        settle();

        assertNotNull(findText(remind.getWindow().getDecorView(), "到件-易碎品"));
        assertNotNull(findText(remind.getWindow().getDecorView(), "玻璃制品单独码放，不得堆压"));
        assertEquals(71, server.lastCall("networkSopReadRecord/read").data().asLong());
        assertTrue(server.store.find("sopReads", "sopId", 71) != null);

        remind.findViewById(R.id.activity_sop_remind_btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(remind).getResultCode());
        assertTrue(remind.isFinishing());
    }

    @Test
    public void leavingWithAnUnreadSopShowsWhatIsUnread() {
        logIn("demo", "Demo@2024");
        String sops = matchedSops();
        // the page's read report is refused: the badge stays
        server.store.login(server.store.find("users", "userName", "demo"));
        Intent intent = new Intent(app, SopRemindActivity.class).putExtra("sop_data", sops).putExtra("must_all_read", true);
        SopRemindActivity remind = Robolectric.buildActivity(SopRemindActivity.class, intent).setup().get();
        settle();

        remind.onBackPressed();
        settle();
        assertEquals("【到件-易碎品】有新的操作要求未读", dialogMessage());
        assertFalse(remind.isFinishing());
    }
}
