package com.ixvoro.android.zsww.base.printer;

import android.content.Context;

/**
 * A label printer model. Coordinates are in dots; "anti" prints white on black.
 */
public interface PrinterDriver {

    boolean connect(String address, Context context);

    /**
     * Initialises the printer before a page.
     */
    void reset();

    void printTextLarge(int x, int y, String text, boolean bold, boolean anti);

    void printTextLargeSingle(int x, int y, String text, boolean bold, boolean anti);

    void printTextMedium(int x, int y, String text, boolean bold, boolean anti);

    void printTextMediumSingle(int x, int y, String text, boolean bold, boolean anti);

    void printTextSmall(int x, int y, String text, boolean bold, boolean anti);

    /**
     * Text wrapped inside maxW by maxH dots.
     */
    void printWrappedText(int x, int y, int maxW, int maxH, String text, boolean bold);

    void printWrappedTextSingle(int x, int y, int maxW, int maxH, String text, boolean bold);

    void drawLine(int x0, int y0, int x1, int y1, int w);

    void printBarcode(int x, int y, String code);

    void printBarcodeSmall(int x, int y, String code);

    void printBoxWithMark(int x, int y, int width, int height, int lineW, boolean showMark);

    int getStatus(int status);

    void setPrintArea(int w, int h);

    void printPage();

    void closePort();

    void release();
}
