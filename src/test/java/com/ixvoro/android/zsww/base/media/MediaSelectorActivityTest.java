/*
 * Tests MediaSelectorActivity against Gallery, a content provider registered under the "media"
 * authority. Gallery keeps kind, path, date and size rows in an in-memory SQLite table and filters
 * queries by the kind named in the URI. The first test seeds six files and expects only three
 * photos offered, two of which are ticked and returned as JSON. The second delivers thumbnail
 * callbacks from worker threads around a forced layout pass and checks the list order.
 */
package com.ixvoro.android.zsww.base.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MediaSelectorActivityTest extends AppTest {

    /** The device's media store: files of the phone's gallery, images and videos, queried as MediaStore is. */
    public static class Gallery extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
            // starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table files (kind text, _data text, date_added integer, _size integer)");
            return true;
        }

        /**
         * This records the file's absolute path and its real length, so the file must exist first;
         * a missing file would be stored with size 0.
         */
        void add(String kind, File file, long dateAdded) {
            db.execSQL("insert into files values (?, ?, ?, ?)", new Object[]{kind, file.getAbsolutePath(), dateAdded, file.length()});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MediaChooser passes its selection with no arguments: the kind is the only one.
            return db.query("files", projection, "kind = ? and " + selection, new String[]{uri.getPathSegments().get(1)}, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used by these tests, so the other operations return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** A picture request (three at most): the gallery's photos are offered and the two ticked come back. */
    @Test
    public void severalPhotosArePicked() throws Exception {
        // Registering under the authority "media" makes the selector's MediaStore queries reach
        // this provider.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        File dcim = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        gallery.add("images", file(dcim, "IMG_1.jpg", 80_000), 1_700_000_100L);
        gallery.add("images", file(dcim, "IMG_2.jpg", 90_000), 1_700_000_300L);
        gallery.add("images", file(dcim, "IMG_3.jpg", 70_000), 1_700_000_200L);
        gallery.add("images", file(dcim, "small.jpg", 1_000), 1_700_000_400L);
        gallery.add("images", file(new File(app.getExternalFilesDir(null), "Download"), "doc.jpg", 80_000), 1_700_000_500L);
        gallery.add("video", file(dcim, "VID_1.mp4", 500_000), 1_700_000_600L);

        Intent request = new Intent(app, MediaSelectorActivity.class)
                .putExtra("allow_video", false).putExtra("allow_image", true).putExtra("maxSelectCount", 3);
        MediaSelectorActivity selector = Robolectric.buildActivity(MediaSelectorActivity.class, request).setup().get();
        RecyclerView list = selector.findViewById(R.id.activity_media_selector_list);
        // The items arrive asynchronously, so this waits until both the adapter and the laid-out
        // list hold three entries; small.jpg, the Download doc.jpg and the video are not offered.
        waitUntil(() -> selector.adapter.getItemCount() == 3 && list.getChildCount() == 3);

        for (int i = 0; i < 2; i++) {
            // This ticks the first two positions; since which photos those are depends on list
            // order, the result check accepts any of the three IMG files.
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_media_selector_item_cbx).performClick();
        }
        Button done = selector.findViewById(R.id.activity_media_selector_btn_done);
        // The button shows the ticked count over maxSelectCount: two ticked, limit three.
        assertEquals("完成选择(2/3)", done.getText().toString());
        done.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        List<MediaInfo> picked = JsonUtils.fromJson(shadowOf(selector).getResultIntent().getStringExtra("selectResult"),
                new TypeReference<List<MediaInfo>>() {
                });
        assertEquals(2, picked.size());
        for (MediaInfo info : picked) {
            assertEquals("image", info.mediaType);
            assertEquals(true, Arrays.asList("IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg").contains(new File(info.filePath).getName()));
        }
    }

    /** A thumbnail job finishing on its worker thread. */
    private void thumbnailDone(MediaSelectorActivity selector, String name) throws InterruptedException {
        MediaInfo photo = new MediaInfo("image", new File(app.getCacheDir(), name).getPath(), new Date());
        // Calling the creator's callback on a new thread and joining it makes a thumbnail finish
        // off the main thread; the bitmap is null because only the MediaInfo is checked.
        Thread worker = new Thread(() -> selector.thumbBitmapCreator.callback.onCreated(photo, null));
        worker.start();
        worker.join();
    }

    /** Thumbnails finishing while the list is laid out, or several before the main thread runs, each show once, in order. */
    @Test
    public void thumbnailsFinishingDuringLayoutShowInOrder() throws Exception {
        // The provider is left empty, so the list holds only the items the thumbnail callbacks
        // add.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent request = new Intent(app, MediaSelectorActivity.class).putExtra("allow_image", true).putExtra("maxSelectCount", 3);
        MediaSelectorActivity selector = Robolectric.buildActivity(MediaSelectorActivity.class, request).setup().get();
        RecyclerView list = selector.findViewById(R.id.activity_media_selector_list);

        thumbnailDone(selector, "IMG_0.jpg");
        idle();
        thumbnailDone(selector, "IMG_1.jpg");
        // A frame lays the list out before the main thread gets to what the worker posted.
        list.requestLayout();
        // Measuring exactly at the current size and laying out at the same bounds forces a layout
        // pass without resizing the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        idle();
        thumbnailDone(selector, "IMG_2.jpg");
        thumbnailDone(selector, "IMG_3.jpg");
        idle();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child view carries its MediaInfo as its tag, so reading the children in order
            // gives the order shown.
            shown.add(new File(((MediaInfo) list.getChildAt(i).getTag()).filePath).getName());
        }
        assertEquals(Arrays.asList("IMG_0.jpg", "IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg"), shown);
    }
}
