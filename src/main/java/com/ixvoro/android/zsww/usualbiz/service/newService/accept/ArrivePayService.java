/*
 * Wrappers for arrive-pay calls. Three methods serialize their model through HttpUtils.setRequest
 * and V5JsonUtils.toJson and send it to an endpoint from AcceptBizApiUtils.getArrivePayService();
 * they answer through the inherited callService and a ServiceHandler. checkCashAlterMoney instead
 * sends an object to AcceptBizApiNew through a new BaseService2 and a ServiceHandler2. The class
 * declares no fields, so calls are independent.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.accept;

import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.newService2.BaseService2;
import com.ixvoro.android.zsww.base.newService2.ServiceHandler2;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArrivePaymentInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArriveQRPayInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.CheckCashAlterMoneyVo;
import com.ixvoro.android.zsww.usualbiz.service.AcceptBizApiUtils;

public class ArrivePayService extends BaseService {


    /**
     * 检查是否允许根据金额修改付款方式
     *
     * @param tgvString
     * @param serviceCallBack serviceCallBack
     */
    public void checkCashAlterMoney(String tgvString, ServiceHandler2<CheckCashAlterMoneyVo> serviceCallBack) {
        // Only code is set on the otherwise empty TransorderInfoModel, so the request carries just
        // the tgvString value.
        TransorderInfoModel vo = new TransorderInfoModel();
        vo.code = tgvString;
        AcceptBizApiNew apiService = ApiUtils.getApiService(AcceptBizApiNew.class, true);
        BaseService2 pp = new BaseService2();
        pp.callService2(apiService.checkCashAlterMoney(vo), serviceCallBack);

    }

    // 支付二维码  到付
    public void createArrivePayInfo(ArrivePaymentInfo info, ServiceHandler<ArriveQRPayInfo> serviceCallBack) {
        // The reply is an ArriveQRPayInfo, the type queryPayInfoResult takes, so it can be passed
        // straight on to that method.
        String createCashCodeStr = V5JsonUtils.toJson(HttpUtils.setRequest(info));
        callService(AcceptBizApiUtils.getArrivePayService().createArrivePayInfo(createCashCodeStr), serviceCallBack);
    }


    // 查询二维码支付结果
    public void queryPayInfoResult(ArriveQRPayInfo info, ServiceHandler<ArriveQRPayInfo> serviceCallBack) {
        String queryPayInfoResultStr = V5JsonUtils.toJson(HttpUtils.setRequest(info));
        callService(AcceptBizApiUtils.getArrivePayService().queryPayInfoResult(queryPayInfoResultStr), serviceCallBack);
    }


    //现场支付成功后提交现场交款的金额  到付
    public void submitArrivePaymentCash(ArrivePaymentInfo info, ServiceHandler<ArrivePaymentInfo> serviceCallBack) {
        String submitArrivePaymentCashStr = V5JsonUtils.toJson(HttpUtils.setRequest(info));
        // The reply is read back as an ArrivePaymentInfo, the same type that was sent.
        callService(AcceptBizApiUtils.getArrivePayService().submitArrivePaymentInfo(submitArrivePaymentCashStr), serviceCallBack);
    }


}
