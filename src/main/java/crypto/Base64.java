/*
 * Converts between bytes and standard Base64 text using two lookup tables that the static
 * initializer builds once. encode walks the input in 3-byte blocks and turns each block into four
 * table characters, padding a trailing one- or two-byte remainder with '='. decode first squeezes
 * whitespace out of a char copy, then turns each 4-character group back into three bytes. The
 * final group is handled separately so that padding can shorten the result. Both methods return
 * null for null input, and decode also returns null when it finds a bad length, a bad character or
 * misplaced padding.
 */
package crypto;

/**
 * 服务于DES的Base64编码/解码实现
 *
 */
public final class Base64 {

    /**
     * Maps each ASCII code below 128 to its 6-bit value, or to -1 when the character is outside
     * the alphabet; '=' stays -1, so padding never passes as data.
     */
    private static final byte[] DECODE_TABLE = new byte[128];
    /**
     * Inverse of DECODE_TABLE: index 0 to 63 gives the alphabet character.
     */
    private static final char[] ENCODE_TABLE = new char[64];
    private static final int ASCII_SIZE = 128;
    private static final int BLOCK_64 = 64;
    private static final int SHIFT_4 = 4;
    private static final int BLOCK_24 = 24;
    private static final int SHIFT_16 = 16;
    private static final int INVALID_BYTE = -128;
    private static final int SHIFT_8 = 8;
    private static final char PAD = '=';

    public static byte[] decode(String base64String) {
        if (base64String == null) {
            return null;
        }
        // Works on a char copy, so whitespace can be removed in place without touching the
        // caller's string.
        char[] dataArray = base64String.toCharArray();
        int validBytes = removeWhitespace(dataArray);
        // Only whole 4-character groups are accepted; for example, "QQ=" has 3 characters and
        // yields null.
        if (validBytes % 4 != 0) {
            return null;
        }
        int groupCount = validBytes / 4;
        // Empty or all-whitespace input decodes to an empty array.
        if (groupCount == 0) {
            return new byte[0];
        }
        // Sized for full groups; the padded branches below copy into a shorter array.
        byte[] decodedBytes = new byte[groupCount * 3];
        int encodedIdx = 0;
        int decodedIdx = 0;

        // Every group but the last; padding here is rejected because '=' fails isBase64Char.
        for (int i = 0; i < groupCount - 1; ++i) {
            char c1 = dataArray[encodedIdx++];
            char c2 = dataArray[encodedIdx++];
            char c3 = dataArray[encodedIdx++];
            char c4 = dataArray[encodedIdx++];
            if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3) || !isBase64Char(c4)) {
                return null;
            }
            byte v1 = DECODE_TABLE[c1];
            byte v2 = DECODE_TABLE[c2];
            byte v3 = DECODE_TABLE[c3];
            byte v4 = DECODE_TABLE[c4];
            // Packs the four 6-bit values into 24 bits: v1 gives the top 6 bits of byte one, v2
            // splits 2 bits into byte one and 4 into byte two, and v3 splits 4 into byte two and 2
            // into byte three.
            decodedBytes[decodedIdx++] = (byte) ((v1 << 2) | (v2 >> 4));
            decodedBytes[decodedIdx++] = (byte) (((v2 & 15) << 4) | ((v3 >> 2) & 15));
            decodedBytes[decodedIdx++] = (byte) ((v3 << 6) | v4);
        }

        // Only the last group may end in "=" or "==".
        char c1 = dataArray[encodedIdx++];
        char c2 = dataArray[encodedIdx++];

        if (isBase64Char(c1) && isBase64Char(c2)) {
            byte v1 = DECODE_TABLE[c1];
            byte v2 = DECODE_TABLE[c2];
            char c3 = dataArray[encodedIdx++];
            char c4 = dataArray[encodedIdx++];
            if (isBase64Char(c3) && isBase64Char(c4)) {
                byte v3 = DECODE_TABLE[c3];
                byte v4 = DECODE_TABLE[c4];
                decodedBytes[decodedIdx++] = (byte) ((v1 << 2) | (v2 >> 4));
                decodedBytes[decodedIdx++] = (byte) (((v2 & 15) << 4) | ((v3 >> 2) & 15));
                decodedBytes[decodedIdx++] = (byte) (v4 | (v3 << 6));
                return decodedBytes;
            } else if (isPadding(c3) && isPadding(c4)) {
                // "xx==" carries one byte, so the low 4 bits of v2 must be zero; for example, in
                // "QQ==" v1 = v2 = 16, giving (16<<2)|(16>>4) = 65.
                if ((v2 & 15) != 0) {
                    return null;
                } else {
                    // decodedIdx equals (groupCount - 1) * 3 here, so the single byte lands right
                    // after the copied full groups.
                    byte[] partialBytes = new byte[(groupCount - 1) * 3 + 1];
                    System.arraycopy(decodedBytes, 0, partialBytes, 0, (groupCount - 1) * 3);
                    partialBytes[decodedIdx] = (byte) ((v1 << 2) | (v2 >> 4));
                    return partialBytes;
                }
            } else if (!isPadding(c3) && isPadding(c4)) {
                byte v3 = DECODE_TABLE[c3];
                // "xxx=" carries two bytes, so the low 2 bits of v3 must be zero.
                if ((v3 & 3) != 0) {
                    return null;
                } else {
                    byte[] partialBytes = new byte[(groupCount - 1) * 3 + 2];
                    System.arraycopy(decodedBytes, 0, partialBytes, 0, (groupCount - 1) * 3);
                    partialBytes[decodedIdx++] = (byte) ((v1 << 2) | (v2 >> 4));
                    partialBytes[decodedIdx] = (byte) (((v2 & 15) << 4) | ((v3 >> 2) & 15));
                    return partialBytes;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Compacts the kept characters to the front and returns their count; entries past that count
     * are leftovers that decode never reads.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        int insertIdx = 0;
        int len = data.length;

        for (int i = 0; i < len; ++i) {
            if (!isWhitespace(data[i])) {
                data[insertIdx++] = data[i];
            }
        }

        return insertIdx;
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // A remainder of 8 or 16 bits means one or two bytes are left over after the full 3-byte
        // blocks.
        int totalBits = data.length * 8;
        if (totalBits == 0) {
            return "";
        }
        int remainder = totalBits % 24;
        int blockCount = totalBits / 24;
        // For example, 4 bytes give 32 bits, so blockCount is 1 and remainder is 8, producing 8
        // characters.
        int encodedLen = remainder != 0 ? (blockCount + 1) * 4 : blockCount * 4;
        char[] encodedChars = new char[encodedLen];
        int inputIdx = 0;
        int outputIdx = 0;

        for (int block = 0; block < blockCount; outputIdx += 4) {
            byte b1 = data[inputIdx++];
            byte b2 = data[inputIdx++];
            byte b3 = data[inputIdx++];
            byte v3 = (byte) (b2 & 15);
            byte v2 = (byte) (b1 & 3);
            int shifted = b1 >> 2;
            // Clears the sign-extended bits of a negative byte; for (byte) 0x80, b1 >> 2 is -32,
            // and XOR 192 followed by the byte cast gives 32.
            byte v1 = (byte) ((b1 & -128) != 0 ? shifted ^ 192 : shifted);
            shifted = b2 >> 4;
            byte v4 = (byte) ((b2 & -128) != 0 ? shifted ^ 240 : shifted);
            // The top two bits of b3; for (byte) 0xC0, b3 >> 6 is -1, and XOR 252 cast to byte
            // gives 3.
            byte v5 = (byte) ((b3 & -128) == 0 ? b3 >> 6 : (b3 >> 6) ^ 252);
            encodedChars[outputIdx] = ENCODE_TABLE[v1];
            // Joins the low 2 bits of b1 with the high 4 bits of b2 into one 6-bit index.
            encodedChars[outputIdx + 1] = ENCODE_TABLE[(v2 << 4) | v4];
            encodedChars[outputIdx + 2] = ENCODE_TABLE[(v3 << 2) | v5];
            encodedChars[outputIdx + 3] = ENCODE_TABLE[b3 & 63];
            ++block;
        }

        // One leftover byte becomes two characters plus "=="; the second character holds only b1's
        // low 2 bits.
        if (remainder == 8) {
            byte b1 = data[inputIdx];
            byte v2 = (byte) (b1 & 3);
            int shifted = b1 >> 2;
            byte v1 = (byte) ((b1 & -128) != 0 ? shifted ^ 192 : shifted);
            encodedChars[outputIdx] = ENCODE_TABLE[v1];
            encodedChars[outputIdx + 1] = ENCODE_TABLE[v2 << 4];
            encodedChars[outputIdx + 2] = '=';
            encodedChars[outputIdx + 3] = '=';
        } else if (remainder == 16) {
            // Two leftover bytes become three characters plus "="; the third character holds b2's
            // low 4 bits shifted up by 2.
            byte b1 = data[inputIdx++];
            byte b2 = data[inputIdx];
            byte v3 = (byte) (b2 & 15);
            byte v2 = (byte) (b1 & 3);
            int shifted = b1 >> 2;
            byte v1 = (byte) ((b1 & -128) != 0 ? shifted ^ 192 : shifted);
            shifted = b2 >> 4;
            byte v4 = (byte) ((b2 & -128) != 0 ? shifted ^ 240 : shifted);
            encodedChars[outputIdx] = ENCODE_TABLE[v1];
            encodedChars[outputIdx + 1] = ENCODE_TABLE[v4 | (v2 << 4)];
            encodedChars[outputIdx + 2] = ENCODE_TABLE[v3 << 2];
            encodedChars[outputIdx + 3] = '=';
        }

        return new String(encodedChars);
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    private static boolean isBase64Char(char c) {
        // Rejects codes of 128 and above before they can index past the end of the 128-entry
        // table.
        if (c >= '\u0080') {
            return false;
        }
        return DECODE_TABLE[c] != -1;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    static {
        // Fills every entry with -1 first, so any character not assigned below is treated as
        // invalid.
        for (int i = 0; i < '\u0080'; DECODE_TABLE[i++] = -1) {
            ;
        }

        for (int ch = 'Z'; ch >= 'A'; --ch) {
            DECODE_TABLE[ch] = (byte) (ch - 65);
        }

        for (int ch = 'z'; ch >= 'a'; --ch) {
            DECODE_TABLE[ch] = (byte) (ch - 97 + 26);
        }

        for (int digit = '9'; digit >= '0'; --digit) {
            DECODE_TABLE[digit] = (byte) (digit - 48 + 52);
        }

        // Gives '+' and '/' the values 62 and 63, the same slots they take in ENCODE_TABLE.
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        int index;
        for (index = 0; index <= 25; ++index) {
            ENCODE_TABLE[index] = (char) (65 + index);
        }

        for (index = 26; index <= 51; ++index) {
            ENCODE_TABLE[index] = (char) (97 + index - 26);
        }

        for (index = 52; index <= 61; ++index) {
            ENCODE_TABLE[index] = (char) (48 + index - 52);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
