/*
 * Processes media picked through a MediaSelector as a chain of queued jobs. Images are rescaled to
 * a new JPEG, videos are either re-encoded or copied into the save directory, and each item can
 * then be uploaded as a multipart form post whose returned attachment is stored on its
 * MediaUploadOssItem. dealMediaSelection queues, in order, a job that swaps in the selection's
 * items, the jobs for each item, and a final checkAllDone job that hands control to the listener.
 * Each job ends by calling commitOne on the queue, or passes the queue to the listener so the
 * listener continues it; for the crop step the listener does this through commitCropStep.
 * setListener must be called before dealMediaSelection, because the listener is used without a
 * null check, and any upload failure reports onTaskError and terminates the queue.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixvoro.android.v5.v5comm.FileUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadCommonField;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadFileField;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentFileDesc;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentInfo;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.attachment.AttachmentService;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.httpupload.HttpRowPostUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

public class MediaProcessQueue {
    /**
     * Receives progress, error and step callbacks; it must be set before the first selection is
     * handled.
     */
    iMediaProcessCallback listener;
    /**
     * All selections share this queue, so jobs from a later selection are appended behind any jobs
     * still pending.
     */
    public TaskQueue2 taskQueue = new TaskQueue2();
    ImageUtils imageUtl = new ImageUtils();
    Context mContext;
    /**
     * The most recent pick result; commitCropStep writes the cropped path into its first element.
     */
    List<MediaInfo> dataSource = new ArrayList<>();
    View handleView;
    HttpRowPostUtil httpRowPostUtil;
    /**
     * Counts the retries made after a "Broken pipe" error; retries continue only while it is below
     * 3.
     */
    volatile int retryUploadTimes;

    /**
     * Pairs a picked item with the attachment the server returned for it; attachmentModel stays
     * null until an upload succeeds.
     */
    public class MediaUploadOssItem {
        public MediaInfo mediaInfo;
        public AttachmentModel attachmentModel;

        public MediaUploadOssItem(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
        }
    }

    /**
     * Holds the items of the selection whose jobs are currently running; the selectionBegin job
     * replaces its contents.
     */
    List<MediaUploadOssItem> uploadList;

    public MediaProcessQueue(Context context, View handleView) {
        mContext = context;
        httpRowPostUtil = new HttpRowPostUtil();
        uploadList = new ArrayList<>();
        this.handleView = handleView;
    }

    public void dealMediaSelection(MediaSelector mediaSelctor, Intent intent) {
        this.mediaSelctor = mediaSelctor;

        // The pick result is read for whichever source the selector used last.
        dataSource = mediaSelctor.getPickResult(mediaSelctor.mLastSelectMediaSource, intent);
        listener.onTaskBegin(this);
        // The task count is taken before adding jobs, so the queue is started only when it was
        // idle.
        int iStartCount = taskQueue.getTaskCount();
        // This selection's items replace the earlier ones only when its own jobs begin, so
        // getMediaList and getNewUploadMedias reflect the selection whose checkAllDone runs, and a
        // selection still being processed keeps its items.
        List<MediaUploadOssItem> selectionItems = new ArrayList<>();
        taskQueue.addJob2Pool("selectionBegin", false, resultItem -> {
            uploadList.clear();
            uploadList.addAll(selectionItems);
            taskQueue.commitOne();
        });
        for (MediaInfo mi : dataSource) {
            selectionItems.add(new MediaUploadOssItem(mi));

            // Files that are neither image nor video still get an item but have no processing
            // jobs.
            String mediaType = MediaSelector.getMediaTypeFromFileName(mi.filePath);
            if (mediaType.equals("image")) {
                // Cropping is offered only for a single picked image; the job never commits, so
                // the listener must continue the queue, for example through commitCropStep.
                if (mediaSelctor.mCropPicAfterSelect && dataSource.size() == 1) {
                    taskQueue.addJob2Pool("cropPicure", false,
                            resultItem -> {
                                listener.onRequestCropMedia(this, mi, taskQueue);
                            });
                }

                taskQueue.addJob2Pool("图片压缩", false, mi, arg -> {
                    MediaInfo img = (MediaInfo) arg.arg;
                    String filePath = img.filePath;
                    // If resizePic returns null, the item keeps its original path.
                    String newFn = resizePic(filePath);
                    if (newFn != null) {
                        //生成新的文件
                        img.filePath = newFn;
                    }
                    taskQueue.commitOne();
                });
                if (mediaSelctor.mEnableResizedCallback) {
                    // The listener is given the queue and resumes it after handling the resized
                    // item.
                    taskQueue.addJob2Pool("resizedCallback", false, resultItem -> {
                        listener.onMediaResized(this, mi, taskQueue);
                    });
                }
                if (mediaSelctor.mEnableUploadOss) {
                    taskQueue.addJob2Pool("uploadOss", true, resultItem -> {
                        // The upload reads mi.filePath when it runs, so it sends whatever path the
                        // earlier steps left on the item.
                        uploadOssInqueue(mi, taskQueue);
                    });
                }
            } else if (mediaType.equals("video")) {
                taskQueue.addJob2Pool("视频转码", false, mi, arg -> {
                    MediaInfo img = (MediaInfo) arg.arg;
                    String fn = img.filePath;
                    VideoEncoder encoder = new VideoEncoder();
                    VideoMetaData videoMetaData = encoder.getVideoInfo(fn, null);
                    String fileName =
                            String.format("Video%s-%s", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), UUID.randomUUID().toString().substring(0, 5));
                    String newFn = String.format("%s/%s.mp4", imageUtl.getSaveDir(mContext), fileName);

                    // 码率超过阈值时转码为 1280x720
                    if (videoMetaData.bitRate > 2764800) {
                        encoder.resize(mContext, fn, newFn, 1280, 720, 30, 2, new VideoEncoder.OnActionListener() {
                            @Override
                            public void onProgress(float progress) {
                                String msg = String.format("正在对视频进行转码，已完成%.0f%%", progress * 100);
                                listener.OnProgressUpdate(MediaProcessQueue.this, msg);
                            }

                            @Override
                            public void onDone() {
                                img.filePath = newFn;
                                taskQueue.commitOne();
                            }

                            @Override
                            public void onError(String msg) {
                                // On an encoding error the original path is kept, and the queue
                                // still moves on.
                                taskQueue.commitOne();
                            }
                        });
                    } else {
                        //如果原视频比要压缩的视频小，则不进行压缩
                        //采用文件拷贝的形式
                        FileUtils.copyFile(fn, newFn);
                        img.filePath = newFn;
                        taskQueue.commitOne();
                    }
                });
                if (mediaSelctor.mEnableResizedCallback) {
                    taskQueue.addJob2Pool("resizedCallback", false, resultItem -> {
                        listener.onMediaResized(this, mi, taskQueue);
                    });
                }
                if (mediaSelctor.mEnableUploadOss) {
                    taskQueue.addJob2Pool("uploadOss", true, resultItem -> {
                        uploadOssInqueue(mi, taskQueue);
                    });
                }
            }
        }

        // This is the last job of the selection; it does not commit, and the listener decides how
        // the queue continues.
        taskQueue.addJob2Pool("checkAllDone", false, resultItem -> {
            checkAllDone(taskQueue);
        });

        int iAfterAddCount = taskQueue.getTaskCount();
        // For example, a first call adds jobs to an empty queue and starts it; a call made while
        // jobs are still pending only appends its own jobs.
        if (iStartCount == 0 && iAfterAddCount > iStartCount) {
            taskQueue.start();
        }
    }

    public static final CharSequence WATER_MARK_ACCEPT = "accept";

    private String resizePic(String fn) {
        // The timestamp plus the first five UUID characters keeps two saves within the same second
        // from sharing a name.
        String newFn =
                String.format("%s-%s", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), UUID.randomUUID().toString().substring(0, 5));
        newFn = String.format("%s/%s.jpg", imageUtl.getSaveDir(mContext), newFn);
        int iPicSize = 1920;
        int quality = 85;
        // Returns the path produced by scaleAndSaveImage; the caller treats null as a failed
        // resize.
        return imageUtl.scaleAndSaveImage(fn, newFn, iPicSize, iPicSize, quality);
    }

    /**
     * Uploads one file, sent as field "file1", together with a "req" field holding the JSON of an
     * AttachmentInfo that describes it; the server's answer is stored on the item's
     * MediaUploadOssItem.
     */
    private void uploadOssInqueue(MediaInfo img, TaskQueue2 taskQueue) {
        String uri = BaseService.getApiUrl(AttachmentService.apiUrl);
        List<HttpUploadFileField> fieldList = new ArrayList<>();
        List<AttachmentFileDesc> desclist = new ArrayList<>();

        final String fn = img.filePath;
        File fnObj = new File(fn);
        AttachmentFileDesc desc = new AttachmentFileDesc();
        desc.fileName = fnObj.getName();
        desc.fileType = MediaSelector.getExtensionFileName(desc.fileName);
        desclist.add(desc);
        String fieldName = "file1";
        fieldList.add(new HttpUploadFileField(fieldName, fnObj));

        AttachmentInfo info = new AttachmentInfo();
        info.fileDescList = desclist;

        // The file description is wrapped by HttpUtils.setRequest before it is serialised.
        String json = JsonUtils.toJson(HttpUtils.setRequest(info));
        List<HttpUploadCommonField> commfields = Arrays.asList(new HttpUploadCommonField("req", json));

        listener.OnProgressUpdate(this, "正在上传文件...");
        httpRowPostUtil.doMutilFormPost(handleView, uri, commfields, fieldList, new HttpRowPostUtil.UpLoadActionListener() {
            @Override
            public void onComplete(Response response, String res) {
                //res就是uploadInfo
                BaseResModel<AttachmentModel> uploadInfo = JsonUtils.fromJson(res, new TypeReference<BaseResModel<AttachmentModel>>() {
                });
                // A response that cannot be parsed stops the whole queue, not just this item.
                if (uploadInfo == null) {
                    listener.onTaskError(MediaProcessQueue.this, "上传oss出错");
                    taskQueue.terminate();
                } else {
                    // This local list shadows the field; only the first returned attachment is
                    // kept, and an empty list still lets the queue go on with attachmentModel left
                    // null.
                    List<AttachmentModel> uploadList = uploadInfo.responseDataList;
                    if (uploadList != null && uploadList.size() > 0) {
                        AttachmentModel info = uploadList.get(0);

                        MediaUploadOssItem ossInfo = getOssItem(img);
                        // If the item is no longer in uploadList, the returned attachment is
                        // discarded.
                        if (ossInfo != null) {
                            ossInfo.attachmentModel = info;
                        }

                        taskQueue.commitOne();
                    } else {
                        //直接commitone
                        taskQueue.commitOne();
                    }
                }
            }

            @Override
            public void onProgressUpdate(int percent) {
                String msg = String.format("当前文件上传进度:%s%%", percent);
                listener.OnProgressUpdate(MediaProcessQueue.this, msg);
            }

            @Override
            public void onTaskError(Exception ex) {
                String msg = ex.getMessage();

                // Only "Broken pipe" failures are retried, up to three times in total; each retry
                // waits one second on the calling thread, cancels the request, then resends the
                // same fields with this same listener.
                if (retryUploadTimes < 3 && msg != null && msg.contains("Broken pipe")) {
                    //断开连接 重试
                    retryUploadTimes++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt during the wait is rethrown unchecked, so no retry is sent.
                        throw new RuntimeException(e);
                    }
                    httpRowPostUtil.cancelRequest();
                    httpRowPostUtil.doMutilFormPost(handleView, uri, commfields, fieldList, this);
                } else {
                    listener.onTaskError(MediaProcessQueue.this, "上传文件到服务器出错" + ex.getMessage());
                    // Here uploadList is the field, so the failed item is dropped from
                    // getMediaList and getNewUploadMedias; if the item is not found, nothing is
                    // removed.
                    uploadList.remove(getOssItem(img));
                    taskQueue.terminate();
                }
            }

            @Override
            public void onItemError(String msg) {

            }
        });
    }

    /**
     * Returns the first item whose media equals mi by equals, or null when none matches.
     */
    MediaUploadOssItem getOssItem(MediaInfo mi) {
        for (MediaUploadOssItem ossInfo : uploadList) {
            if (ossInfo.mediaInfo.equals(mi)) {
                return ossInfo;
            }
        }
        return null;
    }

    public void release() {
        // Besides stopping the queue, the view and context references are dropped.
        taskQueue.terminate();
        handleView = null;
        mContext = null;
    }

    public void cancelQueue() {
        // Unlike release, the context and view references are kept.
        taskQueue.terminate();
    }

    /**
     * Callbacks that receive a TaskQueue2 are handed control of the queue and must continue it
     * themselves.
     */
    public interface iMediaProcessCallback {
        void OnProgressUpdate(MediaProcessQueue mediaProcessQueue, String msg);

        void onAllDone(MediaProcessQueue mediaProcessQueue, TaskQueue2 taskQueue);

        void onTaskBegin(MediaProcessQueue mediaProcessQueue);

        void onTaskError(MediaProcessQueue mediaProcessQueue, String errMsg);

        void onRequestCropMedia(MediaProcessQueue mediaProcessQueue, MediaInfo mediaInfo, TaskQueue2 taskQueue);

        void onMediaResized(MediaProcessQueue mediaProcessQueue, MediaInfo mi, TaskQueue2 taskQueue);
    }

    void checkAllDone(TaskQueue2 taskQueue2) {
        listener.onAllDone(this, taskQueue2);
    }

    /**
     * Returns the live list, so later selections change what the caller sees.
     */
    public List<MediaUploadOssItem> getMediaList() {
        return uploadList;
    }

    /**
     * Collects, in selection order, only the items for which an upload returned an attachment.
     */
    public List<AttachmentModel> getNewUploadMedias() {
        List<AttachmentModel> retItems = new ArrayList<>();
        for (MediaUploadOssItem ossItem : uploadList) {
            if (ossItem.attachmentModel != null) {
                retItems.add(ossItem.attachmentModel);
            }
        }
        return retItems;
    }

    /**
     * Set by dealMediaSelection; it is null until the first selection is handled.
     */
    private MediaSelector mediaSelctor;

    public MediaSelector getMediaSelector() {
        return mediaSelctor;
    }

    public void setListener(iMediaProcessCallback listener) {
        this.listener = listener;
    }

    public void commitCropStep(String newfn) {
        // Because cropping is offered only for a single item, the first element is the cropped
        // one; the queue is committed even when dataSource is empty.
        if (dataSource.size() > 0) {
            dataSource.get(0).filePath = newfn;
        }
        taskQueue.commitOne();
    }
}
