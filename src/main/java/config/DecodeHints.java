package config;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Hints the barcode decoder uses when a caller sets none: the one- and two-dimensional formats
 * found on waybills and labels, UTF-8 text, and the slower but more thorough search.
 */
public final class DecodeHints {
    private DecodeHints() {
    }

    public static final HashMap<DecodeHintType, Object> defaultHints = new HashMap<>();

    static {
        defaultHints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
                BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417));
        defaultHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        defaultHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }
}
