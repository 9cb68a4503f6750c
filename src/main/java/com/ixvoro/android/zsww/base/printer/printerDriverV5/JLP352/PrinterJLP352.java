/*
 * Drives a label printer over a Bluetooth serial link by encoding each drawing call as a byte
 * command that begins with 0x1A. Text and code commands are followed by the GBK-encoded content
 * and a single zero byte that ends the string. Coordinates and sizes are sent as 16-bit values,
 * low byte first. Callers open the link with initPrinter, set the page with setPrintAreaSize
 * (which also sends a pre-tension value), issue drawing calls, then call flushPrint, which uses
 * the stored height, and finally releaseDevice. The shared _cmd buffer is reused by several
 * commands, so concurrent calls on one instance would overwrite each other's bytes.
 */
package com.ixvoro.android.zsww.base.printer.printerDriverV5.JLP352;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.android.zsww.base.printer.BLPrinterBarcodeSise;
import com.ixvoro.android.zsww.base.printer.Bluetooth;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;

import java.io.UnsupportedEncodingException;

public class PrinterJLP352 implements iBtPrinterV5 {

    private int mWidth;
    /**
     * Read by flushPrint, which divides it by 8 to get the page height for the print command.
     */
    private int mHeight;
    /**
     * Scratch buffer shared by QRCodeCmd, barcode_1D, PrintPage and line. Each writes at most 14
     * bytes and sends only that prefix, so bytes left over from an earlier, longer command are
     * never transmitted.
     */
    private byte[] _cmd = new byte[16];

    private final Bluetooth bluetooth = new Bluetooth();


    /**
     * Sends an 11-byte header, then the data, then a zero terminator. The returned value reflects
     * only the terminator write. If GBK is unsupported, the header and terminator still go out
     * with no payload between them.
     */
    private boolean QRCodeCmd(int x, int y, int xScale, int errorLevel, int qrModel, int maskType, String codeData) {
        boolean result;
        _cmd[0] = 0x1A;
        _cmd[1] = 0x31;
        _cmd[2] = 0x00;
        _cmd[3] = (byte) xScale;
        _cmd[4] = (byte) errorLevel;
        _cmd[5] = (byte) x;
        _cmd[6] = (byte) (x >> 8);
        _cmd[7] = (byte) y;
        _cmd[8] = (byte) (y >> 8);
        _cmd[9] = (byte) qrModel;
        _cmd[10] = (byte) maskType;
        bluetooth.SPPWrite(_cmd, 11);

        try {
            byte[] data = codeData.getBytes("GBK");
            bluetooth.SPPWrite(data);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        result = bluetooth.SPPWrite(new byte[]{0}, 1);
        return result;

    }

    /**
     * 设置纸张的预张力值
     *
     * @param value 预张力值
     */
    private void SetPreTension(int value) {
        // The value is sent as a 16-bit little-endian number; for example, 40 becomes the bytes
        // 0x28, 0x00.
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0x1A;
        cmd[1] = (byte) 0x66;
        cmd[2] = (byte) 0x01;
        cmd[3] = (byte) value;
        cmd[4] = (byte) (value >> 8);
        bluetooth.SPPWrite(cmd, 5);
    }

    /**
     * 打印一维码
     *
     * @param x         打印位置 x 坐标
     * @param y         打印位置 y 坐标
     * @param codeType  一维码条码格式
     * @param width     一维码条码宽度设置
     * @param showValue 条码下边数序显示方式
     * @param degree    旋转角度
     * @param codeData  编码内容
     * @return 最后一次写入是否成功
     */
    private boolean barcode_1D(int x, int y, int codeType, int width, int showValue, int degree, String codeData) {
        // Builds a 12-byte header with x, y and width as 16-bit fields. As with QR codes, the
        // result reports only the final zero-byte write.
        boolean result;
        _cmd[0] = 0x1A;
        _cmd[1] = 0x30;
        _cmd[2] = 0x00;
        _cmd[3] = (byte) x;
        _cmd[4] = (byte) (x >> 8);
        _cmd[5] = (byte) y;
        _cmd[6] = (byte) (y >> 8);
        _cmd[7] = (byte) codeType;
        _cmd[8] = (byte) width;
        _cmd[9] = (byte) (width >> 8);
        // The value is sent offset by one, so draw1D's size 0, 1 or 2 arrives as 1, 2 or 3.
        _cmd[10] = (byte) (showValue + 1);
        _cmd[11] = (byte) degree;
        bluetooth.SPPWrite(_cmd, 12);
        try {
            byte[] data = codeData.getBytes("GBK");
            bluetooth.SPPWrite(data);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        result = bluetooth.SPPWrite(new byte[]{0}, 1);
        return result;
    }

    /**
     * 打印文字
     *
     * @param x           打印位置 x 坐标
     * @param y           打印位置 y 坐标
     * @param text        要打印的内容
     * @param fontHeight  字体高度
     * @param isBold      true：加粗
     * @param isItalic    true：斜体
     * @param isUnderline true：下划线
     * @param rotation    文字旋转方向（0~3）
     * @param width       额外加宽
     * @param height      额外加高
     */
    public void DrawText(int x, int y, String text, int fontHeight, boolean isBold, boolean isItalic,
                         boolean isUnderline, int rotation, int width, int height) {
        // Style bits: bit 0 is bold, bit 1 italic, bit 2 underline, bits 4–5 rotation, bits 8–11
        // extra width and bits 12–15 extra height. For example, bold with rotation 1 and width 2
        // gives 1|16|0x200 = 0x211, which is sent as 0x11, 0x02.
        int codeStyle = isBold ? 1 : 0;
        byte[] bytes = new byte[11];
        // Empty text and negative coordinates return before anything is written, so no partial
        // command reaches the printer.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (x < 0 || y < 0) {
            return;
        }
        if (isItalic) {
            codeStyle = (codeStyle | 2);
        }
        if (isUnderline) {
            codeStyle = (codeStyle | 4);
        }
        // Rotation values other than 1 to 3 leave the rotation bits at zero.
        switch (rotation) {
            case 1:
                codeStyle = (codeStyle | 16);
                break;
            case 2:
                codeStyle = (codeStyle | 32);
                break;
            case 3:
                codeStyle = (codeStyle | 48);
                break;
        }
        // Only the low 4 bits of width and height are kept, so 17 wraps to 1.
        codeStyle = codeStyle | ((width & 15) << 8) | ((height & 15) << 12);

        bytes[0] = (byte) 0x1A;
        bytes[1] = (byte) 0x54;
        bytes[2] = (byte) 0x01;
        bytes[3] = (byte) x;
        bytes[4] = (byte) (x >> 8);
        bytes[5] = (byte) y;
        bytes[6] = (byte) (y >> 8);
        bytes[7] = (byte) fontHeight;
        bytes[8] = (byte) (fontHeight >> 8);
        bytes[9] = (byte) codeStyle;
        bytes[10] = (byte) (codeStyle >> 8);
        bluetooth.SPPWrite(bytes, 11);
        try {
            byte[] data = text.getBytes("GBK");
            bluetooth.SPPWrite(data);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        bluetooth.SPPWrite(new byte[]{0}, 1);
    }

    /**
     * 打印命令
     *
     * @param count  打印份数
     * @param height 打印高度
     * @param flash  标志位
     */
    public void PrintPage(int count, int height, boolean flash) {
        // The copy count is reduced modulo 256, so 256 copies becomes 0. The height is split into
        // low and high bytes, so 300 gives 44 and 1.
        _cmd[0] = (byte) 0x1A;
        _cmd[1] = (byte) 0x4F;
        _cmd[2] = (byte) 0x03;
        if (flash) {
            _cmd[3] = (byte) 0x01;
        } else {
            _cmd[3] = (byte) 0x00;
        }
        _cmd[4] = (byte) (count % 256);
        _cmd[5] = (byte) (height % 256);
        _cmd[6] = (byte) (height / 256);
        bluetooth.SPPWrite(_cmd, 7);
    }

    @Override
    public void draw1D(int x, int y, BarcodeOrientation orientation, String data, int height, BLPrinterBarcodeSise size) {
        int iSize;
        // Normal maps to 2, Small to 1, and any other size, including null, to 0.
        if(size == BLPrinterBarcodeSise.Normal){
            iSize = 2;
        }
        else if(size == BLPrinterBarcodeSise.Small){
            iSize = 1;
        }
        else{
            iSize = 0;
        }
        int barcodeDegree = 0; // 水平
        if (orientation == BarcodeOrientation.VBARCODE) {
            barcodeDegree = 3; // 竖直
        }
        // The character 'I' is sent as the code-type byte, and the height argument fills
        // barcode_1D's 16-bit width field.
        barcode_1D(x, y, 'I', height, iSize, barcodeDegree, data);
    }

    @Override
    public void drawBlock(int leftTopX, int leftTopY, int rightBottompX, int rightBottomY, int size, boolean hasLogo) {
        // The top, left, right and bottom edges are drawn in turn, sharing the corner points.
        line(leftTopX, leftTopY, rightBottompX, leftTopY, size);
        line(leftTopX, leftTopY, leftTopX, rightBottomY, size);
        line(rightBottompX, leftTopY, rightBottompX, rightBottomY, size);
        line(leftTopX, rightBottomY, rightBottompX, rightBottomY, size);
        if (hasLogo) {
            // The marker is placed 1 dot left of and 4 dots above the top-left corner, using the
            // 24-dot font.
            text(PrintFont.font24, TextOrientation.TEXT, leftTopX - 1, leftTopY - 4, "■", false, false);
        }
    }

    @Override
    public boolean initPrinter(String bluetoothAddress, Context context) {
        // If opening fails, the link is closed before false is returned, so a failed attempt
        // leaves nothing half-open.
        boolean result = bluetooth.openBlueTooth(bluetoothAddress);
        if (result) {
            return true;
        } else {
            bluetooth.close();
            return false;
        }
    }

    @Override
    public void line(int fromX, int fromY, int toX, int toY, int size) {
        // Widths below 2, including 0 and negative values, are raised to 2.
        if (size < 2) {
            size = 2;
        }
        _cmd[0] = (byte) 0x1A;
        _cmd[1] = (byte) 0x5C;
        _cmd[2] = (byte) 0x01;
        //X 起始坐标
        _cmd[3] = (byte) fromX;
        _cmd[4] = (byte) (fromX >> 8);
        //Y 起始坐标
        _cmd[5] = (byte) fromY;
        _cmd[6] = (byte) (fromY >> 8);
        //X 结束坐标
        _cmd[7] = (byte) toX;
        _cmd[8] = (byte) (toX >> 8);
        //Y 结束坐标
        _cmd[9] = (byte) toY;
        _cmd[10] = (byte) (toY >> 8);
        _cmd[11] = (byte) size;
        _cmd[12] = (byte) (size >> 8);
        // The trailing byte is always 1, whatever the arguments.
        _cmd[13] = (byte) 1;
        bluetooth.SPPWrite(_cmd, 14);
    }

    @Override
    public void qrCode(int x, int y, int size, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Uses scale 0, error level 3 and mask 0, and passes size minus one as the model byte, so
        // size 1 sends 0.
        this.QRCodeCmd(x, y, 0, 3, size - 1, 0, data);
    }

    @Override
    public void setPrintAreaSize(int width, int height) {
        // The height is kept for flushPrint; the command then sends both sizes as 16-bit
        // little-endian values plus a zero byte.
        this.mWidth = width;
        this.mHeight = height;
        byte[] cmd = new byte[8];
        cmd[0] = (byte) 0x1A;
        cmd[1] = (byte) 0x5B;
        cmd[2] = (byte) 0x03;
        cmd[3] = (byte) width;
        cmd[4] = (byte) (width >> 8);
        cmd[5] = (byte) height;
        cmd[6] = (byte) (height >> 8);
        cmd[7] = (byte) 0;
        bluetooth.SPPWrite(cmd, 8);

        // 设置张力值
        this.SetPreTension(40);
    }

    @Override
    public void text(PrintFont font, TextOrientation orientation, int x, int y, String content, boolean isBold, boolean isAngled) {
        // For TEXT90, x is shifted left by the font's dot size before drawing; for example, font24
        // at x 100 draws at 76. isAngled is passed in DrawText's bold position and isBold in its
        // underline position.
        int rotation = 0; //文字旋转方向
        int _y = y;
        if (orientation == TextOrientation.TEXT90) {
            rotation = 1;
            x = x - font.getLattice();
        }

        this.DrawText(x, _y, content, font.getLattice(), isAngled, false, isBold, rotation, 0, 0);
    }

    /**
     * Returns true for characters below 0x80. These count as half a character width in the text
     * boxes.
     */
    private static boolean isLetter(char c) {
        int k = 0x80;
        return c / k == 0;
    }

    /**
     * 横排文本框，累计宽度超过 maxWidth 时换行
     *
     * @param x
     * @param y
     * @param maxWidth
     * @param text
     */
    private void drawTextBox1(PrintFont font, int x, int y, int maxWidth, String text, boolean isBold, boolean isAngled) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The running position starts at x, so maxWidth acts as an absolute right edge. With
        // font24, x 10 and maxWidth 100, each ASCII character adds 12: seven reach 94 and the
        // eighth reaches 106, which flushes an 8-character row.
        int withinPixels = x;
        int charHeight = font.getLattice(); // 一个汉字
        int halfCharHeight = font.getLattice() / 2;
        int textHeight = 0; // 用于自动换行

        char[] chars = text.toCharArray();
        StringBuilder rowSB = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            char temp = chars[i];
            rowSB.append(temp);
            boolean isLetter = isLetter(temp);
            withinPixels += isLetter ? halfCharHeight : charHeight;

            // The character that crosses the limit has already been appended, so a row can extend
            // up to one character past maxWidth.
            if (withinPixels > maxWidth) {
                withinPixels = x;
                this.text(font, TextOrientation.TEXT, x, y + textHeight, rowSB.toString(), isBold, isAngled);
                rowSB = new StringBuilder();
                // Each following row is placed one full character height lower.
                textHeight += charHeight;
            }

        }
        // Any remaining characters shorter than a full row are printed last.
        if (rowSB.length() > 0) {
            text(font, TextOrientation.TEXT, x, y + textHeight, rowSB.toString(), isBold, isAngled);
        }
    }

    /**
     * 竖排文本框，累计高度超过 maxHeight 时换列
     *
     * @param x
     * @param y
     * @param maxHeight
     * @param text
     */
    private void drawTextBox2(PrintFont font, int x, int y, int maxHeight, String text, boolean isBold, boolean isAngled) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Measures vertical progress from y. Each full column moves one character height to the
        // left, and text() shifts x left by another character height.
        int withinPixels = y;
        int charHeight = font.getLattice(); // 一个汉字
        int halfCharHeight = font.getLattice() / 2;

        char[] chars = text.toCharArray();
        StringBuilder rowSB = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            char temp = chars[i];
            rowSB.append(temp);
            boolean isLetter = isLetter(temp);
            withinPixels += isLetter ? halfCharHeight : charHeight;

            if (withinPixels > maxHeight) {
                this.text(font, TextOrientation.TEXT90, x, y, rowSB.toString(), isBold, isAngled);
                rowSB = new StringBuilder();
                x -= charHeight;
                // 竖排超出左边保护
                if (x < 0) {
                    // Any characters not yet printed are discarded here without being drawn.
                    return;
                }
                withinPixels = y;
            }

        }
        if (rowSB.length() > 0) {
            this.text(font, TextOrientation.TEXT90, x, y, rowSB.toString(), isBold, isAngled);
        }
    }

    @Override
    public void textBox(PrintFont font, TextOrientation orientation, int x, int y, int param, int maxSize, String text, boolean isBold, boolean isAngled) {
        // Horizontal boxes use param as the limit and vertical boxes use maxSize; other
        // orientations, including null, draw nothing.
        if (orientation == TextOrientation.TEXT) {
            this.drawTextBox1(font, x, y, param, text, isBold, isAngled);
        } else if (orientation == TextOrientation.TEXT90) {
            this.drawTextBox2(font, x, y, maxSize, text, isBold, isAngled);
        }
    }

    @Override
    public void afterPrint() {

    }

    @Override
    public void beforePrint() {

    }

    @Override
    public void flushPrint() {
        // Integer division drops the remainder; a height of 640 gives 80, which is then sent as
        // one copy with the flag off.
        int height = this.mHeight / 8;
        this.PrintPage(1, height, false);
    }

    @Override
    public void releaseDevice() {
        bluetooth.close();
    }
}
