/*
 * Runs the upload pipeline: accepts requests, stores each as a job record, queues them and hands
 * them to upload workers, while owning the STS token and OSS client settings. upload and
 * uploadWithoutCallback feed requestQueue. A single submit thread takes jobs from it, sends jobs
 * that cannot be batched alone, and buffers the rest until their file count reaches the batch size
 * before submitting an UploadBatchTask to uploadPool. Database work is queued as DatabaseTask
 * objects and run one at a time on a transaction thread, which also appends jobs returned by the
 * query task to requestQueue. uploadSync and uploadBatch skip the queue and run on the caller's
 * thread or on syncPool.
 */
package com.ixvoro.android.bithive.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.ixvoro.android.bithive.BitHiveConfig;
import com.ixvoro.android.bithive.common.BitHiveEnv;
import com.ixvoro.android.bithive.common.Utils;
import com.ixvoro.android.bithive.db.BitHiveDatabase;
import com.ixvoro.android.bithive.db.JobRecord;
import com.ixvoro.android.bithive.db.transaction.DatabaseTask;
import com.ixvoro.android.bithive.db.transaction.DeleteOldRecordsTask;
import com.ixvoro.android.bithive.db.transaction.InsertJobTask;
import com.ixvoro.android.bithive.db.transaction.QueryJobsTask;
import com.ixvoro.android.bithive.db.transaction.UpdateJobTask;
import com.ixvoro.android.bithive.exception.MaxErrorRetryException;
import com.ixvoro.android.bithive.exception.ShutdownException;
import com.ixvoro.android.bithive.exception.StsServerException;
import com.ixvoro.android.bithive.upload.UploadListener;
import com.ixvoro.android.bithive.upload.UploadResult;
import com.ixvoro.android.bithive.upload.UploadJob;
import com.ixvoro.android.bithive.upload.UploadRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import records.RecordListener;
import records.UploadRecord;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class UploadEngine {

    /* 上传数据池 */
    private final BlockingDeque<UploadJob> requestQueue;
    /* 事务执行队列 */
    private final BlockingQueue<DatabaseTask<?>> transactionQueue;
    /* 上传线程池 */
    private ExecutorService uploadPool;
    /* 同步上传线程池 */
    private ThreadPoolExecutor syncPool;
    /* 数据库事务线程 */
    private Thread transactionThread;
    /* 上传提交线程 */
    private Thread submitThread;
    /* Application Context */
    private final Context appContext;
    /* 主线程回调 */
    private final Handler mainHandler;
    private BitHiveConfig config;
    private NetworkStateManager networkManager;

    /**
     * Set by stop() and never cleared; thread loops, main-thread posts and the upload entry points
     * all check it.
     */
    private boolean shutdown = false;
    /**
     * Gives each temporary zip a new number; createTempZipPath skips numbers whose file already
     * exists.
     */
    private AtomicInteger tempFileCounter = new AtomicInteger(0);
    /**
     * Gate for the submit thread, switched by enqueueRequest, startUpload and stopUpload; while it
     * is false the thread polls every five seconds instead of taking jobs.
     */
    private boolean uploading = false;
    /**
     * Token cached and shared by all batches; a fetch stores its result here only if the config
     * has not changed since the fetch began.
     */
    private StsResponse stsToken = null;
    /**
     * True while one thread is fetching a token; other callers of waitForToken then wait on
     * tokenLock.
     */
    private boolean fetchingToken = false;
    private final Object tokenLock = new Object();
    private final BitHiveDatabase database;
    /**
     * Read when uploadWithoutCallback builds a job; volatile so that a value set on another thread
     * is seen.
     */
    private volatile UploadListener defaultListener;

    public UploadEngine(Context context, BitHiveConfig cfg) {
        this(context, cfg, BitHiveDatabase.getInstance(context));
    }

    /**
     * Work starts at once: initialize registers a network listener, builds both pools and queues
     * two database tasks, which also starts the transaction thread.
     */
    public UploadEngine(Context context, BitHiveConfig cfg, BitHiveDatabase db) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        database = db;
        transactionQueue = new LinkedBlockingQueue<>();
        requestQueue = new LinkedBlockingDeque<>();
        initialize(cfg);
    }

    /**
     * Also used by reconfigure. It drops the cached token, shuts down any earlier pools (already
     * submitted tasks still run) and builds new pools sized by the new config. The old-records
     * cleanup is queued before the job query, so it runs first on the single transaction thread.
     */
    private void initialize(BitHiveConfig cfg) {
        config = cfg;
        stsToken = null;
        networkManager = new NetworkStateManager(this, cfg);
        networkManager.register(appContext);
        if (uploadPool != null) {
            uploadPool.shutdown();
        }
        if (syncPool != null) {
            syncPool.shutdown();
        }
        uploadPool = Executors.newFixedThreadPool(cfg.getMaxPoolSize(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "BitHive-Core");
            }
        });
        // Core and maximum size are equal and core threads may time out, so sync workers exist
        // only while there is work and exit after 15 idle seconds.
        syncPool = new ThreadPoolExecutor(cfg.getMaxPoolSize(), cfg.getMaxPoolSize(), 15, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "BitHive-Sync");
            }
        });
        syncPool.allowCoreThreadTimeOut(true);
        postTransaction(new DeleteOldRecordsTask(database));
        postTransaction(new QueryJobsTask(database, cfg));
    }

    /**
     * Synchronized so that inserting a job and the start/stop decision happen together. Jobs with
     * a caller's listener go to the head and are served first; jobs from uploadWithoutCallback go
     * to the tail.
     */
    private synchronized void enqueueRequest(UploadJob request, boolean tail) {
        if (tail) {
            if (BitHiveEnv.developEnv) {
                requestQueue.add(request);
            } else {
                requestQueue.offer(request);
            }
        } else {
            if (BitHiveEnv.developEnv) {
                requestQueue.addFirst(request);
            } else {
                requestQueue.offerFirst(request);
            }
        }
        // Every enqueue checks network permission again, so a job added while the network is not
        // allowed also pauses submission.
        if (networkManager.isNetworkAllowed()) {
            startUpload();
        } else {
            stopUpload();
        }
    }

    /**
     * Makes one blocking HTTP request for a token. Errors are only logged and leave stsToken
     * unchanged, which ensureToken treats as a failed attempt.
     */
    private void requestStsToken(BitHiveConfig cfg) {
        Utils.logDebug("starting request STS token");
        Map<String, Object> params = new HashMap<>();
        params.put("appId", cfg.getAppId());
        params.put("user", cfg.getUserId());
        params.put("token", cfg.getSessionToken());
        params.put("bucket", cfg.getBucket());
        params.put("endpoint", cfg.getEndpoint());
        try {
            URL url = new URL(Utils.buildUrl(cfg.getResolvedStsTokenUrl(), params));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            String json = Utils.readStream(connection.getInputStream(), "utf-8");
            StsResponse result = new StsResponse(json);
            Utils.logDebug("request STS token success: result=" + result);
            if (config.equals(cfg)) {
                this.stsToken = result;
            }
        } catch (MalformedURLException e) {
            Utils.logError("request STS token failed: ", e);
        } catch (IOException e) {
            Utils.logError("request STS token failed: ", e);
        }
    }

    /**
     * Called with tokenLock held. Returns true if the cached token expires after now (expiration
     * is in seconds, hence the division by 1000), and false if another thread is fetching, so the
     * caller waits. Otherwise it tries up to maxRetry fetches: with maxRetry 3 and every attempt
     * failing it throws, reporting 3 times; with maxRetry 0 it throws at once.
     */
    private boolean ensureToken() {
        OSSFederationToken token = stsToken != null ? stsToken.token : null;
        if (token != null && token.getExpiration() > System.currentTimeMillis() / 1000) {
            return true;
        }
        /* 已有线程在请求 Token 时等待其结果 */
        if (fetchingToken) {
            return false;
        }
        fetchingToken = true;
        BitHiveConfig cfg = config;
        int maxErrorRetry = cfg.getMaxRetry();
        int i;
        stsToken = null;
        for (i = 0; i < maxErrorRetry; i++) {
            requestStsToken(cfg);
            if (stsToken != null) {
                break;
            }
        }
        fetchingToken = false;
        if (stsToken == null) {
            throw new MaxErrorRetryException("Get STS token failed after " + i + " times");
        }
        // Wakes waiting threads so they check the new token again; this is allowed because the
        // caller holds tokenLock.
        tokenLock.notifyAll();
        return true;
    }

    /**
     * Loops because a woken thread must check again: the token may have expired, or the fetch may
     * have failed and needs another try. An interrupt is printed and the wait goes on.
     */
    StsResponse waitForToken() throws MaxErrorRetryException {
        synchronized (tokenLock) {
            while (!ensureToken()) {
                try {
                    tokenLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return stsToken;
        }
    }

    /**
     * The task is queued before the thread check, so it is run even if the thread is being
     * replaced; the check is repeated under the engine lock so only one transaction thread is
     * started.
     */
    private void postTransaction(DatabaseTask<?> task) {
        transactionQueue.add(task);
        if (transactionThread == null || !transactionThread.isAlive()) {
            synchronized (this) {
                if (transactionThread == null || !transactionThread.isAlive()) {
                    transactionThread = new TransactionThread();
                    transactionThread.start();
                }
            }
        }
    }

    /**
     * Cannot be undone. It drops pending main-thread callbacks, stops both pools from taking new
     * work and interrupts the transaction and submit threads, whose loops end because shutdown is
     * set. Tasks already queued in the pools still run, but their postToMain calls throw
     * ShutdownException.
     */
    public void stop() {
        shutdown = true;
        mainHandler.removeCallbacksAndMessages(null);
        uploadPool.shutdown();
        syncPool.shutdown();
        try {
            if (transactionThread != null && transactionThread.isAlive()) {
                transactionThread.interrupt();
            }
        } catch (Exception ignored) {
        } finally {
            transactionThread = null;
        }
        try {
            if (submitThread != null && submitThread.isAlive()) {
                submitThread.interrupt();
            }
        } catch (Exception ignored) {
        } finally {
            submitThread = null;
        }
    }

    /**
     * Ignored after stop. It discards every job still waiting in requestQueue, pauses submission
     * and interrupts the submit thread, whose loop keeps going; initialize then rebuilds the pools
     * and queues the record query again.
     */
    public void reconfigure(BitHiveConfig cfg) {
        if (shutdown) {
            return;
        }
        uploading = false;
        requestQueue.clear();
        if (submitThread != null && submitThread.isAlive()) {
            try {
                submitThread.interrupt();
            } catch (Exception ignored) {
            }
        }
        initialize(cfg);
    }

    /**
     * The job record is inserted even after shutdown; the listener is then told of the failure
     * directly on the calling thread. Otherwise the job goes to the head of the queue.
     */
    public void upload(UploadRequest request, @Nullable UploadListener listener) {
        if (request == null) {
            return;
        }
        UploadJob jRunner = new UploadJob(request, true, listener, config);
        postTransaction(new InsertJobTask(database, jRunner));
        if (shutdown) {
            if (listener != null) {
                listener.onUploadFailure(request, UploadResult.ofFailure("BitHive is shutdown."));
            }
            return;
        }
        enqueueRequest(jRunner, false);
    }

    /**
     * Uses whatever listener setCallback holds at this moment. After shutdown the job is dropped
     * without notice, apart from its inserted record.
     */
    public void uploadWithoutCallback(UploadRequest request) {
        if (request == null) {
            return;
        }
        UploadJob jRunner = new UploadJob(request, true, defaultListener, config);
        postTransaction(new InsertJobTask(database, jRunner));
        if (shutdown) {
            return;
        }
        enqueueRequest(jRunner, true);
    }

    /**
     * Runs the upload on the calling thread with no listener and without requestQueue; the job
     * record is still inserted first.
     */
    public UploadResult uploadSync(@Nullable UploadRequest request) {
        if (request == null) {
            return UploadResult.ofFailure("UploadJob is null.");
        }
        UploadJob jRunner = new UploadJob(request, false, null, config);
        postTransaction(new InsertJobTask(database, jRunner));

        return new UploadTask(this, jRunner).call();
    }

    /**
     * Runs each request through uploadSync on syncPool and blocks until all finish. Results keep
     * the input order because each worker writes only its own index. Exceptions become failure
     * results, and the latch is counted down in finally so one failing request cannot hang the
     * wait. If the waiting thread is interrupted, unfinished requests appear as null entries; an
     * empty list returns at once.
     */
    public List<UploadResult> uploadBatch(@NonNull List<UploadRequest> requests) {
        final UploadResult[] results = new UploadResult[requests.size()];
        final CountDownLatch latch = new CountDownLatch(requests.size());
        for (int i = 0; i < requests.size(); i++) {
            final UploadRequest job = requests.get(i);
            final int winsIndex = i;
            FutureTask<Void> future = new FutureTask<>(new Callable<Void>() {
                @Override
                public Void call() {
                    try {
                        UploadResult result;
                        try {
                            result = uploadSync(job);
                        } catch (Exception e) {
                            result = UploadResult.ofFailure(e.getLocalizedMessage());
                        }
                        results[winsIndex] = result;
                    } finally {
                        latch.countDown();
                    }
                    return null;
                }
            });
            syncPool.submit(future);
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
        }
        return Arrays.asList(results);
    }

    public void queryDatabase(@Nullable RecordListener listener) {
        // DbQueryThread is used here only as a Runnable, so it runs on an upload pool worker
        // rather than as a thread of its own.
        uploadPool.submit(new DbQueryThread(listener));
    }

    /**
     * The listener that hears of jobs enqueued without one of their own; null for none.
     */
    public void setCallback(@Nullable UploadListener listener) {
        this.defaultListener = listener;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    BitHiveConfig getConfig() {
        return config;
    }

    BitHiveDatabase getDatabase() {
        return database;
    }

    /**
     * Throws ShutdownException when already stopped. The flag is checked again on the main thread,
     * so a callback queued just before stop() is not delivered.
     */
    void postToMain(@NonNull final Runnable task) {
        if (shutdown) {
            throw new ShutdownException();
        }
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!shutdown) {
                        task.run();
                    }
                }
            });
        }
    }
    
    void recordSuccess(long recordId, UploadResult result) {
        // Stored state 200 marks success and -1 failure.
        postTransaction(new UpdateJobTask(database, recordId, 200, new Date(), result));
    }

    void recordFailure(long recordId, UploadResult result) {
        postTransaction(new UpdateJobTask(database, recordId, -1, new Date(), result));
    }

    /**
     * Starts the submit thread only if none is alive, checking again under the engine lock so two
     * callers cannot start two threads.
     */
    void startUpload() {
        Utils.logDebug("start perform Upload");
        this.uploading = true;
        if (submitThread == null || !submitThread.isAlive()) {
            synchronized (this) {
                if (submitThread == null || !submitThread.isAlive()) {
                    submitThread = new RequestSubmitThread();
                    submitThread.setPriority(Thread.NORM_PRIORITY);
                    submitThread.start();
                }
            }
        }
    }

    void stopUpload() {
        Utils.logDebug("stop perform Upload");
        this.uploading = false;
    }

    /**
     * The one timeout value sets both the connect and socket timeouts; a null or unsuccessful
     * token response throws StsServerException before any client is built.
     */
    OSS createOssClient(StsResponse token, int connectTimeout, int maxErrorRetry) {
        if (token == null || !token.isSuccess()) {
            throw new StsServerException();
        }
        OSSFederationToken federationToken = token.token;
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(federationToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(connectTimeout);
        conf.setSocketTimeout(connectTimeout);
        conf.setMaxErrorRetry(maxErrorRetry);
        return new OSSClient(appContext, config.getEndpoint(), credentialProvider, conf);
    }

    /**
     * Names files Temp_0.zip, Temp_1.zip and so on in the cache directory; if Temp_4.zip is left
     * from an earlier run, it recurses and tries Temp_5.zip. Only the name is reserved; no file is
     * created.
     */
    String createTempZipPath() throws IOException {
        File tempDir = new File(appContext.getCacheDir(), "BitHiveTmp");
        if (!tempDir.exists()) {
            if (!tempDir.mkdirs()) {
                throw new IOException("Can not create cache dir");
            }
        }
        File tempFile = new File(tempDir, "Temp_" + tempFileCounter.getAndIncrement() + ".zip");
        if (!tempFile.exists()) {
            String path = tempFile.getPath();
            Utils.logDebug("TempZipPath=" + path);
            return path;
        } else {
            return createTempZipPath();
        }
    }

    private final class TransactionThread extends Thread {

        private TransactionThread() {
            super("BitHive-DatabaseTransaction");
        }

        @Override
        public void run() {
            // Runs database tasks strictly in posting order; a failing task is logged and the loop
            // goes on. An interrupt from stop() makes take() throw, and the loop then ends because
            // shutdown is set.
            while (!shutdown) {
                try {
                    final DatabaseTask<?> task = transactionQueue.take();
                    // Reloaded jobs are appended to the tail of requestQueue directly, without
                    // enqueueRequest's network check.
                    if (task instanceof QueryJobsTask) {
                        List<UploadJob> list = (List<UploadJob>) task.call();
                        if (list != null) {
                            requestQueue.addAll(list);
                        }
                    } else {
                        task.call();
                    }
                } catch (Exception e) {
                    Utils.logWarn(e);
                }
            }
        }
    }

    private final class RequestSubmitThread extends Thread {

        /* 上传任务合并缓冲区*/
        private int bufferedSize = 0;
        private List<UploadJob> bufferedList = new ArrayList<>();

        private RequestSubmitThread() {
            super("BitHive-SubmitRequest");
        }

        @Override
        public void run() {
            // While uploading is false it sleeps in five-second steps, so a resume may take up to
            // five seconds to be noticed. takeFirst blocks on an empty queue. Interrupts are
            // logged and the loop continues until shutdown.
            while (!shutdown) {
                /* 主循环 */
                try {
                    while (!uploading) {
                        Thread.sleep(5000);
                    }

                    UploadJob task = requestQueue.takeFirst();
                    // Jobs that cannot be batched skip the buffer and are submitted alone at once,
                    // even if batchable jobs taken earlier are still buffered.
                    if (!task.canBatch()) {
                        submitSingle(task);
                        continue;
                    }
                    bufferedList.add(task);
                    // The buffer counts files, not jobs: with batch size 10, jobs of 4, 3 and 5
                    // files are flushed after the third (12 ≥ 10).
                    bufferedSize += task.getFilePaths().size();
                    if (shouldFlush()) {
                        flushPending();
                    }
                } catch (Exception e) {
                    Utils.logWarn(e);
                }
            }
        }

        private void submitSingle(UploadJob job) {
            FutureTask<UploadResult> future = new FutureTask<>(new UploadBatchTask(UploadEngine.this, Collections.singletonList(job)));
            if (!shutdown) {
                uploadPool.submit(future);
            }
        }

        private boolean shouldFlush() {
            if (bufferedList.isEmpty()) {
                return false;
            }
            return bufferedSize >= config.getBatchSize();
        }

        private void flushPending() {
            // The task gets a copy because the buffer is cleared and reused; after shutdown the
            // batch is discarded without being uploaded or recorded.
            FutureTask<UploadResult> future = new FutureTask<>(new UploadBatchTask(UploadEngine.this, new ArrayList<>(bufferedList)));
            bufferedSize = 0;
            bufferedList.clear();
            if (!shutdown) {
                uploadPool.submit(future);
            }
        }
    }

    private final class DbQueryThread extends Thread {

        /**
         * Weak, so a pending query does not keep the caller's listener alive; if it has been
         * collected, no callback is made.
         */
        private WeakReference<RecordListener> callbackRef;

        private DbQueryThread(RecordListener listener) {
            if (listener != null) {
                callbackRef = new WeakReference<>(listener);
            } else {
                callbackRef = null;
            }
        }

        @Override
        public void run() {
            // The FutureTask runs synchronously on this thread; it only wraps the query so that an
            // exception comes back through get().
            FutureTask<List<JobRecord>> futureTask = new FutureTask<>(new Callable<List<JobRecord>>() {
                @Override
                public List<JobRecord> call() {
                    return database.jobRecordDao().findByAppAndUser(config.getAppId(), config.getUserId());
                }
            });
            futureTask.run();
            try {
                List<JobRecord> all = futureTask.get();
                dispatchResult(all);
            } catch (ExecutionException | InterruptedException e) {
                Utils.logWarn(e);
            }
        }

        /**
         * Each record is deleted from the database as it is converted, so a record is delivered
         * once. When the listener is gone, nothing is deleted. A null or empty query result still
         * delivers an empty list.
         */
        private void dispatchResult(List<JobRecord> dbResult) {
            final RecordListener callback = callbackRef != null ? callbackRef.get() : null;
            if (callback != null) {
                final List<UploadRecord> result = new ArrayList<>();
                if (dbResult != null && !dbResult.isEmpty()) {
                    for (JobRecord hr : dbResult) {
                        result.add(new UploadRecord(hr.jobObjectKey, hr.state, hr.createTime));
                        database.jobRecordDao().delete(hr);
                    }
                }
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRecordsLoaded(result);
                    }
                });
            }
        }
    }

}
