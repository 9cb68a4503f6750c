/*
 * Drives a printer through a PrinterCommand object that collects drawing commands, and sends them
 * over a PrinterManager connection. initPrinter connects to the given address. setPrintAreaSize
 * then creates the command object and starts a CPCL page, so it has to run before any drawing
 * call; until then mBTCommand is null. The drawing methods (lines, blocks, text, wrapped text
 * boxes, QR codes, barcodes, images) hand their commands to mBTCommand, and flushPrint writes the
 * collected list and then waits. Exceptions raised by mBTCommand or PrinterManager calls inside
 * the try blocks are printed and not rethrown.
 */
package com.ixvoro.android.zsww.base.printer.printerDriverV5.PrinterCPCL;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixvoro.android.bsprinter.core.PrinterCommand;
import com.ixvoro.android.bsprinter.manager.PrinterManager;
import com.ixvoro.android.zsww.base.printer.BLPrinterBarcodeSise;
import com.ixvoro.android.zsww.base.printer.PrinterTool;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;

import java.util.List;

public class PrinterCPCL implements iBtPrinterV5
{
    /**
     * Printer address kept by initPrinter and passed to PrinterManager.ensureConnected.
     */
    protected String mPrinterAddress;
    /**
     * Command builder for the current page. It is assigned only in setPrintAreaSize, from
     * PrinterCommand.newInstance, and is null before that call.
     */
    protected PrinterCommand mBTCommand;

    /**
     * 设置每条指令写入蓝牙缓冲区后需要等待的时间(毫秒)
     */
    public float comandWriteTime = 2;

    /**
     * 画块输出
     *
     * @param x1         左侧x坐标
     * @param y1         上侧y坐标
     * @param x2         右侧x坐标
     * @param y2         下侧y坐标
     * @param lineWidth  边框宽度
     * @param markCenter 是否在块左上角标记■
     */
    @Override
    public void drawBlock(int x1, int y1, int x2, int y2, int lineWidth, boolean markCenter)
    {
        // Edges are drawn top, left, right, then bottom. Each edge runs corner to corner, so every
        // corner is covered by two lines of the same width.
        line(x1, y1, x2, y1, lineWidth);
        line(x1, y1, x1, y2, lineWidth);
        line(x2, y1, x2, y2, lineWidth);
        line(x1, y2, x2, y2, lineWidth);
        if (markCenter)
        {
            // The marker glyph is printed in font24 one dot left of and four dots above the
            // top-left corner (x1, y1).
            text(iBtPrinterV5.PrintFont.font24, TextOrientation.TEXT, x1 - 1, y1 - 4, "■", false, false);
        }
    }

    /**
     * Passes the endpoints and width straight to the command builder. An exception is only
     * printed, so one failed segment does not stop the other drawBlock edges.
     */
    @Override
    public void line(int x1, int y1, int x2, int y2, int width)
    {
        try
        {
            mBTCommand.drawLine(x1, y1, x2, y2, width);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 画二维码
     *
     * @param x       左上角x坐标
     * @param y       左上角y坐标
     * @param width   尺寸
     * @param content 内容
     */
    @Override
    public void qrCode(int x, int y, int width, String content)
    {
        // Null or empty content adds no command at all.
        if (TextUtils.isEmpty(content))
            return;
        try
        {
            mBTCommand.drawQrCode(x, y, width, content);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void printImage(int x, int y, Bitmap bitmap)
    {
        try
        {
            mBTCommand.drawImage(x, y, bitmap);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Nothing to prepare here; the page itself is set up in setPrintAreaSize.
     */
    @Override
    public void beforePrint()
    {

    }

    @Override
    public void afterPrint()
    {

    }

    /**
     * 文本框输出
     *
     * @param orientation 输出方向
     * @param x           起始x坐标
     * @param y           起始y坐标
     * @param x2          终点x坐标
     * @param y2          终点y坐标
     * @param text        待输出的文本内容
     * @param underline   是否添加下划线
     * @param bold        加粗
     */
    @Override
    public void textBox(iBtPrinterV5.PrintFont font, TextOrientation orientation, int x, int y, int x2, int y2, String text, boolean underline, boolean bold)
    {
        // TEXT wraps at x2 and ignores y2, and TEXT90 wraps at y2 and ignores x2. Any other
        // orientation prints nothing.
        if (orientation == TextOrientation.TEXT)
        {
            drawTextBox1(font, x, y, x2, text, underline, bold);
        } else if (orientation == TextOrientation.TEXT90)
        {
            drawTextBox2(font, x, y, y2, text, underline, bold);
        }
    }

    /**
     * 判断字符是字母还是汉字
     * 利用汉字和字母的编码进行区分
     */
    private static boolean isLetter(char c)
    {
        // Characters below 0x80 give c / 0x80 == 0 and count as half-width letters; everything
        // else counts as full width. For example 'A' (65) gives 0, while the char 0x4E2D gives
        // 156.
        int k = 0x80;
        return c / k == 0 ? true : false;
    }

    /**
     * 对文本内容进行换行处理
     */
    private void drawTextBox1(iBtPrinterV5.PrintFont font, int x, int y, int x2, String text, boolean underline, boolean bold)
    {

        // Null or empty text prints nothing.
        if (TextUtils.isEmpty(text))
            return;

        // 字符宽高取字体点阵大小
        int charWidth = font.getLattice();
        int charHeight = font.getLattice();

        char[] contents = text.toCharArray();
        StringBuilder content = new StringBuilder();
        int currentWidth = x;
        int currentHeight = y;

        //字母宽度的一半
        int halfCharWidth = charWidth / 2;
        // Each character is appended before the width check, so the character that crosses x2
        // still ends the current line and may stick out past it. Example: font24 with x=0 and
        // x2=100 advances 12 dots per letter. The ninth letter reaches 108 > 100, so nine letters
        // print at y and the next line starts at y+24.
        for (int i = 0; i < contents.length; i++)
        {
            char c = contents[i];
            content = content.append(c);
            if (isLetter(c))
                currentWidth = currentWidth + halfCharWidth;
            else
                currentWidth = currentWidth + charWidth;
            if (currentWidth > x2)
            {
                //超出边界,换行
                text(font, TextOrientation.TEXT, x, currentHeight, content.toString(), underline, bold);
                content = new StringBuilder();
                currentHeight += charHeight;
                currentWidth = x;
            }
        }
        // Prints the remainder that never reached the right edge.
        if (content.length() > 0)
        {
            text(font, TextOrientation.TEXT, x, currentHeight, content.toString(), underline, bold);
        }
    }

    /**
     * 文本框输出(上90°)
     *
     * @param x         左上角点x坐标
     * @param y         左上角点y坐标
     * @param y2        终点y坐标
     * @param text      文本内容
     * @param underline 下划线
     * @param bold      加粗
     */
    private void drawTextBox2(iBtPrinterV5.PrintFont font, int x, int y, int y2, String text, boolean underline, boolean bold)
    {
        if (TextUtils.isEmpty(text))
            return;
        // 字符宽高取字体点阵大小
        int charWidth = font.getLattice();
        int charHeight = font.getLattice();

        char[] contents = text.toCharArray();
        StringBuilder content = new StringBuilder();
        // In the rotated box, currentWidth is the x of the current column and currentHeight is the
        // running position along y.
        int currentWidth = x;
        int currentHeight = y;

        for (int i = 0; i < contents.length; i++)
        {
            char c = contents[i];
            content = content.append(c);
            if (isLetter(c))
                currentHeight = currentHeight + (charWidth / 2);
            else
                currentHeight = currentHeight + charWidth;
            // On overflow, the finished column is printed at (currentWidth, y) and the next column
            // moves one line height to the left.
            if (currentHeight > y2)
            {
                //超出边界,换行
                text(font, TextOrientation.TEXT90, currentWidth, y, content.toString(), underline, bold);
                content = new StringBuilder();
                currentWidth -= charHeight;
                // When the next column would start left of x=0 the loop stops. Because content was
                // just cleared, the leftover text is dropped. Example: font24 starting at x=50
                // prints columns at 50, 26 and 2, then stops at -22.
                if (currentWidth < 0)//出去边界就不再换行
                    break;
                currentHeight = y;
            }
        }
        if (content.length() > 0)
        {
            text(font, TextOrientation.TEXT90, currentWidth, y, content.toString(), underline, bold);
        }
    }

    /**
     * 使用字体输出文本
     *
     * @param orientation 输出方向
     * @param x           起始x坐标
     * @param y           起始y坐标
     * @param text        待输出的文本内容
     * @param underline   是否添加下划线
     * @param bold        加粗
     */
    @Override
    public void text(iBtPrinterV5.PrintFont font, TextOrientation orientation, int x, int y, String text, boolean underline, boolean bold)
    {
        // Maps the font to a base size and a scale: font16 is 16×1, font24 24×1, font32 16×2,
        // font48 24×2 and font64 16×4. The printed size therefore matches the font name's number.
        // Any other font falls back to 16×1.
        int cpclfontType = 16;
        int cpclfontWidth = 1;
        int cpclFontHeight = 1;
        if (font == iBtPrinterV5.PrintFont.font16)
        {
            cpclfontType = 16;
            cpclfontWidth = 1;
            cpclFontHeight = 1;
        } else if (font == iBtPrinterV5.PrintFont.font24)
        {
            cpclfontType = 24;
            cpclfontWidth = 1;
            cpclFontHeight = 1;
        } else if (font == iBtPrinterV5.PrintFont.font32)
        {
            cpclfontType = 16;
            cpclfontWidth = 2;
            cpclFontHeight = 2;
        } else if (font == iBtPrinterV5.PrintFont.font48)
        {
            cpclfontType = 24;
            cpclfontWidth = 2;
            cpclFontHeight = 2;
        } else if (font == iBtPrinterV5.PrintFont.font64)
        {
            cpclfontType = 16;
            cpclfontWidth = 4;
            cpclFontHeight = 4;
        }
        String orientationStr = getTextDirection(orientation);
        try
        {
            mBTCommand.drawText(orientationStr, x, y, cpclfontType, cpclfontWidth, cpclFontHeight, bold, text);
            // An underline is drawn as an inverse rectangle over the text. Its length comes from
            // PrinterTool.getStringLengthInDot with the scaled width, and its thickness is the
            // scaled height; for example, horizontal font48 gives a box 48 dots tall starting at
            // (x, y).
            if (underline)
            {
                int width = PrinterTool.getStringLengthInDot(text, cpclfontWidth * cpclfontType);
                if (orientation == TextOrientation.TEXT)
                {
                    int higt = cpclfontType * cpclFontHeight;
                    mBTCommand.drawInverse(x, y, width, higt);
                } else
                {
                    // For rotated text the box is swapped: it is as wide as the font height, as
                    // tall as the text length, and placed left of x, the same side toward which
                    // drawTextBox2 steps its columns.
                    int higt = cpclfontType * cpclFontHeight;
                    int width1 = higt;
                    int higt1 = width;
                    mBTCommand.drawInverse(x - width1, y, width1, higt1);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 创建打印指令对象
     *
     * @param width  打印尺寸
     * @param height 打印尺寸
     */
    @Override
    public void setPrintAreaSize(int width, int height)
    {
        // Must run before any drawing call and before flushPrint. It assigns mBTCommand and starts
        // a CPCL page of the given size.
        mBTCommand = PrinterCommand.newInstance();
        try
        {
            mBTCommand.initPage("CPCL", width, height);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取指令格式 转换成字符串形式
     *
     * @param orientation 输出方向
     */
    private String getTextDirection(TextOrientation orientation)
    {
        // TEXT maps to "0"; every other orientation, TEXT90 included, maps to "90".
        if (orientation == TextOrientation.TEXT)
        {
            return "0";
        }
        return "90";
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
        try
        {
            // Normal bars are 2 dots wide and Small bars 1 dot; any other style keeps the default
            // of 1.
            int lineWidth = 1;
            if (sise == BLPrinterBarcodeSise.Normal)
            {
                lineWidth = 2;
            } else if (sise == BLPrinterBarcodeSise.Small)
            {
                lineWidth = 1;
            }
            // Horizontal is sent as "0"; only VBARCODE switches to the vertical type string.
            String barcodeType = "0";
            if (orientation == BarcodeOrientation.VBARCODE)
            {
                barcodeType = "VBARCODE";
            }
            mBTCommand.drawBarcode(barcodeType, PrinterCommand.DEFAULT_BARCODE_TYPE, x, y, lineWidth, 1, height, false, content);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 输出命令
     */
    @Override
    public void flushPrint()
    {
        try
        {
            // Writes the whole collected list in one call, then sleeps list.size() ×
            // comandWriteTime ms, truncated to int. With the default of 2, 150 commands wait 300
            // ms.
            List list = mBTCommand.getCommandList();
            PrinterManager.writeDataQuietly(list);
            Thread.sleep((int) (list.size() * comandWriteTime));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean initPrinter(String address, Context context)
    {
        // Stores the address and initializes PrinterManager with the context, then returns whether
        // ensureConnected succeeded.
        this.mPrinterAddress = address;
        PrinterManager.init(context);
        return PrinterManager.ensureConnected(this.mPrinterAddress);
    }

    @Override
    public void releaseDevice()
    {
        // Disconnects through PrinterManager and leaves mBTCommand untouched.
        PrinterManager.disconnect();
    }
}
