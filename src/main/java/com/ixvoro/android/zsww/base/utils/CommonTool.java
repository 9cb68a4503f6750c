/*
 * Reads one character of a string of 0/1 flags as a boolean.
 */
package com.ixvoro.android.zsww.base.utils;

public class CommonTool {
    public static boolean getBitValueFromBitString(String bitString, int zeroBasedIndex) {
        String value = "";
        // An index past the end leaves value empty and yields false; for example, "010" with index
        // 1 gives true and with index 3 gives false.
        if (zeroBasedIndex + 1 <= bitString.length()) {
            value = bitString.substring(zeroBasedIndex, zeroBasedIndex + 1);
        }
        if ("1".equals(value)) {
            return true;
        } else {
            return false;
        }

    }
}
