/*
 * Loads, uploads and deletes re-upload items through two CallClient builders, one keyed to each
 * service ReUploadActivity registers, and reports results to the view. requestData sends "acquire"
 * to both services, merges the JSON lists they return into allList, and completes once both calls
 * have succeeded, counting successes in atomicInteger against ASYC_NUM. deleteItem sends "delete"
 * to one service chosen by the model's uri, and uploadDatas sends "upload" to both.
 */
package com.ixvoro.android.zsww.view.reupload;

import android.text.TextUtils;

import com.ixvoro.android.route.call.client.CallClient;
import com.ixvoro.android.route.call.log.Logger;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.problem.ReUploadModel;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import requester.RequestCallback;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReUploadPresenter implements ReuploadContract.Presenter {

    private static final String TAG = "ReUploadPresenter";
    /**
     * The number of acquire calls whose successful replies must be counted before the merged list
     * is delivered.
     */
    private static final int ASYC_NUM = 2;
    /**
     * Replaced at the start of each requestData and passed to the view as is, so the adapter and
     * this presenter share the same instance.
     */
    private List<ReUploadModel> allList;
    /**
     * Counts only successes. If either acquire call fails, the count never reaches ASYC_NUM,
     * onCompleted does not run for that round, and only view.onError is reported.
     */
    private AtomicInteger atomicInteger;

    private ReuploadContract.View view;
    private CallClient.CallClientBuilder imageExpectionBuilder;
    private CallClient.CallClientBuilder scanExpectionBuilder;

    public ReUploadPresenter(ReuploadContract.View view){
        this.view = view;
        allList = new LinkedList<>();
        atomicInteger = new AtomicInteger(0);
        // Both builders use type 100 and are reused for every command this presenter sends.
        imageExpectionBuilder = new CallClient.CallClientBuilder().setType(100).setKey(ReUploadActivity.KEY_IMAGE_CARRIER);
        scanExpectionBuilder = new CallClient.CallClientBuilder().setType(100).setKey(ReUploadActivity.KEY_GLOBAL_SERVICE_PROVIDER);
    }

    @Override
    public void deleteItem(final ReUploadModel model) {
        // Models whose uri equals KEY_IMAGE_CARRIER are deleted through the image service, which
        // also receives the lid as "uid". All others go to the scan service with just the id.
        if(model.uri.equals(ReUploadActivity.KEY_IMAGE_CARRIER)){
            imageExpectionBuilder.addParam("command", "delete")
                    .addParam("id", model.num)
                    .addParam("uid", model.lid)
                    .build()
                    .requestAsync(new RequestCallback(){

                        @Override
                        public void onFail(String requestId, int errorCode, String errorMessage) {
                            view.onError(errorMessage);
                        }

                        @Override
                        public void onSuccess(String requestId, int errorCode, String data) {
                            view.onDeleteSuccess(model);
                        }
                    });

        }else{
            scanExpectionBuilder.addParam("command", "delete")
                    .addParam("id", model.num)
                    .build()
                    .requestAsync(new RequestCallback(){

                        @Override
                        public void onFail(String requestId, int errorCode, String errorMessage) {
                            view.onError(errorMessage);
                        }

                        @Override
                        public void onSuccess(String requestId, int errorCode, String data) {
                            view.onDeleteSuccess(model);
                        }
                    });
        }
    }

    @Override
    public void requestData() {
        // Starts a new list for this round's results and resets the count before new requests are sent.
        allList = new LinkedList<>();
        atomicInteger.set(0);

        // Both requests are started inside subscribe on an io thread. onNext and onCompleted are
        // observed on the main thread, so allList is only added to there.
        Observable.create(new Observable.OnSubscribe<List<ReUploadModel>>() {

            @Override
            public void call(final Subscriber<? super List<ReUploadModel>> subscriber) {
                imageExpectionBuilder.addParam("command", "acquire").build().requestAsync(new RequestCallback() {

                    @Override
                    public void onFail(String requestId, int errorCode, String errorMessage) {
                        Logger.debug(TAG, "data = 16842798");
                        view.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(String requestId, int errorCode, String data) {
                        Logger.debug(TAG, "data = " + data);
                        // An empty reply adds nothing but still counts toward completion. For
                        // example, an empty image reply plus a scan reply of two items brings the
                        // count to 2 and delivers a two-item list.
                        if (!TextUtils.isEmpty(data)) {
                            List<ReUploadModel> list = V5JsonUtils.fromJson(data, new TypeReference<List<ReUploadModel>>() {});
                            subscriber.onNext(list);
                        }
                        // Whichever of the two successful replies raises the count to ASYC_NUM
                        // completes the stream, regardless of which service answers first.
                        if (atomicInteger.incrementAndGet() == ASYC_NUM) {
                            subscriber.onCompleted();
                        }

                    }
                });
                scanExpectionBuilder.addParam("command", "acquire").build().requestAsync(new RequestCallback() {

                    @Override
                    public void onFail(String requestId, int errorCode, String errorMessage) {
                        Logger.debug(TAG, "data = 16842798");
                        view.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(String requestId, int errorCode, String data) {
                        Logger.debug(TAG, "data = " + data);
                        // Same handling as the image reply: parse non-empty JSON into a list, emit
                        // it, and count the success.
                        if (!TextUtils.isEmpty(data)) {
                            List<ReUploadModel> list = V5JsonUtils.fromJson(data, new TypeReference<List<ReUploadModel>>() {});
                            subscriber.onNext(list);
                        }
                        if (atomicInteger.incrementAndGet() == ASYC_NUM) {
                            subscriber.onCompleted();
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ReUploadModel>>() {
                    @Override
                    public void onCompleted() {
                        Logger.debug(TAG, "atomicInteger = " + atomicInteger.get());
                        // The view receives allList itself, holding every list emitted in this
                        // round.
                        view.onRequestDataSuccess(allList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This covers errors raised through the Rx chain. Request failures are
                        // reported straight from the callbacks instead.
                        view.onError("数据请求异常");
                    }

                    @Override
                    public void onNext(List<ReUploadModel> list) {
                        if(list != null){
                            allList.addAll(list);
                        }
                    }
                });
    }

    @Override
    public void uploadDatas(){
        // The image-side upload reports only failures. Success on the scan side is what calls
        // onUploadSuccess and ends the activity's waiting view.
        imageExpectionBuilder.addParam("command", "upload").build().requestAsync(new RequestCallback(){

            @Override
            public void onFail(String requestId, int errorCode, String errorMessage) {
                view.onError(errorMessage);
            }

            @Override
            public void onSuccess(String requestId, int errorCode, String data) {}
        });
        scanExpectionBuilder.addParam("command", "upload").build().requestAsync(new RequestCallback(){

            @Override
            public void onFail(String requestId, int errorCode, String errorMessage) {
                view.onError(errorMessage);
            }

            @Override
            public void onSuccess(String requestId, int errorCode, String data) {
                view.onUploadSuccess(data);
            }
        });

    }
}
