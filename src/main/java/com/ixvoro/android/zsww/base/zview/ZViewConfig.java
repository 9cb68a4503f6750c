/*
 * Prepares a ZManager for scanning. It first initializes the zview app and OpenCV. It then
 * registers four barcode decoders and one phone-number decoder, and finally attaches the result
 * listener, the camera view and the event name. Each decoder is built through createDecoder, so a
 * failure while building one is logged and handed on as null while the others are still
 * registered.
 */
package com.ixvoro.android.zsww.base.zview;

import android.content.Context;
import android.util.Log;

import com.ixvoro.android.zview.ZViewApp;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.Decoder;
import com.ixvoro.android.zview.decoder.barfinder.BarFinderDecoder;
import com.ixvoro.android.zview.decoder.bscan.BScanDecoder;
import com.ixvoro.android.zview.decoder.telfinder.TelFinderDecoder;
import com.ixvoro.android.zview.decoder.zbar.ZBarDecoder;
import com.ixvoro.android.zview.decoder.zxing.ZXingDecoder;
import com.ixvoro.android.zview.manager.ZManager;

import org.opencv.android.OpenCVLoader;

import java.util.concurrent.Callable;

/**
 * 扫码识别配置：为 ZManager 装配识别引擎，并把相机画面和识别结果监听接到 ZManager 上
 * <p>
 * 条码引擎：BarFinder、ZXing（条码和二维码）、BScan、ZBar；电话引擎：TelFinder。
 * 本地库加载不了的引擎（UnsatisfiedLinkError 等 LinkageError）不加入，其余照常工作。
 */
public class ZViewConfig {

    private static final String TAG = "ZViewConfig";

    /**
     * This flag is written only inside the synchronized loadOpenCv. It stays false after a failed
     * load, so the next call tries again.
     */
    private static volatile boolean openCvLoaded = false;

    /**
     * Loads OpenCV's native library once; every decoder reads frames through OpenCV.
     */
    private static synchronized boolean loadOpenCv() {
        if (!openCvLoaded) {
            try {
                // A load can fail in two ways: initDebug returns false, or it throws a
                // LinkageError. Both leave the flag false, and both are logged.
                openCvLoaded = OpenCVLoader.initDebug();
            } catch (LinkageError e) {
                Log.w(TAG, "load OpenCV failed", e);
            }
            if (!openCvLoaded) {
                Log.w(TAG, "OpenCV native library is not available");
            }
        }
        // configForCapture does not check this result, so the decoders are registered whether or
        // not OpenCV loaded.
        return openCvLoaded;
    }

    private static Decoder createDecoder(String name, Callable<Decoder> factory) {
        try {
            return factory.call();
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "decoder " + name + " is not available", e);
            return null;
        }
    }

    /**
     * @param context      context
     * @param zManager     识别引擎，须已创建
     * @param eventName    扫码事件名，用于统计
     * @param cameraView   相机画面
     * @param listener     识别结果监听，在主线程回调
     */
    public void configForCapture(Context context, ZManager zManager, String eventName, CameraView cameraView,
                                 ZManager.OnDecodeListener listener) {
        ZViewApp.initializeApp(context);
        // OpenCV is loaded before any decoder is created, because the decoders read frames through
        // it.
        loadOpenCv();

        // The decoders receive the application context instead of the caller's context, which may
        // be an activity.
        Context appContext = context.getApplicationContext();
        // ZManager ignores null decoders, so an engine that can not start is just left out.
        zManager.addBarDecoder(createDecoder("BarFinder", () -> BarFinderDecoder.createDefault(appContext)));
        zManager.addBarDecoder(createDecoder("ZXing", () -> {
            ZXingDecoder zxing = ZXingDecoder.create();
            // QR reading is switched on for ZXing, so it reads QR codes as well as barcodes.
            zxing.setQRCodeEnabled(true);
            return zxing;
        }));
        zManager.addBarDecoder(createDecoder("BScan", BScanDecoder::create));
        zManager.addBarDecoder(createDecoder("ZBar", ZBarDecoder::create));
        zManager.addTelDecoder(createDecoder("TelFinder", () -> TelFinderDecoder.createDefault(appContext)));

        zManager.setOnDecodeListener(listener);
        zManager.bindCameraView(cameraView);
        zManager.setEventName(eventName);
    }
}
