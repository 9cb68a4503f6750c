/*
 * Static helpers for laying out text on an iBtPrinterV5 printer. getStringLengthInDot measures a
 * string in dots, and drawTexts uses it to place a list of strings one after another, wrapping to
 * a new line or column at a limit. stringWithLimit truncates by a separate unit count, one per
 * ASCII char and two otherwise, through isLetter. The rest format 11-character order numbers, draw
 * a 16-dot square and build a print sign from a number and a date.
 */
package com.ixvoro.android.zsww.base.printer;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.utils.SecretFlagUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;

import java.util.Date;
import java.util.List;

/**
 *  打印相关的基础工具类
 */

public class PrinterTool {

    /**
     * 自动换行
     * @param font 打印字体 不能为空
     * @param oriention 方向
     * @param x 开始坐标
     * @param y 开始坐标
     * @param xmax 换行位置
     * @param ymax 换行列
     * @param s 打印的语句
     */
    public static void drawTexts(iBtPrinterV5 printer,iBtPrinterV5.PrintFont font , iBtPrinterV5.TextOrientation oriention, int x, int y, int xmax, int ymax,List<String> s, boolean cache, boolean reverse) {
        // getLattice gives the font width in dots, used as the width of a non-ASCII char and as
        // the gap after each piece.
        int fontw = font.getLattice();
        int xx = x;
        int yy = y;
        for (String text : s) {
            int length = getStringLengthInDot(text,fontw); //文本长度;
            if (oriention == iBtPrinterV5.TextOrientation.TEXT) {
                // E.g. font 24, x 0, xmax 100: "abcd" is 48 dots, 0+48<100 so it is drawn at 0 and
                // xx becomes 72; the next "abcd" gives 72+48=120, so yy grows by 32 and it starts
                // again at x.
                if (xx + length < xmax) {
                    printer.text(font, oriention, xx, yy, text, cache, reverse);
                    xx += (length + fontw);
                } else {
                    // A piece wider than the whole line is still drawn in one piece on the new
                    // line.
                    yy += (8 + fontw);
                    printer.text(font, oriention, x, yy, text, cache, reverse);
                    xx = x + (length + fontw);
                }
            } else if (oriention == iBtPrinterV5.TextOrientation.TEXT90) {
                // Rotated text advances along y up to ymax; on overflow the column steps left by
                // font width plus 8 and restarts at y.
                if (yy + length < ymax) {
                    printer.text(font, oriention, xx, yy, text, cache, reverse);
                    yy += (length + fontw);
                } else {
                    xx -= (8 + fontw);
                    printer.text(font, oriention, xx, y, text, cache, reverse);
                    yy = y + (length + fontw);
                }
            }
        }
    }

    public static String formatOrderNumber(String order) {
        if (!TextUtils.isEmpty(order)) {
            // Only 11-character values are grouped 3-4-4, e.g. 12345678901 becomes "123 4567
            // 8901"; other lengths, null and empty come back unchanged.
            if (order.length()==11) {
                return order.substring(0, 3) + " " + order.substring(3, 7) +
                        " " + order.substring(7);
            }else{
                return order;
            }
        }
        return order;
    }

    /**
     * 计算字符串的打印长度：中文字符按一个字宽，单个英文字符的长度为0.5*font
     */
    public static int getStringLengthInDot(String data,int font) {
        if (!TextUtils.isEmpty(data)) {
            int length = 0;
            char[] chars = data.toCharArray();
            for (char c : chars) {
                // Any char above 127 counts as a full width, not only Chinese ones.
                if (c > 127) { //判断是否是中文
                    length +=font; //中文占一个字宽
                } else {
                    // The compound assignment casts back to int, so with an odd font the half dot
                    // is lost each time: font 25 adds 12 per char.
                    length += 0.5 * font; //英文、数字占半个字宽
                }
            }
            return length;
        } else {
            return 0;
        }
    }

    /**
     * 判断是否是英文
     */
    private static boolean isLetter(char c) {
        // c/128 is 0 only for chars 0 to 127.
        int k = 128;
        return c / k == 0;
    }

    /**
     * 获取一个超过指定字符宽度就截断的字符串，英文算一个宽度，中文算两个宽度
     *
     * @param src 要验证的源
     * @param limit 最大宽度
     * @param big 超出时是否去掉最后一个字符并添加...
     * @param removeRe 是否去掉换行符
     * @return 字符串
     */
    public static String stringWithLimit(String src, int limit,boolean big,boolean removeRe) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        if(removeRe){
            src = src.replace("\n","");
        }
        char[] chs = src.toCharArray();
        StringBuilder result = new StringBuilder();
        int len = 0;
        boolean isLimit = false;
        // The char that pushes len past limit is appended before the loop stops: limit 3 on "abcd"
        // yields "abcd", and with big it becomes "abc...".
        for (int i = 0; i < chs.length; i++) {
            char c = chs[i];
            result.append(c);
            if (isLetter(c)) {
                len += 1;
            } else {
                len += 2;
            }
            if (len > limit) {
                isLimit = true;
                break;
            }
        }
        if (isLimit && big) { //去掉最后一个字符，添加...
            result.delete(result.length() - 1, result.length());
            result.append("...");
        }
        return result.toString();
    }

    /**
     * Keeps newlines in the text.
     */
    public static String stringWithLimit(String src, int limit,boolean big) {
        return stringWithLimit(src,limit,big,false);
    }

    /**
     * 绘制一个小方块
     */
    public static void drawBlock2(iBtPrinterV5 printer, int x, int y, boolean cache) {
        // Square spanning x to x+16 and y to y+16.
        printer.drawBlock(x, y, x + 16, y + 16, 2, cache);
    }


    /**
     * 获取保密号
     */
    public static String getPrintSign(String number,Date date){
        // The number passes through UiTool2.stringNotNull with an empty fallback, then the flag
        // SecretFlagUtil computes for the date with argument 2 is appended.
        SecretFlagUtil secretFlagUtil = new SecretFlagUtil();
        String sign = secretFlagUtil.getSecretFlag(date, 2);
        return String.format("%s%s", UiTool2.stringNotNull(number, ""), sign);
    }
}
