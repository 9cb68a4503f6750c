/*
 * Adapts ZXing's MultiFormatReader to the Decoder interface: it decodes Code 128 and/or QR codes
 * from an ImageData and turns the reader's result points into a Location. The format setters only
 * mark the configuration dirty, and decode rebuilds the POSSIBLE_FORMATS hint through applyHints
 * before its next read, so the reader's hints change only between decodes. decode chooses a
 * luminance source by input format, runs the reader once, and reports not-found as an undecoded
 * result rather than an error. buildLocation derives the box differently for Code 128 and for QR
 * codes and returns null for other formats.
 */
package com.ixvoro.android.zview.decoder.zxing;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.OpenCVUtils;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.core.image.ImageFormat;
import com.ixvoro.android.zview.decoder.ContentType;
import com.ixvoro.android.zview.decoder.DecodeException;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.decoder.Decoder;
import com.ixvoro.android.zview.decoder.DecoderInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.detector.FinderPattern;

import lifecycle.Releaser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.RotatedRect;
import org.opencv.imgproc.Imgproc;

public final class ZXingDecoder implements Decoder {
    public static final String ENABLE_QR_CODE = "EnableQRCode";
    public static final String PARAM_ENABLE_BARCODE = "EnableBarcode";
    public static final String PARAM_ENABLE_LOCATION = "EnableLocation";
    public static final String PARAM_ENABLE_DISPLAY_LOCATION = "EnableDisplayLocation";
    private final MultiFormatReader reader;
    /**
     * A single hint map, reused for every decode: it always holds the UTF-8 character set, and
     * applyHints replaces its POSSIBLE_FORMATS entry.
     */
    private final Map<DecodeHintType, Object> hints;
    /**
     * Set by the format setters and cleared by applyHints; while it is set, the reader still holds
     * the previous format list.
     */
    private boolean configDirty;
    private boolean barcodeEnabled;
    private boolean qrCodeEnabled;
    private boolean locationEnabled;
    private boolean displayLocationEnabled;
    private final DecoderInfo decoderInfo;

    /**
     * Defaults to Code 128 on and QR off, then applies hints immediately so the reader is
     * configured before the first decode; the reader must be non-null because applyHints calls
     * setHints on it.
     */
    public ZXingDecoder(MultiFormatReader reader) {
        this.configDirty = false;
        this.barcodeEnabled = true;
        this.qrCodeEnabled = false;
        this.locationEnabled = true;
        this.displayLocationEnabled = true;
        this.decoderInfo = new DecoderInfo("ZXing", "3");
        this.reader = reader;
        this.hints = new EnumMap<>(DecodeHintType.class);
        this.hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        this.applyHints();
    }

    @Override
    public String getId() {
        return this.decoderInfo.getId();
    }

    @Override
    public boolean setParam(String key, Object value) {
        if (key == null) {
            throw new NullPointerException("key is null");
        } else if (key.equals("EnableQRCode")) {
            // The value is unboxed from a Boolean, so null or non-Boolean values throw; unknown
            // keys return false.
            this.setQRCodeEnabled((Boolean)value);
            return true;
        } else if (key.equals("EnableBarcode")) {
            this.setBarcodeEnabled((Boolean)value);
            return true;
        } else if (key.equals("EnableLocation")) {
            this.setLocationEnabled((Boolean)value);
            return true;
        } else if (key.equals("EnableDisplayLocation")) {
            this.setDisplayLocationEnabled((Boolean)value);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object getParam(String key) {
        if (key == null) {
            throw new NullPointerException("key is null");
        } else if (key.equals("EnableQRCode")) {
            return this.isQRCodeEnabled();
        } else if (key.equals("EnableBarcode")) {
            return this.isBarcodeEnabled();
        } else if (key.equals("EnableLocation")) {
            return this.isLocationEnabled();
        } else if (key.equals("EnableDisplayLocation")) {
            return this.isDisplayLocationEnabled();
        } else {
            return null;
        }
    }

    @Override
    public void release() {
        // Cleanup is delegated entirely to Releaser; nothing here touches the reader or the hint
        // map directly.
        Releaser.release(this);
    }

    public boolean isBarcodeEnabled() {
        return this.barcodeEnabled;
    }

    public void setBarcodeEnabled(boolean enabled) {
        // The flag is marked dirty only on a real change, so repeating the same value does not
        // force a hint rebuild.
        if (this.barcodeEnabled != enabled) {
            this.barcodeEnabled = enabled;
            this.configDirty = true;
        }

    }

    public boolean isQRCodeEnabled() {
        return this.qrCodeEnabled;
    }

    public void setQRCodeEnabled(boolean enabled) {
        // Disabling both formats is not rejected here; it surfaces at the next decode as an
        // IllegalStateException from applyHints, which the catch-all in decode wraps in a
        // DecodeException.
        if (this.qrCodeEnabled != enabled) {
            this.qrCodeEnabled = enabled;
            this.configDirty = true;
        }

    }

    public boolean isLocationEnabled() {
        return this.locationEnabled;
    }

    public void setLocationEnabled(boolean enable) {
        // The location flags affect only how decode builds its result, so they need no hint
        // rebuild.
        this.locationEnabled = enable;
    }

    public boolean isDisplayLocationEnabled() {
        return this.displayLocationEnabled;
    }

    public void setDisplayLocationEnabled(boolean enable) {
        this.displayLocationEnabled = enable;
    }

    @Override
    public DecodeResult decode(ImageData imageData) throws DecodeException {
        ZLog.i("ZXingDecoder", "start decode");
        long start = System.nanoTime();
        try {
            if (this.configDirty) {
                // Pending format changes are applied lazily, just before the reader runs.
                this.applyHints();
            }

            int format = imageData.getFormat();
            int width;
            int height;
            LuminanceSource source;
            // NV12, I420 and YV12 take the planar path; every other format is converted to a
            // grayscale Mat, then to a Bitmap, then to ARGB ints for RGBLuminanceSource.
            if (format != ImageFormat.NV12 && format != ImageFormat.I420 && format != ImageFormat.YV12) {
                Bitmap bitmap = OpenCVUtils.matToBitmap(imageData.getSourceMat(ImageFormat.GRAY));
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                int[] values = new int[width * height];
                bitmap.getPixels(values, 0, width, 0, 0, width, height);
                source = new RGBLuminanceSource(width, height, values);
            } else {
                // YUV input: use the luminance plane directly
                Mat mat = imageData.getSourceMat(format);
                // The whole Mat buffer is copied and passed with a full-frame crop at offset 0,0
                // and with horizontal reversal set to false.
                byte[] row = new byte[mat.cols() * mat.rows()];
                mat.get(0, 0, row);
                width = mat.width();
                height = mat.height();
                source = new PlanarYUVLuminanceSource(row, width, height, 0, 0, width, height, false);
            }

            // HybridBinarizer thresholds the luminance into the black-and-white bitmap that the
            // reader scans.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // When no code is found the reader throws a ReaderException subtype, which the first
            // catch turns into an undecoded result.
            Result rawResult = this.reader.decode(bitmap, this.hints);
            String text = rawResult.getText();
            ContentType type = toContentType(rawResult.getBarcodeFormat());
            float costTime = (float) (System.nanoTime() - start) / 1000000.0F;
            if (!TextUtils.isEmpty(text)) {
                // The display location is the same object as the location, or null; buildLocation
                // may return null even when location is enabled.
                Location location = this.isLocationEnabled() ? this.buildLocation(rawResult, width, height) : null;
                Location zxingResultLocation = this.isDisplayLocationEnabled() ? location : null;
                DecodeResult decoderResult = new DecodeResult(imageData, this.decoderInfo);
                decoderResult.setDecoded(true);
                decoderResult.addContent(text, type, 1.0F, location, zxingResultLocation);
                decoderResult.setCostMillis(costTime);
                return decoderResult;
            }
            return new DecodeResult(imageData, this.decoderInfo, false, null, ContentType.empty(), 0.0F, costTime);
        } catch (ReaderException e) {
            // Not-found is a normal outcome: it returns an undecoded result carrying the elapsed
            // time, e.g. 3,200,000 ns gives 3.2 ms.
            float costTime = (float) (System.nanoTime() - start) / 1000000.0F;
            return new DecodeResult(imageData, this.decoderInfo, false, null, ContentType.empty(), 0.0F, costTime);
        } catch (Exception e) {
            // Any other failure, including the IllegalStateException from applyHints, is wrapped
            // with the image.
            throw new DecodeException(imageData, e);
        } finally {
            ZLog.i("ZXingDecoder", "finish decode");
        }
    }

    /**
     * Converts ZXing result points into a Location sized to the image; only Code 128 and QR codes
     * get a box, and any exception is logged and yields null.
     */
    private Location buildLocation(Result rawResult, int width, int height) {
        try {
            ResultPoint[] points = rawResult.getResultPoints();
            if (points != null && points.length != 0) {
                if (rawResult.getBarcodeFormat() == BarcodeFormat.CODE_128) {
                    // Code 128 uses the first two result points as the two ends of the bar, e.g.
                    // (100,50) and (300,52) give centre (200,51), width 200 and height 2.
                    float x = (points[0].getX() + points[1].getX()) / 2.0F;
                    float y = (points[0].getY() + points[1].getY()) / 2.0F;
                    float w = Math.abs(points[1].getX() - points[0].getX());
                    float h = Math.abs(points[1].getY() - points[0].getY());
                    if (h < 20.0F) {
                        // The vertical span between the two ends is usually tiny, so height is
                        // floored at 20.
                        h = 20.0F;
                    }

                    // Widens the box by the ratio (numBits + 15) / numBits, e.g. 100 bits gives
                    // 1.15, turning a width of 200 into 230; the angle is fixed at 0.
                    float p = (float)(rawResult.getNumBits() + 15) / rawResult.getNumBits();
                    return new Location(x, y, w * p, h, 0.0F, width, height);
                } else if (rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
                    List<Point> contours = new ArrayList<>();
                    float totalEstimated = 0.0F;
                    int count = 0;
                    int len = points.length;

                    for (int i = 0; i < len; ++i) {
                        ResultPoint point = points[i];
                        // Only FinderPattern points feed the contour and the module-size average;
                        // other points are ignored here, although the corner estimate below still
                        // reads points 0 to 2 directly.
                        if (point instanceof FinderPattern) {
                            contours.add(new Point((double)point.getX(), (double)point.getY()));
                            totalEstimated += ((FinderPattern)point).getEstimatedModuleSize();
                            ++count;
                        }
                    }

                    // mirror point 1 across the midpoint of points 0 and 2 to estimate the fourth corner
                    float x = (points[0].getX() + points[2].getX()) / 2.0F;
                    float y = (points[0].getY() + points[2].getY()) / 2.0F;
                    // For example, points (0,100), (0,0) and (100,0) give the midpoint (50,50), so
                    // the fourth corner is (100,100).
                    float cornerX = x + (x - points[1].getX());
                    float cornerY = y + (y - points[1].getY());
                    contours.add(new Point(cornerX, cornerY));
                    MatOfPoint2f matOfPoint2f = new MatOfPoint2f();
                    matOfPoint2f.fromList(contours);
                    // The rotated rectangle fits the finder-pattern centres plus the estimated
                    // corner.
                    RotatedRect rotatedRect = Imgproc.minAreaRect(matOfPoint2f);
                    // The average module size is multiplied by 7. Finder-pattern centres sit 3.5
                    // modules inside the symbol's edge, so adding this amount to each side length
                    // reaches the outer edges; e.g. an average of 4 adds 28.
                    float halfModule = totalEstimated / count * 7.0F;
                    Location location = new Location((float)rotatedRect.center.x, (float)rotatedRect.center.y,
                            (float)rotatedRect.size.width + halfModule, (float)rotatedRect.size.height + halfModule,
                            (float)rotatedRect.angle, width, height);
                    return location;
                }
            }
        } catch (Exception e) {
            ZLog.w("ZXingDecoder", "getZXingResultLocation error", e);
        }

        // Reached for formats other than Code 128 and QR, for missing or empty result points, and
        // after a logged exception.
        return null;
    }

    private static ContentType toContentType(BarcodeFormat barcodeFormat) {
        if (barcodeFormat == null) {
            // A null format maps to unknown; QR_CODE and CODE_128 get specific types, and every
            // other format becomes a generic barcode.
            return ContentType.unknown();
        } else {
            switch(barcodeFormat) {
                case QR_CODE:
                    return ContentType.qrCode();
                case CODE_128:
                    return ContentType.create("BarCode", "Code128");
                default:
                    return ContentType.barCode();
            }
        }
    }

    private void applyHints() {
        // The dirty flag is cleared before validation, and the format set is rebuilt from scratch
        // from the two flags on each call.
        this.configDirty = false;
        Collection<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if (this.barcodeEnabled) {
            formats.add(BarcodeFormat.CODE_128);
        }

        if (this.qrCodeEnabled) {
            formats.add(BarcodeFormat.QR_CODE);
        }

        if (formats.isEmpty()) {
            // At least one format must be enabled; with an empty set the reader is left with its
            // previous hints.
            throw new IllegalStateException("can not disable both Barcode and QRCode.");
        } else {
            this.hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            // The put replaces any earlier format set, and the same map instance is handed to the
            // reader each time.
            this.reader.setHints(this.hints);
        }
    }

    public static ZXingDecoder create() {
        // The reader is freshly constructed, and the constructor configures it with Code 128 only.
        return new ZXingDecoder(new MultiFormatReader());
    }
}
