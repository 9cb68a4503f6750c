/*
 * Holds one gallery picture: its file path, display name and time added. Equality and hashing use
 * only the path, compared case-insensitively.
 */
package com.ixvoro.android.v5.v5comm.ImageSelector;

import android.text.TextUtils;

/**
 * 图片实体
 */
public class ImageItem {
    public String path;
    public String name;
    public long time;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    /**
     * Two items are the same picture when their paths match, ignoring case like findImage.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem other = (ImageItem) o;
        return TextUtils.equals(path == null ? null : path.toLowerCase(),
                other.path == null ? null : other.path.toLowerCase());
    }

    @Override
    public int hashCode() {
        // Lower-cases the path as equals does, so paths that differ only in case hash alike.
        // Changing path after the item is put in a hash set loses it there.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
