/*
 * Decodes barcodes in an image through one of two lazily built BarFinder engines, and chooses
 * between them by the image's width-to-height ratio: wide strips go to the half-screen model and
 * other images go to the full-screen model. decode picks the path. decodeFullScreen or
 * decodeHalfScreen builds its engine under a lock on first use and copies in the current settings.
 * decodeWithFinder then runs the engine on a gray Mat and turns each prediction into a
 * DecodeResult entry. Of the settings the engines hold, only the ZBar and ZXing flags reach
 * engines that already exist.
 */
package com.ixvoro.android.zview.decoder.barfinder;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.android.barfinder.BarFinder;
import com.ixvoro.android.barfinder.BarFinderPrediction;
import com.ixvoro.android.barfinder.BarFinderResult;
import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.core.image.ImageFormat;
import com.ixvoro.android.zview.decoder.ContentType;
import com.ixvoro.android.zview.decoder.DecodeException;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.decoder.Decoder;
import com.ixvoro.android.zview.decoder.DecoderInfo;

import java.util.Objects;

import org.opencv.core.Mat;

public final class BarFinderDecoder implements Decoder {

    /**
     * Keys accepted by getParam and setParam; each maps to one setting field below.
     */
    public static final String PARAM_ENABLE_ZBAR = "EnableZBar";
    public static final String PARAM_ENABLE_FULL_DECODE = "EnableFullDecode";
    public static final String PARAM_MAX_RESULT_COUNT = "MaxResultCount";
    public static final String PARAM_ENABLE_LOCATION = "EnableLocation";
    public static final String PARAM_ENABLE_DISPLAY_LOCATION = "EnableDisplayLocation";

    public static final String DEFAULT_FULL_SCREEN_MODEL = "bar_detection_model_yodo_m2.tflite";
    public static final String DEFAULT_HALF_SCREEN_MODEL = "bar_detection_model_halfscreen_v1.tflite";
    /**
     * Passed as the second argument to BarFinder.createFromAsset and prefixed with "d" to form the
     * second DecoderInfo argument, giving "d40" and "d10".
     */
    public static final int MODEL_FULL = 40;
    public static final int MODEL_HALF = 10;

    /**
     * Attached to each result to show which engine produced it; fullScreenInfo also supplies
     * getId.
     */
    private final DecoderInfo fullScreenInfo = new DecoderInfo("BarFinder", "d" + MODEL_FULL);
    private final DecoderInfo halfScreenInfo = new DecoderInfo("BarFinder", "d" + MODEL_HALF);

    private final Context context;
    private final String fullScreenModel;
    private final String halfScreenModel;

    /**
     * Null until the first decode on the matching path builds the engine, or until a setter
     * injects one.
     */
    private BarFinder fullScreenDecoder;
    private BarFinder halfScreenDecoder;

    /**
     * Copied into an engine when it is built; see the setters for which later changes reach an
     * existing engine.
     */
    private boolean zBarEnabled = false;
    private boolean zXingEnabled = false;
    private boolean fullDecodeEnabled = false;
    private int maxResultCount = 1;
    private boolean locationEnabled = true;
    private boolean displayLocationEnabled = true;

    public BarFinderDecoder(Context context, String fullScreenModel, String halfScreenModel) {
        // Keeps the application context, so the decoder does not hold a shorter-lived caller
        // context alive.
        this.context = context.getApplicationContext();
        this.fullScreenModel = fullScreenModel;
        this.halfScreenModel = halfScreenModel;
    }

    public BarFinderDecoder(Context context) {
        this.context = context.getApplicationContext();
        this.fullScreenModel = DEFAULT_FULL_SCREEN_MODEL;
        this.halfScreenModel = DEFAULT_HALF_SCREEN_MODEL;
    }

    public static BarFinderDecoder createDefault(Context context) {
        return new BarFinderDecoder(context);
    }

    /**
     * Reads the field once without locking, and takes the lock on this only when it is null,
     * checking again inside so concurrent first calls build one engine. Settings are copied in at
     * creation, so later changes to fullDecodeEnabled or maxResultCount do not reach this engine.
     */
    private DecodeResult decodeFullScreen(ImageData imageData) throws DecodeException {
        BarFinder decoder = fullScreenDecoder;
        if (decoder == null) {
            synchronized (this) {
                if (fullScreenDecoder == null) {
                    // Unlike the half-screen path, also loads a recognition model paired with 11,
                    // enables angle correction and sets a 0.01 recognize confidence threshold.
                    BarFinder tmp = BarFinder.createFromAsset(context, MODEL_FULL, fullScreenModel, 11, "bar_recognition_model_w1p.tflite");
                    if (tmp != null) {
                        tmp.setZBarEnabled(zBarEnabled);
                        tmp.setZXingEnabled(zXingEnabled);
                        tmp.setFullDecodeEnabled(fullDecodeEnabled);
                        tmp.setMaxCount(maxResultCount);
                        tmp.setCorrectAngleEnabled(true);
                        tmp.setRecognizeConfidenceThreshold(0.01f);
                        fullScreenDecoder = tmp;
                    }
                }
                // Reassigned inside the lock so a thread that waited sees the engine another
                // thread just built, or null if creation failed.
                decoder = fullScreenDecoder;
            }
        }
        // A failed creation is not remembered, so the next call tries to build the engine again.
        if (decoder == null) {
            throw new DecodeException(imageData, "can not create decoder");
        }
        return decodeWithFinder(decoder, fullScreenInfo, imageData);
    }

    private DecodeResult decodeHalfScreen(ImageData imageData) throws DecodeException {
        BarFinder decoder = halfScreenDecoder;
        if (decoder == null) {
            synchronized (this) {
                if (halfScreenDecoder == null) {
                    BarFinder tmp = BarFinder.createFromAsset(context, MODEL_HALF, halfScreenModel);
                    if (tmp != null) {
                        tmp.setZBarEnabled(zBarEnabled);
                        tmp.setZXingEnabled(zXingEnabled);
                        tmp.setFullDecodeEnabled(fullDecodeEnabled);
                        tmp.setMaxCount(maxResultCount);
                        halfScreenDecoder = tmp;
                    }
                }
                decoder = halfScreenDecoder;
            }
        }
        if (decoder == null) {
            throw new DecodeException(imageData, "can not create decoder");
        }
        return decodeWithFinder(decoder, halfScreenInfo, imageData);
    }

    /**
     * Adds one content entry per prediction, whether or not it was decoded. costMillis covers only
     * the gray conversion and the engine run. Any exception, including one from the conversion, is
     * wrapped in a DecodeException together with the image.
     */
    private DecodeResult decodeWithFinder(BarFinder finder, DecoderInfo decoderInfo, ImageData imageData) throws DecodeException {
        long start = System.nanoTime();
        try {
            Mat mat = imageData.getSourceMat(ImageFormat.GRAY);
            BarFinderResult barFinderResult = finder.decode(mat);
            // Converts nanoseconds to milliseconds: 2,500,000 ns becomes 2.5 ms.
            float costMillis = (System.nanoTime() - start) / 1e+6f;
            DecodeResult decodeResult = new DecodeResult(imageData, decoderInfo);
            boolean decoded = false;
            for (BarFinderPrediction prediction : barFinderResult.getPredictions()) {
                // Content of at least 8 characters counts as decoded; once set, the flag stays
                // true for the remaining predictions and for the whole result.
                if (!TextUtils.isEmpty(prediction.getContent()) && prediction.getContent().length() >= 8) {
                    decoded = true;
                }
                Location location = null;
                if (locationEnabled) {
                    // A box is kept when confidence is above 0.5 or decoded is already true, and
                    // only if both sides exceed 10: a 40x8 box with confidence 0.9 gets no
                    // location, while a 40x20 box with confidence 0.3 gets one only once some
                    // prediction so far has decoded.
                    if ((prediction.getConfidence() > 0.5 || decoded) && (prediction.getWidth() > 10 && prediction.getHeight() > 10)) {
                        location = new Location(prediction.getCenterX(), prediction.getCenterY(),
                                prediction.getWidth(), prediction.getHeight(), prediction.getDegree(),
                                mat.width(), mat.height());
                    }
                }
                // Null whenever location is null or display is disabled.
                Location displayLocation = displayLocationEnabled ? location : null;
                decodeResult.addContent(prediction.getContent(), ContentType.barCode(), prediction.getConfidence(), location, displayLocation);
            }
            decodeResult.setDecoded(decoded);
            decodeResult.setCostMillis(costMillis);
            return decodeResult;
        } catch (Exception e) {
            throw new DecodeException(imageData, e);
        }
    }

    @Override
    public DecodeResult decode(ImageData imageData) throws DecodeException {
        ZLog.i("BarFinderDecoder", "start decode");
        try {
            // Float division, so 1000x360 gives 2.78 and takes the half-screen path, while
            // 1280x720 gives 1.78 and takes the full-screen path; zero height with nonzero width
            // yields Infinity, which takes the half-screen path, and 0x0 yields NaN, which fails
            // the comparison and takes the full-screen path.
            if ((float) imageData.getWidth() / imageData.getHeight() > 2.5f) {
                return decodeHalfScreen(imageData);
            } else {
                return decodeFullScreen(imageData);
            }
        } finally {
            ZLog.i("BarFinderDecoder", "finish decode");
        }
    }

    @Override
    public String getId() {
        // Always the full-screen identity, whichever path a decode takes.
        return fullScreenInfo.getId();
    }

    public int getMaxResultCount() {
        return maxResultCount;
    }

    /**
     * Returns a boxed value for the five known keys and null for any other; ZXing has no key here.
     */
    @Override
    public Object getParam(String key) {
        Objects.requireNonNull(key, "key is null");
        if (key.equals(PARAM_ENABLE_ZBAR)) {
            return isZBarEnabled();
        } else if (key.equals(PARAM_ENABLE_FULL_DECODE)) {
            return isFullDecodeEnabled();
        } else if (key.equals(PARAM_MAX_RESULT_COUNT)) {
            return getMaxResultCount();
        } else if (key.equals(PARAM_ENABLE_LOCATION)) {
            return isLocationEnabled();
        } else if (key.equals(PARAM_ENABLE_DISPLAY_LOCATION)) {
            return isDisplayLocationEnabled();
        }
        return null;
    }

    public boolean isDisplayLocationEnabled() {
        return displayLocationEnabled;
    }

    public boolean isFullDecodeEnabled() {
        return fullDecodeEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isZBarEnabled() {
        return zBarEnabled;
    }

    public boolean isZXingEnabled() {
        return zXingEnabled;
    }

    /**
     * Releases whichever engines exist but leaves the fields set.
     */
    @Override
    public void release() {
        if (fullScreenDecoder != null) {
            fullScreenDecoder.release();
        }
        if (halfScreenDecoder != null) {
            halfScreenDecoder.release();
        }
    }

    public void setDisplayLocationEnabled(boolean displayLocationEnabled) {
        this.displayLocationEnabled = displayLocationEnabled;
    }

    public void setFullDecodeEnabled(boolean fullDecodeEnabled) {
        this.fullDecodeEnabled = fullDecodeEnabled;
    }

    /**
     * Releases the previous engine unless it is the same instance; passing null releases the old
     * engine, so the next full-screen decode builds a new one from the asset. An injected engine
     * keeps its own settings, because none of this class's fields are applied to it.
     */
    public void setFullScreenDecoder(BarFinder finder) {
        if (fullScreenDecoder == null) {
            this.fullScreenDecoder = finder;
        } else {
            if (fullScreenDecoder != finder) {
                fullScreenDecoder.release();
            }
            this.fullScreenDecoder = finder;
        }
    }

    /**
     * Same replacement rules as setFullScreenDecoder, applied to the half-screen engine.
     */
    public void setHalfScreenDecoder(BarFinder finder) {
        if (halfScreenDecoder == null) {
            this.halfScreenDecoder = finder;
        } else {
            if (halfScreenDecoder != finder) {
                halfScreenDecoder.release();
            }
            this.halfScreenDecoder = finder;
        }
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    /**
     * Stored only; engines already built keep the count they were created with.
     */
    public void setMaxResultCount(int maxResultCount) {
        this.maxResultCount = maxResultCount;
    }

    /**
     * Returns true only for a known key with a value of the matching boxed type; an unknown key or
     * a wrong type leaves every setting unchanged and returns false.
     */
    @Override
    public boolean setParam(String key, Object value) {
        Objects.requireNonNull(key, "key is null");
        if (key.equals(PARAM_ENABLE_ZBAR)) {
            if (value instanceof Boolean) {
                setZBarEnabled((Boolean) value);
                return true;
            }
        } else if (key.equals(PARAM_ENABLE_FULL_DECODE)) {
            if (value instanceof Boolean) {
                setFullDecodeEnabled((Boolean) value);
                return true;
            }
        } else if (key.equals(PARAM_MAX_RESULT_COUNT)) {
            if (value instanceof Integer) {
                setMaxResultCount((Integer) value);
                return true;
            }
        } else if (key.equals(PARAM_ENABLE_LOCATION)) {
            if (value instanceof Boolean) {
                setLocationEnabled((Boolean) value);
                return true;
            }
        } else if (key.equals(PARAM_ENABLE_DISPLAY_LOCATION)) {
            if (value instanceof Boolean) {
                setDisplayLocationEnabled((Boolean) value);
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the flag and pushes it into any engine already built, so the next decode on either
     * path uses it.
     */
    public void setZBarEnabled(boolean zBarEnabled) {
        this.zBarEnabled = zBarEnabled;
        if (fullScreenDecoder != null) {
            fullScreenDecoder.setZBarEnabled(zBarEnabled);
        }
        if (halfScreenDecoder != null) {
            halfScreenDecoder.setZBarEnabled(this.zBarEnabled);
        }
    }

    /**
     * Same as setZBarEnabled, but for ZXing, which can be changed only through this setter and not
     * through setParam.
     */
    public void setZXingEnabled(boolean zXingEnabled) {
        this.zXingEnabled = zXingEnabled;
        if (fullScreenDecoder != null) {
            fullScreenDecoder.setZXingEnabled(zXingEnabled);
        }
        if (halfScreenDecoder != null) {
            halfScreenDecoder.setZXingEnabled(this.zXingEnabled);
        }
    }
}
