/*
 * Drives SopRemindActivity with SOP data fetched from the test server through SopService. It
 * covers the must-read path with its read report, leaving while an SOP is still unread, and the
 * media gallery built from an SOP's file list. matchedSops() is shared by every test and supplies
 * the "sop_data" extra. The server's recorded calls and its store are what show that reads were
 * reported.
 */
package com.ixvoro.android.zsww.base.sop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.media.VideoSinglePlayActivity;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.sop.SopMatchSo;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.newService.sop.SopService;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.scan.ScanTestBase;
import com.ixvoro.android.zsww.view.image.BigPicActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

public class SopRemindActivityTest extends ScanTestBase {

    /** The SOPs of the arrival process for a waybill, as the stand-in matches them. */
    private String matchedSops() {
        // Asks for the SOPs of main process 30 for one waybill code; the server's matching decides
        // which SOPs come back.
        SopMatchSo so = new SopMatchSo();
        so.mainProcessId = 30L;
        so.orderCode = "31000000007";
        List<BaseResModel<SopProcessVo>> answer = new ArrayList<>();
        // The callback only collects answers; the wait below blocks until the first arrives, and
        // only that first answer's responseDataList is serialised to JSON.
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
        // Opening the page reports SOP 71 to networkSopReadRecord/read, and the store keeps a
        // matching row in "sopReads".
        assertEquals(71, server.lastCall("networkSopReadRecord/read").data().asLong());
        assertTrue(server.store.find("sopReads", "sopId", 71) != null);

        remind.findViewById(R.id.activity_sop_remind_btn_ok).performClick();
        // The OK click finishes with RESULT_OK because the read report above succeeded.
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

        // Back is pressed with the SOP still unread, so a dialog names its title in brackets and
        // the activity stays open.
        remind.onBackPressed();
        settle();
        assertEquals("【到件-易碎品】有新的操作要求未读", dialogMessage());
        assertFalse(remind.isFinishing());
    }

    /** An SOP file as the SOP's fileList gives it, kept by the stand-in unless content is null. */
    private ObjectNode sopFile(long id, String type, byte[] content) {
        // With content, an attachment row is inserted and its new id replaces the id argument;
        // with null content the given id is kept, so the URL points at an attachment the store
        // does not have (9999 below).
        if (content != null) {
            id = server.store.insert("attachments", JsonNodeFactory.instance.objectNode().put("fileName", "sop." + type)
                    .put("fileType", type).put("content", Base64.getEncoder().encodeToString(content))).get("id").asLong();
        }
        // fileUrl is the server's base URL plus the attachment path and the id, which is how the
        // screen later downloads the file.
        return JsonNodeFactory.instance.objectNode().put("id", id).put("fileType", type)
                .put("fileUrl", server.baseUrl() + "ltlv5-war/app/attachment/file?id=" + id);
    }

    /** 到件 of a waybill whose SOP lists a picture, an MP4 and a file the server doesn't have: the gallery tab. */
    @Test
    public void galleryShowsThePictureTheVideoAndTheMissingFile() throws Exception {
        logIn("demo", "Demo@2024");
        ArrayNode files = ((ObjectNode) server.store.find("sopProcesses", "id", 1).get("networkSopVo")).putArray("fileList");
        files.add(sopFile(0, "jpg", Files.readAllBytes(new File(BigPicActivityTest.picture(app.getCacheDir(), "sop.jpg", Color.RED)).toPath())));
        // A 16-byte body is stored with type "mp4"; the test checks only how the page treats it,
        // not whether it plays.
        files.add(sopFile(0, "mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0}));
        files.add(sopFile(9999, "jpg", null));
        // No must_all_read extra here, so this screen is opened in its other mode.
        Intent intent = new Intent(app, SopRemindActivity.class).putExtra("sop_data", matchedSops());
        SopRemindActivity remind = Robolectric.buildActivity(SopRemindActivity.class, intent).setup().get();
        settle();

        // Pages come in the order the downloads end: each is told by what it shows.
        ViewPager2 gallery = remind.findViewById(R.id.fragment_sop_tab_show_media_viewpager);
        assertEquals(3, gallery.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each page is made current and settled first, because
            // findViewHolderForAdapterPosition returns null for a position that has not been laid
            // out.
            gallery.setCurrentItem(i, false);
            settle();
            // ViewPager2's first child is its internal RecyclerView, which holds the page views.
            View page = ((RecyclerView) gallery.getChildAt(0)).findViewHolderForAdapterPosition(i).itemView;
            ImageView preview = page.findViewById(R.id.fragment_sop_tab_show_gallery_preview);
            // A visible play icon marks a video page; tapping its preview must start
            // VideoSinglePlayActivity for result with a path ending in ".mp4".
            if (page.findViewById(R.id.fragment_sop_tab_show_video_play_icon).getVisibility() == View.VISIBLE) {
                shown.add("video");
                preview.performClick();
                Intent play = shadowOf(remind).getNextStartedActivityForResult().intent;
                assertEquals(VideoSinglePlayActivity.class.getName(), play.getComponent().getClassName());
                assertTrue(play.getStringExtra("video_path"), play.getStringExtra("video_path").endsWith(".mp4"));
            } else if (shadowOf(preview.getDrawable()).getCreatedFromResId() == R.drawable.base_ic_picture_missing) {
                shown.add("missing");
            } else {
                // Anything that is neither 64 pixels wide nor the placeholder is recorded as "?",
                // which makes the set comparison below fail.
                shown.add(preview.getDrawable().getIntrinsicWidth() == 64 ? "picture" : "?");
            }
        }
        // Compared as sets because page order follows the order in which downloads finish.
        assertEquals(new HashSet<>(Arrays.asList("picture", "video", "missing")), new HashSet<>(shown));
    }
}
