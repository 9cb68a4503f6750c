/*
 * Encrypts and decrypts strings with DES through the JCA Cipher API and carries ciphertext as
 * Base64 text. encrypt and decrypt only pass their Cipher mode to process, which does all the work
 * and returns null on any exception.
 */
package crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	/**
	 * 参数说明：mode, 模式 1：加密， 2：解密 txt, 加密时为明文，解密时为Base64密文 key,加密秘钥
	 */
	public static String process(int mode, String txt, String key) {
		try {
			SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(mode, deskey);

			byte[] data;
			if (mode == Cipher.DECRYPT_MODE) {
				// A null from Base64.decode makes doFinal throw, so process returns null.
				data = cipher.doFinal(Base64.decode(txt));
			} else {
				data = cipher.doFinal(txt.getBytes("UTF-8"));
			}

			String result;
			if (mode == Cipher.DECRYPT_MODE) {
				result = new String(data);
			} else {
				result = Base64.encode(data);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String txt, String key) {
		return process(Cipher.DECRYPT_MODE, txt, key);
	}

	public static String encrypt(String txt, String key) {

		return process(Cipher.ENCRYPT_MODE, txt, key);

	}
}
