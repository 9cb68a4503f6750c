/*
 * Turns text into a QR code Bitmap with ZXing: the multi-format writer encodes the text into a bit
 * matrix at the requested size, and the barcode encoder draws that matrix as a Bitmap.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * 二维码工具类
 */

public class QrCodeUtil {

    /**
     * 生成二维码
     * @param contents 文本内容
     * @param width  宽度
     * @param height 高度
     * @return Bitmap
     */
    public static Bitmap generateQrCode(String contents, int width, int height) {
        if (contents == null || contents.isEmpty()) return null;
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, width, height);
            return new BarcodeEncoder().createBitmap(bitMatrix);
        } catch (WriterException e) {
            // An encoding failure is logged and returned as null, which is also what empty text
            // returns, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }
}
