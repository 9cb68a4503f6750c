/*
 * Drives a label printer over Bluetooth through the static HPRTPrinterHelper SDK, turning
 * PrinterDriver calls into text, line, box and barcode commands. Each drawing call flips y to
 * pageHeight - y and passes it ahead of x, so setPrintArea should run before drawing to replace
 * the default height of 608. Wrapped text is split by TextSlicer and printed one line at a time
 * through the same text path. printPage sends Form and then Print.
 */
package com.ixvoro.android.zsww.base.printer.printerNewDriver.HMA300;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.content.Context;

import com.ixvoro.android.zsww.base.printer.PrinterDriver;
import com.ixvoro.android.zsww.base.printer.TextSlicer;

public class HMBLPrinterImplA300 implements PrinterDriver {
    String address;
    // 打印区域的高、宽（点数）
    private int pageHeight = 608;
    private int pageWidth = 784;

    @Override
    public boolean connect(String address, Context context) {
        this.address = address;
        // The SDK receives the port string "Bluetooth," followed by the address, and only a result
        // of 0 counts as connected.
        int result = HPRTPrinterHelper.PortOpen("Bluetooth," + address);
        return result == 0;
    }

    @Override
    public void printTextLarge(int x, int y, String text, boolean bold, boolean anti) {
        // Large text uses the 32-dot font doubled in width and height. The Single variant keeps it
        // at 1x.
        printTextLattice(x, y, Lattice.L32, text, 0, anti, bold, 2, 2);
    }

    @Override
    public void printTextLargeSingle(int x, int y, String text, boolean bold, boolean anti) {
        printTextLattice(x, y, Lattice.L32, text, 0, anti, bold, 1, 1);
    }

    @Override
    public void printTextMedium(int x, int y, String text, boolean bold, boolean anti) {
        printTextLattice(x, y, Lattice.L24, text, 0, anti, bold, 2, 2);
    }

    @Override
    public void printTextMediumSingle(int x, int y, String text, boolean bold, boolean anti) {
        printTextLattice(x, y, Lattice.L24, text, 0, anti, bold, 1, 1);
    }

    @Override
    public void printTextSmall(int x, int y, String text, boolean bold, boolean anti) {
        printTextLattice(x, y, Lattice.L16, text, 0, anti, bold, 2, 2);
    }

    @Override
    public void printWrappedText(int x, int y, int maxW, int maxH, String text, boolean bold) {
        printWrappedLattice(x, y, maxW, maxH, Lattice.L24, text, bold, false, 2, 2);
    }

    @Override
    public void printWrappedTextSingle(int x, int y, int maxW, int maxH, String text, boolean bold) {
        printWrappedLattice(x, y, maxW, maxH, Lattice.L24, text, bold, false, 1, 1);
    }

    @Override
    public void drawLine(int x0, int y0, int x1, int y1, int w) {
        int starX;
        int starY;
        int endX;
        int endY;
        starX = x0;
        // Example: with pageHeight 608, y0 = 100 becomes 508. The flipped y values go to the SDK
        // before the x values.
        starY = pageHeight - y0;
        endX = x1;
        endY = pageHeight - y1;
        HPRTPrinterHelper.Line(starY + "", starX + "", endY + "", endX + "", w + "");
    }

    @Override
    public void printBarcode(int x, int y, String code) {
        // The height value shrinks as x grows. With x = 40 and y = 100 on a 608 page, height is
        // 780 - 40 - 140 = 600, and the coordinates passed are 608 - 100 - 128 = 380 and 40 + 80 +
        // 600 = 720.
        printBarcodeInternal(x, y, code, 1, false, 2, 128, 780 - x - 140, 80);
    }

    @Override
    public void printBarcodeSmall(int x, int y, String code) {
        // With x = 40 and y = 100 on a 608 page, the coordinates passed are 608 - 100 - 72 = 436
        // and 40 + 0 + 224 = 264.
        printBarcodeInternal(x, y, code, 1, false, 1, 72, 224, 0);
    }

    @Override
    public void printBoxWithMark(int x, int y, int width, int height, int lineW, boolean showMark) {
        if (showMark) {
            drawBox(x, y, width, height, 2);
            printTextMediumSingle(x - 1, y - 4, "■", false, false);
            getStatus(1000);
        } else {
            drawBox(x, y, width, height, 2);
        }
    }

    private void drawBox(int x, int y, int width, int height, int lineW) {
        // Both y and height are flipped against pageHeight. For example, y = 100 and height = 140
        // on a 608 page give 508 and 468.
        HPRTPrinterHelper.Box(pageHeight - y + "", x + "", pageHeight - height + "", width + "", lineW + "");
    }

    @Override
    public int getStatus(int status) {
        // The argument is ignored, and the SDK status is returned as is.
        return HPRTPrinterHelper.getstatus();
    }

    @Override
    public void setPrintArea(int w, int h) {
        // Converts to dots at 8 per unit and takes 2 units off the height, so w = 100 and h = 78
        // give 800 and 608. Later drawing calls read these values.
        pageHeight = (h - 2) * 8;
        pageWidth = w * 8;
        HPRTPrinterHelper.printAreaSize("0", "200", "200", pageWidth + "", "1");
    }

    @Override
    public void printPage() {
        HPRTPrinterHelper.Form();
        HPRTPrinterHelper.Print();
    }

    @Override
    public void closePort() {
        HPRTPrinterHelper.PortClose();
    }

    private void printTextLattice(int xPos, int yPos, Lattice lattice, String text, int angle, boolean antiWhite, boolean bold, int wTime, int hTime) {
        // Angles 90, 180 and 270 map to TEXT, TEXT90 and TEXT180, and anything else maps to
        // TEXT270. Every caller here passes 0.
        String direction = angle == 90 ? HPRTPrinterHelper.TEXT : (angle == 180 ? HPRTPrinterHelper.TEXT90 : (angle == 270 ? HPRTPrinterHelper.TEXT180 : HPRTPrinterHelper.TEXT270));
        int drawMode;
        // drawMode is a bit set: 1 for antiWhite, 2 for bold, 4 for double width and 8 for double
        // height. Bold at 2x gives 2|4|8 = 14. Only a scale of exactly 2 sets a size bit.
        drawMode = antiWhite ? 1 : 0;
        drawMode = bold ? drawMode | 2 : drawMode;
        drawMode = wTime == 2 ? drawMode | 4 : drawMode;
        drawMode = hTime == 2 ? drawMode | 8 : drawMode;

        String szx = String.valueOf(xPos);
        String szy = pageHeight - yPos + "";
        HPRTPrinterHelper.PrintTextCPCL(direction,lattice.intValue(), szy, szx, text, drawMode, false, 0);
    }

    private void printWrappedLattice(int xPos, int yPos, int maxW, int maxH, Lattice lattice, String text, boolean antiWhite, boolean bold, int wTime, int hTime) {
        // Font dots times scale give both the character width handed to TextSlicer and the line
        // step, so 24 dots at 2x gives 48.
        int charWidth = lattice.intValue() * wTime;
        int lineHeight = lattice.intValue() * hTime;
        // Each pass prints the slice that starts at i, then advances i by its length and y by
        // lineHeight. With maxH = 100 and lineHeight = 48, lines start at y, y + 48 and y + 96, so
        // at most three lines print.
        String line;
        // 按最大宽度逐行切分文本，超出最大高度后不再打印
        for (int i = 0, y = yPos; i < text.length() && y < yPos + maxH; y += lineHeight, i += line.length()) {
            line = TextSlicer.sliceLine(text, i, charWidth, maxW);
            printTextLattice(xPos, y, lattice, line, 0, antiWhite, bold, wTime, hTime);
        }
    }

    private void printBarcodeInternal(int x, int y, String code, int ratio, boolean horizontal, int lineW, int width, int height, int extend) {
        // horizontal is false in both callers, which selects VBARCODE. The width value is
        // subtracted from the flipped y, and height plus extend is added to x.
        HPRTPrinterHelper.Barcode(horizontal ? HPRTPrinterHelper.BARCODE : HPRTPrinterHelper.VBARCODE,
                HPRTPrinterHelper.code128, lineW + "", "1", width + "",pageHeight - y - width + "", x + extend + height + "", false, "7","0","5", code);
    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {

    }

    enum Lattice {
        L16,
        L24,
        L32;

        public int intValue() {
            if (this == L16) {
                return 16;
            } else if (L24 == this) {
                return 24;
            }
            return 32;
        }
    }
}
