/*
 * Holds the library's process-wide state: a Room database of pending log rows, a background write
 * thread given the upload interval, and an uploader with its STS credentials. Callers run
 * initialize first, then initRemote or initLocal. addLog and addLogs hand entries to the write
 * thread as handler messages. triggerUpload runs the uploader, which reads rows through
 * getDatabase. In remote mode the uploader calls back into requestStsCredentials, which forwards
 * to the CredentialsProvider and caches the result for getCredentials.
 */
package com.ixvoro.android.bslog.core;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import androidx.room.Room;

import com.ixvoro.android.bslog.core.callback.CredentialsProvider;
import com.ixvoro.android.bslog.core.callback.StsCredentialsCallback;
import com.ixvoro.android.bslog.core.db.BSLogDB;
import com.ixvoro.android.bslog.core.model.StsCredentials;

import java.util.List;

import sls.LogSwitch;

/**
 * 日志管理，简单单例模式
 */
public class BSLogManager {

  private static final String TAG = "BSLogManager";

  /**
   * volatile so the double-checked locking in getInstance publishes a fully built manager to other
   * threads.
   */
  private static volatile BSLogManager instance;

  /**
   * Set only by initialize. The uploader reads rows through getDatabase, so an upload before
   * initialize fails inside the uploader's catch blocks.
   */
  private BSLogDB database;
  private com.ixvoro.android.bslog.core.tools.LogWriteThread logThread;

  /**
   * Read only when initialize creates the write thread; after that, setUploadInterval also
   * forwards each new value to the running thread.
   */
  private int uploadInterval = 300000;// 5分钟
  private boolean enabled = true;

  /**
   * Asked for STS credentials by requestStsCredentials; set by initRemote or setCallback, and left
   * untouched by initLocal.
   */
  private com.ixvoro.android.bslog.core.callback.CredentialsProvider callback;
  private BSLogUploader uploader;

  //每批次的最大日志数量
  private int maxBatchSize = 200;

  /**
   * Last credentials delivered by the provider; the uploader checks them for null or expiry before
   * each remote upload.
   */
  private StsCredentials credentials;

  /**
   * Returns the singleton instance of BSLogManager
   */
  public static BSLogManager getInstance() {
    // The first check skips the lock once the instance exists; the second, inside the lock, keeps
    // two racing threads from each building one.
    if (instance == null) {
      synchronized (BSLogManager.class) {
        if (instance == null) {
          instance = new BSLogManager();
        }
      }
    }
    return instance;
  }

  private BSLogManager() {
    // Private constructor
  }

  public void initialize(Context applicationContext) {
    // Must run before addLog, addLogs or any upload, since they need the database and the thread
    // created here.
    this.database = Room.databaseBuilder(applicationContext, BSLogDB.class, "BSLogDB").build();
    BSLogUtil.debug(TAG, "init start bLogThread");

    logThread = new com.ixvoro.android.bslog.core.tools.LogWriteThread(this.uploadInterval);
    logThread.start();
  }

  /**
   * 无初始AK SK，是以sts方式完成鉴权方案
   */
  public void initRemote(final String userId, final String project,
      CredentialsProvider logCallback) {
    // Replaces any earlier uploader and switches to remote mode; credentials are fetched later, on
    // the first upload, not here.
    uploader = new BSLogUploader();
    uploader.init(userId, project);
    this.callback = logCallback;
  }

  public void setUploadInterval(int ms) {
    this.uploadInterval = ms;
    // Before initialize there is no thread yet, so the value only waits in the field for
    // initialize to use.
    if (logThread != null) {
      logThread.setTimerMillis(ms);
    }
  }

  /**
   * 即可立即进行一次日志上传动作
   */
  public void triggerUpload() {
    // Without initRemote or initLocal there is nothing to upload through, so the call only logs.
    if (uploader == null) {
      BSLogUtil.debug(TAG, "uploader not init");
      return;
    }

    uploader.upload();
  }

  /**
   * 用AK SK推入日志中心
   */
  public void initLocal(String userId, String endpoint, String accessKey, String project) {
    // Switches to local mode with a fixed key; in this mode the CredentialsProvider is never
    // consulted.
    uploader = new BSLogUploader();
    uploader.initLocal(userId, endpoint, accessKey, project);
  }

  /**
   * With no CredentialsProvider set, nothing happens and the given callback is never called. Credentials
   * are stored before the caller hears of success, so getCredentials already returns them.
   */
  void requestStsCredentials(final StsCredentialsCallback callback) {
    if (this.callback != null) {
      this.callback.requestStsCredentials(new StsCredentialsCallback() {
        @Override
        public void onFail(String msg) {
          if (callback != null) {
            callback.onFail(msg);
          }
        }

        @Override
        public void onSuccess(StsCredentials credentials) {
          BSLogManager.this.credentials = credentials;
          if (callback != null) {
            callback.onSuccess(credentials);
          }
        }
      });
    }
  }

  public void addLogs(List<LogEntry> entries) {
    // Entries are dropped, not queued, when initialize has not run or the thread has no handler
    // yet; this error goes to logcat whatever setDebugEnabled says.
    if (logThread == null) {
      Log.e(TAG, "bsLogThread is null,can't add log,log may lost");
      return;
    }

    if (logThread.getHandler() == null) {
      Log.e(TAG, "bsLogThread.handler is null,can't add log,log may lost");
      return;
    }

    // The list travels as message.obj under MSG_ADD_LIST, and the write thread, not the caller,
    // handles it.
    Message message = new Message();
    message.what = com.ixvoro.android.bslog.core.tools.LogWriteThread.MSG_ADD_LIST;// 添加日志列表
    message.obj = entries;

    logThread.getHandler().sendMessage(message);
  }

  public void addLog(LogEntry log) {
    if (logThread == null) {
      Log.e(TAG, "bsLogThread is null,can't add log,log may lost");
      return;
    }

    if (logThread.getHandler() == null) {
      Log.e(TAG, "bsLogThread.handler is null,can't add log,log may lost");
      return;
    }

    // Same path as addLogs, but a single entry under MSG_ADD_SINGLE.
    Message message = new Message();
    message.what = com.ixvoro.android.bslog.core.tools.LogWriteThread.MSG_ADD_SINGLE;// 添加单条日志
    message.obj = log;

    logThread.getHandler().sendMessage(message);
  }

  public void setLogSwitch(boolean logSwitch) {
    if (logSwitch) {
      LogSwitch.open();
    } else {
      LogSwitch.close();
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * @param callback sts自动请求回调
   */
  public void setCallback(CredentialsProvider callback) {
    this.callback = callback;
  }

  public int getMaxBatchSize() {
    return maxBatchSize;
  }

  /**
   * 设置是否启用系统logger打印bslog的自身运行日志
   */
  public void setDebugEnabled(boolean isEnabled) {
    // Gates only the library's own BSLogUtil output; the Log.e calls in addLog and addLogs print
    // either way.
    BSLogUtil.setEnabled(isEnabled);
  }

  /**
   * 设置单批次上传最大的日志量
   *
   * @param maxSize 每批次的最大日志数量
   */
  public void setMaxBatchSize(int maxSize) {
    // The uploader reads this at the start of each batch, so a change applies from the next upload
    // on.
    this.maxBatchSize = maxSize;
  }

  StsCredentials getCredentials() {
    return credentials;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public BSLogDB getDatabase() {
    return database;
  }
}
