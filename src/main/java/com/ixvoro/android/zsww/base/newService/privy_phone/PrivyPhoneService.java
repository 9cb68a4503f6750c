/*
 * Wraps the privacy-phone endpoints of iPrivyPhoneApi. Each public method wraps its argument with
 * HttpUtils.setRequest and serializes it to JSON with JsonUtils. It then passes the resulting
 * Observable, with the caller's handler, to the inherited callService. The Retrofit proxy is
 * fetched again through getService on each call.
 */
package com.ixvoro.android.zsww.base.newService.privy_phone;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.privyphone.PrivatePhoneCallSo;
import com.ixvoro.android.zsww.base.model.privyphone.RecordTelPackage;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;

/**
 * 隐私电话 职能api service
 */
public class PrivyPhoneService extends BaseService {

    /**
     * Sends the bare mobile string as the payload, and the listener is typed for a
     * RecordTelPackage result.
     */
    public void listCustomerInfoBy(String mobile , ServiceHandler<RecordTelPackage> listener ){
        String request = JsonUtils.toJson(HttpUtils.setRequest(mobile));
        callService(getService().listCustomerInfoBy(request), listener);
    }

    public void listCustomerInfoByProcess(PrivatePhoneCallSo privateinfo , ServiceHandler<RecordTelPackage> listener ){
        String request = JsonUtils.toJson(HttpUtils.setRequest(privateinfo));
        callService(getService().listCustomerInfoByProcess(request), listener);
    }

    /**
     * This endpoint's payload type is String, matching the listener's type parameter.
     */
    public void queryVirtualCustomerPhone(RecordTelPackage recordTelRequestPackage ,ServiceHandler<String> listener ){
        String request = JsonUtils.toJson(HttpUtils.setRequest(recordTelRequestPackage));
        callService(getService().queryVirtualCustomerPhone(request), listener);
    }

    /**
     * Looks the proxy up from ApiUtils on every call instead of keeping it in a field.
     */
    private iPrivyPhoneApi getService() {
        return ApiUtils.getApiService(iPrivyPhoneApi.class);
    }
}
