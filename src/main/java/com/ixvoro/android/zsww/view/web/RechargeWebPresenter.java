/*
 * Creates a payment order. After a connectivity check, it serializes the request to JSON and calls
 * the order service on the io scheduler, then reports back on the main thread. When the server
 * sets isSuccess, responseData goes to onCreateOrderSuccess. Every other outcome reaches
 * onNetFail, carrying either the server message or a fixed text.
 */
package com.ixvoro.android.zsww.view.web;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.service.PadBuyApiUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeWebPresenter implements RechargeWebContract.Presenter {
    private RechargeWebContract.View view;

    public RechargeWebPresenter(RechargeWebContract.View view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void createOrderRequest(CreateWXAliPayOrderReqModel createWXAliPayOrderReqModel) {
        // Stops before any serialization or network work when offline, and reports a fixed message
        // to the view.
        if (!NetState.isConnected()) {
            view.onNetFail("请检查你的网络");
            return;
        }
        // Serialization happens on the calling thread, before the service call is made.
        String jsonStr = V5JsonUtils.toJson(createWXAliPayOrderReqModel);
        PadBuyApiUtils.getService()
                .createWXAliPayService(jsonStr)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<CreateWXAliPayOrderResModel>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error maps to one fixed text, and the Throwable is discarded.
                        view.onNetFail("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<CreateWXAliPayOrderResModel> createWXAliPayOrderResModelBaseResModel) {
                        // A reply the server rejects still arrives through onNext, so isSuccess
                        // decides between the success callback and onNetFail with the server's own
                        // message.
                        if (createWXAliPayOrderResModelBaseResModel.isSuccess)
                            view.onCreateOrderSuccess(createWXAliPayOrderResModelBaseResModel.responseData);
                        else
                            view.onNetFail(createWXAliPayOrderResModelBaseResModel.serverMessage);

                    }
                });
    }
}
