/*
 * Records where a selected media item came from, or that none was selected.
 */
package com.ixvoro.android.zsww.base.media;

public enum SelectMediaSource {

    NotSelected,
    FromTakePictue,
    FromRecordVideo,
    FromGallery,
}
