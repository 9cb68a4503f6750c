package com.ixvoro.android.discovery.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the device's pictures.
 */
public class ImageBucket {
    public String bucketName;
    public int count;
    public List<ImageItem> imageList = new ArrayList<>();
}
