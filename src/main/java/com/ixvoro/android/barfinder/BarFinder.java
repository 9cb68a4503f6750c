/*
 * Detects barcodes in OpenCV images through a native detector reached by BarFinderJni, then fills
 * in unread content by running ZXing or ZBar on corrected crops of each detected region, and
 * optionally on the whole frame. A BarFinder owns a native handle created in the constructor and
 * loaded with models by loadModelFromAsset; the createFromAsset factories do both and return null
 * when loading fails. detectAndDecode and the native-backed setters throw while the handle is
 * zero, and release zeroes it. maxCount and correctAngleEnabled are mirrored into the native
 * object by their setters and sent again after each successful load. ZXing decoding uses the
 * nested Local2DHistogramBinarizer, which refines a row-wide histogram threshold with 8x8 block
 * statistics taken over eight neighbouring rows.
 */
package com.ixvoro.android.barfinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.detector.FinderPattern;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.RotatedRect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * 条码识别
 */
public class BarFinder {
    /**
     * 全屏检测 v3
     */
    public static final int DETECTOR_FULL_SCREEN_2020_V3 = 3;
    /**
     * 半屏检测 v1
     */
    public static final int DETECTOR_HALF_SCREEN_V1 = 10;

    /**
     * The detector and recognizer codes are only stored and passed to the native loader; no Java
     * code here branches on them, and equal values in the two groups never meet because they
     * travel in separate arguments.
     */
    public static final int DETECTOR_JINGLING_V1 = 20;

    public static final int DETECTOR_JINGLING_V2 = 21;

    public static final int DETECTOR_JINGLING_QR_V1 = 30;

    public static final int DETECTOR_YODO_M2 = 40;

    public static final int RECOGNIZER_W1 = 10;

    public static final int RECOGNIZER_W1P = 11;

    public static final int RECOGNIZER_M5 = 5;

    /**
     * Use {@link #DETECTOR_FULL_SCREEN_2020_V3} instead
     */
    @Deprecated
    public static final int MODEL_FULL_SCREEN_2020_V3 = 3;
    /**
     * Use {@link #DETECTOR_HALF_SCREEN_V1} instead
     */
    @Deprecated
    public static final int MODEL_HALF_SCREEN_V1 = 10;

    /**
     * Sent as the detector argument of every native model load.
     */
    public final int detectorType;

    /**
     * Set to -1 by the single-model factory; the two-argument loadModelFromAsset sends -1 whatever
     * this holds.
     */
    public final int recognizerType;

    /**
     * Zero means no native object: initialize sets it, release clears it, and detectAndDecode, the
     * loaders and the native-backed setters all check it first.
     */
    public long nativeHandle = 0;

    /**
     * 是否启用ZBar解码
     */
    public boolean zbarEnabled = false;

    /**
     * 是否启用ZXing解码
     */
    public boolean zxingEnabled = true;

    /**
     * 是否全幅解码（直接对全幅图像解码）
     */
    public boolean fullDecodeEnabled = false;

    /**
     * 最多预测结果个数
     */
    public int maxCount = 1;

    /**
     * 矫正结果角度
     */
    public boolean correctAngleEnabled;

    /**
     * 最小检测阈值
     */
    public float detectConfidenceThreshold = 0.9f;

    /**
     * 最小识别阈值
     */
    public float recognizeConfidenceThreshold = 0.5f;

    /**
     * ZBar 核心类
     */
    public ImageScanner zbarScanner;

    /**
     * ZXing 核心类
     */
    public MultiFormatReader zxingReader;

    /**
     * ZXing 解码配置参数
     */
    public Map<DecodeHintType, Object> zxingHints;

    /**
     * initialize runs here, so the native handle and the ZXing reader exist before any model is
     * loaded.
     */
    public BarFinder(int detectorType, int recognizerType) {
        this.detectorType = detectorType;
        this.recognizerType = recognizerType;
        initialize();
    }

    /**
     * 使用自定义的模型生成条码检测器
     *
     * @param context    Application Context, use getApplicationContext() if you are in activity
     * @param detectType The detector type of constant, {@link #DETECTOR_FULL_SCREEN_2020_V3}
     * @param modelsDir  assets model files folder
     * @return BarFinder Object, null if error occurred
     */
    public static BarFinder createFromAsset(Context context, int detectType, String modelsDir) {
        BarFinder detector = new BarFinder(detectType, -1);
        // Returns null both when the native handle could not be created and when the native load
        // fails, since loadModelFromAsset returns false in either case.
        if (!detector.loadModelFromAsset(context, modelsDir)) {
            return null;
        }
        return detector;
    }

    /**
     * 使用自定义的检测模型、识别模型和配置文件生成条码检测器
     *
     * @param context         Application Context, use getApplicationContext() if you are in activity
     * @param detectType      The detector type of constant
     * @param detectModelsDir assets dir which contain the model
     * @param recognizerType  The recognizer type of constant
     * @param cfgDir          the recognizer config file dir
     * @return BarFinder Object, null if error occurred
     */
    public static BarFinder createFromAsset(Context context, int detectType, String detectModelsDir,
                                            int recognizerType, String cfgDir) {
        // Both type codes are stored on the instance and sent with the two asset names in one
        // native load call.
        BarFinder detector = new BarFinder(detectType, recognizerType);
        if (!detector.loadModelFromAsset(context, detectModelsDir, cfgDir)) {
            return null;
        }
        return detector;
    }

    /**
     * 将图片绕中心点旋转后，按宽度、高度裁剪出来
     *
     * @param sourceMat mat format is {@code mat's type should be CV_8UC1 or CV_8UC3}
     * @param centerX   the x coordinate of the center
     * @param centerY   the y coordinate of the center
     * @param width     the width of the area to crop
     * @param height    the height of the area to crop
     * @param degree    the degree of which need to be rotated
     * @return the cropped image
     */
    public static Mat cropMat(Mat sourceMat, double centerX, double centerY, double width, double height,
                              double degree) {
        Mat dst = new Mat();
        Point anchor = new Point(centerX, centerY);
        // The whole image is rotated by degree about the region centre with scale 1, so sizes are
        // kept.
        Mat affineMat = Imgproc.getRotationMatrix2D(anchor, degree, 1); //获取仿射矩阵
        // The output keeps the source size, so rotated content falling outside is cut off and
        // transformed corners may land outside dst, which the clamping below handles.
        Imgproc.warpAffine(sourceMat, dst, affineMat, sourceMat.size()); //进行仿射变换

        /* 此处计算需要仿射变换的点坐标，应该具备代表性，故应将原始坐标转转换为矩形框的顶点坐标 */
        RotatedRect rect = new RotatedRect(anchor, new Size(width, height), degree);
        Point[] points = new Point[4];
        // points fills the four corners of the rotated region in source coordinates.
        rect.points(points);

        /* 使用非逆矩阵对点坐标进行仿射变换计算 */
        MatOfPoint xys = new MatOfPoint();
        // Applying the same 2x3 matrix to the corners gives their positions in dst; the MatOfPoint
        // holds integers, so the corners are truncated to whole pixels.
        Core.transform(new MatOfPoint(points), xys, affineMat);
        // The crop is the upright bounding box of the transformed corners, so it contains the
        // whole transformed region; br() is exclusive.
        Rect boundingRect = Imgproc.boundingRect(xys);   //最小外接矩形

        /* 超出边界的进行处理，防止crash */
        int topleftXint = (int) boundingRect.tl().x;
        int topleftYint = (int) boundingRect.tl().y;
        int bottomrightXint = (int) boundingRect.br().x;
        int bottomrightYint = (int) boundingRect.br().y;
        // Clamps to the image; for example tl (-5,10) and br (120,60) on a 100x80 image become x
        // 0..100 and y 10..60.
        topleftXint = Math.max(topleftXint, 0);
        topleftYint = Math.max(topleftYint, 0);
        bottomrightYint = Math.min(bottomrightYint, dst.height());
        bottomrightXint = Math.min(bottomrightXint, dst.width());

        // A box lying wholly outside the image yields a 1x1 Mat of the same type instead of an
        // invalid submat call.
        if ((topleftYint >= bottomrightYint) || (topleftXint >= bottomrightXint)) {
            return new Mat(1, 1, dst.type());
        }
        // submat shares pixel data with dst rather than copying it.
        return dst.submat(topleftYint, bottomrightYint, topleftXint, bottomrightXint); //进行剪切
    }

    /**
     * 将图片根据点坐标、宽度、高度、旋转角度提取出来
     *
     * @param sourceMat mat format is {@code mat's type should be CV_8UC1 or CV_8UC3}
     * @param centerX   the point p of x-axis
     * @param centerY   the point q of y-axis
     * @param width     the width of the image after perspective transform
     * @param height    the height of the image after perspective transform
     * @param degree    the degree of which need to be rotated
     * @return the image after perspective transform
     */
    public static Mat cropPerspective(Mat sourceMat, double centerX, double centerY, double width, double height,
                                      double degree) {

        Point anchor = new Point(centerX, centerY);
        RotatedRect rect = new RotatedRect(anchor, new Size(width, height), degree);
        Point[] points = new Point[4];
        rect.points(points);
        // Target corners are listed bottom-left, top-left, top-right, bottom-right, the order
        // OpenCV's RotatedRect.points returns, so each region corner maps to the matching corner
        // of an upright width x height image.
        Point[] allPoints = {
                new Point(0, height - 1),
                new Point(0, 0),
                new Point(width - 1, 0),
                new Point(width - 1, height - 1)};
        // getPerspectiveTransform takes exactly these four point pairs; from a rectangle to a
        // rectangle the mapping amounts to a rotation plus shift.
        Mat m = Imgproc.getPerspectiveTransform(new MatOfPoint2f(points), new MatOfPoint2f(allPoints));
        Mat dst = new Mat();
        // The output is exactly the region size, e.g. a 200x40 region at 30 degrees comes out as a
        // level 200x40 image.
        Imgproc.warpPerspective(sourceMat, dst, m, new Size(width, height));
        return dst;
    }

    /**
     * Same as detectAndDecode; the loader docs point callers here.
     */
    public BarFinderResult decode(Mat mat) {
        return detectAndDecode(mat);
    }

    /**
     * 初始化
     */
    public final void initialize() {
        // If creation throws, the handle stays 0, so loading returns false and detectAndDecode and
        // the native setters throw IllegalStateException.
        try {
            nativeHandle = BarFinderJni.createBarFinder();
        } catch (Exception e) {
            nativeHandle = 0;
            Log.w("BarFinder", "init BarFinder failed", e);
        }

        // The ZXing reader is set up even when the native object could not be created.
        zxingReader = new MultiFormatReader();
        try {
            // Restricting ZXing to CODE_128 means the QR_CODE location branch in detectAndDecode
            // only runs after setZXingDecodeHints admits QR codes.
            Collection<BarcodeFormat> possibleFormats = EnumSet.noneOf(BarcodeFormat.class);
            possibleFormats.addAll(EnumSet.of(BarcodeFormat.CODE_128));
            {
                zxingHints = new EnumMap<>(DecodeHintType.class);
                zxingHints.put(DecodeHintType.POSSIBLE_FORMATS, possibleFormats);
                zxingHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            }
            // The same map is also passed on every call in decodeWithZXing, so the two stay in
            // step.
            zxingReader.setHints(zxingHints);
        } catch (Exception e) {
            Log.w("BarFinder", "init ZXing failed", e);
        }
    }

    /**
     * detect and decode
     *
     * @param sourceMat mat format is {@code mat's type should be CV_8UC1 or CV_8UC3}
     * @return the result of detector
     */
    public final BarFinderResult detectAndDecode(Mat sourceMat) {
        // Only 8-bit one- or three-channel Mats are accepted; decodeWithZBar treats three channels
        // as RGB.
        if (sourceMat.type() != CvType.CV_8UC1 && sourceMat.type() != CvType.CV_8UC3) {
            throw new IllegalArgumentException("Source mat type:" + sourceMat.type() + " is not supported.");
        }
        if (nativeHandle == 0) {
            throw new IllegalStateException("Model is not loaded.");
        }

        // Each native prediction carries a region (centre, width, height, degree) and content that
        // may already be filled in or may be empty.
        BarFinderResult detectedResult = BarFinderJni.findMat(nativeHandle, sourceMat.nativeObj);

        // ===== Content
        boolean hasValidContent = false;
        // Whatever found flag the native side set is replaced here: the result counts as found
        // only when some prediction has non-empty content.
        for (BarFinderPrediction p : detectedResult.getPredictions()) {
            String content = p.getContent();
            if (!content.isEmpty()) {
                hasValidContent = true;
                break;
            }
        }

        detectedResult.setFound(hasValidContent);
        // The crop fallback runs only when no prediction had content, so one natively read region
        // skips decoding all the others.
        if (!detectedResult.isFound()) {
            for (BarFinderPrediction p : detectedResult.getPredictions()) {
                String text = p.getContent();
                if (text.isEmpty() && (zbarEnabled || zxingEnabled)) {
                    // Each empty region is warped upright into its own width x height image before
                    // decoding.
                    Mat mat = cropPerspective(sourceMat, p.getCenterX(), p.getCenterY(),
                            p.getWidth(), p.getHeight(), p.getDegree());
                    {
                        // ZXing
                        final Result result;
                        // ZBar is tried only when ZXing is disabled or returned null; after a hit
                        // the loop still goes on through the remaining empty predictions.
                        if (zxingEnabled && (result = decodeWithZXing(mat)) != null) {
                            p.setContent(result.getText());
                            detectedResult.setFound(true);
                        }
                        // ZBar
                        else if (zbarEnabled) {
                            final Symbol find = decodeWithZBar(mat);
                            if (find != null) {
                                p.setContent(find.getData());
                                detectedResult.setFound(true);
                            }
                        }
                    }
                }
            }
        }
        // The full-frame stage writes into the first prediction, overwriting its content and
        // geometry, and relies on the native result holding at least one prediction.
        if (detectedResult.isFound() == false) {
            final BarFinderPrediction prediction = detectedResult.getPredictions().get(0);

            // Here ZBar runs before ZXing, the reverse of the crop order, and the first decoder
            // that succeeds returns at once with confidence 1.
            if (fullDecodeEnabled && (zxingEnabled || zbarEnabled)) {
                // 对整幅图像直接解码，解码成功则直接返回
                // ZBar
                if (zbarEnabled) {
                    final Symbol find = decodeWithZBar(sourceMat);
                    if (find != null) {
                        Log.v("BarFinder", "ZBar FullDecoded");
                        detectedResult.setFound(true);
                        prediction.setContent(find.getData());
                        prediction.setConfidence(1.f);

                        RotatedRect loc;
                        try {
                            ArrayList<Point> contour = new ArrayList<>();
                            for (int i = 0; i < 4; i++) {
                                // Each location point is an (x, y) pair; pairs with both
                                // coordinates negative are skipped as absent.
                                int[] location = find.getLocationPoint(i);
                                if (location[0] < 0 && location[1] < 0) {
                                    continue;
                                }
                                Point p = new Point(location[0], location[1]);
                                contour.add(p);
                            }
                            // With fewer than two usable points no box can be fitted, so no
                            // location is reported.
                            if (contour.size() >= 2) {
                                MatOfPoint2f contourMat = new MatOfPoint2f();
                                contourMat.fromList(contour);
                                loc = Imgproc.minAreaRect(contourMat);

                                float cx = (float) loc.center.x;
                                float cy = (float) loc.center.y;
                                float w = (float) loc.size.width;
                                float h = (float) loc.size.height;
                                float angle = (float) loc.angle;
                                // Afterwards w is the shorter side and h the longer, and the angle
                                // gains 90 when the longer side was the height; a 10x200 box keeps
                                // w 10, h 200, and a 200x10 box is swapped to the same values.
                                if (w < h) {
                                    angle += 90;
                                } else {
                                    float tmp = w;
                                    w = h;
                                    h = tmp;
                                }
                                // Raises the short side to at least 20 pixels, e.g. 3 becomes 20.
                                if (w < 20f) { // 限制最小值
                                    w = 20f;
                                }
                                // The rebuilt box puts the long side as width, e.g. w 10 and h 200
                                // give Size(200, 20); a long side of 20 or less drops the
                                // location.
                                if (h > 20f) {
                                    loc = new RotatedRect(new Point(cx, cy), new Size(h, w), angle);
                                } else {
                                    loc = null;
                                }
                            } else {
                                loc = null;
                            }
                        } catch (Exception e) {
                            Log.w("BarFinder", "getZBarResultLocation");
                            loc = null;
                        }

                        if (loc != null) {
                            prediction.setCenterX((float) loc.center.x);
                            prediction.setCenterY((float) loc.center.y);
                            prediction.setWidth((float) loc.size.width);
                            prediction.setHeight((float) loc.size.height);
                            prediction.setDegree((float) loc.angle);
                        } else {
                            prediction.setCenterX(0);
                            prediction.setCenterY(0);
                            prediction.setWidth(0);
                            prediction.setHeight(0);
                            prediction.setDegree(0);
                        }
                        return detectedResult;
                    }
                }
                // ZXing
                if (zxingEnabled) {
                    // Reached when ZBar is disabled or found nothing in the full frame.
                    final Result result = decodeWithZXing(sourceMat);
                    if (result != null) {
                        Log.v("BarFinder", "ZXing FullDecoded");
                        prediction.setContent(result.getText());
                        RotatedRect loc;
                        try {
                            ResultPoint[] pts = result.getResultPoints();
                            // With no result points the location is zeroed below, but the decoded
                            // text is still returned.
                            if (pts == null || pts.length == 0) {
                                loc = null;
                            } else {
                                // CODE_128
                                if (result.getBarcodeFormat() == BarcodeFormat.CODE_128) {
                                    float cx = (pts[0].getX() + pts[1].getX()) / 2;
                                    float cy = (pts[0].getY() + pts[1].getY()) / 2;
                                    float w = Math.abs(pts[1].getX() - pts[0].getX());
                                    float h = Math.abs(pts[1].getY() - pts[0].getY());
                                    if (h < 20f) {
                                        h = 20f;
                                    }
                                    // h是中心距，扩展更大一点
                                    w *= (result.getNumBits() + 15f) / result.getNumBits();
                                    loc = new RotatedRect(new Point(cx, cy), new Size(w, h), 0);
                                }
                                // QR_CODE
                                else if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
                                    float m_size = 0;
                                    int m_count = 0;
                                    ArrayList<Point> contour = new ArrayList<>();
                                    for (ResultPoint rp : pts) {
                                        if (rp instanceof FinderPattern) {
                                            Point p = new Point(rp.getX(), rp.getY());
                                            contour.add(p);
                                            m_size += ((FinderPattern) rp).getEstimatedModuleSize();
                                            m_count++;
                                        }
                                    }
                                    // pts[0] and pts[2] are treated as opposite corners and pts[1]
                                    // is reflected through their midpoint to get a fourth;
                                    // (10,100), (10,10), (100,10) give midpoint (55,55) and fourth
                                    // point (100,100).
                                    float cx = (pts[0].getX() + pts[2].getX()) / 2;
                                    float cy = (pts[0].getY() + pts[2].getY()) / 2;

                                    contour.add(new Point(cx + (cx - pts[1].getX()), cy + (cy - pts[1].getY())));

                                    MatOfPoint2f contourMat = new MatOfPoint2f();
                                    contourMat.fromList(contour);
                                    loc = Imgproc.minAreaRect(contourMat);
                                    // The average module size times 7 is added to each side, e.g.
                                    // an average of 4 pixels widens both sides by 28.
                                    m_size = (m_size / m_count) * 7f;
                                    loc.size = new Size((float) loc.size.width + m_size,
                                            (float) loc.size.height + m_size);
                                } else {
                                    loc = null;
                                }
                            }
                        } catch (Exception e) {
                            Log.w("BarFinder", "getZXingResultLocation error", e);
                            loc = null;
                        }
                        // Confidence and found are set whether or not a location was derived.
                        prediction.setConfidence(1.f);
                        detectedResult.setFound(true);
                        if (loc != null) {
                            prediction.setCenterX((float) loc.center.x);
                            prediction.setCenterY((float) loc.center.y);
                            prediction.setWidth((float) loc.size.width);
                            prediction.setHeight((float) loc.size.height);
                            prediction.setDegree((float) loc.angle);
                        } else {
                            prediction.setCenterX(0);
                            prediction.setCenterY(0);
                            prediction.setWidth(0);
                            prediction.setHeight(0);
                            prediction.setDegree(0);
                        }
                        return detectedResult;
                    }
                }
            }
            // 还原状态
            prediction.setContent("");
        }

        // Moves the last prediction with non-empty content to the front: [A "", B "x", C "y"]
        // becomes [C, A, B].
        if (detectedResult.isFound()) {
            // 将含有内容的结果排在最前面
            final List<BarFinderPrediction> predictions = detectedResult.getPredictions();
            BarFinderPrediction best = null;
            for (BarFinderPrediction p : predictions) {
                String content = p.getContent();
                if (!content.isEmpty()) {
                    best = p;
                }
            }
            predictions.remove(best);
            predictions.add(0, best);
        }

        return detectedResult;
    }

    /**
     * Getters return the Java-side copies, which the native-backed setters keep equal to the
     * native values.
     */
    public float getDetectConfidenceThreshold() {
        return detectConfidenceThreshold;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public float getRecognizeConfidenceThreshold() {
        return recognizeConfidenceThreshold;
    }

    public final Result decodeWithZXing(Mat source) {
        try {
            // The bitmap matches the Mat size, as matToBitmap requires; going through ARGB yields
            // the packed int pixels RGBLuminanceSource takes.
            Bitmap source2bitmap = Bitmap.createBitmap(source.width(), source.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(source, source2bitmap);
            int[] pixels = new int[source2bitmap.getWidth() * source2bitmap.getHeight()];
            source2bitmap.getPixels(pixels, 0, source2bitmap.getWidth(), 0, 0, source2bitmap.getWidth(), source2bitmap.getHeight());
            // The bitmap is recycled once its pixels are copied, since only the int array is used
            // from here on.
            source2bitmap.recycle();

            LuminanceSource luminanceSource = new RGBLuminanceSource(source.width(), source.height(), pixels);
            // The custom binarizer only changes row reading for 1D formats; 2D formats use the
            // getBlackMatrix it inherits from GlobalHistogramBinarizer.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new Local2DHistogramBinarizer(luminanceSource));
            // Passing zxingHints resets the reader's hints to this map on each call.
            return zxingReader.decode(binaryBitmap, zxingHints);
        } catch (NotFoundException e) {
            // not found
        } catch (Exception e) {
            Log.w("BarFinder", "ZXing decode failed", e);
        }
        return null;
    }

    public boolean isCorrectAngleEnabled() {
        return correctAngleEnabled;
    }

    public boolean isFullDecodeEnabled() {
        return fullDecodeEnabled;
    }

    public boolean isZBarEnabled() {
        return zbarEnabled;
    }

    public boolean isZXingEnabled() {
        return zxingEnabled;
    }

    /**
     * Load native model from assets folder, should call it before {@link #decode(Mat)}
     *
     * @param context   Application Context, use getApplicationContext() if you are in activity
     * @param modelName assets model files folder
     * @return Load models result
     */
    public boolean loadModelFromAsset(Context context, String modelName) {
        // Without a native handle nothing is loaded and false is returned.
        if (nativeHandle == 0) {
            Log.w("BarFinder", "loadModelFromAsset failed, handle is not created");
            return false;
        }
        try {
            // -1 and null are passed in place of a recognizer type and config name.
            boolean loadResult = BarFinderJni.loadModelFromAsset(nativeHandle, context.getAssets(), detectorType,
                    modelName, -1, null);
            if (loadResult) {
                // After a successful load the current maxCount and correctAngleEnabled are sent
                // again, so the native object matches these fields.
                BarFinderJni.setMaxCount(nativeHandle, maxCount);
                BarFinderJni.setCorrectAngleEnabled(nativeHandle, correctAngleEnabled);
            }
            return loadResult;
        } catch (Exception e) {
            Log.e("BarFinder", "loadModelFromAsset failed", e);
            return false;
        }
    }

    /**
     * Load native model from assets folder, should call it before {@link #decode(Mat)}
     *
     * @param context   Application Context, use getApplicationContext() if you are in activity
     * @param modelName assets model files folder
     * @param cfgName   assets config file name
     * @return Initialize result
     */
    public boolean loadModelFromAsset(Context context, String modelName, String cfgName) {
        if (nativeHandle == 0) {
            Log.w("BarFinder", "loadModelFromAsset failed, handle is not created");
            return false;
        }
        try {
            boolean loadResult = BarFinderJni.loadModelFromAsset(nativeHandle, context.getAssets(), detectorType,
                    modelName, recognizerType, cfgName);
            if (loadResult) {
                BarFinderJni.setMaxCount(nativeHandle, maxCount);
                BarFinderJni.setCorrectAngleEnabled(nativeHandle, correctAngleEnabled);
            }
            return loadResult;
        } catch (Exception e) {
            Log.e("BarFinder", "loadModelFromAsset failed", e);
            return false;
        }
    }

    /**
     * Release the model
     */
    public void release() {
        try {
            // Errors from the native release are ignored, and finally zeroes the handle on every
            // path, so later decodes and native setters throw.
            BarFinderJni.release(nativeHandle);
        } catch (Exception e) {
            // ignored
        } finally {
            nativeHandle = 0;
        }
        try {
            if (zbarScanner != null) {
                // The ZBar scanner is destroyed too; the ZXing reader and the enable flags are
                // left as they are.
                zbarScanner.destroy();
            }
        } catch (Exception e) {
            // ignored
        } finally {
            zbarScanner = null;
        }
        zbarScanner = null;
    }

    /**
     * Set the angle correct flag
     *
     * @param value Angle correction enable
     */
    public void setCorrectAngleEnabled(boolean value) {
        // Like the other native-backed setters it needs a handle, then updates the field before
        // the native value.
        if (nativeHandle == 0) {
            throw new IllegalStateException("Model is not loaded.");
        }
        correctAngleEnabled = value;
        BarFinderJni.setCorrectAngleEnabled(nativeHandle, value);
    }

    public void setDetectConfidenceThreshold(float detectConfidenceThreshold) {
        if (nativeHandle == 0) {
            throw new IllegalStateException("Model is not loaded.");
        }
        this.detectConfidenceThreshold = detectConfidenceThreshold;
        BarFinderJni.setDetectConfidenceThreshold(nativeHandle, detectConfidenceThreshold);
    }

    /**
     * setFullDecodeEnabled and setZXingEnabled change Java-only flags and work without a native
     * handle.
     */
    public void setFullDecodeEnabled(boolean enabled) {
        this.fullDecodeEnabled = enabled;
    }

    public void setMaxCount(int maxCount) {
        if (nativeHandle == 0) {
            throw new IllegalStateException("Model is not loaded.");
        }
        this.maxCount = maxCount;
        BarFinderJni.setMaxCount(nativeHandle, maxCount);
    }

    public void setRecognizeConfidenceThreshold(float confidenceThreshold) {
        if (nativeHandle == 0) {
            throw new IllegalStateException("Model is not loaded.");
        }
        recognizeConfidenceThreshold = confidenceThreshold;
        BarFinderJni.setRecognizeConfidenceThreshold(nativeHandle, confidenceThreshold);
    }

    public void setZBarEnabled(boolean value) {
        // Only a change does anything; the scanner is created on first enable and kept when
        // disabled, so enabling again reuses it.
        if (zbarEnabled != value) {
            if (value) {
                if (zbarScanner == null) {
                    ImageScanner scanner = null;
                    try {
                        scanner = new ImageScanner();
                        // 先禁用全部码制，再启用 CODE_128
                        scanner.setConfig(0, 0, 0);
                        scanner.setConfig(128, 0, 1);
                        zbarScanner = scanner;
                    } catch (Exception e) {
                        // If the scanner cannot be built, zbarEnabled stays false and any
                        // half-built scanner is destroyed.
                        value = false;
                        if (scanner != null) {
                            scanner.destroy();
                        }
                        Log.w("BarFinder", "init ZBar failed", e);
                    }
                }
            }
            zbarEnabled = value;
        }
    }

    /**
     * 设置解码参数
     * 例如：解码格式，字符集等
     *
     * @param hints map of hints
     */
    public void setZXingDecodeHints(Map<DecodeHintType, Object> hints) {
        try {
            // The map is stored only if the reader accepted it, so decodeWithZXing always passes
            // the hints the reader holds; the caller's map itself is kept, not a copy.
            zxingReader.setHints(hints);
            zxingHints = hints;
        } catch (Exception e) {
            Log.w("BarFinder", "setZXingDecodeHints failed", e);
        }
    }

    public void setZXingEnabled(boolean enabled) {
        zxingEnabled = enabled;
    }

    /**
     * 使用指定的最大结果个数进行检测
     *
     * @param mat      mat format is {@code mat's type should be CV_8UC1 or CV_8UC3}
     * @param maxCount the max count of detect results
     * @return the result list of detector
     */
    @Deprecated
    public List<BarFinderResult> decode(Mat mat, int maxCount) {
        // Only the native max count changes here; the maxCount field and getMaxCount keep their
        // old value, and the list always holds one result.
        BarFinderJni.setMaxCount(nativeHandle, maxCount);
        // 返回单个结果
        final BarFinderResult result = detectAndDecode(mat);
        return Collections.singletonList(result);
    }

    /**
     * ZBar decode
     *
     * @param source Source {@link Mat}
     * @return {@link Symbol} or null if not detected
     */
    public final Symbol decodeWithZBar(Mat source) {
        Image cImage = null;
        try {
            // A three-channel mat is converted to grey first, using the same RGB order that
            // matToBitmap assumes.
            Mat grey = source;
            // A one-channel Mat is used as it is; a three-channel one is converted to grey first.
            if (source.channels() == 3) {
                grey = new Mat();
                Imgproc.cvtColor(source, grey, Imgproc.COLOR_RGB2GRAY);
            }
            // The buffer holds one byte per pixel, so it is only filled correctly from an 8-bit
            // single-channel grey Mat.
            byte[] pixels = new byte[source.width() * source.height()];
            grey.get(0, 0, pixels);

            // The "GREY" format tells ZBar the data is one byte per pixel at this width and
            // height.
            cImage = new Image(source.width(), source.height(), "GREY");
            cImage.setData(pixels);

            // scanImage returns the number of symbols found, so zero means nothing was decoded.
            int result = zbarScanner.scanImage(cImage);
            if (result != 0) {
                // The first symbol with non-empty data is returned; symbols without data are
                // skipped.
                for (Symbol symbol : zbarScanner.getResults()) {
                    // 只返回第一个有结果的对象
                    if (!TextUtils.isEmpty(symbol.getData())) {
                        return symbol;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("BarFinder", "ZBar decode failed", e);
        } finally {
            if (cImage != null) {
                // The ZBar image is destroyed on every path, including an early return with a
                // symbol.
                cImage.destroy();
            }
        }
        return null;
    }

    /**
     * A local histogram based binarizer for zxing,
     * small images use {@link GlobalHistogramBinarizer}
     */
    public static class Local2DHistogramBinarizer extends GlobalHistogramBinarizer {
        // Minimum width to use the local analyze
        private static final int LOCAL_AREA_MIN = 24;

        // Minimum contrast of a block to take part in the local threshold
        private static final int LOCAL_CANNY_TH = 24;

        // rows
        private static final int NUM_ROWS = 8;

        /**
         * A block holds 8 rows by 8 columns, 64 = 2^6 pixels, so shifting the sum by 6 gives its
         * mean.
         */
        private static final int SUM_ROW_SHIFT = 6;

        /**
         * Block width in columns; the width & 7 test in getBlackRow assumes this is 8.
         */
        private static final int TOTAL_BLOCK_SIZE = 8;

        // average >> AVG_MIN_SHIFT
        private static final int AVG_MIN_SHIFT = 3;

        public Local2DHistogramBinarizer(LuminanceSource source) {
            super(source);
        }

        /**
         * Returning this type keeps the local binarizer when ZXing asks for a binarizer over a new
         * luminance source.
         */
        @Override
        public Binarizer createBinarizer(LuminanceSource source) {
            return new Local2DHistogramBinarizer(source);
        }

        @Override
        public BitArray getBlackRow(int y, final BitArray dst) throws NotFoundException {
            // The base row is computed first; it is the answer for small images, and a
            // NotFoundException from it ends the call at any size.
            BitArray r = super.getBlackRow(y, dst);
            final LuminanceSource source = getLuminanceSource();
            final int width = source.getWidth();
            final int height = getHeight();

            // 太小的图像直接使用基版方法
            if (width < Local2DHistogramBinarizer.LOCAL_AREA_MIN || height < Local2DHistogramBinarizer.NUM_ROWS) {
                return r;
            }

            // Number of blocks, the last one may overlap its neighbour
            int numBlocks = width / Local2DHistogramBinarizer.TOTAL_BLOCK_SIZE;
            if ((width & 7) != 0) {
                numBlocks++;
            }

            // Split into multiple rows to achieve more 2-d local analyze
            byte rowData[][] = new byte[Local2DHistogramBinarizer.NUM_ROWS][width];
            // Only row y feeds the histogram; the other rows are read later.
            rowData[0] = source.getRow(y, rowData[0]);

            {
                final int buckets[] = new int[32];
                for (int pixel = 0; pixel < width; pixel++) {
                    // Shifting by 3 maps luminance 0–255 onto 32 buckets of 8 levels each.
                    int group = (rowData[0][pixel] & 0xff) >> Local2DHistogramBinarizer.AVG_MIN_SHIFT;
                    buckets[group]++;
                }

                int firstPeak = 0;
                int firstPeakSize = 0;
                int bottomPeak = 0;

                // Find the biggest bucket
                for (int x = 0; x < 32; x++) {
                    if (buckets[x] > firstPeakSize) {
                        firstPeak = x;
                        firstPeakSize = buckets[x];
                    }

                    // bottomPeak ends as the largest bucket count, the same as firstPeakSize, and
                    // is used in the valley score.
                    if (buckets[x] > bottomPeak) {
                        bottomPeak = buckets[x];
                    }
                }

                // Find the second peak, weighted by the distance to firstPeak
                int second = 0;
                int maxVar = 0;
                for (int x = 0; x < 32; x++) {
                    int diff = x - firstPeak;
                    // Squared distance times count favours a well-filled bucket far from the first
                    // peak: with firstPeak 4, bucket 28 with 10 pixels scores 576 * 10 = 5760,
                    // beating bucket 6 with 200 pixels at 4 * 200 = 800.
                    int var = diff * diff * buckets[x];

                    if (var > maxVar) {
                        second = x;
                        maxVar = var;
                    }
                }

                // Keep firstPeak as the lower one
                if (firstPeak > second) {
                    int temp = firstPeak;
                    firstPeak = second;
                    second = temp;
                }

                // Avoid too close peaks
                if (second - firstPeak <= 2) {
                    throw NotFoundException.getNotFoundInstance();
                }

                int bestValley = second - 1;
                {
                    int bestValleyScore = -1;
                    // Each bucket strictly between the peaks is scored by squared distance from
                    // the dark peak, distance to the light peak and how empty it is.
                    for (int x = second - 1; x > firstPeak; x--) {
                        int diffFirst = x - firstPeak;
                        int score = diffFirst * diffFirst * (second - x) * (bottomPeak - buckets[x]);
                        if (score > bestValleyScore) {
                            bestValleyScore = score;
                            bestValley = x;
                        }
                    }
                }

                // Turns the bucket index back into a luminance, e.g. valley bucket 20 gives
                // threshold 160.
                int threshold = bestValley << Local2DHistogramBinarizer.AVG_MIN_SHIFT;

                // Read the neighbouring rows, alternately below and above y
                for (int row = 1; row < Local2DHistogramBinarizer.NUM_ROWS; row++) {
                    // Offsets run +1, -1, +2, -2, +3, -3, +4, so the eight rows cover y-3 to y+4.
                    int shift = row % 2 * 2 - 1; // -1 or +1
                    int distance = (row + 1) / 2;
                    int rowTag = y + (distance * shift);

                    //  reflect if coord is out of range 0 to (height-1)
                    if (rowTag < 0) {
                        rowTag = -rowTag;
                    } else if (rowTag >= height) {
                        rowTag = 2 * height - 1 - rowTag;
                    }

                    rowData[row] = source.getRow(rowTag, rowData[row]);
                }

                // Mean and contrast per block
                int blockThresholds[][] = new int[2][numBlocks];
                int lastBlockLeft = width - Local2DHistogramBinarizer.TOTAL_BLOCK_SIZE;
                for (int block = 0; block < numBlocks; block++) {
                    // Blocks start at multiples of 8 and the last is pulled back to width-8, so no
                    // read passes the end of a row.
                    int left = block * Local2DHistogramBinarizer.TOTAL_BLOCK_SIZE;
                    if (left > lastBlockLeft) {
                        left = lastBlockLeft;
                    }

                    int sum = 0;
                    int minValue = 0xff;
                    int maxValue = 0;

                    for (int row = 0; row < Local2DHistogramBinarizer.NUM_ROWS; row++) {
                        for (int column = 0; column < Local2DHistogramBinarizer.TOTAL_BLOCK_SIZE; column++) {
                            int index = column + left;
                            int t = rowData[row][index] & 0xff;
                            sum += t;
                            // Keep the peek value
                            if (t < minValue) {
                                minValue = t;
                            }
                            if (t > maxValue) {
                                maxValue = t;
                            }
                        }
                    }

                    // Index 0 holds the block mean over 64 pixels and index 1 its contrast, max
                    // minus min.
                    blockThresholds[0][block] = sum >> Local2DHistogramBinarizer.SUM_ROW_SHIFT;
                    blockThresholds[1][block] = maxValue - minValue;
                }

                {
                    // dst is cleared and reused when wide enough, otherwise a new row is made;
                    // either way the base result is replaced.
                    if (dst == null || dst.getSize() < width) {
                        r = new BitArray(width);
                    } else {
                        dst.clear();
                        r = dst;
                    }

                    // Pad both ends by mirroring the neighbouring blocks
                    int padded[][] = new int[2][numBlocks + 2];
                    System.arraycopy(blockThresholds[0], 0, padded[0], 1, numBlocks);
                    System.arraycopy(blockThresholds[1], 0, padded[1], 1, numBlocks);
                    // The ends are padded with blocks 1 and numBlocks-2 so each edge block has a
                    // neighbour on both sides; at least three blocks keeps those indices valid.
                    padded[0][0] = blockThresholds[0][1];
                    padded[1][0] = blockThresholds[1][1];
                    padded[0][numBlocks + 1] = blockThresholds[0][numBlocks - 2];
                    padded[1][numBlocks + 1] = blockThresholds[1][numBlocks - 2];

                    for (int block = 0; block < numBlocks; block++) {
                        int validCount = 0;
                        int validSum = 0;
                        // Padded indices block..block+2 are the original blocks block-1..block+1;
                        // with neighbour means 90 and 110 above the contrast limit and row
                        // threshold 160 the block threshold is (100 * 2 + 160 * 3) / 5 = 136, and
                        // with none it stays 160.
                        for (int neighbour = 0; neighbour < 3; neighbour++) {
                            int index = block + neighbour;
                            // Flat blocks with contrast of 24 or less are left out of the mean.
                            if (padded[1][index] > Local2DHistogramBinarizer.LOCAL_CANNY_TH) {
                                validSum += padded[0][index];
                                validCount++;
                            }
                        }
                        // Mix the mean of contrasted neighbour blocks with the row threshold
                        int blockThreshold = validCount > 0
                                ? (validSum / validCount * 2 + threshold * 3) / 5 : threshold;

                        // Same clamp as in the statistics loop, so the last block covers the final
                        // 8 columns.
                        int blockLeft = block * Local2DHistogramBinarizer.TOTAL_BLOCK_SIZE;
                        if (blockLeft > lastBlockLeft) {
                            blockLeft = lastBlockLeft;
                        }
                        for (int column = 0; column < Local2DHistogramBinarizer.TOTAL_BLOCK_SIZE; column++) {
                            int columnSum = 0;
                            for (int row = 0; row < Local2DHistogramBinarizer.NUM_ROWS; row++) {
                                columnSum += rowData[row][column + blockLeft] & 0xff;
                            }
                            // A column is black when its average over the eight rows is at or
                            // below the block threshold; columns shared by the overlapping last
                            // block end up black if either block marks them, since bits are only
                            // ever set after the clear.
                            if (columnSum / Local2DHistogramBinarizer.NUM_ROWS <= blockThreshold) {
                                r.set(column + blockLeft);
                            }
                        }
                    }
                }
            }
            return r;
        }
    }
}
