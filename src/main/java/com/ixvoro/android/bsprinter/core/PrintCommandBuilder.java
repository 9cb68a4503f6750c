package com.ixvoro.android.bsprinter.core;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Fluent form of PrinterCommand used by the label templates: each call adds its commands and
 * returns the builder, build() gives the page. Rotation "0" is plain text, "90" rotated text and
 * "TR" white text on a black area. Widths count an ASCII character as half a font width.
 */
public class PrintCommandBuilder {

    public static final String BARCODE_TYPE = PrinterCommand.DEFAULT_BARCODE_TYPE;

    private final PrinterCommand command = PrinterCommand.newInstance();

    public static PrintCommandBuilder newInstance() {
        return new PrintCommandBuilder();
    }

    private static int textWidth(String text, int font) {
        int width = 0;
        for (char c : text.toCharArray()) {
            width += c < 128 ? font / 2 : font;
        }
        return width;
    }

    public PrintCommandBuilder initPage(String language, int width, int height) {
        command.initPage(language, width, height);
        return this;
    }

    /**
     * Draws the bitmap scaled to width x height; a null bitmap draws nothing.
     */
    public PrintCommandBuilder drawBitmap(int x, int y, Bitmap bitmap, int width, int height) {
        if (bitmap != null) {
            command.drawImage(x, y, Bitmap.createScaledBitmap(bitmap, width, height, false));
        }
        return this;
    }

    public PrintCommandBuilder drawLine(int x1, int y1, int x2, int y2, int width) {
        command.drawLine(x1, y1, x2, y2, width);
        return this;
    }

    public PrintCommandBuilder drawStyledText(String rotation, int x, int y, int font, int widthScale,
                                              int heightScale, boolean bold, String text) {
        if ("TR".equals(rotation)) {
            command.drawText("0", x, y, font, widthScale, heightScale, bold, text);
            command.drawInverse(x, y, textWidth(text, font) * widthScale, font * heightScale);
        } else {
            command.drawText(rotation, x, y, font, widthScale, heightScale, bold, text);
        }
        return this;
    }

    public PrintCommandBuilder drawText(String rotation, int x, int y, int font, String text) {
        return drawStyledText(rotation, x, y, font, 1, 1, false, text);
    }

    public PrintCommandBuilder drawTextIf(boolean condition, String rotation, int x, int y, int font, String text) {
        return condition ? drawText(rotation, x, y, font, text) : this;
    }

    public PrintCommandBuilder drawFieldText(String rotation, int x, int y, int font, boolean bold, String text) {
        return drawStyledText(rotation, x, y, font, 1, 1, bold, text);
    }

    public PrintCommandBuilder drawScaledText(String rotation, int x, int y, int font, int widthScale,
                                              int heightScale, String text) {
        return drawStyledText(rotation, x, y, font, widthScale, heightScale, false, text);
    }

    public PrintCommandBuilder drawScaledTextIf(boolean condition, String rotation, int x, int y, int font,
                                                int widthScale, int heightScale, String text) {
        return condition ? drawScaledText(rotation, x, y, font, widthScale, heightScale, text) : this;
    }

    /**
     * Lowers the width scale until the text fits width dots (down to 1).
     */
    public PrintCommandBuilder drawTextInWidth(int x, int y, int width, int font, int widthScale,
                                               int heightScale, boolean bold, String text) {
        int scale = widthScale;
        while (scale > 1 && textWidth(text, font) * scale > width) {
            scale--;
        }
        return drawStyledText("0", x, y, font, scale, heightScale, bold, text);
    }

    /**
     * Wraps the text into lines from (x1, y1) that end before x2; lines below y2 are dropped.
     */
    public PrintCommandBuilder drawTextBlock(int x1, int y1, int x2, int y2, int font, String text) {
        int y = y1;
        int start = 0;
        while (start < text.length() && y + font <= y2) {
            int end = fit(text, start, font, x2 - x1);
            command.drawText("0", x1, y, font, 1, 1, false, text.substring(start, end));
            start = end;
            y += font;
        }
        return this;
    }

    /**
     * Rotated text in columns of y2 - y1 dots from (x1, y1); each next column sits one font height
     * further left, and none is drawn left of x2.
     */
    public PrintCommandBuilder drawRotatedTextBlock(String rotation, int x1, int y1, int x2, int y2, int font,
                                                    boolean bold, String text) {
        int x = x1;
        int start = 0;
        while (start < text.length() && x >= Math.min(x1, x2)) {
            int end = fit(text, start, font, y2 - y1);
            command.drawText(rotation, x, y1, font, 1, 1, bold, text.substring(start, end));
            start = end;
            x -= font;
        }
        return this;
    }

    /**
     * End index of the longest run from start that fits length dots, at least one character.
     */
    private static int fit(String text, int start, int font, int length) {
        int used = 0;
        int end = start;
        while (end < text.length()) {
            int w = text.charAt(end) < 128 ? font / 2 : font;
            if (end > start && used + w > length) {
                break;
            }
            used += w;
            end++;
        }
        return end;
    }

    public PrintCommandBuilder drawBarcode(String orientation, String type, int x, int y, int width, int ratio,
                                           int height, boolean showText, String content) {
        command.drawBarcode(orientation, type, x, y, width, ratio, height, showText, content);
        return this;
    }

    /**
     * Centres the barcode in an area areaWidth dots wide starting at x.
     */
    public PrintCommandBuilder drawBarcodeInArea(String orientation, String type, int x, int y, int width,
                                                 int ratio, int height, int areaWidth, String content) {
        float codeWidth = BarCodeStructure.calculateWidth(content, width, BarCodeStructure.SeekType.LeftToRight);
        int left = x + Math.max(0, (int) ((areaWidth - codeWidth) / 2));
        command.drawBarcode(orientation, type, left, y, width, ratio, height, false, content);
        return this;
    }

    public PrintCommandBuilder drawQrCode(String rotation, int x, int y, int size, String content) {
        command.drawQrCode(x, y, size, content);
        return this;
    }

    public PrintCommandBuilder drawBoxIf(boolean condition, int x1, int y1, int x2, int y2, int width) {
        if (condition) {
            command.drawLine(x1, y1, x2, y1, width);
            command.drawLine(x1, y1, x1, y2, width);
            command.drawLine(x2, y1, x2, y2, width);
            command.drawLine(x1, y2, x2, y2, width);
        }
        return this;
    }

    public PrintCommandBuilder invertArea(int x, int y, int width, int height) {
        command.drawInverse(x, y, width, height);
        return this;
    }

    public PrintCommandBuilder invertAreaIf(boolean condition, int x, int y, int width, int height) {
        return condition ? invertArea(x, y, width, height) : this;
    }

    public List<byte[]> build() {
        return command.getCommandList();
    }
}
