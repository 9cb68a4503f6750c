/*
 * Loads the native library once, when the class initialises, and exposes static wrappers that each
 * check the load result before forwarding to the matching native method. createBarFinder returns
 * an opaque long handle, and every other wrapper takes such a handle as its first argument.
 */
package com.ixvoro.android.barfinder;

import android.content.res.AssetManager;
import android.util.Log;

/**
 * JNI binding of the native BarFinder library ("barfinder").
 * <p>
 * When the library can not be loaded, every call throws {@link IllegalStateException}, which
 * {@link BarFinder} treats as a failed native create (handle stays 0).
 */
final class BarFinderJni {

    /**
     * Set once in the static block, so the load is attempted only once.
     */
    private static final boolean LOADED;

    static {
        boolean loaded;
        try {
            System.loadLibrary("barfinder");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.w("BarFinderJni", "native library barfinder is not available", e);
            loaded = false;
        }
        LOADED = loaded;
    }

    /**
     * Private constructor: the class has only static members.
     */
    private BarFinderJni() {
    }

    /**
     * Every wrapper calls this first, so no native method runs when the library is missing.
     */
    private static void checkLoaded() {
        if (!LOADED) {
            throw new IllegalStateException("native library barfinder is not loaded");
        }
    }

    static long createBarFinder() {
        checkLoaded();
        return nativeCreateBarFinder();
    }

    static boolean loadModelFromAsset(long handle, AssetManager assets, int detectorType, String detectModel,
                                      int recognizerType, String recognizeConfig) {
        checkLoaded();
        return nativeLoadModelFromAsset(handle, assets, detectorType, detectModel, recognizerType, recognizeConfig);
    }

    /**
     * matAddress is passed through as a raw long; nothing is checked on the Java side.
     */
    static BarFinderResult findMat(long handle, long matAddress) {
        checkLoaded();
        return nativeFindMat(handle, matAddress);
    }

    static void release(long handle) {
        checkLoaded();
        nativeRelease(handle);
    }

    static void setMaxCount(long handle, int maxCount) {
        checkLoaded();
        nativeSetMaxCount(handle, maxCount);
    }

    static void setCorrectAngleEnabled(long handle, boolean enabled) {
        checkLoaded();
        nativeSetCorrectAngleEnabled(handle, enabled);
    }

    static void setDetectConfidenceThreshold(long handle, float threshold) {
        checkLoaded();
        nativeSetDetectConfidenceThreshold(handle, threshold);
    }

    static void setRecognizeConfidenceThreshold(long handle, float threshold) {
        checkLoaded();
        nativeSetRecognizeConfidenceThreshold(handle, threshold);
    }

    /**
     * The native methods are private, so package code can reach them only through the checked
     * wrappers.
     */
    private static native long nativeCreateBarFinder();

    private static native boolean nativeLoadModelFromAsset(long handle, AssetManager assets, int detectorType,
                                                           String detectModel, int recognizerType, String recognizeConfig);

    private static native BarFinderResult nativeFindMat(long handle, long matAddress);

    private static native void nativeRelease(long handle);

    private static native void nativeSetMaxCount(long handle, int maxCount);

    private static native void nativeSetCorrectAngleEnabled(long handle, boolean enabled);

    private static native void nativeSetDetectConfidenceThreshold(long handle, float threshold);

    private static native void nativeSetRecognizeConfidenceThreshold(long handle, float threshold);
}
