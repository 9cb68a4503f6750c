/*
 * Signing-print request: a list of transfer orders rendered together on one page, the order
 * currently printed, and the print options.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.printService.PrintOption;

import java.util.List;

public class H5PrintSign {
    public List<TransorderInfoModel> transOrders;//要打印数组，这里存放的是转运单数据。打印的时候会把每条的转运单转为签收图片片段，而后整体作为一页打印
    public TransorderInfoModel transOrder;//当前要打印的单号，实现在一次打印中可以不同签收人不同签收单号
    public PrintOption printOption;
}
