/*
 * Only writes a debug line with the decoder's id; nothing is freed here.
 */
package lifecycle;

import android.util.Log;

import com.ixvoro.android.zview.decoder.Decoder;

/**
 * 释放不持有本地资源的识别器：其 Java 对象由 GC 回收，这里只记录释放
 */
public final class Releaser {

    private Releaser() {
    }

    public static void release(Decoder decoder) {
        Log.d("Releaser", decoder.getId() + " released");
    }
}
