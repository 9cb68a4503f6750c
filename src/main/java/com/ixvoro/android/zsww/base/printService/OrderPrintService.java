/*
 * Lays out and prints thermal-printer labels for transport orders: pick copies, sign copies with
 * optional count sheets, main-order labels, per-piece sub-order labels and turnover-box send,
 * return and lid labels. Each public print method takes the printer from the PrintQueue into the
 * shared printer field. It then prints every page with the sequence beforePrint, setPrintAreaSize,
 * a draw method, flushPrint, afterPrint. Draw methods only issue coordinate-based line, text,
 * barcode and QR commands into that field, so they need an entry point to have set it and opened
 * the page first. Batch methods stop at the first PrintResult whose isSuccess is false, and labels
 * already printed stay printed.
 */
package com.ixvoro.android.zsww.base.printService;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.TransBoxCodeUtil;
import com.ixvoro.android.zsww.base.biz.UserExtraSettingBiz;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.SubOrder;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.ServiceModeInfo;
import com.ixvoro.android.zsww.base.model.orderItem.SiteCargoArea;
import com.ixvoro.android.zsww.base.model.orderItem.TagConfigurationVo;
import com.ixvoro.android.zsww.base.model.print.PrintOrderEnum;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBox;
import com.ixvoro.android.zsww.base.printer.BLPrinterBarcodeSise;
import com.ixvoro.android.zsww.base.printer.PrinterTool;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate.PrintResult;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each print entry point reassigns the printer field before drawing, so one instance drives one
 * printer at a time and its draw helpers always target the printer most recently taken from a
 * queue.
 */
public class OrderPrintService {

    private static final boolean DRAW_TRANS_BOX_LINE_LABELS = false;
    /**
     * Null until an entry point runs; every draw helper writes into this printer, so calling a
     * public draw method directly first requires a print method to have set it and begun a page.
     */
    private iBtPrinterV5 printer;
    private Context mContext;
    /**
     * Supplies the contact name, phone and address for the acceptor and sender, and decides per
     * send-site code whether those details are hidden.
     */
    private PrivateProtectUtil privateProtectUtil;

    public OrderPrintService(Context context) {
        mContext = context;
        privateProtectUtil = new PrivateProtectUtil();
    }

    /**
     * Mutable holder for the cargo text still to be printed on the count sheet; each page drawn by
     * drawSignPage3N cuts its consumed prefix off cargoNotPrint, and the caller recurses until it
     * is empty.
     */
    class PaggedPrintContent {
        public String cargoNotPrint;
    }

    /**
     * First page of the pick copy: the shared contact and cargo block, the pick fee area, the page
     * title, the check-before-signing notice with the sender signature label, and the QR code at
     * the bottom right.
     */
    public void drawPickV7_P1(TransorderInfoModel data, PrintHeader header) {
        // The layout helpers take OrderItemForAndroid, so the transport model is converted with
        // JsonUtils before anything is drawn.
        OrderItemForAndroid model = JsonUtils.convert(data, OrderItemForAndroid.class);

        // drawCommonV7 fills the bands from y 0 to 421; drawPickP1 then adds everything below 421,
        // so the two calls split the page without overlapping.
        drawCommonV7(model, header, PrintOrderEnum.Common);
        drawPickP1(model, header);

        // The title sits at y 81, under the 72-dot-high order barcode that starts at y 0 and above
        // the first rule at y 111.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 35, 81, "寄件客户签名联", false, true);
        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 623, 333, 623, "签字前请查验货物,您的签名意味着货物已正常提货", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 682, "寄方签名:", false, true);

        // 二维码
        printer.qrCode(375, 587, 6, model.printQRContent);
    }

    /**
     * Second page of the pick copy; it shares the upper block with P1 but uses the stub layout
     * from drawCommonCGL and prints the advertisement text where P1 has the signature area.
     */
    public void drawPickV7_P2(TransorderInfoModel data, PrintHeader header) {
        OrderItemForAndroid model = JsonUtils.convert(data, OrderItemForAndroid.class);

        drawCommonV7(model, header, PrintOrderEnum.Common);
        // drawCommonCGL draws its own rule at y 575 and the divider at x 359, so the advertisement
        // box at y 705 and the QR code at x 375 fall in separate cells.
        drawCommonCGL(model, header);

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 35, 81, "寄件客户存根联", false, true);

        // printAdv is filled by setAdvertisementForPrintSite in printPickV7 before this page is
        // drawn; here it is cut to 58 by PrinterTool.stringWithLimit so it fits the 333-dot-wide
        // box.
        String printAdv = PrinterTool.stringWithLimit(data.printAdv, 58, true, true);
        printer.textBox(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 0, 705, 333, 705, printAdv, false, false);

        // 二维码
        printer.qrCode(375, 587, 6, model.printQRContent);
    }


    // region 公共函数

    /***
     * 寄件，收件，统一分单打印的公共样式部分
     * @param model
     * @param header
     */
    private void drawCommonV7(OrderItemForAndroid model, PrintHeader header, PrintOrderEnum printOrderEnum) {
        // These four full-width rules split the page into the barcode band (0–111), the acceptor
        // band (111–225), the sender band (225–341) and the cargo band (341–421); every later y
        // coordinate in this method falls inside one of them.
        printer.line(0, 111, 569, 111, 2);
        printer.line(0, 225, 569, 225, 2);
        printer.line(0, 341, 569, 341, 2);
        printer.line(0, 421, 569, 421, 2);

        // 原单号条码
        printer.draw1D(283, 0, iBtPrinterV5.BarcodeOrientation.BARCODE, model.code, 72, BLPrinterBarcodeSise.Small);
        // 原单号文字，略向右偏移
        String orderNumbText = PrinterTool.formatOrderNumber(model.code);
        // The formatted number starts at x 303, right of the barcode origin at x 283, and at y 76,
        // just below the 72-dot barcode.
        printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 303, 76, orderNumbText, false, false);

        // 收件人信息
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 154, "收件", false, false);
        // Contact details come from PrivateProtectUtil with header.privaceHideAcceptor passed
        // along, so the name, phone and address shown depend on that flag in the header this page
        // was given.
        PrivateProtectUtil.ContractInfo acctorInfo;
        if (printOrderEnum == PrintOrderEnum.MainOrder) {
            acctorInfo = privateProtectUtil.getAcctorInfo(model, header.privaceHideAcceptor);
        } else {
            acctorInfo = privateProtectUtil.getAcctorInfo(model, header.privaceHideAcceptor);
        }
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 122, String.format("姓名:%s", acctorInfo.name), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 269, 122, String.format("联系方式:%s", acctorInfo.cellPhone), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 163, "地址:", false, false);
        // The address goes through UiTool2.stringNotNull before reaching textBox, whose box runs
        // from x 120 to 532 on the row of the "地址:" label.
        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 120, 163, 532, 163, UiTool2.stringNotNull(acctorInfo.address), false, false);

        // 寄件人信息
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 273, "寄件", false, false);
        // Uses privaceHideSender, which printSignV7 sets on the header it converts; the pick path
        // sets only the acceptor flag on its header.
        PrivateProtectUtil.ContractInfo senderInfo = privateProtectUtil.getSenderInfo(model, header.privaceHideSender);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 241, String.format("姓名:%s", senderInfo.name), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 269, 240, String.format("联系方式:%s", senderInfo.cellPhone), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 278, "地址:", false, false);
        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 120, 279, 532, 279, UiTool2.stringNotNull(senderInfo.address), false, false);

        // 货物信息
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 371, "货物", false, false);
        // Weight and volume are printed unless extendInfo exists and UiTool2.booleanNotNull
        // reports its hideWeightCubic flag as true; a null extendInfo always shows them.
        boolean isHideWeightCubic = model.extendInfo != null && UiTool2.booleanNotNull(model.extendInfo.hideWeightCubic);
        if (!isHideWeightCubic) {
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 355, String.format("重量:%s", UiUtils.formatDouble(model.actualWeight, null, "-")), false, false);
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 236, 355, String.format("体积:%s", UiUtils.formatDouble(model.cubic, null, "-")), false, false);
            // The balance weight column at x 418 appears only when header.printBalanceWeight is
            // set, and it is nested inside the hide check, so hiding weight and volume also hides
            // it.
            if (UiTool2.booleanNotNull(header.printBalanceWeight)) {
                printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 418, 355, String.format("结重:%s", UiUtils.formatDouble(model.weight, null, "")), false, false);
            }
        }

        // The cargo name is limited to 8 and the packing to 10 so the three columns at x 63, 236
        // and 418 don't run into each other.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 392, String.format("货物:%s", PrinterTool.stringWithLimit(model.cargo, 8, true)), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 236, 392, String.format("包装:%s", PrinterTool.stringWithLimit(model.pack, 10, true)), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 418, 392, String.format("件数:%s", model.amount), false, false);
    }

    /***
     * 收件存根联、签收留存联的公共样式
     *
     * @param model
     * @param header
     */
    private void drawCommonCGL(OrderItemForAndroid model, PrintHeader header) {
        // Closes the "其它" band at y 575, draws the left label column at x 54 from the top of the
        // acceptor band down to 575, and splits the bottom area at x 359 so the tags and footer
        // stay left of the QR code.
        printer.line(0, 575, 569, 575, 2);
        printer.line(54, 111, 54, 575, 2);
        printer.line(359, 575, 359, 767, 2);

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 484, "其它", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 435, String.format("结算:%s", UiTool2.stringNotNull(model.paymentType)), false, false);

        String txt = UiUtils.formatDouble(model.paymentFee, null, "");
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 212, 435, String.format("到付:%s", txt), false, false);


        // The label is always printed; the amount is drawn separately at x 452 only when
        // UiUtils.formatDouble returns non-empty text, so a missing amount leaves the label alone.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 388, 435, "代收:", false, false);
        txt = UiUtils.formatDouble(model.codMoney, null, "");
        if (!TextUtils.isEmpty(txt)) {
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 452, 435, txt, false, true);
        }

        // Service mode text, upstairs description and receipt number share the y 472 row at x 63,
        // 212 and 388.
        txt = getServiceModePrintText(model);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 472, txt, false, false);

        txt = getUpStairDesc(model);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 212, 472, String.format("上楼:%s", txt), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 388, 472, String.format("回单:%s", UiTool2.stringNotNull(model.podCode)), false, false);

        // The remark box spans x 63–532 and y 506–578, filling the rest of the "其它" band up to the
        // rule at 575.
        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 506, 532, 578, model.reMark, false, false);

        // Tag print values are gathered in list order; with no tagPrintVo or acceptTag list, an
        // empty list is passed to PrinterTool.drawTexts.
        List<String> acceptTags = new ArrayList<>();
        if (model.tagPrintVo != null && model.tagPrintVo.acceptTag != null && model.tagPrintVo.acceptTag.size() > 0) {
            for (TagConfigurationVo tag : model.tagPrintVo.acceptTag) {
                acceptTags.add(tag.printValue);
            }
        }

        // 标记打印，收件标记
        PrinterTool.drawTexts(printer, iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 582, 344, 611, acceptTags, true, true);

        // The printing site and the current time go below the tag area (y 582–611), on the left of
        // the x 359 divider.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 644, String.format("打印方:%s", header.actSite), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 674, String.format("打印时间:%s", DateUtils.StringOfDate(new Date(), null)), false, false);
    }

    /***
     * 收件单的P1样式
     *
     * @param model
     * @param header
     */
    private void drawPickP1(OrderItemForAndroid model, PrintHeader header) {

        // 费用区边框
        printer.line(0, 509, 569, 509, 2);
        // Below the common block the fee area ends at y 509; the rule at 607 spans only the left
        // half and sits under the tag area, while the divider at x 359 runs from 509 to the bottom
        // so the right side holds the QR code.
        printer.line(0, 607, 359, 607, 2);
        printer.line(54, 111, 54, 509, 2);
        printer.line(359, 509, 359, 767, 2);

        // The "其它" label sits at y 446 instead of 484 because this band is shorter (421–509) than
        // in the stub layout.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 446, "其它", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 435, String.format("结算:%s", UiTool2.stringNotNull(model.paymentType)), false, false);

        String txt = UiUtils.formatDouble(model.paymentFee, null, "");
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 212, 435, String.format("到付:%s", txt), false, false);

        // The COD label and value are 12 dots further right than in drawCommonCGL (400/464 instead
        // of 388/452).
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 400, 435, "代收:", false, false);
        txt = UiUtils.formatDouble(model.codMoney, null, "");
        if (!TextUtils.isEmpty(txt)) {
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 464, 435, txt, false, true);
        }

        txt = getServiceModePrintText(model);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 472, txt, false, false);

        txt = getUpStairDesc(model);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 212, 472, String.format("上楼:%s", txt), false, false);
        // Unlike drawCommonCGL, the receipt field is left out entirely when podCode is empty.
        if (!TextUtils.isEmpty(model.podCode))
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 388, 472, String.format("回单:%s", UiTool2.stringNotNull(model.podCode)), false, false);

        // 标记打印
        List<String> acceptTags = new ArrayList<>();
        if (model.tagPrintVo != null && model.tagPrintVo.acceptTag != null && model.tagPrintVo.acceptTag.size() > 0) {
            for (TagConfigurationVo tag : model.tagPrintVo.acceptTag) {
                acceptTags.add(tag.printValue);
            }
        }

        // The tag area here is y 515–599, above the half-width rule at 607, and the site and time
        // lines below it are placed at 548 and 578.
        PrinterTool.drawTexts(printer, iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 515, 344, 599, acceptTags, true, true);

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 548, String.format("打印方:%s", header.actSite), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 578, String.format("打印时间:%s", DateUtils.StringOfDate(new Date(), null)), false, false);

        // 异常记录
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 718, "异常备注:", false, true);
    }

    /***
     * 统一分单打印的主单样式
     *
     * @param model
     * @param header
     */
    private void drawMainOrderV7(OrderItemForAndroid model, PrintHeader header) {
        // The advertisement must be set on the model before drawing because printAdv is drawn into
        // the footer box at the end of this method.
        setAdvertisementForPrintSite(model, header);

        drawCommonV7(model, header, PrintOrderEnum.MainOrder);

        printer.line(0, 575, 569, 575, 2);
        printer.line(54, 111, 54, 575, 2);
        printer.line(359, 575, 359, 767, 2);

        // 打印时间

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 0, DateUtils.StringOfDate(new Date(), "MM-dd HH:mm"), false, false);
        // The label title and, at the top left, a short "MM-dd HH:mm" print time replace the copy
        // titles used by the pick and sign layouts.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 72, 81, "电子主单", false, true);

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 484, "其它", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 435, String.format("结算:%s", model.paymentType), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 212, 435, String.format("到付:%s", UiUtils.formatDouble(model.paymentFee, null, "")), false, false);
        // The freight fee shares the first fee row at x 388 and is drawn only when
        // header.printFreightFee is set.
        if (header.printFreightFee) {
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 388, 435, String.format("运费:%s", UiUtils.formatDouble(model.freightFee, null, "")), false, false);
        }
        // Second fee row: COD amount, insured amount and insurance type at x 63, 212 and 388.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 472, String.format("代收:%s", UiUtils.formatDouble(model.codMoney, null, "")), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 212, 472, String.format("保价:%s", UiUtils.formatDouble(model.insureAmount, null, "")), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 388, 472, String.format("保类:%s", model.insuranceType), false, false);

        String txt = getServiceModePrintText(model);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 506, txt, false, false);

        txt = getUpStairDesc(model);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 212, 506, String.format("上楼:%s", txt), false, false);
        if (!TextUtils.isEmpty(model.podCode))
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 388, 506, String.format("回单:%s", UiTool2.stringNotNull(model.podCode)), false, false);

        // On the main order the remark is one line limited to 38, where the stub layouts use a
        // multi-line text box.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 545, PrinterTool.stringWithLimit(model.reMark, 38, true), false, false);

        // 标记打印
        List<String> acceptTags = new ArrayList<>();
        if (model.tagPrintVo != null && model.tagPrintVo.acceptTag != null && model.tagPrintVo.acceptTag.size() > 0) {
            for (TagConfigurationVo tag : model.tagPrintVo.acceptTag) {
                acceptTags.add(tag.printValue);
            }
        }

        PrinterTool.drawTexts(printer, iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 582, 344, 611, acceptTags, true, true);

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 626, String.format("寄件站:%s", model.sendSiteName), false, false);
        // The sender site's phone comes from the local SysSiteDBService lookup by sendSiteId; when
        // the site isn't found the phone line is left out and the send date keeps its position at
        // y 705.
        SysSiteEntity sendSiteEntity = SysSiteDBService.findSite(model.sendSiteId);
        if (sendSiteEntity != null)
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 665, String.format("寄件电话:%s", PrinterTool.stringWithLimit(sendSiteEntity.phone, 20, true)), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 705, String.format("寄件日期:%s", DateUtils.StringOfDate(model.sendDate, null)), false, false);
        // printAdv was just set by setAdvertisementForPrintSite at the start of this method.
        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 738, 348, 738, model.printAdv, false, false);


        printer.qrCode(375, 587, 6, model.printQRContent);
    }

    /**
     * 子单打印动作，调用方需要检查printer
     */
    private PrintResult drawSubOrderV7(SubOrder order, String currSubCode, PrintHeader header, OrderItemForAndroid model) {
        // A null change count is written back as 0 on the model, so both the "【n】" mark and the
        // supplementary barcode suffix show 0 for this and later labels of the same model.
        if (model.dispSiteChangeCount == null) {
            model.dispSiteChangeCount = 0;
        }

        PrintResult result = new PrintResult();

        // 打印日期DATE
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        // The print date is stored on the model when missing, so every sub-order label of one
        // model in a run shows the same date and time as the first one.
        if (model.printDate == null)
            model.printDate = new Date();
        String printTime = myFmt.format(model.printDate);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 214, 18, printTime + " ", false, false);

        // 打印时间
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
        printTime = fmt.format(model.printDate);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 214, 51, printTime + " ", false, false);

        // The dispatcher service code is printed in the large font only when it is 1 to 6
        // characters long; longer codes are left off.
        if (!TextUtils.isEmpty(model.dispatcherServiceCode) && model.dispatcherServiceCode.length() <= 6)
            printer.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, 390, 78, model.dispatcherServiceCode, false, true);

        // The sign is derived from printFlag and printDate; it is drawn at the bottom right and
        // also stored in model.printSource at the end of this method.
        String printSign = PrinterTool.getPrintSign(model.printFlag, model.printDate);
        // 原单号
        String orderNumbText = PrinterTool.formatOrderNumber(model.code);
        printer.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, 8, 85, orderNumbText, false, true);

        // A reprint marker is added when the header reports a reprint, just above the change-count
        // mark at the same x.
        if (header.isRePrint()) {
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 330, 66, "【补】", false, false);
        }

        // 派件改派次数
        String txt = String.format("【%s】", model.dispSiteChangeCount);
        // Example: a change count of 2 prints as "【2】" at x 330, y 88.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 330, 88, txt, false, false);

        // 操作标记，只打印第一个
        if (model.tagPrintVo != null && model.tagPrintVo.subOrderOperationTag != null && model.tagPrintVo.subOrderOperationTag.size() > 0) {
            // Only the first operation tag is printed, limited to 5, in the 64 font at the top
            // right.
            TagConfigurationVo configurationVo = model.tagPrintVo.subOrderOperationTag.get(0);
            String val = PrinterTool.stringWithLimit(configurationVo.printValue, 5, false);
            printer.text(iBtPrinterV5.PrintFont.font64, iBtPrinterV5.TextOrientation.TEXT, 382, 8, val, true, false);
        }

        // The cargo-area row has exactly four columns of 114 dots starting at x 7, so after the
        // loop currX is 7 + 4 × 114 = 463 and the frame ends at x 459; when cargoAreaVos is null
        // currX stays 7 and both frame lines below run from x 7 to x 3.
        int currX = 7;
        if (model.cargoAreaVos != null) {
            // 第一行，关联站点以及货区
            for (int i = 0; i < 4; i++) {
                String siteName;
                String cargoArea;
                // With fewer than four entries, the missing columns get three ideographic spaces
                // (U+3000) as the site name and no area code, so the column dividers are still
                // drawn.
                if (i < model.cargoAreaVos.size()) {
                    SiteCargoArea cargoAreaVo = model.cargoAreaVos.get(i);
                    siteName = PrinterTool.stringWithLimit(cargoAreaVo.siteName, 4, false);
                    cargoArea = cargoAreaVo.cargoAreaNo;
                } else {
                    siteName = "\u3000\u3000\u3000";
                    cargoArea = null;
                }

                // reSite is true for the last real entry and for the fourth column, and is passed
                // as the first boolean flag of that area code's text call; with two entries it is
                // true at i = 1, with six only at i = 3.
                boolean reSite = (i == model.cargoAreaVos.size() - 1) || (i == 3);
                printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, currX, 144, siteName, false, true);
                if (!TextUtils.isEmpty(cargoArea)) {
                    // The first column is 110 dots wide because it runs from x 7 to the divider at
                    // 117; later columns span 114 dots, e.g. from 121 to the divider at 235.
                    int maxWidth = i == 0 ? 110 : 114;
                    // fitFont keeps the font48 size when the area code fits and otherwise steps
                    // down, shifting y from 181 so smaller text stays centred in the row.
                    FitFontResult cargoAreaResult = fitFont(cargoArea, maxWidth, iBtPrinterV5.PrintFont.font48, 181);
                    printer.text(cargoAreaResult.font, iBtPrinterV5.TextOrientation.TEXT, currX, cargoAreaResult.correctedY, cargoArea, reSite, true);
                }

                currX += 114;
                // 画线
                printer.line(currX - 4, 138, currX - 4, 230, 2);
            }

            // The sorting text is placed at x 465, just right of the cargo-area frame that ends at
            // x 459.
            if (!TextUtils.isEmpty(model.sortingText))
                printer.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, 465, 136, model.sortingText, true, false);
        }

        // The top and bottom rules of the cargo-area row are drawn outside the null check and span
        // from x 7 to the last divider.
        printer.line(7, 138, currX - 4, 138, 2);
        printer.line(7, 230, currX - 4, 230, 2);

        // 第二行，派件上级名称及派件网点
        String parentSiteName = nameTrim(model.dispParentName, 6);
        // The dispatch parent name is cut to 6 characters by nameTrim, so a null or empty name
        // prints as an empty string.
        printer.text(iBtPrinterV5.PrintFont.font64, iBtPrinterV5.TextOrientation.TEXT, 8, 236, parentSiteName, false, true);
        // When the dispatch site can't be found, the method returns a failure before the rest of
        // the label is drawn, and its callers return without calling flushPrint or afterPrint for
        // this page.
        SysSiteEntity deliverySiteEntity = SiteFilter.getSiteByNameOrCode(model.dispSiteCode);
        if (deliverySiteEntity == null) {
            result.isSuccess = false;
            result.message = String.format("派件网点 %s 不存在，请重新登录重试", model.dispSiteCode);
            return result;
        }

        String deliverySiteName = null;
        String bigDeliverySiteName = null;
        // For a site of type 210 its own name goes to the right slot and its parent's name to the
        // left; for any other type the site's own name takes the left slot and the right slot
        // stays empty.
        if (deliverySiteEntity.getType() == 210L) {
            deliverySiteName = nameTrim(deliverySiteEntity.getName(), 8);
            bigDeliverySiteName = nameTrim(deliverySiteEntity.getParentSiteName(), 8);
        } else {
            bigDeliverySiteName = nameTrim(deliverySiteEntity.getName(), 8);
            deliverySiteName = null;
        }
        printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 8, 311, bigDeliverySiteName, false, true);
        if (!TextUtils.isEmpty(deliverySiteName)) {
            printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 247, 311, deliverySiteName, false, true);
        }

        // 第三行，子单号，重量，体积
        printer.line(7, 355, 458, 355, 2);
        // Row three: a rule at y 355 and a divider at x 198 down to 466 separate the piece number
        // from weight and volume.
        printer.line(198, 355, 198, 466, 2);
        // currSubCode is the "index/total" text built by the caller, e.g. "3/10".
        printer.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, 7, 364, currSubCode, false, true);
        boolean isHideWeightCubic = model.extendInfo != null && UiTool2.booleanNotNull(model.extendInfo.hideWeightCubic);
        if (!isHideWeightCubic) {
            // Builds text such as "12.5kg/0.3": the actual weight with one decimal, "kg/", then
            // the volume from UiUtils.formatDouble, with "-" passed to both as the missing-value
            // text.
            txt = UiTool2.stringFromDouble(model.actualWeight, 1, "-");
            txt += "kg/";
            txt += UiUtils.formatDouble(model.cubic, null, "-");
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 264, 372, txt, false, false);
        }

        // 第四行，寄件网点、包装
        printer.line(7, 420, 458, 420, 2);
        // The pickup site is preferred and the send site used only when the pickup name is empty;
        // either is cut to 6 characters.
        String sendSiteName = TextUtils.isEmpty(model.pickupSiteName) ? model.sendSiteName : model.pickupSiteName;
        sendSiteName = nameTrim(sendSiteName, 6);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 8, 434, sendSiteName, false, false);
        txt = PrinterTool.stringWithLimit(UiTool2.stringNotNull(model.pack), 18, true);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 206, 434, txt, false, false);

        // 第五行，地址
        printer.line(7, 466, 458, 466, 2);
        // Example: a service mode "派送" gives "【派送】" followed by the address and "【" + accept
        // person + "】", limited to 72 and wrapped in the box from x 8 to 454.
        String address = String.format("【%s】%s【%s】", getServiceModePrintText(model), model.acceptAddress, model.acceptPerson);
        address = PrinterTool.stringWithLimit(address, 72, true);
        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 8, 476, 454, 533, address, false, false);

        // 备注
        String reMark = "备注:";
        // The "备注:" prefix is always printed; remark text is appended only when present and is
        // limited to 32.
        if (!TextUtils.isEmpty(model.reMark)) {
            reMark += PrinterTool.stringWithLimit(model.reMark, 32, true);
        }
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 8, 527, reMark, false, false);

        // 标记打印
        Map<String, Boolean> acceptSubordTag = new LinkedHashMap<>();
        // The LinkedHashMap drops duplicate print values while keeping first-seen order, and every
        // value put is true, so each distinct tag prints once.
        if (model.tagPrintVo != null && model.tagPrintVo.subOrderAddedServiceTag != null && model.tagPrintVo.subOrderAddedServiceTag.size() > 0) {
            for (TagConfigurationVo tag : model.tagPrintVo.subOrderAddedServiceTag) {
                acceptSubordTag.put(tag.printValue, true);
            }
        }
        Set<String> keyset = acceptSubordTag.keySet();
        // Tags are laid out left to right from x 7, each advanced by its width at size 32 plus an
        // 8-dot gap; a tag 64 dots wide moves the next one to x 79.
        currX = 7;
        for (String key : keyset) {
            Boolean val = acceptSubordTag.get(key);
            if (val) {
                printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, currX, 565, key, true, true);
                currX += PrinterTool.getStringLengthInDot(key, 32) + 8;
            }
        }

        // 生成补充码：子单码 + 改派次数 + 网点编码
        txt = String.format("%s%s%s", BarCodeRule.getSubOrderCode(order.subCode), model.dispSiteChangeCount, model.dispSiteCode);
        // The same supplementary code is drawn twice: horizontally, 120 high, across the bottom,
        // and vertically, 88 high, at x 480 on the right edge; a change count of 2 puts the digit
        // 2 between the sub-order code and the site code.
        printer.draw1D(8, 609, iBtPrinterV5.BarcodeOrientation.BARCODE, txt, 120, BLPrinterBarcodeSise.Normal);
        printer.draw1D(480, 600, iBtPrinterV5.BarcodeOrientation.VBARCODE, txt, 88, BLPrinterBarcodeSise.Small);

        // Storing the sign in printSource lets the caller read back which sign went on the label.
        printer.text(iBtPrinterV5.PrintFont.font16, iBtPrinterV5.TextOrientation.TEXT, 520, 736, printSign, false, false);
        model.printSource = printSign;

        result.isSuccess = true;

        return result;
    }

    /**
     * 橙运箱发件面单，调用方需要检查printer
     *
     * @param header
     */
    private PrintResult drawTransBoxSend(OrderItemForAndroid model, PrintHeader header, int boxCodeIndex, String boxCode) {
        PrintResult result = new PrintResult();

        // The box index comes from the loop in printTransBox, which has already rejected a null
        // box at that index.
        TurnOverBox turnOverBox = model.boxDetails.get(boxCodeIndex);

        // Passing true selects the forward box code, the dispatch site code, the model's cargo
        // areas and the dispatch site names; boxCode is null here so the forward code is used.
        transBoxCommon(model, turnOverBox, true, boxCode);

        // Outer frame of the box table: x 9–584, y 425–536.
        printLine2(9, 425, 584, 425, 1, 0);
        printLine2(9, 536, 584, 536, 1, 0);
        printLine2(9, 425, 9, 536, 1, 0);
        printLine2(584, 425, 584, 536, 1, 0);

        // Dividers at x 108, 204, 291, 389 and 497 make six columns; the half rule at y 480 starts
        // at x 108 so the first column's label and "发出" share one cell.
        printLine2(108, 425, 108, 536, 1, 0);
        printLine2(108, 480, 584, 480, 1, 0);
        printLine2(204, 425, 204, 536, 1, 0);
        printLine2(291, 425, 291, 536, 1, 0);
        printLine2(389, 425, 389, 536, 1, 0);
        printLine2(497, 425, 497, 536, 1, 0);

        // 运单显示区域
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 15, 439, "橙运箱", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 125, 439, "单重量", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 214, 439, "单体积", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 311, 439, "箱体积", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 404, 439, "箱件数", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 502, 439, "总件数", false, false);

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 15, 499, "发出", false, false);
        // Values in this row use the model's balance weight with one decimal, its volume, the
        // box's open outer volume, the piece count in the box and the order's total pieces.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 125, 499, String.format("%sKG", UiTool2.stringFromDouble(model.weight, 1, "-")), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 214, 499, String.format("%s方", UiTool2.stringFromDouble(model.cubic, 1, "-")), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 311, 499, String.format("%s方", UiTool2.stringFromDouble(turnOverBox.openOuterVolume, 1, "-")), false, false);
        // The piece count in the box is the size of turnOverBox.subCodes, or 0 when that list is
        // null.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 404, 499, String.format("%d", turnOverBox.subCodes != null ? turnOverBox.subCodes.size() : 0), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 502, 499, String.format("%d", model.amount), false, false);

        // 操作标记，只打印第一个
        if (model.tagPrintVo != null && model.tagPrintVo.subOrderOperationTag != null && model.tagPrintVo.subOrderOperationTag.size() > 0) {
            // Only the first operation tag is printed, limited to 5, at x 464, y 272 in the
            // cargo-area row.
            TagConfigurationVo configurationVo = model.tagPrintVo.subOrderOperationTag.get(0);
            String val = PrinterTool.stringWithLimit(configurationVo.printValue, 5, false);
            printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 464, 272, val, true, false);
        }

        String txt = getServiceModePrintText(model);
        // The same "【mode】address【person】" text as on sub-order labels, limited to 72 and wrapped
        // in the box from x 9 to 560.
        txt = PrinterTool.stringWithLimit(String.format("【%s】%s【%s】", txt, model.acceptAddress, model.acceptPerson), 72, true);
        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 9, 553, 560, 574, txt, false, false);

        // 收件方信息，需要隐藏
        PrivateProtectUtil.ContractInfo acctorInfo = privateProtectUtil.getAcctorInfo(model, header.privaceHideAcceptor);
        // The header is used as passed in, so whether these contact details are hidden depends
        // only on the caller's privaceHideAcceptor value.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 9, 619, String.format("%s  联系方式:%s", acctorInfo.name, acctorInfo.cellPhone), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 9, 651, String.format("备注:%s", PrinterTool.stringWithLimit(model.reMark, 32, true)), false, false);

        setAdvertisementForPrintSite(model, header);

        // 标记打印
        Map<String, Boolean> acceptSubordTag = new LinkedHashMap<>();
        if (model.tagPrintVo != null && model.tagPrintVo.subOrderAddedServiceTag != null && model.tagPrintVo.subOrderAddedServiceTag.size() > 0) {
            for (TagConfigurationVo tag : model.tagPrintVo.subOrderAddedServiceTag) {
                acceptSubordTag.put(tag.printValue, true);
            }
        }

        // Tags start at x 9 here to line up with the table frame, and are placed the same way as
        // on sub-order labels.
        int currX = 9;
        Set<String> keyset = acceptSubordTag.keySet();
        for (String key : keyset) {
            Boolean val = acceptSubordTag.get(key);
            if (val) {
                printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, currX, 688, key, true, true);
                currX += PrinterTool.getStringLengthInDot(key, 32) + 8;
            }
        }

        // The printing site name is placed at the very bottom, y 775, which fits because box
        // labels use an 800-dot-high print area.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 9, 775, header.actSite, false, false);

        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 432, 704, 532, 704, "请将周转箱折叠打印贴单后返回", false, false);

        result.isSuccess = true;

        return result;
    }

    /**
     * 橙运箱返回面单，调用方需要检查printer
     *
     * @param header
     */
    private PrintResult drawTransBoxBack(OrderItemForAndroid model, PrintHeader header, int boxCodeIndex, String boxCode) {
        PrintResult result = new PrintResult();

        // The return label reads the same box entry as the send label; only transBoxCommon and the
        // table contents differ.
        TurnOverBox turnOverBox = model.boxDetails.get(boxCodeIndex);

        transBoxCommon(model, turnOverBox, false, boxCode);

        // Same outer frame as the send label, but with dividers at x 92, 223, 354 and 469; only
        // the first three cells get labels and values.
        printLine2(9, 425, 584, 425, 1, 0);
        printLine2(9, 536, 584, 536, 1, 0);
        printLine2(9, 425, 9, 536, 1, 0);
        printLine2(584, 425, 584, 536, 1, 0);

        // The half rule at y 480 starts at x 92, so the first column is one cell holding both
        // "橙运箱" and "返回".
        printLine2(92, 425, 92, 536, 1, 0);
        printLine2(223, 425, 223, 536, 1, 0);
        printLine2(354, 425, 354, 536, 1, 0);
        printLine2(469, 425, 469, 536, 1, 0);

        printLine2(92, 480, 584, 480, 1, 0);

        // 运单显示区域
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 15, 439, "橙运箱", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 98, 439, "折叠后体积", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 229, 439, "箱重量", false, false);

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 15, 499, "返回", true, true);
        // The folded volume and box weight are shown with two decimals, where the send label uses
        // one.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 98, 499, String.format("%s方", UiTool2.stringFromDouble(turnOverBox.foldedVolume, 2, "-")), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 229, 499, String.format("%sKG", UiTool2.stringFromDouble(turnOverBox.boxWeight, 2, "-")), false, false);

        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 704, 544, 704, "禁放杂物|禁暴力操作|禁错发网点|箱体若有异常，请及时登记问题件", false, false);

        result.isSuccess = true;

        return result;
    }

    /**
     * 橙运箱打印通用内容
     *
     * @param isSendOrBack true 打印发货面单 false 打印返回面单
     * @param boxCode      给出的箱码值，为空时，发货时取正向箱码，返回时取反向箱码
     */
    private void transBoxCommon(OrderItemForAndroid model, TurnOverBox turnOverBox, boolean isSendOrBack, String boxCode) {
        String txt;

        // 打印时间
        printer.text(iBtPrinterV5.PrintFont.font16, iBtPrinterV5.TextOrientation.TEXT, 400, 8, DateUtils.StringOfDate(new Date(), "yyyy-MM-dd HH:mm:ss"), false, false);
        // The order code is printed only as text here; the barcode below encodes the box code
        // instead.
        printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 314, 46, model.code, false, false);

        // 箱码+改派次数+网点编码
        txt = isSendOrBack ? turnOverBox.forwardCode : turnOverBox.reverseCode;
        // A non-empty boxCode replaces the box's own code; printTransBox passes the lid code this
        // way to print the lid label with the return layout.
        if (!TextUtils.isEmpty(boxCode)) {
            txt = boxCode;
        }
        // A null change count becomes 0 only in this local variable; unlike drawSubOrderV7, the
        // model is not changed.
        int currSubOrderChangeCount = model.dispSiteChangeCount == null ? 0 : model.dispSiteChangeCount;
        String dispsiteCode = "";
        // The send label uses the order's dispatch site code; the return label uses the return
        // route's dispatch site code; a missing code adds nothing to the barcode.
        if (isSendOrBack) {
            dispsiteCode = model.dispSiteCode != null ? model.dispSiteCode : "";
        } else {
            dispsiteCode = model.boxReturnRoute != null && !TextUtils.isEmpty(model.boxReturnRoute.dispSiteCode) ? model.boxReturnRoute.dispSiteCode : "";
        }

        // The barcode text is the box code, then the change count, then the site code, and it is
        // also printed in plain text below the barcode at y 179.
        txt = String.format("%s%s%s", txt, currSubOrderChangeCount, dispsiteCode);
        printer.draw1D(10, 88, iBtPrinterV5.BarcodeOrientation.BARCODE, txt, 80, BLPrinterBarcodeSise.Small);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 10, 179, txt, false, false);

        // Three characters stacked vertically at x 536, 32 dots apart, matching the 32 font
        // height.
        printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 536, 53, "已", false, false);
        printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 536, 85, "验", false, false);
        printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 536, 117, "视", false, false);

        // Send labels use the order's cargo areas; return labels use the return route's list, and
        // with no return route the whole row, including its frame lines, is skipped.
        List<SiteCargoArea> cargoAreaList = null;
        if (isSendOrBack) {
            cargoAreaList = model.cargoAreaVos;
        } else {
            cargoAreaList = model.boxReturnRoute != null ? model.boxReturnRoute.routeCargoAreaVoList : null;
        }
        // This row is the sub-order cargo-area row moved 80 dots down: text at 224 instead of 144,
        // frame at 218–310, and fitFont's base y at 261 instead of 181.
        int currX = 7;
        if (cargoAreaList != null) {
            // 第一行，关联站点以及货区
            for (int i = 0; i < 4; i++) {
                String siteName;
                String cargoArea;
                if (i < cargoAreaList.size()) {
                    SiteCargoArea cargoAreaVo = cargoAreaList.get(i);
                    siteName = PrinterTool.stringWithLimit(cargoAreaVo.siteName, 4, false);
                    cargoArea = cargoAreaVo.cargoAreaNo;
                } else {
                    siteName = "\u3000\u3000\u3000";
                    cargoArea = null;
                }

                boolean reSite = (i == cargoAreaList.size() - 1) || (i == 3);
                printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, currX, 224, siteName, false, true);
                if (!TextUtils.isEmpty(cargoArea)) {
                    int maxWidth = i == 0 ? 110 : 114;
                    // Same fit rule as on sub-order labels: start from font48 and step down until
                    // the area code fits the column width.
                    FitFontResult cargoAreaResult = fitFont(cargoArea, maxWidth, iBtPrinterV5.PrintFont.font48, 261);
                    printer.text(cargoAreaResult.font, iBtPrinterV5.TextOrientation.TEXT, currX, cargoAreaResult.correctedY, cargoArea, reSite, true);
                }

                currX += 114;
                // 画线
                printLine2(currX - 4, 218, currX - 4, 310, 2, 0);
            }

            // The sorting text is taken from the model even on return labels.
            if (!TextUtils.isEmpty(model.sortingText))
                printer.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, 465, 216, model.sortingText, true, false);

            // The frame lines are drawn inside the null check here, so an absent list leaves no
            // degenerate lines.
            printLine2(7, 218, currX - 4, 218, 2, 0);
            printLine2(7, 310, currX - 4, 310, 2, 0);
        }

        String deliverySiteName = null;
        String topDeliverySiteName = "";
        // The send branch uses the same type-210 rule as sub-order labels, but a missing site is
        // tolerated: the left slot prints empty and the right slot is skipped.
        if (isSendOrBack) {
            // 发货面单，派件上级及派件站点
            txt = nameTrim(model.dispParentName, 6);
            printer.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, 9, 320, txt, false, true);
            SysSiteEntity deliverySiteEntity = SiteFilter.getSiteByNameOrCode(model.dispSiteCode);
            // A null site falls into the else branch, which leaves topDeliverySiteName as "" and
            // deliverySiteName as null.
            if (deliverySiteEntity != null && deliverySiteEntity.getType() == 210L) {
                deliverySiteName = nameTrim(deliverySiteEntity.getName(), 8);
                topDeliverySiteName = nameTrim(deliverySiteEntity.getParentSiteName(), 8);
            } else {
                if (deliverySiteEntity != null)
                    topDeliverySiteName = nameTrim(deliverySiteEntity.getName(), 8);
                deliverySiteName = null;
            }
            printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 17, 378, topDeliverySiteName, false, true);
            if (!TextUtils.isEmpty(deliverySiteName)) {
                printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 214, 378, deliverySiteName, false, true);
            }
        } else if (model.boxReturnRoute != null) {
            // 返回面单，反向路由站点
            txt = nameTrim(model.boxReturnRoute.outletCenterName, 6);
            // The return route's outlet centre name takes the large 48 line at y 320, the spot the
            // send label uses for the dispatch parent.
            printer.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT, 9, 320, txt, false, true);
            // The route's first dispatch site goes left and its dispatch site right; without a
            // return route the return label has no site rows at all.
            topDeliverySiteName = nameTrim(model.boxReturnRoute.dispFirstSiteName, 8);
            deliverySiteName = nameTrim(model.boxReturnRoute.dispSiteName, 8);
            printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 17, 378, topDeliverySiteName, false, true);
            if (!TextUtils.isEmpty(deliverySiteName)) {
                printer.text(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 214, 378, deliverySiteName, false, true);
            }
        }
    }

    /**
     * 打印一个橙运箱标签
     */
    private PrintResult printOneTransBox(OrderItemForAndroid model, PrintHeader header, int boxCodeIndex, boolean isSendOrBack, String boxCode) {
        // Each box label is its own print job, so the before, area, draw, flush, after sequence
        // runs once per label.
        PrintResult result = new PrintResult();

        printer.beforePrint();
        // Box labels use a 768 × 800 print area, wider than the 608 × 800 used for order pages.
        printer.setPrintAreaSize(768, 800);
        if (isSendOrBack)
            result = drawTransBoxSend(model, header, boxCodeIndex, boxCode);
        else
            result = drawTransBoxBack(model, header, boxCodeIndex, boxCode);
        // Both draw methods return success on every path shown; a failure would skip flushPrint
        // and afterPrint for this label.
        if (!result.isSuccess) {
            return result;
        }
        printer.flushPrint();
        printer.afterPrint();

        // 两次打印之间稍作停顿
        delay();
        result.isSuccess = true;

        return result;
    }

    /**
     * The count sheet is drawn rotated with TEXT90: rules at x 432 and 64 split it into a header
     * strip (title, vertical barcode, site, time), a middle area holding the cargo text and a
     * signature strip on the left.
     */
    private void drawSignPage3N(TransorderInfoModel data, PrintHeader header, PaggedPrintContent content) {
        // 分割线
        printer.line(432, 0, 432, 768, 1);
        printer.line(64, 0, 64, 768, 1);

        printer.text(iBtPrinterV5.PrintFont.font48, iBtPrinterV5.TextOrientation.TEXT90, 544, 312, "清点联", false, true);
        // 左边条码
        printer.draw1D(480, 736, iBtPrinterV5.BarcodeOrientation.VBARCODE, data.code, 72, BLPrinterBarcodeSise.Small);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT90, 472, 544, data.code, false, false);

        String printTime = DateUtils.StringOfDate(new Date(), "MM-dd HH:mm");
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT90, 480, 8, header.actSite, false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT90, 480, 280, printTime, false, false);

        iBtPrinterV5.PrintFont font = iBtPrinterV5.PrintFont.font24;
        // Line breaking counts a full-width character as one lattice width and a letter as half of
        // one, and the gap between lines is the lattice plus 8 dots.
        int fontDotWith = font.getLattice();

        // 首行X坐标，每换一行向左移动一个行距
        int startX = 424;
        // 当前行已占用的点数
        int currentDot = 8;
        // 每行起始Y坐标
        int startY = 8;
        // 行间距
        int margin = fontDotWith + 8;
        // 累计打印的字符数
        int charCount = 0;
        // 当前行累计字符
        StringBuilder currentLine = new StringBuilder();

        // Characters are packed into lines until the line's dot count reaches 768 or a '|'
        // arrives; with a lattice of 24, full-width characters add 24 each from a start of 8, so a
        // line holds 32 and the 33rd (8 + 32 × 24 = 776) starts the next line.
        char[] chars = content.cargoNotPrint.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // A '|' ends the line without being printed, and a '|' as the first character produces
            // an empty line; the overflowing character is carried into the new line instead of
            // being lost.
            if (currentDot >= 768 || c == '|') {
                // 单行点数超标或遇到分隔符，绘制当前行
                printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT90, startX, startY, currentLine.toString(), false, false);
                startX -= margin;
                charCount += currentLine.length();
                currentLine = new StringBuilder();

                // The separator is counted in charCount even though it isn't drawn, so the
                // substring at the end skips it along with the printed characters.
                if (c == '|') {
                    charCount++;
                } else {
                    currentLine.append(c);
                }

                currentDot = 8;
                // Each line moves left by margin from x 424; once x drops below 88 the page is
                // full, and the characters not yet consumed stay in content for the next page.
                if (startX < 88)
                    break;
            } else {
                currentLine.append(c);
                // UiTool2.isLetter decides the half-width case, so mixed text packs more letters
                // per line than full-width characters.
                if (UiTool2.isLetter(c)) {
                    currentDot += fontDotWith / 2;
                } else {
                    currentDot += fontDotWith;
                }
            }
        }

        // 打印剩余的字符
        if (currentLine.length() > 0) {
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT90, startX, startY, currentLine.toString(), false, false);
            charCount += currentLine.length();
        }

        // Every page consumes at least one character (a printed one or a '|'), so this substring
        // always shortens the text and the recursion in printSignPage3N ends.
        content.cargoNotPrint = content.cargoNotPrint.substring(charCount);
        // 左边提示
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT90, 48, 24, "签名：", false, false);
    }

    /**
     * A count sheet is printed only when the cargo text is non-empty and one of the accept tags
     * has the print value "清点"; otherwise the method returns without touching the printer.
     */
    private void printSignPage3N(TransorderInfoModel model, PrintHeader header) {
        if (TextUtils.isEmpty(model.cargo)) {
            return;
        }

        // 只有带“清点”标记的运单才打印清点联
        boolean needCount = false;
        // The scan stops at the first matching tag; a null tag list means no count sheet.
        if (model.tagPrintVo != null && model.tagPrintVo.acceptTag != null) {
            for (TagConfigurationVo tag : model.tagPrintVo.acceptTag) {
                if ("清点".equals(tag.printValue)) {
                    needCount = true;
                    break;
                }
            }
        }
        if (!needCount) {
            return;
        }

        PaggedPrintContent content = new PaggedPrintContent();
        content.cargoNotPrint = model.cargo;
        printSignPage3N(model, header, content);
    }

    /**
     * Prints one count-sheet page per call and recurses while text remains, so the recursion depth
     * equals the number of pages.
     */
    private void printSignPage3N(TransorderInfoModel model, PrintHeader header, PaggedPrintContent content) {
        if (TextUtils.isEmpty(content.cargoNotPrint)) {
            return;
        }

        printer.beforePrint();
        printer.setPrintAreaSize(608, 800);
        drawSignPage3N(model, header, content);
        printer.flushPrint();
        printer.afterPrint();

        // drawSignPage3N has already cut the printed part off content.cargoNotPrint, so this check
        // sees only what is left.
        if (!TextUtils.isEmpty(content.cargoNotPrint)) {
            printSignPage3N(model, header, content);
        }
    }

    /**
     * Pauses 100 ms between print jobs; an interruption ends the pause early and is ignored.
     */
    private void delay() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Returns "" for null or empty input, otherwise the first maxLen characters; a 10-character
     * name with maxLen 8 keeps 8, and a 5-character name is returned whole.
     */
    private String nameTrim(String name, int maxLen) {
        if (TextUtils.isEmpty(name))
            return "";

        int nameLen = name.length();
        maxLen = Math.min(maxLen, nameLen);
        return name.substring(0, maxLen);
    }

    private void printLine2(int x1, int y1, int x2, int y2, int lineWidth, int lineStyle) {
        printer.line(x1, y1, x2, y2, lineWidth);
    }

    /**
     * Holds the font chosen by fitFont and the y position shifted so the smaller text stays
     * vertically centred in space sized for the starting font.
     */
    private static class FitFontResult {
        public final iBtPrinterV5.PrintFont font;
        public final int correctedY;

        FitFontResult(iBtPrinterV5.PrintFont font, int correctedY) {
            this.font = font;
            this.correctedY = correctedY;
        }
    }

    /**
     * Tries fonts from maxFont downward and takes the first whose dot width fits; with font48 as
     * the start and oriY 181, if font32 fits and the lattices are 48 and 32, the result is font32
     * at y 181 + (48 − 32) / 2 = 189.
     */
    private FitFontResult fitFont(String content, int maxWidthInDot, iBtPrinterV5.PrintFont maxFont, int oriY) {
        // Empty content gets the smallest font and its centred y without measuring.
        if (TextUtils.isEmpty(content)) {
            iBtPrinterV5.PrintFont minFont = iBtPrinterV5.PrintFont.font16;
            int correctedY = oriY + (maxFont.getLattice() - minFont.getLattice()) / 2;
            return new FitFontResult(minFont, correctedY);
        }

        // 候选字号，从大到小
        iBtPrinterV5.PrintFont[] candidates = new iBtPrinterV5.PrintFont[]{
                iBtPrinterV5.PrintFont.font64,
                iBtPrinterV5.PrintFont.font48,
                iBtPrinterV5.PrintFont.font32,
                iBtPrinterV5.PrintFont.font24,
                iBtPrinterV5.PrintFont.font16,
        };

        // 从指定字体开始查找最合适的打印字号
        int start = 0;
        // If maxFont isn't among the candidates, start stays 0 and the search begins at font64.
        for (int i = 0; i < candidates.length; i++) {
            if (candidates[i] == maxFont) {
                start = i;
                break;
            }
        }
        for (int i = start; i < candidates.length; i++) {
            iBtPrinterV5.PrintFont font = candidates[i];

            int w = PrinterTool.getStringLengthInDot(content, font.getLattice());
            if (w <= maxWidthInDot) {
                // The y shift is half the height difference between the starting font and the
                // chosen one, so text drawn lower by that amount stays centred.
                int correctedY = oriY + (maxFont.getLattice() - font.getLattice()) / 2;
                return new FitFontResult(font, correctedY);
            }
        }

        // When even font16 is too wide, font16 is still returned, so the text may overflow its
        // column.
        iBtPrinterV5.PrintFont minFont = iBtPrinterV5.PrintFont.font16;
        int correctedY = oriY + (maxFont.getLattice() - minFont.getLattice()) / 2;
        return new FitFontResult(minFont, correctedY);
    }

    // endregion

    public PrintResult batchPrintPick(PrintQueue printQueue, PrintHeader header, List<TransorderInfoModel> models) {
        PrintResult result = new PrintResult();

        // printPickV7 assigns the printer again for each model; this first assignment only sets
        // the field before the loop starts.
        printer = printQueue.getMPrinter();

        // Orders print in list order with a 100 ms pause after each; the first failure returns at
        // once and later orders are not printed.
        for (TransorderInfoModel model : models) {
            result = printPickV7(printQueue, model, header);
            if (!result.isSuccess) {
                return result;
            }

            delay();
        }

        result.isSuccess=true;
        return result;
    }

    /***
     * 统一分单打印样式
     *
     * @param models
     * @param routerPrintModel
     * @return
     */
    public PrintResult batchPrintMainOrder(PrintQueue printQueue, List<OrderItemForAndroid> models, PrintHeader routerPrintModel) {
        // Each order is printed via printMainOrderV7, which assigns the printer itself; unlike the
        // other batch methods there is no pause between orders.
        for (OrderItemForAndroid model : models) {
            PrintResult result = printMainOrderV7(printQueue, model, routerPrintModel);
            if (!result.isSuccess) {
                return result;
            }
        }

        PrintResult result = new PrintResult();
        result.isSuccess = true;
        return result;
    }

    /**
     * Prints one label for every sub-order code of every model; models with a null or empty
     * subCodeList are skipped.
     */
    public PrintResult batchPrintSubOrder(PrintQueue printQueue, PrintHeader header, List<OrderItemForAndroid> models) {
        printer = printQueue.getMPrinter();

        for (OrderItemForAndroid model : models) {
            List<String> subList = model.subCodeList;
            if (subList == null || subList.size() == 0)
                continue;

            for(int i = 0; i < model.subCodeList.size(); i++) {
                String currCode = model.subCodeList.get(i);
                // Here the piece number is parsed from the raw list entry, whereas printSubOrderV7
                // first passes the code through BarCodeRule.getSubOrderCode.
                int currSubIndex = getSubOrderIndex(currCode);
                SubOrder order = new SubOrder();
                order.setSubCode(currCode);
                order.setPrintedTimes(0);
                order.setPrintIndex(i+1);

                // The label shows the parsed piece number over model.amount, e.g. "3/10"; a code
                // shorter than 14 characters gives "-1/10".
                String currSubCodeStr = String.valueOf(currSubIndex + "/" + model.amount);

                // Each sub-order label is its own print job in the 608 × 800 area.
                printer.beforePrint();
                printer.setPrintAreaSize(608, 800);
                PrintResult result = drawSubOrderV7(order, currSubCodeStr, header, model);
                // A missing dispatch site stops the whole batch; labels already flushed stay
                // printed, and the current page is not flushed.
                if (!result.isSuccess) {
                    return result;
                }

                printer.flushPrint();
                printer.afterPrint();
                order.setPrintedTimes(order.getPrintedTimes() + 1);

                delay();
            }
        }

        PrintResult result = new PrintResult();
        result.isSuccess = true;
        return result;
    }

    /**
     * Like batchPrintPick: printSignV7 assigns the printer per model, orders print in list order
     * with a 100 ms pause, and the first failure ends the batch.
     */
    public PrintResult batchPrintSign(PrintQueue printQueue, PrintHeader header, List<TransorderInfoModel> models) {
        PrintResult result = new PrintResult();

        printer = printQueue.getMPrinter();

        for (TransorderInfoModel model : models) {
            result = printSignV7(printQueue, model, header);
            if (!result.isSuccess) {
                return result;
            }

            delay();
        }
        result.isSuccess = true;
        return result;
    }

    /**
     * Prints one main-order page; this method always reports success.
     */
    public PrintResult printMainOrderV7(PrintQueue printQueue, OrderItemForAndroid model, PrintHeader header) {
        printer = printQueue.getMPrinter();
        PrintResult result = new PrintResult();

        printer.beforePrint();
        printer.setPrintAreaSize(608, 800);
        drawMainOrderV7(model, header);
        printer.flushPrint();
        printer.afterPrint();

        result.isSuccess = true;
        return result;
    }


    /***
     * 打印收件信息
     *
     * @param printQueue
     * @param model
     * @param header
     */

    public PrintResult printPickV7(PrintQueue printQueue, TransorderInfoModel model, PrintHeader header) {
        // Writes the advertisement into the caller's model before the pages are drawn, because P2
        // reads data.printAdv.
        setAdvertisementForPrintSite(model, header);

        // The hide flag is set on the header returned by JsonUtils.convert, decided from the
        // order's send site code; both pages use that header.
        PrintHeader printHeader = JsonUtils.convert(header, PrintHeader.class);
        printHeader.privaceHideAcceptor= privateProtectUtil.needHideAcceptorInfo(model.sendSiteCode);

        printer = printQueue.getMPrinter();
        PrintResult result = new PrintResult();

        // Two pages are always printed: P1, the copy signed by the sender, then P2, the stub copy.
        printer.beforePrint();
        printer.setPrintAreaSize(608, 800);
        drawPickV7_P1(model, printHeader);
        printer.flushPrint();
        printer.afterPrint();

        printer.beforePrint();
        printer.setPrintAreaSize(608, 800);
        drawPickV7_P2(model, printHeader);
        printer.flushPrint();
        printer.afterPrint();

        result.isSuccess = true;
        return result;
    }

    /**
     * First page of the sign copy: the common block, the fee area laid out like the stub, the
     * "签收联" title with the expected accept date above the first rule, and the receiver signature
     * and exception labels right of x 359.
     */
    public void drawSignV7_P1(TransorderInfoModel data, PrintHeader header) {
        //打印面单
        OrderItemForAndroid model = JsonUtils.convert(data, OrderItemForAndroid.class);

        //打印common
        drawCommonV7(model, header, PrintOrderEnum.Common);

        String txt;

        // Same frame as drawCommonCGL: the band closes at y 575, the left label column runs to 575
        // and x 359 splits the bottom area.
        printer.line(0, 575, 569, 575, 2);
        printer.line(54, 111, 54, 575, 2);
        printer.line(359, 575, 359, 767, 2);

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 484, "其它", false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 435, String.format("结算:%s", UiTool2.stringNotNull(model.paymentType)), false, false);

        txt = UiUtils.formatDouble(model.paymentFee, null, "");
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 212, 435, String.format("到付:%s", txt), false, false);

        // 是否代收
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 388, 435, "代收:", false, false);
        txt = UiUtils.formatDouble(model.codMoney, null, "");
        if (!TextUtils.isEmpty(txt)) {
            printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 452, 435, txt, false, true);
        }

        // 取派方式
        txt = getServiceModePrintText(model);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 472, txt, false, false);

        // 上楼
        txt = getUpStairDesc(model);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 212, 472, String.format("上楼:%s", txt), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 388, 472, String.format("回单:%s", UiTool2.stringNotNull(model.podCode)), false, false);

        // 备注
        txt = PrinterTool.stringWithLimit(model.reMark, 78, true, true);
        // The remark is limited to 78 before going into the multi-line box from y 506 to 578.
        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 63, 506, 532, 578, txt, false, false);

        List<String> acceptTags = new ArrayList<>();
        if (model.tagPrintVo != null && model.tagPrintVo.acceptTag != null && model.tagPrintVo.acceptTag.size() > 0) {
            for (TagConfigurationVo tag : model.tagPrintVo.acceptTag) {
                acceptTags.add(tag.printValue);
            }
        }

        PrinterTool.drawTexts(printer, iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 582, 344, 611, acceptTags, true, true);

        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 644, String.format("打印方:%s", header.actSite), false, false);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 674, String.format("打印时间:%s", DateUtils.StringOfDate(new Date(), null)), false, false);

        // The title moves up to y 51 so the expected accept date can take the y 81 line under the
        // barcode.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 35, 51, "签收联", false, true);
        // The expected accept date is formatted by DateUtils with no pattern given.
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 81, String.format("应签:%s", DateUtils.StringOfDate(model.expectAcceptDate, null)), false, false);
        printer.textBox(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 0, 703, 333, 703, "签收前请查验货物,您的签名意味着货物已正常签收", false, false);

        // 签名及异常记录
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 368, 582, "收方签名:", false, true);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 368, 674, "异常备注:", false, true);
    }

    /**
     * Second page of the sign copy, built like pick P2 but titled "留存联"; it prints the
     * advertisement set by printSignV7.
     */
    public void drawSignV7_P2(TransorderInfoModel data, PrintHeader header) {
        OrderItemForAndroid model = JsonUtils.convert(data, OrderItemForAndroid.class);

        drawCommonV7(model, header, PrintOrderEnum.Common);
        drawCommonCGL(model, header);
        printer.text(iBtPrinterV5.PrintFont.font24, iBtPrinterV5.TextOrientation.TEXT, 35, 81, "留存联", false, true);

        String printAdv = PrinterTool.stringWithLimit(data.printAdv, 58, true, true);
        printer.textBox(iBtPrinterV5.PrintFont.font32, iBtPrinterV5.TextOrientation.TEXT, 0, 705, 333, 705, printAdv, false, false);

        // 二维码
        printer.qrCode(375, 587, 6, model.printQRContent);
    }

    /***
     * 统一分单打印的签收联打印
     *
     * @param printQueue
     * @param model
     * @param header
     */
    public PrintResult printSignV7(PrintQueue printQueue, TransorderInfoModel model, PrintHeader header) {
        // Writes the advertisement into the caller's model before drawing, since P2 reads
        // data.printAdv.
        setAdvertisementForPrintSite(model, header);

        // The sender hide flag is set on the header returned by JsonUtils.convert and decided from
        // the send site code; the acceptor flag keeps whatever value that header already has.
        PrintHeader printHeader = JsonUtils.convert(header, PrintHeader.class);
        printHeader.privaceHideSender = privateProtectUtil.needHideSenderInfo(model.sendSiteCode);

        printer = printQueue.getMPrinter();
        PrintResult result = new PrintResult();

        printer.beforePrint();
        printer.setPrintAreaSize(608, 800);
        drawSignV7_P1(model, printHeader);
        printer.flushPrint();
        printer.afterPrint();


        // Whether page 2 prints is read from the caller's header, not from the converted one.
        if (header.printPage2) {
            printer.beforePrint();
            printer.setPrintAreaSize(608, 800);
            drawSignV7_P2(model, printHeader);
            printer.flushPrint();
            printer.afterPrint();
        }

        // Count sheets follow the sign pages only for orders carrying the count tag; they use the
        // converted header for the printing site.
        printSignPage3N(model, printHeader);

        result.isSuccess = true;
        return result;
    }

    /**
     * 统一分单打印的子单打印
     *
     * @param printQueue
     * @param header
     * @param subCodesIndex 需要打印的子单在 subCodeList 中的下标
     */
    public PrintResult printSubOrderV7(PrintQueue printQueue, PrintHeader header, List<Integer> subCodesIndex, OrderItemForAndroid model) {
        // Prints only the sub-orders at the given positions in subCodeList; an index outside the
        // list makes List.get throw.
        printer = printQueue.getMPrinter();

        PrintResult result = new PrintResult();
        // The total shown here is the length of subCodeList, while batchPrintSubOrder uses
        // model.amount.
        int subOrderCount = model.subCodeList.size();
        for (int i : subCodesIndex) {

            String currCode = model.subCodeList.get(i);
            // The code is normalised through BarCodeRule before the piece number is read from
            // characters 11–13.
            currCode = BarCodeRule.getSubOrderCode(currCode);
            int currSubIndex = getSubOrderIndex(currCode);
            // Example: the code at list position 4 carrying piece number 5 in a list of 12 prints
            // "5/12".
            String currSubCodeStr = String.format("%d/%d", currSubIndex, subOrderCount);
            SubOrder order = new SubOrder();
            order.setSubCode(currCode);
            order.setPrintedTimes(1);
            order.setPrintIndex(currSubIndex);

            printer.beforePrint();
            printer.setPrintAreaSize(608, 800);
            result = drawSubOrderV7(order, currSubCodeStr, header, model);
            if (!result.isSuccess) {
                return result;
            }

            printer.flushPrint();
            printer.afterPrint();
            order.setPrintedTimes(order.getPrintedTimes() + 1);
        }

        result.isSuccess = true;
        return result;
    }

    /**
     * 打印橙运箱标签，printer 从打印队列中获取
     *
     * @param model        必须能获取到箱子列表 boxDetails
     * @param header
     * @param isSendOrBack true打印发件面单；false打印返回面单
     */
    public PrintResult printTransBox(PrintQueue printQueue, OrderItemForAndroid model, PrintHeader header, boolean isSendOrBack) {
        // Rejects the whole request before printing anything when the model or its box list is
        // missing or empty.
        printer = printQueue.getMPrinter();

        PrintResult result = new PrintResult();

        // This message is returned with nothing printed.
        if (model == null || model.boxDetails == null || model.boxDetails.isEmpty()) {
            result.isSuccess = false;
            result.message = "橙运箱信息缺失，无法打印";
            return result;
        }

        for (int i = 0; i < model.boxDetails.size(); i++) {
            // 第几个箱子，从0开始
            TurnOverBox currBox = model.boxDetails.get(i);
            // Boxes are checked as the loop reaches them, so a null box or a missing code stops
            // the run after the earlier boxes' labels are already printed.
            if (currBox == null) {
                result = new PrintResult();
                result.isSuccess = false;
                result.message = "第" + (i + 1) + "个橙运箱信息缺失，无法打印";
                return result;
            }

            String boxCode = isSendOrBack ? currBox.forwardCode : currBox.reverseCode;
            if (TextUtils.isEmpty(boxCode)) {
                result = new PrintResult();
                result.isSuccess = false;
                result.message = "第" + (i + 1) + "个橙运箱编码缺失，无法打印";
                return result;
            }

            // Send mode prints one label per box; return mode prints a return label and a lid
            // label per box.
            if (isSendOrBack) {
                // 打印发货面单
                result = printOneTransBox(model, header, i, true, null);
                if (!result.isSuccess) {
                    return result;
                }
            } else {
                // 打印返程面单
                result = printOneTransBox(model, header, i, false, null);
                if (!result.isSuccess) {
                    return result;
                }

                // 打印盖子面单
                String boxLidCode = TransBoxCodeUtil.toLidCode(boxCode);
                // TransBoxCodeUtil.toLidCode returns null for a return code it can't convert; this
                // stops the run after that box's return label has already printed.
                if (boxLidCode == null) {
                    result = new PrintResult();
                    result.isSuccess = false;
                    result.message = "第" + (i + 1) + "个橙运箱返回码格式异常，无法生成盖子面单";
                    return result;
                }

                // The lid label reuses the return layout, with the lid code in place of the box's
                // return code.
                result = printOneTransBox(model, header, i, false, boxLidCode);
                if (!result.isSuccess) {
                    return result;
                }

            }
        }

        result.isSuccess = true;
        return result;
    }

    /**
     * 获取子单序号
     */
    private int getSubOrderIndex(String subCode) {
        // Codes shorter than 14 characters give -1 as the piece number.
        if (subCode.length() < 14) {
            return -1;
        }

        // Characters 11–13 are read as a decimal number, so "007" gives 7; non-digits there make
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(subCode.substring(11, 14));
    }

    /**
     * Reads AppExtraInfo on every call; when the header's printing site name equals the order's
     * send or pickup site name the send-or-pick advertisement is chosen, otherwise the
     * dispatch-site one, and the result overwrites model.printAdv.
     */
    void setAdvertisementForPrintSite(TransorderInfoModel model, PrintHeader orderInfoModel) {
        AppExtraInfo extraInfo = new UserExtraSettingBiz().readExtraInfo();
        String actSiteName = UiTool2.stringNotNull(orderInfoModel.actSite);
        if (actSiteName.equals(model.sendSiteName) || actSiteName.equals(model.pickupSiteName)) {
            model.printAdv = extraInfo.AdvertisementForSendOrPickSite;
        } else {
            model.printAdv = extraInfo.AdvertisementForDispSite;
        }
    }

    /**
     * Same rule as the TransorderInfoModel overload, applied to OrderItemForAndroid for the
     * main-order and turnover-box paths.
     */
    void setAdvertisementForPrintSite(OrderItemForAndroid model, PrintHeader orderInfoModel) {
        AppExtraInfo extraInfo = new UserExtraSettingBiz().readExtraInfo();
        String actSiteName = UiTool2.stringNotNull(orderInfoModel.actSite);
        if (actSiteName.equals(model.sendSiteName) || actSiteName.equals(model.pickupSiteName)) {
            model.printAdv = extraInfo.AdvertisementForSendOrPickSite;
        } else {
            model.printAdv = extraInfo.AdvertisementForDispSite;
        }
    }

    /// <summary>
    /// 获取上楼描述
    /// </summary>
    String getUpStairDesc(OrderItemForAndroid o) {
        // An explicit upstairs type on the order wins over the weight table.
        if (!TextUtils.isEmpty(o.upstairsType)) {
            return o.upstairsType;

        }

        // 按结算重量查找对应的上楼描述
        List<CodeInfo> list = CodeInfoDBService.getForTypeCode("UPSTAIRS_WEIGHT_PRINT_INFO", true);
        // Without the UPSTAIRS_WEIGHT_PRINT_INFO code table the description is "无".
        if (list == null) {
            return "无";
        }

        // The balance weight is compared against each entry's code parsed as a number, and the
        // first entry in list order whose limit is at least the weight wins.
        double weight = UiTool2.doubleFromDouble(o.weight);
        // With entries in the order 50 then 100 and a weight of 70, the first is skipped and the
        // second's value is returned, limited to 8; a weight above every limit gives "无", so the
        // table's order decides the result.
        for (CodeInfo codeInfo : list) {
            double weightLimit = UiTool2.DoubleFromString(codeInfo.code, 2, true);
            if (weight <= weightLimit) {
                String desc = UiTool2.stringWithLimit(codeInfo.val, 8, false, false);
                return desc;
            }
        }

        return "无";
    }

    String getServiceModePrintText(OrderItemForAndroid model) {
        // Only service mode 57 is mapped from the parsed dispatch type; every other mode prints
        // model.serviceMode as it is.
        if (model.serviceModeId.equals(57L)) {
            // 该服务方式根据 ServiceModeInfo.dispatchType 显示
            if (model.parseResult != null) {
                // Both town dispatch types print the same text; a dispatch type not listed here,
                // or a null parseResult, falls through to model.serviceMode.
                switch (model.parseResult.dispatchType) {
                    case ServiceModeInfo.DISP_TYPE_NORMAL_DISPATCH:
                        return "派送";
                    case ServiceModeInfo.DISP_TYPE_TOWN_PICKUP:
                        return "镇上自提";
                    case ServiceModeInfo.DISP_TYPE_TOWN_DELIVERY:
                        return "镇上自提";
                    case ServiceModeInfo.DISP_TYPE_COUNTY_PICKUP:
                        return "县城自提";
                    case ServiceModeInfo.DISP_TYPE_SITE_PICKUP:
                        return "站点自提";
                }
            }
        }

        // This text fills the service mode field in the fee areas and the 【】 prefix of the address
        // lines on sub-order and turnover-box labels.
        return model.serviceMode;
    }

}
