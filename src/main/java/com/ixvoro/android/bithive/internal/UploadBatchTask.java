/*
 * Uploads one or more queued upload jobs to an OSS bucket as a single object, then reports the
 * outcome to every job in the list. call() first gets an STS token from the engine. It then picks
 * the file to send: for one job, that job's own zip; for several, a new zip of all their files
 * under a random key. It merges the jobs' timeout and retry options and starts an asynchronous
 * put, with this object as both the progress and the completion callback. The OSS client then
 * drives onProgress, onSuccess or onFailure. Each of these loops over the same job list, records
 * state through the engine and posts listener calls to the main thread.
 */
package com.ixvoro.android.bithive.internal;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixvoro.android.bithive.BitHiveConfig;
import com.ixvoro.android.bithive.common.BitHiveEnv;
import com.ixvoro.android.bithive.common.Constants;
import com.ixvoro.android.bithive.common.Utils;
import com.ixvoro.android.bithive.exception.MaxErrorRetryException;
import com.ixvoro.android.bithive.exception.ShutdownException;
import com.ixvoro.android.bithive.exception.StsServerException;
import com.ixvoro.android.bithive.upload.UploadListener;
import com.ixvoro.android.bithive.upload.UploadResult;
import com.ixvoro.android.bithive.upload.UploadJob;
import com.ixvoro.android.bithive.upload.UploadRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import net.lingala.zip4j.exception.ZipException;

/**
 * One instance serves one batch: it is the Callable run by the upload pool and also the OSS
 * callback for the request it starts, so the job list it holds must stay the same between call()
 * and the callbacks.
 */
public class UploadBatchTask implements Callable<UploadResult>, OSSProgressCallback<PutObjectRequest>, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    private UploadEngine manager;
    private List<UploadJob> jobs;
    /**
     * Path of the merged temporary archive; set only when several jobs are merged, so with a
     * single job the handlers have nothing to delete.
     */
    private String zipPath;

    public UploadBatchTask(UploadEngine manager, List<UploadJob> jobList) {
        this.manager = manager;
        this.jobs = jobList;
    }

    /**
     * Called from onSuccess. It removes the merged archive, then for each job marks it processed,
     * records success against its job id, deletes the job's source files if the request asks for
     * that, and posts onUploadSuccess to the main thread. Every job gets the same result object.
     */
    private void handleSuccess(final UploadResult result) {
        if (!TextUtils.isEmpty(zipPath)) {
            Utils.deleteFile(zipPath);
        }
        for (UploadJob jobRunner : jobs) {
            jobRunner.markProcessed();
            final UploadRequest job = jobRunner.getRequest();
            Utils.logDebug("onUploadSuccess: jobObjectKey=" + job.getObjectKey() + ", ossObjectKey=" + result.getUrl());
            manager.recordSuccess(jobRunner.getJobId(), result);
            // Source files are removed only on success; handleFailure never deletes them.
            if (job.isDeleteAfterUpload()) {
                for (String s : job.getFilePaths()) {
                    Utils.deleteFile(s);
                }
            }
            final UploadListener listener = jobRunner.getListener();
            // Jobs without notification or without a listener get no callback; request and
            // listener are captured as finals because the Runnable runs later on the main thread.
            if (jobRunner.isNotifyEnabled() && listener != null) {
                manager.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadSuccess(job, result);
                    }
                });
            }
        }
    }

    /**
     * Reports the progress of the one shared upload to every job, so each listener sees the size
     * of the whole object, not of its own files. For example, three jobs merged into a 3000-byte
     * zip each get (1500, 3000) halfway through.
     */
    private void handleProgress(final long currentSize, final long totalSize) {
        for (UploadJob jobRunner : jobs) {
            final UploadRequest job = jobRunner.getRequest();
            Utils.logDebug("onUploadProgress: jobObjectKey=" + job.getObjectKey() + ", currentSize=" + currentSize + ", totalSize=" + totalSize);
            final UploadListener listener = jobRunner.getListener();
            if (jobRunner.isNotifyEnabled() && listener != null) {
                this.manager.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadProgress(job, currentSize, totalSize);
                    }
                });
            }
        }
    }

    /**
     * Called from call() before the token is fetched, so listeners hear onUploadStart even for
     * batches that then fail on the token or zip step.
     */
    private void handleStart() {
        for (UploadJob jobRunner : jobs) {
            final UploadRequest job = jobRunner.getRequest();
            Utils.logDebug("onUploadStart: jobObjectKey=" + job.getObjectKey());
            final UploadListener listener = jobRunner.getListener();
            if (jobRunner.isNotifyEnabled() && listener != null) {
                this.manager.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadStart(job);
                    }
                });
            }
        }
    }

    /**
     * Mirrors handleSuccess but leaves source files in place; every job receives the same failure
     * result, and the null check on the request only guards the log text.
     */
    private void handleFailure(final UploadResult result) {
        if (!TextUtils.isEmpty(zipPath)) {
            Utils.deleteFile(zipPath);
        }
        for (UploadJob jobRunner : jobs) {
            jobRunner.markProcessed();
            final UploadRequest job = jobRunner.getRequest();
            Utils.logDebug("onUploadFailure: jobObjectKey=" + (job != null ? job.getObjectKey() : null) + ", failureReason=" + result.getMessage());
            manager.recordFailure(jobRunner.getJobId(), result);
            final UploadListener listener = jobRunner.getListener();
            if (jobRunner.isNotifyEnabled() && listener != null) {
                manager.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadFailure(job, result);
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // The result carries the full object key that was sent (STS directory joined with the
        // generated key), not a public URL; the PutObjectResult body is not used.
        handleSuccess(UploadResult.ofUrl(request.getObjectKey()));
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        String msg;
        // A client exception takes precedence when both are present; with neither, the failure
        // message is an empty string.
        if (clientException != null) {
            msg = "clientException:" + clientException.getMessage();
        } else if (serviceException != null) {
            msg = "serviceException:" + serviceException.getMessage();
        } else {
            msg = "";
        }
        handleFailure(UploadResult.ofFailure(msg));
    }

    @Override
    public UploadResult call() {
        try {
            // Checked before handleStart, so a stopped engine yields a failure without any start
            // callback.
            if (manager.isShutdown()) {
                throw new ShutdownException();
            }
            BitHiveConfig config = manager.getConfig();
            handleStart();
            /*
             * 获取 STS Token
             */
            StsResponse stsToken = manager.waitForToken();
            /*
             * 生成 OSS Object Key
             */
            String ossObjectKey;
            String filePath;
            String callbackBody = null;
            List<Long> recordIds = null;
            if (jobs.size() == 1) {
                /*
                 * 单任务上传
                 */
                UploadJob jobRunner = jobs.get(0);
                /*
                 * 将文件压缩
                 */
                filePath = jobRunner.zipTo(manager.createTempZipPath());
                ossObjectKey = jobRunner.getObjectKey();
                callbackBody = jobRunner.getTag();
                recordIds = jobRunner.getRecordIds();
            } else {
                /*
                 * 多文件合并上传
                 */
                List<String> filePaths = new ArrayList<>();
                // Merged uploads send no callback body, only the union of all record ids; jobs
                // whose ids are null add nothing.
                recordIds = new ArrayList<>();
                for (UploadJob jobRunner : jobs) {
                    filePaths.addAll(jobRunner.getFilePaths());
                    if (jobRunner.getRecordIds() != null) {
                        recordIds.addAll(jobRunner.getRecordIds());
                    }
                }
                /*
                 * 将文件压缩
                 */
                filePath = manager.createTempZipPath();
                Utils.zipFiles(filePaths.toArray(new String[0]), filePath);
                // Stored so that both completion handlers can delete the archive.
                zipPath = filePath;
                /*
                 * 随机生成一个 Object key
                 */
                ossObjectKey = UUID.randomUUID() + ".zip";
                if (!TextUtils.isEmpty(config.getAutoMergePrefix())) {
                    ossObjectKey = config.getAutoMergePrefix() + "/" + ossObjectKey;
                }
            }
            /*
             * 确定上传选项
             */
            int connectTimeout = -1;
            // -1 means unset, and the largest value any job sets wins: job timeouts of -1, 5000
            // and 8000 give 8000. If every job leaves a value at -1, the config default is used.
            int maxErrorRetry = -1;
            for (UploadJob jobRunner : jobs) {
                if (jobRunner.getTimeout() > -1) {
                    if (jobRunner.getTimeout() > connectTimeout) {
                        connectTimeout = jobRunner.getTimeout();
                    }
                }
                if (jobRunner.getRetryTimes() > -1) {
                    if (jobRunner.getRetryTimes() > maxErrorRetry) {
                        maxErrorRetry = jobRunner.getRetryTimes();
                    }
                }
            }
            if (connectTimeout == -1) {
                connectTimeout = config.getConnectTimeout();
            }
            if (maxErrorRetry == -1) {
                maxErrorRetry = config.getMaxRetry();
            }
            /*
             * 创建 OSS Client
             */
            OSS ossClient = manager.createOssClient(stsToken, connectTimeout, maxErrorRetry);
            /*
             * 上传文件
             */
            ossObjectKey = Utils.joinPath(stsToken.fileStoreDir, ossObjectKey);
            PutObjectRequest por = new PutObjectRequest(config.getBucket(), ossObjectKey, filePath);
            // Asks the OSS client to verify a CRC64 checksum of the uploaded data.
            por.setCRC64(OSSRequest.CRC64Config.YES);
            por.setProgressCallback(this);
            // Server endpoint given to Utils.setCallback together with the callback body and
            // record ids.
            String url = config.getBaseUrl() + "/api/ali/uploadCallback";
            Utils.setCallback(por, url, callbackBody, recordIds);
            // Because this object is the completion callback, success or failure is reported later
            // through onSuccess or onFailure, not through call()'s return value.
            ossClient.asyncPutObject(por, this);
        } catch (ShutdownException | MaxErrorRetryException | StsServerException | IOException | ZipException e) {
            UploadResult result = UploadResult.ofFailure(e.getMessage());
            for (UploadJob jobRunner : jobs) {
                manager.recordFailure(jobRunner.getJobId(), result);
            }
            if (Constants.debugMode) {
                e.printStackTrace();
            }
            handleFailure(result);
            return result;
        } catch (Exception e) {
            UploadResult result = UploadResult.ofFailure(e.getMessage());
            for (UploadJob jobRunner : jobs) {
                manager.recordFailure(jobRunner.getJobId(), result);
            }
            // In the development environment, unexpected exceptions leave call() and reach the
            // FutureTask instead of the listeners.
            if (BitHiveEnv.developEnv) {
                throw e;
            } else {
                if (Constants.debugMode) {
                    e.printStackTrace();
                }
                handleFailure(result);
                return result;
            }
        }
        return null;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        handleProgress(currentSize, totalSize);
    }
}
