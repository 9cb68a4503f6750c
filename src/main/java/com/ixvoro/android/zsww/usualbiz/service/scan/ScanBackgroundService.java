/*
 * Uploads pending scan records from the local database each time an intent starts it. On the
 * IntentService worker thread it checks connectivity and login, then splits the pending records
 * into weighing scans and other scans. It queues one upload job for each group on a TaskQueue2.
 * Each job posts its batch through ScanbizApiService and then, on the main thread, deletes the
 * uploaded records or marks the failed ones in the database. Every exit of a job, including an
 * empty batch, calls commitOne.
 */
package com.ixvoro.android.zsww.usualbiz.service.scan;

import android.app.IntentService;
import android.content.Intent;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.usualbiz.model.weightor.WeightorScan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScanBackgroundService extends IntentService {

    /**
     * The name argument is not used; both constructors give the worker thread the same name.
     */
    public ScanBackgroundService(String name) {
        super("backgroundservice");
    }

    /**
     * Android creates services through this no-argument constructor.
     */
    public ScanBackgroundService() {
        super("backgroundservice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        StartUpload();
    }

    /**
     * Created on the first upload and reused for later intents handled by the same service
     * instance; the Drop busy strategy is set only once, at creation.
     */
    TaskQueue2 taskQueue2;


    public void StartUpload() {
        // Nothing is queued when offline or logged out; the records stay in the database until the
        // next start.
        if (!NetState.isConnected()) return;
        if (!UserUtil.isLogined(getApplicationContext())) return;
        if (taskQueue2 == null) {
            taskQueue2 = new TaskQueue2();
            taskQueue2.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Drop);
        }
        // When the static test flag is set, the queue is prepared but no records are read or sent.
        if (blockDataForTest) {
        } else {
            uploadScanAndWeight();
        }
    }

    /**
     * 正式上传扫描
     */
    private void uploadScanAndWeight() {

        List<ScanEntity> scanDataList = ScanDBService.getItems2Update();
        List<ScanEntity> scanDataList2 = new ArrayList<>();
        List<ScanEntity> weightDataList= new ArrayList<>();
        // 这里需要区分出来不同的上传类型，分别塞入进去
        for (ScanEntity db : scanDataList) {
            // Records whose uploadSource is the weighing label go to the weight endpoint; all
            // others, whatever their source, go to the common scan endpoint.
            if (db.uploadSource.equals("称重")) {
                weightDataList.add(db);
            } else {
                scanDataList2.add(db);
            }
        }

        // Both jobs are added before start and each lambda captures its own list, so an empty
        // group still runs and commits at once.
        taskQueue2.addJob2Pool("upload common scan", false, o -> {
            uploadCommonScanPrc(scanDataList2);
        });

        taskQueue2.addJob2Pool("upload weightor scan", false, o -> {
            uploadWeightorScanPrc(weightDataList);
        });

        // 开始上传
        taskQueue2.start();
    }

    /**
     * 获取上传接口
     */
    private static ScanbizApiService getService() {
        return ApiUtils.getApiService(ScanbizApiService.class);
    }

    /**
     * Linear match on database id, used to tell which of the sent records the server returned.
     */
    private boolean existsInList(ScanEntity source, List<ScanEntity> scanDataList) {
        Long id = source.getId();
        for(ScanEntity item : scanDataList) {
            if(item.getId().equals(id)) return true;
        }
        return false;
    }

    private void uploadCommonScanPrc(List<ScanEntity> scanDataList) {
        if (scanDataList.size() == 0) {
            taskQueue2.commitOne();
            return;
        }
        for (ScanEntity model : scanDataList) {
            // The time is stamped on the objects before serialization so that it travels in the
            // request; it reaches the database only if the error path later updates these objects.
            model.setUploadTime(new Date());
        }
        String reqDataStr = V5JsonUtils.toJson(HttpUtils.setRequest(scanDataList));
        getService().uploadScanList(reqDataStr).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResModel<ScanEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network failures and refused responses both end here. Every record in the batch
                // is kept with errorType "inner" and the exception text, which
                // GlobalServiceProvider shows as an error.
                String message = e.toString();
                for (ScanEntity model : scanDataList) {
                    model.setErrorType("inner");
                    model.setErrorMsg(message);
                    ScanDBService.update(model);
                }
                taskQueue2.commitOne();
            }

            @Override
            public void onNext(BaseResModel<ScanEntity> baseModel) {
                if (baseModel.isSuccess) {
                    // The server returns the records it refused. For example, with three sent and
                    // one returned, two are deleted and the returned one is saved as "rejected". A
                    // null list means none were refused.
                    List<ScanEntity> dataList = baseModel.responseDataList;
                    if(dataList==null) dataList=new ArrayList<ScanEntity>();
                    for (ScanEntity item : scanDataList) {
                        if (false == existsInList(item, dataList)) ScanDBService.delete(item);
                    }
                    for (ScanEntity model : dataList) {
                        model.setErrorType("rejected");
                        ScanDBService.update(model);
                    }
                    taskQueue2.commitOne();
                } else {
                    // RxJava's subscribe passes an exception thrown in onNext to onError, so an
                    // unsuccessful response marks the whole batch "inner" with the server message.
                    throw new RuntimeException(baseModel.serverMessage);
                }
            }
        });
    }

    private void uploadWeightorScanPrc(List<ScanEntity> scanDataList) {
        if (scanDataList.size() == 0) {
            taskQueue2.commitOne();
            return;
        }
        List<WeightorScan> weightDataList2 = new ArrayList<>();
        // Only the code, the sub code held in udf4, the site id, code and name, the weight and the
        // cubic volume are sent.
        for (ScanEntity model : scanDataList) {
            WeightorScan weightor = new WeightorScan();
            weightor.code = model.code;
            weightor.subCode = model.udf4;
            weightor.siteId = model.scanSiteId;
            weightor.siteCode = model.scanSiteCode;
            weightor.siteName = model.scanSiteName;
            weightor.weight = model.weight;
            weightor.cubic = model.cubic;
            weightDataList2.add(weightor);
        }
        String reqDataStr = V5JsonUtils.toJson(HttpUtils.setRequest(weightDataList2));
        getService().uploadWeightBatch(reqDataStr).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResModel<WeightorScan>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                String message = e.toString();
                for (ScanEntity model : scanDataList) {
                    model.setErrorType("inner");
                    model.setErrorMsg(message);
                    ScanDBService.update(model);
                }
                taskQueue2.commitOne();
            }

            @Override
            public void onNext(BaseResModel<WeightorScan> baseModel) {
                if (baseModel.isSuccess) {
                    // This endpoint's response is not checked for individual records; success
                    // removes the whole batch.
                    for (ScanEntity model : scanDataList) {
                        ScanDBService.delete(model);
                    }
                    taskQueue2.commitOne();
                } else {
                    throw new RuntimeException(baseModel.serverMessage);

                }
            }
        });
    }

    /**
     * Read by StartUpload; when true, uploads are skipped.
     */
    public static boolean blockDataForTest = false;
}
