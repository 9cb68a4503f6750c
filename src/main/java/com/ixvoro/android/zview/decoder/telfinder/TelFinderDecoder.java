/*
 * Recognizes a phone number in an image with a TelFinder engine that decodeData builds from
 * bundled detect and recognize models on first use. decodeData converts the image to gray and runs
 * the engine. It sets the decoded flag by matching the content against phoneRegex, and returns one
 * phone-number entry with an optional location. The regex, threshold and location flags can be set
 * directly or through the string-keyed getParam and setParam; only the recognize threshold is
 * pushed into an engine that already exists.
 */
package com.ixvoro.android.zview.decoder.telfinder;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.android.telfinder.TelFinder;
import com.ixvoro.android.telfinder.TelFinderResult;
import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.core.image.ImageFormat;
import com.ixvoro.android.zview.decoder.ContentType;
import com.ixvoro.android.zview.decoder.DecodeException;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.decoder.Decoder;
import com.ixvoro.android.zview.decoder.DecoderInfo;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.opencv.core.Mat;

public class TelFinderDecoder implements Decoder {

    public static final String PARAM_PHONE_REGEX = "PhoneRegex";
    public static final String PARAM_RECOGNIZE_PROBABILITY_THRESHOLD = "RecognizeProbabilityThreshold";
    public static final String PARAM_ENABLE_LOCATION = "EnableLocation";
    public static final String PARAM_ENABLE_DISPLAY_LOCATION = "EnableDisplayLocation";

    private static final String DEFAULT_DETECT_MODEL = "tel_detection_model_yotel_xs_v2.tflite";
    private static final String DEFAULT_RECOGNIZE_MODEL = "tel_recognition_model_m3v1_default_optimize.tflite";

    /**
     * Supplies getId; results carry finderInfo instead, which is set when the engine is built.
     */
    private final DecoderInfo defaultInfo = new DecoderInfo("TelFinder", "1");

    private DecoderInfo finderInfo;
    private Context context;
    private TelFinder finder;
    /**
     * Matched in full by String.matches: "1", then a digit, then seven characters that are each a
     * digit or '*', then two digits, so 13812345678 and 138****5678 both match.
     */
    private String phoneRegex = "^(1\\d)(\\d|\\*){7}(\\d{2})$";
    /**
     * Copied into the engine when it is built, and pushed into it by the setter afterwards.
     */
    private float recognizeProbabilityThreshold = 0.95f;
    private boolean locationEnabled = true;
    private boolean displayLocationEnabled = true;

    /**
     * Private, so instances come only from createDefault; the context is kept as passed.
     */
    private TelFinderDecoder(Context context) {
        this.context = context;
    }

    public static TelFinderDecoder createDefault(Context context) {
        return new TelFinderDecoder(context);
    }

    /**
     * A failed creation leaves finder null, so the next call retries. The two 30 values are passed
     * to createFromAsset and also form finderInfo's version "d30r30".
     */
    private DecodeResult decodeData(ImageData imageData) throws DecodeException {
        if (finder == null) {
            finder = TelFinder.createFromAsset(context, 1 * 30, DEFAULT_DETECT_MODEL, 1 * 30, DEFAULT_RECOGNIZE_MODEL);
            if (finder != null) {
                finder.setDetectWidthScale(1.2f);
                finder.setDetectHeightScale(1.0f);
                finder.setDetectPadInputEnabled(true);
                finder.setDetectProbabilityThreshold(0.6f);
                finder.setRecognizeProbabilityThreshold(recognizeProbabilityThreshold);
                finder.setCorrectAngleEnabled(true);
                finderInfo = new DecoderInfo("TelFinder", "d" + 30 + "r" + 30);
            }
        }
        // Local copies keep one engine and one info object for the whole call.
        TelFinder finder = this.finder;
        if (finder == null) {
            throw new DecodeException(imageData, "can not create decoder");
        }
        DecoderInfo finderInfo = this.finderInfo;
        ZLog.i("TelFinderDecoder", "start decode");
        long start = System.nanoTime();
        try {
            Mat mat = imageData.getSourceMat(ImageFormat.GRAY);
            TelFinderResult telFinderResult = finder.decode(mat);
            float costMillis = (System.nanoTime() - start) / 1e+6f;
            // Needs all three conditions: found, non-empty content and a full regex match; a
            // 10-digit "1381234567" fails the default pattern.
            boolean decoded = telFinderResult.isFound() && !TextUtils.isEmpty(telFinderResult.getContent()) &&
                    telFinderResult.getContent().matches(phoneRegex);
            DecodeResult decodeResult = new DecodeResult(imageData, finderInfo);
            Location location = null;
            // Built whenever location is enabled, with no check on found, confidence or box size.
            if (locationEnabled) {
                location = new Location(telFinderResult.getCenterX(), telFinderResult.getCenterY(),
                        telFinderResult.getWidth(), telFinderResult.getHeight(), telFinderResult.getDegree(),
                        mat.width(), mat.height());
            }
            Location displayLocation = displayLocationEnabled ? location : null;
            // One entry is added even when nothing was found, carrying whatever content the engine
            // returned.
            decodeResult.addContent(telFinderResult.getContent(), ContentType.phoneNumber(), telFinderResult.getConfidence(), location, displayLocation);
            decodeResult.setDecoded(decoded);
            decodeResult.setCostMillis(costMillis);
            ZLog.d("TelFinderDecoder", String.format(Locale.ENGLISH, "total cost: %.1fms", costMillis));
            return decodeResult;
        } catch (Exception e) {
            // Logged here, then rethrown wrapped with the image so the caller still sees the
            // failure.
            ZLog.w("TelFinderDecoder", "decode error", e);
            throw new DecodeException(imageData, e);
        } finally {
            ZLog.i("TelFinderDecoder", "finish decode");
        }
    }

    @Override
    public DecodeResult decode(ImageData imageData) throws DecodeException {
        ZLog.i("TelFinderDecoder", "start decode");
        try {
            return decodeData(imageData);
        } finally {
            ZLog.i("TelFinderDecoder", "finish decode");
        }
    }

    @Override
    public String getId() {
        return defaultInfo.getId();
    }

    @Override
    public Object getParam(String key) {
        Objects.requireNonNull(key, "key is null");
        if (key.equals(PARAM_PHONE_REGEX)) {
            return getPhoneRegex();
        } else if (key.equals(PARAM_RECOGNIZE_PROBABILITY_THRESHOLD)) {
            return getRecognizeProbabilityThreshold();
        } else if (key.equals(PARAM_ENABLE_LOCATION)) {
            return isLocationEnabled();
        } else if (key.equals(PARAM_ENABLE_DISPLAY_LOCATION)) {
            return isDisplayLocationEnabled();
        }
        return null;
    }

    public String getPhoneRegex() {
        return phoneRegex;
    }

    public float getRecognizeProbabilityThreshold() {
        return recognizeProbabilityThreshold;
    }

    public boolean isDisplayLocationEnabled() {
        return displayLocationEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    @Override
    public void release() {
        // Releases the engine but keeps the reference.
        if (finder != null) {
            finder.release();
        }
    }

    public void setDisplayLocationEnabled(boolean displayLocationEnabled) {
        this.displayLocationEnabled = displayLocationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    /**
     * The regex key returns true for any value, but only a String replaces the pattern. The other
     * keys cast directly, so a value of the wrong type throws ClassCastException and null throws
     * NullPointerException on unboxing.
     */
    @Override
    public boolean setParam(String key, Object value) {
        Objects.requireNonNull(key, "key is null");
        if (key.equals(PARAM_PHONE_REGEX)) {
            if (value instanceof String) {
                setPhoneRegex((String) value);
            }
            return true;
        } else if (key.equals(PARAM_RECOGNIZE_PROBABILITY_THRESHOLD)) {
            setRecognizeProbabilityThreshold((Float) value);
            return true;
        } else if (key.equals(PARAM_ENABLE_LOCATION)) {
            setLocationEnabled((Boolean) value);
            return true;
        } else if (key.equals(PARAM_ENABLE_DISPLAY_LOCATION)) {
            setDisplayLocationEnabled((Boolean) value);
            return true;
        }
        return false;
    }

    public void setPhoneRegex(String phoneRegex) {
        // Fails fast on an invalid pattern before storing it
        Pattern.compile(phoneRegex);
        this.phoneRegex = phoneRegex;
    }

    /**
     * Stored for engines built later and pushed into the current engine, so it applies from the
     * next decode on.
     */
    public void setRecognizeProbabilityThreshold(float recognizeProbabilityThreshold) {
        this.recognizeProbabilityThreshold = recognizeProbabilityThreshold;
        if (finder != null) {
            finder.setRecognizeProbabilityThreshold(recognizeProbabilityThreshold);
        }
    }
}
