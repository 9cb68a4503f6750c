/*
 * Renders barcode content into Bitmaps using one lazily created BarcodeEncoder that every call
 * shares. Every public method goes through encodeBarcode, which returns null when encoding throws
 * a WriterException. The QR and Code 128 helpers only fix the format, and for the default QR a 200
 * by 200 size; the rotated variant turns the finished bitmap.
 */
package printerutil;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class BarcodeBitmaps {

    private static BarcodeEncoder writer;


    public static Bitmap encodeBarcode(BarcodeFormat format, String content, int width, int height) {
        if (writer == null) {
            writer = new BarcodeEncoder();
        }
        try {
            return writer.encodeBitmap(content, format, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Bitmap encodeRotatedCode128(float angle, String content, int width, int height) {
        Bitmap result = encodeBarcode(BarcodeFormat.CODE_128, content, width, height);
        if (result != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            // Rotation is about the origin with filtering on, and createBitmap sizes the output to
            // the rotated bounds, so a 90 degree turn of a 400x100 code gives roughly 100x400.
            return Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
        }
        return result;
    }


    public static Bitmap encodeQrCode(String content, int width, int height) {
        return encodeBarcode(BarcodeFormat.QR_CODE, content, width, height);
    }


    public static Bitmap encodeDefaultQrCode(String content) {
        return encodeQrCode(content, 200, 200);
    }


    public static Bitmap encodeCode128(String content, int width, int height) {
        return encodeBarcode(BarcodeFormat.CODE_128, content, width, height);
    }
}
