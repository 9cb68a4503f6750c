/*
 * Handles a synchronous routed request. The "uploadNow" command starts ScanBackgroundService and
 * at once returns a ResponseModel with code 0, without waiting for the upload to finish.
 */
package com.ixvoro.android.zsww.usualbiz.service.scan;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.ixvoro.android.route.call.model.ResponseModel;
import com.ixvoro.android.zsww.base.BaseContext;

import requester.SyncRequester;

public class ScanUploadUtilService implements SyncRequester {
    @Override
    public ResponseModel doSyncRequest(String uri, int requestCode, ArrayMap<String, Object> data) {
        if (data.containsKey("command") == false) return null;
        String command = (String) data.get("command");
        if ("uploadNow".equals(command)) {
            Intent intent = new Intent().setClass(BaseContext.getContext(), ScanBackgroundService.class);
            BaseContext.getContext().startService(intent);

            ResponseModel model = new ResponseModel();
            model.code = 0;
            model.data = "uploading activated";
            return model;
        }
        // A missing or unknown command yields null instead of a response.
        return null;
    }
}
