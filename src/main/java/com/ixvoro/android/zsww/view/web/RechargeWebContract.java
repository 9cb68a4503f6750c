/*
 * Order-creation contract with one presenter request. Its view learns of success through the
 * response model, or of failure through a message string.
 */
package com.ixvoro.android.zsww.view.web;

public interface RechargeWebContract {
    interface Presenter extends BasePresenter {
        void createOrderRequest(CreateWXAliPayOrderReqModel createWXAliPayOrderReqModel);
    }

    interface View extends BaseView<RechargeContract.Presenter> {
        void onCreateOrderSuccess(CreateWXAliPayOrderResModel createWXAliPayOrderResModel);
        void onNetFail(String errorText);
    }
}
