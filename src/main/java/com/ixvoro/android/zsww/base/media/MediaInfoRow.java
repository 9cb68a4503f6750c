/*
 * Holds the media items that make up one row, starting from an empty list.
 */
package com.ixvoro.android.zsww.base.media;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoRow {
    public List<MediaInfo> mediaForRow;

    public MediaInfoRow() {
        this.mediaForRow = new ArrayList<>();
    }
}
