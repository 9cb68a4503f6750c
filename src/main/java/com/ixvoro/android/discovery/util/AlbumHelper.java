/*
 * Reads the device's pictures from the MediaStore and groups them into album buckets. One shared
 * instance keeps the last result, and getImageBuckets reuses it until a refresh is asked for. Both
 * methods are synchronized on that instance, so concurrent callers cannot both run a load at once.
 */
package com.ixvoro.android.discovery.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixvoro.android.discovery.model.ImageBucket;
import com.ixvoro.android.discovery.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.discovery.core.config.AppContext;

/**
 * The pictures on the device, grouped into albums (buckets), newest first.
 */
public class AlbumHelper {
    private static AlbumHelper instance;

    /**
     * The cached result: the same list object goes to every caller until a refresh replaces it.
     */
    private List<ImageBucket> buckets;

    public static synchronized AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /** refresh reads the media store again instead of using the last result. */
    public synchronized List<ImageBucket> getImageBuckets(boolean refresh) {
        if (buckets == null || refresh) {
            buckets = load();
        }
        return buckets;
    }

    private List<ImageBucket> load() {
        // A LinkedHashMap keeps buckets in the order they are first seen. Rows come newest first,
        // so buckets are ordered by their newest picture and each bucket's images stay newest
        // first.
        Map<String, ImageBucket> map = new LinkedHashMap<>();
        ContentResolver resolver = AppContext.getInstance().getContext().getContentResolver();
        // The getString indexes below follow this array's order: 0 is the id, 1 the path, 2 the
        // bucket id and 3 the bucket name. Reordering the array breaks them.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(2);
                    ImageBucket bucket = map.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(3);
                        map.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.imagePath = cursor.getString(1);
                    // No separate thumbnail is looked up, so the full picture path is used for it.
                    item.thumbnailPath = item.imagePath;
                    bucket.imageList.add(item);
                    // Count is kept equal to the list size after every added picture.
                    bucket.count = bucket.imageList.size();
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(map.values());
    }
}
