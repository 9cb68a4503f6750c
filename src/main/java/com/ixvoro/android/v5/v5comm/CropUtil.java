package com.ixvoro.android.v5.v5comm;

import android.content.Context;
import android.os.Environment;

import com.ixvoro.android.zsww.base.BaseContext;

import java.io.File;

/**
 * Where the crop screen writes the cropped picture: one fixed file in the app's picture folder,
 * replaced by each crop.
 */
public class CropUtil {
    private static final String CROP_FILE_NAME = "crop_temp.jpg";

    public static String getCropFilePath() {
        Context context = BaseContext.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, CROP_FILE_NAME).getAbsolutePath();
    }
}
