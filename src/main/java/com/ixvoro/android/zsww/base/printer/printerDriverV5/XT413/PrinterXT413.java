/*
 * Drives a Bluetooth label printer through XT413UtilV5. initPrinter opens the connection and
 * builds the helper over it, setPrintAreaSize stores the page size, beforePrint clears both page
 * buffers, and the draw methods add lines, barcodes, QR codes and text to the page. flushPrint
 * then prints page 1 using the stored height. Text and barcode styles are packed into control and
 * property bytes that are first built as binary strings. Text boxes wrap by estimating each
 * character's width from the font lattice. initPrinter must run first, since util only exists
 * after it.
 */
package com.ixvoro.android.zsww.base.printer.printerDriverV5.XT413;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.android.zsww.base.printer.BLPrinterBarcodeSise;
import com.ixvoro.android.zsww.base.printer.Bluetooth;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;

public class PrinterXT413 implements iBtPrinterV5 {


    private Bluetooth bluetooth;

    /**
     * Created in initPrinter; every drawing call dereferences it, so any of them called earlier
     * throws NullPointerException.
     */
    private XT413UtilV5 util;

    private int mWidth;
    /**
     * Kept only so flushPrint can pass it as the print length.
     */
    private int mHeight;

    @Override
    public boolean initPrinter(String mac, Context context) {
        bluetooth = new Bluetooth();
        util = new XT413UtilV5(bluetooth);
        boolean connect = bluetooth.openBlueTooth(mac);
        if (!connect) {
            // Releases the half-opened link before reporting failure; util still exists but has no
            // usable connection.
            bluetooth.close();
            return false;
        }
        return true;
    }


    @Override
    public void setPrintAreaSize(int w, int h) {
        this.mWidth = w;
        this.mHeight = h;
        util.SetPageSize(w, h);
    }

    @Override
    public void beforePrint() {
        // Both pages are cleared, and page 1 is left selected, which is the page flushPrint
        // prints.
        util.SelectPage(0);
        util.ClearPage();
        util.SelectPage(1);
        util.ClearPage();
        util.ErrorConfig(true);
    }

    @Override
    public void draw1D(int x, int y, BarcodeOrientation dir, String code, int barcodeHeight, BLPrinterBarcodeSise size) {
        StringBuilder sb = new StringBuilder();
        if (dir == BarcodeOrientation.BARCODE) {
            sb.append("00");
        } else {
            sb.append("11");
        }

        if (size == BLPrinterBarcodeSise.Normal) {
            sb.append("000011");
        } else {
            sb.append("000010");
        }
        // Two orientation bits plus six size bits: BARCODE with Normal gives "00000011" = 3, any
        // other orientation with another size gives "11000010" = 194. The value never exceeds 255,
        // so % 256 changes nothing.
        int control = Integer.parseInt(sb.toString(), 2) % 256;
        util.DrawCode1D(x, y, code, 1, control, barcodeHeight);
    }

    @Override
    public void afterPrint() {

    }

    @Override
    public void releaseDevice() {
        if (bluetooth != null) bluetooth.close();
    }

    @Override
    public void flushPrint() {
        util.PrintPage(1, mHeight, false);
    }


    @Override
    public void drawBlock(int x1, int y1, int x2, int y2, int lineWidth, boolean filledBlock) {
        // Outline order: top, left, right, bottom edge.
        line(x1, y1, x2, y1, lineWidth);
        line(x1, y1, x1, y2, lineWidth);
        line(x2, y1, x2, y2, lineWidth);
        line(x1, y2, x2, y2, lineWidth);

        if (filledBlock) {
            // The fill is one fixed-size font24 square glyph near the top-left corner, so it does
            // not grow with the block.
            text(PrintFont.font24, TextOrientation.TEXT, x1 - 1, y1 - 4, "\u25A0", false, false);
        }
    }


    @Override
    public void line(int xStart, int yStart, int xEnd, int yEnd, int lineWidth) {
        util.DrawLine(xStart, yStart, xEnd, yEnd, lineWidth);
    }

    @Override
    public void qrCode(int x, int y, int size, String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return;
        }
        // The data length handed over is util.getlength(qrcode) plus two, and the requested size
        // is reduced by one.
        util.DrawCode2D(x, y, qrcode, util.getlength(qrcode) + 2, 2, size - 1, 5);
        // Queries paper status after every QR code, with 1000 as the argument.
        util.GetPaperStatus(1000);
    }


    @Override
    public void text(PrintFont font, TextOrientation dir, int x, int y, String str, boolean bold, boolean underline) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Fonts not matched here add no size bits. Example: font32 bold underlined gives "100110"
        // = 38, and plain font16 gives "010000" = 16.
        if (font == PrintFont.font16) {
            sb.append("01");
        } else if (font == PrintFont.font24 || font == PrintFont.font48) {
            sb.append("00");
        } else if (font == PrintFont.font32 || font == PrintFont.font64) {
            sb.append("10");
        }
        if (bold) {
            sb.append("01");
        } else {
            sb.append("00");
        }
        if (underline) {
            sb.append("10");
        } else {
            sb.append("00");
        }
        int control = Integer.parseInt(sb.toString(), 2) % 256;

        sb = new StringBuilder();
        if (dir == TextOrientation.TEXT) {
            sb.append("0000");
        } else {
            sb.append("0100");
        }
        // font48 and font64 reuse the size bits of font24 and font32 and add the "1010" nibble.
        // Example: font64 not horizontal gives "01001010" = 74, and horizontal font24 gives 0.
        if (font == PrintFont.font48 || font == PrintFont.font64) {
            sb.append("1010");
        } else {
            sb.append("0000");
        }
        int property = Integer.parseInt(sb.toString(), 2) % 256;
        util.DrawText(x, y, str, control, property);
    }

    // ASCII characters take half the width of a full-width character
    private static boolean isLetter(char c) {
        // True only for chars 0 to 127, which are counted as half the lattice width.
        return c / 128 == 0;
    }

    @Override
    public void textBox(PrintFont size, TextOrientation orientation, int xStart, int yStart, int xEnd, int yEnd, String str, boolean bold, boolean underline) {
        // Orientations other than TEXT and TEXT90 draw nothing.
        if (orientation == TextOrientation.TEXT) {
            drawTextBox1(size, xStart, yStart, xEnd, str, bold, underline);
        } else if (orientation == TextOrientation.TEXT90) {
            drawTextBox2(size, xStart, yStart, yEnd, str, bold, underline);
        }
    }


    private void drawTextBox1(PrintFont size, int xStart, int yStart, int xEnd, String str, boolean bold, boolean underline) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        int width = size.getLattice();
        int height = size.getLattice();

        int x = xStart;
        int y = yStart;
        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        // x advances before the check, so the character that crosses xEnd stays on the current
        // line. With lattice 24, xStart 0, xEnd 50 and "abcde", x reaches 60 on 'e', so all five
        // print on one line, then y moves down 24.
        for (int i = 0; i < chars.length; i++) {
            char aChar = chars[i];
            sb = sb.append(aChar);
            if (isLetter(aChar)) {
                x += width / 2;
            } else {
                x += width;
            }
            if (x > xEnd) {
                text(size, TextOrientation.TEXT, xStart, y, sb.toString(), bold, underline);
                sb = new StringBuilder();
                x = xStart;
                y += height;
            }
        }
        if (sb.length() > 0) {
            text(size, TextOrientation.TEXT, xStart, y, sb.toString(), bold, underline);
        }
    }

    private void drawTextBox2(PrintFont size, int xStart, int yStart, int yEnd, String str, boolean bold, boolean underline) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        int width = size.getLattice();
        int height = size.getLattice();

        int y = yStart;
        int x = xStart;
        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            char aChar = chars[i];
            sb = sb.append(aChar);
            if (isLetter(aChar)) {
                y += width / 2;
            } else {
                y += width;
            }
            // Same wrapping along y, where each full column moves left by one lattice.
            if (y > yEnd) {
                text(size, TextOrientation.TEXT90, x, yStart, sb.toString(), bold, underline);
                sb = new StringBuilder();
                y = yStart;
                x -= height;
                // On break sb is already empty, so the remaining characters are dropped rather
                // than drawn at a negative x.
                if (x < 0) {
                    break;
                }
            }
        }
        if (sb.length() > 0) {
            text(size, TextOrientation.TEXT90, x, yStart, sb.toString(), bold, underline);
        }
    }
}
