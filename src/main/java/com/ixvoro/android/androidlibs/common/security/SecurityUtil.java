/*
 * Hashes text with MD5 and hex-encodes the 16-byte digest, returning null for null input.
 */
package com.ixvoro.android.androidlibs.common.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digest of a text: the MD5 of its UTF-8 bytes as 32 lower-case hex digits.
 */
public class SecurityUtil {

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first; masking with 0x0F drops sign
                // extension, so byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
