package app.util;

import android.util.Base64;

/**
 * Bytes to text and back, as URL-safe Base64 without line breaks, so the text fits in extras and
 * preferences.
 */
public final class ByteCodec {
    private static final int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

    private ByteCodec() {
    }

    public static String encode(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, FLAGS);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, FLAGS);
    }
}
