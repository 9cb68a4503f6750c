/*
 * Fetches the receipt list for a PodForAndroid query through AcceptBizApiUtils, turning the
 * setRequest wrapper into JSON with V5JsonUtils before handing the call to callService.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService;

import com.ixvoro.android.zsww.base.model.BussinessRequest;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.service.AcceptBizApiUtils;

/**
 * 描述 网络请求相关的处理放在此处
 */

public class ReceiptListService extends BaseService {
    public void receiptRequest(PodForAndroid podForAndroid, ServiceHandler<PodForAndroid> mHandler) {
        // setRequest yields a typed BussinessRequest<PodForAndroid>; it is held in a variable only
        // so it can be serialized on the next line.
        BussinessRequest<PodForAndroid> bussinessRequest = HttpUtils.setRequest(podForAndroid);
        callService(AcceptBizApiUtils.getService().getReceiptList(V5JsonUtils.toJson(bussinessRequest)), mHandler);
    }
}
