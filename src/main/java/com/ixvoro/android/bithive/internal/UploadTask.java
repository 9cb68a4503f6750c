/*
 * Uploads one job to OSS and reports the outcome. call() checks for shutdown, announces the start,
 * waits for an STS token from the engine, and zips the job's files to a temp path. It then builds
 * an OSS client and a CRC64-checked put request carrying a server callback, and uploads
 * synchronously. Results are recorded through the engine and, when notifications are on and a
 * listener exists, posted to the main thread. The OSS progress and completion callbacks feed the
 * same notify methods.
 */
package com.ixvoro.android.bithive.internal;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixvoro.android.bithive.BitHiveConfig;
import com.ixvoro.android.bithive.common.Utils;
import com.ixvoro.android.bithive.exception.MaxErrorRetryException;
import com.ixvoro.android.bithive.exception.ShutdownException;
import com.ixvoro.android.bithive.exception.StsServerException;
import com.ixvoro.android.bithive.upload.UploadJob;
import com.ixvoro.android.bithive.upload.UploadListener;
import com.ixvoro.android.bithive.upload.UploadRequest;
import com.ixvoro.android.bithive.upload.UploadResult;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import net.lingala.zip4j.exception.ZipException;

public class UploadTask implements Callable<UploadResult>, OSSProgressCallback<PutObjectRequest>, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    /**
     * The engine supplies the config, tokens, temp paths, OSS clients, result recording and
     * main-thread posting.
     */
    private UploadEngine service;
    private UploadJob job;

    public UploadTask(UploadEngine service, UploadJob job) {
        this.service = service;
        this.job = job;
    }

    /**
     * Runs in this order: delete the temp zip, record success, delete the source files when
     * requested, then post the listener callback with the captured final request and result.
     */
    private void notifySuccess(final UploadResult result) {
        job.deleteZip();
        final UploadRequest request = job.getRequest();
        Utils.logDebug("onUploadSuccess: jobObjectKey=" + request.getObjectKey() + ", ossObjectKey=" + result.getUrl());
        service.recordSuccess(job.getJobId(), result);
        if (request.isDeleteAfterUpload()) {
            for (String filePath : request.getFilePaths()) {
                Utils.deleteFile(filePath);
            }
        }

        final UploadListener listener = job.getListener();
        if (job.isNotifyEnabled() && listener != null) {
            service.postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onUploadSuccess(request, result);
                }
            });
        }
    }

    /**
     * Progress is logged on every call and posted only when notification is enabled and a listener
     * is set.
     */
    private void notifyProgress(final long currentSize, final long totalSize) {
        final UploadRequest request = job.getRequest();
        Utils.logDebug("onUploadProgress: jobObjectKey=" + request.getObjectKey() + ", currentSize=" + currentSize + ", totalSize=" + totalSize);
        final UploadListener listener = job.getListener();
        if (job.isNotifyEnabled() && listener != null) {
            service.postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onUploadProgress(request, currentSize, totalSize);
                }
            });
        }
    }

    private void notifyStart() {
        final UploadRequest request = job.getRequest();
        Utils.logDebug("onUploadStart: jobObjectKey=" + request.getObjectKey());
        final UploadListener listener = job.getListener();
        if (job.isNotifyEnabled() && listener != null) {
            service.postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onUploadStart(request);
                }
            });
        }
    }

    /**
     * request may be null here, so the log guards it; the listener still receives whatever request
     * the job holds.
     */
    private void notifyFailure(final UploadResult result) {
        job.deleteZip();
        final UploadRequest request = job.getRequest();
        Utils.logDebug("onUploadSuccess: jobObjectKey=" + ((request != null ? request.getObjectKey() : null)) + ", failureReason=" + result.getMessage());
        service.recordFailure(job.getJobId(), result);
        final UploadListener listener = job.getListener();
        if (job.isNotifyEnabled() && listener != null) {
            service.postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onUploadFailure(request, result);
                }
            });
        }
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult putObjectResult) {
        // For requests built in call(), the request's object key is the fileStoreDir-joined key,
        // so it matches the url that call() reports.
        notifySuccess(UploadResult.ofUrl(request.getObjectKey()));
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // A client exception takes precedence over a service exception, and with neither the
        // message stays empty.
        String message = "";
        if (clientException != null) {
            message = "clientException:" + clientException.getMessage();
        } else if (serviceException != null) {
            message = "serviceException:" + serviceException.getMessage();
        }
        notifyFailure(UploadResult.ofFailure(message));
    }

    @Override
    public UploadResult call() {
        try {
            // Checked first, so a shut-down engine fails the job through the failure path below
            // before any token or zip work.
            if (service.isShutdown()) {
                throw new ShutdownException();
            }
            BitHiveConfig config = service.getConfig();

            // Start is announced before the token wait and the zip, so a listener can see a start
            // followed by a failure.
            notifyStart();

            //取得Sts令牌
            StsResponse stsResponse = service.waitForToken();

            //压缩后路径
            String zipPath = service.createTempZipPath();

            //压缩文件
            String uploadFilePath = job.zipTo(zipPath);

            // A per-job value of -1 means "use the config default"; for example, a job timeout of
            // -1 takes config.getConnectTimeout().
            int requestTimeout = job.getTimeout();
            int maxErrorRetry = job.getRetryTimes();
            if (requestTimeout == -1) requestTimeout = config.getConnectTimeout();
            if (maxErrorRetry == -1) maxErrorRetry = config.getMaxRetry();

            //获取待上传的文件key
            String jobObjectKey = job.getObjectKey();

            // A new client is created per job from this token, so each upload uses the credentials
            // obtained above.
            OSS oss = service.createOssClient(stsResponse, requestTimeout, maxErrorRetry);

            // The stored key places the job's key under the fileStoreDir returned with the token;
            // the uploaded file is the path that zipTo returned.
            PutObjectRequest request = new PutObjectRequest(config.getBucket(), Utils.joinPath(stsResponse.fileStoreDir, jobObjectKey), uploadFilePath);
            request.setCRC64(OSSRequest.CRC64Config.YES);

            String jobCallback = job.getTag();
            final List<Long> recordIds = job.getRecordIds();
            // The tag and record ids travel with the request to the upload callback endpoint under
            // the config base url.
            Utils.setCallback(request, config.getBaseUrl() + "/api/ali/uploadCallback", jobCallback, recordIds);

            // This put is synchronous. Success is handled here through notifySuccess, which
            // records it, cleans up and notifies the listener.
            PutObjectResult putObjectResult = oss.putObject(request);
            if (putObjectResult != null) {
                UploadResult result = UploadResult.ofUrl(Utils.joinPath(stsResponse.fileStoreDir, jobObjectKey));
                notifySuccess(result);
                return result;
            } else {
                // A null put result is recorded as a failure and the zip is removed, but
                // notifyFailure is not called, so the listener is not told.
                UploadResult result = UploadResult.ofFailure("Upload result is null");
                service.recordFailure(job.getJobId(), result);
                job.deleteZip();
                return result;
            }

        } catch (ShutdownException | MaxErrorRetryException | StsServerException | IOException | ZipException |
                ClientException | ServiceException e) {
            // Expected failures (shutdown, retry exhaustion, STS server errors, IO, zip and OSS
            // exceptions) become a failure result that is recorded, printed in debug mode, and
            // sent through notifyFailure.
            UploadResult result = UploadResult.ofFailure(e.getMessage());
            service.recordFailure(job.getJobId(), result);
            if (com.ixvoro.android.bithive.common.Constants.debugMode) {
                e.printStackTrace();
            }
            notifyFailure(result);
            return result;
        } catch (Exception e) {
            UploadResult result = UploadResult.ofFailure(e.getMessage());
            service.recordFailure(job.getJobId(), result);
            // In develop env, any other exception is rethrown after recording, so call() throws
            // and no listener is notified. Otherwise it is handled like the expected ones.
            if (com.ixvoro.android.bithive.common.BitHiveEnv.developEnv) {
                throw e;
            }
            if (com.ixvoro.android.bithive.common.Constants.debugMode) {
                e.printStackTrace();
            }
            notifyFailure(result);
            return result;
        }
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // Progress from the OSS SDK is forwarded unchanged to the listener path.
        notifyProgress(currentSize, totalSize);
    }
}
