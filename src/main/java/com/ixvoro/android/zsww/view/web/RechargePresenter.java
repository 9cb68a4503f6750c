/*
 * Drives the recharge screen through three requests that all follow one path. Each checks
 * connectivity first, then calls a remote service on the io scheduler and delivers the result on
 * the Android main thread. Each emission leads to one view callback. That is the matching success
 * callback when isSuccess is true, otherwise onNetError with the server's message. A fixed text
 * goes to onNetError when the device is offline or the stream fails. The view is held for the
 * presenter's whole lifetime, and the returned subscriptions are not kept.
 */
package com.ixvoro.android.zsww.view.web;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.service.PadBuyApiUtils;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargePresenter implements RechargeContract.Presenter {
    private static final String TAG = "RechargePresenter";

    /**
     * Set once in the constructor; every callback below, success or error, goes through this
     * reference.
     */
    RechargeContract.View mView;
    public RechargePresenter(RechargeContract.View view) {
        this.mView = view;
    }
    @Override
    public void bankInfoRequest() {
        // Returns before any service call, so the offline message reaches the view at once on the
        // calling thread and no request is made.
        if (!NetState.isConnected()) {
            mView.onNetError("请检查你的网络");
            return;
        }
        // Subscribing and unsubscribing run on the io scheduler, while observeOn moves onNext and
        // onError to the main thread so the view can update its widgets.
        PadBuyApiUtils.getService()
                .bankInfoService()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<BankInfoResModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every transport or parsing failure becomes the same fixed message, and
                        // the Throwable itself is dropped.
                        mView.onNetError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<BankInfoResModel> bankInfoResModelBaseResModel) {
                        // A bank-info reply carries a list, so this reads responseDataList rather
                        // than responseData.
                        if (bankInfoResModelBaseResModel.isSuccess)
                            mView.setBankInfoList(bankInfoResModelBaseResModel.responseDataList);
                        else
                            mView.onNetError(bankInfoResModelBaseResModel.serverMessage);
                    }
                });
    }

    @Override
    public void rechargeRequest(RechargeReqModel rechargeReqModel) {
        if (!NetState.isConnected()) {
            mView.onNetError("请检查你的网络");
            return;
        }
        // The request model is turned into a JSON string before it is handed to rechargeService.
        PadBuyApiUtils.getService()
                .rechargeService(V5JsonUtils.toJson(rechargeReqModel))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<RechargeResModel>>() {
                    @Override
                    public void onNext(BaseResModel<RechargeResModel> rechargeResModelBaseResModel) {
                        if (rechargeResModelBaseResModel.isSuccess)
                            mView.rechargeSuccess(rechargeResModelBaseResModel.responseData);
                        else
                            mView.onNetError(rechargeResModelBaseResModel.serverMessage);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream failures come out the same here as for the other two requests: a
                        // fixed text, with no detail from the exception.
                        mView.onNetError("服务器异常");
                    }
                });
    }

    @Override
    public void verifyCodeRequest() {
        if (!NetState.isConnected()) {
            mView.onNetError("请检查你的网络");
            return;
        }
        PadBuyApiUtils.getService()
                .rechargeVerifyCodeGetService()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel>() {
                    @Override
                    public void onNext(BaseResModel baseResModel) {
                        if (baseResModel.isSuccess)
                            mView.getVerifyCodeSuccess();
                        else
                            mView.onNetError(baseResModel.serverMessage);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetError("服务器异常");
                    }
                });
    }

    /**
     * Releases nothing, because the presenter holds no subscription or other resource.
     */
    @Override
    public void onDestroy() {

    }
}
