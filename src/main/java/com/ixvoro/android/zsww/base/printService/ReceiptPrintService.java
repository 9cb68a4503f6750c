/*
 * Draws receipt slips on a printer taken from a PrintQueue. printReceiptV7 stores the queue's
 * printer in printer2, prepares it, and draws either the sender layout or the dispatch layout.
 * Both layouts first call printSameV5 for the shared frame, barcode, route, waybill number, date
 * and current user's name. Every draw method writes straight to printer2, so each must run only
 * after printReceiptV7 has set it. Positions are fixed numbers inside a 608 by 800 print area,
 * with text drawn at TEXT90 orientation.
 */
package com.ixvoro.android.zsww.base.printService;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.printer.BLPrinterBarcodeSise;
import com.ixvoro.android.zsww.base.printer.PrinterTool;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceiptPrintService {
    private Context mContext;
    /**
     * Replaced on every printReceiptV7 call and shared by all draw methods; it is null until the
     * first call.
     */
    private iBtPrinterV5 printer2;
    PrivateProtectUtil printUtil;

    public ReceiptPrintService(Context context) {
        mContext = context;
        printUtil = new PrivateProtectUtil();
    }

    /**
     * Sender layout: recipient name, receipt count, phone and address, then check boxes for the
     * signing requirements and any other requirement.
     */
    private void DrawReceiptSendV5(PodForAndroid podForAndroid) {

        printSameV5(podForAndroid);
        iBtPrinterV5.PrintFont font24 = iBtPrinterV5.PrintFont.font24;
        iBtPrinterV5.TextOrientation textOrientation = iBtPrinterV5.TextOrientation.TEXT90;
        this.printer2.textBox(font24, textOrientation, 232, 16, 232, 20, "收件人", false, false);

        this.printer2.text(font24, textOrientation, 240, 80, podForAndroid.getAcceptPerson(), false, false);
        this.printer2.text(font24, textOrientation, 208, 480, "回单张数：" + (UiTool2.stringFromInt(podForAndroid.podAmount, "")), false, false);
        String phoneValue = "";

        // The virtual number is printed only when the real phone is empty or already contains "*".
        // No hidePravicty masking is applied in this layout.
        phoneValue = printUtil.getAcceptPhoneNumber(podForAndroid.acceptPhone,podForAndroid.recipientVirtualNumber);
        this.printer2.text(font24, textOrientation, 208, 80, "电话：" + phoneValue, false, false);
        this.printer2.textBox(font24, textOrientation, 176, 80, 176, 768, "地址：" + podForAndroid.getAcceptAddress(), false, false);



        this.printer2.text(font24, textOrientation, 96, 32, "签单要求", false, false);
        String podSignRequired = "";
        // Starts empty, so isHave returns false for every box when there is no requirement string.
        String[] signsRequired = new String[0];
        if(!TextUtils.isEmpty(podForAndroid.getPodSignRequired())) {
            podSignRequired = podForAndroid.getPodSignRequired();
            // Requirements are pipe-separated. For example, "签名|盖章" marks the 签名 and 盖章 boxes but
            // not 身份证号码, since matches must be exact.
            signsRequired = podSignRequired.split("\\|"); //多个
        }

        PrinterTool.drawBlock2(printer2, 72, 148, isHave(signsRequired, "签名"));
        this.printer2.text(font24, textOrientation, 96, 176, "签名", false, false);

        PrinterTool.drawBlock2(printer2, 72, 260, isHave(signsRequired, "身份证号码"));
        this.printer2.text(font24, textOrientation, 96, 288, "身份证号码", false, false);

        PrinterTool.drawBlock2(printer2, 72, 460, isHave(signsRequired, "盖章"));
        this.printer2.text(font24, textOrientation, 96, 488, "盖章", false, false);

        // This box depends on otherRequire being non-empty, while the text below is drawn whenever
        // otherRequire is non-null.
        PrinterTool.drawBlock2(printer2, 44, 148, !TextUtils.isEmpty(podForAndroid.getOtherRequire()));
        this.printer2.text(font24, textOrientation, 68, 176, "其他要求", false, false);
        if (podForAndroid.getOtherRequire() != null) {
            this.printer2.textBox(font24, textOrientation, 68, 285, 68, 600, podForAndroid.getOtherRequire(), false, false);
        }
    }

    /**
     * Shared part of both layouts: three vertical lines and one short horizontal line dividing the
     * slip, then the pod code as a barcode and as text, the check order in font48, and the route
     * if present.
     */
    private void printSameV5(PodForAndroid podForAndroid) {
        // 绘制三段式 开始
        //竖线
        this.printer2.line(448, 0, 448, 768, 1);
        this.printer2.line(256, 0, 256, 768, 1);
        this.printer2.line(116, 0, 116, 768, 1);
        //横线
        this.printer2.line(116, 56, 256, 56, 1);
        this.printer2.draw1D(496, 742, iBtPrinterV5.BarcodeOrientation.VBARCODE, podForAndroid.getPodCode(), 72, BLPrinterBarcodeSise.Small);

        iBtPrinterV5.PrintFont font24 = iBtPrinterV5.PrintFont.font24;
        iBtPrinterV5.TextOrientation textOrientation = iBtPrinterV5.TextOrientation.TEXT90;
        this.printer2.text(font24, textOrientation, 488, 536, podForAndroid.getPodCode(), false, false);
        this.printer2.text(iBtPrinterV5.PrintFont.font48, textOrientation, 440, 56, podForAndroid.getCheckOrder(), false, false);
        //网点信息
        if (!TextUtils.isEmpty(podForAndroid.getPodRoute())) {
            this.printer2.textBox(font24, textOrientation, 336, 56, 336, 696, podForAndroid.getPodRoute(), false, true);
        }
        // 绘制三段式 结束
        

        //运单号
        String transOrderCode = PrinterTool.formatOrderNumber(podForAndroid.getTransOrderCode());
        this.printer2.text(font24, textOrientation, 240, 480, "运单号：" + transOrderCode, false, false);
        //日期
        String time1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        this.printer2.text(font24, textOrientation, 64, 632, time1, false, false);//日期

        // The user's Chinese name goes through stringWithLimit with a limit of 12 before printing.
        UserModel userModel = UserUtil.getUser(mContext);


        this.printer2.text(font24, textOrientation, 96, 608, PrinterTool.stringWithLimit(userModel.userNameCN, 12, false), false, false); //收件员

    }

    /**
     * Dispatch layout: adds a large 返 mark and prints the customer name, sender phone and sender
     * address under the 收件人 label, followed by the current user's name and a fixed customer-copy
     * line.
     */
    public void DrawReceiptDispatchV5(PodForAndroid podForAndroid) {

        printSameV5(podForAndroid);
        iBtPrinterV5.PrintFont font24 = iBtPrinterV5.PrintFont.font24;
        iBtPrinterV5.TextOrientation textOrientation = iBtPrinterV5.TextOrientation.TEXT90;
        this.printer2.text(iBtPrinterV5.PrintFont.font64, textOrientation, 552, 228, "返", true, true);
        this.printer2.textBox(font24, textOrientation, 232, 16, 232, 20, "收件人", false, false);

        this.printer2.text(font24, textOrientation, 240, 80, podForAndroid.getCustomerName(), false, false);
        this.printer2.text(font24, textOrientation, 208, 480, "回单张数：" + (UiTool2.stringFromInt(podForAndroid.podAmount, "")), false, false);

        String sendPhone = podForAndroid.getSendPhone();
        this.printer2.text(font24, textOrientation, 208, 80, "电话：" + sendPhone, false, false);
        this.printer2.textBox(font24, textOrientation, 176, 80, 176, 700, "地址：" + podForAndroid.getSendAddress(), false, false);

        UserModel userModel = UserUtil.getUser(mContext);
        this.printer2.text(font24, textOrientation, 80, 56, "派件员：" + userModel.getUserNameCN(), false, false);

        this.printer2.text(font24, textOrientation, 40, 56, "客户联：返回盖有回单章的签收联共【  】张", false, false);

    }

    /**
     * 转换为需处理的对象
     */
    public PodForAndroid getPodObjFromOrderItem(OrderItemForAndroid orderItem) {
        // Copies fields through JsonUtils.convert, then sets transOrderCode from the order's code
        // and sets printFlag to SAMPLE_PRINT_POD.
        PodForAndroid podForAndroid = JsonUtils.convert(orderItem, PodForAndroid.class);
        podForAndroid.setTransOrderCode(orderItem.getCode());
        podForAndroid.setPrintFlag("SAMPLE_PRINT_POD");
        return podForAndroid;
    }



    /**
     * Exact, case-sensitive match through equals. A null array gives false; item must be non-null
     * when the array has elements.
     */
    public boolean isHave(String[] arry,String item){

      if(arry == null){
          return false;
      }

      for(int i =0 ; i < arry.length ; i++){
          if(item.equals(arry[i])){
              return true;
          }

      }

      return false;

    }

    public iPrintDelegate.PrintResult printReceiptV7(PrintQueue queue, PodForAndroid podForAndroid, boolean isSendReceipt) {
        // The printer must come from the queue before any drawing, because every draw method
        // writes to printer2.
        this.printer2 = queue.getMPrinter();
        this.printer2.beforePrint();
        // The 608 by 800 area bounds the layout coordinates, such as the line ends at 768 and the
        // 返 mark at 552.
        this.printer2.setPrintAreaSize(608, 800);

        if(isSendReceipt){//寄件人
            DrawReceiptSendV5(podForAndroid);
        }else{
            DrawReceiptDispatchV5(podForAndroid);
        }

        // flushPrint and afterPrint run after all drawing, in that order.
        this.printer2.flushPrint();
        this.printer2.afterPrint();
        iPrintDelegate.PrintResult printResult = new iPrintDelegate.PrintResult();
        // isSuccess is set to true once the calls above return; this method has no other result
        // path.
        printResult.isSuccess = true;
        return printResult;
    }
}
