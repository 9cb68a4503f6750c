/*
 * Holds the values filled by VideoEncoder.getVideoInfo; framePosition and frameImage are only set
 * when a frame was requested.
 */
package com.ixvoro.android.zsww.base.media;

import android.graphics.Bitmap;

public class VideoMetaData {
    public long    fileSize;
    public int     width;
    public int     height;
    public int     bitRate;
    public int     framePosition;
    public Bitmap  frameImage;
}
