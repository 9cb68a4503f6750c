/*
 * Holds static helpers for a printing layer: number and array conversion, runtime permission
 * checks and requests, byte and hex conversion, character and JSON tests. Its layout rules pick
 * sizes or levels from content length and a command-language type that is either "CPCL" or
 * something else. No state is shared between calls. The private helpers copyRange, copyArray and
 * getArrayLength serve only concatArrays, which backs concatBytes and works on any array type by
 * reflection.
 */
package printerutil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class PrinterUtils {
    /**
     * Passed to requestPermissions so the activity's onRequestPermissionsResult can recognise the
     * location request.
     */
    public static final int REQUEST_LOCATION_CODE = 1004;

    /**
     * Parses the value's string form as a BigDecimal and truncates toward zero, so null gives 0,
     * "12.7" gives 12 and "-3.9" gives -3; text that is not numeric throws NumberFormatException.
     */
    public static int toInt(Object object) {
        if (object == null) {
            object = 0;
        }
        return new BigDecimal(String.valueOf(object)).intValue();
    }

    /**
     * The level falls as length grows: up to 70 chars gives 5, up to 100 gives 4, up to 200 gives
     * 3, and up to 300 gives 2; longer or empty input gives 1, and 150 chars gives 3.
     */
    public static int getLengthLevel(String number) {
        if (TextUtils.isEmpty(number)) {
            return 1;
        }
        int length = number.length();
        if (length <= 70) {
            return 5;
        } else if (length <= 100) {
            return 4;
        } else if (length <= 200) {
            return 3;
        } else if (length <= 300) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Copies [start, end) into a new array of the same component type, raising start to 0 and
     * lowering end to the length; an empty or inverted range, such as start 5 and end 3, yields a
     * zero-length array instead of throwing.
     */
    private static Object copyRange(Object array, int start, int end) {
        if (array == null) {
            return null;
        }
        int startIndex = start;
        if (start < 0) {
            startIndex = 0;
        }
        int srcLength = getArrayLength(array);
        int endIndex = end;
        if (end > srcLength) {
            endIndex = srcLength;
        }
        int newSize = endIndex - startIndex;
        Class type = array.getClass().getComponentType();
        if (newSize <= 0) {
            return Array.newInstance(type, 0);
        } else {
            Object result = Array.newInstance(type, newSize);
            System.arraycopy(array, startIndex, result, 0, newSize);
            return result;
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so the result is true; otherwise the first
     * permission not granted returns false, and an empty list gives true.
     */
    public static boolean hasPermissions(@NonNull Context context,
                                         @NonNull String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {

            for (String perm : permissions) {
                boolean hasPerm = ContextCompat.checkSelfPermission(context, perm) ==
                        PackageManager.PERMISSION_GRANTED;
                if (!hasPerm) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Measures a start position back from maxLineWidth. Centred text takes half the gap between
     * keyLineWidth and the table width; otherwise it uses length * 24 and also subtracts that
     * width. Example with maxLineWidth 576, key 100 and 4 chars: keyLineWidth is 476, centred
     * gives 576 - (476 - 232) / 2 = 454, and not centred gives 576 - (476 - 96) / 2 - 96 = 290.
     */
    public static int calcTextOffset(int key, int maxLineWidth, boolean echoCenter, String data) {
        int textWidth = 0;
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        final int keyLineWidth = maxLineWidth - key;
        int length = data.length();
        // Rendered text width for each text length.
        switch (length) {
            case 2:
                textWidth = 184;
                break;
            case 3:
                textWidth = 272;
                break;
            case 4:
                textWidth = 232;
                break;
            case 5:
                textWidth = 320;
                break;
            case 6:
                textWidth = 272;
                break;
            case 7:
                textWidth = 368;
                break;
            case 8:
                textWidth = 320;
                break;
            case 9:
                textWidth = 408;
                break;
            case 10:
                textWidth = 368;
                break;
            case 11:
                textWidth = 456;
                break;
            case 12:
                textWidth = 408;
                break;
            case 13:
                textWidth = 496;
                break;
            case 14:
                textWidth = 456;
                break;
            case 15:
                textWidth = 544;
                break;
            case 16:
                textWidth = 496;
                break;
            case 17:
                textWidth = 584;
                break;
            case 18:
                textWidth = 544;
                break;
            case 19:
                textWidth = 632;
                break;
            case 20:
                textWidth = 584;
                break;
            // Lengths of 1 or above 20 get width 0, so the centred result becomes maxLineWidth
            // minus half of keyLineWidth.
            default:
                textWidth = 0;
        }
        int offset = 0;
        if (echoCenter) {
            offset = (keyLineWidth - textWidth) / 2;
            offset = maxLineWidth - offset;
        } else {
            offset = keyLineWidth - (length * 24);
            offset = (offset / 2);
            offset = maxLineWidth - offset - length * 24;
        }
        return offset;
    }

    /**
     * Requests coarse and fine location together; the answer arrives asynchronously in the
     * activity's callback under REQUEST_LOCATION_CODE.
     */
    public static void requestLocationPermission(Activity activity) {
        String[] mPermissionList = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,};
        ActivityCompat.requestPermissions(activity, mPermissionList,
                REQUEST_LOCATION_CODE);
    }

    /**
     * Up to 9 chars gives 3, 10 or 11 gives 2, and 12 or more, or empty input, gives 1.
     */
    public static int getWidthLevel(String number) {
        if (TextUtils.isEmpty(number)) {
            return 1;
        }
        if (number.length() <= 11) {
            if (number.length() > 9) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return 1;
        }
    }

    /**
     * True when any char lies outside 0x00-0xFF, so "abc" is false and any CJK text is true; the
     * pattern is compiled again on each call.
     */
    public static boolean containsNonLatin1(CharSequence string) {
        Pattern pattern = Pattern.compile("[^\\x00-\\xff]");
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }

    /**
     * charWSize 2 to 10 passes through as the scale and any other value leaves 1, and a codeType
     * other than 1 forces 1; so codeType 1 with charWSize 4 gives 4, while codeType 2 with
     * charWSize 4 gives 1.
     */
    public static int getCodeScale(String codepage, String mode, @IntRange(from = 1, to = 2) int codeType, @IntRange(from = 1, to = 9) int charWSize, String code) {
        if (TextUtils.isEmpty(code)) {
            return 1;
        }
        int scaleLevel = 1;
        int length = code.length();
        switch (charWSize) {
            case 2:
                scaleLevel = 2;
                break;
            case 3:
                scaleLevel = 3;
                break;
            case 4:
                scaleLevel = 4;
                break;
            case 5:
                scaleLevel = 5;
                break;
            case 6:
                scaleLevel = 6;
                break;
            case 7:
                scaleLevel = 7;
                break;
            case 8:
                scaleLevel = 8;
                break;
            case 9:
                scaleLevel = 9;
                break;
            case 10:
                scaleLevel = 10;
                break;
        }
        return codeType == 1 ? scaleLevel : 1;
    }

    /**
     * Empty code gives 2. With mode "0", a code under 15 chars gives 3 for CPCL and 4 otherwise,
     * and one less at 15 chars or more. "VBARCODE" gives 3 for CPCL and 4 otherwise, and any other
     * mode gives 2 or 3. So a non-CPCL type, mode "0" and a 20-char code give 3.
     */
    public static int getCommandType(String type, String mode, String code) {
        if (TextUtils.isEmpty(code)) {
            return 2;
        } else if (TextUtils.equals(mode, "0")) {
            if (TextUtils.equals(type, "CPCL")) {
                if (code.length() < 15) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                if (code.length() < 15) {
                    return 4;
                } else {
                    return 3;
                }
            }
        } else if (TextUtils.equals(mode, "VBARCODE")) {
            if (TextUtils.equals(type, "CPCL")) {
                return 3;
            } else {
                return 4;
            }
        } else {
            if (TextUtils.equals(type, "CPCL")) {
                return 2;
            }
            return 3;
        }
    }

    /**
     * QR module size for the content: longer content gets smaller modules so the code keeps its
     * place on the label. Up to 30 chars gives 5, up to 60 gives 4, up to 100 gives 3, longer 2.
     */
    public static int getQrCodeSize(String content) {
        // Null or empty content counts as length 0 and gets the largest size, 5.
        int length = TextUtils.isEmpty(content) ? 0 : content.length();
        if (length <= 30) {
            return 5;
        } else if (length <= 60) {
            return 4;
        } else if (length <= 100) {
            return 3;
        }
        return 2;
    }

    /**
     * As getQrCodeSize for CPCL; other languages get one more, as in getCommandType.
     */
    public static int getQrCodeSizeForLanguage(String type, String content) {
        int size = getQrCodeSize(content);
        return TextUtils.equals(type, "CPCL") ? size : size + 1;
    }

    /**
     * Empty code gives 0, a non-CPCL code longer than 17 chars gives 8, and every other case,
     * including CPCL at any length, gives 9.
     */
    public static int getCodeMode(String type, String code) {
        if (TextUtils.isEmpty(code)) {
            return 0;
        }
        int length = code.length();
        if (!TextUtils.equals(type, "CPCL") && length > 17) {
            return 8;
        } else {
            return 9;
        }
    }

    /**
     * Writes each byte as two lowercase hex digits and logs that string, then parses the pairs
     * back into the same bytes and decodes them with the platform default charset; {0x41, 0x42}
     * logs "4142" and returns "AB".
     */
    public static String hexBytesToString(byte[] t) {
        StringBuilder sb = new StringBuilder(t.length);
        String sTemp;
        for (int i = 0; i < t.length; i++) {
            sTemp = Integer.toHexString(0xFF & t[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        String str = sb.toString();
        Log.i("READ_PRINTER", "bytesToHexString: " + str);
        int length = str.length();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(length / 2);
        for (int i = 0; i < length; i += 2) {
            baos.write(("0123456789abcdef".indexOf(str.charAt(i)) << 4 |
                    "0123456789abcdef".indexOf(str.charAt(i + 1))));
        }
        return new String(baos.toByteArray());
    }

    private static int getArrayLength(Object array) {
        return array == null ? 0 : Array.getLength(array);
    }

    /**
     * Both coarse and fine location must be granted, and unlike hasPermissions there is no
     * API-level shortcut.
     */
    public static boolean hasLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static Object copyArray(Object array) {
        if (array == null) {
            return null;
        } else {
            return copyRange(array, 0, getArrayLength(array));
        }
    }

    /**
     * Produces two uppercase hex digits per byte with no separator, logging each one; %02X formats
     * a byte's unsigned value, so {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] res) {
        StringBuilder buf = new StringBuilder(res.length);
        for (byte re : res) {
            String hex = String.format("%02X", re);
            Log.i("BT_TAG", "byte2HexString: " + hex);
            buf.append(hex);
        }
        return buf.toString();
    }

    /**
     * Returns null only when both inputs are null; with one null it copies the other, and
     * otherwise it builds an array of array1's component type holding array1 followed by array2.
     */
    private static Object concatArrays(Object array1, Object array2) {
        if (array1 == null && array2 == null) {
            return null;
        } else if (array1 == null) {
            return copyArray(array2);
        } else if (array2 == null) {
            return copyArray(array1);
        } else {
            int length1 = getArrayLength(array1);
            int length2 = getArrayLength(array2);
            Object result = Array.newInstance(array1.getClass().getComponentType(), length1 + length2);
            System.arraycopy(array1, 0, result, 0, length1);
            System.arraycopy(array2, 0, result, length1, length2);
            return result;
        }
    }

    /**
     * Only the span U+4E00 to U+9FA5 counts, so ideographs in extension blocks are not matched.
     */
    public static boolean isChineseChar(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * Either argument may be null; {1, 2} and {3} give {1, 2, 3}.
     */
    public static byte[] concatBytes(byte[] array1, byte[] array2) {
        return (byte[]) concatArrays(array1, array2);
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isAsciiLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    /**
     * isNull is true for a missing key and for JSON null, so both give ""; optString turns other
     * values into text, so a number 5 gives "5".
     */
    public static String getJsonString(@NonNull JSONObject jsonObject, @NonNull String key) {
        if (jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    /**
     * A missing key and JSON null both give Java null; other values come back as stored, such as
     * an Integer or a JSONObject.
     */
    public static Object getJsonValue(@NonNull JSONObject jsonObject, @NonNull String key) {
        if (jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.opt(key);
    }
}
