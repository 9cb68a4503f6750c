/*
 * Checked decode failure that records the id of the image being processed. Each constructor calls
 * source.getId() immediately, so source must not be null. The source object itself is stored only
 * by setSource, and getSource returns null until then.
 */
package com.ixvoro.android.zview.decoder;

import com.ixvoro.android.zview.core.image.ImageData;

import androidx.annotation.NonNull;

/**
 * 识别过程中发生的异常
 */
public class DecodeException extends Exception {

    private final String id;

    private ImageData source;

    public DecodeException(ImageData source, String message) {
        super(message);
        this.id = source.getId();
    }

    public DecodeException(ImageData source, Throwable cause) {
        super(cause);
        this.id = source.getId();
    }


    public DecodeException(ImageData source, String message, Throwable cause) {
        super(message, cause);
        this.id = source.getId();
    }

    public String getId() {
        return id;
    }

    /**
     * 获取出现异常时处理的图片来源，
     * 图片可能是{@link android.graphics.Bitmap}，
     * 可能是{@link org.opencv.core.Mat}，
     *
     * @return {@link ImageData}
     */
    public ImageData getSource() {
        return source;
    }

    public void setSource(@NonNull ImageData source) {
        this.source = source;
    }
}
