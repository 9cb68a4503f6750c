/*
 * Base for services that run RxJava requests and hand each outcome to a ServiceHandler. A private
 * subscriber folds both responses and errors into one BaseResModel callback, and after a response
 * it may open quick login.
 */
package com.ixvoro.android.zsww.base.newService;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Service基类
 */
public class BaseService {

    public static String getApiUrl(String path) {
        // Joins the two strings with no separator, so either the base URL or the path must supply
        // the slash.
        return String.format("%s%s", NetConfigs.getServerBaseUrl(), path);
    }

    public <T> void callService(Observable<BaseResModel<T>> request, ServiceHandler<T> handler) {
        Subscriber<BaseResModel<T>> subscriber = getSubscriber(handler);
        // The request runs on the io scheduler and results are delivered on the Android main
        // thread, so handlers may update views directly.
        request
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    <T> void checkNeedQuidkLogin(BaseResModel<T> resModel) {
        if (!BaseContext.disableQuickLogin && resModel != null) {
            // Navigation happens only for a failed response whose message equals the server's
            // duplicate-login text, and only when disableQuickLogin is false.
            if (!resModel.isSuccess && resModel.serverMessage != null && resModel.serverMessage.equals("当前帐号被重复登录，请重新登录")) {

                Router.buildPostcardFromPath("/usualbiz/quickLoginActivity").navigate();
            }
        }
    }

    private <T> Subscriber<BaseResModel<T>> getSubscriber(final ServiceHandler<T> handler) {
        return new Subscriber<BaseResModel<T>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error becomes a failed BaseResModel that carries the exception message, so
                // callers need no separate error path.
                BaseResModel resModel = new BaseResModel<T>();
                resModel.isSuccess = false;
                resModel.setServerMessage(e.getMessage());
                handler.requestComplete(resModel);
            }

            @Override
            public void onNext(BaseResModel<T> baseResModel) {
                handler.requestComplete(baseResModel);
                // This runs after the handler, so the handler sees the response before any
                // quick-login navigation starts.
                checkNeedQuidkLogin(baseResModel);
            }
        };
    }
}
