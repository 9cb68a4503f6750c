/*
 * Answers routed asynchronous requests about locally stored scan records, choosing an action from
 * the "command" entry of the data map. "acquire" reads the records waiting for upload from
 * ScanDBService and returns them to the callback as a JSON list of display rows. "upload" starts
 * ScanBackgroundService to send them, and "delete" removes one record found by using the "id"
 * entry as its scan code. Each result goes back through the callback with the caller's uri and
 * requestCode.
 */
package com.ixvoro.android.zsww.usualbiz.service.scan;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.scan.ReUploadModel;

import requester.AsyncRequester;
import requester.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护扫描记录
 */
public class GlobalServiceProvider implements AsyncRequester {
    @Override
    public void doAsyncRequest(String uri, int requestCode, ArrayMap<String, Object> data, RequestCallback callback) {
        // Without a "command" key the request is dropped and the callback is never called.
        if (false == data.containsKey("command")) return;
        String command = (String) data.get("command");
        if ("acquire".equals(command)) {

            List<ScanEntity> dbModels = ScanDBService.getItems2Update();
            List<ReUploadModel> reUploadModels = new ArrayList<ReUploadModel>();
            for (ScanEntity model : dbModels) {
                ReUploadModel newModel = new ReUploadModel();
                newModel.uri = uri;
                newModel.num = model.code;
                newModel.typeDes = model.uploadSource;
                newModel.deleteState = false;
                // Maps errorType to a display label. Null means the record has never failed, while
                // "rejected" and "retry" each get their own label. Any other value shows as an
                // error, including "inner", which ScanBackgroundService writes after a failed
                // request.
                if (model.getErrorType() == null) {
                    newModel.state = "待上传";
                } else if (model.getErrorType().equals("rejected")) {
                    newModel.state = "拒收";
                } else if (model.getErrorType().equals("retry")) {
                    newModel.state = "重试";
                } else {
                    newModel.state = "错误";
                }
                reUploadModels.add(newModel);
            }
            callback.onSuccess(uri, requestCode, V5JsonUtils.toJson(reUploadModels));
        } else if ("upload".equals(command)) {
            Intent intent = new Intent().setClass(BaseContext.getContext(), ScanBackgroundService.class);
            BaseContext.getContext().startService(intent);
            callback.onSuccess(uri, requestCode, "操作成功");
        } else if ("delete".equals(command)) {
            String scanCode = (String) data.get("id");
            ScanEntity model = ScanDBService.getScanByCode(scanCode);
            // Success is reported only when a record with that code exists; otherwise no callback
            // is made.
            if (model != null) {
                ScanDBService.delete(model);
                callback.onSuccess(uri, requestCode, "操作成功");
            }
        }
    }
}
