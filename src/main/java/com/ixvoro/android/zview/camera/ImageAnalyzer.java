package com.ixvoro.android.zview.camera;

import com.ixvoro.android.zview.core.image.ImageData;

/**
 * 相机画面分析
 */
public interface ImageAnalyzer {

    /**
     * 分析一帧画面
     *
     * @return true 表示画面已被接管，由分析方负责释放；false 时由相机释放
     */
    boolean analysis(ImageData imageData);

    /**
     * 当前是否接收新的画面
     */
    boolean available();
}
