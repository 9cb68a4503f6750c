package com.ixvoro.android.zsww.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class PictureGallerySelectorTest extends AppTest {

    /** A selector shown on a screen, prepared with the given delegate. */
    private static PictureGallerySelector gallery(PictureGallerySelector.PicturePickDelegate delegate) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PictureGallerySelector gallery = new PictureGallerySelector(screen);
        screen.setContentView(gallery);
        gallery.prepare(100, 100, delegate);
        return gallery;
    }

    /** Web pictures loaded into a selector that holds a photo go after it, and the add tile stays last. */
    @Test
    public void webPicturesGoBeforeTheAddTile() throws Exception {
        List<String> tapped = new ArrayList<>();
        PictureGallerySelector gallery = gallery(new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int viewId, int position) {
                tapped.add("add");
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                tapped.add(pictures.get(position).picPath);
            }
        });
        String photo = photo("local.jpg").getPath();
        gallery.addPicture(new ArrayList<>(Collections.singletonList(photo)), false);
        String web = server.baseUrl() + "sample.jpg";
        gallery.startLoadWebImage(Collections.singletonList(web), "签章示例图片");
        idle();

        for (int i = 0; i < gallery.getChildCount(); i++) {
            gallery.getChildAt(i).findViewById(R.id.adapter_picture_gallery_item_picture_view).performClick();
        }
        assertEquals(Arrays.asList(photo, web, "add"), tapped);
    }

    /** A selector showing attachments, with what it reports to its screen's loading indicator. */
    private PictureGallerySelector attachmentGallery(boolean[] done) {
        PictureGallerySelector gallery = gallery(null);
        gallery.listenerNew = new PictureGallerySelector.ListenerNew() {
            @Override
            public void OnTaskBegin(PictureGallerySelector selector) {
            }

            @Override
            public void OnProgressUpdate(String message) {
            }

            @Override
            public void OnTaskDone(PictureGallerySelector selector) {
                done[0] = true;
            }
        };
        return gallery;
    }

    /** An attachment that cannot be fetched still ends the loading that showing the attachments started. */
    @Test
    public void failedDownloadEndsTheLoading() {
        boolean[] done = {false};
        PictureGallerySelector gallery = attachmentGallery(done);
        AttachmentModel gone = new AttachmentModel();
        gone.fileType = "jpg";
        gone.ossObject = "attachment/404/gone.jpg";
        gone.fileUrl = server.baseUrl() + "ltlv5-war/app/attachment/file?id=404";

        gallery.startLoadWebMedia(Collections.singletonList(gone));

        waitUntil(() -> done[0]);
    }

    /** Showing no attachments, as after an upload the server turned down, ends the loading at once. */
    @Test
    public void noAttachmentsEndTheLoading() {
        boolean[] done = {false};
        attachmentGallery(done).startLoadWebMedia(Collections.emptyList());

        assertTrue(done[0]);
    }

    /** The width of the bitmap a row of the selector shows, or 0 for a picture that is no bitmap. */
    private static int shownWidth(PictureGallerySelector gallery, int row) {
        Drawable shown = ((ImageView) ReflectionHelpers.getField(gallery.getChildAt(row)
                .findViewById(R.id.adapter_picture_gallery_item_picture_view), "imageView")).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }

    /** Deleting a web picture leaves the web picture after it still loading, not showing the deleted one. */
    @Test
    public void deletedWebPictureIsNotShownInTheNextRow() throws Exception {
        PictureGallerySelector gallery = gallery(null);
        gallery.showDelete = true;
        String content = Base64.getEncoder().encodeToString(Files.readAllBytes(photo("web.jpg").toPath()));
        long id = server.store.insert("attachments", JsonNodeFactory.instance.objectNode()
                .put("fileName", "web.jpg").put("fileType", "jpg").put("content", content)).get("id").asLong();
        String web = server.baseUrl() + "ltlv5-war/app/attachment/file?id=" + id;
        gallery.startLoadWebImage(Arrays.asList(web, server.baseUrl() + "sample.jpg"), "签章示例图片");
        idle();
        waitUntil(() -> shownWidth(gallery, 0) == 320);

        gallery.getChildAt(0).findViewById(R.id.adapter_picture_gallery_item_delete).performClick();
        idle();
        assertNotEquals(320, shownWidth(gallery, 0));
    }

    /** A selector given as many pictures as it takes shows no add tile. */
    @Test
    public void fullListOfPicturesLeavesNoAddTile() throws Exception {
        PictureGallerySelector gallery = gallery(null);
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < gallery.maxPicCount; i++) {
            photos.add(photo("full" + i + ".jpg").getPath());
        }

        assertEquals(gallery.maxPicCount, gallery.loadLocalPic(photos, "回单图片").size());
        assertEquals(gallery.maxPicCount, gallery.getAdapter().getCount());
    }
}
