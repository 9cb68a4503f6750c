/*
 * Tests the ID card capture screen with camera hardware provided by the DeviceCamera shadow.
 * openCamera builds the activity and fires surfaceCreated on the preview's callbacks by hand, so
 * the capture session opens. One test takes a photo and checks the frozen landscape frame, the
 * single timestamped JPEG under DCIM/Camera, the media scanner entry, and that retaking hides the
 * frame. The other paints a red square on the preview and checks the photo keeps it in place and
 * at the same scale.
 */
package com.ixvoro.android.zsww.base.customcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zview.camera.DeviceCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Every test in the class gets its camera from the DeviceCamera.Device shadow.
 */
@Config(shadows = DeviceCamera.Device.class)
public class IdentityCameraActivityTest extends AppTest {

    /** The ID card camera on the back camera, with its preview surface created. */
    private IdentityCameraActivity openCamera() {
        DeviceCamera.install(app);
        IdentityCameraActivity camera = Robolectric.buildActivity(IdentityCameraActivity.class,
                new Intent(app, IdentityCameraActivity.class)).setup().get();
        SurfaceView preview = camera.findViewById(R.id.identity_camera_surface_view);
        SurfaceHolder holder = preview.getHolder();
        // Nothing else calls the surface callbacks here, so each one receives surfaceCreated with
        // the preview's own holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        return camera;
    }

    /** The ID card camera previews the back camera; 拍照 freezes the frame, landscape, and saves it to the gallery; 重拍 clears it. */
    @Test
    public void photoIsFrozenAndSavedToTheGallery() {
        IdentityCameraActivity camera = openCamera();
        SurfaceView preview = camera.findViewById(R.id.identity_camera_surface_view);
        // Reads private fields by reflection; a non-null captureSession shows the preview is
        // running before the shot.
        assertNotNull(ReflectionHelpers.getField(ReflectionHelpers.getField(camera, "videoCapture"), "captureSession"));

        ImageView frozen = camera.findViewById(R.id.identity_camera_freeze_image);
        assertEquals(View.GONE, frozen.getVisibility());
        click(camera, R.id.identity_camera_btn_take_photo);
        waitUntil(() -> frozen.getVisibility() == View.VISIBLE);
        Bitmap shown = ((BitmapDrawable) frozen.getDrawable()).getBitmap();
        // The width equals the preview's longer side, which shows the frame is kept landscape
        // whatever the screen's orientation.
        assertEquals(Math.max(preview.getWidth(), preview.getHeight()), shown.getWidth());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(shown.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));

        click(camera, R.id.identity_camera_btn_retake);
        assertEquals(View.GONE, frozen.getVisibility());
    }

    /** The photo keeps what the wide preview shows where it shows it, not turned and stretched. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoKeepsThePreviewAsShown() {
        IdentityCameraActivity camera = openCamera();
        SurfaceView preview = camera.findViewById(R.id.identity_camera_surface_view);
        // A red square in the preview's top left corner.
        int side = preview.getHeight() / 2;
        Bitmap seen = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(seen).drawRect(0, 0, side, side, red);
        preview.setForeground(new BitmapDrawable(camera.getResources(), seen));
        idle();

        ImageView frozen = camera.findViewById(R.id.identity_camera_freeze_image);
        click(camera, R.id.identity_camera_btn_take_photo);
        waitUntil(() -> frozen.getVisibility() == View.VISIBLE);
        Bitmap shown = ((BitmapDrawable) frozen.getDrawable()).getBitmap();
        // The pixels probed 5 px inside and just past the square's right edge must be red and not
        // red, so the image was neither turned nor stretched.
        assertEquals(Color.RED, shown.getPixel(side - 5, side - 5));
        assertNotEquals(Color.RED, shown.getPixel(side + 5, side - 5));
    }
}
