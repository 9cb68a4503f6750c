/*
 * Static helpers for strings, hashing, compression and reflection. Most of them catch every
 * exception and return a fallback value (null, an empty string or the caller's default) instead of
 * throwing. Blank checks through isBlank guard sha1Hex and gzipBase64. gzipBase64 and
 * gzipBase64WithLength differ in Base64 flags and in the length header the second one adds.
 */
package best;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;


/** 工具类 */
public final class Utils {

    /**
     * 判断是否全部为可见ascii范围,控制字符视为不可见字符
     *
     * @param source 待检测字符串
     * @return 如果为可见字符返回true,否者返回false
     * <ul>
     * <li>0~31是控制字符，不可打印</li>
     * <li>127是delete控制字符，不可打印</li>
     * <li>32~126可打印的字符</li>
     * <li>最高位是1的字节不做检查</li>
     * </ul>
     */
    public static boolean isAsciiPrintable(String source) {
        boolean visible = true;
        // getBytes() with no argument uses the platform default charset, so the bytes checked
        // depend on the device encoding.
        byte[] b = source.getBytes();
        for (byte aB : b) {
            // byte is signed, so this test matches only 127. Bytes with the high bit set are
            // negative and pass both tests, which means UTF-8 text such as "é" counts as
            // printable.
            if (aB >= 127) {
                visible = false;
                break;
            } else if (aB >= 0 && aB <= 31) {
                visible = false;
                break;
            }
        }
        return visible;
    }

    /**
     * 对指定的字符串进行sha1,返回二进制转换成16进制
     */
    public static String sha1Hex(String data) {
        try {
            // Null, empty and whitespace-only input give null, not the hash of an empty string.
            if (isBlank(data)) {
                return null;
            }
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data.getBytes("UTF-8"));
            byte[] bytes = sha1.digest();
            StringBuilder sBuilder = new StringBuilder();
            for (byte aByte : bytes) {
                // Each digest byte becomes two lowercase hex digits, so the 20-byte SHA-1 digest
                // gives a 40-character string.
                sBuilder.append(String.format("%02x", aByte));
            }
            return sBuilder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNotBlank(String cs) {
        return !isBlank(cs);
    }

    public static boolean isBlank(String cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(String cs) {
        if (cs == null) {
            return "";
        } else {
            return cs;
        }
    }

    public static String gzipBase64(String source) {
        // Blank input, or any exception during compression, gives an empty string.
        if (isBlank(source)) {
            return "";
        }
        String result = "";
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(source.getBytes("utf-8"));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            byte[] buffer = new byte[1024];
            int offset;
            while ((offset = bais.read(buffer, 0, 1024)) != -1) {
                gzip.write(buffer, 0, offset);
            }
            gzip.flush();
            // The gzip stream must be closed before baos is read, because closing writes the gzip
            // trailer.
            gzip.close();
            byte[] encode = baos.toByteArray();
            baos.flush();
            baos.close();
            bais.close();
            // NO_WRAP keeps the Base64 output on a single line.
            result = new String(Base64.encode(encode, Base64.NO_WRAP));

        } catch (Exception e) {
        }
        return result;

    }

    public static boolean equalsNullSafe(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        } else {
            return str1.equals(str2);
        }
    }

    public static String getStackTrace(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    public static File externalStorageDirectory() {
        File sdPath = null;
        try {
            // Calls, through reflection, a no-argument static method of Environment whose name
            // comes from the encoded constant. The null receiver works because the method is
            // static. Any failure returns null.
            sdPath = (File) Environment.class.getMethod(new String
                    (crypto.Base64.decode("Z2V0RXh0ZXJuYWxTdG9yYWdlRGlyZWN0b3J5"))).invoke((Object) null);
        } catch (Exception e) {
        }
        return sdPath;
    }


    public static String gzipBase64WithLength(String source) {
        try {

            // The header holds source.length(), which counts chars and not UTF-8 bytes, stored
            // little-endian. For example, "abc" gives 03 00 00 00.
            final byte[] sizeBytes = ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(source.length())
                    .array();

            final ByteArrayOutputStream bos = new ByteArrayOutputStream(source.length());
            final OutputStream gzipOutputStream = new GZIPOutputStream(bos);
            gzipOutputStream.write(source.getBytes("UTF-8"));
            gzipOutputStream.close();
            bos.close();

            final byte[] encodedData = new byte[sizeBytes.length + bos.toByteArray().length];
            System.arraycopy(sizeBytes, 0, encodedData, 0, 4);
            System.arraycopy(bos.toByteArray(), 0, encodedData, 4, bos.toByteArray().length);
            // The output is the 4-byte header followed by the gzip bytes. URL_SAFE alone keeps
            // Base64 padding and line wrapping. A null source throws inside the try block and
            // gives an empty string.
            return Base64.encodeToString(encodedData, Base64.URL_SAFE);
        } catch (Exception e) {
            return "";

        }
    }

    public static String getSystemProperty(final String property, final
    String defaultValue) {
        try {
            // Reads a system property through reflection on android.os.SystemProperties. If the
            // class or method cannot be reached, defaultValue is returned.
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");

            final Method get = systemProperties.getMethod("get", String.class, String.class);

            return (String) get.invoke(null, property, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getValueOrDefault(Map<String, String> map, String key, String defaultValue) {

        // A null map, a missing key and a key mapped to null all give defaultValue.
        if (map == null) {
            return defaultValue;
        }

        final String value = map.get(key);

        if (value == null) {
            return defaultValue;
        }

        return value;
    }
}
