/*
 * Adapts a ZBar ImageScanner to the Decoder interface. decode copies a grayscale Mat into a ZBar
 * image, scans it, and returns the first symbol with non-empty text. When enabled, it also
 * attaches a rotated-rectangle Location that buildLocation fits with OpenCV's minAreaRect. The
 * scanner is shared mutable state: setQRCodeEnabled reconfigures it at once, while the two
 * location flags only change how decode packages its result. create sets the scanner up for Code
 * 128; if setup fails it returns a decoder holding a null scanner, whose decode calls then always
 * throw DecodeException.
 */
package com.ixvoro.android.zview.decoder.zbar;

import android.text.TextUtils;

import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.core.image.ImageFormat;
import com.ixvoro.android.zview.decoder.ContentType;
import com.ixvoro.android.zview.decoder.DecodeException;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.decoder.Decoder;
import com.ixvoro.android.zview.decoder.DecoderInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.RotatedRect;
import org.opencv.imgproc.Imgproc;

public final class ZBarDecoder implements Decoder {

    public static final String ENABLE_QR_CODE = "EnableQRCode";
    public static final String PARAM_ENABLE_LOCATION = "EnableLocation";
    public static final String PARAM_ENABLE_DISPLAY_LOCATION = "EnableDisplayLocation";
    private static final String TAG = "ZBarDecoder";
    private final DecoderInfo decoderInfo;
    private final ImageScanner scanner;
    /**
     * Mirrors the last value given to setQRCodeEnabled; the constructor sets it to false without
     * touching the scanner's own config.
     */
    private boolean qrCodeEnabled;
    private boolean locationEnabled;
    private boolean displayLocationEnabled;

    @Deprecated
    public ZBarDecoder() {
        // Uses a scanner with ZBar's default config, skipping the symbology setup that create
        // performs.
        this(new ImageScanner());
    }

    /**
     * The scanner may be null (create's fallback); decode and release both check for that.
     */
    public ZBarDecoder(ImageScanner scanner) {
        this.qrCodeEnabled = false;
        this.locationEnabled = true;
        this.displayLocationEnabled = true;
        this.decoderInfo = new DecoderInfo("ZBar", "1");
        this.scanner = scanner;
    }

    public static ZBarDecoder create() {
        ImageScanner scanner = null;
        try {
            scanner = new ImageScanner();
            // In ZBar's setConfig(symbol, config, value), this first call turns the enable setting
            // off, and the next call turns it back on for CODE128 only, so QR stays off until
            // setQRCodeEnabled(true).
            scanner.setConfig(0, 0, 0);
            scanner.setConfig(Symbol.CODE128, 0, 1);
            return new ZBarDecoder(scanner);
        } catch (Exception e) {
            ZLog.e(TAG, "create ZBarDecoder error", e);
            // If the ImageScanner constructor itself threw, scanner is still null here, hence the
            // check; a failing destroy is swallowed so the fallback is still returned.
            if (scanner != null) {
                try {
                    scanner.destroy();
                } catch (Throwable ignore) {
                }
            }
            return new ZBarDecoder(null);
        }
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
            // The value is unboxed from a Boolean, so a null value throws NullPointerException and
            // a non-Boolean throws ClassCastException; unknown keys return false instead of
            // throwing.
            this.setQRCodeEnabled((Boolean) value);
            return true;
        } else if (key.equals("EnableLocation")) {
            this.setLocationEnabled((Boolean) value);
            return true;
        } else if (key.equals("EnableDisplayLocation")) {
            this.setDisplayLocationEnabled((Boolean) value);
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
        } else if (key.equals("EnableLocation")) {
            return this.isLocationEnabled();
        } else if (key.equals("EnableDisplayLocation")) {
            return this.isDisplayLocationEnabled();
        } else {
            // Recognised keys return a boxed Boolean, and unknown keys give null.
            return null;
        }
    }

    @Override
    public void release() {
        if (this.scanner != null) {
            this.scanner.destroy();
        }
    }

    public boolean isQRCodeEnabled() {
        return this.qrCodeEnabled;
    }

    public void setQRCodeEnabled(boolean enable) {
        this.qrCodeEnabled = enable;
        if (this.scanner != null) {
            // 64 is the symbol type that decode maps to a QR code, and config 0 with 1 or 0
            // switches it on or off, as in create.
            this.scanner.setConfig(64, 0, enable ? 1 : 0);
        }
    }

    public boolean isLocationEnabled() {
        return this.locationEnabled;
    }

    public void setLocationEnabled(boolean enable) {
        // Read only by decode; unlike the QR flag it has no effect on the scanner.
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
        if (this.scanner == null) {
            throw new DecodeException(imageData, "ZBar ImageScanner is null");
        }
        ZLog.i("ZBarDecoder", "start decode");
        try {
            long start = System.nanoTime();
            Mat mat = imageData.getSourceMat(ImageFormat.GRAY);
            // One byte per pixel is assumed, which matches the single-channel GRAY Mat; mat.get
            // fills the array starting at row 0, column 0.
            byte[] bytes = new byte[mat.width() * mat.height()];
            mat.get(0, 0, bytes);
            Image image = new Image(mat.width(), mat.height(), "GREY");
            image.setData(bytes);
            // scanImage returns the number of symbols found; 0 yields a not-decoded result with
            // empty content rather than an exception.
            int result = this.scanner.scanImage(image);
            // Nanoseconds to milliseconds, e.g. 2,500,000 ns gives 2.5 ms; this covers the copy
            // and scan only, not location building.
            float costTime = (float) (System.nanoTime() - start) / 1000000.0F;
            if (result == 0) {
                return new DecodeResult(imageData, this.decoderInfo, false, null, ContentType.empty(), 0.0F, costTime);
            }

            // Symbols are visited in the scanner's order; those with empty data are skipped, and
            // if all are empty the method falls through to the not-decoded result below.
            Iterator<Symbol> it = this.scanner.getResults().iterator();
            while (it.hasNext()) {
                Symbol symbol = it.next();
                String content = symbol.getData();
                ContentType contentType;
                // Type 0 maps to unknown, 64 to QR code, 128 to Code 128, and any other type to a
                // generic barcode.
                switch (symbol.getType()) {
                    case 0:
                        contentType = ContentType.unknown();
                        break;
                    case 64:
                        contentType = ContentType.qrCode();
                        break;
                    case 128:
                        contentType = ContentType.create("BarCode", "Code128");
                        break;
                    default:
                        contentType = ContentType.barCode();
                }

                // the first symbol with non-empty data wins
                if (!TextUtils.isEmpty(content)) {
                    DecodeResult decodeResult = new DecodeResult(imageData, this.decoderInfo);
                    // The display location is the same object as the location, or null when
                    // display is disabled; buildLocation can still return null even when location
                    // is enabled.
                    Location location = this.isLocationEnabled() ? this.buildLocation(symbol, mat) : null;
                    decodeResult.addContent(content, contentType, 1.0F, location, this.isDisplayLocationEnabled() ? location : null);
                    decodeResult.setCostMillis(costTime);
                    decodeResult.setDecoded(true);
                    return decodeResult;
                }
            }

            return new DecodeResult(imageData, this.decoderInfo, false, null, ContentType.empty(), 0.0F, costTime);
        } catch (Exception e) {
            // Any failure during conversion or scanning is wrapped with the image; the finally
            // block logs on every path, early returns included.
            throw new DecodeException(imageData, e);
        } finally {
            ZLog.i("ZBarDecoder", "finish decode");
        }
    }

    /**
     * Fits the smallest rotated rectangle around the symbol's corner points and normalises it so
     * the width is the longer side; returns null when there are too few points, the box is too
     * small, or anything throws.
     */
    private Location buildLocation(Symbol symbol, Mat matSrc) {
        try {
            List<Point> points = new ArrayList<>();

            for (int i = 0; i < 4; ++i) {
                int[] coors = symbol.getLocationPoint(i);
                // A point is kept unless both coordinates are negative.
                if (coors[0] >= 0 || coors[1] >= 0) {
                    points.add(new Point((double) coors[0], (double) coors[1]));
                }
            }

            // One point or none cannot form a rectangle, so no location is produced.
            if (points.size() < 2) {
                return null;
            } else {
                MatOfPoint2f matOfPoint2f = new MatOfPoint2f();
                matOfPoint2f.fromList(points);
                RotatedRect rotatedRect = Imgproc.minAreaRect(matOfPoint2f);
                float cx = (float) rotatedRect.center.x;
                float cy = (float) rotatedRect.center.y;
                float w = (float) rotatedRect.size.width;
                float h = (float) rotatedRect.size.height;
                float angle = (float) rotatedRect.angle;
                int bmpWidth = matSrc.width();
                int bmpHeight = matSrc.height();
                // keep the longer side as the width
                if (w < h) {
                    w = (float) rotatedRect.size.height;
                    h = (float) rotatedRect.size.width;
                    // Swapping the sides and adding 90 degrees describes the same rectangle, e.g.
                    // 30 wide and 100 tall at -10 degrees becomes 100 by 30 at 80 degrees.
                    angle += 90.0F;
                }

                if (h < 20.0F) {
                    // Height is floored at 20 so a thin barcode still gets a usable box, e.g. a
                    // fitted height of 5 becomes 20.
                    h = 20.0F;
                }

                // Because w is now the longer side, any box whose sides are both 20 or less is
                // rejected.
                if (w <= 20.0F) {
                    return null;
                } else {
                    Location location = new Location(cx, cy, w, h, angle, bmpWidth, bmpHeight);
                    return location;
                }
            }
        } catch (Exception e) {
            // Location failures are only logged, so a successful decode still returns its content,
            // without a location.
            ZLog.w("ZBarDecoder", "getZBarResultLocation");
            return null;
        }
    }
}
