package com.ixvoro.android.zsww.service;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.view.web.BankInfoResModel;
import com.ixvoro.android.zsww.view.web.CreateWXAliPayOrderResModel;
import com.ixvoro.android.zsww.view.web.RechargeResModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Pad 采购的充值接口。带参数的接口把 JSON 请求放在唯一的表单字段 "req" 里。
 */
public interface PadBuyApiService {

    /**
     * 站点绑定的银行卡信息（responseDataList）
     */
    @POST("padBuy/getBankInfo")
    Observable<BaseResModel<BankInfoResModel>> bankInfoService();

    /**
     * 银行卡充值
     */
    @FormUrlEncoded
    @POST("padBuy/recharge")
    Observable<BaseResModel<RechargeResModel>> rechargeService(@Field("req") String req);

    /**
     * 获取充值短信验证码
     */
    @POST("padBuy/getRechargeVerifyCode")
    Observable<BaseResModel> rechargeVerifyCodeGetService();

    /**
     * 创建微信/支付宝充值订单
     */
    @FormUrlEncoded
    @POST("padBuy/createWXAliPayOrder")
    Observable<BaseResModel<CreateWXAliPayOrderResModel>> createWXAliPayService(@Field("req") String req);
}
