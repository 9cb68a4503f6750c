/*
 * Copies one file from the assets folder "wechat_qrcode/" into cacheDir, and does it only once: an
 * existing output file is returned as is. Data is written to a ".tmp" file and then renamed, so a
 * partial copy never takes the final name.
 */
package com.ixvoro.android.zview.decoder.wechatqrcode;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class AssetCopier {

  static File copyAsset(AssetManager assets, String filename, File cacheDir) throws IOException {
    File outFile = new File(cacheDir, filename);
    if (!outFile.exists()) {
      File tmpFile = new File(cacheDir, filename + ".tmp");
      InputStream inputStream = assets.open("wechat_qrcode/" + filename);
      try (inputStream; FileOutputStream outputStream = new FileOutputStream(tmpFile)) {
        byte[] buf = new byte[4096];
        int len;
        while ((len = inputStream.read(buf)) > 0) {
          outputStream.write(buf, 0, len);
        }
      } catch (IOException e) {
        tmpFile.delete();
        throw e;
      }
      // If the rename fails, the temporary file is removed and an IOException is thrown.
      if (!tmpFile.renameTo(outFile)) {
        tmpFile.delete();
        throw new IOException("Could not rename " + tmpFile + " to " + outFile);
      }
    }
    return outFile;
  }
}
