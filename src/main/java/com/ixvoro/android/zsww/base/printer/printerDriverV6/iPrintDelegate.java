/*
 * Lets outside code print on a given iBtPrinterV5 and report success and a message back in a
 * PrintResult.
 */
package com.ixvoro.android.zsww.base.printer.printerDriverV6;

import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;

/**
 * 打印委托接口
 * 将打印事件委托给外界
 */
public interface iPrintDelegate {

    public PrintResult print(iBtPrinterV5 mBtPrinter);

    public class PrintResult{
        public boolean isSuccess;
        public String message;
    }
}
