/*
 * Drives a printer by formatting plain-text commands, encoding them as GB18030, and writing each
 * one at once over a Bluetooth SPP connection. initPrinter opens the connection, and
 * setPrintAreaSize sends the page header with the label length. Each drawing call (lines, blocks,
 * text, wrapped text boxes, QR codes, 1D barcodes) then writes its own command. flushPrint sends
 * FORM and PRINT to finish the label, and releaseDevice closes the link. Commands are written in
 * exactly the order the methods are called, since this class keeps no command list of its own.
 */
package com.ixvoro.android.zsww.base.printer.printerDriverV5.SNBC;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.android.zsww.base.printer.BLPrinterBarcodeSise;
import com.ixvoro.android.zsww.base.printer.Bluetooth;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;

import java.io.UnsupportedEncodingException;

public class PrinterSNBC implements iBtPrinterV5
{
    /**
     * Single connection used by every write. It is opened by initPrinter and closed by
     * releaseDevice or by a failed initPrinter.
     */
    private final Bluetooth bluetooth = new Bluetooth();

    /**
     * 调用打印机提供的基本文本指令
     *
     * @param x           开始x坐标
     * @param y           开始y坐标
     * @param orientation 输出方向
     * @param text        输出文本
     * @param lattice     字体点阵大小
     * @param underline   是否添加下划线
     * @param bold        是否加粗
     */
    private void drawText(int x, int y, TextOrientation orientation, String text, int lattice, boolean underline, boolean bold)
    {
        // Picks two command values from the dot size. Sizes 16, 32 and 64 use attribute 55 with
        // heights 0, 3 and 6; sizes 24 and 48 use attribute 8 with heights 0 and 3. Any other size
        // sends 0 and 0.
        int charHeight = 0;
        int charAttribute = 0;
        if (lattice == 16)
        {
            charHeight = 0;
            charAttribute = 55;
        } else if (lattice == 24)
        {
            charAttribute = 8;
            charHeight = 0;
        } else if (lattice == 32)
        {
            charAttribute = 55;
            charHeight = 3;
        } else if (lattice == 48)
        {
            charAttribute = 8;
            charHeight = 3;
        } else if (lattice == 64)
        {
            charAttribute = 55;
            charHeight = 6;
        } else
        {
            charHeight = 0;
            charAttribute = 0;
        }

        // Horizontal text uses TEXT. Any other orientation, including the TEXT90 passed by
        // drawTextBox2, is sent as TEXT270.
        String printDirection = "TEXT";
        //待输出命令文本
        if (orientation == TextOrientation.TEXT)
            printDirection = "TEXT";
        else
            printDirection = "TEXT270";
        StringBuilder sb = new StringBuilder();
        // Bold is switched on only for this one text command and switched off right after, so
        // later commands print normally.
        if (bold)
            sb.append("SETBOLD 1\r\n");
        // Example: font24, horizontal, at (10, 20) with "AB" gives "TEXT 8 0 10 20 AB" followed by
        // CRLF. The underline flag plays no part in the command.
        sb.append(String.format("%s %s %s %d %d %s\r\n", printDirection, charAttribute, charHeight, x, y, text));
        if (bold)
            sb.append("SETBOLD 0\r\n");
        // The bold switches and the text line go out together in a single write.
        byte[] content = getByteArray(sb.toString());

        bluetooth.SPPWrite(content);
    }

    /**
     * 输出1D条码
     *
     * @param x           起始x坐标
     * @param y           起始y坐标
     * @param orientation 输出方向
     * @param content     条码内容
     * @param height      高度
     * @param sise        条码样式
     */
    @Override
    public void draw1D(int x, int y, BarcodeOrientation orientation, String content, int height, BLPrinterBarcodeSise sise)
    {
        // Normal sends 2 and Small sends 1; any other style sends 0.
        int lineWidth = 0;
        if (sise == BLPrinterBarcodeSise.Normal)
        {
            lineWidth = 2;
        } else if (sise == BLPrinterBarcodeSise.Small)
        {
            lineWidth = 1;
        }
        // Only the BARCODE orientation gives BARCODE; anything else is sent as VBARCODE.
        String printDirection = "BARCODE";
        if (orientation == BarcodeOrientation.BARCODE)
            printDirection = "BARCODE";
        else
            printDirection = "VBARCODE";
        // Symbology 128 is fixed. Example: Normal, horizontal, height 80 at (10, 20) with content
        // 123 gives "BARCODE 128 2 1 80 10 20 123".
        String orderStr = String.format("%s 128 %s %s %s %d %d %s\r\n", printDirection, lineWidth, 1, height, x, y, content);
        byte[] contentBytes = getByteArray(orderStr);

        bluetooth.SPPWrite(contentBytes);
    }

    /**
     * 将字符串转换成字节数组
     * 并使用GB18030进行编码
     */
    private byte[] getByteArray(String content)
    {
        // If GB18030 is unsupported, the stack trace is printed and null is returned to the
        // caller, which passes it on to its write.
        byte[] contents = null;
        try
        {
            contents = content.getBytes("GB18030");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return contents;
    }

    /**
     * 画块输出
     *
     * @param leftX      左侧x坐标
     * @param leftY      上侧y坐标
     * @param rightX     右侧x坐标
     * @param rightY     下侧y坐标
     * @param lineWidth  边框宽度
     * @param markCenter 是否在块左上角标记■
     */
    @Override
    public void drawBlock(int leftX, int leftY, int rightX, int rightY, int lineWidth, boolean markCenter)
    {
        // Writes the top, left, right and bottom edges, each as a separate LINE command sent
        // immediately.
        line(leftX, leftY, rightX, leftY, lineWidth);
        line(leftX, leftY, leftX, rightY, lineWidth);
        line(rightX, leftY, rightX, rightY, lineWidth);
        line(leftX, rightY, rightX, rightY, lineWidth);
        // The marker is printed as font24 text one dot left of and four dots above the top-left
        // corner.
        if (markCenter)
            text(iBtPrinterV5.PrintFont.font24, TextOrientation.TEXT, leftX - 1, leftY - 4, "■", false, false);
    }

    @Override
    public void line(int x1, int y1, int x2, int y2, int width)
    {
        String orderStr = String.format("LINE %d %d %d %d %d\r\n", x1, y1, x2, y2, width);
        byte[] contentBytes = getByteArray(orderStr);

        bluetooth.SPPWrite(contentBytes);
    }

    /**
     * 画二维码
     *
     * @param leftX        左上角x坐标
     * @param leftY        左上角y坐标
     * @param cellSize     单元尺寸
     * @param content      内容
     */
    @Override
    public void qrCode(int leftX, int leftY, int cellSize, String content)
    {
        // Null or empty content sends nothing.
        if (TextUtils.isEmpty(content))
            return;
        // Three lines go out in one write: the QR header with position and cellSize, the data line
        // prefixed with MA, and ENDQR closing the block.
        String orderStr = String.format("BARCODE QR %d %d M 2 U %d\r\nMA,%s\r\nENDQR\r\n", leftX, leftY, cellSize, content);
        byte[] contentBytes = getByteArray(orderStr);

        bluetooth.SPPWrite(contentBytes);
    }

    @Override
    public void beforePrint()
    {
        try
        {
            // Blocks the calling thread for 500 ms. An interruption is swallowed and the method
            // returns normally.
            Thread.sleep(500);
        } catch (Exception e)
        {

        }
    }

    @Override
    public void afterPrint()
    {

    }

    /**
     * 文本框输出
     *
     * @param orientation 输出方向
     * @param leftX       起始x坐标
     * @param leftY       起始y坐标
     * @param rightX      终点x坐标
     * @param rightY      终点y坐标
     * @param text        待输出的文本内容
     */
    @Override
    public void textBox(iBtPrinterV5.PrintFont font, TextOrientation orientation, int leftX, int leftY, int rightX, int rightY, String text, boolean underline, boolean bold)
    {
        // rightX bounds TEXT boxes and rightY bounds TEXT90 boxes; other orientations draw
        // nothing.
        if (orientation == TextOrientation.TEXT)
        {
            drawTextBox1(font, leftX, leftY, rightX, text, underline, bold);
        } else if (orientation == TextOrientation.TEXT90)
        {
            drawTextBox2(font, leftX, leftY, rightY, text, underline, bold);
        }
    }

    /**
     * 判断字符是字母还是汉字
     * 利用汉字和字母的编码进行区分
     */
    private static boolean isLetter(char c)
    {
        // ASCII characters (below 0x80) count as half width and all others as full width in the
        // wrapping loops.
        int k = 0x80;
        return c / k == 0 ? true : false;
    }

    /**
     * 对文本内容进行换行处理
     */
    private void drawTextBox1(iBtPrinterV5.PrintFont font, int leftX, int leftY, int rightX, String text, boolean underline, boolean bold)
    {
        // Null or empty text writes nothing.
        if (TextUtils.isEmpty(text))
            return;

        // 字符宽高取字体点阵大小
        int charWidth = font.getLattice();
        int charHeight = font.getLattice();

        char[] contents = text.toCharArray();
        StringBuilder content = new StringBuilder();
        int currentWidth = leftX;
        int currentHeight = leftY;

        //字母宽度的一半
        int halfCharWidth = charWidth / 2;
        // Each character joins the line before the check, so the one that passes rightX ends that
        // line. Example: font16 with leftX=10 and rightX=50 and Chinese text advances to 26, 42,
        // then 58 > 50. Three characters print, and the next line starts 16 dots lower.
        for (int i = 0; i < contents.length; i++)
        {
            char c = contents[i];
            content = content.append(c);
            if (isLetter(c))
                currentWidth = currentWidth + halfCharWidth;
            else
                currentWidth = currentWidth + charWidth;
            if (currentWidth > rightX)
            {
                //超出边界,换行
                text(font, TextOrientation.TEXT, leftX, currentHeight, content.toString(), underline, bold);
                content = new StringBuilder();
                currentHeight += charHeight;
                currentWidth = leftX;
            }
        }
        // Whatever is left after the loop prints as the last line.
        if (content.length() > 0)
        {
            text(font, TextOrientation.TEXT, leftX, currentHeight, content.toString(), underline, bold);
        }
    }

    /**
     * 文本框输出(上90°)
     *
     * @param leftX      左上角x坐标
     * @param leftY      左上角y坐标
     * @param rightY     终点y坐标
     * @param text       文本内容
     */
    private void drawTextBox2(iBtPrinterV5.PrintFont font, int leftX, int leftY, int rightY, String text, boolean underline, boolean bold)
    {
        if (TextUtils.isEmpty(text))
            return;
        // 字符宽高取字体点阵大小
        int charWidth = font.getLattice();
        int charHeight = font.getLattice();

        char[] contents = text.toCharArray();
        StringBuilder content = new StringBuilder();
        int currentWidth = leftX;
        int currentHeight = leftY;

        // The y position grows along the column. Once it passes rightY, the column is printed at
        // (currentWidth, leftY) and the next one starts one lattice further left.
        for (int i = 0; i < contents.length; i++)
        {
            char c = contents[i];
            content = content.append(c);
            if (isLetter(c))
                currentHeight = currentHeight + (charWidth / 2);
            else
                currentHeight = currentHeight + charWidth;
            if (currentHeight > rightY)
            {
                //超出边界,换行
                text(font, TextOrientation.TEXT90, currentWidth, leftY, content.toString(), underline, bold);
                content = new StringBuilder();
                currentWidth -= charHeight;
                // A column that would start left of x=0 ends the loop with content already
                // cleared, so the rest of the text is dropped.
                if (currentWidth < 0)//出去边界就不再换行
                    break;
                currentHeight = leftY;
            }
        }
        if (content.length() > 0)
        {
            text(font, TextOrientation.TEXT90, currentWidth, leftY, content.toString(), underline, bold);
        }
    }

    @Override
    public void setPrintAreaSize(int widthDot, int lengthDot)
    {
        // Only the label length goes into the header; widthDot is not used. For lengthDot 400 this
        // sends "! 0 0 0 400 1", and it has to precede the label's drawing commands.
        String orderStr = String.format("! 0 0 0 %d 1\r\n", lengthDot);
        byte[] contentBytes = getByteArray(orderStr);

        bluetooth.SPPWrite(contentBytes);
    }

    /**
     * 使用内置字体输出(一般在输出中文的时候使用此方法)
     *
     * @param font        字体
     * @param orientation 输出方向
     * @param x           左上角x坐标
     * @param y           左上角y坐标
     * @param text        输出文本
     * @param underline   是否添加下划线(不支持)
     * @param bold        是否加粗
     */
    @Override
    public void text(iBtPrinterV5.PrintFont font, TextOrientation orientation, int x, int y, String text, boolean underline, boolean bold)
    {
        // Passes the font's lattice size to drawText, which does not use the underline flag.
        drawText(x, y, orientation, text, font.getLattice(), underline, bold);
    }

    @Override
    public void flushPrint()
    {
        StringBuilder builder = new StringBuilder();
        // FORM and PRINT go out together after the drawing commands, closing the label opened by
        // setPrintAreaSize.
        builder.append("FORM\r\n").append("PRINT\r\n");
        byte[] content = getByteArray(builder.toString());

        bluetooth.SPPWrite(content);
    }

    @Override
    public boolean initPrinter(String address, Context context)
    {
        // When opening fails, the Bluetooth object is closed before false is returned.
        if (!bluetooth.openBlueTooth(address))
        {
            bluetooth.close();
            return false;
        }
        return true;
    }

    @Override
    public void releaseDevice()
    {
        bluetooth.close();
    }
}
