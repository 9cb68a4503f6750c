package util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Checks QR code content before a label is built.
 */
public final class QrCodeUtils {

    private QrCodeUtils() {
    }

    /**
     * Throws IllegalArgumentException when the content is empty or cannot be encoded as a QR code.
     */
    public static void check(String content) {
        if (content == null || content.isEmpty()) {
            throw new IllegalArgumentException("QR code content is empty");
        }
        try {
            new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0);
        } catch (WriterException e) {
            throw new IllegalArgumentException("QR code content cannot be encoded: " + e.getMessage(), e);
        }
    }
}
