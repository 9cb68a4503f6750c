package com.ixvoro.android.bsprinter.core;

import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one label page as CPCL commands, one byte[] per command, text in GBK. initPage opens the
 * page and getCommandList closes it with FORM and PRINT.
 */
public class PrinterCommand {

    public static final String DEFAULT_BARCODE_TYPE = "128";

    private static final Charset GBK = Charset.forName("GBK");

    private final List<byte[]> commands = new ArrayList<>();

    public static PrinterCommand newInstance() {
        return new PrinterCommand();
    }

    private void add(String command) {
        commands.add((command + "\r\n").getBytes(GBK));
    }

    /**
     * @param language only "CPCL" is built
     */
    public void initPage(String language, int width, int height) {
        PrinterConfig.setPrinterCommand(language);
        commands.clear();
        add(String.format("! 0 200 200 %d 1", height));
        add(String.format("PAGE-WIDTH %d", width));
    }

    public void drawLine(int x1, int y1, int x2, int y2, int width) {
        add(String.format("LINE %d %d %d %d %d", x1, y1, x2, y2, width));
    }

    /**
     * Inverts the width x height area at (x, y), used as an underline behind text.
     */
    public void drawInverse(int x, int y, int width, int height) {
        add(String.format("INVERSE-LINE %d %d %d %d %d", x, y, x + width, y, height));
    }

    /**
     * @param rotation "0" or "90"
     * @param font     16 or 24 dot font
     */
    public void drawText(String rotation, int x, int y, int font, int widthScale, int heightScale,
                         boolean bold, String text) {
        String textCmd = "90".equals(rotation) ? "T90" : "T";
        // The printer's 16 dot Chinese font is number 55, the 24 dot one number 24.
        int fontNo = font == 16 ? 55 : 24;
        boolean scaled = widthScale > 1 || heightScale > 1;
        if (scaled) {
            add(String.format("SETMAG %d %d", widthScale, heightScale));
        }
        if (bold) {
            add("SETBOLD 1");
        }
        add(String.format("%s %d 0 %d %d %s", textCmd, fontNo, x, y, text));
        if (bold) {
            add("SETBOLD 0");
        }
        if (scaled) {
            add("SETMAG 0 0");
        }
    }

    /**
     * @param orientation "VBARCODE" for a vertical barcode, anything else horizontal
     * @param showText    prints the code under the bars
     */
    public void drawBarcode(String orientation, String type, int x, int y, int lineWidth, int ratio,
                            int height, boolean showText, String content) {
        String cmd = "VBARCODE".equals(orientation) ? "VBARCODE" : "BARCODE";
        if (showText) {
            add("BARCODE-TEXT 7 0 5");
        }
        add(String.format("%s %s %d %d %d %d %d %s", cmd, type, lineWidth, ratio, height, x, y, content));
        if (showText) {
            add("BARCODE-TEXT OFF");
        }
    }

    /**
     * @param size module size (1 to 32)
     */
    public void drawQrCode(int x, int y, int size, String content) {
        add(String.format("B QR %d %d M 2 U %d", x, y, size));
        add(String.format("MA,%s", content));
        add("ENDQR");
    }

    /**
     * The bitmap goes out as a CG graphic, dark pixels printed.
     */
    public void drawImage(int x, int y, Bitmap bitmap) {
        byte[] data = new BitmapConverter().toBytes(bitmap, 128);
        if (data == null) {
            return;
        }
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        byte[] head = String.format("CG %d %d %d %d ", widthBytes, bitmap.getHeight(), x, y).getBytes(GBK);
        byte[] cmd = new byte[head.length + data.length + 2];
        System.arraycopy(head, 0, cmd, 0, head.length);
        System.arraycopy(data, 0, cmd, head.length, data.length);
        cmd[cmd.length - 2] = '\r';
        cmd[cmd.length - 1] = '\n';
        commands.add(cmd);
    }

    /**
     * The page's commands followed by FORM and PRINT.
     */
    public List<byte[]> getCommandList() {
        List<byte[]> list = new ArrayList<>(commands);
        list.add("FORM\r\n".getBytes(GBK));
        list.add("PRINT\r\n".getBytes(GBK));
        return list;
    }
}
