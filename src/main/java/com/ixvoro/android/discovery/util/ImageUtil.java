package com.ixvoro.android.discovery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvoro.android.discovery.model.ImageMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture loading for the discovery screens, and the image messages of the open chat that the
 * full-screen viewer pages through.
 */
public class ImageUtil {
    /** Decoded local pictures are scaled down to at most this on their long side. */
    static final int MAX_DECODE_SIZE = 1280;

    private static ArrayList<ImageMessage> imageMessages = new ArrayList<>();

    private ImageUtil() {
    }

    public static RequestOptions getRequestOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /** url may also be a local file path. */
    public static void loadImage(Context context, String url, RequestOptions options, ImageView imageView) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /** The picture at path, scaled down when large; null when it cannot be decoded. */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longSide / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** Lets the gallery know of a saved picture. */
    public static void notifyGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** The image messages of the open chat, oldest first. */
    public static ArrayList<ImageMessage> getImageMessages() {
        return imageMessages;
    }

    public static void setImageMessages(List<ImageMessage> messages) {
        imageMessages = messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }
}
