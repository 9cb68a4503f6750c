/*
 * Holds the outcome of one decode call as parallel lists with one entry per decoded item. Content,
 * type, confidence, location and display location share an index when added through addContent.
 * The single-value getters read index 0 and fall back to an empty string, an empty type, zero or
 * null when nothing was added. Image accessors delegate to the ImageData source, logging and
 * returning null on any exception. The extras map is created lazily on the first putExtra.
 */
package com.ixvoro.android.zview.decoder;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ixvoro.android.zview.core.BitmapUtils;
import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.OpenCVUtils;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.core.image.ImageFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.core.Mat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 识别结果
 */
@SuppressWarnings("WeakerAccess")
public final class DecodeResult {

    /**
     * One shared instance whose lists can still be changed through addContent or the getAll
     * getters. It holds one null content, so getContent returns an empty string.
     */
    public static final DecodeResult EMPTY = new DecodeResult(null, null, false, null, ContentType.empty(), 0.0f, 0);

    private ImageData source;

    /**
     * 是否已经识别
     */
    private boolean decoded = false;

    /**
     * Can be null, as it is in EMPTY.
     */
    private final DecoderInfo decoder;

    /**
     * 二维码码内容
     */
    private final List<String> contents = new ArrayList<>();

    /**
     * 内容类型
     */
    private final List<ContentType> types = new ArrayList<>();

    /**
     * 每个内容的识别置信度
     */
    private final List<Float> confidences = new ArrayList<>();

    /**
     * 整个识别消耗的时间
     */
    private float costMillis = 0.0f;

    /**
     * Both lists may hold null entries because addContent accepts a null location.
     * getDisplayLocations exposes the second list.
     */
    private final List<Location> locations = new ArrayList<>();
    private final List<Location> displayLocations = new ArrayList<>();
    /**
     * 额外参数
     */
    private Map<String, Object> extras;

    /**
     * Starts with no content, and decoded stays false until setDecoded is called.
     */
    public DecodeResult(ImageData source, DecoderInfo decoder) {
        this.source = source;
        this.decoder = decoder;
        this.decoded = false;
    }

    /**
     * Only contents, types and confidences get an entry here. Both location lists stay empty, so
     * getLocation returns null for such a result.
     */
    public DecodeResult(ImageData source, DecoderInfo decoder, boolean decoded, String content, ContentType type, float confidence, float costMillis) {
        this.source = source;
        this.decoder = decoder;
        this.decoded = decoded;
        this.contents.add(content);
        this.types.add(type);
        this.confidences.add(confidence);
        this.costMillis = costMillis;
    }

    /**
     * Returns the live list, so changes the caller makes alter this result.
     */
    public List<Float> getAllConfidences() {
        return confidences;
    }

    public List<String> getAllContents() {
        return contents;
    }

    public List<Location> getAllLocations() {
        return locations;
    }

    public List<ContentType> getAllTypes() {
        return types;
    }

    /**
     * 新增一个识别内容
     *
     * @param content    识别内容
     * @param type       内容类型
     * @param confidence 置信度
     */
    public void addContent(String content, ContentType type, float confidence) {
        // Passes null for both locations so all five lists keep the same length.
        addContent(content, type, confidence, null);
    }

    /**
     * 新增一个识别内容
     *
     * @param content    识别内容
     * @param type       内容类型
     * @param confidence 置信度
     * @param location   位置
     */
    public void addContent(String content, ContentType type, float confidence, @Nullable Location location) {
        // The same location object is recorded as both the position and the display position.
        contents.add(content);
        types.add(type);
        confidences.add(confidence);
        locations.add(location);
        displayLocations.add(location);
    }

    /**
     * 新增一个识别内容
     *
     * @param content         识别内容
     * @param type            内容类型
     * @param confidence      置信度
     * @param location        位置
     * @param displayLocation 显示用位置
     */
    public void addContent(String content, ContentType type, float confidence, @Nullable Location location, @Nullable Location displayLocation) {
        contents.add(content);
        types.add(type);
        confidences.add(confidence);
        locations.add(location);
        displayLocations.add(displayLocation);
    }

    /**
     * 识别到的一维码的置信度
     *
     * @return 置信度
     */
    public float getConfidence() {
        if (confidences.isEmpty()) {
            return 0.0f;
        }
        return confidences.get(0);
    }

    /**
     * 获取裁切后的图片内容
     *
     * @return 图片
     */
    @Nullable
    public Bitmap getContentBitmap() {
        // Crops around the first location only; a null location yields null.
        Location location = getLocation();
        if (location == null) {
            return null;
        }
        Bitmap sourceBitmap = null;
        Bitmap contentBitmap = null;
        try {
            sourceBitmap = source.getSourceBitmap();
            float degree = location.getDegree();
            // Rotations of more than one degree either way use an affine warp around the
            // location's center, sized to its width and height. Smaller angles use a plain
            // axis-aligned crop.
            if (Math.abs(degree) > 1) {
                contentBitmap = BitmapUtils.wrapAffine(sourceBitmap, location.getCenter().getX(), location.getCenter().getY(),
                        location.getSize().getWidth(), location.getSize().getHeight(), degree);
            } else {
                // Bounds are clamped to the bitmap: left -5 and right 120 on a 100-wide bitmap
                // give left 0, right 100 and width 100. If clamping leaves a width or height of
                // zero or less, createBitmap throws and the method returns null.
                int left = Math.max((int) location.getLeft(), 0);
                int top = Math.max((int) location.getTop(), 0);
                int right = Math.min((int) location.getRight(), sourceBitmap.getWidth());
                int bottom = Math.min((int) location.getBottom(), sourceBitmap.getHeight());
                contentBitmap = Bitmap.createBitmap(sourceBitmap, left, top, right - left, bottom - top);
            }
        } catch (Exception e) {
            // This also covers a null source, which fails at getSourceBitmap.
            ZLog.w("DecodeResult", "getContentBitmap failed", e);
            return null;
        } finally {
            // createBitmap can return the source itself for a full-size crop. The source is
            // therefore recycled only when it is not the bitmap being returned.
            if (sourceBitmap != null && sourceBitmap != contentBitmap) {
                sourceBitmap.recycle();
            }
        }
        return contentBitmap;
    }

    /**
     * 获取码图像的Mat，以对齐处理
     *
     * @param format 图片色彩格式
     * @return Mat
     */
    @Nullable
    public Mat getContentMat(@ImageFormat int format) {
        Location location = this.getLocation();
        if (location == null) {
            return null;
        }
        try {
            // Crops the source Mat, in the requested color format, to the first location. Any
            // exception is logged and null is returned.
            return OpenCVUtils.cropMat(source.getSourceMat(format), location);
        } catch (Exception e) {
            ZLog.e("DecodeResult", "getContentMat error", e);
        }
        return null;
    }

    /**
     * 获取 额外参数
     *
     * @param name 参数名
     * @return 参数值
     */
    public Object getExtra(String name) {
        // Returns null both when no extra was ever stored and when the name is absent.
        if (this.extras == null) {
            return null;
        }
        return this.extras.get(name);
    }

    @Nullable
    public Location getLocation() {
        // Also returns null when the first stored location was itself null.
        if (locations.isEmpty()) {
            return null;
        }
        return locations.get(0);
    }

    @Nullable
    public Rect getLocationRect() {
        Location location = getLocation();
        return location == null ? null : location.toRect();
    }

    /**
     * 获取原始图片
     *
     * @return 图片, 如果获取失败返回null
     */
    public Bitmap getRawBitmap() {
        try {
            return source.getRawBitmap();
        } catch (Exception e) {
            // The id lookup handles a null source, since that case fails in the call above and
            // lands here.
            ZLog.e("DecodeResult", "getRawBitmap error:" + (source == null ? null : source.getId()), e);
        }
        return null;
    }

    /**
     * 获取原始图片
     *
     * @return Mat, 如果获取失败返回null
     */
    public Mat getRawMat() {
        try {
            return source.getRawMat();
        } catch (Exception e) {
            ZLog.e("DecodeResult", "getRawMat error: " + (source == null ? null : source.getId()), e);
        }
        return null;
    }

    /**
     * 获取旋转后的原始图片
     *
     * @return 图片, 如果获取失败返回null
     */
    public Bitmap getRotatedRawBitmap() {
        try {
            return source.getRotatedRawBitmap();
        } catch (Exception e) {
            ZLog.e("DecodeResult", "getRotatedRawBitmap error: " + (source == null ? null : source.getId()), e);
        }
        return null;
    }

    /**
     * 获取处理的图片
     *
     * @return 图片
     */
    public Bitmap getSourceBitmap() {
        try {
            return source.getSourceBitmap();
        } catch (Exception e) {
            ZLog.e("DecodeResult", "getRawMat error", e);
        }
        return null;
    }

    /**
     * 获取处理的图片
     *
     * @return 图片
     */
    public Mat getSourceMat(@ImageFormat int format) {
        try {
            return source.getSourceMat(format);
        } catch (Exception e) {
            ZLog.e("DecodeResult", "getRawMat error", e);
        }
        return null;
    }

    /**
     * 获取识别内容类型
     *
     * @return 内容类型
     */
    public ContentType getType() {
        // Returns a fresh empty type rather than null when nothing was added.
        if (types.isEmpty()) {
            return ContentType.empty();
        }
        return types.get(0);
    }

    /**
     * 保存额外参数
     *
     * @param name  参数名
     * @param value 参数值
     */
    public void putExtra(String name, Object value) {
        // Created on first use. Storing an existing name replaces its value.
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }
        this.extras.put(name, value);
    }

    /**
     * 释放图片资源
     */
    public void releaseImageSource() {
        // Null-safe; the source reference is still held after release.
        if (source != null) {
            source.release();
        }
    }

    /**
     * 获取识别内容
     *
     * @return 识别内容
     */
    @NonNull
    public String getContent() {
        if (contents.isEmpty()) {
            return "";
        }
        String content = contents.get(0);
        // Never null: an empty list and a null first content both give an empty string.
        return content == null ? "" : content;
    }

    /**
     * 整个识别消耗的时间
     *
     * @return 毫秒
     */
    public float getCostMillis() {
        return costMillis;
    }

    /**
     * 获取识别器名称
     *
     * @return 识别器名称
     */
    public DecoderInfo getDecoder() {
        return decoder;
    }

    /**
     * 获取显示码矩形，会进行扁平化处理
     *
     * @return Location
     */
    public List<Location> getDisplayLocations() {
        // Live list, parallel to the locations list, whose entries can be null.
        return displayLocations;
    }

    /**
     * 获取分析的图片来源，
     *
     * @return {@link ImageData}
     */
    public ImageData getSource() {
        return source;
    }

    /**
     * 是否已经识别
     *
     * @return true 已经识别， false 未识别
     */
    public boolean isDecoded() {
        return decoded;
    }

    public void setCostMillis(float costMillis) {
        this.costMillis = costMillis;
    }

    /**
     * Independent of the content lists, so a result can hold contents while marked as not decoded.
     */
    public void setDecoded(boolean decoded) {
        this.decoded = decoded;
    }

    public void setSource(ImageData source) {
        this.source = source;
    }

}
