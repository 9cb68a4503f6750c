package com.ixvoro.android.zview.decoder;

import com.ixvoro.android.zview.core.image.ImageData;

import androidx.annotation.Nullable;

/**
 * 码图解析器
 */
public interface Decoder {

    /**
     * 识别器唯一ID
     *
     * @return ID
     */
    String getId();

    /**
     * 获取识别器参数
     *
     * @param name 参数名
     * @return 参数值
     */
    @Nullable
    Object getParam(String name);

    /**
     * 识别
     *
     * @param source 图片
     * @return 如果识别出异常，抛出异常
     */
    DecodeResult decode(ImageData source) throws DecodeException;

    /**
     * 释放资源
     */
    void release();

    /**
     * 设置识别器参数
     *
     * @param key   参数名
     * @param value 参数值
     * @return true，参数设定成功；false，参数设定失败
     */
    boolean setParam(String key, Object value);
}
