/*
 * Shares a bitmap in four steps: write it as a PNG into the app cache, wrap the file in a
 * FileProvider content URI, then launch the system chooser. Each step that fails shows a toast and
 * stops.
 */
package com.ixvoro.android.zsww.base.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.biz.ConstDef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享工具
 */
public class ShareUtil {

    /**
     * Saves the bitmap as "<title>.png" in the cache folder "share" and offers it to the apps that
     * take an image.
     */
    public void shareImage(Context context, Bitmap bitmap, String title) {
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.showShortToast(context, "分享失败：无法保存图片");
            return;
        }
        // The title names the file, so sharing again with the same title overwrites the earlier
        // image.
        File file = new File(dir, title + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            ToastUtil.showShortToast(context, "分享失败：" + e.getMessage());
            return;
        }
        Uri uri;
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider declares for this authority.
            uri = FileProvider.getUriForFile(context, ConstDef.fileProviderAuthority, file);
        } catch (IllegalArgumentException e) {
            ToastUtil.showShortToast(context, "分享失败：" + e.getMessage());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Lets the receiving app read the content URI for this share only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        // Needed because the given context may be a non-activity context, such as the application
        // context, which cannot start an activity without a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
