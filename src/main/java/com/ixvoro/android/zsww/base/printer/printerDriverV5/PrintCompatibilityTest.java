/*
 * Runs hand-started printer tests through the shared PrintQueue. Each public entry builds sample
 * data, shows a loading indicator and queues a job whose delegate renders one kind of label or
 * receipt. testCompatibility drives the printer directly: sendPrintCmd draws text at five sizes,
 * both horizontal and rotated, two 1D barcodes and a QR code onto a 608 by 800 area, so the output
 * can be compared with a reference print. The other entries pass getPrintData or
 * getPrintDataReceipt output to OrderPrintService or ReceiptPrintService. Sample data is parsed
 * from embedded JSON by JsonUtils and then overridden field by field.
 */
package com.ixvoro.android.zsww.base.printer.printerDriverV5;

import android.content.Context;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.model.CodOrderType;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemSpecialServiceVo;
import com.ixvoro.android.zsww.base.model.orderItem.SiteCargoArea;
import com.ixvoro.android.zsww.base.model.orderItem.TagConfigurationVo;
import com.ixvoro.android.zsww.base.model.orderItem.TagPrintVo;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBox;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printService.ReceiptPrintService;
import com.ixvoro.android.zsww.base.printer.BLPrinterBarcodeSise;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintAction;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 打印兼容测试
 */

@SuppressWarnings("ALL")
public class PrintCompatibilityTest {

    /**
     * 打印调试主体逻辑
     */
    private void sendPrintCmd(iBtPrinterV5 mPrinter) {

        // 初始坐标设置
        BasePosition postLine1_1 = new BasePosition(0, 24);
        // The right-column anchor is 560 to the right of row one's origin, giving (560, 24).
        // testText2 draws leftward from this point, so it has to start near the right edge of the
        // 608-wide area.
        BasePosition postLine1_a_1 = new BasePosition(postLine1_1.x + 560, postLine1_1.y);
        // Row two starts at y 264, below testText1, whose guide lines end at y 224 and whose last
        // text row starts at y 160 in size 64.
        BasePosition postLine2_1 = new BasePosition(0, 264);
        // This gives (380, 264), so the QR code sits to the right of the barcodes, which start at
        // x 0 under a 336-long guide line.
        BasePosition postLine2_a_1 = new BasePosition(postLine2_1.x + 380, postLine2_1.y);
        BasePosition postLine3_1 = new BasePosition(0, 664);
        // Every drawing call sits between beforePrint and setPrintAreaSize at the start and
        // flushPrint and afterPrint at the end, and these calls are made in that order.
        mPrinter.beforePrint();
        // 设置打印区域尺寸
        mPrinter.setPrintAreaSize(608, 800);

        //第一行
        testText1(mPrinter, postLine1_1);
        // Each helper gets its own BasePosition and moves it in place. The positions are therefore
        // created fresh on each sendPrintCmd call and are not shared between helpers.
        testText2(mPrinter, postLine1_a_1);
        //第二行
        testBarCode1(mPrinter, postLine2_1);
        // With the anchor at (380, 264), the QR frame drawn by testQRCode spans x 356 to 564.
        testQRCode(mPrinter, postLine2_a_1);

        //第三行
        mPrinter.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, postLine3_1.x + 40 + 0, 600, postLine3_1.x + 40 + 280, 0 + 600, "请与标准打印图例比较，两张打印页出纸正常", true, true);

        // flushPrint is called before afterPrint, after the last drawing command.
        mPrinter.flushPrint();
        mPrinter.afterPrint();
    }

    /**
     * 打印测试 二维码打印
     */
    void testQRCode(iBtPrinterV5 mPrinter, BasePosition postLine) {
        // Draws an L-shaped frame 24 outside the code's left and bottom edges. From (380, 264) the
        // vertical line runs at x 356 from y 264 to 424, and the base runs along y 424 to x 564.
        mPrinter.line(postLine.x - 24, postLine.y + 0, postLine.x - 24, postLine.y + 160, 2);
        mPrinter.line(postLine.x - 24, postLine.y + 160, postLine.x + 160 + 24, postLine.y + 0 + 160, 2);
        // The payload comes from String.format with a fixed template and a fixed number, so it is
        // the same on every run. The 5 is passed to qrCode as given.
        mPrinter.qrCode(postLine.x, postLine.y, 5, String.format("https://t.example/qr/code/%s", "12345678901"));
    }

    /**
     * 独立条码打印
     */
    void testBarCode1(iBtPrinterV5 mPrinter, BasePosition postLine) {
        // A 336-long rule along the barcodes' top edge marks their shared start. For row two it
        // runs from (0, 264) to (336, 264).
        mPrinter.line(postLine.x, postLine.y, postLine.x + 336, postLine.y, 2);
        mPrinter.draw1D(postLine.x, postLine.y, iBtPrinterV5.BarcodeOrientation.BARCODE, "1234567890123456789012", 80, BLPrinterBarcodeSise.Small);
        // The second barcode is placed 90 below the first, which is 10 more than the height
        // argument of 80. It uses Normal instead of Small, so both sizes appear on one page.
        mPrinter.draw1D(postLine.x, postLine.y + 90, iBtPrinterV5.BarcodeOrientation.BARCODE, "HD12356789", 80, BLPrinterBarcodeSise.Normal);
    }

    /**
     * 独立条码打印
     */
    void testBarCode2(iBtPrinterV5 mPrinter, BasePosition postLine) {
        mPrinter.line(postLine.x, postLine.y + 24, postLine.x - 160, postLine.y + 24, 2);
        mPrinter.draw1D(postLine.x, postLine.y, iBtPrinterV5.BarcodeOrientation.VBARCODE, "1234567890123456789012", 80, BLPrinterBarcodeSise.Small);
        mPrinter.draw1D(postLine.x - 100, postLine.y, iBtPrinterV5.BarcodeOrientation.VBARCODE, "HD12356789", 80, BLPrinterBarcodeSise.Normal);
    }

    /**
     * text字体打印测试，每行字号递增，y坐标随之下移
     */
    void testText1(iBtPrinterV5 mPrinter, BasePosition postLine) {
        // Two 200-long guide lines, one down and one to the right from the anchor, mark the origin
        // corner so glyph offsets can be checked against them.
        mPrinter.line(postLine.x, postLine.y + 0, postLine.x, postLine.y + 200, 2);
        mPrinter.line(postLine.x, postLine.y + 0, postLine.x + 200, postLine.y + 0, 2);
        // Within a row, each glyph moves right by exactly the font size (0, 16, 32 here). The
        // three calls use the trailing flag pairs false/false, false/true and true/true, so every
        // size shows each of these combinations.
        mPrinter.text(iBtPrinterV5.PrintFont.font16, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 0, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font16, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 16, postLine.y + 0, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font16, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 32, postLine.y + 0, "16", true, true);
        // After each row, y moves down by the font size plus 4. Starting from 24, the rows begin
        // at 24, 44, 72, 108 and 160. This changes the caller's BasePosition.
        postLine.y += 20;
        mPrinter.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 0, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 24, postLine.y + 0, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 48, postLine.y + 0, "24", true, true);
        postLine.y += 28;
        mPrinter.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 0, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 32, postLine.y + 0, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 64, postLine.y + 0, "32", true, true);
        postLine.y += 36;
        mPrinter.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 0, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 48, postLine.y + 0, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 96, postLine.y + 0, "48", true, true);
        // 52 is 48 plus 4, so the size-64 row starts at y 160.
        postLine.y += 52;
        mPrinter.text(iBtPrinterV5.PrintFont.font64, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 0, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font64, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 64, postLine.y + 0, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font64, iBtPrinterV5.TextOrientation.TEXT, postLine.x + 128, postLine.y + 0, "64", true, true);
    }

    /**
     * Text文本打印测试，90度旋转打印，每列字号递增，x坐标随之左移
     */
    void testText2(iBtPrinterV5 mPrinter, BasePosition postLine) {
        // This is the rotated counterpart of testText1. The guide lines run 200 left and 200 down
        // from the anchor, so from (560, 24) they cover x 360 to 560 and y 24 to 224.
        mPrinter.line(postLine.x - 200, postLine.y + 0, postLine.x, postLine.y + 0, 2);
        mPrinter.line(postLine.x, postLine.y + 0, postLine.x, postLine.y + 200, 2);
        // Inside a column, glyphs step down in y by the font size, the same way testText1 steps
        // along x.
        mPrinter.text(iBtPrinterV5.PrintFont.font16, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font16, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 16, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font16, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 32, "16", true, true);
        // Columns move left by the font size plus 4, so x goes 560, 540, 512, 476 and finally 424.
        // The caller's position is changed.
        postLine.x -= 20;
        mPrinter.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT90, postLine.x - 0, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 24, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 48, "24", true, true);
        postLine.x -= 28;
        mPrinter.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT90, postLine.x - 0, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 32, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 64, "32", true, true);
        postLine.x -= 36;
        mPrinter.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT90, postLine.x - 0, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 48, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 96, "48", true, true);
        postLine.x -= 52;
        mPrinter.text(iBtPrinterV5.PrintFont.font64, iBtPrinterV5.TextOrientation.TEXT90, postLine.x - 0, postLine.y + 0, "文", false, false);
        mPrinter.text(iBtPrinterV5.PrintFont.font64, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 64, "字", false, true);
        mPrinter.text(iBtPrinterV5.PrintFont.font64, iBtPrinterV5.TextOrientation.TEXT90, postLine.x, postLine.y + 128, "64", true, true);
    }

    /**
     * The delegate draws the sendPrintCmd layout directly through the iBtPrinterV5 that the queue
     * passes in. The action only reacts when the job fails.
     */
    public void testCompatibility(Context context) {
        iPrintAction act = new iPrintAction() {
            @Override
            public void onPrintEnd(boolean isSuccess, String msg) {
                if (!isSuccess) {
                    // A toast appears only on failure. Success shows nothing, so the printed page
                    // itself is what needs checking.
                    ToastUtil.showShortToast(context, msg);
                }
            }
        };
        iPrintDelegate driver = new iPrintDelegate() {
            @Override
            public PrintResult print(iBtPrinterV5 printer) {
                PrintResult result = new PrintResult();
                // sendPrintCmd returns nothing, so isSuccess is set to true every time drawing
                // returns without throwing.
                sendPrintCmd(printer);
                result.isSuccess = true;
                return result;
            }
        };
        // The job goes to the instance from PrintQueue.Companion.get(), with the
        // CoroutineContextUtil instance as the last argument. Every entry in this class uses the
        // same call shape.
        PrintQueue.Companion.get().sendPrintCmdAuto(context, driver, act, CoroutineContextUtil.getInstance());
    }

    /**
     * 打印测试
     */
    // 综合测试入口
    public void printMainTest(BaseActivity baseActivity) {
        // Main-order label test: it builds a header, takes the sample order from getPrintData and
        // queues printMainOrderV7.
        OrderPrintService orderPrintService = new OrderPrintService(baseActivity);
        PrintQueue printQueue = PrintQueue.Companion.get();
        PrintHeader printHeader = new PrintHeader();
        printHeader.actSite = "杭州良渚";
        printHeader.actPerson = "打印人XX";
        // Only this entry sets printFreightFee, so it is the only one that passes that flag along
        // with the freightFee of 320.01 that getPrintData sets.
        printHeader.printFreightFee = true;
        // A new instance is created just to call getPrintData, which reads no instance state, so
        // this gives the same result as calling it on this.
        OrderItemForAndroid country = new PrintCompatibilityTest().getPrintData();

        // The indicator is dismissed in two places, through setBeforeCmdSend and again in
        // onPrintEnd. Whichever callback runs first clears it.
        baseActivity.showLoading("正在连接打印机");
        // The callback is set on the shared queue object before sendPrintCmdAuto is called, so it
        // is already in place for this job.
        printQueue.setBeforeCmdSend(baseActivity::dismissLoading);
        // The lambda ignores the printer it receives and passes printQueue to the service instead.
        printQueue.sendPrintCmdAuto(baseActivity,
                printer -> orderPrintService.printMainOrderV7(printQueue, country, printHeader),
                new iPrintAction() {
            @Override
            public void onPrintEnd(boolean isSuccess, String msg) {
                baseActivity.dismissLoading();
                // false == isSuccess is the same test as !isSuccess.
                if (false == isSuccess) {
                    ToastUtil.showShortToast(baseActivity, msg);
                }
            }
        }, CoroutineContextUtil.getInstance());
    }

    // 综合测试入口
    public void printPickTest(BaseActivity baseActivity) {
        OrderPrintService orderPrintService = new OrderPrintService(baseActivity);
        PrintQueue printQueue = PrintQueue.Companion.get();
        PrintHeader printHeader = new PrintHeader();
        printHeader.actSite = "杭州良渚";
        printHeader.actPerson = "打印人XX";
        OrderItemForAndroid country = new PrintCompatibilityTest().getPrintData();
        // JsonUtils.convert maps the sample OrderItemForAndroid into a TransorderInfoModel, the
        // type that printPickV7 takes.
        TransorderInfoModel iTOrderDetail = JsonUtils.convert(country, TransorderInfoModel.class);
        baseActivity.showLoading("正在连接打印机");
        printQueue.setBeforeCmdSend(baseActivity::dismissLoading);
        printQueue.sendPrintCmdAuto(baseActivity,
                printer -> orderPrintService.printPickV7(printQueue, iTOrderDetail, printHeader),
                new iPrintAction() {
            @Override
            public void onPrintEnd(boolean isSuccess, String msg) {
                baseActivity.dismissLoading();
                if (false == isSuccess) {
                    ToastUtil.showShortToast(baseActivity, msg);
                }
            }
        }, CoroutineContextUtil.getInstance());
    }


    // 综合测试入口
    public void printSignTest(BaseActivity baseActivity) {
        OrderPrintService orderPrintService = new OrderPrintService(baseActivity);
        PrintQueue printQueue = PrintQueue.Companion.get();
        PrintHeader printHeader = new PrintHeader();
        printHeader.actSite = "杭州良渚";
        printHeader.actPerson = "打印人XX";

        OrderItemForAndroid country = new PrintCompatibilityTest().getPrintData();
        // This is the same conversion as in the pick test, because printSignV7 also takes a
        // TransorderInfoModel.
        TransorderInfoModel iTOrderDetail = JsonUtils.convert(country, TransorderInfoModel.class);

        baseActivity.showLoading("正在连接打印机");
        printQueue.setBeforeCmdSend(baseActivity::dismissLoading);
        // Sign-label path. The header here carries only the site and the person, without the
        // freight-fee flag.
        printQueue.sendPrintCmdAuto(baseActivity,
                printer -> orderPrintService.printSignV7(printQueue, iTOrderDetail, printHeader),
                new iPrintAction() {
            @Override
            public void onPrintEnd(boolean isSuccess, String msg) {
                baseActivity.dismissLoading();
                if (false == isSuccess) {
                    ToastUtil.showShortToast(baseActivity, msg);
                }
            }
        }, CoroutineContextUtil.getInstance());
    }


    // 综合测试入口
    public void printReceipt(BaseActivity baseActivity) {
        // The receipt test uses ReceiptPrintService and a PodForAndroid sample instead of the
        // order model and OrderPrintService.
        ReceiptPrintService receiptPrintService = new ReceiptPrintService(baseActivity);
        PrintQueue printQueue = PrintQueue.Companion.get();
        PrintHeader printHeader = new PrintHeader();
        printHeader.actSite = "杭州良渚";
        printHeader.actPerson = "打印人XX";
        //地址过长测试
        PodForAndroid country = getPrintDataReceipt();
        country.acceptAddress = "广东省佛山市南海区人民法院一二三四五六七八九十一二三四五六七";

        baseActivity.showLoading("正在连接打印机");
        printQueue.setBeforeCmdSend(baseActivity::dismissLoading);
        // printReceiptV7 receives the queue, the pod sample with its overridden address, and true.
        printQueue.sendPrintCmdAuto(baseActivity,
                printer -> receiptPrintService.printReceiptV7(printQueue, country, true),
                new iPrintAction() {
            @Override
            public void onPrintEnd(boolean isSuccess, String msg) {
                baseActivity.dismissLoading();
                if (false == isSuccess) {
                    ToastUtil.showShortToast(baseActivity, msg);
                }
            }
        }, CoroutineContextUtil.getInstance());
    }

    // 综合测试入口
    public void printSubOrderTest(BaseActivity baseActivity) {
        OrderPrintService orderPrintService = new OrderPrintService(baseActivity);
        PrintQueue printQueue = PrintQueue.Companion.get();
        PrintHeader printHeader = new PrintHeader();
        printHeader.actSite = "杭州良渚";
        printHeader.actPerson = "打印人XX";
        OrderItemForAndroid country = new PrintCompatibilityTest().getPrintData();
        // The same long address override is applied so that sub-order labels get the long text.
        country.acceptAddress = "广东省佛山市南海区人民法院一二三四五六七八九十一二三四五六七";

        baseActivity.showLoading("正在连接打印机");
        printQueue.setBeforeCmdSend(baseActivity::dismissLoading);
        //只打印1条的分运单
        List<Integer> selectedIndexs = Arrays.asList(0);
        // Regenerates the list from the order code and the amount, which getPrintData set to 3,
        // replacing the ten codes parsed from JSON. The box in boxDetails still holds the earlier
        // list, because it was assigned before this reassignment.
        country.subCodeList = BarCodeRule.generateSubOrderByAmount(country.code, country.amount);
        printQueue.sendPrintCmdAuto(baseActivity,
                printer -> orderPrintService.printSubOrderV7(printQueue, printHeader, selectedIndexs, country),
                new iPrintAction() {
            @Override
            public void onPrintEnd(boolean isSuccess, String msg) {
                baseActivity.dismissLoading();
                if (false == isSuccess) {
                    ToastUtil.showShortToast(baseActivity, msg);
                }
            }
        }, CoroutineContextUtil.getInstance());
    }


    /**
     * Turnover-box label test. isPrintCheck is passed to printTransBox unchanged, and the sample's
     * boxDetails contains one box that carries the order's sub-codes.
     */
    public void printTransBoxTest(BaseActivity baseActivity,Boolean isPrintCheck) {
        OrderPrintService orderPrintService = new OrderPrintService(baseActivity);
        PrintQueue printQueue = PrintQueue.Companion.get();
        PrintHeader printHeader = new PrintHeader();
        printHeader.actSite = "杭州良渚";
        printHeader.actPerson = "打印人XX";
        OrderItemForAndroid country = getPrintData();
        country.acceptAddress = "广东省佛山市南海区人民法院一二三四五六七八九十一二三四五六七";
        baseActivity.showLoading("正在连接打印机");
        printQueue.setBeforeCmdSend(baseActivity::dismissLoading);
        printQueue.sendPrintCmdAuto(baseActivity,
                printer -> orderPrintService.printTransBox(printQueue,country,printHeader,isPrintCheck),
                new iPrintAction() {
            @Override
            public void onPrintEnd(boolean isSuccess, String msg) {
                baseActivity.dismissLoading();
                if (false == isSuccess) {
                    ToastUtil.showShortToast(baseActivity, msg);
                }
            }
        }, CoroutineContextUtil.getInstance());
    }


    public OrderItemForAndroid getPrintData() {
        OrderItemForAndroid iTOrderDetail1 = JsonUtils.fromJson(
                "{\"@class\":\"com.ixvoro.oasis.ltlv5.common.transorder.vo.OrderItemVo\",\"id\":1308360,\"createdTime\":\"2020-12-10 18:24:47\",\"updatedTime\":\"2020-12-10 18:24:52\",\"creatorName\":\"SYSADMIN\",\"updatorName\":\"SYSTEM\",\"lockVersion\":1,\"domainName\":\"V5_WEB\",\"creatorId\":1,\"updatorId\":-1,\"sendSiteId\":8333854,\"sendSiteName\":\"杭州良渚\",\"sendSiteCode\":\"3111141\",\"sendDate\":\"2020-12-10 17:01:03\",\"code\":\"18000579483\",\"customerId\":861157,\"customerName\":\"测试客户\",\"customerCode\":\"V0861156\",\"sendPhone\":\"15866663333\",\"sendCompany\":\"张三-杭州良渚\",\"sendAddress\":\"浙江省杭州市淳安县千岛湖广场一二三四五六七八九十一二三四五六七八九十\",\"sendPerson\":\"tester\",\"dispSiteId\":8455851,\"dispSiteName\":\"柳州龙潭\",\"dispSiteCode\":\"5450022\",\"acceptPhone\":\"18866666666\",\"acceptAddress\":\"广东省佛山市南海区人民法院一二三四五六七八九十一二三四五六七八九十\",\"acceptPerson\":\"小明\",\"productId\":90,\"productName\":\"普件\",\"serviceModeId\":57,\"serviceMode\":\"派送\",\"courierId\":85610,\"courierName\":\"小李\",\"amount\":10,\"cubic\":3.0,\"grossWeight\":600.0,\"paymentFee\":0.0,\"insurance\":1711.11,\"insureAmount\":50000.0,\"actualWeight\":2002.1,\"paymentTypeId\":30,\"paymentType\":\"现付\",\"notifyDelivery\":false,\"retro\":false,\"isCurSend\":false,\"cargo\":\"车载冰箱12v\",\"pack\":\"1纸2木3托4纤\",\"recordSiteId\":8333854,\"recordSiteName\":\"杭州良渚\",\"weight\":1001.0,\"podFee\":0.0,\"sendCompanyId\":1037180,\"sendParentId\":60000,\"sendParentName\":\"杭州分拨\",\"dispParentId\":7931842,\"dispParentName\":\"广州南分拨\",\"subCodeList\":[\"18000579483001\",\"18000579483002\",\"18000579483003\",\"18000579483004\",\"18000579483005\",\"18000579483006\",\"18000579483007\",\"18000579483008\",\"18000579483009\",\"18000579483010\"],\"unfinishOrderItemNum\":0,\"originId\":563,\"originName\":\"Excel导入\",\"orderType\":\"NORMAL\",\"acceptCanton\":\"广东省|佛山市|南海区\",\"acceptParseType\":\"V5_CP_AS___HISTORY\",\"isVirtualDispSite\":false,\"podRoute\":\"杭州良渚-杭州-广州南-佛山南海新桂\",\"centerRoute\":\"杭州良渚-杭州-广州南\",\"insuranceTypeId\":649,\"insuranceType\":\"普通货险\",\"acceptAddressDetail\":\"人民法院\",\"dispSiteChangeCount\":0,\"cusGradeId\":1162,\"cusGradeName\":\"普通客户\",\"townId\":24955,\"townName\":\"桂城街道\",\"haveInstall\":false,\"cargoAreaVos\":[{\"cargoAreaNo\":\"A01\",\"siteName\":\"杭州\",\"nextSiteCode\":\"05283\",\"nextSiteName\":\"广州南\"},{\"cargoAreaNo\":\"A04\",\"siteName\":\"广州南\",\"nextSiteCode\":\"5282031\",\"nextSiteName\":\"佛山南海新桂\"},{\"cargoAreaNo\":\"B01\",\"siteName\":\"站点3\",\"nextSiteCode\":\"5282031\",\"nextSiteName\":\"佛山南海新桂\"},{\"cargoAreaNo\":\"C05\",\"siteName\":\"站点4\",\"nextSiteCode\":\"5282031\",\"nextSiteName\":\"佛山南海新桂\"},{\"cargoAreaNo\":\"Z01\",\"siteName\":\"站点5\",\"nextSiteCode\":\"5282031\",\"nextSiteName\":\"佛山南海新桂\"}],\"whetherChargeTownFee\":false,\"printQRContent\":\"https://t.example/qr/site/8065831\"}", OrderItemForAndroid.class
        );

        // These assignments follow the parse. amount 3 replaces the JSON's 10 and weight 100.012
        // replaces 1001.0, so printed values come from these lines.
        iTOrderDetail1.weightProductId = ConstDef.PRODUCT_TYPE_ID_ECOMM;
        iTOrderDetail1.weight = 100.012;
        iTOrderDetail1.amount = 3;
        iTOrderDetail1.cubic = 1.203;
        iTOrderDetail1.actualWeight = 100.0;
        // Marks the order as COD with a codMoney of 20.01.
        iTOrderDetail1.orderType = CodOrderType.COD;
        iTOrderDetail1.codMoney = 20.01;

        iTOrderDetail1.dispParentName = "杭州分拨";
        iTOrderDetail1.dispSiteName = "杭州临平三部ZX";
        iTOrderDetail1.dispSiteCode = "杭州临平三部ZX";
        OrderItemSpecialServiceVo orderItemSpecialServiceVo = new OrderItemSpecialServiceVo();
        orderItemSpecialServiceVo.whetherChargeTownFee = true;
        // specialServiceVo carries whetherChargeTownFee true, while the top-level
        // whetherChargeTownFee parsed from JSON is still false.
        iTOrderDetail1.specialServiceVo = orderItemSpecialServiceVo;
        iTOrderDetail1.checkOrder = "纸质回单/原单返回";

        iTOrderDetail1.checkOrderId = 27L;
        iTOrderDetail1.podCode = "HD0094445";
        iTOrderDetail1.podRoute = "杭州滨江三部ZX-杭州滨江三部-杭州-杭州-杭州临平三部-杭州临平三部ZX";
        iTOrderDetail1.podSignRequired = "签名|身份证号码|盖章|此处填写其他要求";
        iTOrderDetail1.reMark = "备注内容备注内容备注内容备注内容备注内容备注内容备注内容备注内容备注内容备注内容";
        // expectAcceptDate is the current time, so this field differs on every run.
        iTOrderDetail1.expectAcceptDate = new Date();
        iTOrderDetail1.freightFee = 320.01;
        TagPrintVo tagPrintVo = new TagPrintVo();


        // The same tag objects are reused in acceptTag and subOrderAddedServiceTag, so changing
        // one instance shows up in both lists.
        TagConfigurationVo upstairs = new TagConfigurationVo();
        upstairs.printValue = "上楼";
        TagConfigurationVo warehouse = new TagConfigurationVo();
        warehouse.printValue = "进仓";
        TagConfigurationVo bulk = new TagConfigurationVo();
        bulk.printValue = "大货";
        TagConfigurationVo bed = new TagConfigurationVo();
        bed.printValue = "床垫";
        TagConfigurationVo returnSingle = new TagConfigurationVo();
        returnSingle.printValue = "回单";
        TagConfigurationVo chineseParts = new TagConfigurationVo();
        chineseParts.printValue = "华东件";
        TagConfigurationVo fragile = new TagConfigurationVo();
        fragile.printValue = "易碎品";
        TagConfigurationVo thisOrder = new TagConfigurationVo();
        thisOrder.printValue = "橙必达";
        TagConfigurationVo list = new TagConfigurationVo();
        list.printValue = "清点";
        TagConfigurationVo[] tagConfigurationVos = new TagConfigurationVo[]{
                upstairs,
                warehouse,
                bulk,
                bed,
                returnSingle,
                chineseParts,
                fragile
        };
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove on
        // acceptTag throws UnsupportedOperationException, and writes to the array show through the
        // list.
        List<TagConfigurationVo> acceptTag = Arrays.asList(
                tagConfigurationVos
        );
        tagPrintVo.acceptTag = acceptTag;

        TagConfigurationVo firstOperation = new TagConfigurationVo();
        firstOperation.printValue = "最牛VIP驾到";
        // Holds a single operation tag. The added-service list below repeats the first six entries
        // of acceptTag in the same order.
        List<TagConfigurationVo> subOrderOperationTag = Arrays.asList(
                firstOperation
        );
        tagPrintVo.subOrderOperationTag = subOrderOperationTag;
        List<TagConfigurationVo> subOrderAddedServiceTag = Arrays.asList(
                upstairs, warehouse, bulk, bed, returnSingle, chineseParts
        );
        tagPrintVo.subOrderAddedServiceTag = subOrderAddedServiceTag;

        iTOrderDetail1.tagPrintVo = tagPrintVo;
        iTOrderDetail1.printAdv = "来一单吧，示例快运寄大件!来一单吧，示例快运寄大件!";
        iTOrderDetail1.sortingText = "车尾";
        iTOrderDetail1.dispatcherServiceCode = "JID123";
        // Replaces the dispSiteCode assigned above, so the final value is 3100253, while
        // dispSiteName keeps its earlier text.
        iTOrderDetail1.dispSiteCode = "3100253";
        List<SiteCargoArea> cargoAreaVos = new ArrayList<>();
        // These are parallel arrays. The loop runs over cargoAreaNos.length, so cargoAreaNames
        // needs at least as many entries. The four entries built here replace the five parsed from
        // JSON and do not set nextSiteCode or nextSiteName.
        String[] cargoAreaNos = new String[]{"A01", "B12345", "C1234", "Z12345"};
        String[] cargoAreaNames = new String[]{"杭州", "广州南", "站点三部", "站点四部"};

        for (int i = 0; i < cargoAreaNos.length; i++) {
            SiteCargoArea cargoAreaVo = new SiteCargoArea();
            cargoAreaVo.cargoAreaNo = cargoAreaNos[i];
            cargoAreaVo.siteName = cargoAreaNames[i];
            cargoAreaVos.add(cargoAreaVo);
        }
        iTOrderDetail1.cargoAreaVos = cargoAreaVos;

        List<TurnOverBox> boxDetails = new ArrayList<>();
        TurnOverBox turnOverBox = new TurnOverBox();
        // One turnover box. Its forward and reverse codes are the device code with an F or R
        // suffix.
        turnOverBox.deviceCode = "ZZ801420305220101000701";
        turnOverBox.forwardCode = "ZZ801420305220101000701F";
        turnOverBox.reverseCode = "ZZ801420305220101000701R";
        // subCodes points to the same list object as subCodeList, not a copy.
        turnOverBox.subCodes=iTOrderDetail1.subCodeList;
        boxDetails.add(turnOverBox);
        iTOrderDetail1.boxDetails=boxDetails;

        return iTOrderDetail1;
    }

    /**
     * Parses a fixed pod sample and returns it without overrides. printReceipt changes its address
     * afterwards.
     */
    public PodForAndroid getPrintDataReceipt() {
        PodForAndroid iTOrderDetail1 = JsonUtils.fromJson(
                "{\"acceptAddress\":\"浙江省杭州市淳安县宋村-公交车站\",\"acceptPerson\":\"小发发\",\"acceptPhone\":\"15855555556\",\"amount\":1,\"checkOrder\":\"纸质回单/原单返回\",\"checkOrderId\":27,\"currentPage\":0,\"dispSiteCode\":\"3111992\",\"dispSiteId\":8009835,\"dispSiteName\":\"杭州临平三部ZX\",\"pageSize\":0,\"podCode\":\"HD0094445\",\"podRoute\":\"杭州滨江三部ZX-杭州滨江三部-杭州-杭州-杭州临平三部-杭州临平三部ZX\",\"podSignRequired\":\"签名|身份证号码|盖章|此处填写其他要求\",\"printFlag\":\"SEND_SITE_PRINT_POD\",\"sendSiteCode\":\"3100526\",\"sendSiteId\":8047946,\"transOrderCode\":\"18000505585\",\"otherRequire\":\"此处填写其他要求\",\"customerName\":\"李四\",\"sendPhone\":\"13000000000\",\"sendAddress\":\"浙江省杭州市淳安县千岛湖广场一二三四五六七八九十一二三四五六七八九十\"}",
                PodForAndroid.class
        );
        return iTOrderDetail1;
    }

    /**
     * A mutable coordinate pair. As a non-static inner class, each instance holds a reference to
     * its enclosing PrintCompatibilityTest. The text helpers move x or y in place.
     */
    class BasePosition {
        /**
         * 动态x坐标
         */
        public int x;

        /**
         * 动态y坐标
         */
        public int y;

        public BasePosition(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
