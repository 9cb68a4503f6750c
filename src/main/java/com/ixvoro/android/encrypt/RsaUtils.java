package com.ixvoro.android.encrypt;

import crypto.Base64;
import crypto.RsaUtil;

/**
 * RSA encryption of short texts (passwords) with a Base64 X.509 public key, as the callers send
 * them to the server: the cipher text in Base64.
 */
public final class RsaUtils {
    private RsaUtils() {
    }

    /**
     * When the key can't be read as an RSA public key, nothing can be encrypted with it and the
     * text is returned as it is.
     */
    public static String encrypt(String text, String publicKey) {
        byte[] encrypted = RsaUtil.encryptByPublicKey(text, publicKey);
        return encrypted == null ? text : Base64.encode(encrypted);
    }
}
