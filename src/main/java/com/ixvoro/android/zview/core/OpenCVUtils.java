/*
 * Static OpenCV helpers that convert between gray, RGB, RGBA and four YUV layouts, turn a Mat by
 * quarter turns, crop a possibly tilted region, and move pixels between Mat and Bitmap. When no
 * single OpenCV code links two formats, conversion goes through RGB and releases each intermediate
 * Mat it creates. No state is shared between calls.
 */
package com.ixvoro.android.zview.core;

import android.graphics.Bitmap;

import com.ixvoro.android.zview.core.image.ImageFormat;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

/**
 * OpenCV 图像处理工具：格式转换、旋转、裁剪及与 Bitmap 互转
 * <p>
 * 返回值可能是传入的 Mat 本身（无需处理时），调用方据此决定是否释放。
 */
public final class OpenCVUtils {

    private OpenCVUtils() {
    }

    /**
     * GRAY, RGB and RGBA are the only non-YUV formats the converter knows.
     */
    private static boolean isYuv(@ImageFormat int format) {
        return format == ImageFormat.NV21 || format == ImageFormat.NV12
                || format == ImageFormat.I420 || format == ImageFormat.YV12;
    }

    /**
     * Picks the OpenCV code for a YUV source, with an alpha channel when alpha is set;
     * convertFormat only calls this with a YUV format, so it never reaches the default case.
     */
    private static int yuvToRgbCode(@ImageFormat int format, boolean alpha) {
        switch (format) {
            case ImageFormat.NV21:
                return alpha ? Imgproc.COLOR_YUV2RGBA_NV21 : Imgproc.COLOR_YUV2RGB_NV21;
            case ImageFormat.NV12:
                return alpha ? Imgproc.COLOR_YUV2RGBA_NV12 : Imgproc.COLOR_YUV2RGB_NV12;
            case ImageFormat.I420:
                return alpha ? Imgproc.COLOR_YUV2RGBA_I420 : Imgproc.COLOR_YUV2RGB_I420;
            case ImageFormat.YV12:
                return alpha ? Imgproc.COLOR_YUV2RGBA_YV12 : Imgproc.COLOR_YUV2RGB_YV12;
            default:
                throw new IllegalArgumentException("not a yuv format: " + format);
        }
    }

    /**
     * 转换图像格式，格式相同时返回原 Mat
     */
    public static Mat convertFormat(Mat src, @ImageFormat int from, @ImageFormat int to) {
        // Gives back the input itself, so the caller must not release both the input and the
        // result here.
        if (from == to) {
            return src;
        }
        Mat dst = new Mat();
        if (isYuv(from)) {
            if (to == ImageFormat.GRAY) {
                // The Y plane is the gray image
                Imgproc.cvtColor(src, dst, Imgproc.COLOR_YUV2GRAY_420);
            } else if (to == ImageFormat.RGB || to == ImageFormat.RGBA) {
                Imgproc.cvtColor(src, dst, yuvToRgbCode(from, to == ImageFormat.RGBA));
            } else {
                // A YUV target is reached through RGB. For NV21 to I420, the first call yields an
                // RGB Mat and the second call converts it; that RGB Mat and the unused dst are
                // then released.
                Mat rgb = convertFormat(src, from, ImageFormat.RGB);
                Mat yuv = convertFormat(rgb, ImageFormat.RGB, to);
                rgb.release();
                dst.release();
                return yuv;
            }
            return dst;
        }
        if (isYuv(to)) {
            // GRAY and RGBA sources are first turned into RGB, because every conversion code below
            // starts from RGB.
            Mat rgb = src;
            if (from != ImageFormat.RGB) {
                rgb = convertFormat(src, from, ImageFormat.RGB);
            }
            if (to == ImageFormat.I420) {
                Imgproc.cvtColor(rgb, dst, Imgproc.COLOR_RGB2YUV_I420);
            } else if (to == ImageFormat.YV12) {
                Imgproc.cvtColor(rgb, dst, Imgproc.COLOR_RGB2YUV_YV12);
            } else {
                // NV21 and NV12 have no direct code from RGB here, so the I420 output is
                // interleaved again.
                Mat i420 = new Mat();
                Imgproc.cvtColor(rgb, i420, Imgproc.COLOR_RGB2YUV_I420);
                i420ToSemiPlanar(i420, dst, to == ImageFormat.NV21, rgb.width(), rgb.height());
                i420.release();
            }
            // Releases only the temporary RGB Mat, never the caller's input.
            if (rgb != src) {
                rgb.release();
            }
            return dst;
        }
        // Neither side is YUV and the formats differ, so each source uses a two-way test: from
        // GRAY any target but RGBA gets RGB, from RGB or RGBA any other target gets GRAY.
        switch (from) {
            case ImageFormat.GRAY:
                Imgproc.cvtColor(src, dst, to == ImageFormat.RGBA ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_GRAY2RGB);
                break;
            case ImageFormat.RGB:
                Imgproc.cvtColor(src, dst, to == ImageFormat.RGBA ? Imgproc.COLOR_RGB2RGBA : Imgproc.COLOR_RGB2GRAY);
                break;
            case ImageFormat.RGBA:
                Imgproc.cvtColor(src, dst, to == ImageFormat.RGB ? Imgproc.COLOR_RGBA2RGB : Imgproc.COLOR_RGBA2GRAY);
                break;
            default:
                // The empty output is released before throwing so it does not outlive the failed
                // call.
                dst.release();
                throw new IllegalArgumentException("format not supported: " + from + " -> " + to);
        }
        return dst;
    }

    /**
     * I420 (Y, U, V planes) to NV21 (VU interleaved) or NV12 (UV interleaved)
     */
    private static void i420ToSemiPlanar(Mat i420, Mat dst, boolean vuOrder, int width, int height) {
        // Reads the whole buffer. A 4x2 image gives a 12-byte I420 Mat: 8 bytes of Y, then 2 of U,
        // then 2 of V.
        byte[] in = new byte[(int) (i420.total() * i420.channels())];
        i420.get(0, 0, in);
        byte[] out = new byte[in.length];
        int ySize = width * height;
        // This is the length of each chroma plane. In the 4x2 example it is 2, so NV21 output
        // bytes 8 to 11 become V0, U0, V1, U1.
        int chromaSize = (in.length - ySize) / 2;
        System.arraycopy(in, 0, out, 0, ySize);
        for (int i = 0; i < chromaSize; i++) {
            byte u = in[ySize + i];
            byte v = in[ySize + chromaSize + i];
            out[ySize + 2 * i] = vuOrder ? v : u;
            out[ySize + 2 * i + 1] = vuOrder ? u : v;
        }
        // The result keeps the I420 shape: one channel, with the same rows and columns.
        dst.create(i420.rows(), i420.cols(), CvType.CV_8UC1);
        dst.put(0, 0, out);
    }

    /**
     * 顺时针旋转 90/180/270 度，其他角度返回原 Mat
     */
    public static Mat rotateMat(Mat src, int degree) {
        // Folds any angle into 0..359, so -90 becomes 270 and 450 becomes 90.
        int normalized = ((degree % 360) + 360) % 360;
        int code;
        switch (normalized) {
            case 90:
                code = Core.ROTATE_90_CLOCKWISE;
                break;
            case 180:
                code = Core.ROTATE_180;
                break;
            case 270:
                code = Core.ROTATE_90_COUNTERCLOCKWISE;
                break;
            // An angle of 0, or one that is not a multiple of 90, returns the input Mat itself,
            // not a copy.
            default:
                return src;
        }
        Mat dst = new Mat();
        Core.rotate(src, dst, code);
        return dst;
    }

    /**
     * 按位置裁剪：有倾斜角时先绕中心旋转摆正，再按宽高裁剪；结果限定在图像范围内
     */
    public static Mat cropMat(Mat src, Location location) {
        Mat source = src;
        // Tilts of one degree or less are ignored. The warp keeps the source size, so corners
        // turned outside the frame are lost.
        if (Math.abs(location.getDegree()) > 1) {
            Mat affine = Imgproc.getRotationMatrix2D(
                    new Point(location.getCenter().getX(), location.getCenter().getY()), location.getDegree(), 1);
            source = new Mat();
            Imgproc.warpAffine(src, source, affine, src.size());
            affine.release();
        }
        // Float bounds are truncated to int and clamped to the image. With a width of 640, a left
        // of -5.7 becomes 0 and a right of 650.9 becomes 640.
        int left = Math.max((int) location.getLeft(), 0);
        int top = Math.max((int) location.getTop(), 0);
        int right = Math.min((int) location.getRight(), source.width());
        int bottom = Math.min((int) location.getBottom(), source.height());
        if (right <= left || bottom <= top) {
            if (source != src) {
                source.release();
            }
            throw new IllegalArgumentException("crop area is empty: " + location.toRect());
        }
        // clone copies the region out of the submatrix, so the result stays valid after the
        // rotated temporary is released.
        Mat dst = new Mat(source, new Rect(left, top, right - left, bottom - top)).clone();
        if (source != src) {
            source.release();
        }
        return dst;
    }

    /**
     * Mat 转 ARGB_8888 位图，支持单通道、三通道（RGB）、四通道（RGBA）
     */
    public static Bitmap matToBitmap(Mat mat) {
        // The bitmap takes the Mat's width and height, and the Mat stays with the caller to
        // release.
        Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

    /**
     * 位图转四通道（RGBA）Mat
     */
    public static Mat bitmapToMat(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }
}
