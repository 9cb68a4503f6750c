/*
 * Serves problem-item requests, routed by the command entry in params. acquire lists the locally
 * stored problem records. upload and delete first forward the request to the accept module, then
 * either start the background upload service or remove the local record. Results go back through
 * the callback on the calling thread, and a missing or unknown command produces no callback at
 * all.
 */
package com.ixvoro.android.zsww.usualbiz.service.problem;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.ixvoro.android.route.call.client.CallClient;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.utils.StringUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.problem.ReUploadModel;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;

import requester.AsyncRequester;
import requester.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 问题件call server的统一接口实现类
 */
public class ProblemCallServer implements AsyncRequester {

    /**
     * 往AcceptBiz传递参数上传与删除请求
     */
    private void uploadOrDeleteAcceptImages(String command, ArrayMap<String, Object> params) {
        // The loop copies every params entry, including the command key already set here.
        CallClient.CallClientBuilder builder = new CallClient.CallClientBuilder().addParam("command", command);
        for (int i = 0; i < params.size(); i++) {
            builder.addParam(params.keyAt(i), params.valueAt(i));
        }
        // requestSync waits for the accept module, so the local queue check or delete that follows
        // runs only after it returns.
        builder.setKey("/acceptBiz/GlobalServiceProvider").setType(0).build().requestSync();
    }

    /**
     * 异步模式调用
     */
    @SuppressWarnings("unchecked")
    @Override
    public void doAsyncRequest(String uri, int id, ArrayMap<String, Object> params, RequestCallback responseCallback) {
        if (params.containsKey("command")) {
            String command = (String) params.get("command");
            if ("acquire".equals(command)) {
                // The loop assumes a non-null list; an empty one still yields a successful reply
                // with an empty list.
                List<AcceptOrderEntity> problems = AcceptOrderDBService.getProblemEntitys();
                List<ReUploadModel> reUploadModels = new ArrayList<>();
                for (AcceptOrderEntity problem : problems) {
                    ReUploadModel reUploadModel = new ReUploadModel();

                    reUploadModel.uri = uri;
                    reUploadModel.num = problem.transOrderCode;
                    reUploadModel.lid = problem.lid;
                    reUploadModel.typeDes = problem.uploadSource;

                    // deleteState is true exactly when the record has no picture path.
                    if (StringUtils.isEmpty(problem.picturePath)) {
                        reUploadModel.deleteState = true;
                    } else {
                        reUploadModel.deleteState = false;
                    }

                    // Maps the error type to a status label: null means pending upload, rejected
                    // and retry get their own labels, and any other value reads as error.
                    if (problem.getErrorType() == null) {
                        reUploadModel.state = "待上传";
                    } else if (problem.getErrorType().equals("rejected")) {
                        reUploadModel.state = "拒收";
                    } else if (problem.getErrorType().equals("retry")) {
                        reUploadModel.state = "重试";
                    } else {
                        reUploadModel.state = "错误";
                    }

                    reUploadModels.add(reUploadModel);
                }
                responseCallback.onSuccess(uri, id, V5JsonUtils.toJson(reUploadModels));
            } else if ("upload".equals(command)) {
                uploadOrDeleteAcceptImages(command, params);

                List<AcceptOrderEntity> problems = AcceptOrderDBService.getProblemEntitys();
                // The service starts only when at least one problem record exists; otherwise the
                // caller is told that the upload data is empty.
                if (problems != null && problems.size() > 0) {
                    Intent intent = new Intent().setClass(BaseContext.getContext(),
                            BackgroundService.class);
                    BaseContext.getContext().startService(intent);
                    responseCallback.onSuccess(uri, id, "启动上传队列成功");
                } else {
                    responseCallback.onFail(uri, id, "上传数据不能为空");
                }
            } else if ("delete".equals(command)) {
                uploadOrDeleteAcceptImages(command, params);

                // id must be a String and uid a Long; any other type, such as an Integer uid,
                // throws ClassCastException.
                String id_param = (String) params.get("id");
                Long uid = (Long) params.get("uid");
                AcceptOrderEntity entity = AcceptOrderDBService.getEntity(id_param, uid);
                if (entity != null) {
                    AcceptOrderDBService.delete(entity);
                    responseCallback.onSuccess(uri, id, "操作成功");
                } else {
                    responseCallback.onFail(uri, id, "操作失败");
                }
            }
        }
    }
}
