/*
 * Holds one upload's settings and progress. A job is built either from a stored job record and its
 * file targets, or from a caller's UploadRequest and listener, with defaults taken from
 * BitHiveConfig. The record path creates a new UploadRequest from the filled-in job, while the
 * request path copies fields from the given one. zipTo must run before deleteZip, which removes
 * only the archive that zipTo recorded.
 */
package com.ixvoro.android.bithive.upload;

import android.text.TextUtils;

import com.ixvoro.android.bithive.BitHiveConfig;
import com.ixvoro.android.bithive.common.Utils;
import com.ixvoro.android.bithive.db.FileTarget;
import com.ixvoro.android.bithive.db.JobRecord;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <b>Description:</b> <br> Handle and record information needed in the uploading process.
 */
public final class UploadJob {
    private String objectKey;
    private String bucket;
    private String basePath;
    private String endpoint;
    private long uploadedBytes = 0;
    private int timeout;
    private int retryTimes;
    private boolean multiFile;
    private boolean resumable;
    private boolean deleteAfterUpload;
    private boolean autoMergeDisabled;
    private String zipPath;
    private String uploadId;
    /**
     * Held weakly, so the job does not keep the listener alive; null when none was given.
     */
    private WeakReference<UploadListener> listener;
    private List<String> filePaths;
    private List<Long> recordIds;
    private UploadRequest request;
    private long jobId;
    private String userId;
    private String tag;
    private volatile boolean processed;

    public UploadJob(JobRecord task, List<FileTarget> targets, BitHiveConfig config) {
        this.jobId = task.id;
        this.userId = task.userId;
        this.tag = task.tag;
        this.bucket = task.appId;
        this.endpoint = config.getEndpoint();
        this.basePath = "";
        this.objectKey = task.jobObjectKey;
        this.filePaths = new ArrayList<>();
        for (FileTarget target : targets) {
            filePaths.add(target.path);
        }
        this.multiFile = task.zipEnabled;
        // Taken as stored, unlike the request path, which multiplies a seconds value by 1000.
        this.timeout = task.requestTimeout;
        this.retryTimes = task.requestMaxErrorRetry;
        this.resumable = false;
        this.listener = null;
        // Stored flags use 1 for true.
        Integer deleteFlag = task.deleteAfterSuccess;
        this.deleteAfterUpload = deleteFlag != null && deleteFlag == 1;
        Integer mergeFlag = task.autoMerge;
        // Only a stored 0 disables merging, so a null autoMerge keeps batching allowed and
        // canBatch returns true.
        this.autoMergeDisabled = mergeFlag != null && mergeFlag == 0;
        this.recordIds = new ArrayList<>();
        // messageIds is JSON array text of longs, e.g. "[5,9]" gives ids 5 and 9. Malformed text
        // adds none, and a non-numeric entry stops the loop but keeps the ids read before it.
        if (task.messageIds != null) {
            try {
                JSONArray array = new JSONArray(task.messageIds);
                for (int i = 0; i < array.length(); i++) {
                    recordIds.add(array.getLong(i));
                }
            } catch (JSONException ignored) {}
        }
        request = new UploadRequest(this);
    }

    public UploadJob(UploadRequest request, boolean useDefaultManager, UploadListener uploadListener, BitHiveConfig config) {
        bucket = config.getAppId();
        endpoint = config.getEndpoint();
        basePath = "";
        userId = config.getUserId();
        resumable = useDefaultManager;
        // With a null request only the config-derived fields above are set; filePaths, request and
        // the rest keep their defaults.
        if (request != null) {
            objectKey = request.getObjectKey();
            filePaths = request.getFilePaths();
            multiFile = request.isMultiFile();
            // The request's timeout is in seconds and -1 means unset: 30 becomes 30000, while -1
            // falls back to config.getConnectTimeout(). Retries follow the same -1 rule with
            // config.getMaxRetry().
            timeout = request.getTimeout() > -1 ? request.getTimeout() * 1000 : config.getConnectTimeout();
            retryTimes = request.getRetryTimes() > -1 ? request.getRetryTimes() : config.getMaxRetry();
            listener = uploadListener != null ? new WeakReference<>(uploadListener) : null;
            deleteAfterUpload = request.isDeleteAfterUpload();
            autoMergeDisabled = request.isAutoMergeDisabled();
            uploadId = request.getBucket();
            recordIds = request.getRecordIds();
            this.request = request;
        }
    }

    /**
     * Reads the request's multi-file flag and file list rather than this job's fields, so it needs
     * a non-null request. For multiple files, every path is zipped into s, and s's path is kept
     * for deleteZip and returned. Otherwise zipPath becomes empty and the first file path is
     * returned as is.
     */
    public String zipTo(String s) throws ZipException {
        if (request.isMultiFile()) {
            File zipFile = new File(s);
            Utils.zipFiles(request.getFilePaths().toArray(new String[0]), s);
            zipPath = zipFile.getPath();
            return zipPath;
        } else {
            zipPath = "";
            return request.getFilePaths().get(0);
        }
    }

    /**
     * Before any zipTo call or after its single-file branch, zipPath is null or empty and nothing
     * is deleted.
     */
    public void deleteZip() {
        if (!TextUtils.isEmpty(zipPath))
            Utils.deleteFile(zipPath);
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getBucket() {
        return bucket;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public boolean isMultiFile() {
        return multiFile;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public String getBasePath() {
        return basePath;
    }

    public boolean isAutoMergeDisabled() {
        return autoMergeDisabled;
    }

    public boolean isResumable() {
        return resumable;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Null when no listener was given or it has been garbage collected; the collected case is
     * logged with the object key.
     */
    public UploadListener getListener() {
        if (listener != null) {
            UploadListener uploadListener = listener.get();
            if (uploadListener == null) {
                Utils.logDebug("Listener of is recycled. ObjectKey:" + getObjectKey());
            }
            return uploadListener;
        }
        return null;
    }

    public boolean isDeleteAfterUpload() {
        return deleteAfterUpload;
    }

    public String getUploadId() {
        return uploadId;
    }

    public List<Long> getRecordIds() {
        return recordIds;
    }

    public UploadRequest getRequest() {
        return request;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The tag sent with the upload callback; null sends none.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Jobs may be merged with others into one zip unless auto merge is disabled.
     */
    public boolean canBatch() {
        return !autoMergeDisabled;
    }

    /**
     * Listeners hear of jobs that were enqueued with one.
     */
    public boolean isNotifyEnabled() {
        // Stays true after the weakly held listener is collected, so getListener may still return
        // null.
        return listener != null;
    }

    /**
     * Volatile write, so a thread calling isProcessed afterwards sees true.
     */
    public void markProcessed() {
        processed = true;
    }

    public boolean isProcessed() {
        return processed;
    }
}
