/*
 * Carries the outcome of checking a scanned waybill: a message, string and boolean flags, and an
 * InterceptAction saying whether the user may continue after the prompt. The matchOption flags are
 * independent fields with no link to interceptAction.
 */
package com.ixvoro.android.zsww.base.model.scan;

public class ScanInterceptInfo  {
    public String code;  // 运单号
    public String message;
    public String checkOrder;  // 是否校验签收件运单号[0：不校验，1：校验]
    public String transOrderUnFinishInfo;  // （再派单数量 少货 短驳）任务待办信息
    public Boolean isPayFreightFee;  // 是否支付运费

    public InterceptAction interceptAction;  // 处理拦截
    public boolean matchOptionSpecialService;
    public boolean matchOptionPod;
    public boolean matchOptionChangedReturn;
    public boolean matchOptionNotPayFreightFee;  // 是否支付运费
    public boolean matchOptionReceiveFail;

    public enum InterceptAction {
        remindThenContinue,  // 提示后，可继续
        remindThenSkip,  //提示后，不允许继续
    }
}
