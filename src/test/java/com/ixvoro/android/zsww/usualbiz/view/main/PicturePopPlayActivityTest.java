/*
 * Drives the notice popup from login to close. Two stored ad pictures are targeted at site 11, and
 * the home screen starts the popup. The test checks that both pictures reach the pager, that a tap
 * opens the media viewer on a downloaded file, that the read is reported for the user, and that
 * the close button finishes the popup.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.widget.RadioGroupEx;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.view.main.MainActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

public class PicturePopPlayActivityTest extends AppTest {

    @Test
    public void noticesAreDownloadedShownAndReportedReadWhenOpened() {
        ((ArrayNode) server.store.find("adPictures", "id", 3).get("siteIds")).add(11);
        ((ArrayNode) server.store.find("adPictures", "id", 4).get("siteIds")).add(11);
        logIn("demo", "Demo@2024");
        Router.buildPostcardFromPath("/app/mainActivity").setExtras(new Bundle()).navigate();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, waitForStarted()).setup().get();
        // The popup's intent is whatever the home screen starts next, so the popup can only be
        // built after the home screen has been set up.
        Intent notices = waitForStarted(home);

        PicturePopPlayActivity popup = Robolectric.buildActivity(PicturePopPlayActivity.class, notices).setup().get();
        ViewPager2 pager = popup.findViewById(R.id.activity_picture_pop_play_viewpage);
        waitUntil(() -> pager.getAdapter().getItemCount() == 2);
        assertEquals(2, ((RadioGroupEx) popup.findViewById(R.id.activity_picture_pop_play_rg_indicator)).getChildCount());

        click(popup, R.id.fragment_picture_pop_play_imageview);
        Intent viewer = shadowOf(popup).getNextStartedActivity();
        assertEquals(MediaViewActivity.class.getName(), viewer.getComponent().getClassName());
        List<MediaInfo> shown = JsonUtils.fromJson(viewer.getStringExtra(MediaViewActivity.DATA_PIC), new TypeReference<List<MediaInfo>>() {
        });
        assertTrue("the downloaded picture is shown", new File(shown.get(0).filePath).length() > 0);
        // The read report arrives in the background, so the test waits for the adReads row instead
        // of checking at once; 1001 is the user id the demo login is expected to carry.
        waitUntil(() -> server.store.table("adReads").size() == 1);
        assertEquals(1001, server.store.table("adReads").get(0).get("userId").asLong());

        click(popup, R.id.activity_picture_pop_play_close);
        assertTrue(popup.isFinishing());
    }
}
