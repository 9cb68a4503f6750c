/*
 * Immutable float width and height printed as widthxheight. Unlike Size, it has no equals or
 * hashCode, so instances compare by identity.
 */
package com.ixvoro.android.zview.core;

/**
 * 浮点宽高
 */
public final class SizeF {

    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
