/*
 * Checks a release server for a newer build of the running app and downloads it, either as a
 * binary patch applied to the installed APK or as a full APK. It verifies the result by MD5 and
 * offers it for installation through a dialog or a notification. One process-wide instance holds
 * all state. initialize queues readAppInfo on a single-thread executor, and checkUpdate,
 * downloadIfNeeded and attachActivity queue their network work on that same executor, so the tasks
 * run one after another in submission order. Listener callbacks go through runOnMainThread, which
 * delivers them on the main thread.
 */
package com.ixvoro.android.appupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixvoro.android.bsdiff.BsDiffJNI;

import digest.FileDigest;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Description: 增量和全量更新框架。
 *
 */
public class AppUpdater {
  /**
   * Values held in state. CHECKING and DOWNLOADING make checkUpdate and attachActivity refuse new
   * work, CHECKED gates the download step in attachActivity, and the failure values only record
   * the last outcome.
   */
  private static final int STATE_IDLE = -1;
  private static final int STATE_CHECKING = 1;
  private static final int STATE_CHECKED = 2;
  private static final int STATE_CHECK_FAILED = 3;
  private static final int STATE_DOWNLOADING = 4;
  private static final int STATE_DOWNLOADED = 5;
  private static final int STATE_DOWNLOAD_FAILED = 6;

  /**
   * Content types the download endpoint may answer with. downloadApk compares them
   * case-insensitively with the response's Content-Type to pick patch or full handling.
   */
  private static final String APK_MIME = "application/vnd.android.package-archive";
  private static final String PATCH_MIME = "application/x-patch";
  /**
   * Channel used for every notification; showNotification creates it on Android O and later before
   * posting.
   */
  private static final String CHANNEL_ID = "ZSWWServiceChannel";

  private String apkPath;  //本地安装包路径

  /**
   * Sent as the revision. readAppInfo assigns it from the package manager, so a value from
   * setApkVersionCode only survives if it is set after initialization has run.
   */
  private int apkVersionCode;

  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built instance.
   */
  private static volatile AppUpdater INSTANCE;

  private String appLabel;
  private Context context;
  private UpdateListener listener;

  /**
   * Base address for both requests. checkPath and downloadPath are appended by plain string
   * concatenation, so any separator between them must be part of one of the strings.
   */
  private String checkUrl = "http://www.release-server.example/check";
  private String checkPath = "v1/ApkCheckUpdateService/ApkCheckUpdate";
  private String downloadPath = "v1/ApkCheckUpdateService/ApkDownloadUpdateFile";

  /**
   * MD5 hex of the installed APK, computed once in readAppInfo and sent with both the check and
   * the download requests.
   */
  private String installedApkMd5;

  /**
   * Bound to the main looper in readAppInfo; runOnMainThread needs it whenever a callback is
   * raised off the main thread.
   */
  private Handler mainHandler;
  private String packageName;

  /**
   * CRC32 of ANDROID_ID, or 0 when that id is unavailable; sent as eight hex digits.
   */
  private int deviceId;

  private int state = STATE_IDLE;

  /**
   * Set by cancel and cleared by notifyCheckStart. While set, it stops an ongoing stream copy and
   * suppresses the update dialog and the failure notification.
   */
  private boolean cancelled;

  private boolean debugEnabled;
  private int notificationIcon;

  private boolean patchEnabled = true;
  private UpdateInfo updateInfo;

  /**
   * Becomes true only after readAppInfo finishes without an exception; performCheck refuses to run
   * until then.
   */
  private boolean initialized;

  private long checkTimeout = 60;

  /**
   * When positive, getRevision adds it to the version code as a fraction of ten thousand.
   */
  private int revisionOffset;

  private String siteCode;

  /**
   * Single thread, so initialization, checks and downloads never overlap and run in the order they
   * were queued.
   */
  private Executor executor = Executors.newSingleThreadExecutor();

  final Runnable checkRunnable = new Runnable() {
    @Override
    public void run() {
      performCheck();
    }
  };
  final Runnable downloadRunnable = new Runnable() {
    @Override
    public void run() {
      downloadApk();
    }
  };

  /**
   * Activities waiting for the update dialog, held weakly so a destroyed activity is not kept
   * alive. attachActivity prunes them, and they are removed once the dialog is shown or by cancel.
   */
  private ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();

  AppUpdater() {
  }

  /**
   * Tries a patch download first (ver=2) when patchEnabled. It falls back to a full APK (ver=1) if
   * the patch attempt fails, throws or returns another content type. Returns true only when a
   * verified APK is in place. Listeners hear start, then either success or one failure.
   */
  private boolean downloadApk() {

    try {
      markDownloadStart();

      String url = null;

      OkHttpClient client = new OkHttpClient.Builder()
          .connectTimeout(60, TimeUnit.SECONDS)
          .readTimeout(300, TimeUnit.SECONDS)
          .writeTimeout(300, TimeUnit.SECONDS)
          .build();

      // Base query for both attempts. The md5 and apkmd5 parameters both carry installedApkMd5,
      // and the device id is zero-padded hex, so 0 is sent as 00000000.
      url = Uri.parse(checkUrl + downloadPath).buildUpon()
          .appendQueryParameter("pkgname", packageName)
          .appendQueryParameter("revision", getRevision())
          .appendQueryParameter("md5", installedApkMd5)
          .appendQueryParameter("id", String.format("%08x", deviceId))
          .appendQueryParameter("apkmd5", installedApkMd5)
          .appendQueryParameter("SystemVersion", Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE)
          .appendQueryParameter("siteCode", siteCode == null ? "" : siteCode)
          .toString();

      // Any exception in this block, including a missing body or content type, is swallowed so
      // that the full download below still runs.
      if (patchEnabled) {
        try {
          String patchUrl = Uri.parse(url).buildUpon()
              .appendQueryParameter("ver", String.valueOf(2))
              .toString();

          Response response = client.newCall(new Request.Builder().url(patchUrl).build()).execute();

          String contentType = response.body().contentType().toString();
          log("ver:" + 2 + " ", contentType);

          // A patch type goes through bspatch and an APK type is saved directly. Anything else, or
          // a failed handler, falls through to the ver=1 request.
          if (PATCH_MIME.equalsIgnoreCase(contentType)) {
            if (downloadPatch(response)) {
              markDownloadSuccess();
              return true;
            }
          } else if (APK_MIME.equalsIgnoreCase(contentType)) {
            if (downloadFullApk(response)) {
              markDownloadSuccess();
              return true;
            }
          }

        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      // Built from the base url rather than patchUrl, so this request carries a single ver
      // parameter.
      url = Uri.parse(url).buildUpon()
          .appendQueryParameter("ver", String.valueOf(1))
          .toString();


      Response  response = client.newCall(new Request.Builder().url(url).build()).execute();
      // The full download is the last resort; a false result from it becomes a download-failure
      // callback.
      if (downloadFullApk(response)) {
        markDownloadSuccess();
        return true;

      }
      String msg = "App download fail  ";
      notifyDownloadFailed(msg, null);
      return false;

    } catch (Throwable e) {
      e.printStackTrace();
      notifyDownloadFailed("App download exception ", e);
    }
    return false;
  }

  /**
   * Records the failure in state and hands the message and cause to the listener on the main
   * thread. Nothing is logged unless debug is enabled.
   */
  private void notifyCheckFailed(final String msg, final Throwable throwable) {
    logException(throwable, msg);
    state = STATE_CHECK_FAILED;
    if (null != listener) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          // The listener is read again when the runnable runs, so a listener cleared with
          // setListener(null) after posting is not called.
          UpdateListener _l = listener;
          if (null != _l) {
            _l.onCheckFail(msg, throwable);
          }
        }
      });
    }
  }

  /**
   * Clears cancelled, so a cancel only affects work up to the next check.
   */
  private void notifyCheckStart() {
    state = STATE_CHECKING;
    cancelled = false;
    if (null != listener) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          UpdateListener _l = listener;
          if (null != _l) {
            _l.onCheckStart();
          }
        }
      });
    }
  }

  /**
   * Streams the body into the app-private file named by getApkFileName, replacing any earlier
   * copy. The file is accepted only if its MD5 matches apkFileMd5 from the check response. A
   * mismatched file, or one whose permissions cannot be set, is deleted, so isApkDownloaded never
   * accepts it.
   */
  private boolean downloadFullApk(Response response) throws Exception {
    log("start download apk file");

    FileOutputStream outputStream = context.openFileOutput(getApkFileName(), 0);

    if (!writeResponseToStream(response.body(), outputStream)) {
      log("download apk file fail");
      return false;
    }
    File apkFile = context.getFileStreamPath(getApkFileName());
    String md5 = FileDigest.computeMd5Hex(apkFile.getAbsolutePath());


    if (!updateInfo.apkFileMd5.equalsIgnoreCase(md5)) {
      context.deleteFile(getApkFileName());
      log("check  apk file md5 fail", updateInfo.apkFileMd5, md5);
      return false;
    }

    // The false second argument applies each permission to all users, not only the owner. If
    // either change fails, the download counts as failed.
    if (!apkFile.setExecutable(true, false) || !apkFile.setReadable(true, false)) {
      context.deleteFile(getApkFileName());
      log("set apk file executable or readable fail");
      return false;
    }

    return true;
  }

  /**
   * Saves the patch under the server-given file name and verifies its MD5. It then runs bspatch
   * with the installed APK at apkPath as the old file and the final APK path as output. The
   * rebuilt file must match apkFileMd5, just like a full download. Exceptions are logged and
   * reported as false, so downloadApk can fall back to a full download.
   */
  private boolean downloadPatch(Response response) {
    try {
      log("start download patch file");
      if (!writeResponseToStream(response.body(), context.openFileOutput(updateInfo.patchFileName, 0))) {
        log("download patch file fail");
        return false;
      }

      File patchFile = context.getFileStreamPath(updateInfo.patchFileName);
      String md5 = FileDigest.computeMd5Hex(patchFile.getAbsolutePath());

      if (!updateInfo.patchFileMd5.equalsIgnoreCase(md5)) {
        log("check patch file md5 fail", updateInfo.patchFileMd5, md5);
        if (!patchFile.delete()) {
          log("patch file delete fail");
        }
        return false;
      }

      File newApkFile = context.getFileStreamPath(getApkFileName());

      BsDiffJNI bsdiff = new BsDiffJNI();
      int result = bsdiff.bspatch(apkPath, newApkFile.getAbsolutePath(), patchFile.getAbsolutePath());

      // A non-zero return from bspatch is treated as failure, and the patch file is discarded.
      if (0 != result) {
        log("patch origion apk fail:" + result);
        if (!patchFile.delete()) {
          log("patch file delete fail");
        }
        return false;
      }

      String newMd5 = FileDigest.computeMd5Hex(newApkFile.getAbsolutePath());

      if (!newMd5.equalsIgnoreCase(updateInfo.apkFileMd5)) {
        log("check new apk  file md5 fail", updateInfo.apkFileMd5, newMd5);
        if (!patchFile.delete()) {
          if (!newApkFile.delete()) log("patch file delete fail");
        }
        return false;
      }

      // The patch is no longer needed once the rebuilt APK verifies; a failed delete is only
      // logged.
      if (!patchFile.delete()) {
        log("patch file delete fail");
      }

      if (!newApkFile.setExecutable(true, false) || !newApkFile.setReadable(true, false)) {
        context.deleteFile(getApkFileName());
        log("set apk file executable or readable fail");
        return false;
      }

      return true;

    } catch (Throwable e) {
      logException(e, "download diff apk fail ");
      return false;
    }
  }

  /**
   * Hashes the ANDROID_ID string with CRC32 and casts the 32-bit checksum to int, so checksums
   * above 0x7fffffff become negative. The %08x format still prints them as eight hex digits.
   * Returns 0 when the id is missing, empty or throws.
   */
  private int computeDeviceId(Context context) {
    try {
      String systemId = Settings.Secure.getString(context.getContentResolver(),
          Settings.Secure.ANDROID_ID);
      if (null != systemId && systemId.length() > 0) {
        byte[] bytes = systemId.getBytes(Charset.defaultCharset());

        CRC32 crc32 = new CRC32();
        crc32.update(bytes, 0, bytes.length);
        return (int) crc32.getValue();
      }
    } catch (Exception e) {
      logException(e, "device id exception ");
    }

    return 0;
  }

  /**
   * Copies the body in 8 KB chunks and reports whole-percent progress only when the percentage
   * changes; for example, 4096 of 8192 bytes gives 50. Returns false when the byte count disagrees
   * with a positive Content-Length, which also happens when cancel cuts the loop short. Both
   * streams are closed in every case.
   */
  private boolean writeResponseToStream(ResponseBody responseBody, FileOutputStream out) throws Exception {

    InputStream in = null;
    BufferedOutputStream outputStream = null;
    long downloaded = 0;
    try {
      in = responseBody.byteStream();
      outputStream = new BufferedOutputStream(out);

      byte[] buffer = new byte[8192];

      int len;
      final long contentLength = responseBody.contentLength();
      long cp = 0;
      while (!cancelled && (len = in.read(buffer)) > 0) {
        outputStream.write(buffer, 0, len);
        downloaded += len;

        long p = (long) (downloaded * 100.0 / contentLength);
        if (cp != p) {
          notifyProgress(p);
          cp = p;
        }
      }

      outputStream.flush();

      // Skipped when the server sent no positive length, so such downloads count as complete
      // whatever their size.
      if (contentLength > 0 && (0 == downloaded || downloaded != contentLength)) {
        context.deleteFile(getApkFileName());
        return false;
      }

    } finally {
      closeQuietly(in);
      closeQuietly(outputStream);
    }

    return true;
  }

  /**
   * Progress of 100 is held back here. markDownloadSuccess reports it only after verification, so
   * listeners never see 100 for a file that then fails its MD5 check.
   */
  private void notifyProgress(final long progress) {
    if (listener != null && progress < 100) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          UpdateListener _l = listener;
          if (null != _l) {
            _l.onDownloadProgress(progress);
          }
        }
      });
    }

  }

  /**
   * Does nothing unless a check has produced updateInfo, the activity is still alive and nothing
   * was cancelled. A forced update makes the dialog non-cancelable and drops the negative button,
   * leaving install as the only choice.
   */
  private void showUpdateDialog(final Activity activity) {
    if (null == updateInfo
        || null == activity
        || activity.isFinishing()
        || cancelled) {
      return;
    }

    StringBuilder builder = new StringBuilder();
    builder.append("检测到新版本，是否更新？");
    if (!TextUtils.isEmpty(updateInfo.description)) {
      builder.append('\n').append(updateInfo.description);
    }

    final boolean forceUpdate = updateInfo.forceUpdate;

    AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity)
        .setCancelable(!forceUpdate)
        .setMessage(builder)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Opens the installer on the content URI from getApkUri; the grant flags let the
            // receiving app read that URI.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(getApkUri(),APK_MIME);
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivity(i);
          }
        });

    if (!forceUpdate) {
      dlgBuilder.setNegativeButton("取消", null);
    }

    dlgBuilder.show();
  }

  /**
   * Only active with debug enabled. The log tag is the first stack frame that is not native, not
   * Thread and not this class, which points at the caller. The anonymous runnables here are named
   * like AppUpdater$1, so those frames are not skipped. log() reuses this path with no throwable.
   */
  private void logException(Throwable e, Object... args) {
    if (!debugEnabled) {
      return;
    }

    StackTraceElement[] elements = Thread.currentThread().getStackTrace();

    for (StackTraceElement element : elements) {
      if (element.isNativeMethod()) {
        continue;
      }

      if (element.getClassName().equals(Thread.class.getName())) {
        continue;
      }

      if (element.getClassName().equals(AppUpdater.class.getName())) {
        continue;
      }

      Log.i(element.toString(), Log.getStackTraceString(e) + Arrays.toString(args));
      break;
    }
  }

  /**
   * Creates the shared instance lazily with double-checked locking on the class.
   */
  public static AppUpdater getInstance() {
    if (null == INSTANCE) {
      synchronized (AppUpdater.class) {
        if (null == INSTANCE) {
          INSTANCE = new AppUpdater();
        }
      }
    }

    return INSTANCE;
  }

  private void markDownloadStart() {
    state = STATE_DOWNLOADING;
    if (null != listener) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          UpdateListener _l = listener;
          if (null != _l) {
            _l.onDownloadStart();
          }
        }
      });
    }
  }

  /**
   * Captures the application context and everything sent to the server: device id, package name,
   * version code, the installed APK path and its MD5. It also picks a notification icon and label,
   * with fallbacks. initialized is set last, so any exception leaves checks disabled.
   */
  private void readAppInfo(Context context) {
    try {
      this.context = context.getApplicationContext();

      deviceId = computeDeviceId(this.context);

      packageName = this.context.getPackageName();
      apkVersionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;

      ApplicationInfo appInfo = this.context.getApplicationInfo();
      // Falls back to a system drawable when the app declares no icon.
      notificationIcon = appInfo.icon == 0 ? android.R.drawable.ic_popup_reminder : appInfo.icon;
      appLabel = appInfo.labelRes > 0 ? this.context.getString(appInfo.labelRes) : "Acme";
      apkPath = appInfo.sourceDir;
      installedApkMd5 = FileDigest.computeMd5Hex(apkPath);
      mainHandler = new Handler(this.context.getMainLooper());

      initialized = true;

    } catch (Exception e) {
      logException(e, "init exception ");
    }
  }

  /**
   * Reports 100 and then success in one main-thread runnable, so the two callbacks always arrive
   * in that order.
   */
  private void markDownloadSuccess() {
    state = STATE_DOWNLOADED;

    if (null != listener) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          UpdateListener _l = listener;
          if (null != _l) {
            _l.onDownloadProgress(100);
            _l.onDownloadSuccess();
          }
        }
      });
    }
  }

  /**
   * Runs the task inline on the main thread and posts it otherwise. Posting needs mainHandler,
   * which exists only after readAppInfo.
   */
  private final void runOnMainThread(Runnable runnable) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      mainHandler.post(runnable);
    } else {
      runnable.run();
    }

  }

  /**
   * Receives info.hasUpdate, so success means the check worked even when no update is offered.
   */
  private void notifyCheckSuccess(final boolean patchAvailable) {
    state = STATE_CHECKED;

    if (null != listener) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          UpdateListener _l = listener;
          if (null != _l) {
            _l.onCheckSuccess(patchAvailable);
          }
        }
      });
    }
  }

  /**
   * Uses notification id 1, apart from the success notification's id 0.
   */
  private void showDownloadFailedNotification() {
    if (cancelled) {
      return;
    }
    showNotification(
        this.context,
        1,
        appLabel + "更新",
        "下载失败！",
        null
    );
  }

  /**
   * Posts the app's identity as a form to checkUrl + checkPath and parses the body into
   * UpdateInfo. It runs synchronously on the calling thread. While uninitialized it returns false
   * without any callback; otherwise it reports start, then success or failure.
   */
  private boolean performCheck() {
    try {


      if (!initialized) {
        log("app update  is initializing");

        state = STATE_IDLE;

        return false;
      }

      notifyCheckStart();

      OkHttpClient client = new OkHttpClient.Builder().connectTimeout(checkTimeout, TimeUnit.SECONDS).build();

      FormBody body = new FormBody.Builder()
          .add("packageName", quote(packageName))
          .add("revision", quote(getRevision()))
          .add("sdkint", quote(Build.VERSION.SDK_INT))
          .add("clientApkMd5", quote(installedApkMd5))
          .add("deviceId", quote(String.format("%08x", deviceId)))
          .add("parameters", quote(null))
          .add("siteCode", quote(siteCode))
          .build();

      Response response = client.newCall(new Request.Builder().url(checkUrl + checkPath).post(body).build()).execute();

      String data = response.body().string();

      log(data);

      // updateInfo is replaced even by null, so a bad response clears any earlier result.
      // hasPatch, isApkDownloaded and getApkUri then report nothing.
      UpdateInfo info = UpdateInfo.parse(data);

      updateInfo = info;
      if (null == info) {
        notifyCheckFailed("App update check response data error " + data, null);

        return false;
      }

      notifyCheckSuccess(info.hasUpdate);
      return true;

    } catch (Throwable e) {
      notifyCheckFailed("App update check exception", e);
    }

    return false;
  }

  private void notifyDownloadFailed(final String msg, final Throwable throwable) {
    logException(throwable, msg);
    state = STATE_DOWNLOAD_FAILED;

    if (null != listener) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          UpdateListener _l = listener;
          if (null != _l) {
            _l.onDownloadFail(msg, throwable);
          }
        }
      });
    }
  }

  /**
   * Wraps a value in double quotes for the form fields, so 28 becomes "28". A null value yields an
   * empty field without quotes.
   */
  private String quote(Object object) {
    if (null == object) {
      return "";
    }

    return new StringBuffer().append("\"").append(object).append("\"").toString();
  }

  /**
   * Builds an auto-cancelling notification on CHANNEL_ID, creating the channel first on Android O
   * and later. It cancels all of the app's existing notifications before posting, so only one
   * update notification shows at a time. Failures are only logged.
   */
  private void showNotification(Context context, int id, CharSequence title, CharSequence message, PendingIntent intent) {
    try {

      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
          .setSmallIcon(notificationIcon)
          .setContentTitle(title)
          .setContentText(message)
          .setAutoCancel(true);
      if (null != intent) {
        builder.setContentIntent(intent);
      }

      //调用系统的通知服务
      NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (null != notifyManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          notifyManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "掌上威武", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notifyManager.cancelAll();
        notifyManager.notify(id, builder.build());
      }
    } catch (Exception e) {
      logException(e);
    }
  }

  /**
   * Posts notification id 0; tapping it opens the installer on the downloaded APK.
   */
  private void showSuccessNotification() {
    try {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(getApkUri(),APK_MIME);
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
        showNotification(
            context,
            0,
            appLabel + " 更新可用",
            "点击安装",
            pendingIntent
        );
    } catch (Exception e) {
      logException(e, "showSuccessNotification");
    }
  }

  /**
   * Stops an ongoing copy at its next chunk, forgets waiting activities and resets state to idle,
   * so checkUpdate and attachActivity can run again. The flag stays set until the next check
   * starts.
   */
  public void cancel() {
    cancelled = true;

    for (WeakReference<Activity> activityRef : activityRefs) {
      if (null != activityRef) {
        activityRef.clear();
      }
    }

    activityRefs.clear();

    state = STATE_IDLE;
  }

  /**
   * Returns null when there is no check result or when the APK file is absent. Otherwise returns a
   * content URI from FileProviderUtil for the app-private file.
   */
  public Uri getApkUri() {
    if(null != updateInfo  && null != context) {
      File apkFile = context.getFileStreamPath(getApkFileName());
      if (!apkFile.exists()) {
        return null;
      }
      return FileProviderUtil.implement(context,apkFile);
    }
    return null;
  }

  /**
   * Registers the activity once, dropping dead references along the way, then queues a background
   * check unless a check or download is running. If an APK matching the check's MD5 is already
   * present, the dialog goes to every live registered activity. Otherwise, when an update is
   * offered, it downloads first and shows the dialog only after the file verifies.
   */
  public void attachActivity(Activity activity) {

    boolean hasActivity = false;
    Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
    while (iterator.hasNext()) {
      WeakReference<Activity> activityRef = iterator.next();
      if (null == activityRef || null == activityRef.get()) {
        iterator.remove();
        continue;
      }
      if (activityRef.get() == activity) {
        hasActivity = true;
        break;
      }
    }
    if (!hasActivity) {
      activityRefs.add(new WeakReference<Activity>(activity));
    }

    if (isChecking() || isDownloading()) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // performCheck and, in the branch below, downloadApk run synchronously on the executor
        // thread. So isApkDownloaded and the state test see the fresh result, and state equals
        // CHECKED only if the check succeeded.
        if (performCheck() && isApkDownloaded()) {
          runOnMainThread(new Runnable() {
            @Override
            public void run() {
              // Each activity is removed once its dialog is shown, so one attach yields at most
              // one dialog per activity.
              Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
              while (iterator.hasNext()) {
                WeakReference<Activity> activityRef = iterator.next();
                if (null != activityRef && null != activityRef.get() && !activityRef.get().isFinishing()) {
                  showUpdateDialog(activityRef.get());
                  activityRef.clear();
                  iterator.remove();
                } else {
                  iterator.remove();
                }
              }
            }
          });
        } else if (state == STATE_CHECKED && hasPatch()
            && (downloadApk() && isApkDownloaded())) {
          runOnMainThread(new Runnable() {
            @Override
            public void run() {
              Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
              while (iterator.hasNext()) {
                WeakReference<Activity> activityRef = iterator.next();
                if (null != activityRef && null != activityRef.get() && !activityRef.get().isFinishing()) {
                  showUpdateDialog(activityRef.get());
                  activityRef.clear();
                  iterator.remove();
                } else {
                  iterator.remove();
                }
              }
            }
          });
        }
      }
    });

  }

  /**
   * Throws when checkUrl is empty, and does nothing while a check or download is running.
   */
  public void checkUpdate() {
    if (TextUtils.isEmpty(checkUrl)) {
      throw new NullPointerException("The ApiUrl can not  be  null! ");
    }

    if (isChecking() || isDownloading()) {
      return;
    }

    executor.execute(checkRunnable);
  }

  /**
   * Queues a download only when the last check offered an update and no download is running;
   * downloadApk does not test these conditions itself.
   */
  public void downloadIfNeeded() {
    if (null != updateInfo && updateInfo.hasUpdate && state != STATE_DOWNLOADING) {
      executor.execute(downloadRunnable);
    }
  }

  /**
   * Ignores empty names. readAppInfo assigns packageName too, so a value set before initialization
   * runs is replaced.
   */
  public AppUpdater setPackageName(String packageName) {
    if (!TextUtils.isEmpty(packageName)) {
      this.packageName = packageName;
    }
    return this;
  }

  /**
   * Hashes the stored file again on every call, which means a full read of the APK.
   */
  public boolean isApkDownloaded() {
    try {
      if (null == updateInfo) {
        return false;
      }
      File apkFile = context.getFileStreamPath(getApkFileName());
      if (!apkFile.exists()) {
        return false;
      }

      String md5 = FileDigest.computeMd5Hex(apkFile.getAbsolutePath());

      return updateInfo.apkFileMd5.equalsIgnoreCase(md5);
    } catch (Throwable e) {
      logException(e, "is app downloaded exception");
    }

    return false;
  }

  /**
   * For example, version 120 with offset 0 gives "120", and with offset 5 gives 120 + 0.0005, sent
   * as "120.0005".
   */
  private String getRevision() {
    return revisionOffset <= 0 ? String.valueOf(apkVersionCode) :
        String.valueOf(apkVersionCode + revisionOffset / 10000.0);
  }

  /**
   * Call before checkUpdate or attachActivity. It queues readAppInfo on the same single-thread
   * executor, so work queued afterwards sees the initialized fields.
   */
  protected static void initialize(final Context context) {
    getInstance().getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        getInstance().readAppInfo(context);
      }
    });
  }


  private void closeQuietly(Closeable closeable) {
    if (null == closeable) {
      return;
    }

    try {
      closeable.close();
    } catch (Throwable e) {

    }
  }

  private void log(Object... args) {
    logException(null, args);
  }

  /**
   * Uses the server-given name and appends .apk when it is missing, so app-2 becomes app-2.apk.
   * Requires updateInfo to be set.
   */
  private String getApkFileName() {
    return updateInfo.apkFileName.endsWith(".apk") ? updateInfo.apkFileName : (updateInfo.apkFileName.concat(".apk"));
  }

  public AppUpdater setPatchEnabled(boolean patchEnabled) {
    this.patchEnabled = patchEnabled;

    return this;
  }

  /**
   * Ignores non-positive values; as with setPackageName, this only survives if it is called after
   * readAppInfo.
   */
  public AppUpdater setApkVersionCode(int apkVersionCode) {
    if (apkVersionCode > 0) {
      this.apkVersionCode = apkVersionCode;
    }
    return this;
  }

  public AppUpdater setSiteCode(String siteCode) {
    this.siteCode = siteCode;
    return this;
  }

  /**
   * Non-positive timeouts are ignored. This applies only to the check's connect timeout; downloads
   * use fixed timeouts.
   */
  public AppUpdater setCheckTimeout(long timeout) {
    if (timeout > 0) this.checkTimeout = timeout;
    return this;
  }

  public boolean isDownloading() {
    return state == STATE_DOWNLOADING;
  }

  public AppUpdater setCheckPath(String checkPath) {
    this.checkPath = checkPath;
    return this;
  }

  public AppUpdater setDownloadPath(String downloadPath) {
    this.downloadPath = downloadPath;
    return this;
  }

  /**
   * True whenever the last check reported an update, whether the server will then serve a patch or
   * a full APK.
   */
  public boolean hasPatch() {

    return null != updateInfo && updateInfo.hasUpdate;
  }

  public boolean isChecking() {
    return state == STATE_CHECKING;
  }

  public UpdateInfo getUpdateInfo() {
    return updateInfo;
  }

  public AppUpdater setDebugEnabled(boolean debugEnabled) {
    this.debugEnabled = debugEnabled;
    return this;
  }

  public AppUpdater setRevisionOffset(int revisionOffset) {
    this.revisionOffset = revisionOffset;
    return this;
  }

  public AppUpdater setCheckUrl(String checkUrl) {
    this.checkUrl = checkUrl;
    return this;
  }

  protected Executor getExecutor() {
    return executor;
  }

  public AppUpdater setListener(UpdateListener listener) {
    this.listener = listener;

    return this;
  }

}
