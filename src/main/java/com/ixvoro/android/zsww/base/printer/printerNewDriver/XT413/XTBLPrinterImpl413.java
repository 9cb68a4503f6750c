/*
 * Drives a label printer by turning each PrinterDriver call into a call on a single
 * XtCommandBuilder, with the link opened and closed through the static PrinterConnection. Before
 * drawing, the text font and style are packed into a mode value and the zoom into a size value;
 * empty text is skipped. reset sends the builder its start-up control writes, and printPage hands
 * the built page to the builder for printing.
 */
package com.ixvoro.android.zsww.base.printer.printerNewDriver.XT413;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.android.zsww.base.printer.PrinterConnection;
import com.ixvoro.android.zsww.base.printer.PrinterDriver;

public class XTBLPrinterImpl413 implements PrinterDriver {
    /**
     * Every drawing, status and page call goes through this one builder instance.
     */
    XtCommandBuilder commandBuilder = new XtCommandBuilder();

    @Override
    public boolean connect(String address, Context context) {
        if (!PrinterConnection.open(address)) {
            // A failed open still closes the shared connection before false is returned.
            PrinterConnection.close();
            return false;
        }
        return true;
    }

    /**
     * 依次下发初始化指令
     */
    @Override
    public void reset() {
        commandBuilder.writeControl(0);
        // Each control write is flushed before the next one, so both go out in order ahead of
        // setMode.
        commandBuilder.flush();
        commandBuilder.writeControl(1);
        commandBuilder.flush();
        commandBuilder.setMode(true);
    }

    /**
     * 大字，放大
     */
    @Override
    public void printTextLarge(int x, int y, String content, boolean bold, boolean anti) {
        // TextUtils.isEmpty is true for null or "", so in that case nothing reaches the builder.
        if (TextUtils.isEmpty(content)) return;
        // L32 with bold and no anti packs to binary 100100, which is 36. Double zoom packs to 10.
        int mode = encodeLattice(Lattice.L32, bold, anti);
        int size = encodeZoom(Zoom.Double);
        commandBuilder.drawText(x, y, content, mode, size);
    }

    /**
     * 大字，不放大
     */
    @Override
    public void printTextLargeSingle(int x, int y, String content, boolean bold, boolean anti) {
        if (TextUtils.isEmpty(content)) return;
        int mode = encodeLattice(Lattice.L32, bold, anti);
        int size = encodeZoom(Zoom.Normal);
        commandBuilder.drawText(x, y, content, mode, size);
    }

    /**
     * 中字，放大
     */
    @Override
    public void printTextMedium(int x, int y, String content, boolean bold, boolean anti) {
        if (TextUtils.isEmpty(content)) return;
        int mode = encodeLattice(Lattice.L24, bold, anti);
        int size = encodeZoom(Zoom.Double);
        commandBuilder.drawText(x, y, content, mode, size);
    }

    /**
     * 中字，不放大
     */
    @Override
    public void printTextMediumSingle(int x, int y, String content, boolean bold, boolean anti) {
        if (TextUtils.isEmpty(content)) return;
        int mode = encodeLattice(Lattice.L24, bold, anti);
        int size = encodeZoom(Zoom.Normal);
        commandBuilder.drawText(x, y, content, mode, size);
    }

    /**
     * 小字，放大
     */
    @Override
    public void printTextSmall(int x, int y, String content, boolean bold, boolean anti) {
        if (TextUtils.isEmpty(content)) return;
        int mode = encodeLattice(Lattice.L16, bold, anti);
        int size = encodeZoom(Zoom.Double);
        commandBuilder.drawText(x, y, content, mode, size);
    }

    /**
     * 多行文本，中字放大
     */
    @Override
    public void printWrappedText(int x, int y, int width, int height, String content, boolean bold) {
        if (TextUtils.isEmpty(content)) return;
        // drawTextBlock receives the box width and height together with the packed medium mode and
        // size 10.
        int mode = encodeLattice(Lattice.L24, false, bold);
        int size = encodeZoom(Zoom.Double);
        commandBuilder.drawTextBlock(x, y, width, height, content, mode, size);
    }

    @Override
    public void printWrappedTextSingle(int x, int y, int width, int height, String content, boolean bold) {
        if (TextUtils.isEmpty(content)) return;
        int mode = encodeLattice(Lattice.L24, false, bold);
        int size = encodeZoom(Zoom.Normal);
        commandBuilder.drawTextBlock(x, y, width, height, content, mode, size);
    }

    /**
     * 画线
     */
    @Override
    public void drawLine(int x0, int y0, int x1, int y1, int w) {
        commandBuilder.drawLine(x0, y0, x1, y1, w);
    }

    /**
     * 打印条形码
     */
    @Override
    public void printBarcode(int x, int y, String code) {
        // The barcode content is not checked for empty, unlike the text methods. The large form
        // passes 3 and 128, where the small form passes 2 and 72.
        commandBuilder.drawBarcode(x, y, code, 1, 3, 128);
    }

    /**
     * 打印条形码
     */
    @Override
    public void printBarcodeSmall(int x, int y, String code) {
        commandBuilder.drawBarcode(x, y, code, 1, 2, 72);
    }

    @Override
    public int getStatus(int status) {
        // The status argument is forwarded unchanged; printBoxWithMark passes 1000.
        return commandBuilder.getStatus(status);
    }

    @Override
    public void setPrintArea(int w, int h) {
        // w and h are passed to the builder as given, with no conversion to dots here.
        commandBuilder.setPageSize(w, h);
    }

    @Override
    public void printPage() {
        commandBuilder.print(1, 80, true);
    }

    @Override
    public void closePort() {
        PrinterConnection.close();
    }

    @Override
    public void printBoxWithMark(int x, int y, int width, int height, int lineW, boolean showMark) {
        // Both branches draw the box with line width 2 and read the status afterwards. With
        // showMark, the ■ glyph is drawn 1 dot left and 4 dots up at 1x medium size, followed by a
        // second status read.
        if (showMark) {
            drawBox(x, y, width, height, 2);// 绘制方框
            getStatus(1000);
            printTextMediumSingle(x - 1, y - 4, "■", false, false);
            getStatus(1000);
        } else {
            drawBox(x, y, width, height, 2);// 绘制方框
            getStatus(1000);
        }
    }

    private void drawBox(int x, int y, int width, int height, int lineW) {
        commandBuilder.drawBox(x, y, width, height, lineW);
    }

    /**
     * Packs six bits. The top pair holds the font (L16 01, L24 00, L32 10), the middle pair holds
     * bold as 01, and the low pair holds anti as 10. So L16 plain gives 16 and L24 with anti gives
     * 2. The largest value is 38, so % 256 leaves it unchanged.
     */
    private int encodeLattice(Lattice lattice, boolean bold, boolean anti) {

        StringBuilder builder = new StringBuilder();
        if (lattice == Lattice.L16) {
            builder.append("01");
        } else if (lattice == Lattice.L24) {
            builder.append("00");
        } else if (lattice == Lattice.L32) {
            builder.append("10");
        }
        builder.append(bold ? "01" : "00");
        builder.append(anti ? "10" : "00");
        return Integer.parseInt(builder.toString(), 2) % 256;
    }

    /**
     * Four zero bits are followed by the zoom nibble. Normal gives 0, and Double gives binary
     * 00001010, which is 10.
     */
    private int encodeZoom(Zoom zoom) {
        StringBuilder builder = new StringBuilder();
        builder.append("0000");
        if (zoom == Zoom.Normal) {
            builder.append("0000");
        } else if (zoom == Zoom.Double) {
            builder.append("1010");
        } else if (zoom == Zoom.Double) {
            builder.append("1111");
        }
        return Integer.parseInt(builder.toString(), 2) % 256;
    }

    /**
     * Left empty; the connection is released only through closePort.
     */
    @Override
    public void release() {
    }

    /**
     * Used only to choose bits in encodeLattice; it stores no sizes.
     */
    enum Lattice {
        L16,
        L24,
        L32;
    }


    enum Zoom {
        Normal,
        Double,
        Treble;
    }
}
