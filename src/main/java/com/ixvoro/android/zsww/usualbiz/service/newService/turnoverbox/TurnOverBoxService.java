/*
 * Binds turnover boxes, calculates their fee and searches box devices on the BaseService2 stack.
 * Bind and fee calculation post the vo as a body through TurnOverBoxApi2. The device search builds
 * a query map and goes through the generic GET service, which needs an explicit type reference to
 * parse the reply.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.turnoverbox;

import com.ixvoro.android.zsww.base.model.BaseResModel2;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBoxBindVo;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverDevice;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverDeviceSo;
import com.ixvoro.android.zsww.base.newService2.BaseService2;
import com.ixvoro.android.zsww.base.newService2.GETApiService;
import com.ixvoro.android.zsww.base.newService2.ServiceHandler2;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.usualbiz.model.receive.CostCalcResult;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;

public class TurnOverBoxService extends BaseService2 {

    public void bind(TurnOverBoxBindVo vo, ServiceHandler2<TurnOverBoxBindVo> handler) {
        callService2(getService().turnOverBoxBind(vo), handler);
    }
    /**
     * Fetches the proxy inline with the same arguments getService uses.
     */
    public void calc(TurnOverBoxBindVo vo, ServiceHandler2<CostCalcResult> handler) {
        callService2(ApiUtils.getApiService(TurnOverBoxApi2.class,true).turnOverBoxCalcFee(vo), handler);
    }

    public void searchBoxDevice(TurnOverDeviceSo so, ServiceHandler2<TurnOverDevice> handler) {
        GETApiService genericApiService = ApiUtils.getGenericApiService(true);
        // Only non-null fields become query entries, and numbers are turned into strings. So
        // siteId 42 with pageSize 20 and no code gives {siteId=42, pageSize=20}, and a null so
        // sends an empty map.
        HashMap<String, String> so1 = new HashMap<>();
        if (so != null){
            if (so.deviceCode!= null) {
                so1.put("deviceCode", so.deviceCode);
            }
            if (so.siteId!= null) {
                so1.put("siteId", String.valueOf(so.siteId));
            }
            if (so.pageNumber!= null) {
                so1.put("pageNumber", String.valueOf(so.pageNumber));
            }
            if (so.pageSize!= null) {
                so1.put("pageSize", String.valueOf(so.pageSize));
            }
        }
        // The anonymous subclass keeps the full generic type at runtime, which erasure would
        // otherwise lose.
        TypeReference<BaseResModel2<TurnOverDevice>> typeRef = new TypeReference<BaseResModel2<TurnOverDevice>>(){};
        callGETService(genericApiService.get("turnoverBox/queryDevice", so1), handler, typeRef);
    }

    TurnOverBoxApi2 getService(){
      return   ApiUtils.getApiService(TurnOverBoxApi2.class,true);
    }
}
