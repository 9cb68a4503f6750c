/*
 * Decodes a CODE_128 barcode or a QR code from a luminance image with ZXing. Fixed hints limit the
 * formats tried and read the content as UTF-8.
 */
package com.ixvoro.android.zsww.base.view.scan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 用 ZXing 从亮度数据中识别一维条码和二维码
 */
final class BarcodeDecoder {

    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.QR_CODE));
        HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    private BarcodeDecoder() {
    }

    /**
     * @throws NotFoundException 画面中没有可识别的条码
     */
    static Result decode(LuminanceSource source) throws NotFoundException {
        // A new reader is made for each call, so decodes share no reader state; decodeWithState
        // uses the hints set just before it.
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(HINTS);
        return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
    }
}
