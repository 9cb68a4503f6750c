/*
 * Holds one process-wide upload front end that wraps an UploadEngine built from a BitHiveConfig.
 * prepare() must run first: it fills in the app version code from the package manager when the
 * config lacks one, stops any running engine and builds a new one. After that, the enqueue, upload
 * and sync methods hand requests to that engine. Before prepare, the request methods return
 * silently, return a "not prepared" failure result, or call the listener with one; when the
 * develop environment flag is on they throw instead. prepare, release and updateCredentials all
 * lock the same monitor, so the engine and config are swapped under one lock.
 */
package com.ixvoro.android.bithive;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvoro.android.bithive.common.BitHiveEnv;
import com.ixvoro.android.bithive.common.Constants;
import com.ixvoro.android.bithive.internal.UploadEngine;
import com.ixvoro.android.bithive.upload.UploadListener;
import com.ixvoro.android.bithive.upload.UploadRequest;
import com.ixvoro.android.bithive.upload.UploadResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Singleton whose whole state lives in instance fields reached through getInstance().
 */
public final class BitHive {

    /**
     * Null until the first prepare; each later prepare replaces it with a new engine.
     */
    private UploadEngine engine;

    /**
     * Set by prepare and updateCredentials and set to null by release, so getConfig can return
     * null after release.
     */
    private BitHiveConfig config;

    /**
     * Set true by prepare and never cleared by release; isPrepared and isReady read it.
     */
    private boolean prepared = false;
    /**
     * Read only by updateCredentials and isReleased; prepare resets it to false.
     */
    private boolean released = false;

    /**
     * JVM class initialization runs once, on the first getInstance call, so concurrent first
     * callers all get the same instance.
     */
    private static class SingletonHolder {
        private static BitHive INSTANCE = new BitHive();
    }

    private BitHive() {
    }

    public void updateCredentials(String accessKeyId, String accessKeySecret) {
        // Locks the same monitor as the synchronized methods, so the config and engine cannot
        // change under prepare or release.
        synchronized (BitHive.this) {
            // Credentials are ignored before prepare and after release.
            if (!prepared || released) {
                return;
            }

            // Starts from a copy of the current config and changes only the two keys; the builder
            // stores a null key as an empty string, and build() checks the app id again.
            BitHiveConfig.Builder builder = new BitHiveConfig.Builder(config);
            builder.setAccessKeyId(accessKeyId).setAccessKeySecret(accessKeySecret);

            config = builder.build();
            // The running engine gets the new config in place instead of being rebuilt.
            engine.reconfigure(config);
        }
    }

    public static BitHive getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Does nothing; setup happens in prepare.
     */
    @Deprecated
    public static void init() {

    }

    /**
     * Each request goes to the engine with no callback, in array order; a null array or an
     * unprepared instance does nothing.
     */
    public void enqueue(@NonNull UploadRequest... requests) {
        if (requests == null) {
            return;
        }
        // isPrepared throws instead of returning false when the develop environment flag is set.
        if (!isPrepared()) {
            return;
        }
        for (UploadRequest request : requests) {
            engine.uploadWithoutCallback(request);
        }
    }

    public void enqueueCollection(@NonNull Collection<UploadRequest> requests) {
        if (requests == null) {
            return;
        }
        if (!isPrepared()) {
            return;
        }
        for (UploadRequest request : requests) {
            engine.uploadWithoutCallback(request);
        }
    }

    /**
     * When not prepared, returns one failure per request so the result list matches the input,
     * e.g. three requests give three failure results.
     */
    public List<UploadResult> uploadArray(@NonNull UploadRequest... requests) {
        if (requests == null) {
            return new ArrayList<>();
        }
        if (!isPrepared()) {
            List<UploadResult> results = new ArrayList<>(requests.length);
            for (int i = 0; i < requests.length; i++) {
                results.add(UploadResult.ofFailure("BitHive is not prepared."));
            }
            return results;
        }
        return engine.uploadBatch(Arrays.asList(requests));
    }

    /**
     * Same contract as uploadArray, but takes a List, which is passed to the engine unchanged.
     */
    public List<UploadResult> uploadList(@NonNull List<UploadRequest> requests) {
        if (requests == null) {
            return new ArrayList<>();
        }
        if (!isPrepared()) {
            List<UploadResult> results = new ArrayList<>(requests.size());
            for (int i = 0; i < requests.size(); i++) {
                results.add(UploadResult.ofFailure("BitHive is not prepared."));
            }
            return results;
        }
        return engine.uploadBatch(requests);
    }

    /**
     * A callback set before prepare is dropped, and a new engine from a later prepare does not get
     * it.
     */
    public void setCallback(@Nullable UploadListener callback) {
        if (!isPrepared()) {
            return;
        }
        engine.setCallback(callback);
    }

    /**
     * Initializes BitHive with the given context and config.
     */
    public synchronized void prepare(@NonNull Context context, @NonNull BitHiveConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null.");
        }
        if (config == null) {
            throw new IllegalArgumentException("Config is null.");
        }
        // Works on a builder copy because BitHiveConfig has no setters; only a missing version
        // code is filled in.
        BitHiveConfig.Builder builder = new BitHiveConfig.Builder(config);
        // Null only when the caller never set a version code; an explicit 0 is kept.
        if (builder.appVersionCode == null) {
            try {
                PackageInfo pki;
                pki = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (pki != null) {
                    builder.appVersionCode = pki.versionCode;
                } else {
                    builder.appVersionCode = 0;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package name falls back to version code 0 instead of failing prepare.
                builder.appVersionCode = 0;
            }
        }
        this.config = builder.build();
        // Stops the old engine before replacing it, so a second prepare does not leave two engines
        // running.
        if (engine != null && !engine.isShutdown()) {
            engine.stop();
        }
        engine = new UploadEngine(context, this.config);
        this.prepared = true;
        // Clears the release mark so updateCredentials works again after a new prepare.
        this.released = false;
    }

    /**
     * Checks only the prepared flag, not the released flag.
     */
    private synchronized boolean isPrepared() {
        if (!this.prepared) {
            if (BitHiveEnv.developEnv) {
                throw new IllegalStateException("Call prepare() before upload");
            }
            return false;
        }
        return true;
    }

    public synchronized boolean isReady() {
        return this.prepared;
    }

    /**
     * Release the BitHive's resource.
     */
    public synchronized void release() {
        // prepared stays true and the engine reference is kept; the engine is stopped only if it
        // is still running.
        this.released = true;
        this.config = null;
        if (engine != null && !engine.isShutdown()) {
            engine.stop();
        }
    }

    public synchronized boolean isReleased() {
        return released;
    }

    /**
     * When not prepared, the listener gets the failure synchronously on the calling thread and the
     * engine is never called.
     */
    public void upload(@NonNull UploadRequest request, @Nullable UploadListener listener) {
        if (!isPrepared()) {
            if (listener != null) {
                listener.onUploadFailure(request, UploadResult.ofFailure("BitHive is not prepared."));
            }
            return;
        }
        engine.upload(request, listener);
    }

    /**
     * When not prepared, each request gets its own failure callback; a null listener means nothing
     * is reported.
     */
    public void uploadCollection(@NonNull Collection<UploadRequest> requests, @Nullable UploadListener listener) {
        if (requests == null) {
            return;
        }
        if (!isPrepared()) {
            for (UploadRequest request : requests) {
                if (listener != null) {
                    listener.onUploadFailure(request, UploadResult.ofFailure("BitHive is not prepared."));
                }
            }
            return;
        }
        for (UploadRequest request : requests) {
            engine.upload(request, listener);
        }
    }

    /**
     * Enable or disable the log about upload.
     *
     * @param enabled is enabled log output.
     */
    public static void setLogEnabled(boolean enabled) {
        // Static flag, so it affects logging for every instance and can be set before prepare.
        Constants.debugMode = enabled;
    }

    public BitHiveConfig getConfig() {
        return config;
    }

    /**
     * Returns the engine's result for this one request, or a failure result before prepare.
     */
    public UploadResult uploadSync(@NonNull UploadRequest request) {
        if (!isPrepared()) {
            return UploadResult.ofFailure("BitHive is not prepared.");
        }
        return engine.uploadSync(request);
    }

}
