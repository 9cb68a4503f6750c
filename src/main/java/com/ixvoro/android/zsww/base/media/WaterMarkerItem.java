/*
 * Holds one watermark label as public, mutable fields: position, text, color value, text size
 * (default 36) and padding (default 8).
 */
package com.ixvoro.android.zsww.base.media;

/**
 * Description:视频水印的参数封装
 */
public class WaterMarkerItem {
    public float x, y;
    public String text;
    public int color;
    public float textSize = 36;

    public float padding = 8;
    /**
     * The integer coordinates are widened into the float fields, and the color value is stored as
     * given.
     */
    public WaterMarkerItem(int x, int y, String text, int resColor) {
        super();
        this.x = x;
        this.y = y;
        this.text = text;
        this.color = resColor;
    }
}
