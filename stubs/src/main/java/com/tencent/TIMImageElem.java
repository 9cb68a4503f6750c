package com.tencent;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
/**
 * A picture. The sender sets the local path; sending "uploads" it, which fills the image list with
 * the original, large and thumbnail entries.
 */
public class TIMImageElem extends TIMElem {
    private String path;
    private int level = 1;
    private int imageFormat = 255;
    private final List<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 0 sends the original picture, 1 a compressed one. */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /** 1 jpg, 2 gif, 3 png, 4 bmp, 255 unknown. */
    public int getImageFormat() {
        return imageFormat;
    }

    public List<TIMImage> getImageList() {
        return imageList;
    }

    void upload() {
        if (path == null || !imageList.isEmpty()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String lower = path.toLowerCase();
        imageFormat = lower.endsWith(".gif") ? 2 : lower.endsWith(".png") ? 3 : lower.endsWith(".bmp") ? 4
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? 1 : 255;
        long w = Math.max(options.outWidth, 0);
        long h = Math.max(options.outHeight, 0);
        String uuid = UUID.randomUUID().toString();
        imageList.add(new TIMImage(TIMImageType.Original, uuid, path, w, h));
        imageList.add(new TIMImage(TIMImageType.Large, uuid, path, w, h));
        // the thumbnail is at most 198 on its long side
        long longSide = Math.max(w, h);
        long tw = longSide > 198 ? w * 198 / longSide : w;
        long th = longSide > 198 ? h * 198 / longSide : h;
        imageList.add(new TIMImage(TIMImageType.Thumb, uuid, path, tw, th));
    }
}
