/*
 * Subscribes Retrofit Observables and hands their results to a ServiceHandler2 as BaseResModel2 on
 * the Android main thread. callService2 takes Observables already typed as BaseResModel2.
 * callGETService takes a raw Object and first converts it with the Jackson mapper and a
 * TypeReference. After that, both treat results alike: code 200 sets isSuccess, msgs is joined
 * with semicolons into message, and errors become a code -1 result. The class holds no fields, so
 * creating one per call is harmless.
 */
package com.ixvoro.android.zsww.base.newService2;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel2;
import com.ixvoro.android.zsww.base.model.BaseResModel3;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseService2 {

    /**
     * Pairs with GETApiService.get, whose Observable is untyped. The TypeReference tells Jackson
     * which generic BaseResModel2 to build from the raw value.
     */
    public <T> void callGETService(Observable<Object> obs, final ServiceHandler2 caller, final TypeReference<BaseResModel2<T>> tr) {

        // Work and unsubscription run on the IO scheduler, while both callbacks run on the main
        // thread, so handlers may update UI directly.
        obs.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // The cast is unchecked, so the result's T is only as accurate as the
                        // TypeReference passed in.
                        BaseResModel2<T> res = (BaseResModel2<T>) JsonUtils.getMapper().convertValue(object, tr);
                        // isSuccess is only ever set to true here; for other codes it keeps
                        // whatever value the conversion produced.
                        if (res.code == 200) {
                            res.isSuccess = true;
                        }
                        // When msgs is present, it replaces any server message. For ["a","b"] the
                        // builder holds "a;b;", and the trailing separator is trimmed to give
                        // "a;b"; an empty list yields "".
                        if (res.msgs != null) {
                            StringBuilder sb = new StringBuilder();
                            for (String msg : res.msgs) {
                                sb.append(msg);
                                sb.append(";");
                            }
                            // The check skips trimming an empty builder; a lone ";" from a single
                            // empty message is left as is.
                            if (sb.length() > 1) {
                                sb.delete(sb.length() - 1, sb.length());
                            }
                            res.message = sb.toString();
                        }

                        caller.requestComplete(res);

                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures get a fresh result with code -1, which never matches 200, so
                        // isSuccess is not set. The message starts as the exception text.
                        BaseResModel2<T> res = new BaseResModel2<>();
                        res.code = -1;
                        res.message = throwable.getMessage();
                        // For an HTTP error status, the error body text replaces the exception
                        // message. If reading the body throws IOException, the exception text
                        // stays.
                        if (throwable instanceof HttpException) {
                            ResponseBody body = ((HttpException) throwable).response().errorBody();
                            try {
                                res.message = body.string();
                            } catch (IOException e) {
                            }
                        }
                        caller.requestComplete(res);
                    }
                });
    }

    /**
     * Handles results exactly as callGETService does, minus the Jackson conversion, for
     * Observables that already carry BaseResModel2, such as ScanBizApi2.getScanCheckInfo.
     */
    public <T> void callService2(Observable<BaseResModel2<T>> obs, final ServiceHandler2 caller) {

        obs.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<BaseResModel2<T>>() {
                    @Override
                    public void call(BaseResModel2<T> res) {
                        if (res.code == 200) {
                            res.isSuccess = true;
                        }
                        if (res.msgs != null) {
                            StringBuilder sb = new StringBuilder();
                            for (String msg : res.msgs) {
                                sb.append(msg);
                                sb.append(";");
                            }
                            if (sb.length() > 1) {
                                sb.delete(sb.length() - 1, sb.length());
                            }
                            res.message = sb.toString();
                        }

                        caller.requestComplete(res);

                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        BaseResModel2<T> res = new BaseResModel2<>();
                        res.code = -1;
                        res.message = throwable.getMessage();
                        if (throwable instanceof HttpException) {
                            ResponseBody body = ((HttpException) throwable).response().errorBody();
                            try {
                                res.message = body.string();
                            } catch (IOException e) {
                            }
                        }
                        caller.requestComplete(res);
                    }
                });
    }

    /**
     * Only builds a BaseResModel3 with success false and the given message; it does not notify any
     * handler.
     */
    public <T> BaseResModel3<T> createErrorResult(String errorMessage){
        BaseResModel3<T> errorResult = new BaseResModel3<>();
        errorResult.success = false;
        errorResult.message = errorMessage;

        return errorResult;

    }

}
