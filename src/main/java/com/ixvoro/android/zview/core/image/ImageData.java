/*
 * Wraps one image held either as an Android Bitmap or as an OpenCV Mat, together with its pixel
 * format, rotation and optional crop, and produces transformed copies on request. The static
 * factories set the data type code, format and dimensions. setCropLocation then records a crop and
 * updates the reported width and height to account for rotation. getSourceMat and getSourceBitmap
 * apply the crop and then the rotation through OpenCVUtils or a Bitmap matrix, releasing only
 * intermediates that are neither the held data nor the returned result. release frees the held
 * data exactly once behind an atomic flag, and finalize calls it as a fallback.
 */
package com.ixvoro.android.zview.core.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.OpenCVUtils;
import com.ixvoro.android.zview.core.Size;
import com.ixvoro.android.zview.core.SizeF;
import com.ixvoro.android.zview.core.ZLog;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

import androidx.annotation.NonNull;

/**
 * 图像数据
 * <p>
 * 通过{@link #release()}主动回收图像数据后，再调用getter方法会出现未定义情况。
 */
public class ImageData {

    private final long timestamp;
    /**
     * Last four characters of a random UUID string, used only to label log lines, so two instances
     * can share an id.
     */
    private final String id;
    /**
     * Space-separated labels built by addTag and written to the release log.
     */
    private String tag = "";

    protected Object mRawData;
    // 原始数据类型：0为byte[]，1为Bitmap，2为Mat
    protected int mDataType;
    @ImageFormat
    protected int mFormat;
    protected int mRotateDegree;
    /**
     * Reported size after crop and rotation. The factories set it equal to the raw size, and
     * setCropLocation rewrites it.
     */
    protected int mWidth;
    protected int mHeight;
    protected Location mCrop;
    /**
     * Size of the held data itself; it is never changed after construction.
     */
    protected int mRawWidth;
    protected int mRawHeight;

    /**
     * Set once by release; compareAndSet there keeps concurrent or repeated calls from freeing the
     * data twice.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);

    protected ImageData(long timestamp, Object rawData) {
        super();
        this.timestamp = timestamp;
        String uuid = UUID.randomUUID().toString();
        this.id = uuid.substring(uuid.length() - 4);
        this.mRawData = rawData;
    }

    /**
     * 返回经剪切和矫正处理过的bitmap
     */
    private Bitmap createTransformedBitmap() {
        // Only reached for data type 1, so the cast holds.
        Bitmap bitmap = (Bitmap) mRawData;
        if (mCrop == null && mRotateDegree == 0) {
            //不做剪切，不做矫正，直接返回原Bitmap引用
            return bitmap;
        }

        //需要矫正，创建矩阵
        Matrix matrix = null;
        if (mRotateDegree != 0) {
            matrix = new Matrix();
            matrix.setRotate(mRotateDegree);
        }

        //需要剪切
        if (mCrop != null) {
            Rect crop = mCrop.toRect();
            // Crop and rotation happen in one call: the crop rectangle is cut from the unrotated
            // source, and the matrix then rotates that region.
            return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height(), matrix, false);
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public static ImageData fromBitmap(@NonNull Bitmap bitmap) {
        return fromBitmap(bitmap, 0);
    }

    public static ImageData fromBitmap(@NonNull Bitmap bitmap, int rotateDegree) {
        // Rotation is only recorded here; pixels are not rotated until a getter builds a snapshot.
        ImageData closeable = new ImageData(System.currentTimeMillis(), bitmap);
        closeable.mDataType = 1;
        // Throws IllegalArgumentException for any bitmap config other than RGB_565 or ARGB_8888.
        closeable.mFormat = parseFormatFromBitmapConfig(bitmap.getConfig());
        closeable.mRotateDegree = rotateDegree;
        closeable.mWidth = bitmap.getWidth();
        closeable.mHeight = bitmap.getHeight();
        closeable.mRawWidth = closeable.mWidth;
        closeable.mRawHeight = closeable.mHeight;
        return closeable;
    }

    /**
     * 从灰度图数据创建
     */
    public static ImageData fromGrayMat(@NonNull Mat grayMat, int rotation) {
        ImageData closeable = new ImageData(System.currentTimeMillis(), grayMat);
        closeable.mDataType = 2;
        closeable.mFormat = ImageFormat.GRAY;
        closeable.mRotateDegree = rotation;
        closeable.mWidth = grayMat.width();
        closeable.mHeight = grayMat.height();
        closeable.mRawWidth = closeable.mWidth;
        closeable.mRawHeight = closeable.mHeight;
        return closeable;
    }

    public static ImageData fromYuvBytes(@NonNull byte[] bytes, @ImageFormat int format, int width, int height, int rotation) {
        // Row count is derived from the buffer length, e.g. a 640x480 4:2:0 frame has 460800
        // bytes, giving 720 rows of 640.
        Mat mat = new Mat(bytes.length / width, width, CvType.CV_8UC1);
        mat.put(0, 0, bytes);
        return fromYuvMat(mat, format, rotation);
    }

    public static ImageData fromYuvMat(@NonNull Mat yuvMat, @ImageFormat int format, int rotation) {
        ImageData closeable = new ImageData(System.currentTimeMillis(), yuvMat);
        closeable.mDataType = 2;
        closeable.mFormat = format;
        closeable.mRotateDegree = rotation;
        closeable.mWidth = yuvMat.width();
        // The Mat stacks the luma rows above the chroma rows, so the image height is two thirds of
        // the row count, e.g. 720 rows give 480.
        closeable.mHeight = yuvMat.height() * 2 / 3;
        closeable.mRawWidth = closeable.mWidth;
        closeable.mRawHeight = closeable.mHeight;
        return closeable;
    }

    @ImageFormat
    public static int parseFormatFromImageFormat(int androidImageFormat) {
        // Only YV12 and NV21 are mapped; every other Android format code falls through to the
        // exception.
        switch (androidImageFormat) {
            case android.graphics.ImageFormat.YV12:
                return ImageFormat.YV12;
            case android.graphics.ImageFormat.NV21:
                return ImageFormat.NV21;
        }
        throw new IllegalArgumentException("format not supported: " + androidImageFormat);
    }

    @ImageFormat
    public static int parseFormatFromBitmapConfig(Bitmap.Config config) {
        // RGB_565 maps to RGB and ARGB_8888 to RGBA; other configs throw.
        switch (config) {
            case RGB_565:
                return ImageFormat.RGB;
            case ARGB_8888:
                return ImageFormat.RGBA;
        }
        throw new IllegalArgumentException("config not supported: " + config);
    }

    public void addTag(String tag) {
        // Each tag is prefixed with a space, so tags "a" then "b" give " a b".
        this.tag += " " + tag;
    }

    @Override
    protected void finalize() throws Throwable {
        // Fallback only: if the owner never called release, the native Mat or Bitmap is freed here
        // when the object is collected.
        if (!released.get()) {
            ZLog.w("ImageData", "release on finalizing");
            release();
        }
        super.finalize();
    }

    public void clearTag() {
        this.tag = "";
    }

    public Rect getCropRect() {
        if (mCrop == null) {
            return null;
        }
        // The crop is passed through Location.rotateBound with the negated rotation before being
        // converted to a Rect.
        return Location.rotateBound(mCrop, -mRotateDegree).toRect();
    }

    @ImageFormat
    public int getFormat() {
        return mFormat;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getId() {
        return id;
    }

    public Object getRawData() {
        return mRawData;
    }

    public Location getCropLocation() {
        return mCrop;
    }

    public void setCropLocation(Rect crop) {
        // The Location is built against the current reported size, which may already be swapped by
        // an earlier crop.
        setCropLocation(new Location(crop, new Size(mWidth, mHeight)));
    }

    public void setCropLocation(Location location) {
        mCrop = location;
        SizeF size = mCrop.getSize();
        // For quarter turns the output size swaps axes, e.g. a 200x100 crop with rotation 90
        // reports width 100 and height 200.
        if (mRotateDegree == 90 || mRotateDegree == 270) {
            mWidth = (int) size.getHeight();
            mHeight = (int) size.getWidth();
        } else {
            mWidth = (int) size.getWidth();
            mHeight = (int) size.getHeight();
        }
    }

    public int getRawHeight() {
        return mRawHeight;
    }


    public int getRawWidth() {
        return mRawWidth;
    }

    /**
     * 获取原图bitmap，不考虑剪切和矫正
     */
    public Bitmap getRawBitmap() {
        if (mDataType == 1) {
            // Returns the held bitmap itself, so recycling it also invalidates this object's data.
            return (Bitmap) mRawData;

        } else if (mDataType == 2) {
            Mat mat = OpenCVUtils.convertFormat((Mat) mRawData, mFormat, ImageFormat.RGB);
            Bitmap bitmap = OpenCVUtils.matToBitmap(mat);
            // convertFormat may return its input unchanged; the held Mat is released only by
            // release, never here.
            if (mat != mRawData) {
                mat.release();
            }
            return bitmap;
        }
        return null;
    }

    /**
     * 获取原图Mat，不考虑剪切和矫正
     */
    public Mat getRawMat() {
        if (mDataType == 2) {
            return (Mat) mRawData;

        } else if (mDataType == 1) {
            // Unlike the Mat case, this returns a new Mat that the caller must release.
            return OpenCVUtils.bitmapToMat((Bitmap) mRawData);
        }
        return null;
    }

    /**
     * 返回矫正后的原图bitmap快照，不考虑剪切
     */
    public Bitmap getRotatedRawBitmap() {
        if (mDataType == 1) {
            Bitmap bitmap = (Bitmap) mRawData;
            Matrix matrix = null;
            if (mRotateDegree != 0) {
                matrix = new Matrix();
                matrix.setRotate(mRotateDegree);
            }
            // Always creates a bitmap through createBitmap, even with no rotation.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        if (mDataType == 2) {
            Mat mat = OpenCVUtils.convertFormat((Mat) mRawData, mFormat, ImageFormat.RGB);
            if (mRotateDegree != 0) {
                Mat newMat = OpenCVUtils.rotateMat(mat, mRotateDegree);
                // Releases the converted Mat only when it is a separate intermediate, so neither
                // the held Mat nor the rotation result is freed.
                if (mat != mRawData && mat != newMat) {
                    mat.release();
                }
                mat = newMat;
            }
            Bitmap bitmap = OpenCVUtils.matToBitmap(mat);
            if (mat != mRawData) {
                mat.release();
            }
            return bitmap;
        }
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRotateDegree() {
        return mRotateDegree;
    }

    public String getTag() {
        return tag;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * 是否已回收
     */
    public boolean isReleased() {
        return released.get();
    }

    /**
     * 返回剪切并矫正后的图片快照，可转换数据格式
     */
    public Mat getSourceMat(@ImageFormat int wantFormat) {
        if (mDataType == 2) {
            Mat mat;
            // 目标格式为YUV格式，且需要剪切或矫正
            if (wantFormat >= 200 && (mCrop != null || mRotateDegree != 0)) {
                mat = OpenCVUtils.convertFormat((Mat) mRawData, mFormat, ImageFormat.RGB);
                if (mCrop != null) {
                    Mat newMat = OpenCVUtils.cropMat(mat, mCrop);
                    if (mat != mRawData && mat != newMat) {
                        mat.release();
                    }
                    mat = newMat;
                }
                if (mRotateDegree != 0) {
                    Mat newMat = OpenCVUtils.rotateMat(mat, mRotateDegree);
                    if (mat != mRawData && mat != newMat) {
                        mat.release();
                    }
                    mat = newMat;
                }
                // An odd dimension gets one extra row or column, e.g. 101x75 becomes 102x76 by
                // reflecting the edge, because 4:2:0 chroma is subsampled by two on each axis.
                int pad1 = mat.width() % 2;
                int pad2 = mat.height() % 2;
                if (pad1 != 0 || pad2 != 0) {
                    // 宽高补齐为偶数
                    Core.copyMakeBorder(mat, mat, 0, pad2, 0, pad1, Core.BORDER_REFLECT_101);
                }
                Mat yuvMat = OpenCVUtils.convertFormat(mat, ImageFormat.RGB, wantFormat);
                if (mat != mRawData && mat != yuvMat) {
                    mat.release();
                }
                return yuvMat;
            }
            // The other path converts first, then crops and rotates in the target format. If no
            // conversion, crop or rotation happens, the held Mat itself is returned.
            mat = OpenCVUtils.convertFormat((Mat) mRawData, mFormat, wantFormat);
            if (mCrop != null) {
                Mat newMat = OpenCVUtils.cropMat(mat, mCrop);
                if (mat != mRawData && mat != newMat) {
                    mat.release();
                }
                mat = newMat;
            }
            if (mRotateDegree != 0) {
                Mat newMat = OpenCVUtils.rotateMat(mat, mRotateDegree);
                if (mat != mRawData && mat != newMat) {
                    mat.release();
                }
                mat = newMat;
            }
            return mat;

        } else if (mDataType == 1) {
            Bitmap bitmap = createTransformedBitmap();
            // The bitmap-derived Mat is treated as RGBA, so any other wanted format gets one
            // conversion and the RGBA Mat is released.
            Mat mat = OpenCVUtils.bitmapToMat(bitmap);
            if (wantFormat != ImageFormat.RGBA) {
                Mat yuvMat = OpenCVUtils.convertFormat(mat, ImageFormat.RGBA, wantFormat);
                mat.release();
                mat = yuvMat;
            }
            // Recycles only a bitmap newly made by createTransformedBitmap, never the held one.
            if (bitmap != mRawData) {
                bitmap.recycle();
            }
            return mat;
        }
        return null;
    }

    /**
     * 返回剪切并矫正后的bitmap快照
     */
    public Bitmap getSourceBitmap() {
        if (mDataType == 1) {
            return createTransformedBitmap();

        } else if (mDataType == 2) {
            // The Mat from getSourceMat may be the held Mat when no work was needed, hence the
            // identity check before releasing it.
            Mat mat = getSourceMat(ImageFormat.RGB);
            Bitmap bitmap = OpenCVUtils.matToBitmap(mat);
            if (mat != mRawData) {
                mat.release();
            }
            return bitmap;
        }
        return null;
    }

    public void release() {
        // Only the first caller frees the data; later calls just log a warning.
        if (released.compareAndSet(false, true)) {
            ZLog.v("ImageData", getId() + " release " + tag);
            if (mDataType == 2) {
                // Failures while freeing are logged, not rethrown, so release and finalize never
                // propagate them.
                try {
                    ((Mat) mRawData).release();
                } catch (Throwable throwable) {
                    ZLog.e("ImageData", getId() + " release error", throwable);
                }

            } else if (mDataType == 1) {
                try {
                    Bitmap bitmap = (Bitmap) mRawData;
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Throwable throwable) {
                    ZLog.e("ImageData", getId() + " release error", throwable);
                }
            }
        } else {
            ZLog.w("ImageData", "already released");
        }
    }

    /**
     * 返回剪切后的byte[]数据，仅适用于byte[]类型的原始数据
     */
    @Deprecated
    public byte[] toBytes() {
        // Only raw byte-array data is handled; every other type returns null.
        if (mDataType == 0) {
            byte[] bytes = (byte[]) mRawData;
            if (mCrop != null) {
                int rawWidth = getRawWidth();
                int rawHeight = getRawHeight();
                Rect crop = mCrop.toRect();
                int newWidth = crop.width();
                int newHeight = crop.height();
                switch (mFormat) {
                    case ImageFormat.GRAY:
                        byte[] grayBytes = new byte[newWidth * newHeight];
                        copyRows(bytes, rawWidth * crop.top + crop.left, newHeight, newWidth, rawWidth, grayBytes, 0);
                        return grayBytes;

                    case ImageFormat.NV21:
                    case ImageFormat.NV12: {
                        // Output buffer holds the cropped luma plane plus half as much chroma,
                        // with one extra row of slack, e.g. an 8x8 crop gives 8*(8+1+4) = 104
                        // bytes.
                        byte[] nvBytes = new byte[newWidth * (newHeight + 1 + (newHeight >> 1))];
                        copyRows(bytes, rawWidth * crop.top + crop.left, newHeight, newWidth, rawWidth, nvBytes, 0);
                        // 交错存储的色度平面
                        int nvTop = crop.top / 2 + rawHeight;
                        int nvUVHeight = rawHeight + crop.bottom / 2 - nvTop;
                        // The left edge is rounded down to an even byte so each U/V pair stays
                        // intact. For crop left 3, top 4, right 11, bottom 12, nvLeft is 2,
                        // nvUVWidth is 9 and nvUVHeight is 4, so 36 bytes are copied at offset 64.
                        int nvLeft = crop.left / 2 * 2;
                        int nvUVWidth = (crop.right / 2 * 2 + 1 - nvLeft);
                        copyRows(bytes, nvLeft + nvTop * rawWidth, nvUVHeight, nvUVWidth, rawWidth, nvBytes, newWidth * newHeight);
                        return nvBytes;
                    }
                    case ImageFormat.I420:
                    case ImageFormat.YV12: {
                        byte[] yvBytes = new byte[newWidth * (newHeight + 1 + (newHeight >> 1))];
                        //Y
                        copyRows(bytes, rawWidth * crop.top + crop.left, newHeight, newWidth, rawWidth, yvBytes, 0);
                        // Each chroma plane is half size on both axes, with a row stride of
                        // rawWidth/2.
                        int yvTop = crop.top / 2;
                        int yvUVHeight = (crop.bottom / 2 - yvTop);
                        int yvLeft = crop.left / 2;
                        int yvUVWidth = (crop.right / 2 - yvLeft);
                        int yvRawUVWidth = rawWidth / 2;
                        int yvRawYSize = rawWidth * rawHeight;
                        int yvOffset = newWidth * newHeight;
                        //第一个色度平面
                        copyRows(bytes, yvRawUVWidth * yvTop + yvRawYSize + yvLeft, yvUVHeight, yvUVWidth, yvRawUVWidth, yvBytes, yvOffset);
                        //第二个色度平面
                        copyRows(bytes, yvRawYSize + (rawHeight / 2 + yvTop) * yvRawUVWidth + yvLeft, yvUVHeight, yvUVWidth, yvRawUVWidth, yvBytes, yvOffset + yvOffset / 4);
                        return yvBytes;
                    }
                    default:
                        throw new RuntimeException("unexpected format: " + mFormat);
                }
            } else {
                // Without a crop, the held array itself is returned, not a copy.
                return bytes;
            }
        }
        return null;
    }

    @Override
    public ImageData clone() {
        ImageData closeable;
        if (mDataType == 2) {
            // Pixel data is deep-copied so each instance can release its own data independently.
            Mat cloneMat = ((Mat) mRawData).clone();
            closeable = new ImageData(this.timestamp, cloneMat);

        } else if (mDataType == 1) {
            Bitmap bitmap = (Bitmap) mRawData;
            // The bitmap copy is immutable and keeps the source config.
            bitmap = bitmap.copy(bitmap.getConfig(), false);
            closeable = new ImageData(this.timestamp, bitmap);

        } else {
            // Raw byte-array data (type 0) cannot be cloned.
            throw new UnsupportedOperationException();
        }
        closeable.mDataType = mDataType;
        closeable.mFormat = mFormat;
        closeable.mRotateDegree = mRotateDegree;
        closeable.mRawWidth = this.mRawWidth;
        closeable.mWidth = this.mWidth;
        closeable.mRawHeight = this.mRawHeight;
        closeable.mHeight = this.mHeight;
        // The crop Location reference is shared with the source instance.
        closeable.mCrop = this.mCrop;
        // The tag records the source id, so release logs can be traced back to it.
        closeable.addTag("clone:" + getId());
        return closeable;
    }

    /**
     * 按行从src复制rows行、每行rowLen字节到dst，src行跨度为rawWidth
     */
    private static void copyRows(byte[] src, int position, int rows, int rowLen, int rawWidth, byte[] dst, int offset) {
        // The source advances by the full row stride while the destination is packed, e.g. 3 rows
        // of 4 bytes with stride 16 read from position, position+16 and position+32 into 12
        // consecutive bytes.
        for (int i = 0; i < rows; i++) {
            System.arraycopy(src, position, dst, offset, rowLen);
            position += rawWidth;
            offset += rowLen;
        }
    }
}
