package com.ixvoro.android.zsww.base.printer.printerDriverV5;

import android.content.Context;

import com.ixvoro.android.zsww.base.printer.BLPrinterBarcodeSise;

/**
 * 各种蓝牙打印机接口
 */
public interface iBtPrinterV5 {


    /**
     * 初始化打印设备
     *
     * @param bluetoothAddress 需要连接的蓝牙设备的地址
     * @return 连接结果，true 连接成功，false 连接失败
     */
    boolean initPrinter(String bluetoothAddress, Context context);

    /**
     * 释放打印设备连接
     */
    void releaseDevice();

    /**
     * 打印机准备工作,设置打印可用区域大小
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setPrintAreaSize(int width, int height);

    /**
     * 一维码
     *
     * @param x           x位置
     * @param y           y位置
     * @param orientation 一维码方向
     * @param data        数据
     * @param height      高度
     * @param size        一维码尺寸
     */
    void draw1D(int x, int y, BarcodeOrientation orientation, String data, int height, BLPrinterBarcodeSise size);

    /**
     * 打文字，如果要在线段中打文字要留出间隙，这样好看
     *
     * @param font        字体
     * @param orientation 文字方向
     * @param x           x位置
     * @param y           y位置
     * @param content     内容
     */
    void text(PrintFont font, TextOrientation orientation, int x, int y, String content, boolean isBold, boolean isAngled);

    /**
     * 文本框，超出范围时自动换行
     *
     * @param font        字体
     * @param orientation 文字方向
     * @param x           x位置
     * @param y           y位置
     * @param param       横排时的换行边界
     * @param maxSize     竖排时的换行边界
     * @param text        内容
     */
    void textBox(PrintFont font, TextOrientation orientation, int x, int y, int param, int maxSize, String text, boolean isBold, boolean isAngled);

    /**
     * 线
     *
     * @param fromX 起点x
     * @param fromY 起点y
     * @param toX   终点x
     * @param toY   终点y
     * @param size  线宽
     */
    void line(int fromX, int fromY, int toX, int toY, int size);


    /**
     * 简单的框，可以重用line
     *
     * @param leftTopX      左上角x
     * @param leftTopY      左上角y
     * @param rightBottompX 右下角x
     * @param rightBottomY  右下角y
     * @param size          线宽
     * @param hasLogo       是否在左上角打印标记
     */
    void drawBlock(int leftTopX, int leftTopY, int rightBottompX, int rightBottomY, int size, boolean hasLogo);

    /**
     * QRCode
     *
     * @param x    x位置
     * @param y    y位置
     * @param size 尺寸
     * @param data 数据
     */
    public void qrCode(int x, int y, int size, String data);

    //一些性能怪异的打印机走完每一单后必须要走的代码
    public void afterPrint();

    //一些打印机一般进来就需要
    public void beforePrint();

    //一些怪异的打印机flush打印内容到最后必须要走的代码
    public void flushPrint();

    //一维码的显示方向
    public enum BarcodeOrientation {
        BARCODE, // 水平
        VBARCODE // 竖直
    }

    /**
     * Font sizes named by dot height. getLattice returns the number in the name, e.g. font24 gives
     * 24. PrinterJLP352 uses it as the glyph height and as the advance for a full-width character.
     */
    public enum PrintFont {
        font16, font24, font32, font48, font64;

        public int getLattice() {
            if (this == font16) {
                return 16;
            } else if (this == font24) {
                return 24;
            } else if (this == font32) {
                return 32;
            } else if (this == font48) {
                return 48;
            } else if (this == font64) {
                return 64;
            } else {
                // Unreachable while the enum has only these five values. A new constant needs its
                // own branch here, or it returns 0 and the text boxes then never advance or wrap.
                return 0;
            }
        }
    }

    /**
     * In PrinterJLP352, TEXT90 is sent with rotation code 1 and its x is moved left by one lattice
     * before drawing.
     */
    public enum TextOrientation {
        TEXT, // 水平文字
        TEXT90 // 竖排文字
    }
}
