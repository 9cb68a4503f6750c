/*
 * Encrypts and decrypts strings with AES using a key derived from a seed string, carrying the
 * ciphertext as uppercase hex. encrypt derives the key, encrypts the text's default-charset bytes
 * and hex-encodes the result; decrypt reverses those steps. Both return null for empty input or on
 * any exception, which is logged. A round trip only works when generateKey returns the same key
 * for the same seed on both sides.
 */
package com.ixvoro.android.androidlibs.common.security;

import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final String HEX_CHARS = "0123456789ABCDEF"; 

	/** 
     * 字节数组转16进制字符串 
     *  
     * @param b 
     *            字节数组 
     * @return 16进制字符串 
     */ 
    private static String toHex(byte[] b) { 
        if (b == null) 
            return ""; 
        StringBuffer sb = new StringBuffer(b.length * 2); 

        for (byte v : b) { 
            appendHex(sb, v);
        } 
         
        return sb.toString(); 
    } 
     
    private static void appendHex(StringBuffer sb, byte b) { 
        // Masking after the shift keeps negative bytes in range. For 0xA5 (-91), the high nibble
        // is 10, giving 'A', and the low nibble is 5, giving '5'.
        sb.append(HEX_CHARS.charAt((b >> 4) & 0x0f)).append( 
                HEX_CHARS.charAt((b) & 0x0f)); 
    } 
     
    private static byte[] fromHex(String s) { 
        // An odd-length input drops its last character. For "0AFF", the result is {0x0A,
        // (byte)0xFF}: 255 is parsed and byteValue wraps it to -1.
        int len = s.length() / 2; 
        byte[] r = new byte[len]; 
        for (int i = 0; i < len; ++i) { 
            String v = s.substring(2 * i, 2 * i + 2); 
            r[i] = Integer.valueOf(v, 16).byteValue(); 
        } 
        return r; 
    } 
     
    /** 
     *  加密函数
     * @param raw   ---- 密钥
     * @param content---- 原文
     * @return
     * @throws Exception
     */ 
    private static byte[] aesEncrypt(byte[] raw, byte[] content) throws Exception { 
        SecretKeySpec keySpec = new SecretKeySpec(raw, "AES"); 
        // The bare "AES" name takes the provider's default mode and padding; aesDecrypt uses the
        // same name, so the two match.
        Cipher cipher = Cipher.getInstance("AES"); 
        cipher.init(Cipher.ENCRYPT_MODE, keySpec); 
        byte[] result = cipher.doFinal(content); 
        return result; 
    } 
    
    /** 
     * 根据种子生成128位AES密钥
     *  
     * @param seed 
     * @throws Exception 
     */ 
    public static byte[] generateKey(byte[] seed) throws Exception { 
        KeyGenerator kgen = KeyGenerator.getInstance("AES"); 
        SecureRandom sr;
        try {
            // Where the "Crypto" provider is not installed this throws NoSuchProviderException.
            // The key then falls back to the first 16 bytes of the seed's SHA-256 digest, which is
            // also stable for a given seed.
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } catch (NoSuchProviderException e) {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
        }
        // Seeding before any output makes this SHA1PRNG produce the same stream for the same seed,
        // so the generated 128-bit key is reproducible.
        sr.setSeed(seed); 
        kgen.init(128, sr); 
        return kgen.generateKey().getEncoded(); 
    } 
     

     
    /** 
     * 解密函数
     * @param raw
     * @param encrypted
     * @return
     * @throws Exception
     */
    private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws Exception { 
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES"); 
        Cipher cipher = Cipher.getInstance("AES"); 
        cipher.init(Cipher.DECRYPT_MODE, skeySpec); 
        byte[] decrypted = cipher.doFinal(encrypted); 
        return decrypted; 
    } 
     
    /** 
     * 加密
     * @param seed： 加密密钥
     * @param cleartext： 加密前的字符串
     * @return ：加密后的字符串
     */ 
    public static String encrypt(String seed, String cleartext) { 
    	// TextUtils.isEmpty covers both null and "", so either input yields null.
    	if (TextUtils.isEmpty(seed) || TextUtils.isEmpty(cleartext)) {
    		return null;
    	}
        try { 
            // getBytes uses the platform default charset, and decrypt rebuilds the string with
            // that same default.
            byte[] rawKey = generateKey(seed.getBytes()); 
            byte[] result = aesEncrypt(rawKey, cleartext.getBytes()); 
            return toHex(result); 
        }catch (Exception e){
            e.printStackTrace();
			Log.w("AESUtil", "AESUtil encrypt failed", e);
		}
        return null;
    } 
     
    /** 
     * 解密
     * @param seed：加密密钥
     * @param encrypted：字符串
     * @return：解密后的字符串
     */ 
    public static String decrypt(String seed, String encrypted) { 
    	if (TextUtils.isEmpty(seed) || TextUtils.isEmpty(encrypted)) {
    		return null;
    	}
        try { 
            byte[] rawKey = generateKey(seed.getBytes()); 
            // fromHex reverses the toHex encoding produced by encrypt.
            byte[] enc = fromHex(encrypted); 
            byte[] result = aesDecrypt(rawKey, enc); 
            return new String(result); 
        }catch (Exception ex) { 
            ex.printStackTrace();
			Log.w("AESUtil", "AESUtil decrypt :" + encrypted, ex);
        } 
        return null; 
    }

}
