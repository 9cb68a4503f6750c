package com.ixvoro.android.zsww.base.printer.printerNewDriver.XT413;

import com.ixvoro.android.zsww.base.printer.PrinterConnection;
import com.ixvoro.android.zsww.base.printer.TextSlicer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Collects XT413 page-mode commands (0x1A family, numbers low byte first, GBK text ended by 0) and
 * sends them over PrinterConnection on flush, print or a status query. Page size, line, barcode and
 * print are laid out as PrinterJLP352 sends the same commands; page select and clear, the error
 * mode, the one-byte text form and the status query have no counterpart in the other drivers.
 */
public class XtCommandBuilder {

    private static final Charset GBK = Charset.forName("GBK");

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private void add(int... values) {
        for (int value : values) {
            buffer.write((byte) value);
        }
    }

    private void addText(String text) {
        byte[] bytes = text.getBytes(GBK);
        buffer.write(bytes, 0, bytes.length);
        buffer.write(0);
    }

    /**
     * Selects page n and clears it.
     */
    public void writeControl(int page) {
        add(0x1A, 0x5B, 0x01, page);
        add(0x1A, 0x5D, 0x00);
    }

    /**
     * @param stopOnError the printer stops the page on a paper or cover error
     */
    public void setMode(boolean stopOnError) {
        add(0x1A, 0x4E, 0x01, stopOnError ? 1 : 0);
    }

    public void setPageSize(int width, int height) {
        add(0x1A, 0x5B, 0x03, width, width >> 8, height, height >> 8, 0);
    }

    public void drawText(int x, int y, String text, int mode, int size) {
        add(0x1A, 0x54, 0x00, x, x >> 8, y, y >> 8, mode, size);
        addText(text);
    }

    /**
     * Text wrapped inside width by height dots: cut into lines here and sent as drawText, as the
     * other drivers wrap their text boxes. The glyph size comes from mode (bits 4-5: 01 is 16 dots,
     * 00 is 24, 10 is 32) and doubles when size has a zoom; a line starts only within height,
     * as in HMBLPrinterImplA300.
     */
    public void drawTextBlock(int x, int y, int width, int height, String text, int mode, int size) {
        int lattice = ((mode >> 4) & 3) == 1 ? 16 : ((mode >> 4) & 3) == 2 ? 32 : 24;
        if ((size & 0x0F) != 0) {
            lattice *= 2;
        }
        String line;
        for (int i = 0, top = y; i < text.length() && top < y + height; i += line.length(), top += lattice) {
            line = TextSlicer.sliceLine(text, i, lattice, width);
            drawText(x, top, line, mode, size);
        }
    }

    public void drawLine(int x0, int y0, int x1, int y1, int width) {
        add(0x1A, 0x5C, 0x01, x0, x0 >> 8, y0, y0 >> 8, x1, x1 >> 8, y1, y1 >> 8, width, width >> 8, 1);
    }

    /**
     * Four lines, top, left, right and bottom, as the other drivers draw their blocks.
     */
    public void drawBox(int x, int y, int width, int height, int lineWidth) {
        int x1 = x + width;
        int y1 = y + height;
        drawLine(x, y, x1, y, lineWidth);
        drawLine(x, y, x, y1, lineWidth);
        drawLine(x1, y, x1, y1, lineWidth);
        drawLine(x, y1, x1, y1, lineWidth);
    }

    /**
     * Fields in the order PrinterJLP352 sends them for 0x1A 0x30: position, type, height, then the
     * bar size.
     *
     * @param type     barcode type (1 is Code 128)
     * @param barWidth bar size, 3 for the full-size barcode and 2 for the small one
     */
    public void drawBarcode(int x, int y, String code, int type, int barWidth, int height) {
        add(0x1A, 0x30, 0x00, x, x >> 8, y, y >> 8, type, height, height >> 8, barWidth);
        addText(code);
    }

    /**
     * Sends what was collected.
     */
    public boolean flush() {
        byte[] data = buffer.toByteArray();
        buffer.reset();
        if (data.length == 0) {
            return true;
        }
        return PrinterConnection.write(data);
    }

    public boolean print(int count, int height, boolean flash) {
        add(0x1A, 0x4F, 0x03, flash ? 1 : 0, count, height, height >> 8);
        return flush();
    }

    /**
     * Sends what was collected, then asks for the status byte; -1 when none comes within timeout
     * ms.
     */
    public int getStatus(int timeout) {
        add(0x1A, 0x76, 0x00);
        flush();
        byte[] status = new byte[1];
        if (PrinterConnection.read(status, 1, timeout)) {
            return status[0] & 0xFF;
        }
        return -1;
    }
}
