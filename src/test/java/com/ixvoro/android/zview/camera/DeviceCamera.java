/*
 * Gives Robolectric tests a working camera. `install` registers one back camera in the
 * CameraManager shadow before CameraX binds. The `Device` shadow supplies a handler when a capture
 * session is requested without one. `barcodeFrame` and `blankFrame` build planar YUV frames in
 * memory, and `deliver` hands one to the analyzer of the ImageAnalysis already bound through the
 * CameraView. The test then watches `Frame.closed` to see whether the analyzer finished with the
 * frame.
 */
package com.ixvoro.android.zview.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.view.Surface;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.lifecycle.LifecycleCamera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * What a phone brings to the camera screens and Robolectric leaves out: a back camera (camera2
 * characteristics CameraX can bind to). Frames are the camera's part: an image made here arrives
 * the way CameraX hands one to the bound analyzer.
 */
public final class DeviceCamera {
    private DeviceCamera() {
    }

    /** A back camera with YUV, private and JPEG outputs and a flash. */
    public static void install(Context context) {
        List<StreamConfiguration> outputs = new ArrayList<>();
        // Every output gets a matching minimum frame duration. That gives 3 formats × 3 sizes = 9
        // of each, and 33,333,333 ns is one frame at 30 fps, the top of the declared FPS range.
        List<StreamConfigurationDuration> durations = new ArrayList<>();
        // HAL formats: implementation-defined (preview), YCbCr 420 (analysis), blob (JPEG capture)
        for (int format : new int[]{0x22, 0x23, 0x21}) {
            for (int[] size : new int[][]{{1280, 720}, {640, 480}, {320, 240}}) {
                // The final false marks these as output streams, not input streams.
                outputs.add(new StreamConfiguration(format, size[0], size[1], false));
                durations.add(new StreamConfigurationDuration(format, size[0], size[1], 33_333_333L));
            }
        }
        // The second array holds minimum frame durations and the empty third one means no stall
        // durations. The null arguments leave every other kind of stream configuration unset.
        StreamConfigurationMap map = new StreamConfigurationMap(outputs.toArray(new StreamConfiguration[0]),
                durations.toArray(new StreamConfigurationDuration[0]), new StreamConfigurationDuration[0],
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = shadowOf(characteristics);
        camera.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        camera.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        // 0 is the BACKWARD_COMPATIBLE capability.
        camera.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{0});
        camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map);
        // The active array matches the largest output size, 1280×720.
        camera.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1280, 720));
        camera.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        camera.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }

    /** Hands the frame to the analyzer the view bound to the camera, on the view's analysis thread. */
    public static void deliver(CameraView view, ImageProxy frame) {
        // The cast requires the view to have bound its camera through CameraX's lifecycle provider
        // before a frame is delivered.
        LifecycleCamera camera = (LifecycleCamera) view.getCamera();
        for (UseCase useCase : camera.getUseCases()) {
            if (useCase instanceof ImageAnalysis) {
                // Reads the analyzer and executor that `setAnalyzer` stored, using ImageAnalysis's
                // private field names. If no field has that name, the reflection call fails.
                ImageAnalysis.Analyzer analyzer = ReflectionHelpers.getField(useCase, "mSubscribedAnalyzer");
                Executor executor = ReflectionHelpers.getField(useCase, "mSubscribedAnalyzerExecutor");
                // Runs asynchronously, so `deliver` returns before the analysis happens. Only the
                // first ImageAnalysis found receives the frame.
                executor.execute(() -> analyzer.analyze(frame));
                return;
            }
        }
        throw new AssertionError("no image analysis bound");
    }

    /**
     * The camera2 device as a phone runs it: a capture session asked for without a handler reports
     * on the calling thread's looper (Robolectric's device posts to the handler it is given only).
     */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            // Falls back to the calling thread's looper. On a thread without a looper,
            // `Looper.myLooper()` is null and the Handler cannot be built.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** A YUV_420_888 frame of the size given with a Code 128 barcode of the text printed across its middle. */
    public static Frame barcodeFrame(String text, int width, int height) {
        BitMatrix code;
        try {
            // Asks for a barcode 7/8 of the frame wide and a third of it tall. For 640×480 that is
            // 560×160. ZXing's 1D writer may return a wider matrix, so the centring below uses the
            // width it actually got.
            code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, width * 7 / 8, height / 3);
        } catch (WriterException e) {
            // Thrown when Code 128 cannot encode the text, for example characters outside its set.
            throw new IllegalArgumentException(e);
        }
        byte[] luma = new byte[width * height];
        // For 640 wide and a 560-wide code, left is 40. A code wider than the frame makes left
        // negative, and the bars are cut at both edges.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                // Pixels outside the matrix are white.
                boolean black = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // 16 and 235 are the video-range black and white luma levels used with YUV.
                luma[y * width + x] = (byte) (black ? 16 : 235);
            }
        }
        // Each chroma plane is a quarter of the luma size (320×240 for 640×480). The value 128 is
        // neutral, so the frame is grey-scale.
        byte[] chroma = new byte[(width / 2) * (height / 2)];
        java.util.Arrays.fill(chroma, (byte) 128);
        return new Frame(width, height, luma, chroma);
    }

    /** A grey YUV_420_888 frame with nothing in it. */
    public static Frame blankFrame(int width, int height) {
        byte[] luma = new byte[width * height];
        java.util.Arrays.fill(luma, (byte) 128);
        // `copyOf` takes the first `width * height / 4` luma bytes, all 128, so the chroma is
        // neutral too.
        return new Frame(width, height, luma, java.util.Arrays.copyOf(luma, width * height / 4));
    }

    /** A camera frame: planar Y, U and V, no rotation, closed by whoever analysed it. */
    public static final class Frame implements ImageProxy {
        private final int width;
        private final int height;
        private final PlaneProxy[] planes;
        /**
         * The timestamp is fixed when the frame is built, with rotation 0 and an identity
         * transform.
         */
        private final ImageInfo info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, new Matrix(), 0);
        private Rect crop;
        /**
         * Volatile because the analyzer closes the frame on its executor thread while the test
         * thread reads the flag.
         */
        public volatile boolean closed;

        Frame(int width, int height, byte[] luma, byte[] chroma) {
            this.width = width;
            this.height = height;
            this.crop = new Rect(0, 0, width, height);
            // Planar layout: each plane has a pixel stride of 1 and a row stride of its own width.
            // U and V get separate copies, but the luma plane wraps the caller's array as given.
            planes = new PlaneProxy[]{plane(luma, width), plane(chroma.clone(), width / 2), plane(chroma.clone(), width / 2)};
        }

        private static PlaneProxy plane(byte[] bytes, int rowStride) {
            // One buffer is made per plane and returned on every call. Its position is therefore
            // shared, and a reader that advances it moves it for later readers.
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            return new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }

        @Override
        public void close() {
            // Closing only sets the flag; the planes stay readable.
            closed = true;
        }

        @Override
        public Rect getCropRect() {
            return crop;
        }

        @Override
        public void setCropRect(Rect rect) {
            // The rectangle is stored as given, without bounds checks.
            crop = rect;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return planes;
        }

        @Override
        public ImageInfo getImageInfo() {
            return info;
        }

        @Override
        public Image getImage() {
            // No android.media.Image backs this frame, so code that asks for one gets null.
            return null;
        }
    }
}
