/*
 * Hashes a file's bytes with MD5; computeMd5Hex calls computeMd5 and turns the 16 digest bytes
 * into 32 lowercase hex characters.
 */
package digest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileDigest {

    public static byte[] computeMd5(String fileNameString) throws Exception {
        InputStream inputStream = new FileInputStream(fileNameString);
        byte[] buffer = new byte[1024];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        int numRead = 0;
        while (true) {
            // A read of 0 bytes skips the update, and only -1 (end of stream) ends the loop.
            numRead = inputStream.read(buffer);
            if (numRead > 0) {
                md5.update(buffer, 0, numRead);
            }
            if (numRead == -1) {
                break;
            }
        }
        inputStream.close();
        return md5.digest();
    }

    public static String computeMd5Hex(String fileNameString) throws Exception {
        byte[] b = FileDigest.computeMd5(fileNameString);
        String result = "";

        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 gives a three-digit hex value, and dropping its first digit keeps
            // leading zeros: 0x0a becomes 266, then "10a", then "0a".
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }
}
