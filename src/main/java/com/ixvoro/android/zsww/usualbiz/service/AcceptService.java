/*
 * Posts a cash COD sign-for through AcceptBizApiUtils and reports the outcome through
 * AcceptCallback.
 */
package com.ixvoro.android.zsww.usualbiz.service;

import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.AcceptOrderModel;

/**
 * 代收货款现金签收: submits a COD taken in cash (codQRPay/codCashInfoSubmit).
 */
public class AcceptService extends BaseService {

    public void submitCodInfo(AcceptCallback callback, AcceptOrderModel.CodInfoModel codInfo) {
        // Serializes the common request wrapping codInfo with V5JsonUtils, not JsonUtils.
        String req = V5JsonUtils.toJson(HttpUtils.setRequest(codInfo));
        callService(AcceptBizApiUtils.getService().codCashInfoSubmit(req), result -> {
            // On failure the screen gets the server's message as is; success carries no data.
            if (result.isSuccess) {
                callback.onSubmitSuccess();
            } else {
                callback.showError(result.serverMessage);
            }
        });
    }
}
