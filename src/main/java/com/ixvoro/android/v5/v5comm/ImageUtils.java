package com.ixvoro.android.v5.v5comm;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture helpers: the app's picture folder (getSaveDir) and download cache folder (getCacheDir),
 * scaling a picture down into a JPEG file, thumbnails, expiring old files, and the system crop
 * screen.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";
    private static final String SAVE_DIR = "images";
    private static final String CACHE_DIR = "image_cache";

    /**
     * Authority of the app's FileProvider; null shares files by file:// uri.
     */
    private final String fileProviderAuthority;

    public ImageUtils() {
        this(null);
    }

    public ImageUtils(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
    }

    /**
     * The folder where the app keeps the pictures and videos it takes or scales (created on
     * demand).
     */
    public String getSaveDir(Context context) {
        return ensureDir(new File(baseDir(context), SAVE_DIR));
    }

    /**
     * The folder for downloaded files kept as a cache (created on demand).
     */
    public String getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return ensureDir(new File(base, CACHE_DIR));
    }

    private static File baseDir(Context context) {
        File base = context.getExternalFilesDir(null);
        return base != null ? base : context.getFilesDir();
    }

    private static String ensureDir(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Reads the picture at srcPath, scales it down (keeping its proportions) to fit maxWidth x
     * maxHeight, and writes it as a JPEG of the given quality to destPath.
     *
     * @return destPath, or null when the picture cannot be read or written
     */
    public String scaleAndSaveImage(String srcPath, String destPath, int maxWidth, int maxHeight, int quality) {
        Bitmap bitmap = decodeThumbnail(srcPath, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return null;
            }
            return destPath;
        } catch (IOException e) {
            Log.e(TAG, "scaleAndSaveImage " + srcPath, e);
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The picture at path scaled down to fit width x height; null when it cannot be read.
     */
    public Bitmap decodeThumbnail(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) width / decoded.getWidth(), (float) height / decoded.getHeight()));
        if (scale >= 1f) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /**
     * Deletes the files in the picture and cache folders last changed more than days ago.
     */
    public void clearExpired(int days, Context context) {
        long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        deleteOlder(new File(getSaveDir(context)), limit);
        deleteOlder(new File(getCacheDir(context)), limit);
    }

    private static void deleteOlder(File dir, long limit) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && f.lastModified() < limit && !f.delete()) {
                Log.w(TAG, "cannot delete " + f);
            }
        }
    }

    /**
     * Opens the system crop screen on srcPath; the cropped picture is written to destPath and the
     * activity gets requestCode back.
     */
    public void cropPicture(Activity activity, int requestCode, String srcPath, String destPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriFor(activity, new File(srcPath)), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        Uri output = uriFor(activity, new File(destPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    private Uri uriFor(Context context, File file) {
        if (fileProviderAuthority != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, fileProviderAuthority, file);
        }
        return Uri.fromFile(file);
    }
}
