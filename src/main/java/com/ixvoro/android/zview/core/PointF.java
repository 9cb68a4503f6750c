/*
 * Immutable float x/y pair printed as "(x, y)". It has no equals or hashCode, so two points
 * compare only by identity.
 */
package com.ixvoro.android.zview.core;

/**
 * 浮点坐标
 */
public final class PointF {

    private final float x;
    private final float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
