package com.ixvoro.android.zsww.base.printer;

/**
 * Cuts text into printed lines. An ASCII character is half as wide as charWidth.
 */
public class TextSlicer {

    /**
     * The longest run of text from start that fits in maxWidth dots, at least one character.
     */
    public static String sliceLine(String text, int start, int charWidth, int maxWidth) {
        int width = 0;
        int end = start;
        while (end < text.length()) {
            int w = text.charAt(end) < 128 ? charWidth / 2 : charWidth;
            if (end > start && width + w > maxWidth) {
                break;
            }
            width += w;
            end++;
        }
        return text.substring(start, end);
    }
}
