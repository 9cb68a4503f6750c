/*
 * Converts between byte arrays and hex text; null passes through as null in both directions. Each
 * byte becomes two characters, high nibble first.
 */
package com.ixvoro.android.zsww.base.utils.hexutil;

/**
 * Bytes to hex text (upper case, two digits a byte) and back (either case).
 */
public class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign bits of a negative byte: 0xA5 (-91) gives the
            // digits A and 5.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * @throws IllegalArgumentException for an odd length or a non-hex digit
     */
    public static byte[] fromHexString(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for a character that is not a hex digit, and accepts both
            // upper and lower case.
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (i * 2));
            }
            // Example: "a5" gives hi 10 and lo 5; (10 << 4) | 5 = 165, which is stored as the byte
            // -91.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
