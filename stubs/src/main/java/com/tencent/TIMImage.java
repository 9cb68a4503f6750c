package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
/** One size of an uploaded picture. */
public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String url;
    private final long width;
    private final long height;

    TIMImage(TIMImageType type, String uuid, String url, long width, long height) {
        this.type = type;
        this.uuid = uuid;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    /** Fetches the bytes of the picture; the callback runs on the main thread. */
    public void getImage(final TIMValueCallBack<byte[]> cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final byte[] data = read();
                main.post(() -> cb.onSuccess(data));
            } catch (IOException e) {
                main.post(() -> cb.onError(6004, "download failed: " + e.getMessage()));
            }
        }).start();
    }

    private byte[] read() throws IOException {
        if (url == null) {
            throw new IOException("no url");
        }
        try (InputStream in = url.startsWith("http://") || url.startsWith("https://")
                ? new URL(url).openStream()
                : new FileInputStream(new File(url.startsWith("file://") ? url.substring(7) : url))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
