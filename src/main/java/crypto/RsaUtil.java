/*
 * Encrypts text with an RSA public key and decrypts with a private key using RSA/ECB/PKCS1Padding,
 * splitting data into blocks because one RSA operation handles at most one key-sized block. The
 * public key arrives as a Base64 X.509 string through loadPublicKey, while the private key arrives
 * as raw PKCS#8 bytes. The output of encryptByPublicKey, a run of modulus-sized ciphertext blocks,
 * is exactly what decryptByPrivateKey walks through. Both methods print exceptions and return null
 * on failure.
 */
package crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;


public class RsaUtil {

    //public key algorithm
    private static final String ALGORITHM = "RSA";

    public static byte[] encryptByPublicKey(final String data, final String publicKeyString) {
        byte[] bytes = null;
        ByteArrayOutputStream writer = null;
        try {
            // 初始化公钥
            PublicKey publicKey = loadPublicKey(ALGORITHM, publicKeyString);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] origBytes = data.getBytes("UTF-8");
            // PKCS#1 v1.5 padding takes 11 bytes, so each plaintext chunk is at most the modulus
            // bytes minus 11; a 2048-bit key gives 256 - 11 = 245.
            int keyBytesSize = ((RSAKey) publicKey).getModulus().bitLength() / 8 - 11;
            writer = new ByteArrayOutputStream();
            int origIndex = 0;
            // Empty input skips the loop and yields an empty array, not null.
            while (origIndex < origBytes.length) {
                byte[] buf;
                // Only the last chunk is short: 500 bytes with 245-byte chunks encrypts 245, 245,
                // then 10, producing three 256-byte ciphertext blocks.
                if ((origBytes.length - origIndex) < keyBytesSize) {
                    buf = cipher.doFinal(origBytes, origIndex, origBytes.length - origIndex);
                } else {
                    buf = cipher.doFinal(origBytes, origIndex, keyBytesSize);
                }
                writer.write(buf);
                origIndex += keyBytesSize;
            }

            bytes = writer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * Decrypts data with a PKCS#8 private key, one key-sized block at a time.
     */
    public static byte[] decryptByPrivateKey(final byte[] data, final byte[] privateKeyBytes) {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        try {
            PrivateKey privateKey = KeyFactory.getInstance(ALGORITHM)
                    .generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Ciphertext blocks are a full modulus long with nothing subtracted, so 768 bytes from
            // a 2048-bit key decrypt as three 256-byte blocks.
            int blockSize = ((RSAKey) privateKey).getModulus().bitLength() / 8;
            for (int index = 0; index < data.length; index += blockSize) {
                // Math.min keeps the last slice inside data; a trailing partial block makes
                // doFinal throw, and the method then returns null.
                writer.write(cipher.doFinal(data, index, Math.min(blockSize, data.length - index)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return writer.toByteArray();
    }

    private static PublicKey loadPublicKey(String algorithm, String publicKeyString)
            throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64.decode(publicKeyString);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey = KeyFactory.getInstance(algorithm)
                .generatePublic(keySpec);
        return publicKey;
    }
}
