/*
 * Works out where the app stores files and writes or copies files there. One cache directory is
 * chosen when the class loads. It is the external cache when isExternalStorageAvailable is true at
 * that moment, and the internal files directory otherwise. getFilePath tries an external files
 * subdirectory first and falls back to a path inside that cache directory. saveBytes writes to the
 * path getFilePath returns. createTempFile puts files in a "temp" folder under the cache
 * directory, and copyFile streams one path into another.
 */
package com.ixvoro.android.discovery.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.base.discovery.core.config.AppContext;

public class FileUtil {

    private static String separator = "/";
    /**
     * This is evaluated once, when the class loads, so a later change in storage state does not
     * move it. AppContext must already hold a context by then.
     */
    private static File cacheDir = !isExternalStorageAvailable() ? AppContext.getInstance().getContext()
            .getFilesDir() : AppContext.getInstance().getContext().getExternalCacheDir();

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static String getFilePath(String fileName, String dir) {
        if (isExternalStorageAvailable()) {
            File filesDir = AppContext.getInstance().getContext().getExternalFilesDir(dir);
            // getExternalFilesDir can return null when external storage is not ready, so the cache
            // path is used in that case.
            if (filesDir != null) {
                return new File(filesDir, fileName).getAbsolutePath();
            }
        }
        return getCacheFilePath(fileName);
    }

    public static File createTempFile(FileType type) {
        try {
            File dir = new File(cacheDir, "temp");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The prefix is the enum constant's name, for example "IMG". A null suffix makes
            // File.createTempFile use ".tmp".
            File file = File.createTempFile(type.toString(), null, dir);
            file.deleteOnExit();
            return file;
        } catch (IOException e) {
            // Returns null when the directory or file cannot be created, so callers must check for
            // null.
            return null;
        }
    }

    public static boolean saveBytes(byte[] data, String fileName, String dir) {
        File file = new File(getFilePath(fileName, dir));
        try {
            // createNewFile returns false when the file already exists. In that case nothing is
            // written and the method returns false, so an existing file is never overwritten.
            if (file.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(data);
                fos.flush();
                fos.close();
                return true;
            }
        } catch (IOException e) {
            Log.e("FileUtil", "create file error" + e);
        }
        return false;
    }

    public static String getCacheFilePath(String fileName) {
        return cacheDir.getAbsolutePath() + separator + fileName;
    }

    public static boolean isExternalStorageAvailable() {
        // This is true when external storage is mounted. It is also true when the primary external
        // storage is built in rather than removable, even if it is not mounted.
        return Environment.getExternalStorageState().equals("mounted") || !Environment
                .isExternalStorageRemovable();
    }

    public static int copyFile(String oldPath, String newPath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(oldPath);
            outputStream = new FileOutputStream(newPath);
            int byteRead = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, so the loop stops there. It also stops on any
            // count of 0 or less.
            while ((byteRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, byteRead);
            }
            // The result is 0 on success and -1 on any exception, including a missing source path.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static enum FileType {
        IMG,
        AUDIO,
        VIDEO,
        FILE;

        private FileType() {
        }
    }
}
