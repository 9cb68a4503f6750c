/*
 * Writes two small JPEGs to the cache directory and opens the big-picture viewer through the
 * router, passing a Bundle with the picture list, the start page and the delete flag. It then
 * checks the pager, the page counter, the hidden delete button and the list handed back on back
 * press. picture() returns absolute paths, so the list passes through JSON as plain strings and
 * compares equal on the way back.
 */
package com.ixvoro.android.zsww.view.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class BigPicActivityTest extends AppTest {

    /** Writes a solid-colour JPEG picture, as a camera or an upload screen leaves one. */
    public static String picture(File dir, String name, int color) throws Exception {
        File file = new File(dir, name);
        // A 64 by 48 bitmap keeps the file small, and eraseColor fills every pixel with the one
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** A proof-of-delivery screen's pictures, opened at the second: both pages, the count, the list back. */
    @Test
    public void picturesAreShownFromTheGivenPageAndReturnedOnBack() throws Exception {
        List<String> pictures = Arrays.asList(picture(app.getCacheDir(), "pod1.jpg", Color.RED),
                picture(app.getCacheDir(), "pod2.jpg", Color.BLUE));
        Bundle bundle = new Bundle();
        // data_pic carries the list as a JSON string. pic_position is zero-based, so 1 opens the
        // second picture.
        bundle.putString("data_pic", V5JsonUtils.toJson(pictures));
        bundle.putInt("pic_position", 1);
        bundle.putBoolean("big_pic_is_delete", false);
        Router.buildPostcardFromPath("/app/bigPicActivity").setExtras(bundle).navigate();
        Intent started = waitForStarted();
        assertEquals(BigPicActivity.class.getName(), started.getComponent().getClassName());

        BigPicActivity big = Robolectric.buildActivity(BigPicActivity.class, started).setup().get();
        ViewPager pager = big.findViewById(R.id.view_pager);
        // Pages load asynchronously, so the test waits for two pager children and a drawable on
        // the second ImageView.
        waitUntil(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        assertEquals(1, pager.getCurrentItem());
        // The counter shows position plus one over the count: index 1 of 2 pictures gives "2/2".
        assertEquals("2/2", ((TextView) big.findViewById(R.id.activity_big_pic_number)).getText().toString());
        assertEquals(View.GONE, big.findViewById(R.id.activity_big_pic_delete).getVisibility());

        big.onBackPressed();
        // Back press ends with RESULT_OK and the list under "data". With delete off, the list must
        // match the input exactly.
        assertEquals(Activity.RESULT_OK, shadowOf(big).getResultCode());
        String data = shadowOf(big).getResultIntent().getStringExtra("data");
        assertNotNull(data);
        // The anonymous TypeReference subclass keeps the generic type List<String> available to
        // Jackson when it reads the JSON.
        assertEquals(pictures, V5JsonUtils.fromJson(data, new com.fasterxml.jackson.core.type.TypeReference<List<String>>() {
        }));
    }
}
