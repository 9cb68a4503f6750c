package com.ixvoro.android.discovery.model;

/**
 * One picture of the device.
 */
public class ImageItem {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected;
}
