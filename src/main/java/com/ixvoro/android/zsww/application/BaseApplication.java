/*
 * Sets up the app process. attachBaseContext stores this instance in static fields and installs
 * MultiDex. onCreate then initialises the shared context, scan engine, router and its two
 * services, logging, speech, scanner receiver, analytics and sound, and finally schedules the
 * periodic background login work. The class also supplies WorkManager's configuration and holds
 * one global TimeCounter, whose chain is started, checkpointed and stopped through three public
 * methods that share an enabled flag.
 */
package com.ixvoro.android.zsww.application;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.ixvoro.android.androidlibs.common.view.ScannerReceiver;
import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.zsww.BuildConfig;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.utils.SoundManager2;
import com.ixvoro.android.zsww.base.utils.TimeCounter;
import com.ixvoro.android.zsww.base.utils.tts.TTSUtil;
import com.ixvoro.android.zsww.log.BSLogConfig;
import com.ixvoro.android.zsww.usualbiz.service.GlobalServiceProvider;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanUploadUtilService;
import com.ixvoro.android.zview.ZViewApp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import com.ixvoro.android.route.Router;

import java.util.concurrent.TimeUnit;

public class BaseApplication extends Application implements Configuration.Provider {
    private static Application application;
    private static BaseApplication instance;
    private static final String TAG = "BaseApplication";

    // 是否开启全局的统计控件
    private boolean mEnableTimeCounter;
    /**
     * Created in onCreate, so the counter methods below must not be called before that.
     */
    private TimeCounter timeCounter;

    /**
     * 初始化友盟
     */
    private void initUM() {
        UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                "zsww-android",
                1,
                ""
        );
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
    }

    /**
     * 设置后台任务，每15分钟执行一次
     */
    private void scheduleBackgroundWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Fifteen minutes is the shortest interval WorkManager allows for periodic work, and each
        // run waits until a network connection is present.
        PeriodicWorkRequest periodicWork =
                new PeriodicWorkRequest.Builder(AppBackGroundWork.class, 15, TimeUnit.MINUTES)
                        .setConstraints(constraints)
                        .build();

        // KEEP leaves any work already enqueued under the name AppBackGroundWork as it is, so
        // calling this on every launch does not reset its schedule.
        WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork(
                        "AppBackGroundWork",
                        ExistingPeriodicWorkPolicy.KEEP,
                        periodicWork
                );
    }

    /**
     * 开启一次性后台任务
     */
    private void startOneTimeBackgroundWork() {
        OneTimeWorkRequest oneTimeWork = new OneTimeWorkRequest.Builder(AppBackGroundWork.class)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .build();

        // A plain enqueue is not unique: each call adds another run, and the worker's shared
        // running flag is what keeps overlapping passes apart.
        WorkManager.getInstance(this).enqueue(oneTimeWork);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate so that getAppContext and getInstance already work for
        // code that runs before onCreate, such as content providers.
        application = this;
        instance = this;
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 创建一个计时器实例
        timeCounter = new TimeCounter();
        BaseContext.setDebugMode(false);
        BaseContext.CPUARCH = BuildConfig.CPU_ARCH;
        BaseContext.init(application);
        // The scan engine's log and statistics read ZViewApp, so it is set up before any ZManager.
        ZViewApp.initializeApp(application);
        BaseContext.VERSION_CODE = BuildConfig.VERSION_CODE;
        BaseContext.PACKAGE_NAME = "com.ixvoro.android.zsww";
        Router.init(application);
        NetState.init(application);

        // 关闭 Debug 模式
        Router.setDebug(false);
        // 注入API服务
        Router.addService("/scznBiz/ScanUploadUtilService", new ScanUploadUtilService());
        // 注入 GlobalServiceProvider
        Router.addService("/acceptBiz/GlobalServiceProvider", new GlobalServiceProvider());
        // 日志
        BSLogConfig.init(getAppContext());
        // 设置tts
        TTSUtil.init(this);
        initScanner();
        initUM();
        SoundManager2.init(this);
        // Done last, so the worker it starts finds the context, router and services above already
        // set up.
        scheduleBackgroundWork();

    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on a device these
        // releases do not run here.
        SoundManager2.release();
        TTSUtil.release();
        super.onTerminate();
    }

    public void setGlobalTimeCounter(String name) {
        // Checkpoints are recorded only between startGlobalTimeCounter and stopGlobalTimeCount.
        // Outside that window the call is ignored.
        if (mEnableTimeCounter) {
            timeCounter.setCheckPoint(name);
        }
    }

    public void startGlobalTimeCounter(String name) {
        timeCounter.startChain(name);
        mEnableTimeCounter = true;
    }

    public TimeCounter.ChainResult stopGlobalTimeCount(String name) {
        // Returns null when no chain is running. For example, start("a") followed by stop("a")
        // twice gives a ChainResult the first time and null the second, because the first stop
        // clears the flag.
        if (mEnableTimeCounter) {
            mEnableTimeCounter = false;
            return timeCounter.stopChain(name);
        }
        return null;
    }

    public static Context getAppContext() {
        if (application != null)
            return application;
        return null;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private void initScanner() {
        // Any exception from registering the scanner receiver is dropped, so startup continues
        // without it.
        try {
            ScannerReceiver.register(getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * WorkManager initialises itself on first use with this configuration (the manifest declares
     * no startup provider for it).
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The default builder has no custom worker factory, so WorkManager creates
        // AppBackGroundWork through its Context and WorkerParameters constructor.
        return new Configuration.Builder().build();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
