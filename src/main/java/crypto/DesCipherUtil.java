/*
 * Encrypts and decrypts with Triple DES in CBC mode with PKCS5 padding, using the key string's
 * default-charset bytes and a fixed eight-byte IV. The string methods wrap the byte methods:
 * encryptString Base64-encodes the ciphertext, and decryptString Base64-decodes before decrypting.
 * Every method catches all exceptions and returns null instead, so callers must check for null.
 */
package crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipherUtil {

    private static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    // 解密
    public static String decryptString(final String key, final String data) {
        String result = null;
        try {
            byte[] bytes = decryptBytes(key, Base64.decode(data));
            // Uses the platform default charset, matching the data.getBytes() call in
            // encryptString, so text round-trips only when both sides share that charset.
            result = new String(bytes);
        } catch (Exception e) {
        }
        return result;
    }

    // 解密
    public static byte[] decryptBytes(final String key, final byte[] data) {
        byte[] result = null;
        try {
            // A key whose bytes the provider rejects for DESede makes init throw, which ends as a
            // null result rather than an exception.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DESede");
            // Encryption and decryption must use the same IV, key and transformation to
            // round-trip; eight bytes matches the DES block size that CBC requires.
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            result = cipher.doFinal(data);
        } catch (Exception e) {
        }
        return result;
    }

    //加密
    public static String encryptString(final String key, final String data) {
        String result = null;
        try {
            byte[] bytes = encryptBytes(key, data.getBytes());
            result = Base64.encode(bytes);
        } catch (Exception e) {
        }
        return result;
    }

    //加密
    public static byte[] encryptBytes(final String key, final byte[] data) {
        byte[] result = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DESede");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            result = cipher.doFinal(data);
        } catch (Exception e) {
        }
        return result;
    }
}
