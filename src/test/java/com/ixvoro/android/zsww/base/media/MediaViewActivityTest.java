/*
 * Tests the viewer for uploaded attachments. attachment puts a generated JPEG, base64-encoded,
 * into the test server's attachments table and builds an AttachmentModel whose URL fetches it by
 * id; MediaSelector converts each model to MediaInfo. The test opens two items at position 1 and
 * waits for the download button. It checks the counter and that the server was asked, then presses
 * back and checks that both returned paths name non-empty files.
 */
package com.ixvoro.android.zsww.base.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.view.image.BigPicActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class MediaViewActivityTest extends AppTest {

    /** An uploaded attachment on the stand-in, described as the app's attachment lists give it. */
    private AttachmentModel attachment(String name, int color) throws Exception {
        // picture gives the path of a JPEG of the given colour, which is read whole so the row can
        // carry its bytes.
        byte[] jpeg = Files.readAllBytes(new File(BigPicActivityTest.picture(app.getCacheDir(), name, color)).toPath());
        ObjectNode row = JsonNodeFactory.instance.objectNode().put("fileName", name).put("fileType", "jpg")
                .put("content", Base64.getEncoder().encodeToString(jpeg));
        // The store assigns the row id, which both ossObject and the URL embed; for example, id 7
        // gives attachment/7/a.jpg.
        long id = server.store.insert("attachments", row).get("id").asLong();
        AttachmentModel model = new AttachmentModel();
        model.fileType = "jpg";
        model.ossObject = "attachment/" + id + "/" + name;
        model.fileUrl = server.baseUrl() + "ltlv5-war/app/attachment/file?id=" + id;
        return model;
    }

    /** H5 previewMediaResources: the attachments are fetched, shown from the page asked, and handed back with their files. */
    @Test
    public void attachmentsAreFetchedShownAndReturned() throws Exception {
        List<MediaInfo> media = new ArrayList<>();
        media.add(MediaSelector.getMediaInfoFromAttachmentModel(attachment("a.jpg", Color.RED)));
        media.add(MediaSelector.getMediaInfoFromAttachmentModel(attachment("b.jpg", Color.GREEN)));
        Intent intent = new Intent(app, MediaViewActivity.class)
                .putExtra(MediaViewActivity.DATA_PIC, JsonUtils.toJson(media))
                .putExtra(MediaViewActivity.PIC_POSITION, 1);
        MediaViewActivity view = Robolectric.buildActivity(MediaViewActivity.class, intent).setup().get();

        View download = view.findViewById(R.id.activity_media_view_download);
        // The wait is on the download button becoming visible because the fetch finishes
        // asynchronously.
        waitUntil(() -> download.getVisibility() == View.VISIBLE);
        assertEquals("2/2", ((TextView) view.findViewById(R.id.activity_media_view_number)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.activity_media_view_view_pager).getVisibility());
        assertNotNull(server.lastCall("attachment/file"));

        view.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        List<MediaInfo> back = JsonUtils.fromJson(shadowOf(view).getResultIntent().getStringExtra("data"),
                new TypeReference<List<MediaInfo>>() {
                });
        assertEquals(2, back.size());
        for (MediaInfo info : back) {
            // Passing the path as the assertion message means a failure names the empty file.
            assertTrue(info.filePath, new File(info.filePath).length() > 0);
        }
    }
}
