/*
 * Asks the system media scanner to index the file at a path so it can show up in MediaStore
 * queries. Paths that do not exist are ignored, and the completion callback does nothing.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaFileCreateUtil {
    public static void scanFile(Context context, String path) {
        File fileD = new File(path);
        if (fileD.exists()) {
            MediaScannerConnection.scanFile(
                    context,
                    new String[]{fileD.toString()},
                    null,
                    (p, uri) -> {
                    });
        }
    }
}
