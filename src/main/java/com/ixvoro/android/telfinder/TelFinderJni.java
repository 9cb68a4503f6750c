/*
 * Wraps the entry points of the native telfinder library in package-private static methods. Each
 * method checks that the library was loaded, then calls the matching private native method. The
 * static block tries the load once, when the class is first initialized, and records the outcome
 * in LOADED rather than letting the link error escape. createTelFinder returns a handle, and every
 * other wrapper takes that handle as its first argument.
 */
package com.ixvoro.android.telfinder;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * JNI binding of the native TelFinder library ("telfinder").
 * <p>
 * When the library can not be loaded, every call throws {@link IllegalStateException}, which
 * {@link TelFinder} treats as a failed native create (handle stays 0).
 */
final class TelFinderJni {

    /**
     * Final and set once in the static block, so the result of the single load attempt holds for
     * as long as the class is loaded.
     */
    private static final boolean LOADED;

    static {
        boolean loaded;
        // Only UnsatisfiedLinkError is caught. Anything else that loadLibrary throws escapes the
        // static block and leaves the class unusable.
        try {
            System.loadLibrary("telfinder");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.w("TelFinderJni", "native library telfinder is not available", e);
            loaded = false;
        }
        LOADED = loaded;
    }

    private TelFinderJni() {
    }

    /**
     * Runs first in every wrapper, so a missing library shows up as IllegalStateException instead
     * of a link error from the native call.
     */
    private static void checkLoaded() {
        if (!LOADED) {
            throw new IllegalStateException("native library telfinder is not loaded");
        }
    }

    /**
     * Returns the native object's handle as a long, to be passed to every other wrapper.
     */
    static long createTelFinder() {
        checkLoaded();
        return nativeCreateTelFinder();
    }

    static void loadModelFromAsset(long handle, AssetManager assets, int detectorType, String detectorModel,
                                   int recognizerType, String recognizerModel) {
        checkLoaded();
        nativeLoadModelFromAsset(handle, assets, detectorType, detectorModel, recognizerType, recognizerModel);
    }

    static TelFinderResult findBitmap(long handle, Bitmap bitmap) {
        checkLoaded();
        return nativeFindBitmap(handle, bitmap);
    }

    static TelFinderResult findMat(long handle, long matAddress) {
        checkLoaded();
        // matAddress is a native address passed through as a long and is not checked here.
        return nativeFindMat(handle, matAddress);
    }

    static void release(long handle) {
        checkLoaded();
        nativeRelease(handle);
    }

    static void setCorrectAngleEnabled(long handle, boolean enabled) {
        checkLoaded();
        nativeSetCorrectAngleEnabled(handle, enabled);
    }

    static void setDetectHeightScale(long handle, float scale) {
        checkLoaded();
        nativeSetDetectHeightScale(handle, scale);
    }

    static void setDetectWidthScale(long handle, float scale) {
        checkLoaded();
        nativeSetDetectWidthScale(handle, scale);
    }

    static void setDetectPadInputEnabled(long handle, boolean enabled) {
        checkLoaded();
        nativeSetDetectPadInputEnabled(handle, enabled);
    }

    static void setDetectProbabilityThreshold(long handle, float threshold) {
        checkLoaded();
        nativeSetDetectProbabilityThreshold(handle, threshold);
    }

    static void setRecognizeProbabilityThreshold(long handle, float threshold) {
        checkLoaded();
        nativeSetRecognizeProbabilityThreshold(handle, threshold);
    }

    /**
     * The native methods are private and only the wrappers above call them, so checkLoaded always
     * runs before any native call.
     */
    private static native long nativeCreateTelFinder();

    private static native void nativeLoadModelFromAsset(long handle, AssetManager assets, int detectorType,
                                                        String detectorModel, int recognizerType, String recognizerModel);

    private static native TelFinderResult nativeFindBitmap(long handle, Bitmap bitmap);

    private static native TelFinderResult nativeFindMat(long handle, long matAddress);

    private static native void nativeRelease(long handle);

    private static native void nativeSetCorrectAngleEnabled(long handle, boolean enabled);

    private static native void nativeSetDetectHeightScale(long handle, float scale);

    private static native void nativeSetDetectWidthScale(long handle, float scale);

    private static native void nativeSetDetectPadInputEnabled(long handle, boolean enabled);

    private static native void nativeSetDetectProbabilityThreshold(long handle, float threshold);

    private static native void nativeSetRecognizeProbabilityThreshold(long handle, float threshold);
}
