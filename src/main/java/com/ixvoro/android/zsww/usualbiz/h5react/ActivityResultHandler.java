/*
 * Routes the results of activities started on behalf of an H5 page back to that page through
 * H5AppRouter, choosing a handler by request code. A media selection result goes into a
 * MediaProcessQueue that is created on first use. Its callbacks show progress, launch cropping
 * (whose result returns here as code 76 and resumes the queue), stamp a watermark when
 * mPicWaterMark asks for one, and report the uploaded attachments. A second path, makeUploadQueue,
 * chains crop, resize or transcode, and multipart upload jobs on a TaskQueue2, where each job
 * calls commitOne to let the next one run. Most other codes just pass a success or cancel flag to
 * the page, and release ends the task queue and drops the references.
 */
package com.ixvoro.android.zsww.usualbiz.h5react;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.CropUtil;
import com.ixvoro.android.v5.v5comm.FileUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaProcessQueue;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.PictureWaterMarker;
import com.ixvoro.android.zsww.base.media.SelectMediaSource;
import com.ixvoro.android.zsww.base.media.VideoEncoder;
import com.ixvoro.android.zsww.base.media.VideoMetaData;
import com.ixvoro.android.zsww.base.media.WaterMarkerItem;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadCommonField;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadFileField;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentFileDesc;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentInfo;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.attachment.AttachmentService;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.httpupload.HttpRowPostUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.accept.SubOrderItem;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5PickPackage;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5PickSubOrder;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ReactEvent;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5Scan;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5SelectMediaResult;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewModel;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

/**
 * Holds per-screen media state between the moment an activity is launched and the moment its
 * result comes back, so one instance should live as long as its screen.
 */
public class ActivityResultHandler {
    /**
     * Refers to the same object as h5Interface, cast in the constructor, so the interface
     * implementation must also be a BaseActivity.
     */
    BaseActivity activity;
    private H5ActivityInterface h5Interface;
    private H5AppRouter router;
    /**
     * Set via setPicWaterMark. Null or empty means no watermark, and only a value containing
     * MediaProcessQueue.WATER_MARK_ACCEPT adds one.
     */
    private String mPicWaterMark;
    // 启动压缩的任务队列
    TaskQueue2 taskQueue;
    /**
     * makeUploadQueue clears this at the start of each run and its jobs fill it; uploadFileInQueue
     * reads it to build the multipart form.
     */
    List<MediaInfo> resizedMedia; // 上次选择的可用媒体列表
    ImageUtils imageUtl;
    /**
     * Raw pick result from the MediaSelector, read by makeUploadQueue to queue one job per file.
     */
    private List<MediaInfo> lastSelectedMediaList;
    HttpRowPostUtil httpRowPostUtil;
    /**
     * Reset to 0 by makeUploadQueue and raised by onTaskError, so a single upload retries a broken
     * pipe at most three times.
     */
    volatile int retryUploadTimes; //重传次数
    /**
     * Created lazily on the first successful media selection. handleCropPictureResult dereferences
     * it, so a crop result assumes a selection has already run.
     */
    MediaProcessQueue mediaProcessQueue;

    /**
     * Created on the first watermark request and reused after that.
     */
    PictureWaterMarker pictureWaterMarker;

    /**
     * The cast throws ClassCastException if h5Interface is not a BaseActivity. The task queue is
     * created here but only started by makeUploadQueue.
     */
    public ActivityResultHandler(H5ActivityInterface h5Interface,
                                 H5AppRouter router,
                                 View handleView) {
        this.h5Interface = h5Interface;
        this.activity = (BaseActivity) h5Interface;
        this.router = router;
        this.resizedMedia = new ArrayList<>();
        this.taskQueue = new TaskQueue2();
        this.imageUtl = new ImageUtils(ConstDef.fileProviderAuthority);
        this.httpRowPostUtil = new HttpRowPostUtil();
    }

    /**
     * Dispatches on requestCode, and unknown codes are ignored. Most plain branches pass
     * resultCode == RESULT_OK as the last argument. Codes 81 and 85 instead pass resultCode !=
     * RESULT_OK in the fourth position, so a RESULT_OK there reaches the page as false.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 90:  // 选择媒体返回
                handleMediaSelectResult(resultCode, data);
                break;
            case 76: // 裁切图片返回
                handleCropPictureResult(resultCode, data);
                break;
            case 77:
                router.callBackForH5("jumpApp", "orderItemCreate", null, null, null, resultCode == RESULT_OK);
                break;
            case 98:
                router.callBackForH5("jumpApp", "orderItemEdit", null, null, null, resultCode == RESULT_OK);
                break;
            case 88:
                router.callBackForH5("jumpApp", "reopenProblem", null, null, null, resultCode == RESULT_OK);
                break;
            case 97:
                router.callBackForH5("jumpApp", "pickUpOrderDetail", null, null, null, resultCode == RESULT_OK);
                break;
            case 86:
                handleCaCodResult(resultCode, data);
                break;
            case 87:
                handleCaSignResult(resultCode, data);
                break;
            case 99:
                handleScanResult(resultCode, data);
                break;
            case 82:
                // Ignores resultCode and always reports false in the fourth position.
                router.callBackForH5("jumpApp", "popSopRemind", null, false, null, null);
                break;
            case 89:
                makeCallBackForProblem(resultCode, requestCode, data);
                break;
            case 81:
                router.callBackForH5("jumpApp", "viewPoiMap", null, resultCode != RESULT_OK, null, null);
                break;
            case 91:
                handlePickRejectResult(resultCode, data);
                break;
            case 92:
                handlePickDelayResult(resultCode, data);
                break;
            case 93:
                handlePickModifyWeightResult(resultCode, data);
                break;
            case 94:
                handlePickUploadResult(resultCode, data);
                break;
            case 95:
                handlePickReceiveResult(resultCode, data);
                break;
            case 80:
                handlePickPackageResult(resultCode, data);
                break;
            case 79:
                router.callBackForH5("jumpApp", "scanPick", null, null, null, resultCode == RESULT_OK);
                break;
            case 85:
                router.callBackForH5("acceptBiz", "checkDispScope", null, resultCode != RESULT_OK, null, null);
                break;
            case 96:
                router.callBackForH5("jumpApp", "pickCertification", null, null, null, resultCode == RESULT_OK);
                break;
            case 75:
                handleTurnOverBoxBindResult(resultCode, data);
                break;
            case 83:
            case 84:
                handleSubOrderResult(resultCode, requestCode, data);
                // Codes 83 and 84 share a handler that tells them apart by requestCode.
                break;
            default:
                break;
        }
    }

    /**
     * Terminates the task queue and nulls the references. Any later result that reaches activity,
     * h5Interface or router would throw NullPointerException.
     */
    public void release() {
        this.taskQueue.terminate();
        this.activity = null;
        this.h5Interface = null;
        this.router = null;
    }

    /**
     * Resumes or abandons the crop step that cropPictureInQueue started. On success, the fixed
     * CropUtil path (the same target the crop was launched with) goes to the queue's
     * commitCropStep. On cancel, the page is told isCanceled and the queue is cancelled.
     */
    private void handleCropPictureResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String cropFilePath = CropUtil.getCropFilePath();
            mediaProcessQueue.commitCropStep(cropFilePath);
        } else { // 用户取消了裁切任务
            H5SelectMediaResult result = new H5SelectMediaResult();
            // makeCallBackResult wraps the result in event.data, which is why the flag is set
            // through a cast on the event.
            H5ReactEvent event = router.makeCallBackResult("selectAppMedia", null, result);
            ((H5SelectMediaResult) event.data).isCanceled = true;
            router.callBackForH5(event);
            mediaProcessQueue.cancelQueue();
        }
    }

    /**
     * A cancelled picker reports a cancel to the page right away. Otherwise the Intent goes to the
     * MediaProcessQueue, which calls back through the listener installed below.
     */
    private void handleMediaSelectResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            router.callBackCancelForH5Old("selectAppMedia", null, true, null);
            return;
        }
        // The listener is installed only once, so it keeps the handleView taken on this first call
        // for all later selections.
        if (mediaProcessQueue == null) {
            View handleView = h5Interface.getHandleView();
            mediaProcessQueue = new MediaProcessQueue(activity, handleView);
            mediaProcessQueue.setListener(new MediaProcessQueue.iMediaProcessCallback() {
                @Override
                public void onTaskBegin(MediaProcessQueue queue) {
                    // UI updates are posted to the view so they run on the UI thread whatever
                    // thread the queue calls from.
                    handleView.post(() -> activity.showLoading("正在处理..."));
                }

                @Override
                public void OnProgressUpdate(MediaProcessQueue queue, String msg) {
                    handleView.post(() -> activity.updateLoading(msg));
                }

                @Override
                public void onTaskError(MediaProcessQueue queue, String error) {
                    handleView.post(() -> activity.dismissLoading());
                    ToastUtil.showShortToast(activity, error);
                    router.callBackCancelForH5Old("selectAppMedia", null, true, null);
                }

                @Override
                public void onAllDone(MediaProcessQueue queue, TaskQueue2 jobQueue) {
                    handleView.post(() -> {
                        activity.dismissLoading();
                        List<AttachmentModel> newUploadMedias = queue.getNewUploadMedias();
                        H5SelectMediaResult result = new H5SelectMediaResult();
                        result.dataList = newUploadMedias;
                        router.callBackForH5("selectAppMedia", null, result, false, null, null);
                        jobQueue.commitOne();
                    });
                }

                @Override
                public void onRequestCropMedia(MediaProcessQueue queue, MediaInfo mediaInfo, TaskQueue2 jobQueue) {
                    cropPictureInQueue(mediaInfo, jobQueue);
                }

                @Override
                public void onMediaResized(MediaProcessQueue queue, MediaInfo mediaInfo, TaskQueue2 jobQueue) {
                    dealMediaResized(queue, mediaInfo, jobQueue);
                }
            });
        }
        mediaProcessQueue.dealMediaSelection(h5Interface.getMediaSelector(), data);
    }

    /**
     * Every branch ends in exactly one jobQueue.commitOne, so the queue advances whether or not a
     * watermark was drawn. A missing location skips the watermark and does not fail the job.
     */
    private void dealMediaResized(MediaProcessQueue queue, MediaInfo mediaInfo, TaskQueue2 jobQueue) {
        if (TextUtils.isEmpty(mPicWaterMark)) {
            jobQueue.commitOne();
            return;
        }
        if (mPicWaterMark.contains(MediaProcessQueue.WATER_MARK_ACCEPT)) {
            GPSInfo loc = activity.getLocation();
            if (loc == null) {
                jobQueue.commitOne();
                return;
            }
            if (pictureWaterMarker == null) {
                pictureWaterMarker = new PictureWaterMarker();
            }
            // Fallback text when the address or province is missing. When both are present, the
            // province text is stripped from the detailed address, so "ProvX CityY Road" becomes "
            // CityY Road".
            String detailAdress = "无位置信息";
            if (loc.detailAddress != null && loc.province != null) {
                detailAdress = loc.detailAddress.replace(loc.province, "");
            }
            String filePath = mediaInfo.filePath;
            List<WaterMarkerItem> wmItems = new ArrayList<>();
            int color = Color.parseColor("#FFFFFF");
            WaterMarkerItem wmGPS = new WaterMarkerItem(1, 1, detailAdress, color);
            WaterMarkerItem wmTime = new WaterMarkerItem(1, 69, DateUtils.StringOfDate(new Date(), null), color);
            wmItems.add(wmGPS);
            wmItems.add(wmTime);
            // Source and target are the same path, so the resized image is overwritten in place.
            // Two items are drawn: the address and the current time.
            pictureWaterMarker.addWaterMarker(filePath, filePath, wmItems, true);
            jobQueue.commitOne();
        } else {
            jobQueue.commitOne();
            return;
        }
    }

    /**
     * Uses request code 76 and the CropUtil path, which handleCropPictureResult reads back later.
     */
    private void cropPictureInQueue(MediaInfo mediaInfo, TaskQueue2 jobQueue) {
        String targetFileName = CropUtil.getCropFilePath();
        imageUtl.cropPicture(activity, 76, mediaInfo.filePath, targetFileName);
    }

    /**
     * 启动任务队列执行媒体选择后的多项目处理
     */
    private void makeUploadQueue(String targetApp, String action, boolean resultCode, Intent data) {
        // Resets per-run state so media and retry counts from an earlier selection do not leak
        // into this upload.
        this.resizedMedia.clear();
        this.retryUploadTimes = 0;
        H5SelectMediaResult result = new H5SelectMediaResult();
        H5ReactEvent uploadAttachEvent = router.makeCallBackResult("selectAppMedia", null, result);
        ((H5SelectMediaResult) uploadAttachEvent.data).isCanceled = !resultCode;
        if (!resultCode) {
            router.callBackForH5(uploadAttachEvent);
            return;
        }
        MediaSelector mediaSelector = h5Interface.getMediaSelector();
        this.lastSelectedMediaList = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);

        // Cropping is offered only when exactly one image is picked and the selector's crop flag
        // is set; the crop job is added before every other job.
        if (lastSelectedMediaList.size() == 1) { // 只有一张图，检查是否需要裁切
            MediaInfo mediaInfo = lastSelectedMediaList.get(0);
            if (mediaInfo.mediaType.equals("image") && mediaSelector.mCropPicAfterSelect) {
                taskQueue.addJob2Pool("裁切图片", false, job -> cropPictureInQueue(mediaInfo, taskQueue));
            }
        }
        // Jobs are added in this order: optional crop, loading dialog, one job per file, then the
        // upload.
        taskQueue.addJob2Pool("showLoading", false, job -> {
            activity.showLoading("正在处理...");
            taskQueue.commitOne();
        });
        for (MediaInfo mediaInfo : lastSelectedMediaList) {
            // The type comes from the file name, not mediaInfo.mediaType. A file that is neither
            // image nor video gets no job and is not uploaded.
            String mediaType = MediaSelector.getMediaTypeFromFileName(mediaInfo.filePath);
            if (mediaType.equals("image")) {
                taskQueue.addJob2Pool("图片压缩", false, mediaInfo, job -> {
                    MediaInfo mediaItem = (MediaInfo) job.arg;
                    String fileName = resizePic(mediaItem.filePath);
                    // A null resize result leaves the image out of resizedMedia, but commitOne
                    // still runs so the queue goes on.
                    if (fileName != null) {
                        mediaItem.filePath = fileName;
                        resizedMedia.add(mediaItem);
                    }
                    this.taskQueue.commitOne();
                });
            } else if (mediaType.equals("video")) {
                taskQueue.addJob2Pool("视频转码", false, mediaInfo, job -> {
                    MediaInfo mediaItem = (MediaInfo) job.arg;
                    String rawFileName = mediaItem.filePath;
                    VideoEncoder videoEncoder = new VideoEncoder();
                    VideoMetaData videoInfo = videoEncoder.getVideoInfo(rawFileName, null);
                    // Produces "Video", a 14-digit timestamp, a dash and the first five UUID
                    // characters, keeping names unique within the same second.
                    String smallFileName = String.format("Video%s-%s",
                            new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
                            UUID.randomUUID().toString().substring(0, 5));
                    final String smallPath = String.format("%s/%s.mp4", imageUtl.getSaveDir(activity), smallFileName);

                    // 如果视频的比特率大于720P的比特率
                    // 进行转码为720P，否则原文件复制到目标目录
                    if (videoInfo.bitRate > 2764800) {
                        // Only streams above the threshold are transcoded. On error the video is
                        // left out of resizedMedia, but the queue still advances.
                        videoEncoder.resize(activity, rawFileName, smallPath, 1280, 720, 30,
                                2, new VideoEncoder.OnActionListener() {
                                    @Override
                                    public void onProgress(float progress) {
                                        String msg = String.format("正在对视频进行转码，已完成%.0f%%", progress * 100f);
                                        activity.updateLoading(msg);
                                    }

                                    @Override
                                    public void onDone() {
                                        mediaItem.filePath = smallPath;
                                        resizedMedia.add(mediaItem);
                                        taskQueue.commitOne();
                                    }

                                    @Override
                                    public void onError(String reason) {
                                        taskQueue.commitOne();
                                    }
                                });

                    } else {
                        // Lower-bitrate videos are copied rather than moved, so the original stays
                        // where it was and the upload uses the copy in the save directory.
                        FileUtils.copyFile(rawFileName, smallPath);
                        mediaItem.filePath = smallPath;
                        resizedMedia.add(mediaItem);
                        taskQueue.commitOne();
                    }

                });
            }
        }
        //执行上传
        taskQueue.addJob2Pool("上传图片或视频", false, job -> uploadFileInQueue());
        // Starts running the queued jobs. The upload job commits only after the HTTP request
        // completes or finally fails.
        taskQueue.start();
    }

    /**
     * Scales the image to fit within 1920x1920 at quality 85 into a new jpg named from a timestamp
     * plus five UUID characters. The caller treats a null return as failure.
     */
    private String resizePic(String originPath) {
        String originalFileName = String.format("%s-%s",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), UUID.randomUUID().toString().substring(0, 5));
        String targetPath = String.format("%s/%s.jpg", imageUtl.getSaveDir(activity), originalFileName);
        return imageUtl.scaleAndSaveImage(originPath, targetPath, 1920, 1920, 85);

    }

    /**
     * Builds one multipart request from resizedMedia and reports the server's attachment list to
     * the page. The queue is released through commitOne only on completion or final failure.
     */
    void uploadFileInQueue() {
        activity.dismissLoading();
        H5SelectMediaResult result = new H5SelectMediaResult();
        final H5ReactEvent callBackEvent = router.makeCallBackResult("selectAppMedia", null, result);
        String uploadUrl = BaseService.getApiUrl(AttachmentService.apiUrl);
        List<HttpUploadFileField> fileList = new ArrayList<>();
        List<AttachmentFileDesc> fileDescs = new ArrayList<>();

        // Field names run file1, file2 and so on, in the same order as fileDescs, so each file
        // pairs with its descriptor by position.
        int fileIndex = 1;
        for (MediaInfo mediaInfo : resizedMedia) {
            String fileName = mediaInfo.filePath;
            File file = new File(fileName);
            AttachmentFileDesc fileDesc = new AttachmentFileDesc();
            fileDesc.fileName = file.getName();
            fileDesc.fileType = MediaSelector.getExtensionFileName(fileDesc.fileName);
            fileDescs.add(fileDesc);
            String fieldName = String.format("file%d", fileIndex++);
            fileList.add(new HttpUploadFileField(fieldName, file));
        }
        AttachmentInfo attachmentInfo = new AttachmentInfo();
        attachmentInfo.fileDescList = fileDescs;
        // Descriptors travel as JSON in the "req" form field next to the file fields.
        String reqJson = JsonUtils.toJson(HttpUtils.setRequest(attachmentInfo));
        List<HttpUploadCommonField> commonFields = Arrays.asList(new HttpUploadCommonField("req", reqJson));
        this.activity.showLoading("正在上传文件...");
        httpRowPostUtil.doMutilFormPost(h5Interface.getHandleView(), uploadUrl, commonFields, fileList, new HttpRowPostUtil.UpLoadActionListener() {
            @Override
            public void onProgressUpdate(int progress) {
                // "%%" prints a literal percent sign, so progress 42 shows as "正在上传(%42)".
                activity.updateLoading(String.format("正在上传(%%%d)", progress));
            }

            @Override
            public void onComplete(Response response, String content) {
                activity.dismissLoading();
                // The response is read as a BaseResModel with AttachmentModel data; a failed parse
                // gives null, which the branch below handles.
                BaseResModel t = JsonUtils.fromJson(content, new TypeReference<BaseResModel<AttachmentModel>>() {
                });
                if (t == null) { // 返回内容为空时按未取消回调H5
                    ((H5SelectMediaResult) callBackEvent.data).isCanceled = false;
                } else {
                    ((H5SelectMediaResult) callBackEvent.data).isCanceled = !t.isSuccess;
                    ((H5SelectMediaResult) callBackEvent.data).dataList = t.responseDataList;
                }
                // Always notifies the page before releasing the next queued job.
                router.callBackForH5(callBackEvent);
                taskQueue.commitOne();
            }

            @Override
            public void onItemError(String item) {
                // Per-item errors only show a toast, and none for camera captures. They do not end
                // the upload or commit the queue.
                if (h5Interface.getMediaSelector().mLastSelectMediaSource.equals(SelectMediaSource.FromTakePictue)) {
                    // 拍照无需提示
                } else {
                    ToastUtil.showShortToast(activity, String.format("上传出错%s", item));
                }
            }

            @Override
            public void onTaskError(Exception e) {
                activity.dismissLoading();
                // 如果是Broken Pipe错误，则休眠1s后重试
                String msg = e.getMessage();
                // Retries only errors whose message contains "Broken pipe", and at most three
                // times per run. Passing this listener again keeps the same callback chain and
                // counter. Other errors, or a fourth broken pipe, mark the result cancelled. The
                // one-second sleep blocks the thread that delivered the error.
                if (retryUploadTimes < 3 && msg != null && msg.contains("Broken pipe")) {
                    retryUploadTimes++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        throw new RuntimeException(ex);
                    }
                    // The pending request is cancelled before the same form is posted again.
                    httpRowPostUtil.cancelRequest();
                    httpRowPostUtil.doMutilFormPost(h5Interface.getHandleView(), uploadUrl, commonFields, fileList, this);
                } else {
                    ToastUtil.showShortToast(activity, "上传文件到服务器出错" + e.getMessage());
                    ((H5SelectMediaResult) callBackEvent.data).isCanceled = true;
                    router.callBackForH5(callBackEvent);
                    taskQueue.commitOne();
                }
            }
        });
    }

    /**
     * The Intent is read only on RESULT_OK, so a cancelled scan with no data does not touch it.
     */
    private void handleScanResult(int resultCode, Intent data) {
        H5Scan result = new H5Scan();
        result.isCanceled = resultCode != RESULT_OK;
        if (!result.isCanceled) {
            String code = data.getStringExtra("single_scan_result");
            result.code = code;
        }
        router.callBackForH5("scan", null, result, null, null, null);
    }

    /**
     * The five-argument callBackForH5 overload is used here. On success, the JSON extra is parsed
     * into a ProblemNewModel and sent as the payload.
     */
    private void makeCallBackForProblem(int resultCode, int requestCode, Intent data) {
        if (resultCode != RESULT_OK) {
            router.callBackForH5("jumpApp", "createNewProblem", null, true, null);
            return;
        }
        String handleJSON = data.getStringExtra("problemDataSource");
        ProblemNewModel t = JsonUtils.parseObject(handleJSON, ProblemNewModel.class);
        router.callBackForH5("jumpApp", "createNewProblem", t, false, null);
    }

    /**
     * Unlike the sibling handlers, this always sends false in the fourth position, with the
     * success flag last.
     */
    private void handlePickRejectResult(int resultCode, Intent data) {
        router.callBackForH5("jumpApp", "pickUpFailed", null, false, null, resultCode == RESULT_OK);
    }

    private void handlePickDelayResult(int resultCode, Intent data) {
        router.callBackForH5("jumpApp", "pickDelayShipement", null, null, null, resultCode == RESULT_OK);
    }

    private void handlePickModifyWeightResult(int resultCode, Intent data) {
        router.callBackForH5("jumpApp", "pickChangeWeight", null, null, null, resultCode == RESULT_OK);
    }

    /**
     * On success the chosen package name is sent as packageDesc; on cancel the fourth argument is
     * true.
     */
    private void handlePickPackageResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            router.callBackForH5("jumpApp", "pickPackage", null, true, null, null);
        } else {
            String packageName = data.getStringExtra("packageName");
            H5PickPackage result = new H5PickPackage();
            result.packageDesc = packageName;
            router.callBackForH5("jumpApp", "pickPackage", result, false, null, null);
        }
    }

    private void handlePickUploadResult(int resultCode, Intent data) {
        router.callBackForH5("jumpApp", "pickUploadOrder", null, null, null, resultCode == RESULT_OK);
    }

    private void handlePickReceiveResult(int resultCode, Intent data) {
        router.callBackForH5("jumpApp", "pickUpOrder", null, null, null, resultCode == RESULT_OK);
    }

    /**
     * The outcome goes in the fifth argument, true on RESULT_OK and false otherwise, and the
     * fourth is left null.
     */
    private void handleTurnOverBoxBindResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            router.callBackForH5("jumpApp", "turnOverBoxBind", null, null, false, null);
        } else {
            router.callBackForH5("jumpApp", "turnOverBoxBind", null, null, true, null);
        }
    }

    /**
     * Parses the selected sub-orders from the "SSO" JSON extra. Request code 84 marks the pick
     * "ACCEPT", and any other code here (only 83 is routed in) marks it "REJECT".
     */
    private void handleSubOrderResult(int resultCode, int requestCode, Intent data) {
        if (resultCode != RESULT_OK) {
            router.callBackForH5("acceptBiz", "pickSubOrder", null, true, null, null);
            return;
        }
        String selectedSubOrdersStr = data.getStringExtra("SSO");
        List<SubOrderItem> selectedSubOrders = JsonUtils.fromJson(selectedSubOrdersStr, new TypeReference<List<SubOrderItem>>() {
        });
        String flowNumber = data.getStringExtra("mainOrderNumber");
        H5PickSubOrder result = new H5PickSubOrder();
        result.selectedSubOrders = selectedSubOrders;
        result.transOrderCode = flowNumber;
        if (requestCode == 84) {
            result.pickType = "ACCEPT";
        } else {
            result.pickType = "REJECT";
        }

        router.callBackForH5("acceptBiz", "pickSubOrder", result, false, null, null);
    }

    //返回 二维码签收
    private void handleCaCodResult(int resultCode, Intent data) {
        router.callBackForH5("jumpApp", "caCodSignService", null, null, null, resultCode == RESULT_OK);
    }

    //返回 拍照签名签收
    private void handleCaSignResult(int resultCode, Intent data) {
        router.callBackForH5("jumpApp", "caSignService", null, null, null, resultCode == RESULT_OK);
    }

    /**
     * Replaces only activity; h5Interface and the listener inside mediaProcessQueue keep their
     * earlier references.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setH5Router(H5AppRouter router) {
        this.router = router;
    }

    /**
     * Takes effect on the next resized media item that dealMediaResized handles.
     */
    public void setPicWaterMark(String picWaterMark) {
        mPicWaterMark = picWaterMark;
    }

}
