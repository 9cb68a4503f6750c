/*
 * Builds printer command data for several fixed waybill label layouts, one static method per
 * layout, each returning the List<byte[]> produced by PrintCommandBuilder. Every layout method
 * declares a table of {x, y} dot positions, reads the shipment fields from a JSONObject through
 * PrinterUtils, and chains draw calls on a builder from PrintCommandBuilder.newInstance(). Each
 * chain begins with initPage(printerLanguage, width, height) and ends with build().
 * buildByTemplate picks the layout method from a BTTemplate value, and buildLabel forwards to it
 * with no bitmap. The methods share no state, and any exception raised while a layout is built is
 * printed and turned into a null result.
 */
package com.ixvoro.android.bsprinter.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixvoro.android.bsprinter.common.BTSpecial;
import com.ixvoro.android.bsprinter.common.BTTemplate;
import com.ixvoro.android.bsprinter.core.PrintCommandBuilder;

import java.util.List;

import org.json.JSONObject;

import printerutil.DateFormatter;
import printerutil.PrinterUtils;
import util.QrCodeUtils;

/**
 * 模板类
 */

public class LabelTemplates {
    /**
     * Lays out a 608 by 1440 dot label from top to bottom: logo and 标准快递 mark, destination and
     * sorting code, package centre, a large waybill barcode with its number, then a signature and
     * QR block, batch, category and print time. Below that come two repeated blocks, each holding
     * a logo, a barcode area, a receiver section and a sender section. It ends with remarks and a
     * footer showing printer name and print time. businessBitmap is drawn three times: once at 240
     * by 60 at the top and twice at 184 by 52 at y = 706 and y = 1032. Returns the builder's list,
     * or null if anything throws.
     */
    public static List<byte[]> build180x76(String printerLanguage, Bitmap businessBitmap, JSONObject data) {
        // Passed to initPage as the page width. Every horizontal rule in the table ends at x =
        // 600, inside this width.
        int screenWidth = 608;  // 横向长度
        // Page height for initPage. The last drawn row, the footer at y = 1400, fits inside it.
        int screenHeight = 1440;  // 纵向长度
        // Each row is an {x, y} point, and the row index matches the numbered notes. A rule takes
        // two rows as its start and end. Rows 13 and 14, (0, 264) to (600, 264), give a full-width
        // horizontal line, while rows 1 and 2, (504, 0) to (504, 80), give a vertical one. Some
        // rows lend only one coordinate, such as row 15, whose y = 280 places the main barcode
        // while its x is a literal 40. Rows 33 to 50 and 53 to 70 repeat the same receiver and
        // sender geometry 328 dots lower. Changing a row moves every element that reads it.
        int[][] CoordinateList = new int[][]{
                {0, 8},
                {504, 0},  // 1.绘制目的地图标外框
                {504, 80}, // 2.绘制目的地图标外框
                {516, 12}, // 3.绘制目的地图标-标
                {544, 12}, // 4.绘制目的地图标-准
                {516, 40}, // 5.绘制目的地图标-快
                {544, 40}, // 6.绘制目的地图标-递
                {0, 80},   // 7.绘制到达地分拣编码外框
                {600, 80}, // 8.绘制到达地分拣编码外框
                {16, 100}, // 9.绘制到达地
                {250, 100},// 10.绘制分拣编码

                {0, 184},  // 11.绘制连体模式外框
                {600, 184},// 12.绘制连体模式外框

                {0, 264},  // 13.绘制收件人信息外框
                {600, 264},// 14.绘制收件人信息外框
                {8, 280},
                {0, 440},  // 16.绘制收件人信息分隔线
                {600, 440},// 17.绘制收件人信息分隔线
                {16, 448},
                {16, 508},
                {456, 440},// 20.绘制二维码外框
                {456, 580},// 21.绘制二维码外框
                {464, 456},// 22.绘制二维码Icon
                {0, 536},  // 23.绘制运单号分隔线
                {456, 536},// 24.绘制运单号分隔线
                {16, 540},
                {0, 580},  // 26.绘制运单条形码分隔线
                {600, 580},// 27.绘制运单条形码分隔线
                {16, 588}, // 28.绘制批次
                {16, 618}, // 29.绘制品类
                {16, 648}, // 30.绘制打印时间
                {0, 706},
                {200, 690},// 32.绘制运单条形码

                {0, 800},
                {600, 800},
                {64, 800},
                {64, 976}, // 36.绘制收货Icon外框
                {16, 820},
                {16, 850},
                {72, 804},
                {200, 804},
                {72, 830}, // 41.绘制收货信息
                {0, 888},  // 42.绘制寄件人信息外框分隔线
                {600, 888},// 43.绘制寄件人信息外框分隔线
                {16, 904},
                {16, 934},
                {72, 892},
                {200, 892},
                {72, 918},
                {0, 976},
                {600, 976},
                {0, 1032},
                {200, 1016},
                {0, 1128},
                {600, 1128},// 54.绘制派件信息外框
                {64, 1128},
                {64, 1296}, // 56.绘制派件Icon 外框
                {16, 1144},
                {16, 1174},
                {72, 1132},
                {200, 1132},
                {72, 1158},
                {0, 1216},  // 62.绘制寄件人信息外框分隔线
                {600, 1216},// 63.绘制寄件人信息外框分隔线
                {16, 1228},
                {16, 1258},
                {72, 1220},
                {200, 1220},
                {72, 1246}, // 68.绘制寄件信息
                {0, 1300},  // 69.绘制寄件人信息外框分隔线
                {600, 1300},// 70.绘制寄件人信息外框分隔线
                {10, 1308},// 71.绘制其他要求
                {600, 1388},
                {8, 1400},
                {270, 1400}
        };
        // Everything from the JSON reads through the resource decode to build() runs inside this
        // try. A failure at any step therefore ends the method with null, not with a partial
        // command list.
        try {
            // Read once and reused for the top barcode, its printed number, the 单号 line and both
            // barcode areas, so every copy of the number on the label comes from this one value.
            String mailNo = PrinterUtils.getJsonString(data, "mailNo");
            // The main barcode is drawn at y = 280 with height 120, and its number prints at 280 +
            // 128 = 408, eight dots below the bars. Each address block's right edge is its section
            // rule's end minus 24, for example 600 - 24 = 576 for the receiver address, which runs
            // down to y = 888. The label_image drawable is decoded from PrinterManager's context
            // resources on every call. Addresses join province, city and area with single spaces
            // and then append the street address with no separator. Both lower barcode areas use
            // the same (1, 1, 80, 366) arguments at y = 690 and y = 1016.
            List<byte[]> printerHelper = PrintCommandBuilder.newInstance()
                    .initPage(printerLanguage, screenWidth, screenHeight)
                    .drawBitmap(CoordinateList[0][0], CoordinateList[0][1], businessBitmap, 240, 60)
                    .drawLine(CoordinateList[1][0], CoordinateList[1][1], CoordinateList[2][0], CoordinateList[2][1], 1)
                    .drawText("0", CoordinateList[3][0], CoordinateList[3][1], 24, "标")
                    .drawText("0", CoordinateList[4][0], CoordinateList[4][1], 24, "准")
                    .drawText("0", CoordinateList[5][0], CoordinateList[5][1], 24, "快")
                    .drawText("0", CoordinateList[6][0], CoordinateList[6][1], 24, "递")
                    .drawLine(CoordinateList[7][0], CoordinateList[7][1], CoordinateList[8][0], CoordinateList[8][1], 1)
                    .drawStyledText("0", CoordinateList[9][0], CoordinateList[9][1], 24, 3, 3, true, PrinterUtils.getJsonString(data, "markDestination"))
                    .drawStyledText("0", CoordinateList[10][0], CoordinateList[10][1], 24, PrinterUtils.getWidthLevel(PrinterUtils.getJsonString(data, "sortingCode")), 3, true, PrinterUtils.getJsonString(data, "sortingCode"))

                    .drawLine(CoordinateList[11][0], CoordinateList[11][1], CoordinateList[12][0], CoordinateList[12][1], 1)
                    .drawScaledText("0", CoordinateList[11][0] + 16, CoordinateList[11][1] + 16, 24, 2, 2, PrinterUtils.getJsonString(data, "packageCenter"))

                    .drawLine(CoordinateList[13][0], CoordinateList[13][1], CoordinateList[14][0], CoordinateList[14][1], 1)
                    .drawBarcode("0", PrintCommandBuilder.BARCODE_TYPE, 40, CoordinateList[15][1],
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            120, false, mailNo)
                    .drawScaledText("0", 40, CoordinateList[15][1] + 128, 24, 2, 1, mailNo)
                    .drawLine(CoordinateList[16][0], CoordinateList[16][1], CoordinateList[17][0], CoordinateList[17][1], 1)
                    .drawText("0", CoordinateList[18][0], CoordinateList[18][1], 24, "收件人签字：")
                    .drawText("0", CoordinateList[19][0], CoordinateList[19][1], 24, "单号：" + mailNo)
                    .drawLine(CoordinateList[23][0], CoordinateList[23][1], CoordinateList[24][0], CoordinateList[24][1], 1)
                    .drawBitmap(CoordinateList[25][0], CoordinateList[25][1], BitmapFactory.decodeResource(PrinterManager.getContext().getResources(), com.ixvoro.android.zsww.usualbiz.R.drawable.label_image), 420, 40)
                    .drawLine(CoordinateList[20][0], CoordinateList[20][1], CoordinateList[21][0], CoordinateList[21][1], 1)
                    .drawQrCode("0", CoordinateList[22][0], CoordinateList[22][1], 5, PrinterUtils.getJsonString(data, "qrCode"))
                    .drawLine(CoordinateList[26][0], CoordinateList[26][1], CoordinateList[27][0], CoordinateList[27][1], 1)
                    .drawText("0", CoordinateList[28][0], CoordinateList[28][1], 24, ("批次：" + PrinterUtils.getJsonString(data, "batch")))
                    .drawText("0", CoordinateList[29][0], CoordinateList[29][1], 24, ("品类：" + PrinterUtils.getJsonString(data, "category")))
                    .drawText("0", CoordinateList[30][0], CoordinateList[30][1], 24, ("打印时间：" + DateFormatter.currentDateTime()))
                    .drawBitmap(CoordinateList[31][0], CoordinateList[31][1], businessBitmap, 184, 52)
                    .drawBarcodeInArea("0", PrintCommandBuilder.BARCODE_TYPE, CoordinateList[32][0], CoordinateList[32][1], 1, 1, 80, 366, mailNo)
                    .drawLine(CoordinateList[33][0], CoordinateList[33][1], CoordinateList[34][0], CoordinateList[34][1], 1)
                    .drawLine(CoordinateList[35][0], CoordinateList[35][1], CoordinateList[36][0], CoordinateList[36][1], 1)
                    .drawText("0", CoordinateList[37][0], CoordinateList[37][1], 24, "收")
                    .drawText("0", CoordinateList[38][0], CoordinateList[38][1], 24, "件")
                    .drawFieldText("0", CoordinateList[39][0], CoordinateList[39][1], 24, true, PrinterUtils.getJsonString(data, "receiverName"))
                    .drawFieldText("0", CoordinateList[40][0], CoordinateList[40][1], 24, true, PrinterUtils.getJsonString(data, "receiverPhone"))
                    .drawTextBlock(CoordinateList[41][0], CoordinateList[41][1], CoordinateList[43][0] - 24, CoordinateList[43][1], 24, PrinterUtils.getJsonString(data, "receiverProvince") + " " + PrinterUtils.getJsonString(data, "receiverCity") + " " + PrinterUtils.getJsonString(data, "receiverArea") + PrinterUtils.getJsonString(data, "receiverAddress"))
                    .drawLine(CoordinateList[42][0], CoordinateList[42][1], CoordinateList[43][0], CoordinateList[43][1], 1)
                    .drawText("0", CoordinateList[44][0], CoordinateList[44][1], 24, "寄")
                    .drawText("0", CoordinateList[45][0], CoordinateList[45][1], 24, "件")
                    .drawFieldText("0", CoordinateList[46][0], CoordinateList[46][1], 24, true, PrinterUtils.getJsonString(data, "senderName"))
                    .drawFieldText("0", CoordinateList[47][0], CoordinateList[47][1], 24, true, PrinterUtils.getJsonString(data, "senderPhone"))
                    .drawTextBlock(CoordinateList[48][0], CoordinateList[48][1], CoordinateList[50][0] - 24, CoordinateList[50][1], 24, PrinterUtils.getJsonString(data, "senderProvince") + " " + PrinterUtils.getJsonString(data, "senderCity") + " " + PrinterUtils.getJsonString(data, "senderArea") + PrinterUtils.getJsonString(data, "senderAddress"))
                    .drawLine(CoordinateList[49][0], CoordinateList[49][1], CoordinateList[50][0], CoordinateList[50][1], 1)
                    .drawBitmap(CoordinateList[51][0], CoordinateList[51][1], businessBitmap, 184, 52)
                    .drawBarcodeInArea("0", PrintCommandBuilder.BARCODE_TYPE, CoordinateList[52][0], CoordinateList[52][1], 1, 1, 80, 366, mailNo)
                    .drawLine(CoordinateList[53][0], CoordinateList[53][1], CoordinateList[54][0], CoordinateList[54][1], 1)
                    .drawLine(CoordinateList[55][0], CoordinateList[55][1], CoordinateList[56][0], CoordinateList[56][1], 1)
                    .drawText("0", CoordinateList[57][0], CoordinateList[57][1], 24, "收")
                    .drawText("0", CoordinateList[58][0], CoordinateList[58][1], 24, "件")
                    .drawFieldText("0", CoordinateList[59][0], CoordinateList[59][1], 24, true, PrinterUtils.getJsonString(data, "receiverName"))
                    .drawFieldText("0", CoordinateList[60][0], CoordinateList[60][1], 24, true, PrinterUtils.getJsonString(data, "receiverPhone"))
                    .drawTextBlock(CoordinateList[61][0], CoordinateList[61][1], CoordinateList[63][0] - 24, CoordinateList[63][1], 24, PrinterUtils.getJsonString(data, "receiverProvince") + " " + PrinterUtils.getJsonString(data, "receiverCity") + " " + PrinterUtils.getJsonString(data, "receiverArea") + PrinterUtils.getJsonString(data, "receiverAddress"))
                    .drawLine(CoordinateList[62][0], CoordinateList[62][1], CoordinateList[63][0], CoordinateList[63][1], 1)
                    .drawText("0", CoordinateList[64][0], CoordinateList[64][1], 24, "寄")
                    .drawText("0", CoordinateList[65][0], CoordinateList[65][1], 24, "件")
                    .drawFieldText("0", CoordinateList[66][0], CoordinateList[66][1], 24, true, PrinterUtils.getJsonString(data, "senderName"))
                    .drawFieldText("0", CoordinateList[67][0], CoordinateList[67][1], 24, true, PrinterUtils.getJsonString(data, "senderPhone"))
                    .drawTextBlock(CoordinateList[68][0], CoordinateList[68][1], CoordinateList[70][0] - 24, CoordinateList[70][1], 24, PrinterUtils.getJsonString(data, "senderProvince") + " " + PrinterUtils.getJsonString(data, "senderCity") + " " + PrinterUtils.getJsonString(data, "senderArea") + PrinterUtils.getJsonString(data, "senderAddress"))
                    .drawLine(CoordinateList[69][0], CoordinateList[69][1], CoordinateList[70][0], CoordinateList[70][1], 1)
                    .drawTextBlock(CoordinateList[71][0], CoordinateList[71][1], CoordinateList[72][0] - 24, CoordinateList[72][1], 24, PrinterUtils.getJsonString(data, "remark"))
                    .drawText("0", CoordinateList[73][0], CoordinateList[73][1], 24, PrinterUtils.getJsonString(data, "printerName"))
                    .drawText("0", CoordinateList[74][0], CoordinateList[74][1], 24, "打印：" + DateFormatter.currentDateTime())
                    .build();

            // Reached only when the whole chain has completed, so a non-null result always carries
            // the full layout.
            return printerHelper;

        } catch (Exception e) {
            // The stack trace is the only record of the failure, because the exception is not
            // passed on to the caller.
            e.printStackTrace();
        }

        // Reached only after an exception, so null here means the label could not be built.
        // buildByTemplate passes this null straight through.
        return null;
    }

    /**
     * Lays out a 608 by 1280 dot label. The header row holds the time, optional vip/fruit marks,
     * the delivery code, an inverted special-service badge with its amount, and the wrongTurn
     * text. Below it come destination and sorting code, package centre, the main barcode, a
     * signature and QR block, and a large waybill number. Then come receiver and sender sections,
     * a barcode area with the inspection mark and the per-type special-service line, and remarks.
     * Last is a lower receiver/sender section with company name and waybill number. Returns null
     * on any exception.
     */
    public static List<byte[]> build160x76(String printerLanguage, Bitmap businessBitmap, JSONObject data) {
        // Row index matches the numbered notes, and several rows lend only one coordinate. For
        // example, the destination text takes x from row 7 and y = 108 from row 9. Rows 1 to 6
        // form the header strip along y = 8 and y = 56, to the right of the 240-dot-wide logo.
        // Rows 48 to 52 frame the remark box: its text runs from (368, 860) across to 600 - 24 =
        // 576 and down to y = 1102. Rules at y = 1098 (row 49's y) and y = 1102 form a double line
        // under it.
        int CoordinateList[][] = new int[][]{
                {0, 72},
                {216, 8},
                {286, 8},
                {240, 56},
                {384, 8},
                {384, 56},
                {328, 8},
                {0, 104},   // 7.绘制到达地分拣编码外框
                {600, 104}, // 8.绘制到达地分拣编码外框
                {250, 108}, // 9.绘制到达地、分拣编码
                {0, 180},   // 10.绘制连体模式外框
                {600, 180}, // 11.绘制连体模式外框
                {0, 254},   // 12.绘制收件人信息外框
                {600, 254}, // 13.绘制收件人信息外框
                {0, 432},   // 14.绘制收件人信息分隔线
                {600, 432}, // 15.绘制收件人信息分隔线
                {20, 440},
                {20, 480},
                {0, 512},
                {420, 512},
                {420, 432}, // 20.绘制二维码外框
                {420, 560}, // 21.绘制二维码外框
                {0, 560},   // 22.绘制运单号分隔线
                {600, 560}, // 23.绘制运单号分隔线
                {200, 580},
                {0, 640},   // 25.绘制运单条形码分隔线
                {600, 640}, // 26.绘制运单条形码分隔线
                {8, 672},   // 27.绘制收件人信息
                {8, 720},   // 28.绘制收件人信息
                {48, 648},  // 29.绘制收件人信息
                {220, 648}, // 30.绘制收件人信息
                {48, 676},  // 31.绘制收件人信息
                {48, 704},  // 32.绘制收件人信息
                {0, 772},   // 33.绘制寄件人信息外框分隔线
                {600, 772}, // 34.绘制寄件人信息外框分隔线
                {8, 784},   // 35.绘制发件人信息
                {8, 816},   // 36.绘制发件人信息
                {48, 776},  // 37.绘制发件人信息
                {220, 776}, // 38.绘制发件人信息
                {48, 802},  // 39.绘制发件信息
                {48, 828},  // 40.绘制发件信息
                {40, 640},
                {40, 852},
                {0, 852},   // 43.绘制寄件人信息外框分隔线
                {600, 852}, // 44.绘制寄件人信息外框分隔线
                {0, 880},
                {8, 1068},
                {120, 1068},
                {360, 852}, // 48.绘制收派标准外框
                {360, 1098},// 49.绘制收派标准外框
                {368, 860},
                {0, 1102},
                {600, 1102},
                {8, 1114},  // 53.绘制收件人信息
                {8, 1150},  // 54.绘制收件人信息
                {48, 1106}, // 55.绘制收件人信息
                {200, 1106},// 56.绘制收件人信息
                {48, 1132}, // 57.绘制收件人信息
                {48, 1158}, // 58.绘制收件人信息
                {0, 1184}, // 59.绘制寄件人信息外框分隔线
                {600, 1184}, // 60.绘制寄件人信息外框分隔线
                {8, 1188},   // 61.绘制发件人信息

                {8, 1214},  // 62.绘制发件人信息
                {48, 1188}, // 63.绘制发件人信息
                {48, 1216},  // 64.绘制发件信息
                {40, 1102},
                {40, 1240},
                {300, 1184},
                {300, 1240},
                {304, 1188},
                {304, 1216},
                {0, 1240},
                {600, 1240},
        };
        // The special-service fields are read inside the try. A value of the wrong type therefore
        // ends in the catch with a null result instead of escaping to the caller.
        try {
            // Defaults to 0 when the key is absent. The value picks both the badge text from
            // BTSpecial and which of the three 代收货款/货到付款/保价 lines further down is printed. Only
            // one of those lines can appear, because specialType holds a single value.
            int specialType = 0;  // 收派标准 0 三段面单; 1 商品特征代收货款;2 商品特征到付款 ;3 商品特征保价
            // The lookup runs twice, once for the null test and once for the value. A missing key
            // keeps the default 0.
            if (PrinterUtils.getJsonValue(data, "specialType") != null) {
                // The cast needs an Integer at runtime. Any other value type throws
                // ClassCastException, which the catch turns into a null label.
                specialType = (int) PrinterUtils.getJsonValue(data, "specialType");
            }
            // This name drives the inverted badge at row 4 (384, 8). When it is empty,
            // invertAreaIf skips the inversion, but drawScaledText still receives the empty text.
            String specialText = BTSpecial.getName(specialType);
            // Used for the badge amount at row 5 (384, 56). When it has more than five characters,
            // the first scale factor drops from 2 to 1, so "12.50" (five characters) gets 2 and
            // "123.45" gets 1. Java evaluates the *If calls' arguments before the call whatever
            // the condition, so specialMoney.length() runs even when nothing is drawn.
            String specialMoney = PrinterUtils.getJsonString(data, "specialMoney");
            // The single source for the main barcode, its printed number, the 单号 line, the large
            // number and the barcode area, so none of them can disagree.
            String mailNo = PrinterUtils.getJsonString(data, "mailNo");
            // The four vip/fruit calls cover four cases. With both present, vip goes to row 1
            // (216, 8) and fruit to row 2 (286, 8). With only one present, it goes alone to row 2.
            // With neither, nothing prints. Each inversion repeats the origin of the text just
            // before it and spans 192 by 48 dots, where 48 is twice the 24 in that text call. The
            // main barcode starts at 254 + 10 = 264 with height 128, and its number at 254 + 146 =
            // 400 lands eight dots under the bars. The QR code sits 12 dots inside its frame
            // corner, at (432, 444).
            List<byte[]> printerHelper = PrintCommandBuilder.newInstance()
                    .initPage(printerLanguage, 608, 1280)
                    .drawBitmap(0, 0, businessBitmap, 240, 60)
                    .drawText("0", CoordinateList[0][0], CoordinateList[0][1], 24, DateFormatter.currentDateTime())
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[1][0], CoordinateList[1][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[2][0], CoordinateList[2][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[2][0], CoordinateList[2][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[2][0], CoordinateList[2][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))
                    .drawStyledText("0", CoordinateList[3][0], CoordinateList[3][1], 24, 1, 2, true, PrinterUtils.getJsonString(data, "deliveryCode"))
                    .drawScaledText("0", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, specialText)
                    .invertAreaIf(!TextUtils.isEmpty(specialText), CoordinateList[4][0], CoordinateList[4][1], 192, 48)
                    .drawScaledTextIf(!TextUtils.isEmpty(specialMoney), "0", CoordinateList[5][0], CoordinateList[5][1], 24, specialMoney.length() > 5 ? 1 : 2, 2, specialMoney)
                    .invertAreaIf(!TextUtils.isEmpty(specialMoney), CoordinateList[5][0], CoordinateList[5][1], 192, 48)
                    .drawScaledText("TR", CoordinateList[6][0], CoordinateList[6][1], 24, 2, 2, PrinterUtils.getJsonString(data, "wrongTurn"))
                    .drawLine(CoordinateList[7][0], CoordinateList[7][1], CoordinateList[8][0], CoordinateList[8][1], 1)
                    .drawStyledText("0", CoordinateList[7][0], CoordinateList[9][1], 24, 3, 3, true, PrinterUtils.getJsonString(data, "markDestination"))
                    .drawStyledText("0", CoordinateList[9][0], CoordinateList[9][1], 24, PrinterUtils.getWidthLevel(PrinterUtils.getJsonString(data, "sortingCode")), 3, true, PrinterUtils.getJsonString(data, "sortingCode"))

                    .drawLine(CoordinateList[10][0], CoordinateList[10][1], CoordinateList[11][0], CoordinateList[11][1], 1)
                    .drawScaledText("0", CoordinateList[10][0], CoordinateList[10][1] + 12, 24, 2, 2, PrinterUtils.getJsonString(data, "packageCenter"))

                    .drawLine(CoordinateList[12][0], CoordinateList[12][1], CoordinateList[13][0], CoordinateList[13][1], 1)
                    .drawBarcode("0", PrintCommandBuilder.BARCODE_TYPE, 40, CoordinateList[12][1] + 10,
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            128, false, mailNo)
                    .drawScaledText("0", 40, CoordinateList[12][1] + 146, 24, 2, 1, mailNo)
                    .drawLine(CoordinateList[14][0], CoordinateList[14][1], CoordinateList[15][0], CoordinateList[15][1], 1)
                    .drawText("0", CoordinateList[16][0], CoordinateList[16][1], 24, "收件人签字：")
                    .drawText("0", CoordinateList[17][0], CoordinateList[17][1], 24, "单号：" + mailNo)
                    .drawLine(CoordinateList[18][0], CoordinateList[18][1], CoordinateList[19][0], CoordinateList[19][1], 1)
                    .drawBitmap(CoordinateList[18][0], CoordinateList[18][1], BitmapFactory.decodeResource(PrinterManager.getContext().getResources(), com.ixvoro.android.zsww.usualbiz.R.drawable.label_image), 420, 48)
                    .drawLine(CoordinateList[20][0], CoordinateList[20][1], CoordinateList[21][0], CoordinateList[21][1], 1)
                    .drawQrCode("0", CoordinateList[20][0] + 12, CoordinateList[20][1] + 12, 5, PrinterUtils.getJsonString(data, "qrCode"))
                    .drawLine(CoordinateList[22][0], CoordinateList[22][1], CoordinateList[23][0], CoordinateList[23][1], 1)
                    .drawStyledText("0", CoordinateList[24][0], CoordinateList[24][1], 24, 2, 2, true, mailNo)
                    .drawLine(CoordinateList[25][0], CoordinateList[25][1], CoordinateList[26][0], CoordinateList[26][1], 1)
                    .drawText("0", CoordinateList[27][0], CoordinateList[27][1], 24, "收")
                    .drawText("0", CoordinateList[28][0], CoordinateList[28][1], 24, "件")
                    .drawFieldText("0", CoordinateList[29][0], CoordinateList[29][1], 24, true, PrinterUtils.getJsonString(data, "receiverName"))
                    .drawFieldText("0", CoordinateList[30][0], CoordinateList[30][1], 24, true, PrinterUtils.getJsonString(data, "receiverPhone"))
                    .drawText("0", CoordinateList[31][0], CoordinateList[31][1], 24, PrinterUtils.getJsonString(data, "receiverProvince") + " " + PrinterUtils.getJsonString(data, "receiverCity") + " " + PrinterUtils.getJsonString(data, "receiverArea"))
                    .drawTextBlock(CoordinateList[32][0], CoordinateList[32][1], CoordinateList[34][0], CoordinateList[34][1], 24, PrinterUtils.getJsonString(data, "receiverAddress"))
                    .drawLine(CoordinateList[33][0], CoordinateList[33][1], CoordinateList[34][0], CoordinateList[34][1], 1)
                    .drawText("0", CoordinateList[35][0], CoordinateList[35][1], 24, "寄")
                    .drawText("0", CoordinateList[36][0], CoordinateList[36][1], 24, "件")
                    .drawFieldText("0", CoordinateList[37][0], CoordinateList[37][1], 24, true, PrinterUtils.getJsonString(data, "senderName"))
                    .drawFieldText("0", CoordinateList[38][0], CoordinateList[38][1], 24, true, PrinterUtils.getJsonString(data, "senderPhone"))
                    .drawText("0", CoordinateList[39][0], CoordinateList[39][1], 24, PrinterUtils.getJsonString(data, "senderProvince") + " " + PrinterUtils.getJsonString(data, "senderCity") + " " + PrinterUtils.getJsonString(data, "senderArea")) //省
                    .drawText("0", CoordinateList[40][0], CoordinateList[40][1], 24, PrinterUtils.getJsonString(data, "senderAddress")) //街道/门牌号
                    .drawLine(CoordinateList[41][0], CoordinateList[41][1], CoordinateList[42][0], CoordinateList[42][1], 1)
                    .drawLine(CoordinateList[43][0], CoordinateList[43][1], CoordinateList[44][0], CoordinateList[44][1], 1)
                    .drawBarcodeInArea("0", PrintCommandBuilder.BARCODE_TYPE, CoordinateList[45][0], CoordinateList[45][1], 1, 1, 128, 360, mailNo)
                    //商品特征
                    .drawText("0", CoordinateList[46][0], CoordinateList[46][1], 24, "已验视")
                    .drawTextIf(specialType == 1, "TR", CoordinateList[47][0], CoordinateList[47][1], 24, "代收货款 " + PrinterUtils.getJsonString(data, "specialMoney"))
                    .drawTextIf(specialType == 2, "TR", CoordinateList[47][0], CoordinateList[47][1], 24, "货到付款 " + PrinterUtils.getJsonString(data, "specialMoney"))
                    .drawTextIf(specialType == 3, "TR", CoordinateList[47][0], CoordinateList[47][1], 24, "保价 " + PrinterUtils.getJsonString(data, "specialMoney"))
                    //收派标准
                    .drawLine(CoordinateList[48][0], CoordinateList[48][1], CoordinateList[49][0], CoordinateList[49][1], 1)
                    .drawTextBlock(CoordinateList[50][0], CoordinateList[50][1], CoordinateList[52][0] - 24, CoordinateList[52][1], 24, PrinterUtils.getJsonString(data, "remark"))
                    .drawLine(CoordinateList[51][0], CoordinateList[49][1], CoordinateList[52][0], CoordinateList[49][1], 1)
                    .drawLine(CoordinateList[51][0], CoordinateList[51][1], CoordinateList[52][0], CoordinateList[52][1], 1)
                    .drawText("0", CoordinateList[53][0], CoordinateList[53][1], 24, "收")
                    .drawText("0", CoordinateList[54][0], CoordinateList[54][1], 24, "件")
                    .drawFieldText("0", CoordinateList[55][0], CoordinateList[55][1], 24, true, PrinterUtils.getJsonString(data, "receiverName"))
                    .drawFieldText("0", CoordinateList[56][0], CoordinateList[56][1], 24, true, PrinterUtils.getJsonString(data, "receiverPhone"))
                    .drawText("0", CoordinateList[57][0], CoordinateList[57][1], 24, PrinterUtils.getJsonString(data, "receiverProvince") + " " + PrinterUtils.getJsonString(data, "receiverCity") + " " + PrinterUtils.getJsonString(data, "receiverArea")) //省
                    .drawText("0", CoordinateList[58][0], CoordinateList[58][1], 24, PrinterUtils.getJsonString(data, "receiverAddress")) //街道/门牌号
                    .drawLine(CoordinateList[59][0], CoordinateList[59][1], CoordinateList[60][0], CoordinateList[60][1], 1)
                    .drawText("0", CoordinateList[61][0], CoordinateList[61][1], 24, "寄")
                    .drawText("0", CoordinateList[62][0], CoordinateList[62][1], 24, "件")
                    .drawFieldText("0", CoordinateList[63][0], CoordinateList[63][1], 24, true, PrinterUtils.getJsonString(data, "senderName"))
                    .drawFieldText("0", CoordinateList[64][0], CoordinateList[64][1], 24, true, PrinterUtils.getJsonString(data, "senderPhone"))
                    .drawLine(CoordinateList[65][0], CoordinateList[65][1], CoordinateList[66][0], CoordinateList[66][1], 1)
                    .drawLine(CoordinateList[67][0], CoordinateList[67][1], CoordinateList[68][0], CoordinateList[68][1], 1)
                    .drawText("0", CoordinateList[69][0], CoordinateList[69][1], 24, PrinterUtils.getJsonString(data, "companyName"))
                    //上联单号
                    .drawText("0", CoordinateList[70][0], CoordinateList[70][1], 24, "单号:" + mailNo)
                    .drawLine(CoordinateList[71][0], CoordinateList[71][1], CoordinateList[72][0], CoordinateList[72][1], 1)
                    .build();

            // A non-null return means every draw call in the chain completed.
            return printerHelper;

        } catch (Exception e) {
            // Failures caught here include a non-Integer specialType and anything thrown by the
            // builder, PrinterUtils or the drawable decode.
            e.printStackTrace();
        }
        // Null tells buildByTemplate and its callers that the label failed. No partial list is
        // ever returned.
        return null;
    }

    /**
     * Lays out a 608 by 800 dot receipt slip whose text and barcode are drawn with rotation "90".
     * It carries a vertical POD barcode with its code, check order, send route, receiver name,
     * phone, address, transaction code and amount. It also has four sign-off requirements with
     * tick boxes, a requirement description, the acceptor and the date. Unlike the other layouts
     * it takes no bitmap. Returns null on any exception, including a missing or non-boolean
     * requirement flag.
     */
    public static List<byte[]> build100x76Receipt(String printerLanguage, JSONObject data) {
        // Rules at x = 458, 238 and 96 run from y = 0 to 768 and split the rotated slip into
        // bands. Each requirement has an anchor row at x = 56 (x = 24 for the fourth) used for the
        // mark or the box. Its next row is the box's far corner 24 dots away, for example (56,
        // 140) to (80, 164). The first three also have a label row at x = 80 a few dots further
        // along, such as (80, 168) for 签名. The description block spans (0, 168) to (48, 560).
        int CoordinateList[][] = new int[][]{
                {498, 720},
                {494, 720},
                {458, 0},
                {458, 768},
                {450, 40},
                {238, 40},
                {334, 740},
                {238, 0},
                {238, 768},
                {206, 16},
                {174, 16},
                {144, 16},
                {96, 56},
                {238, 56},
                {222, 72},
                {190, 72},
                {96, 72},
                {158, 740},
                {222, 460},
                {190, 460},
                {96, 0},
                {96, 768},
                {80, 24},
                {56, 140},
                {56, 140},
                {80, 164},
                {80, 168},
                {56, 236},
                {56, 236},
                {80, 260},
                {80, 264},
                {56, 404},
                {56, 404},
                {80, 428},
                {80, 432},
                {24, 140},
                {24, 140},
                {48, 164},
                {0, 168},
                {48, 560},
                {80, 600},
                {48, 600},

        };
        // The try also covers the four flag reads, so a bad flag aborts the receipt before any
        // command is built.
        try {
            // Unboxed straight to boolean. If getJsonValue yields null, unboxing throws
            // NullPointerException, and a value that is not a Boolean throws ClassCastException.
            // Both reach the catch, and the receipt comes back null.
            boolean signName = (Boolean) PrinterUtils.getJsonValue(data, "signName");
            // Read under the same null and type rule as signName. The JSON key is "IDNo" exactly,
            // since JSONObject keys are case-sensitive.
            boolean idNo = (Boolean) PrinterUtils.getJsonValue(data, "IDNo");
            // Chooses between a mark and an empty box beside 盖章, under the same null and type
            // rule.
            boolean seal = (Boolean) PrinterUtils.getJsonValue(data, "seal");
            // Drives the fourth box at x = 24. Unlike the other three, it has no label call of its
            // own and is followed directly by the requireDesc block.
            boolean otherRequire = (Boolean) PrinterUtils.getJsonValue(data, "otherRequire");

            // The podCode text starts 12 dots per character before y = 720, so a ten-character
            // code starts at 720 - 120 = 600. Each requirement pairs a drawTextIf on the flag with
            // a drawBoxIf on its negation at the same corner, so exactly one of the two draws.
            // When the flag is true, a one-character string prints in the TR font: U+0020 for
            // signName and U+3000 ideographic space for the others. When it is false, a 24 by 24
            // box is drawn with line width 2.
            List<byte[]> printerHelper = PrintCommandBuilder.newInstance()
                    .initPage(printerLanguage, 608, 800)
                    .drawBarcode("VBARCODE", PrintCommandBuilder.BARCODE_TYPE, CoordinateList[0][0], CoordinateList[0][1], 2, 2, 72, false, PrinterUtils.getJsonString(data, "podCode"))
                    .drawText("90", CoordinateList[1][0], CoordinateList[1][1] - PrinterUtils.getJsonString(data, "podCode").length() * 12, 24, PrinterUtils.getJsonString(data, "podCode"))
                    .drawLine(CoordinateList[2][0], CoordinateList[2][1], CoordinateList[3][0], CoordinateList[3][1], 2)
                    .drawScaledText("90", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, PrinterUtils.getJsonString(data, "checkOrder"))
                    .drawRotatedTextBlock("90", CoordinateList[5][0], CoordinateList[5][1], CoordinateList[6][0], CoordinateList[6][1], 24, true, PrinterUtils.getJsonString(data, "sendRoute"))
                    .drawLine(CoordinateList[7][0], CoordinateList[7][1], CoordinateList[8][0], CoordinateList[8][1], 2)
                    .drawText("90", CoordinateList[9][0], CoordinateList[9][1], 24, "收")
                    .drawText("90", CoordinateList[10][0], CoordinateList[10][1], 24, "件")
                    .drawText("90", CoordinateList[11][0], CoordinateList[11][1], 24, "人")
                    .drawLine(CoordinateList[12][0], CoordinateList[12][1], CoordinateList[13][0], CoordinateList[13][1], 2)
                    .drawText("90", CoordinateList[14][0], CoordinateList[14][1], 24, PrinterUtils.getJsonString(data, "name"))
                    .drawText("90", CoordinateList[15][0], CoordinateList[15][1], 24, PrinterUtils.getJsonString(data, "phone"))
                    .drawRotatedTextBlock("90", CoordinateList[16][0], CoordinateList[16][1], CoordinateList[17][0], CoordinateList[17][1], 24, false, PrinterUtils.getJsonString(data, "address"))
                    .drawText("90", CoordinateList[18][0], CoordinateList[18][1], 24, PrinterUtils.getJsonString(data, "transCode"))
                    .drawText("90", CoordinateList[19][0], CoordinateList[19][1], 24, PrinterUtils.getJsonString(data, "amount"))
                    .drawLine(CoordinateList[20][0], CoordinateList[20][1], CoordinateList[21][0], CoordinateList[21][1], 2)
                    .drawText("90", CoordinateList[22][0], CoordinateList[22][1], 24, "签单要求")
                    .drawTextIf(signName, "TR", CoordinateList[23][0], CoordinateList[23][1], 24, " ")
                    .drawBoxIf(!signName, CoordinateList[24][0], CoordinateList[24][1], CoordinateList[25][0], CoordinateList[25][1], 2)
                    .drawText("90", CoordinateList[26][0], CoordinateList[26][1], 24, "签名")
                    .drawTextIf(idNo, "TR", CoordinateList[27][0], CoordinateList[27][1], 24, "\u3000")
                    .drawBoxIf(!idNo, CoordinateList[28][0], CoordinateList[28][1], CoordinateList[29][0], CoordinateList[29][1], 2)
                    .drawText("90", CoordinateList[30][0], CoordinateList[30][1], 24, "身份证号码")
                    .drawTextIf(seal, "TR", CoordinateList[31][0], CoordinateList[31][1], 24, "\u3000")
                    .drawBoxIf(!seal, CoordinateList[32][0], CoordinateList[32][1], CoordinateList[33][0], CoordinateList[33][1], 2)
                    .drawText("90", CoordinateList[34][0], CoordinateList[34][1], 24, "盖章")
                    .drawTextIf(otherRequire, "TR", CoordinateList[35][0], CoordinateList[35][1], 24, "\u3000")
                    .drawBoxIf(!otherRequire, CoordinateList[36][0], CoordinateList[36][1], CoordinateList[37][0], CoordinateList[37][1], 2)
                    .drawRotatedTextBlock("90", CoordinateList[38][0], CoordinateList[38][1], CoordinateList[39][0], CoordinateList[39][1], 24, false, PrinterUtils.getJsonString(data, "requireDesc"))
                    .drawText("90", CoordinateList[40][0], CoordinateList[40][1], 24, PrinterUtils.getJsonString(data, "acceptPerson"))
                    .drawText("90", CoordinateList[41][0], CoordinateList[41][1], 24, PrinterUtils.getJsonString(data, "dateTime"))
                    .build();

            // Reached only when all four flags were read and every draw call succeeded.
            return printerHelper;

        } catch (Exception e) {
            // Prints the cause. The caller sees only the null returned next.
            e.printStackTrace();
            // Returns inside the catch, so this method has no trailing return. The result is the
            // same null the other layouts give on failure.
            return null;
        }
    }


    /**
     * Lays out a 608 by 1040 dot bottom copy. It starts with the shared header strip, without the
     * wrongTurn text, then a barcode band. Rows for origin, destination, weight and freight
     * follow, with a large inverted 底单 block to their right. Below come sender and receiver
     * sections, remarks, printer name and order time, and a QR code with its caption. Returns null
     * on any exception.
     */
    public static List<byte[]> build130x76Bottom(String printerLanguage, Bitmap businessBitmap, JSONObject data) {
        // Rows 9 to 16 are the rules above the four data rows at y = 232, 304, 376 and 448. The
        // first spans the full 600 dots, and the next three stop at x = 440, where the 底单 block
        // begins. Rows 17 and 18 draw the rule at x = 72 that splits labels from values, from y =
        // 232 to 520. Rows 40 and 41 draw the rule at x = 400 that separates the QR code from the
        // remarks, down to the page bottom at 1040.
        int[][] CoordinateList = new int[][]{
                {0, 72},
                {216, 8},
                {286, 8},
                {240, 56},
                {384, 8},
                {384, 56},
                {328, 8},
                {0, 104},
                {600, 104},
                {0, 232},
                {600, 232},
                {0, 304},
                {440, 304},
                {0, 376},
                {440, 376},
                {0, 448},
                {440, 448},
                {72, 232},    // 17.绘制运费分割线
                {72, 520},    // 18.绘制运费分割线
                {440, 232},
                {440, 376},
                {0, 520},   // 21.绘制寄收件人外框
                {600, 520}, // 22.绘制寄收件人外框
                {20, 530},  // 23.绘制寄信息
                {80, 540},  // 24.绘制寄信息
                {224, 540},
                {20, 588},  // 26.绘制寄信息
                {0, 660},   // 27.绘制寄收件人信息外框
                {600, 660}, // 28.绘制寄收件人信息外框
                {20, 670},
                {80, 680},
                {224, 680}, // 31.绘制收信息
                {20, 728},

                {0, 800},   // 33.绘制寄收件人信息外框
                {600, 800}, // 34.绘制寄收件人信息外框
                {20, 808},
                {0, 920},
                {400, 920},
                {20, 936},
                {20, 976},
                {400, 800},
                {400, 1040},
                {416, 816},
                {420, 976},

        };
        // The try also covers the specialType cast and the QR size lookup, so a wrong type there
        // returns null instead of throwing to the caller.
        try {

            // Defaults to 0 when the key is absent. This layout has no per-type 代收货款/货到付款/保价 line,
            // so the value affects only the badge text.
            int specialType = 0;  // 收派标准 0 三段面单; 1 商品特征代收货款;2 商品特征到付款 ;3 商品特征保价
            // Read twice, once to test for presence and once for the value.
            if (PrinterUtils.getJsonValue(data, "specialType") != null) {
                // Must be an Integer at runtime. Anything else throws ClassCastException into the
                // catch.
                specialType = (int) PrinterUtils.getJsonValue(data, "specialType");
            }

            // Badge text drawn at row 4 (384, 8). Its 192 by 48 inversion is applied only when the
            // text is non-empty.
            String specialText = BTSpecial.getName(specialType);
            // Badge amount at row 5 (384, 56). The first scale factor is 1 above five characters
            // and 2 otherwise. Its length is taken before drawScaledTextIf checks emptiness,
            // because Java evaluates the arguments first.
            String specialMoney = PrinterUtils.getJsonString(data, "specialMoney");
            // Shared by the barcode and its printed number, the only places this layout shows the
            // waybill number.
            String mailNo = PrinterUtils.getJsonString(data, "mailNo");

            // The barcode sits at 104 + 10 = 114 with height 80, and its number prints at 104 + 98
            // = 202, eight dots below the bars. Each data row puts its label at x + 10, y + 24 and
            // its value at x + 80, y + 12 inside 360 dots, and the weight is followed by "kg" at x
            // + 300. The inversion starts at (440, 232) and is 600 - 440 = 160 wide and 520 - 232
            // = 288 tall. It covers the 6 by 6 scaled 底 at y = 232 and 单 at y = 376. Origin,
            // destination and addresses join their parts with no separator.
            List<byte[]> printerHelper = PrintCommandBuilder.newInstance()
                    .initPage(printerLanguage, 608, 1040)
                    .drawBitmap(0, 0, businessBitmap, 240, 60)
                    .drawText("0", CoordinateList[0][0], CoordinateList[0][1], 24, DateFormatter.currentDateTime())
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[1][0], CoordinateList[1][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[2][0], CoordinateList[2][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[2][0], CoordinateList[2][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[2][0], CoordinateList[2][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))
                    .drawStyledText("0", CoordinateList[3][0], CoordinateList[3][1], 24, 1, 2, true, PrinterUtils.getJsonString(data, "deliveryCode"))
                    .drawScaledText("0", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, specialText)
                    .invertAreaIf(!TextUtils.isEmpty(specialText), CoordinateList[4][0], CoordinateList[4][1], 192, 48)
                    .drawScaledTextIf(!TextUtils.isEmpty(specialMoney), "0", CoordinateList[5][0], CoordinateList[5][1], 24, specialMoney.length() > 5 ? 1 : 2, 2, specialMoney)
                    .invertAreaIf(!TextUtils.isEmpty(specialMoney), CoordinateList[5][0], CoordinateList[5][1], 192, 48)

                    .drawLine(CoordinateList[7][0], CoordinateList[7][1], CoordinateList[8][0], CoordinateList[8][1], 1)
                    .drawBarcode("0", PrintCommandBuilder.BARCODE_TYPE, 40, CoordinateList[7][1] + 10,
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            80, false, mailNo)
                    .drawScaledText("0", 80, CoordinateList[7][1] + 98, 24, 2, 1, mailNo)

                    .drawLine(CoordinateList[9][0], CoordinateList[9][1], CoordinateList[10][0], CoordinateList[10][1], 1)
                    .drawText("0", CoordinateList[9][0] + 10, CoordinateList[9][1] + 24, 24, "始发")
                    .drawTextInWidth(CoordinateList[9][0] + 80, CoordinateList[9][1] + 12, 360, 24, 2, 2, false, PrinterUtils.getJsonString(data, "senderProvince") + PrinterUtils.getJsonString(data, "senderCity"))

                    .drawLine(CoordinateList[11][0], CoordinateList[11][1], CoordinateList[12][0], CoordinateList[12][1], 1)
                    .drawText("0", CoordinateList[11][0] + 10, CoordinateList[11][1] + 24, 24, "目的")
                    .drawTextInWidth(CoordinateList[11][0] + 80, CoordinateList[11][1] + 12, 360, 24, 2, 2, false, PrinterUtils.getJsonString(data, "receiverProvince") + PrinterUtils.getJsonString(data, "receiverCity"))

                    .drawLine(CoordinateList[13][0], CoordinateList[13][1], CoordinateList[14][0], CoordinateList[14][1], 1)
                    .drawText("0", CoordinateList[13][0] + 10, CoordinateList[13][1] + 24, 24, "重量")
                    .drawScaledText("0", CoordinateList[13][0] + 80, CoordinateList[13][1] + 16, 24, 2, 2, PrinterUtils.getJsonString(data, "itemWeight"))
                    .drawScaledText("0", CoordinateList[13][0] + 300, CoordinateList[13][1] + 16, 24, 2, 2, "kg")

                    .drawLine(CoordinateList[15][0], CoordinateList[15][1], CoordinateList[16][0], CoordinateList[16][1], 1)
                    .drawText("0", CoordinateList[15][0] + 10, CoordinateList[15][1] + 24, 24, "运费")

                    .drawLine(CoordinateList[17][0], CoordinateList[17][1], CoordinateList[18][0], CoordinateList[18][1], 1)
                    .drawScaledText("0", CoordinateList[19][0], CoordinateList[19][1], 24, 6, 6, "底")
                    .drawScaledText("0", CoordinateList[20][0], CoordinateList[20][1], 24, 6, 6, "单")
                    .invertArea(CoordinateList[19][0], CoordinateList[19][1], 600 - CoordinateList[12][0], CoordinateList[22][1] - CoordinateList[9][1])
                    .drawLine(CoordinateList[21][0], CoordinateList[21][1], CoordinateList[22][0], CoordinateList[22][1], 1)
                    .drawScaledText("TR", CoordinateList[23][0], CoordinateList[23][1], 24, 2, 2, "寄")
                    .drawFieldText("0", CoordinateList[24][0], CoordinateList[24][1], 24, true, PrinterUtils.getJsonString(data, "senderName"))
                    .drawFieldText("0", CoordinateList[25][0], CoordinateList[25][1], 24, true, PrinterUtils.getJsonString(data, "senderPhone"))
                    .drawTextBlock(CoordinateList[26][0], CoordinateList[26][1], CoordinateList[28][0] - 24, CoordinateList[28][1], 24, PrinterUtils.getJsonString(data, "senderProvince") + PrinterUtils.getJsonString(data, "senderCity") + PrinterUtils.getJsonString(data, "senderArea") + PrinterUtils.getJsonString(data, "senderAddress"))
                    .drawLine(CoordinateList[27][0], CoordinateList[27][1], CoordinateList[28][0], CoordinateList[28][1], 1)
                    .drawScaledText("TR", CoordinateList[29][0], CoordinateList[29][1], 24, 2, 2, "收")
                    .drawFieldText("0", CoordinateList[30][0], CoordinateList[30][1], 24, true, PrinterUtils.getJsonString(data, "receiverName"))
                    .drawFieldText("0", CoordinateList[31][0], CoordinateList[31][1], 24, true, PrinterUtils.getJsonString(data, "receiverPhone"))
                    .drawTextBlock(CoordinateList[32][0], CoordinateList[32][1], CoordinateList[34][0] - 24, CoordinateList[34][1], 24, PrinterUtils.getJsonString(data, "receiverProvince") + PrinterUtils.getJsonString(data, "receiverCity") + PrinterUtils.getJsonString(data, "receiverArea") + PrinterUtils.getJsonString(data, "receiverAddress"))
                    .drawLine(CoordinateList[33][0], CoordinateList[33][1], CoordinateList[34][0], CoordinateList[34][1], 1)
                    .drawTextBlock(CoordinateList[35][0], CoordinateList[35][1], CoordinateList[37][0], CoordinateList[37][1], 24, PrinterUtils.getJsonString(data, "remark"))
                    .drawLine(CoordinateList[36][0], CoordinateList[36][1], CoordinateList[37][0], CoordinateList[37][1], 1)
                    .drawText("0", CoordinateList[38][0], CoordinateList[38][1], 24, PrinterUtils.getJsonString(data, "printerName"))
                    .drawText("0", CoordinateList[39][0], CoordinateList[39][1], 24, "下单时间："  + PrinterUtils.getJsonString(data, "createTime"))
                    .drawLine(CoordinateList[40][0], CoordinateList[40][1], CoordinateList[41][0], CoordinateList[41][1], 1)
                    .drawQrCode("0", CoordinateList[42][0], CoordinateList[42][1], PrinterUtils.getQrCodeSize(PrinterUtils.getJsonString(data, "qrCode")), PrinterUtils.getJsonString(data, "qrCode"))
                    .drawText("0", CoordinateList[43][0], CoordinateList[43][1], 24, PrinterUtils.getJsonString(data, "qrCodeDec"))
                    .build();
            // Returned only when the whole chain, including the QR size lookup, succeeded.
            return printerHelper;

        } catch (Exception e) {
            // Prints and swallows the failure. The null below is the only signal.
            e.printStackTrace();
        }
        // Null for any failure, which the caller of buildByTemplate cannot tell apart from an
        // unmatched template.
        return null;
    }

    /**
     * Lays out a 608 by 1040 dot first copy. The top holds the logo, time, delivery code,
     * vip/fruit marks, special badge and amount, wrongTurn text, main barcode, destination and
     * sorting code, and the receiver section. The lower band has sender details on the left, the
     * QR code in a framed middle column, and inspection marks and a signature area on the right.
     * Remarks and the main waybill number follow. The QR text is passed to QrCodeUtils.check
     * before any drawing. Returns null on any exception.
     */
    public static List<byte[]> build130x76Page1(String printerLanguage, Bitmap businessBitmap,  JSONObject data) {
        // The date uses row 1 (0, 76) and the delivery code row 2 (240, 56). Rows 21 to 24 are the
        // corners of the QR frame, at x = 210 and 450 from y = 520 to 760. The sender address
        // block stops at row 23's corner (210, 760), so it stays left of the frame. Row 39 (10,
        // 980) places the main waybill number. Minus 30, it also gives 950, the bottom edge of the
        // remark block.
        int CoordinateList[][] = new int[][]{
                {0, 0},
                {0, 76},   // 1.绘制日期
                {240, 56},

                {216, 8},
                {286, 8},
                {384, 8},
                {384, 56},
                {328, 8},
                {0, 104},
                {600, 104},
                {0, 280},
                {600, 280},
                {250, 280},

                {0, 380},   // 13.绘制收件人信息分隔线
                {600, 380},      // 14.绘制收件人信息分隔线
                {0, 388},   // 15. 收
                {60, 388},   // 16.收信息
                {250, 388},
                {60, 425},   // 18.绘制收信息

                {0, 520},
                {600, 520},
                {210, 520},   // 21.绘制二维码外框
                {450, 520},    // 22.绘制二维码外框
                {210, 760},    // 23. 绘制二维码外框
                {450, 760},    // 24. 绘制二维码外框

                {0, 528},   // 25. 寄
                {60, 532}, // 26. 寄信息

                {0, 590},
                {0, 620},
                {0, 650},   // 29. 绘制品类
                {0, 680},
                {458, 528},
                {458, 558},
                {450, 620},
                {600, 620},
                {458, 628},

                {0, 760},
                {600, 760},
                {0, 768},
                {10, 980}, // 39.运单编号

        };
        // The try spans the QR check as well, so if that check throws, the label is aborted with
        // null.
        try {
            //商品特征
            int specialType = 0;  // 收派标准 0 三段面单; 1 商品特征代收货款;2 商品特征到付款 ;3 商品特征保价
            // An absent key keeps specialType at 0. The lookup is repeated to fetch the value.
            if (PrinterUtils.getJsonValue(data, "specialType") != null) {
                // Needs an Integer value. Any other type throws ClassCastException into the catch.
                specialType = (int)PrinterUtils.getJsonValue(data, "specialType");
            }

            // Text for the badge at row 5 (384, 8). Empty text also skips the inversion.
            String specialText = BTSpecial.getName(specialType);
            // Amount at row 6 (384, 56). The first scale factor is 1 when it is longer than five
            // characters and 2 otherwise.
            String specialMoney = PrinterUtils.getJsonString(data, "specialMoney");
            // Shared by the main barcode and its printed number. The lower band prints mainMailNo
            // instead.
            String mailNo = PrinterUtils.getJsonString(data, "mailNo");
            // Runs before the builder is created. If it throws for the QR text, no commands are
            // produced and the method returns null.
            QrCodeUtils.check(PrinterUtils.getJsonString(data, "qrCode"));

            // Here the vip/fruit marks use rows 3 and 4, because row 2 holds the delivery code.
            // With both present, vip goes to (216, 8) and fruit to (286, 8), and a single one goes
            // to (286, 8). The barcode runs from 104 + 12 = 116 for 120 dots to 236, and its
            // number prints at 104 + 140 = 244. The QR code sits 12 dots inside the frame corner,
            // at (222, 532). Its size comes from getQrCodeSizeForLanguage, so it depends on the
            // printer language as well as the text. Remarks run from (0, 768) to (576, 950).
            List<byte[]> printerHelper = PrintCommandBuilder.newInstance()
                    .initPage(printerLanguage, 608, 1040)
                    .drawBitmap(0, 0, businessBitmap, 240, 60)                 //绘制Logo
                    .drawText("0", CoordinateList[1][0], CoordinateList[1][1], 24, DateFormatter.currentDateTime())             //绘制时间日期
                    .drawStyledText("0", CoordinateList[2][0], CoordinateList[2][1], 24, 1, 2, true, PrinterUtils.getJsonString(data, "deliveryCode"))             //绘制快递员代码

                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[3][0], CoordinateList[3][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))

                    .drawScaledText("0", CoordinateList[5][0], CoordinateList[5][1], 24, 2, 2, specialText)
                    .invertAreaIf(!TextUtils.isEmpty(specialText), CoordinateList[5][0], CoordinateList[5][1], 192, 48)
                    .drawScaledTextIf(!TextUtils.isEmpty(specialMoney), "0", CoordinateList[6][0], CoordinateList[6][1], 24, specialMoney.length() > 5 ? 1 : 2, 2, specialMoney)
                    .invertAreaIf(!TextUtils.isEmpty(specialMoney), CoordinateList[6][0], CoordinateList[6][1], 192, 48)

                    .drawScaledText("TR", CoordinateList[7][0], CoordinateList[7][1], 24, 2, 2, PrinterUtils.getJsonString(data, "wrongTurn"))
                    .drawLine(CoordinateList[8][0], CoordinateList[8][1], CoordinateList[9][0], CoordinateList[9][1], 1)

                    .drawBarcode("0", PrintCommandBuilder.BARCODE_TYPE, 40, CoordinateList[8][1] + 12,
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            120, false, mailNo)
                    .drawScaledText("0", 80, CoordinateList[8][1] + 140, 24, 2, 1, mailNo)

                    .drawLine(CoordinateList[10][0], CoordinateList[10][1], CoordinateList[11][0], CoordinateList[11][1], 1)                   //绘制大头笔/分拣编码
                    .drawStyledText("0", CoordinateList[10][0], CoordinateList[10][1] + 15, 24, 3, 3, true, PrinterUtils.getJsonString(data, "markDestination"))
                    .drawStyledText("0", CoordinateList[12][0], CoordinateList[12][1] + 15, 24, PrinterUtils.getWidthLevel(PrinterUtils.getJsonString(data, "sortingCode")), 3, true, PrinterUtils.getJsonString(data, "sortingCode"))

                    .drawLine(CoordinateList[13][0], CoordinateList[13][1], CoordinateList[14][0], CoordinateList[14][1], 1)                    //绘制收件人信息
                    .drawScaledText("TR", CoordinateList[15][0], CoordinateList[15][1], 24, 2, 2, "收")
                    .drawFieldText("0", CoordinateList[16][0], CoordinateList[16][1], 24, true, PrinterUtils.getJsonString(data, "receiverName"))
                    .drawFieldText("0", CoordinateList[17][0], CoordinateList[17][1], 24, true, PrinterUtils.getJsonString(data, "receiverPhone"))
                    .drawTextBlock(CoordinateList[18][0], CoordinateList[18][1], CoordinateList[20][0] - 24, CoordinateList[20][1], 24, PrinterUtils.getJsonString(data, "receiverProvince") + PrinterUtils.getJsonString(data, "receiverCity") + PrinterUtils.getJsonString(data, "receiverArea") + PrinterUtils.getJsonString(data, "receiverAddress"))
                    .drawLine(CoordinateList[19][0], CoordinateList[19][1], CoordinateList[20][0], CoordinateList[20][1], 1)

                    .drawScaledText("TR", CoordinateList[25][0], CoordinateList[25][1], 24, 2, 2, "寄")
                    .drawFieldText("0", CoordinateList[26][0], CoordinateList[26][1], 24, true, PrinterUtils.getJsonString(data, "senderName"))
                    .drawFieldText("0", CoordinateList[27][0], CoordinateList[27][1], 24, true, PrinterUtils.getJsonString(data, "senderPhone"))
                    .drawText("0", CoordinateList[28][0], CoordinateList[28][1], 24, PrinterUtils.getJsonString(data, "printerName"))
                    .drawText("0", CoordinateList[29][0], CoordinateList[29][1], 24, PrinterUtils.getJsonString(data, "category"))
                    .drawTextBlock(CoordinateList[30][0], CoordinateList[30][1], CoordinateList[23][0], CoordinateList[23][1], 24, PrinterUtils.getJsonString(data, "senderAddress"))

                    .drawLine(CoordinateList[21][0], CoordinateList[21][1], CoordinateList[23][0], CoordinateList[23][1], 1)

                    .drawQrCode("0", CoordinateList[21][0] + 12, CoordinateList[21][1] + 12, PrinterUtils.getQrCodeSizeForLanguage(printerLanguage, PrinterUtils.getJsonString(data, "qrCode")), PrinterUtils.getJsonString(data, "qrCode"))
                    .drawLine(CoordinateList[22][0], CoordinateList[22][1], CoordinateList[24][0], CoordinateList[24][1], 1)

                    .drawText("0", CoordinateList[31][0], CoordinateList[31][1], 24, "已验视")

                    .drawText("0", CoordinateList[32][0], CoordinateList[32][1], 24, "已安检")

                    .drawLine(CoordinateList[33][0], CoordinateList[33][1], CoordinateList[34][0], CoordinateList[34][1], 1)
                    .drawText("0", CoordinateList[35][0], CoordinateList[35][1], 24, "签字栏")
                    .drawLine(CoordinateList[36][0], CoordinateList[36][1], CoordinateList[37][0], CoordinateList[37][1], 1)
                    .drawTextBlock(CoordinateList[38][0], CoordinateList[38][1], CoordinateList[37][0] - 24, CoordinateList[39][1] - 30, 24, PrinterUtils.getJsonString(data, "remark"))
                    .drawText("0", CoordinateList[39][0], CoordinateList[39][1], 24, PrinterUtils.getJsonString(data, "mainMailNo"))
                    .build();
            // Reached only when the QR check and every draw call succeeded.
            return printerHelper;

        } catch (Exception e) {
            // Prints the failure. The caller gets only the null below.
            e.printStackTrace();
        }
        // Null for any failure, including a rejected QR check.
        return null;
    }

    /**
     * Lays out a 608 by 800 dot compact label. It uses the same header as the first copy, then the
     * main barcode, destination and sorting code, and the receiver section. Below is a left column
     * of sender name and phone, printer name, category, inspection marks and package centre, with
     * a fixed-size QR code and a remark block beside it. The main rules use line width 2, and the
     * rule above destination uses width 1. Returns null on any exception.
     */
    public static List<byte[]> build100x76(String printerLanguage, Bitmap businessBitmap, JSONObject data) {
        // Rows 0 to 18 equal those of build130x76Page1, and from row 19 the rows differ. The
        // receiver rule is at y = 500, and the left column steps down about 30 dots per line, from
        // (0, 568) to (0, 714). Row 29 (160, 472) places the QR code, and rows 30 and 31 bound the
        // remark block from (395, 510) to (576, 730).
        int CoordinateList[][] = new int[][]{
                {0, 0},
                {0, 76},   // 1.绘制日期
                {240, 56},

                {216, 8},
                {286, 8},
                {384, 8},
                {384, 56},
                {328, 8},
                {0, 104},
                {600, 104},
                {0, 280},
                {600, 280},
                {250, 280},

                {0, 380},   // 13.绘制收件人信息分隔线
                {600, 380},      // 14.绘制收件人信息分隔线
                {0, 388},   // 15. 收
                {60, 388},   // 16.收信息
                {250, 388},
                {60, 425},   // 18.绘制收信息

                {0, 500},
                {600, 500},
                {0, 508},
                {60, 516},
                {0, 568},
                {0, 598},
                {0, 630},
                {0, 658},
                {0, 686},
                {0, 714},
                {160, 472},
                {395, 510},
                {576, 730}
        };
        // The try covers the cast and the QR draw, returning null on any failure.
        try {
            // Read first so the barcode and its printed number share one value.
            String mailNo = PrinterUtils.getJsonString(data, "mailNo");
            //商品特征
            int specialType = 0;  // 收派标准 0 三段面单; 1 商品特征代收货款;2 商品特征到付款 ;3 商品特征保价
            // A missing key keeps 0. The value is fetched a second time for the cast.
            if (PrinterUtils.getJsonValue(data, "specialType") != null) {
                // Requires an Integer. Other types throw ClassCastException into the catch.
                specialType = (int)PrinterUtils.getJsonValue(data, "specialType");
            }

            // Drawn at row 5 (384, 8) and inverted only when non-empty.
            String specialText = BTSpecial.getName(specialType);
            // Drawn at row 6 (384, 56) and inverted only when non-empty. More than five characters
            // drops the first scale factor to 1.
            String specialMoney = PrinterUtils.getJsonString(data, "specialMoney");

            // The barcode starts at 104 + 12 = 116 with height 120, and its number prints at 104 +
            // 144 = 248, twelve dots under the bars. Unlike build130x76 and build130x76Page1, the
            // QR code here uses a fixed size of 8 instead of one computed from its text. The
            // receiver address block runs from (60, 425) to x = 600 - 24 = 576 and y = 500,
            // joining province, city, area and address without separators. The vip/fruit marks
            // follow the same four cases as the first copy, at rows 3 and 4.
            List<byte[]> printerHelper = PrintCommandBuilder.newInstance()
                    .initPage(printerLanguage, 608, 800)
                    .drawBitmap(0, 0, businessBitmap, 240, 60)                 //绘制Logo
                    .drawText("0", CoordinateList[1][0], CoordinateList[1][1], 24, DateFormatter.currentDateTime())             //绘制时间日期
                    .drawStyledText("0", CoordinateList[2][0], CoordinateList[2][1], 24, 1, 2, true, PrinterUtils.getJsonString(data, "deliveryCode"))             //绘制快递员代码
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[3][0], CoordinateList[3][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))
                    .drawScaledText("0", CoordinateList[5][0], CoordinateList[5][1], 24, 2, 2, specialText)
                    .invertAreaIf(!TextUtils.isEmpty(specialText), CoordinateList[5][0], CoordinateList[5][1], 192, 48)
                    .drawScaledTextIf(!TextUtils.isEmpty(specialMoney), "0", CoordinateList[6][0], CoordinateList[6][1], 24, specialMoney.length() > 5 ? 1 : 2, 2, specialMoney)
                    .invertAreaIf(!TextUtils.isEmpty(specialMoney), CoordinateList[6][0], CoordinateList[6][1], 192, 48)
                    .drawScaledText("TR", CoordinateList[7][0], CoordinateList[7][1], 24, 2, 2, PrinterUtils.getJsonString(data, "wrongTurn"))
                    .drawLine(CoordinateList[8][0], CoordinateList[8][1], CoordinateList[9][0], CoordinateList[9][1], 2)

                    .drawBarcode("0", PrintCommandBuilder.BARCODE_TYPE, 40, CoordinateList[8][1] + 12,
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            PrinterUtils.getCommandType(printerLanguage, "0", mailNo),
                            120, false, mailNo)
                    .drawScaledText("0", 80, CoordinateList[8][1] + 144, 24, 2, 1, mailNo)
                    .drawLine(CoordinateList[10][0], CoordinateList[10][1], CoordinateList[11][0], CoordinateList[11][1], 1)                   //绘制大头笔/分拣编码
                    .drawStyledText("0", CoordinateList[10][0], CoordinateList[10][1] + 15, 24, 3, 3, true, PrinterUtils.getJsonString(data, "markDestination"))
                    .drawStyledText("0", CoordinateList[12][0], CoordinateList[12][1] + 15, 24, PrinterUtils.getWidthLevel(PrinterUtils.getJsonString(data, "sortingCode")), 3, true, PrinterUtils.getJsonString(data, "sortingCode"))

                    .drawLine(CoordinateList[13][0], CoordinateList[13][1], CoordinateList[14][0], CoordinateList[14][1], 2)                    //绘制收件人信息
                    .drawScaledText("TR", CoordinateList[15][0], CoordinateList[15][1], 24, 2, 2, "收")
                    .drawFieldText("0", CoordinateList[16][0], CoordinateList[16][1], 24, true, PrinterUtils.getJsonString(data, "receiverName"))
                    .drawFieldText("0", CoordinateList[17][0], CoordinateList[17][1], 24, true, PrinterUtils.getJsonString(data, "receiverPhone"))
                    .drawTextBlock(CoordinateList[18][0], CoordinateList[18][1], CoordinateList[20][0] - 24, CoordinateList[20][1], 24, PrinterUtils.getJsonString(data, "receiverProvince") + PrinterUtils.getJsonString(data, "receiverCity") + PrinterUtils.getJsonString(data, "receiverArea") + PrinterUtils.getJsonString(data, "receiverAddress"))
                    .drawLine(CoordinateList[19][0], CoordinateList[19][1], CoordinateList[20][0], CoordinateList[20][1], 2)

                    .drawScaledText("TR", CoordinateList[21][0], CoordinateList[21][1], 24, 2, 2, "寄")
                    .drawFieldText("0", CoordinateList[22][0], CoordinateList[22][1], 24, true, PrinterUtils.getJsonString(data, "senderName"))
                    .drawFieldText("0", CoordinateList[23][0], CoordinateList[23][1], 24, true, PrinterUtils.getJsonString(data, "senderPhone"))
                    .drawText("0", CoordinateList[24][0], CoordinateList[24][1], 24, PrinterUtils.getJsonString(data, "printerName"))
                    .drawText("0", CoordinateList[25][0], CoordinateList[25][1], 24, PrinterUtils.getJsonString(data, "category"))
                    .drawText("0", CoordinateList[26][0], CoordinateList[26][1], 24, "已验视")
                    .drawText("0", CoordinateList[27][0], CoordinateList[27][1], 24, "已安检")
                    .drawText("0", CoordinateList[28][0], CoordinateList[28][1], 24, PrinterUtils.getJsonString(data, "packageCenter"))
                    .drawQrCode("0", CoordinateList[29][0], CoordinateList[29][1], 8, PrinterUtils.getJsonString(data, "qrCode"))
                    .drawTextBlock(CoordinateList[30][0], CoordinateList[30][1], CoordinateList[31][0], CoordinateList[31][1], 24, PrinterUtils.getJsonString(data, "remark"))
                    .build();
            // A non-null return means the full compact layout was built.
            return printerHelper;

        } catch (Exception e) {
            // Prints the cause. The caller sees only the null below.
            e.printStackTrace();
        }
        // Null for any failure, passed through unchanged by buildByTemplate.
        return null;
    }

    /**
     * Lays out a 608 by 1040 dot label split by a vertical rule at x = 408. Below the header, the
     * left part carries destination, sorting code, package centre, receiver and sender sections,
     * the QR code, category, printer name, remarks and the main waybill number. The right column
     * holds a rotated barcode of the waybill number, its rotated text and an 已验视 mark. Returns
     * null on any exception.
     */
    public static List<byte[]> build130x76(String printerLanguage, Bitmap businessBitmap, JSONObject data) {
        // The horizontal rules stop at x = 408 (rows 8, 10, 12, 14, 20 and 30) so they meet the
        // vertical rule from row 34 (408, 104) to row 35 (408, 1020). Rows 25 and 27 draw the QR
        // frame's left edge at x = 184 from y = 520 to 760, and the sender address block stops at
        // row 27's corner. Row 36 (444, 760) anchors the rotated barcode and its text. Row 38 (10,
        // 960) places the main waybill number and, minus 30, gives 930, the bottom of the remark
        // block.
        int CoordinateList[][] = new int[][]{
                {0, 72},
                {216, 8},
                {286, 8},
                {240, 56},
                {384, 8},
                {384, 56},
                {328, 8},
                {0, 104},   // 7.绘制到达地分拣编码外框
                {408, 104},
                {0, 192},
                {408, 192},
                {0, 272},
                {408, 272},
                {0, 352},
                {408, 352},
                {8, 376},
                {64, 368},
                {208, 368},
                {64, 408},
                {0, 520},   // 19.绘制寄收件人外框
                {408, 520}, // 20.绘制寄收件人外框
                {8, 528},  // 21.绘制寄信息
                {64, 536}, // 22.绘制寄信息
                {10, 584},  // 23.绘制寄信息
                {10, 632},  // 24.绘制寄信息
                {184, 520},
                {408, 520},
                {184, 760},   // 27.绘制二维码外框
                {408, 760},
                {0, 760},
                {408, 760},
                {10, 768}, // 31. 绘制品类
                {154, 768},
                {10, 808},
                {408, 104},
                {408, 1020},
                {444, 760},
                {488, 960},
                {10, 960},

        };
        // Covers the cast, both offset calculations and every draw call, so any failure ends with
        // null.
        try {
            // Used for the rotated barcode and its rotated text, and passed to calcTextOffset for
            // each.
            String mailNo = PrinterUtils.getJsonString(data, "mailNo");
            //商品特征
            int specialType = 0;  // 收派标准 0 三段面单; 1 商品特征代收货款;2 商品特征到付款 ;3 商品特征保价
            // A missing key keeps 0. The second lookup supplies the value.
            if (PrinterUtils.getJsonValue(data, "specialType") != null) {
                // Requires an Integer. Any other type throws ClassCastException into the catch.
                specialType = (int)PrinterUtils.getJsonValue(data, "specialType");
            }

            // Badge text at row 4 (384, 8), inverted over 192 by 48 only when non-empty.
            String specialText = BTSpecial.getName(specialType);
            // Badge amount at row 5 (384, 56). The first scale factor is 1 above five characters
            // and 2 otherwise.
            String specialMoney = PrinterUtils.getJsonString(data, "specialMoney");

            // Destination text sits at 104 + 12 = 116 and the sorting code at 192 + 8 = 200, each
            // just under its own rule. Package centre is fitted into 408 - 0 = 408 dots at y = 272
            // + 16 = 288. The QR code goes 8 dots right of and 16 dots below the frame corner, at
            // (192, 536). The rotated barcode and its text both get their y from calcTextOffset
            // over the span 104 to 760 + 80 = 840 with the waybill number. That call takes flag
            // true for the bars and false for the text, and the text sits at x = 444 - 8 = 436.
            List<byte[]> printerHelper = PrintCommandBuilder.newInstance()
                    .initPage(printerLanguage, 608, 1040)
                    .drawBitmap(0, 0, businessBitmap, 240, 60)                 //绘制Logo
                    .drawText("0", CoordinateList[0][0], CoordinateList[0][1], 24, DateFormatter.currentDateTime())             //绘制时间日期

                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[1][0], CoordinateList[1][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[2][0], CoordinateList[2][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))
                    .drawScaledTextIf(!TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[2][0], CoordinateList[2][1], 24, 2, 2, PrinterUtils.getJsonString(data, "vip"))
                    .drawScaledTextIf(TextUtils.isEmpty(PrinterUtils.getJsonString(data, "vip")) && !TextUtils.isEmpty(PrinterUtils.getJsonString(data, "fruit")), "TR", CoordinateList[2][0], CoordinateList[2][1], 24, 2, 2, PrinterUtils.getJsonString(data, "fruit"))
                    .drawStyledText("0", CoordinateList[3][0], CoordinateList[3][1], 24, 1, 2, true, PrinterUtils.getJsonString(data, "deliveryCode"))             //绘制快递员代码
                    .drawScaledText("0", CoordinateList[4][0], CoordinateList[4][1], 24, 2, 2, specialText)
                    .invertAreaIf(!TextUtils.isEmpty(specialText), CoordinateList[4][0], CoordinateList[4][1], 192, 48)
                    .drawScaledTextIf(!TextUtils.isEmpty(specialMoney), "0", CoordinateList[5][0], CoordinateList[5][1], 24, specialMoney.length() > 5 ? 1 : 2, 2, specialMoney)
                    .invertAreaIf(!TextUtils.isEmpty(specialMoney), CoordinateList[5][0], CoordinateList[5][1], 192, 48)

                    .drawScaledText("TR", CoordinateList[6][0], CoordinateList[6][1], 24, 2, 2, PrinterUtils.getJsonString(data, "wrongTurn"))
                    .drawLine(CoordinateList[7][0], CoordinateList[7][1], CoordinateList[8][0], CoordinateList[8][1], 1)                   //绘制大头笔/分拣编码
                    .drawStyledText("0", CoordinateList[7][0], CoordinateList[7][1] + 12, 24, 3, 3, true, PrinterUtils.getJsonString(data, "markDestination"))

                    .drawLine(CoordinateList[9][0], CoordinateList[9][1], CoordinateList[10][0], CoordinateList[10][1], 1)                   //绘制大头笔/分拣编码
                    .drawStyledText("0", CoordinateList[9][0], CoordinateList[9][1] + 8, 24, PrinterUtils.getWidthLevel(PrinterUtils.getJsonString(data, "sortingCode")), 3, true, PrinterUtils.getJsonString(data, "sortingCode"))

                    .drawLine(CoordinateList[11][0], CoordinateList[11][1], CoordinateList[12][0], CoordinateList[12][1], 1)
                    .drawTextInWidth(CoordinateList[11][0], CoordinateList[11][1] + 16, CoordinateList[12][0] - CoordinateList[11][0], 24, 2, 2, true, PrinterUtils.getJsonString(data, "packageCenter"))

                    .drawLine(CoordinateList[13][0], CoordinateList[13][1], CoordinateList[14][0], CoordinateList[14][1], 1)                    //绘制收件人信息
                    .drawScaledText("TR", CoordinateList[15][0], CoordinateList[15][1], 24, 2, 2, "收")
                    .drawFieldText("0", CoordinateList[16][0], CoordinateList[16][1], 24, true, PrinterUtils.getJsonString(data, "receiverName"))
                    .drawFieldText("0", CoordinateList[17][0], CoordinateList[17][1], 24, true, PrinterUtils.getJsonString(data, "receiverPhone"))
                    .drawTextBlock(CoordinateList[18][0], CoordinateList[18][1], CoordinateList[20][0], CoordinateList[20][1], 24, PrinterUtils.getJsonString(data, "receiverProvince") + PrinterUtils.getJsonString(data, "receiverCity") + PrinterUtils.getJsonString(data, "receiverArea") + PrinterUtils.getJsonString(data, "receiverAddress"))
                    .drawLine(CoordinateList[19][0], CoordinateList[19][1], CoordinateList[20][0], CoordinateList[20][1], 1)

                    .drawScaledText("TR", CoordinateList[21][0], CoordinateList[21][1], 24, 2, 2, "寄")
                    .drawFieldText("0", CoordinateList[22][0], CoordinateList[22][1], 24, true, PrinterUtils.getJsonString(data, "senderName"))
                    .drawFieldText("0", CoordinateList[23][0], CoordinateList[23][1], 24, true, PrinterUtils.getJsonString(data, "senderPhone"))
                    .drawTextBlock(CoordinateList[24][0], CoordinateList[24][1], CoordinateList[27][0], CoordinateList[27][1], 24, PrinterUtils.getJsonString(data, "senderAddress"))

                    .drawLine(CoordinateList[25][0], CoordinateList[25][1], CoordinateList[27][0], CoordinateList[27][1], 1)

                    //二维码
                    .drawQrCode("0", CoordinateList[25][0] + 8, CoordinateList[25][1] + 16, PrinterUtils.getQrCodeSizeForLanguage(printerLanguage, PrinterUtils.getJsonString(data, "qrCode")), PrinterUtils.getJsonString(data, "qrCode"))

                    .drawLine(CoordinateList[29][0], CoordinateList[29][1], CoordinateList[30][0], CoordinateList[30][1], 1)

                    .drawText("0", CoordinateList[31][0], CoordinateList[31][1], 24, PrinterUtils.getJsonString(data, "category"))

                    .drawText("0", CoordinateList[32][0], CoordinateList[32][1], 24, PrinterUtils.getJsonString(data, "printerName"))

                    .drawTextBlock(CoordinateList[33][0], CoordinateList[33][1], CoordinateList[35][0], CoordinateList[38][1] - 30, 24, PrinterUtils.getJsonString(data, "remark"))

                    .drawText("0", CoordinateList[38][0], CoordinateList[38][1], 24, PrinterUtils.getJsonString(data, "mainMailNo"))

                    //条形码
                    .drawLine(CoordinateList[34][0], CoordinateList[34][1], CoordinateList[35][0], CoordinateList[35][1], 1)

                    .drawBarcode("VBARCODE", PrintCommandBuilder.BARCODE_TYPE, CoordinateList[36][0], PrinterUtils.calcTextOffset(CoordinateList[7][1], CoordinateList[36][1] + 80, true, mailNo), PrinterUtils.getCommandType(printerLanguage, "VBARCODE", mailNo),
                            PrinterUtils.getCommandType(printerLanguage, "VBARCODE", mailNo), 128, false, mailNo)

                    .drawScaledText("90", CoordinateList[36][0] - 8, PrinterUtils.calcTextOffset(CoordinateList[7][1], CoordinateList[36][1] + 80, false, mailNo), 24, 2, 1, mailNo)

                    .drawText("0", CoordinateList[37][0], CoordinateList[37][1], 24, "已验视")

                    .build();
            // Reached only when both offset calculations and all draw calls succeeded.
            return printerHelper;

        } catch (Exception e) {
            // Prints and swallows the failure. The null below is all the caller receives.
            e.printStackTrace();
        }

        // Null for any failure, the same signal the other layouts use.
        return null;
    }


    /**
     * Maps a BTTemplate to its layout method and returns that method's command list. The checks
     * are a fixed chain of equals calls. A template matching none of the seven constants leaves
     * the result null, and so does a layout that failed, so callers cannot tell the two apart from
     * the return value. A null template throws NullPointerException at the first equals call,
     * outside any catch.
     */
    public static List<byte[]> buildByTemplate(String printerLanguage, BTTemplate template, Bitmap businessBitmap, JSONObject data) {
        // Stays null unless one branch assigns it.
        List<byte[]> bos = null;
        // Each branch calls equals on template, which therefore must not be null.
        if (template.equals(BTTemplate.TEMPLATE_100_76)) {
            bos = build100x76(printerLanguage, businessBitmap, data);
        } else if (template.equals(BTTemplate.TEMPLATE_130_76)) {
            bos = build130x76(printerLanguage, businessBitmap, data);
        } else if (template.equals(BTTemplate.TEMPLATE_130_76_1)) {  //第一联面单
            bos = build130x76Page1(printerLanguage, businessBitmap, data);
        } else if (template.equals(BTTemplate.TEMPLATE_130_76_BOTTOM)) {  //底单
            bos = build130x76Bottom(printerLanguage, businessBitmap, data);
        } else if (template.equals(BTTemplate.TEMPLATE_160_76)) {
            bos = build160x76(printerLanguage, businessBitmap, data);
        } else if (template.equals(BTTemplate.TEMPLATE_180_76)) {
            bos = build180x76(printerLanguage, businessBitmap, data);
        } else if (template.equals(BTTemplate.TEMPLATE_100_76_RECEIPT_01)) {
            bos = build100x76Receipt(printerLanguage, data);
        }
        // Either the chosen layout's list or null.
        return bos;
    }

    /**
     * Convenience entry that forwards with businessBitmap set to null. Every layout that draws the
     * logo therefore receives null for it, while the receipt layout takes no bitmap at all.
     */
    public static List<byte[]> buildLabel(String printerLanguage, BTTemplate template, JSONObject data) {
        // Follows the same dispatch and null rules as buildByTemplate, so template must be
        // non-null here too.
        return buildByTemplate(printerLanguage, template, null, data);
    }
}
