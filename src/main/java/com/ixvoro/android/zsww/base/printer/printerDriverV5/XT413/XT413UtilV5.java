package com.ixvoro.android.zsww.base.printer.printerDriverV5.XT413;

import com.ixvoro.android.zsww.base.printer.Bluetooth;

import java.nio.charset.Charset;

/**
 * XT413 page-mode commands written to the Bluetooth link. Every command starts with 0x1A, numbers
 * go out as two bytes low byte first, and text is GBK ended by a 0 byte. Page size, line, barcode,
 * QR code and print are laid out as PrinterJLP352 sends the same commands; page select and clear,
 * the error mode, the one-byte text form and the paper status have no counterpart there.
 */
public class XT413UtilV5 {

    private static final Charset GBK = Charset.forName("GBK");

    private final Bluetooth bluetooth;

    public XT413UtilV5(Bluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    private void write(int... values) {
        byte[] cmd = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            cmd[i] = (byte) values[i];
        }
        bluetooth.SPPWrite(cmd, cmd.length);
    }

    private void writeText(String text) {
        bluetooth.SPPWrite(text.getBytes(GBK));
        bluetooth.SPPWrite(new byte[]{0}, 1);
    }

    /**
     * Length of the text in printer bytes (GBK).
     */
    public int getlength(String text) {
        return text == null ? 0 : text.getBytes(GBK).length;
    }

    public void SelectPage(int page) {
        write(0x1A, 0x5B, 0x01, page);
    }

    public void ClearPage() {
        write(0x1A, 0x5D, 0x00);
    }

    /**
     * @param stopOnError the printer stops the page on a paper or cover error
     */
    public void ErrorConfig(boolean stopOnError) {
        write(0x1A, 0x4E, 0x01, stopOnError ? 1 : 0);
    }

    public void SetPageSize(int width, int height) {
        write(0x1A, 0x5B, 0x03, width, width >> 8, height, height >> 8, 0);
    }

    /**
     * @param control font bits, bold and underline
     * @param property rotation (high nibble) and enlargement (low nibble)
     */
    public void DrawText(int x, int y, String text, int control, int property) {
        write(0x1A, 0x54, 0x00, x, x >> 8, y, y >> 8, control, property);
        writeText(text);
    }

    public void DrawLine(int xStart, int yStart, int xEnd, int yEnd, int lineWidth) {
        write(0x1A, 0x5C, 0x01, xStart, xStart >> 8, yStart, yStart >> 8, xEnd, xEnd >> 8,
                yEnd, yEnd >> 8, lineWidth, lineWidth >> 8, 1);
    }

    /**
     * Fields in the order PrinterJLP352 sends them for 0x1A 0x30: position, type, height, then the
     * bar size, here packed with the orientation.
     *
     * @param type    barcode type (1 is Code 128)
     * @param control orientation (high bits) and bar size (low bits)
     */
    public void DrawCode1D(int x, int y, String code, int type, int control, int height) {
        write(0x1A, 0x30, 0x00, x, x >> 8, y, y >> 8, type, height, height >> 8, control);
        writeText(code);
    }

    /**
     * Fields in the order PrinterJLP352 sends them for 0x1A 0x31: two setting bytes, position,
     * module size, mask.
     *
     * @param length sent in the first setting byte, where PrinterJLP352 sends its scale
     * @param ecc    error correction level
     * @param scale  module size minus one
     * @param mask   mask pattern
     */
    public void DrawCode2D(int x, int y, String data, int length, int ecc, int scale, int mask) {
        write(0x1A, 0x31, 0x00, length, ecc, x, x >> 8, y, y >> 8, scale, mask);
        writeText(data);
    }

    public void PrintPage(int count, int height, boolean flash) {
        write(0x1A, 0x4F, 0x03, flash ? 1 : 0, count, height, height >> 8);
    }

    /**
     * Asks for the paper status and waits up to timeout ms for the one-byte answer; -1 when none
     * comes.
     */
    public int GetPaperStatus(int timeout) {
        write(0x1A, 0x76, 0x00);
        byte[] status = new byte[1];
        if (bluetooth.SPPReadTimeout(status, 1, timeout)) {
            return status[0] & 0xFF;
        }
        return -1;
    }
}
