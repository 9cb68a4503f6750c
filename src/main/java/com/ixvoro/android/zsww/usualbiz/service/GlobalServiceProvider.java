/*
 * Answers synchronous requests by dispatching on the "command" entry in params; the "upload"
 * command starts BackgroundService. Every path returns a freshly constructed ResponseModel, so
 * callers get back no result data from this method.
 */
package com.ixvoro.android.zsww.usualbiz.service;

import android.content.Intent;

import com.ixvoro.android.route.call.model.ResponseModel;
import com.ixvoro.android.zsww.base.BaseContext;

import requester.SyncRequester;

public class GlobalServiceProvider implements SyncRequester {

    @Override
    public ResponseModel doSyncRequest(String action, int session, androidx.collection.ArrayMap<String, Object> params) {
        if (params.containsKey("command")) {
            // The cast assumes the command value is a String; a value of any other type throws
            // ClassCastException.
            final String command = (String) params.get("command");
            if ("acquire".equals(command)) {   //取数据

            } else if ("upload".equals(command)) {     //上传数据
                // Explicit intent built on the app context. Starting the service while it already
                // runs delivers another start command to the existing instance instead of creating
                // a second one.
                final Intent intent = new Intent().setClass(BaseContext.getContext(), BackgroundService.class);
                BaseContext.getContext().startService(intent);
            } else if ("delete".equals(command)) {    //删除数据

            }
        }
        return new ResponseModel();
    }
}
