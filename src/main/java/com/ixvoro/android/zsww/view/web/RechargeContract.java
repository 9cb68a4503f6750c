/*
 * Pairs the recharge presenter's three requests with the view callbacks that report their
 * outcomes: the bank list, verify-code success, the recharge result, or an error message string.
 */
package com.ixvoro.android.zsww.view.web;

import java.util.List;

public interface RechargeContract {
    interface Presenter extends BasePresenter {
        void bankInfoRequest();
        void rechargeRequest(RechargeReqModel rechargeReqModel);
        void verifyCodeRequest();
    }

    interface View extends BaseView<Presenter> {
        void setBankInfoList(List<BankInfoResModel> bankInfoResList);
        void getVerifyCodeSuccess();
        void rechargeSuccess(RechargeResModel rechargeResModel);
        void onNetError(String errorMessage);
    }
}
