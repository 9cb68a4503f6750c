/*
 * Models a rectangle by its center, size and rotation degree, together with the size of the image
 * or view its coordinates belong to (the bound). The edge getters and the Rect conversions read
 * only center and size, so they describe the unrotated rectangle. The static helpers return new
 * instances that rescale into a different bound, rotate the whole frame by a right angle, or
 * resize the rectangle about its center; degree is carried through unchanged.
 */
package com.ixvoro.android.zview.core;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle with degree.
 */
public final class Location {

    /**
     * Center point
     */
    private PointF center;
    private SizeF size;
    /**
     * Rotation degree of the rectangle
     */
    private float degree;
    /**
     * Dimensions of the coordinate space; resizeBound and rotateBound read it to convert
     * coordinates.
     */
    private Size bound;
    /**
     * The Rect and RectF constructors start unrotated and keep the given bound object itself.
     */
    public Location(Rect rect, Size bound) {
        this.center = new PointF(rect.centerX(), rect.centerY());
        this.size = new SizeF(rect.width(), rect.height());
        this.degree = 0f;
        this.bound = bound;
    }

    public Location(RectF rect, Size bound) {
        this.center = new PointF(rect.centerX(), rect.centerY());
        this.size = new SizeF(rect.width(), rect.height());
        this.degree = 0f;
        this.bound = bound;
    }

    public Location(float centerX, float centerY, float width, float height, int boundWidth, int boundHeight) {
        this(centerX, centerY, width, height, 0f, boundWidth, boundHeight);
    }

    public Location(float centerX, float centerY, float width, float height, float degree, int boundWidth, int boundHeight) {
        this.center = new PointF(centerX, centerY);
        this.size = new SizeF(width, height);
        this.degree = degree;
        this.bound = new Size(boundWidth, boundHeight);
    }

    /**
     * Stores the passed objects themselves rather than new ones.
     */
    public Location(PointF center, SizeF size, Size bound, float degree) {
        this.center = center;
        this.size = size;
        this.bound = bound;
        this.degree = degree;
    }

    /**
     * Bottom Y
     *
     * @return bottom y coordinate
     */
    public float getBottom() {
        return center.getY() + size.getHeight() / 2f;
    }

    public Size getBound() {
        return bound;
    }

    public PointF getCenter() {
        return center;
    }

    public float getDegree() {
        return degree;
    }

    /**
     * Left X
     *
     * @return left x coordinate
     */
    public float getLeft() {
        // Half the width is subtracted from the center; the degree is not applied.
        return center.getX() - size.getWidth() / 2f;
    }

    /**
     * Right X
     *
     * @return right x coordinate
     */
    public float getRight() {
        return center.getX() + size.getWidth() / 2f;
    }

    public SizeF getSize() {
        return size;
    }

    /**
     * Top Y
     *
     * @return top y coordinate
     */
    public float getTop() {
        return center.getY() - size.getHeight() / 2f;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public Rect toRect() {
        // Each edge is cast to int, which truncates toward zero, so 10.7 becomes 10 and -0.5
        // becomes 0.
        return new Rect((int) getLeft(), (int) getTop(), (int) (getRight()), (int) (getBottom()));
    }

    public RectF toRectF() {
        return new RectF(getLeft(), getTop(), getRight(), getBottom());
    }

    public static Location resizeBound(Location inputLocation, final int targetWidth, final int targetHeight) {
        // Each axis scales by the target size over the current bound: bound 1000x500, center
        // (500,250) and size 100x50 resized to 500x500 give ratios 0.5 and 1, so center (250,250)
        // and size 50x50.
        float ratioX = targetWidth / (float) inputLocation.getBound().getWidth();
        float ratioY = targetHeight / (float) inputLocation.getBound().getHeight();
        float centerX = inputLocation.getCenter().getX() * ratioX;
        float centerY = inputLocation.getCenter().getY() * ratioY;
        float width = inputLocation.getSize().getWidth() * ratioX;
        float height = inputLocation.getSize().getHeight() * ratioY;
        return new Location(centerX, centerY, width, height, inputLocation.degree, targetWidth, targetHeight);
    }

    /**
     * @param rotationDegree rotation in degrees: 90, 180 or 270; other values keep the center
     */
    public static Location rotateBound(Location sourceLocation, int rotationDegree) {
        float newCenterX, newCenterY;
        // Rotating the frame by 90 maps a center (100,50) in a 640x480 bound to (480-50, 100) =
        // (430,100) in a 480x640 bound, while 270 maps it to (50, 640-100).
        switch (rotationDegree) {
            case 90:
                newCenterX = sourceLocation.getBound().getHeight() - sourceLocation.getCenter().getY();
                newCenterY = sourceLocation.getCenter().getX();
                break;
            case 180:
                newCenterX = sourceLocation.getBound().getWidth() - sourceLocation.getCenter().getX();
                newCenterY = sourceLocation.getBound().getHeight() - sourceLocation.getCenter().getY();
                break;
            case 270:
                newCenterX = sourceLocation.getCenter().getY();
                newCenterY = sourceLocation.getBound().getWidth() - sourceLocation.getCenter().getX();
                break;
            // Any other value, including 0 or negative angles, keeps the center, size and bound as
            // they are.
            default:
                newCenterX = sourceLocation.getCenter().getX();
                newCenterY = sourceLocation.getCenter().getY();
                break;
        }
        float newWidth, newHeight;
        int newBoundWidth, newBoundHeight;
        // Quarter turns swap width with height for both the rectangle and its bound.
        if(rotationDegree == 90 || rotationDegree == 270) {
            newWidth = sourceLocation.getSize().getHeight();
            newHeight = sourceLocation.getSize().getWidth();
            newBoundWidth = sourceLocation.getBound().getHeight();
            newBoundHeight = sourceLocation.getBound().getWidth();
        }else{
            newWidth = sourceLocation.getSize().getWidth();
            newHeight = sourceLocation.getSize().getHeight();
            newBoundWidth = sourceLocation.getBound().getWidth();
            newBoundHeight = sourceLocation.getBound().getHeight();
        }
        return new Location(newCenterX, newCenterY, newWidth, newHeight, sourceLocation.getDegree(), newBoundWidth, newBoundHeight);
    }

    /**
     * Scales width and height by the ratios while center, degree and bound stay fixed, so the
     * rectangle resizes evenly around its center; 100x50 with ratios 1.2 and 2 becomes 120x100.
     */
    public static Location scaleSize(Location sourceLocation, float widthRatio, float heightRatio){
        float centerX = sourceLocation.getCenter().getX();
        float centerY = sourceLocation.getCenter().getY();
        float width = sourceLocation.getSize().getWidth() * widthRatio;
        float height = sourceLocation.getSize().getHeight() * heightRatio;
        return new Location(centerX, centerY, width, height, sourceLocation.degree, sourceLocation.getBound().getWidth(), sourceLocation.getBound().getHeight());
    }
}
