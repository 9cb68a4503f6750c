/*
 * Queues and uploads media files that the app saved locally while offline, then clears each record
 * from the local store once the server accepts it. A start request or a handled intent calls
 * StartUpload, which checks network and login, creates the shared task queue once, and reads every
 * pending AcceptOrderEntity. Each record goes to one uploader chosen by its uploadSource label.
 * Each uploader builds a multipart request with a "req" JSON part plus file parts and posts it
 * with Rx. Its callbacks delete the files and the record on success, write error fields on
 * failure, and call commitOne so the queue can move to the next job.
 */
package com.ixvoro.android.zsww.usualbiz.service;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.bslog.core.BSLogManager;
import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.BussinessRequest;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentFileDesc;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentInfo;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.service.iUploadingStatusHandler;
import com.ixvoro.android.zsww.base.utils.HttpErrorParser;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.httpupload.ProgressRequestBody;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.CODSignExceptionModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.MediaGroupItemModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemAttachmentModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptBizApiService;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderBizApi;
import com.ixvoro.android.zsww.usualbiz.service.newService.pod.PodApiUtils;
import com.ixvoro.android.zsww.usualbiz.service.newService.pod.iPodApi;
import com.ixvoro.android.zsww.usualbiz.service.problem.ProblembizApiService;
import com.ixvoro.android.zsww.usualbiz.service.problem.ProblembizApiUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;


import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadFileField;

/**
 * Runs as a foreground service on newer Android versions. The shared taskQueue2 serialises the
 * upload jobs, and the uploader methods run only as jobs queued by uploadAcceptImage.
 */
public class BackgroundService extends IntentService {

    /**
     * Id passed to startForeground, so the same notification is replaced rather than stacked.
     */
    private static final int NOTIFICATION_ID = 10;
    /**
     * When set, StartUpload returns after creating the queue and before reading any records, so
     * stored records are left in place.
     */
    public static boolean blockDataForTest = false;
    /**
     * Notification channel id, used both to create the channel and to build the notification on
     * Android O and later.
     */
    private static final String CHANNEL_ID = "ZSWWServiceChannel";
    public static iUploadingStatusHandler uploadingStatusHandler;

    /**
     * Created lazily by StartUpload and shared by every upload job; each job calls commitOne on it
     * to report that it has finished.
     */
    TaskQueue2 taskQueue2;

    /**
     * IntentService needs a worker name; both constructors pass the same fixed name.
     */
    public BackgroundService() {
        super("backgroundservice");
    }

    /**
     * The name argument is ignored, so every instance uses the same worker name.
     */
    public BackgroundService(String name) {
        super("backgroundservice");
    }


    /**
     * Runs on the IntentService worker thread with isClose false, so no stop job is queued and the
     * service is not stopped from this path.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        StartUpload(false);
    }


    /**
     * Builds one diagnostic log entry for a picture upload attempt and hands it to the shared log
     * manager. It records the app version, the server environment name, the record's submit time,
     * the current time and a byte count supplied by the caller.
     */
    private void addLog(String reMark, String consoleAppend, AcceptOrderEntity model, int fileSize, String picType) {
        // Package info supplies versionName and versionCode, which are logged as strings so a
        // failure can be tied to an app build.
        PackageInfo packageInfo = DeviceUtils.getPackageInfo(getBaseContext());
        String versionName;
        int versionCode;
        versionName = packageInfo.versionName;
        versionCode = packageInfo.versionCode;

        // submit_time comes from the record's signDate and upload_time from now, so the log shows
        // how long the record waited before this attempt.
        LogEntry entry1 = BSLogUtil.makeDignosisLog(getBaseContext())
                .putExtra("BS_LOG_TYPE", "PICTURE_UPLOADING")
                .putExtra("code", reMark)
                .putExtra("desc", consoleAppend)
                .putExtra("env", NetConfigs.getServerBaseNameFromSp())
                .putExtra("ver_name", versionName)
                .putExtra("ver_code", String.format("%s", versionCode))
                .putExtra("image_type", picType)
                .putExtra("submit_time", DateUtils.StringOfDate(model.signDate, null))
                .putExtra("upload_time", DateUtils.StringOfDate(new Date(), null))
                .putExtra("file_size", String.format("%s", fileSize));
        // Only queues the entry with the log manager; sending it is up to that manager.
        BSLogManager.getInstance().addLog(entry1);
    }

    /**
     * Builds the notification that startForeground needs. On Android O and later it first
     * registers the channel, because a notification posted to a channel that does not exist is not
     * shown.
     */
    private Notification createNotification() {
        Notification.Builder builder;
        int sdk = Build.VERSION.SDK_INT;
        // Notification.Builder(Context, String) exists only from API 26, so older devices use the
        // single-argument constructor.
        if (sdk >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Registering a channel whose id already exists does not create a duplicate, so
            // calling this on every start is harmless.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "掌上威武", importance);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);

        } else {
            builder = new Notification.Builder(this);
        }
        // The title and small icon are the only content; a small icon is required for the
        // notification to be posted.
        builder.setContentTitle("掌上威武")
                .setSmallIcon(R.drawable.user_app_logo);
        return builder.build();
    }

    /**
     * Starts this service from an Activity. From Android O the platform restricts background
     * starts, so startForegroundService is used there, and the service must then call
     * startForeground, which onStartCommand does.
     */
    public static void startServiceAuto(Activity curActivity) {

        Intent curIntetn = new Intent(curActivity, BackgroundService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            curActivity.startForegroundService(curIntetn);
        } else {
            curActivity.startService(curIntetn);
        }
    }

    /**
     * Starts the scan on this call with isClose true, so a final job stops the service after the
     * queued uploads.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The upload jobs are queued before promoting the service to the foreground.
        StartUpload(true);

        // Needed after startForegroundService on Android O and later; the notification keeps the
        // service running while uploads finish.
        startForeground(NOTIFICATION_ID, createNotification());

        // START_NOT_STICKY means the system will not restart the service after killing it. Pending
        // records stay in the database until the next explicit start.
        return START_NOT_STICKY;
    }


    /**
     * Entry point for one upload pass. isClose decides whether a stop job is queued after the
     * upload jobs.
     */
    public void StartUpload(boolean isClose) {
        // Without a network or a logged-in user the pass ends here. The queue is not created on
        // this path, and no records are touched.
        if (!NetState.isConnected())
            return;

        if (!UserUtil.isLogined(getApplicationContext()))
            return;

        // The queue is created once per service instance and kept for later passes.
        if (taskQueue2 == null) {

            taskQueue2 = new TaskQueue2();
            taskQueue2.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Drop);
        }


        // This check comes after queue creation, so the queue exists even when test blocking is
        // on.
        if (blockDataForTest)
            return;

        // Hands the work to uploadAcceptImage, which reads the stored records and queues one job
        // per record.
        uploadAcceptImage(isClose);
    }

    /**
     * Reads all pending records and queues one job for each according to its uploadSource. Records
     * whose label matches none of the branches are skipped and stay in the store. After queuing,
     * it optionally adds a stop job and then starts the queue.
     */
    private void uploadAcceptImage(boolean isClose) {

        // Every pending record is read on each pass, including records that failed before, so a
        // failed upload is retried on the next pass.
        List<AcceptOrderEntity> list = AcceptOrderDBService.getProblemEntitys();

        for (AcceptOrderEntity model : list) {


            // The label decides both the endpoint and how picturePath, tag and transOrderCode are
            // parsed. For example, the "GT_OPERATE_LOG" label goes to upOperateLogPic, which reads
            // picturePath as AttachmentInfo JSON.
            if (model.uploadSource.equals("回单图片")) {
                taskQueue2.addJob2Pool("upload pod", false, null,
                        (options) -> upPod(model));
            } else if (model.uploadSource.equals("支付异常图片")) {
                taskQueue2.addJob2Pool("upload alipayException", false, null,
                        (options) -> upAlipayExceptionPic(model));
            } else if (model.uploadSource.equals("差错图片")) {
                taskQueue2.addJob2Pool("upload ProblemPic", false,
                        (options) -> upProblemPic(model));
            } else if (model.uploadSource.equals("问题件视频")) {
                taskQueue2.addJob2Pool("upload ProblemVideo", false,
                        (options) -> upProblemVideo(model));
            } else if (model.uploadSource.equals("GT_OPERATE_LOG")) {
                taskQueue2.addJob2Pool("upload OperateLogPic", false,
                        (options) -> upOperateLogPic(model));
            } else if (model.uploadSource.equals("回单签章图片")) {
                taskQueue2.addJob2Pool("upload podSignature", false,
                        (options) -> uploadPodSignature(model));
            }

        }

        // The stop job is queued last, so it runs after the upload jobs queued before it. It still
        // calls commitOne so the queue counts it as finished.
        if (isClose) {
            taskQueue2.addJob2Pool("closeService", false, (options) -> {
                stopSelf();
                taskQueue2.commitOne();
            });

        }

        // Nothing runs until start is called, so every job for this pass is queued first.
        taskQueue2.start();


    }


    // 支付异常图片上传
    public void upAlipayExceptionPic(AcceptOrderEntity model) {

        // For this label, tag holds the JSON of a CODSignExceptionModel, which becomes the
        // business payload of the "req" part.
        CODSignExceptionModel paramModel = V5JsonUtils.fromJson(model.tag, CODSignExceptionModel.class);

        BussinessRequest<CODSignExceptionModel> request = HttpUtils.setRequest(paramModel);
        AcceptBizApiService service = AcceptBizApiUtils.getService();
        String reqJson = V5JsonUtils.toJson(request);
        try {
            List<MultipartBody.Part> imageParts = new ArrayList<>();
            // The server reads the business payload from the "req" form field and the image from
            // the "file" field.
            MultipartBody.Part req = MultipartBody.Part.createFormData("req", reqJson);
            File file = new File(model.picturePath);
            // The single image is always sent with the file name "file0", because the string
            // "file" is joined to the integer 0.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", "file" + 0, RequestBody.create(MediaType.parse("image/jpeg"), file));
            imageParts.add(req);
            imageParts.add(body);

            // The request runs on an io thread, and its callbacks run on the main thread, where
            // they update the database and release the queue slot.
            service.uploadAlipayException(imageParts)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResModel<TransorderInfoModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The friendly message is computed but not stored; the record keeps
                            // the raw exception message instead.
                            HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                            model.errorType = "inner";
                            model.errorMsg = e.getMessage();
                            AcceptOrderDBService.update(model);
                            taskQueue2.commitOne();
                        }

                        @Override
                        public void onNext(BaseResModel<TransorderInfoModel> bRet) {
                            // On success the local image and the record are both removed, so a
                            // later pass will not send it again.
                            if (bRet.isSuccess) {
                                file.delete();
                                AcceptOrderDBService.delete(model);
                            } else {
                                model.errorType = "inner";
                                model.errorMsg = bRet.getServerMessage();
                                AcceptOrderDBService.delete(model);
                                AcceptOrderDBService.insert(model);
                            }
                            taskQueue2.commitOne();
                        }
                    });
        } catch (Exception e) {
            // Only a missing local file marks the record "rejected". Any other exception leaves
            // the record unchanged, but the queue slot is still released.
            if (e instanceof FileNotFoundException) {
                model.errorType = "rejected";
                model.errorMsg = "本地图片已被删除";
                AcceptOrderDBService.update(model);
            }
            e.printStackTrace();
            taskQueue2.commitOne();

        }

    }


    /**
     * Uploads the images of an operation log in one batch request. picturePath holds the JSON of
     * an AttachmentInfo whose descriptors list local file names.
     */
    public void upOperateLogPic(AcceptOrderEntity model) {
        if (!NetState.isConnected()) {
            taskQueue2.commitOne();
            return;
        }

        // A record whose picturePath cannot be parsed into a descriptor list will throw here,
        // because no try block surrounds this method.
        AttachmentInfo attachmentInfo = JsonUtils.fromJson(model.picturePath, AttachmentInfo.class);

        List<MultipartBody.Part> list = new ArrayList<>();

        List<File> uploadFileList = new ArrayList<>();
        int fileIndex = 0;
        // Each descriptor becomes one part. Its field name and file name are both "file<n>", with
        // n counting from 0 in descriptor order.
        for (AttachmentFileDesc attachmentFileDesc : attachmentInfo.fileDescList) {

            File file = new File(attachmentFileDesc.fileName);
            uploadFileList.add(file);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            String key = String.format("file%d", fileIndex);
            // The descriptor's local path is replaced with the part key before "req" is
            // serialised, so the server can match each descriptor to its part. For example, two
            // descriptors are sent as parts "file0" and "file1", and the JSON lists "file0" and
            // "file1".
            attachmentFileDesc.fileName = key;
            MultipartBody.Part body = MultipartBody.Part.createFormData(key, key, requestFile);
            fileIndex++;
            list.add(body);
        }
        // The "req" part is built after the loop, so it carries the renamed descriptors.
        BussinessRequest<AttachmentInfo> request = HttpUtils.setRequest(attachmentInfo);

        // The "req" part is added after the file parts, unlike the other uploaders, which put it
        // first.
        list.add(MultipartBody.Part.createFormData("req", JsonUtils.toJson(request)));

        // Callbacks run on the main thread. The success, failure and error branches each release
        // the queue slot.
        ApiUtils.getApiService(PickOrderBizApi.class).uploadBatch(list).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                                                                                                      Subscriber<BaseResModel<AttachmentModel>>() {


                                                                                                                                                                                          @Override
                                                                                                                                                                                          public void onCompleted() {

                                                                                                                                                                                          }

                                                                                                                                                                                          @Override
                                                                                                                                                                                          public void onError(Throwable e) {
                                                                                                                                                                                              // 请求失败时处理某些操作

                                                                                                                                                                                              model.errorType = "inner";
                                                                                                                                                                                              model.errorMsg = e.getMessage();

                                                                                                                                                                                              AcceptOrderDBService.update(model);
                                                                                                                                                                                              taskQueue2.commitOne();
                                                                                                                                                                                          }

                                                                                                                                                                                          @Override
                                                                                                                                                                                          public void onNext(BaseResModel<AttachmentModel> response) {

                                                                                                                                                                                              // The local paths were overwritten in the
                                                                                                                                                                                              // descriptors, so deletion uses the File list
                                                                                                                                                                                              // collected before renaming.
                                                                                                                                                                                              if (response.isSuccess) {

                                                                                                                                                                                                  // Every sent file is deleted only after the server
                                                                                                                                                                                                  // confirms the whole batch.
                                                                                                                                                                                                  for (File file : uploadFileList) {

                                                                                                                                                                                                      file.delete();

                                                                                                                                                                                                  }

                                                                                                                                                                                                  AcceptOrderDBService.delete(model);
                                                                                                                                                                                              } else {

                                                                                                                                                                                                  // On a server rejection the record is kept and
                                                                                                                                                                                                  // marked "inner", so the next pass tries the batch
                                                                                                                                                                                                  // again.
                                                                                                                                                                                                  model.errorType = "inner";
                                                                                                                                                                                                  model.errorMsg = response.getServerMessage();

                                                                                                                                                                                                  AcceptOrderDBService.update(model);
                                                                                                                                                                                              }


                                                                                                                                                                                              taskQueue2.commitOne();



                                                                                                                                                                                          }




                                                                                                                                                                                      });
    }

    /**
     * Uploads proof-of-delivery images for one transport order. The order code goes in "req" and
     * each image goes in a part named "file".
     */
    public void upPod(AcceptOrderEntity model) {

        TransorderInfoModel paramModel = new TransorderInfoModel();
        paramModel.code = model.transOrderCode;

        BussinessRequest<TransorderInfoModel> request = HttpUtils.setRequest(paramModel);
        AcceptBizApiService service = AcceptBizApiUtils.getService();
        String reqJson = V5JsonUtils.toJson(request);

        // picturePath is a semicolon-separated list of local paths. For example, "a.jpg;;b.jpg"
        // gives three entries, and the empty middle one is skipped below.
        String[] paths = model.picturePath.split(";");
        int fileIndex = 0;
        try {
            List<MultipartBody.Part> imageParts = new ArrayList<>();

            MultipartBody.Part req = MultipartBody.Part.createFormData("req", reqJson);
            imageParts.add(req);

            // Every image shares the field name "file". Only the file names differ: "file0",
            // "file1" and so on, counting non-empty paths only.
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                String key = String.format("file%d", fileIndex);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", key, requestFile);
                fileIndex++;
                imageParts.add(body);
            }

            // The "req" part is added first, so it comes before the image parts in the request.
            service.uploadPodImages(imageParts)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResModel<TransorderInfoModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                            model.errorType = "inner";
                            model.errorMsg = e.getMessage();
                            AcceptOrderDBService.update(model);
                            taskQueue2.commitOne();
                        }

                        @Override
                        public void onNext(BaseResModel<TransorderInfoModel> bRet) {
                            // Deletion walks the raw split array, so empty entries are included.
                            // Deleting those affects no file.
                            if (bRet.isSuccess) {
                                for (String path : paths) {
                                    File file = new File(path);
                                    file.delete();
                                }
                                AcceptOrderDBService.delete(model);
                            } else {
                                // The record is updated in place with the server message and left
                                // for the next pass.
                                model.errorType = "inner";
                                model.errorMsg = bRet.getServerMessage();
                                AcceptOrderDBService.update(model);
                            }

                            taskQueue2.commitOne();
                        }
                    });
        } catch (Exception e) {
            // Only a missing local file marks the record "rejected"; other exceptions just release
            // the queue slot.
            if (e instanceof FileNotFoundException) {
                model.errorType = "rejected";
                model.errorMsg = "本地图片已被删除";
                AcceptOrderDBService.update(model);
            }
            e.printStackTrace();
            taskQueue2.commitOne();

        }
    }

    //差错图片
    public void upProblemPic(AcceptOrderEntity model) {
        // Uploads the images of a problem item, grouped by detail type. picturePath holds a JSON
        // list of MediaGroupItemModel, each with a detailTypeValueId and its image paths. Without
        // a network it releases the queue slot at once, and the record is kept for a later pass.
        if (!NetState.isConnected()) {
            taskQueue2.commitOne();
            return;
        }

        // 记录日志
        final String exceptionType = model.reMark;

        // An anonymous TypeReference keeps the generic list type at runtime, so Jackson can build
        // MediaGroupItemModel elements instead of maps.
        TypeReference<List<MediaGroupItemModel>> tagType = new TypeReference<List<MediaGroupItemModel>>() {
        };

        // A null result means picturePath held no usable list. The job ends and releases its slot,
        // and the record stays in the store.
        List<MediaGroupItemModel> params = (List<MediaGroupItemModel>) V5JsonUtils.fromJson(model.picturePath, tagType);
        List<HttpUploadFileField> files = new ArrayList<>();

        // Without this check the loops below would throw on a null list.
        if (params == null) {
            taskQueue2.commitOne();
            return;
        }
        int fileCnt = 0;

        int totalReqSize = 0;
        // This first pass only counts files and adds up their sizes for the log. It counts empty
        // paths too, while the part-building loop below skips them. File.length returns 0 for a
        // file that does not exist.
        for (MediaGroupItemModel p : params) {
            for (String path : p.picturePath) {
                File file = new File(path);
                String key = String.format("%d", p.detailTypeValueId);

                HttpUploadFileField fp = new HttpUploadFileField(key, file);
                files.add(fp);

                fileCnt++;

                // The total is added into an int; two files of 1200 and 800 bytes log 2000.
                if (fp.file != null) {
                    totalReqSize += fp.file.length();
                }
            }
        }
        // The attempt is logged before the request, with the record's remark as the code and the
        // summed size.
        String mes = String.format("尝试上传%d个图片", fileCnt);
        this.addLog(model.reMark, mes, model, totalReqSize, "问题件");

        // Only the transport order code goes in "req"; the grouping travels in the part field
        // names.
        BussinessRequest<String> request = HttpUtils.setRequest(model.transOrderCode);
        ProblembizApiService service = ProblembizApiUtils.getService();
        String reqJson = V5JsonUtils.toJson(request);
        try {
            List<MultipartBody.Part> imageParts = new ArrayList<>();
            imageParts.add(MultipartBody.Part.createFormData("req", reqJson));

            int fileIndex = 0;
            // Each image part uses its group's detailTypeValueId as the field name and a running
            // "file<n>" as the file name. For example, groups 7 {a, b} and 9 {c} give parts
            // 7/file0, 7/file1 and 9/file2.
            for (MediaGroupItemModel p : params) {
                for (String path : p.picturePath) {
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    String key = String.format("file%d", fileIndex);
                    // String.valueOf on the id gives the same text as the "%d" key used in the
                    // counting loop above.
                    MultipartBody.Part body = MultipartBody.Part.createFormData(String.valueOf(p.detailTypeValueId),
                            key, requestFile);
                    fileIndex++;
                    imageParts.add(body);
                }
            }
            // The size is copied into a new local variable so the anonymous subscriber can capture
            // it.
            int logReqSize = totalReqSize;
            service.uploadProblemImagesNew(imageParts).
                    subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResModel<String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error is stored and the slot is released before the
                            // failure log entry is written.
                            model.errorType = "inner";
                            model.errorMsg = e.getMessage();
                            AcceptOrderDBService.update(model);
                            taskQueue2.commitOne();
                            addLog(exceptionType, "文件上传出错：" + model.errorMsg, model, logReqSize, "问题件");
                        }

                        @Override
                        public void onNext(BaseResModel<String> response) {
                            // On success, each file gathered in the first pass is deleted,
                            // including paths that were not sent.
                            if (response.isSuccess) {
                                for (HttpUploadFileField file : files) {
                                    file.file.delete();
                                }
                                AcceptOrderDBService.delete(model);
                            } else {
                                model.errorType = "inner";
                                model.errorMsg = response.getServerMessage();
                                AcceptOrderDBService.update(model);
                            }
                            taskQueue2.commitOne();
                        }
                    });
        } catch (Exception e) {
            // Only a missing file is logged as a failed upload; other exceptions just release the
            // slot.
            if (e instanceof FileNotFoundException) {
                model.errorType = "rejected";
                model.errorMsg = "本地图片已被删除";
                AcceptOrderDBService.update(model);
                this.addLog(model.reMark, "文件上传失败", model, totalReqSize, "问题件");
            }
            e.printStackTrace();
            taskQueue2.commitOne();

        }
    }

    //问题件视频
    public void upProblemVideo(AcceptOrderEntity model) {
        // Uploads one problem video. Without a network it releases the queue slot and keeps the
        // record.
        if (!NetState.isConnected()) {
            taskQueue2.commitOne();
            return;
        }
        // 记录日志
        final String exceptionType = model.reMark;
        // For this label, transOrderCode holds the JSON of a ProblemAttachmentModel, not a plain
        // order code.
        ProblemAttachmentModel attachmentModel = JsonUtils.fromJson(model.transOrderCode, ProblemAttachmentModel.class);

        // picturePath holds a single MediaGroupItemModel, not a list as in upProblemPic.
        MediaGroupItemModel modelPics = JsonUtils.fromJson(model.picturePath, MediaGroupItemModel.class);

        List<MultipartBody.Part> list = new ArrayList<>();

        // 上传视频只会上传一个
        BussinessRequest<ProblemAttachmentModel> request = HttpUtils.setRequest(attachmentModel);
        ProblembizApiService problembizApiService = ProblembizApiUtils.getService();
        list.add(MultipartBody.Part.createFormData("req", V5JsonUtils.toJson(request)));

        // Only the first path is sent, so the list must hold at least one entry.
        String picPath = modelPics.picturePath.get(0);
        File file = new File(picPath);

        // A missing video is marked "rejected" before any request is made. The retry count is set
        // to 99, and the slot is released.
        if (!file.exists()) {
            model.errorType = "rejected";
            model.errorMsg = "本地图片已被删除";
            // 99 is written as the retry count here; how that value is used lies outside this
            // method.
            model.retryCnt = 99;
            AcceptOrderDBService.update(model);
            this.addLog(model.reMark, "文件上传失败", model, 1, "问题件视频");
            taskQueue2.commitOne();
            return;
        }

        // The content type is guessed from the file name, so non-JPEG video formats are labelled
        // correctly, unlike the image uploaders.
        String contentType = ProgressRequestBody.guessContentType(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(contentType), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(String.valueOf(modelPics.detailTypeValueId), file.getName(), body);
        list.add(part);


        problembizApiService.uploadProblemVideoForV5App(list).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        model.errorType = "inner";
                        model.errorMsg = e.getMessage();
                        // The retry count starts at 1 when unset and otherwise goes up by one, so
                        // 2 becomes 3. Both the error path and the rejection path count the same
                        // way.
                        Integer retryCnt = model.retryCnt == null ? 1 : model.retryCnt + 1;
                        model.retryCnt = retryCnt;
                        AcceptOrderDBService.update(model);
                        addLog(exceptionType, "文件上传出错：" + model.errorMsg, model, 1, "问题件");
                        taskQueue2.commitOne();
                    }

                    @Override
                    public void onNext(BaseResModel<String> response) {
                        // Success deletes the video and the record; a rejection keeps the record
                        // with the higher retry count and logs the failure.
                        if (response.isSuccess) {
                            file.delete();
                            AcceptOrderDBService.delete(model);
                        } else {
                            model.errorType = "inner";
                            model.errorMsg = response.getServerMessage();
                            Integer retryCnt = model.retryCnt == null ? 1 : model.retryCnt + 1;
                            model.retryCnt = retryCnt;
                            AcceptOrderDBService.update(model);
                            addLog(exceptionType, "文件上传失败", model, 1, "问题件视频");
                        }
                        taskQueue2.commitOne();

                    }
                });
    }


    /**
     * Uploads signature images for a proof of delivery. picturePath holds a JSON list of
     * MediaGroupItemModel, like upProblemPic, but parts are keyed by position instead of detail
     * type. Without a network it releases the slot and keeps the record.
     */
    public void uploadPodSignature(AcceptOrderEntity model) {
        if (!NetState.isConnected()) {
            taskQueue2.commitOne();
            return;
        }

        TypeReference<List<MediaGroupItemModel>> tagType = new TypeReference<List<MediaGroupItemModel>>() {
        };

        // A null list ends the job and releases its slot, and the record is left in the store.
        List<MediaGroupItemModel> params = (List<MediaGroupItemModel>) V5JsonUtils.fromJson(model.picturePath, tagType);
        List<HttpUploadFileField> files = new ArrayList<>();

        if (params == null) {
            taskQueue2.commitOne();
            return;
        }

        // The "req" part carries only the transport order code.
        BussinessRequest<String> request = HttpUtils.setRequest(model.transOrderCode);
        iPodApi service = PodApiUtils.getService();
        String reqJson = V5JsonUtils.toJson(request);
        int fileIndex = 0;
        try {
            List<MultipartBody.Part> imageParts = new ArrayList<>();
            imageParts.add(MultipartBody.Part.createFormData("req", reqJson));
            // Empty paths are skipped and do not use an index, so indices stay continuous across
            // groups.
            for (MediaGroupItemModel p : params) {
                for (String path : p.picturePath) {
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    String key = String.format("file%d", fileIndex);
                    files.add(new HttpUploadFileField(key, file));
                    // The field name is the bare index and the file name is "file<index>"; the
                    // third image sent is field "2" with file name "file2".
                    MultipartBody.Part body = MultipartBody.Part.createFormData(String.format("%d", fileIndex), key, requestFile);
                    fileIndex++;
                    imageParts.add(body);
                }
            }
            service.uploadPodImages(imageParts).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResModel<String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error keeps the record with the message, and the next
                            // pass sends it again.
                            model.errorType = "inner";
                            model.errorMsg = e.getMessage();
                            AcceptOrderDBService.update(model);
                            taskQueue2.commitOne();
                        }

                        @Override
                        public void onNext(BaseResModel<String> response) {
                            // The files list holds only the paths that were sent, so only those
                            // are deleted on success.
                            if (response.isSuccess) {
                                for (HttpUploadFileField file : files) {
                                    file.file.delete();
                                }
                                AcceptOrderDBService.delete(model);
                            } else {
                                model.errorType = "inner";
                                model.errorMsg = response.getServerMessage();
                                AcceptOrderDBService.update(model);
                            }
                            taskQueue2.commitOne();
                        }
                    });
        } catch (Exception e) {
            // Only a missing local file marks the record "rejected"; other exceptions just release
            // the queue slot.
            if (e instanceof FileNotFoundException) {
                model.errorType = "rejected";
                model.errorMsg = "本地图片已被删除";
                AcceptOrderDBService.update(model);
            }
            e.printStackTrace();
            taskQueue2.commitOne();


        }
    }

}
