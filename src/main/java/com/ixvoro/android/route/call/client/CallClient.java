/*
 * Sends a request, named by a string key, to a handler looked up in ServiceRegistry, either
 * asynchronously through a RequestCallback or synchronously with a ResponseModel returned.
 * CallClientBuilder collects the key, an int type and named parameters, and build() hands the
 * builder itself to the client. If no handler fits the key, both paths log at info level and
 * report failure instead of throwing.
 */
package com.ixvoro.android.route.call.client;

import androidx.collection.ArrayMap;

import com.ixvoro.android.route.call.log.Logger;
import com.ixvoro.android.route.call.model.ResponseModel;

import registry.ServiceRegistry;

import requester.AsyncRequester;
import requester.RequestCallback;
import requester.Requester;
import requester.SyncRequester;

import androidx.annotation.NonNull;

/**
 * 模块调用类
 */

public class CallClient {

    private static final String TAG = "CSClient";

    /**
     * Held by reference and not copied, so builder calls made after build() still change what
     * later requests send.
     */
    private CallClientBuilder builder;

    private CallClient(CallClientBuilder builder) {
        this.builder = builder;
    }

    public void requestAsync(@NonNull RequestCallback callback) {
        Requester requester = ServiceRegistry.getService(builder.key);
        if (callback == null) {
            throw new NullPointerException("builder callBack is null");
        }
        // A handler that is registered but is not an AsyncRequester falls into the failure branch,
        // the same as a missing one.
        if (requester != null && requester instanceof AsyncRequester) {
            ((AsyncRequester) requester).doAsyncRequest(builder.key, builder.type, builder.params, callback);
        } else {
            Logger.info(TAG, builder.key + " not register in server when invoke request");
            callback.onFail(builder.key, builder.type, "服务未找到");
        }
    }

    public ResponseModel requestSync() {
        Requester requester = ServiceRegistry.getService(builder.key);
        if (requester != null && requester instanceof SyncRequester) {
            // The handler's response is returned as is; on failure the caller gets code -1 with a
            // message in data, never null.
            return ((SyncRequester) requester).doSyncRequest(builder.key, builder.type, builder.params);
        } else {
            Logger.info(TAG, builder.key + " not register in server when invoke request");
            ResponseModel response = new ResponseModel();
            response.code = -1;
            response.data = "服务未找到";
            return response;
        }
    }

    public static class CallClientBuilder {

        private int type;

        private String key;

        private ArrayMap<String, Object> params = new ArrayMap<>();

        public CallClient build() {
            if (key == null) {
                throw new NullPointerException("key is null");
            }
            return new CallClient(this);
        }

        public CallClientBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public CallClientBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public CallClientBuilder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

    }
}
