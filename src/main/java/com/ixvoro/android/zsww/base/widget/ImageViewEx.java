/*
 * An image view that loads pictures from a file path, a resource or a bitmap, and records the last
 * path and whether the image is local. Each loader clears the current image before setting the new
 * one. imageUtil is created only outside the layout editor, and only the thumbnail loader uses it.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixvoro.android.v5.v5comm.ImageUtils;

import java.io.File;

public class ImageViewEx extends AppCompatImageView {
    ImageUtils imageUtil;

    public ImageViewEx(Context context) {
        super(context);
        // In the layout editor preview the helper is not created, so the thumbnail loader cannot
        // be used there.
        if (!isInEditMode()) {
            imageUtil = new ImageUtils();
        }
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            imageUtil = new ImageUtils();
        }
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            imageUtil = new ImageUtils();
        }
    }

    /**
     * Path of the last file-based image; Reset clears it, while LoadImage leaves it unchanged.
     */
    public String LastLoadedImagePath;

    // 指明是否为本地图片
    public boolean isLocal;

    public void Reset(int drawable) {

        LastLoadedImagePath = null;
        this.setImageDrawable(null);
        this.setImageResource(drawable);

    }

    public void LoadLocalImage(String path) {
        Uri someUri = Uri.fromFile(new File(path));
        // Clearing first makes ImageView reload, because it ignores setImageURI with the same Uri
        // it already shows.
        this.setImageURI(null);
        this.setImageURI(someUri);
        LastLoadedImagePath = path;
    }

    /**
     * 显示图片
     *  @param bmp 要显示的bitmap,需在自己实现的回调中，自己调用recycle方法，释放对象
     * @param isLocal 是否为本地图片
     */
    public Bitmap LoadImage(Bitmap bmp, boolean isLocal) {
        this.setImageBitmap(null);
        // Returns the same bitmap so the caller keeps it and can recycle it later.
        this.setImageBitmap(bmp);
        this.isLocal = isLocal;
        return bmp;
    }


    /**
     * 回显本地图片时，带缩略图
     *
     * @param path 图片路径
     * @param Width 缩略图宽度
     * @param Height 缩略图高度
     */
    public Bitmap LoadLocalImageWithThumbnail(String path, int Width, int Height) {
        // ImageUtils decodes a thumbnail at the given width and height; the caller gets the bitmap
        // back.
        Bitmap bmp = imageUtil.decodeThumbnail(path, Width, Height);
        this.setImageBitmap(null);
        this.setImageBitmap(bmp);
        LastLoadedImagePath = path;
        this.isLocal = true;
        return bmp;
    }
}
