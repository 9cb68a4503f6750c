/*
 * Follows a picture from the device's media store to a sent chat message and then to a saved file.
 * A fake ContentProvider registered under MediaStore.AUTHORITY serves three picture rows. The test
 * goes from the chat to the album list, the picture grid and the preview, and hands each screen's
 * result back to the one below with receiveResult, because activities built separately do not pass
 * results to each other on their own. It then checks the image element, the chat row and the
 * full-screen viewer's save.
 */
package com.ixvoro.android.discovery.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.discovery.Im;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.helper.DiscoveryHelper;
import com.ixvoro.android.zsww.testing.AppTest;
import com.tencent.TIMConversationType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.res.discovery.ids.MenuIds;

public class AlbumPickTest extends AppTest {

    /** The phone's media store: pictures in two albums, newest first. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the test can fill the rows before Robolectric creates the provider instance
         * that reads them.
         */
        static final Object[][] ROWS = new Object[3][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the caller's projection as column names but ignores selection, args and order,
            // so every query returns all rows in ROWS order; a row whose length differs from the
            // projection makes addRow throw IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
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

    /**
     * Writes a solid red PNG of the given size to the cache directory and returns its path; the
     * sizes later tell the pictures apart, such as the 120-pixel width of b.png.
     */
    private String picture(String name, int width, int height) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Checks the target screen and the request code before building the screen from the same
     * intent, so a wrong hop fails at its own step.
     */
    private static <T extends Activity> T start(Class<T> screen, ShadowActivity.IntentForResult started, int requestCode) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /**
     * Clicks child 1 of the cell, not the cell itself, then idles so the send label updates.
     */
    private static void toggle(GridView grid, int position) {
        ((ViewGroup) grid.getChildAt(position)).getChildAt(1).performClick();
        idle();
    }

    @Test
    public void picturesPickedFromAnAlbumAreSentToTheChat() throws Exception {
        // The first two rows share album b1 and the third is alone in b2, which gives the labels
        // 相机 (2) and 截图 (1) checked below.
        Pictures.ROWS[0] = new Object[]{"1", picture("a.png", 400, 300), "b1", "相机"};
        Pictures.ROWS[1] = new Object[]{"2", picture("b.png", 120, 90), "b1", "相机"};
        Pictures.ROWS[2] = new Object[]{"3", picture("c.png", 50, 50), "b2", "截图"};
        // Registered before the chat opens, so the album screen's query reaches Pictures.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Pictures.class));
        Im.seed();
        logIn("demo", "Demo@2024");
        new DiscoveryHelper(Robolectric.setupActivity(AppCompatActivity.class));
        idle();
        ChatActivity.startChat(app, Im.CONTACT, TIMConversationType.C2C);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        click(chat, MenuIds.emojiButton);
        click(chat, MenuIds.pictureButton);
        ShadowActivity.IntentForResult toAlbums = shadowOf(chat).getNextStartedActivityForResult();
        ImageBucketActivity albums = start(ImageBucketActivity.class, toAlbums, 200);
        ListView list = albums.findViewById(R.id.list);
        assertEquals("相机 (2)", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("截图 (1)", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).getText().toString());

        // The first album, 相机, opens the grid with request code 1 showing its two pictures.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult toGrid = shadowOf(albums).getNextStartedActivityForResult();
        ImageGridActivity grid = start(ImageGridActivity.class, toGrid, 1);
        GridView pictures = grid.findViewById(R.id.gridview);
        TextView send = grid.findViewById(R.id.tvSend);
        // Sending with nothing selected only toasts a prompt.
        click(grid, R.id.tvSend);
        assertEquals("请选择图片", latestToast());
        toggle(pictures, 0);
        toggle(pictures, 1);
        assertEquals("发送(2)", send.getText().toString());

        // the preview drops the picture shown
        click(grid, R.id.tvPreview);
        // The preview opens with request code 2 on the first selected picture, a.png, and
        // menu_select unselects it, so b.png is the one left, as the path asserted below shows.
        ShadowActivity.IntentForResult toPreview = shadowOf(grid).getNextStartedActivityForResult();
        PreviewActivity preview = start(PreviewActivity.class, toPreview, 2);
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select));
        preview.onBackPressed();
        shadowOf(grid).receiveResult(toPreview.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals("发送(1)", send.getText().toString());

        // Results go back up the chain in order, grid to albums and then albums to chat; skipping
        // a hop would leave the chat with nothing to send.
        send.performClick();
        shadowOf(albums).receiveResult(toGrid.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        shadowOf(chat).receiveResult(toAlbums.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        // the picture is uploaded in its sizes and shows in the chat
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, Im.CONTACT).getLastMsg();
        TIMImageElem image = (TIMImageElem) sent.getElement(0);
        assertEquals(Pictures.ROWS[1][1], image.getPath());
        assertEquals(3, image.getImageFormat());
        List<TIMImage> sizes = image.getImageList();
        assertEquals(TIMImageType.Thumb, sizes.get(2).getType());
        // The thumbnail keeps the picture's own 120 by 90 size.
        assertEquals(120, sizes.get(2).getWidth());
        assertEquals(90, sizes.get(2).getHeight());
        idle();
        ListView messages = chat.findViewById(MenuIds.chatList);
        assertEquals(1, messages.getAdapter().getCount());
        android.widget.ImageView shown = messages.findViewById(MenuIds.imageView);
        // the sender sees the picture itself
        assertEquals(120, ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        // tapping it shows it full screen, where it can be saved
        ((View) shown.getParent()).performClick();
        // The viewer gets the message by its id in the data extra.
        Intent full = shadowOf(chat).getNextStartedActivity();
        assertEquals(sent.getMsgId(), full.getStringExtra("data"));
        DisplayImageActivity viewer = Robolectric.buildActivity(DisplayImageActivity.class, full).setup().get();
        viewer.onOptionsItemSelected(new RoboMenuItem(MenuIds.saveImage));
        // The save finishes later, so the test polls; String.valueOf turns a missing toast into
        // "null" so the check never throws. The text after 成功保存到 is the saved path, which must be
        // a non-empty file.
        waitUntil(() -> String.valueOf(latestToast()).startsWith("成功保存到"));
        assertTrue(new File(latestToast().substring("成功保存到".length())).length() > 0);
    }
}
