/*
 * Exercises the mine page hosted by MineForH5Activity against the stub server. It covers today's
 * work record, the score and ranks, a picked day and its month, a query refused because the
 * session was taken over, the site QR code screen and the score web page. openMine builds the
 * screen, then waits until both startup requests have gone out and the figures and contract count
 * are filled in, so assertions do not race the background loads.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.mine.personal.SiteJFWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.fasterxml.jackson.databind.JsonNode;

import stubs.server.Json;

public class MinePageTest extends AppTest {

    /** Menu WD01 as H5MenuRouter opens it: MineForH5Activity hosting the mine page. */
    private MineForH5Activity openMine() {
        MineForH5Activity mine = Robolectric.buildActivity(MineForH5Activity.class, new Intent(app, MineForH5Activity.class)).setup().get();
        waitUntil(() -> server.lastCall("commitLetter/searchCommitPopUp") != null
                && server.lastCall("acceptOrder/getDispatcherWorkRecord") != null);
        waitUntil(() -> !text(mine, R.id.fragment_mine_signNumTV).isEmpty() && text(mine, R.id.fragment_mine_site_contract_signed_count).startsWith("已签署"));
        return mine;
    }

    /**
     * Reads the text of the TextView with that id as a plain String, for use in waitUntil
     * conditions as well as in assertions.
     */
    private static String text(MineForH5Activity mine, int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    @Test
    public void minePageShowsTodaysRecordScoreRankAndLetters() {
        // Today is formatted as yyyy-MM-dd so it can match the stored day, the date label and the
        // first ten characters of the request's start time.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.store.insert("workRecords", Json.object().put("userId", 1001).put("day", today).put("totalTicket", 12)
                .put("normalSignTicket", 10).put("exceptionSignTicket", 2).put("weight", 30.5).put("problemNewCount", 3));
        logIn("demo", "Demo@2024");
        MineForH5Activity mine = openMine();

        assertEquals("演示员工", text(mine, R.id.fragment_mine_userNameTV));
        assertEquals(today, text(mine, R.id.fragment_mine_dateTV));
        assertEquals("12", text(mine, R.id.fragment_mine_signNumTV));
        assertEquals("10", text(mine, R.id.fragment_mine_normalNumTV));
        assertEquals("2", text(mine, R.id.fragment_mine_abnormalNumTV));
        assertEquals("实际重量 30.5kg", text(mine, R.id.fragment_mine_realityWeightTV));
        assertEquals("已提报 3条", text(mine, R.id.fragment_mine_hadPostNumTV));
        // 320 + 45 points: behind courier (440) in site 11, ahead of demo_sz (230) in the company
        assertEquals("365", text(mine, R.id.fragment_mine_jf_total_score));
        // Ranks read as position over the number ranked: second of two within the site and second
        // of three across the company.
        assertEquals("2/2", text(mine, R.id.fragment_mine_jf_rank_by_user_info));
        assertEquals("2/3", text(mine, R.id.fragment_mine_jf_rank_by_company_info));
        assertEquals("已签署 0 条", text(mine, R.id.fragment_mine_site_contract_signed_count));
        assertEquals(today, server.lastCall("acceptOrder/getDispatcherWorkRecord").data().path("createTimeBegin").asText().substring(0, 10));
    }

    @Test
    public void aPickedDayAndItsMonthAreQueried() {
        logIn("demo", "Demo@2024");
        MineForH5Activity mine = openMine();

        click(mine, R.id.fragment_mine_dateTV);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in the picker, so 4 selects May and the label reads 2024-05-07.
        picker.updateDate(2024, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "35".equals(text(mine, R.id.fragment_mine_signNumTV)));
        assertEquals("2024-05-07", text(mine, R.id.fragment_mine_dateTV));

        click(mine, R.id.fragment_mine_query_duration_current_month);
        waitUntil(() -> "75".equals(text(mine, R.id.fragment_mine_signNumTV)));
        // Switching to the current month widens the query to the whole month of the picked day,
        // from the 1st to the 31st of May, and the sign count grows from 35 to 75.
        assertEquals("2024-05", text(mine, R.id.fragment_mine_dateTV));
        JsonNode asked = server.lastCall("acceptOrder/getDispatcherWorkRecord").data();
        assertTrue(asked.path("createTimeBegin").asText().startsWith("2024-05-01"));
        assertTrue(asked.path("createTimeEnd").asText().startsWith("2024-05-31"));
        assertEquals("应收COD总额 ¥420.0（现金COD ¥100.0）", text(mine, R.id.fragment_mine_receiveCodMoneyTV));
    }

    @Test
    public void aRefusedQueryShowsTheServersMessageAndKeepsTheFigures() {
        logIn("demo", "Demo@2024");
        // The store is locked while it issues the new login because the stub server may be reading
        // it from another thread at the same time.
        synchronized (server.store) {
            // the same account logged in elsewhere: the app's token is stale
            server.store.login(server.store.find("users", "userName", "demo"));
        }
        MineForH5Activity mine = Robolectric.buildActivity(MineForH5Activity.class, new Intent(app, MineForH5Activity.class)).setup().get();

        waitUntil(() -> ShadowToast.showedToast("当前帐号被重复登录，请重新登录"));
        // The sign count is still empty, so the refused answer leaves the figures unfilled instead
        // of overwriting them.
        assertEquals("", text(mine, R.id.fragment_mine_signNumTV));
    }

    @Test
    public void siteQrCodeIsTheUsersAndATapClosesIt() {
        logIn("demo", "Demo@2024");
        MineForH5Activity mine = openMine();
        click(mine, R.id.fragment_mine_site_qrcode_demo_container);
        SiteQRCodeActivity qr = Robolectric.buildActivity(SiteQRCodeActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ImageView image = qr.findViewById(R.id.activity_site_qrcode_imageview);
        waitUntil(() -> image.getDrawable() != null);
        // The QR code request must carry the logged-in user's id, 1001.
        assertEquals("1001", server.lastCall("web/qr/getSiteAndUserQRForSmallRoutine").field("userId"));

        click(qr, R.id.activity_site_qrcode_root_view);
        assertTrue(qr.isFinishing());
    }

    @Test
    public void pointsPageOpensTheScorePageWithANewTicket() {
        logIn("demo", "Demo@2024");
        MineForH5Activity mine = openMine();
        click(mine, R.id.fragment_mine_jf_container);
        SiteJFWebActivity points = Robolectric.buildActivity(SiteJFWebActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        WebView web = points.findViewById(R.id.activity_site_jf_web_webview);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);

        // The ticket is read from the store only after the page has loaded, since opening the
        // score page is what issues it; the URL must carry it, followed by a timestamp.
        String ticket = server.store.where("tickets", "userId", 1001).get(0).get("ticket").asText();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "h5/v5Mobile/score.html?ticket=" + ticket + "&timestamp="));
    }
}
