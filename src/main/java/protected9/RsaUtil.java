package protected9;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.alipay.sdk.util.this3_2;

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
            int keyBytesSize = cipher.getBlockSize();
            writer = new ByteArrayOutputStream();
            int origIndex = 0;
            while (origIndex < origBytes.length) {
                byte[] buf;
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
            this3_2.this3(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    this3_2.this3(e);
                }
            }
        }
        return bytes;
    }

    private static PublicKey loadPublicKey(String algorithm, String publicKeyString)
            throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64Codec.decode(publicKeyString);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey = KeyFactory.getInstance(algorithm)
                .generatePublic(keySpec);
        return publicKey;
    }
}
