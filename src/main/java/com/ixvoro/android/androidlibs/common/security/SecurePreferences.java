/*
 * Stores string values encrypted in a private SharedPreferences file, optionally encrypting the
 * keys as well. The passphrase's SHA-256 hash gives one 256-bit AES key shared by three ciphers:
 * CBC encrypt and decrypt with a constant IV for values, and ECB encrypt for keys. Key encryption
 * is deterministic, so a plain key maps to the same stored name each time, which put, getString,
 * contains and remove depend on. Ciphertext is stored as Base64 without line breaks, and cipher or
 * charset failures surface as the unchecked SecurePreferencesException.
 */
package com.ixvoro.android.androidlibs.common.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences  {
    private static final String ECB_CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String CBC_CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String DIGEST_ALGORITHM = "SHA-256";
    private static final String CHARSET_NAME = "UTF-8";

    private final SharedPreferences sharedPreferences;
    /**
     * Initialized once and reused for every call; doFinal returns each cipher to its initialized
     * state, so every value is encrypted with the same IV.
     */
    private final Cipher encryptCipher, decryptCipher, ecbCipher;
    private final boolean encryptKeys;
    
    /**
     * 
     * @param standardPreferenceFilename sharedPreference文件名（不含扩展名）
     * @param key 加密密钥
     * @param encryptKeys	false：不加密preference中的key，true：加密preference中的key
     * @throws SecurePreferencesException
     */
    public SecurePreferences(Context context, String standardPreferenceFilename, String key, boolean encryptKeys) 
    		throws SecurePreferencesException {
        try {
            encryptCipher = Cipher.getInstance(CBC_CIPHER_TRANSFORMATION);
            decryptCipher = Cipher.getInstance(CBC_CIPHER_TRANSFORMATION);
            ecbCipher = Cipher.getInstance(ECB_CIPHER_TRANSFORMATION);

            // The ciphers must exist before this call, because createIv reads encryptCipher's
            // block size.
            initCiphers(key);

            sharedPreferences = context.getSharedPreferences(standardPreferenceFilename, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        }
        catch (GeneralSecurityException e) {
            // Checked setup errors are wrapped in the unchecked exception so callers need not
            // declare them.
            throw new SecurePreferencesException(e);
        }
        catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    private String transformKey(String key) {
        if (encryptKeys) {
        	// ECB with a fixed key gives the same output for the same input, so a given plain key
        	// always finds its stored entry.
        	return encrypt(key, ecbCipher);
        }
        else {
            return key;
        }
    }

    private void putEncrypted(String key, String value) throws SecurePreferencesException {
        String valueEnc = encrypt(value, encryptCipher);

        // commit writes synchronously, whereas remove and the null branch of put use the
        // asynchronous apply.
        sharedPreferences.edit().putString(key, valueEnc).commit();
    }

    private static byte[] doCipher(Cipher cipher, byte[] bytes) throws SecurePreferencesException {
        try {
            return cipher.doFinal(bytes);
        }
        catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
    }

    protected SecretKeySpec createKeySpec(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
    	// A 32-byte digest, so the ciphers run as AES-256.
    	byte[] keyBytes = sha256(key);
        return new SecretKeySpec(keyBytes, CBC_CIPHER_TRANSFORMATION);
    }

    protected void initCiphers(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        IvParameterSpec ivParameterSpec = createIv();
        SecretKeySpec secretKey = createKeySpec(key);

        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        ecbCipher.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    protected IvParameterSpec createIv() {
        byte[] iv = new byte[encryptCipher.getBlockSize()];
        // Copies the first block-size bytes (16 for AES) of a constant literal, so equal plaintext
        // values produce equal ciphertexts.
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, encryptCipher.getBlockSize());
        return new IvParameterSpec(iv);
    }

    public String getString(String key) throws SecurePreferencesException {
        String value = null;

        // transformKey is called twice; because it is deterministic, both calls name the same
        // entry.
        if (sharedPreferences.contains(transformKey(key))) {
            String encrypted = sharedPreferences.getString(transformKey(key), "");
            // The stored Base64 text is decoded and decrypted with the CBC cipher, which reverses
            // putEncrypted.
            value = decrypt(encrypted);
        }
        return value;
    }

    protected String decrypt(final String encryptedText) {
        // Malformed Base64 makes android.util.Base64 throw IllegalArgumentException, which is not
        // wrapped here.
        byte[] bytes = Base64.decode(encryptedText, Base64.NO_WRAP);
        bytes = doCipher(decryptCipher, bytes);
        try {
            return new String(bytes, CHARSET_NAME);
        }
        catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    protected String encrypt(String pt, Cipher cipher) throws SecurePreferencesException {
        byte[] bytes;
        try {
            bytes = pt.getBytes(CHARSET_NAME);
        }
        catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
        bytes = doCipher(cipher, bytes);

        // NO_WRAP keeps the stored string on a single line with no trailing newline, matching the
        // flag used when decoding.
        pt = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return pt;
    }

    public void put(String key, String value) {
        // A null value removes the entry instead of storing anything.
        if (value == null) {
            sharedPreferences.edit().remove(transformKey(key)).apply();
        }
        else {
            putEncrypted(transformKey(key), value);
        }
    }

    protected byte[] sha256(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGORITHM);
        digest.reset();

        // The passphrase is hashed as UTF-8 bytes, so the key does not depend on the platform
        // charset.
        byte[] bytes = digest.digest(s.getBytes(CHARSET_NAME));
        return bytes;
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(transformKey(key)).apply();
    }

    public void clear() {
        sharedPreferences.edit().clear().commit();
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(transformKey(key));
    }

    /**
     * Unchecked, so the public methods can throw it without declaring it.
     */
    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }

}
