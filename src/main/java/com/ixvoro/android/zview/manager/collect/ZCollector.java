/*
 * Samples camera frames and decoded images for upload according to a per-event CollectConfig. The
 * config is loaded from preferences and refreshed over the network at most every four hours.
 * Callers on other threads buffer cloned background frames through updateBackgroundImage and
 * trigger requestUpload, which turns decode results into UploadImage snapshots and posts them to a
 * single dispatch thread. On that thread performUpload takes the oldest buffered background,
 * clears the buffer and draws one random number against the three event rates. It saves each
 * chosen bitmap as a JPEG in the cache directory and passes it to the upload engine. The shared
 * buffer is guarded by lock and is also emptied on an event change and two seconds after the last
 * buffered frame.
 */
package com.ixvoro.android.zview.manager.collect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.room.Room;

import com.ixvoro.android.bithive.BitHiveConfig;
import com.ixvoro.android.bithive.db.BitHiveDatabase;
import com.ixvoro.android.bithive.internal.UploadEngine;
import com.ixvoro.android.bithive.upload.UploadListener;
import com.ixvoro.android.bithive.upload.UploadRequest;
import com.ixvoro.android.bithive.upload.UploadResult;
import com.ixvoro.android.zview.ZViewApp;
import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Deque;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * 自动采集管理实现
 */
public final class ZCollector {
    /**
     * Guards images. clearImages takes it again inside performUpload, which is allowed because
     * Java monitors are reentrant.
     */
    private final Object lock = new Object();
    // 定时释放ImageData资源
    private final Deque<ImageData> images = new LinkedBlockingDeque<>();
    /**
     * Current event key, used to pick rates and to build upload paths. It is read on the dispatch
     * thread when the upload runs, not when the upload was requested.
     */
    private String eventName = "default";
    private final DispatchHandler dispatchHandler;
    /**
     * Epoch millis of the last accepted requestUpload, used for the five-second throttle.
     */
    private final AtomicLong lastUploadTime = new AtomicLong(0);
    /**
     * Stays null if the cache subdirectory neither exists nor can be created.
     */
    private File saveDir;
    /**
     * Replaced by the background update thread, so callers may see the locally stored config first
     * and the fetched one later.
     */
    private CollectConfig config;
    private String packageName;
    private UploadEngine bitHive;

    /**
     * Only logs each stage; it takes no action on success or failure.
     */
    private final UploadListener uploadListener = new UploadListener() {
        @Override
        public void onUploadStart(UploadRequest request) {
            ZLog.i("ZCollector", "BitHiveStart:" + request.getObjectKey());
        }

        @Override
        public void onUploadProgress(UploadRequest request, long uploaded, long total) {

        }

        @Override
        public void onUploadSuccess(UploadRequest request, UploadResult result) {
            ZLog.i("ZCollector", "BitHiveSuccess:" + request.getObjectKey());
        }

        @Override
        public void onUploadFailure(UploadRequest request, UploadResult result) {
            ZLog.w("ZCollector", "BitHiveFailure:" + request.getObjectKey() + "\n" + result.getMessage());
        }
    };

    /**
     * Starts from the last saved config and falls back to all-zero rates when nothing valid is
     * stored; an empty stored string fails parsing and lands in the catch.
     */
    private void loadConfigFromLocal() {
        CollectConfig config;
        try {
            SharedPreferences sp = ZViewApp.getInstance().getPreferences();
            String jsonText = sp.getString("collect_config", "");
            config = CollectConfig.parseFromJson(jsonText);
        } catch (Exception e) {
            ZLog.w("ZCollector", "loadConfigFromLocal error", e);
            config = CollectConfig.createDefault();
        }
        this.config = config;
        // 开启异步配置更新
        boolean needUpdate = true;
        try {
            SharedPreferences sp = ZViewApp.getInstance().getPreferences();
            long last = sp.getLong("collect_config_update_time", 0L);
            // 4小时更新一次配置
            needUpdate = System.currentTimeMillis() - last >= (long) 4 * 60 * 60 * 1000;
        } catch (Exception e) {
            ZLog.w("ZCollector", "shouldUpdateConfig error", e);
        }
        // If the timestamp could not be read, needUpdate keeps its initial true. A last value of 0
        // (never saved) makes the difference the full current time, so the first run always
        // refreshes.
        if (needUpdate) {
            // The network fetch runs on a separate thread so the calling thread is not blocked.
            // The thread writes its result into config when done.
            new Thread(this::updateConfig).start();
        }
    }

    /**
     * The response is a JSON object. Its value under this app's package name is a string holding
     * the event array that CollectConfig.parseFromJson reads.
     */
    private void updateConfig() {
        ZLog.i("ZCollector", "updateConfig");
        CollectConfig config = null;
        String urlText = "https://config.example/zview/sync/config";
        try {
            URL url = URI.create(urlText).toURL();
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream inputStream = connection.getInputStream()) {
                String text = com.ixvoro.android.bithive.common.Utils.readStream(inputStream, "utf-8");
                try {
                    JSONObject object = new JSONObject(text);
                    // With no entry for this package, config stays null and the default is used
                    // below.
                    if (object.has(packageName)) {
                        config = CollectConfig.parseFromJson(object.getString(packageName));
                    }
                } catch (JSONException e) {
                    // error response data
                    ZLog.w("ZCollector", "load preference failed: error response data", e);
                }
            }
        } catch (MalformedURLException e) {
            ZLog.i("ZCollector", "load config url failed:" + e.getMessage());
        } catch (IOException e) {
            ZLog.i("ZCollector", "load config io failed:" + e.getMessage());
        } catch (Exception e) {
            ZLog.w("ZCollector", "load config error", e);
        }
        // Any failure, or a response without this package, saves the all-zero default together
        // with a fresh timestamp. The next fetch therefore waits another four hours.
        if (config == null) {
            config = CollectConfig.createDefault();
        }
        saveConfigToLocal(config);
        this.config = config;
    }

    private void saveConfigToLocal(CollectConfig config) {
        try {
            SharedPreferences sp = ZViewApp.getInstance().getPreferences();
            // The timestamp and the JSON are written together in one edit. apply commits it
            // asynchronously.
            sp.edit()
                    .putLong("collect_config_update_time", System.currentTimeMillis())
                    .putString("collect_config", CollectConfig.convertToJson(config))
                    .apply();
        } catch (Exception e) {
            ZLog.w("ZCollector", "saveConfigToLocal error", e);
        }
    }

    /**
     * Buffered backgrounds belong to the previous event, so they are released only on a real
     * change of name.
     */
    public void changeEventName(String eventName) {
        if (!TextUtils.equals(this.eventName, eventName)) {
            this.eventName = eventName;
            clearImages();
        }
    }

    /**
     * Builds snapshots on the calling thread and leaves saving and uploading to the dispatch
     * thread.
     */
    public void requestUpload(DecodeResult decodeResultBar, DecodeResult decodeResultTel) {
        long time = System.currentTimeMillis();
        long lastTime = lastUploadTime.get();
        // Throttle example: with the last accepted call at 10,000 ms, a call at 13,000 is skipped
        // and one at 15,000 proceeds.
        if (time - lastTime < 5000) {
            ZLog.i("ZCollector", "requestUpload skipped: too frequent");
            return;
        }
        // If another thread changed the timestamp between the read and this point, the
        // compare-and-set fails, so only one of the racing callers proceeds.
        if (!lastUploadTime.compareAndSet(lastTime, time)) {
            ZLog.i("ZCollector", "requestUpload skipped: concurrent");
            return;
        }
        ZLog.i("ZCollector", "requestUpload");
        boolean barEnable = config != null
                && config.getEventConfig(eventName).barRawRate > 0;
        // A snapshot is taken only for a type with a nonzero rate. A disabled type posts null, and
        // performUpload skips it.
        UploadImage barImage = barEnable ? UploadImage.fromDecodeResult(decodeResultBar) : null;
        boolean telEnable = config != null
                && config.getEventConfig(eventName).telRawRate > 0;
        UploadImage telImage = telEnable ? UploadImage.fromDecodeResult(decodeResultTel) : null;
        Message message = dispatchHandler.obtainMessage(1);
        // The order tel then bar must match the casts in DispatchHandler.
        message.obj = new Object[]{telImage, barImage};
        dispatchHandler.sendMessage(message);
    }

    /**
     * Returns true only when a clone of the frame was buffered.
     */
    public boolean updateBackgroundImage(ImageData imageData) {
        boolean enabled = config != null
                && config.getEventConfig(eventName).bgRawRate > 0;
        if (!enabled) {
            return false;
        }
        ZLog.i("ZCollector", "updateBackgroundImage");
        int releasedCount = 0;
        synchronized (lock) {
            ZLog.i("ZCollector", "BackgroundImages old size: " + images.size());
            long timestamp = imageData.getTimestamp();
            ImageData lastData = images.peekFirst();
            // The head is the oldest buffered frame, since new frames are added last. A frame
            // within 200 ms of the head is dropped: with the head at 5,000 ms, a new frame at
            // 5,150 is rejected.
            if (lastData != null && (timestamp - lastData.getTimestamp()) < 200) {
                return false;
            }
            ImageData peek;
            // Releases frames from the head whose wall-clock age exceeds one second. It stops at
            // the first younger frame because the deque is in insertion order.
            while ((peek = images.peekFirst()) != null) {
                if (System.currentTimeMillis() - peek.getTimestamp() > 1000) {
                    peek.release();
                    ZLog.i("ZCollector", "release bg:" + peek.getId());
                    releasedCount++;
                    images.removeFirst();
                } else {
                    break;
                }
            }
            // 复制一份存起来
            imageData = imageData.clone();
            imageData.addTag("bg");
            ZLog.i("ZCollector", "create bg:" + imageData.getId());
            images.addLast(imageData);
            ZLog.i("ZCollector", "BackgroundImages new size: " + images.size() + " released " + releasedCount);
            // Restarts a two-second timer. If no frame is buffered within that time, the dispatch
            // thread clears the whole buffer.
            dispatchHandler.removeMessages(2);
            dispatchHandler.sendEmptyMessageDelayed(2, 2000);
            return true;
        }
    }

    /**
     * initStorage runs first, so config and packageName are set before the dispatch thread can
     * receive messages.
     */
    private ZCollector() {
        initStorage(ZViewApp.getInstance().getApplicationContext());
        HandlerThread thread = new HandlerThread("ZCollector-dispatch");
        thread.start();
        dispatchHandler = new DispatchHandler(thread.getLooper());
    }

    private void initStorage(Context context) {
        File dir = new File(context.getCacheDir(), "ZView2-Manager");
        if (dir.exists() && dir.isDirectory()) {
            saveDir = dir;
        } else if (dir.mkdir()) {
            saveDir = dir;
        }
        // Must be set before loadConfigFromLocal, because the update thread it may start looks up
        // this package name in the response.
        packageName = context.getPackageName();
        BitHiveConfig bitHiveConfig = new BitHiveConfig.Builder()
                .setAppId("YOUR_APP_ID")
                .build();
        // Room database backing the upload engine, opened with its migration list.
        BitHiveDatabase bitHiveDatabase = Room.databaseBuilder(context.getApplicationContext(),
                BitHiveDatabase.class, "ZView2-BitHive.db")
                .addMigrations(BitHiveDatabase.MIGRATIONS)
                .build();
        bitHive = new UploadEngine(context, bitHiveConfig, bitHiveDatabase);
        loadConfigFromLocal();
    }

    /**
     * Releases every buffered frame before emptying the deque, so no frame leaves the buffer
     * unreleased.
     */
    private void clearImages() {
        ZLog.i("ZCollector", "clearImages");
        int releasedCount = 0;
        synchronized (lock) {
            for (ImageData imageData : images) {
                imageData.release();
                ZLog.i("ZCollector", "release bg:" + imageData.getId());
                releasedCount++;
            }
            images.clear();
            ZLog.i("ZCollector", "BackgroundImages new size: " + images.size() + " released " + releasedCount);
        }
    }

    /**
     * Runs on the dispatch thread.
     */
    static void performUpload(ZCollector collector, UploadImage telImage, UploadImage barImage) {
        ZLog.i("ZCollector", "performUpload");
        // 拥有背景图片的备份记录.
        UploadImage bgImage;
        // Both steps hold lock, so updateBackgroundImage cannot add or evict frames between the
        // snapshot and the clear. The head's bitmap is taken before clearImages releases the
        // frame.
        synchronized (collector.lock) {
            bgImage = UploadImage.fromImageData(collector.images.peekFirst());
            collector.clearImages();
        }
        // One draw is shared by all three types. With a draw of 0.3 and rates of tel 0.5, bar 0.2
        // and bg 0.4, tel and bg upload and bar does not. A type with a higher rate therefore
        // uploads whenever one with a lower rate does.
        double random = Math.random();
        // Uses the config and event name that are current at dispatch time.
        CollectConfig.EventConfig eventConfig = collector.config.getEventConfig(collector.eventName);
        String dateText = Utils.getDateText();
        // Tel图按照百分比采集上传
        if (random < eventConfig.telRawRate && telImage != null) {
            try {
                File temp = collector.saveRawImage("tel", telImage);
                if (temp != null) {
                    ZLog.d("ZCollector", "collect Tel image");
                    // The object key is package/event/tel_raw/date/file name; the bar and bg
                    // branches differ only in the type segment.
                    String objectKey = String.format("%s/%s/tel_raw/%s/%s", collector.packageName, collector.eventName, dateText, temp.getName());
                    collector.uploadFile(temp, objectKey);
                }
            } catch (Exception e) {
                ZLog.w("ZCollector", "collect Tel result error:", e);
            } finally {
                // Recycled in finally, so the bitmap is freed even when saving or uploading
                // throws.
                telImage.recycleBitmap();
            }
        }
        // Bar图按照百分比采集上传
        if (random < eventConfig.barRawRate && barImage != null) {
            try {
                File temp = collector.saveRawImage("bar", barImage);
                if (temp != null) {
                    ZLog.d("ZCollector", "collect Bar image");
                    String objectKey = String.format("%s/%s/bar_raw/%s/%s", collector.packageName, collector.eventName, dateText, temp.getName());
                    collector.uploadFile(temp, objectKey);
                }
            } catch (Exception e) {
                ZLog.w("ZCollector", "collect Bar result error:", e);
            } finally {
                barImage.recycleBitmap();
            }
        }
        // BG图按照百分比采集上传
        if (random < eventConfig.bgRawRate && bgImage != null) {
            try {
                File temp = collector.saveBgImage(bgImage);
                if (temp != null) {
                    ZLog.d("ZCollector", "collect bg image");
                    String objectKey = String.format("%s/%s/bg_raw/%s/%s", collector.packageName, collector.eventName, dateText, temp.getName());
                    collector.uploadFile(temp, objectKey);
                }
            } catch (Exception e) {
                ZLog.w("ZCollector", "collect BG result error:", e);
            } finally {
                bgImage.recycleBitmap();
            }
        }
        ZLog.i("ZCollector", "performUpload finished");
    }

    private void uploadFile(File file, String objectKey) {
        UploadRequest uploadRequest = new UploadRequest.Builder()
                .setObjectKey(objectKey) // 对象名，对象名中可携带路径，如 path/to/imageKey.jpg
                .addFile(file)
                .setDeleteAfterUpload(true) // 上传结束后删除原文件
                .build();
        bitHive.upload(uploadRequest, uploadListener);
    }

    /**
     * 生成图片命名规则：
     * TYPE_CONTENT_DECODER_(TOP,LEFT,BOTTOM,RIGHT)_UUID.jpg
     *
     * @param tag         图片类型
     * @param uploadImage 图片数据
     */
    private File saveRawImage(String tag, UploadImage uploadImage) {
        // Example: tag tel, content a/b, decoder X and crop top 10, left 20, bottom 110, right 220
        // give tel_a_b_X_(10,20,110,220)_ followed by a UUID and .jpg. A null content prints as
        // null.
        if (uploadImage.getBitmap() == null) {
            return null;
        }
        Rect bound = uploadImage.getCropRect();
        String name = String.format(Locale.ENGLISH, "%s_%s_%s_(%d,%d,%d,%d)_%s.jpg",
                tag,
                toFileNamePart(uploadImage.getContent()),
                toFileNamePart(uploadImage.getSourceName()),
                bound.top, bound.left, bound.bottom, bound.right,
                Utils.generateUuidText());
        return Utils.saveImageToFile(saveDir, uploadImage.getBitmap(), name);
    }

    /**
     * Replaces path separators and NUL, so decoded content cannot add directory levels to the file
     * name.
     */
    private static String toFileNamePart(String text) {
        if (text == null) {
            return null;
        }
        return text.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * 生成图片命名规则：
     * bg_(TOP,LEFT,BOTTOM,RIGHT)_UUID.jpg
     *
     * @param uploadImage 图片数据
     */
    private File saveBgImage(UploadImage uploadImage) {
        // Background frames have no content or decoder, so the name holds only the crop rectangle
        // and a UUID.
        if (uploadImage.getBitmap() == null) {
            return null;
        }
        Rect bound = uploadImage.getCropRect();
        String name = String.format(Locale.ENGLISH, "%s_(%d,%d,%d,%d)_%s.jpg",
                "bg",
                bound.top, bound.left, bound.bottom, bound.right,
                Utils.generateUuidText());
        return Utils.saveImageToFile(saveDir, uploadImage.getBitmap(), name);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first access to SingletonHolder, under
     * class-initialization locking.
     */
    public static ZCollector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ZCollector INSTANCE = new ZCollector();
    }

    /**
     * Bitmap, crop rectangle and name parts gathered from an ImageData for saving on the dispatch
     * thread. Whoever uploads it calls recycleBitmap afterwards.
     */
    private static class UploadImage {
        private Bitmap bitmap;
        private Rect cropRect;
        private String sourceName;
        private String content;

        /**
         * Returns null for a missing or released frame. Without a crop location, the rectangle
         * covers the whole image in rotated orientation: raw width 1920 and height 1080 at 90
         * degrees give (0,0,1080,1920).
         */
        static UploadImage fromImageData(ImageData imageData) {
            if (imageData == null || imageData.isReleased()) {
                return null;
            }
            UploadImage image = new UploadImage();
            image.bitmap = imageData.getRotatedRawBitmap();
            Location location = imageData.getCropLocation();
            if (location != null) {
                image.cropRect = Location.rotateBound(location, imageData.getRotateDegree()).toRect();
            } else {
                int rotateDegree = imageData.getRotateDegree();
                if (rotateDegree == 90 || rotateDegree == 270) {
                    image.cropRect = new Rect(0, 0, imageData.getHeight(), imageData.getRawWidth());
                } else {
                    image.cropRect = new Rect(0, 0, imageData.getRawWidth(), imageData.getHeight());
                }
            }
            image.sourceName = "Background";
            image.content = "";
            return image;
        }

        /**
         * Uses the same rectangle rules as fromImageData. The name parts come from the decoder
         * (Unknown when absent) and from the decoded content.
         */
        static UploadImage fromDecodeResult(DecodeResult decodeResult) {
            if (decodeResult == null) {
                return null;
            }
            ImageData imageData = decodeResult.getSource();
            if (imageData == null || imageData.isReleased()) {
                return null;
            }
            UploadImage image = new UploadImage();
            image.bitmap = imageData.getRotatedRawBitmap();
            Location location = imageData.getCropLocation();
            if (location != null) {
                image.cropRect = Location.rotateBound(location, decodeResult.getSource().getRotateDegree()).toRect();
            } else {
                int rotateDegree = decodeResult.getSource().getRotateDegree();
                if (rotateDegree == 90 || rotateDegree == 270) {
                    image.cropRect = new Rect(0, 0, decodeResult.getSource().getHeight(), decodeResult.getSource().getRawWidth());
                } else {
                    image.cropRect = new Rect(0, 0, decodeResult.getSource().getRawWidth(), decodeResult.getSource().getHeight());
                }
            }
            image.sourceName = decodeResult.getDecoder() != null ? decodeResult.getDecoder().getName() : "Unknown";
            image.content = decodeResult.getContent();
            return image;
        }

        public void recycleBitmap() {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Runs on the ZCollector-dispatch thread. Message 1 carries the tel and bar snapshots to
     * upload; message 2 is the delayed buffer clearing scheduled by updateBackgroundImage.
     */
    private class DispatchHandler extends Handler {
        public DispatchHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // TEL Result 和 Bar Result 两个采集图片
                Object[] objects = (Object[]) msg.obj;
                performUpload(ZCollector.this, (UploadImage) objects[0], (UploadImage) objects[1]);
            } else if (msg.what == 2) {
                // 清理图片
                clearImages();
            }
        }
    }
}
