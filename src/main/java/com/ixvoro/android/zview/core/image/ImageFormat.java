package com.ixvoro.android.zview.core.image;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图像数据格式
 *
 * <pre>
 * 1   GRAY  单通道灰度
 * 100 RGB   三通道
 * 101 RGBA  四通道（ARGB_8888 位图）
 * 200 NV21  Y 平面 + VU 交错
 * 201 NV12  Y 平面 + UV 交错
 * 301 I420  Y 平面 + U 平面 + V 平面
 * 302 YV12  Y 平面 + V 平面 + U 平面
 * </pre>
 * YUV 格式都以单通道 Mat 存放，行数为图像高度的 3/2。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ImageFormat {
    int GRAY = 1;
    int RGB = 100;
    int RGBA = 101;
    int NV21 = 200;
    int NV12 = 201;
    int I420 = 301;
    int YV12 = 302;
}
