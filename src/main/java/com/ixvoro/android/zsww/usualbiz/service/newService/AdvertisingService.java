/*
 * Sends advertising requests. Each method wraps its argument, or nothing, with
 * HttpUtils.setRequest, turns the wrapper into a JSON string with JsonUtils, and passes it to the
 * matching iAdvertisingBizApi call from AdvertisingApiUtil. The resulting call goes to the
 * inherited callService together with the caller's handler. The class has no fields, so its
 * methods can be called in any order.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingFeedBack;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;
import com.ixvoro.android.zsww.usualbiz.model.advertising.PopPictureFeedBack;

import java.util.List;

/**
 * 描述 网络请求相关的处理放在此处
 */

public class AdvertisingService extends BaseService {

    /**
     * 创建广告阅读记录
     *
     * @param feedBack 广告反馈实体
     */
    public void createReadHistory(AdvertisingFeedBack feedBack, ServiceHandler<AdvertisingVo> handler) {
        String request = JsonUtils.toJson(HttpUtils.setRequest(feedBack));
        callService(AdvertisingApiUtil.getService().createReadHistory(request), handler);
    }

    /**
     * 获取广告数据
     */
    public void getAdvertising(ServiceHandler<AdvertisingVo> handler) {
        // The no-argument setRequest builds a wrapper without a business payload, because this
        // query takes no input; getPopUpPicture and getVedioNotify do the same.
        String request = JsonUtils.toJson(HttpUtils.setRequest());
        callService(AdvertisingApiUtil.getService().getAdvertising(request), handler);
    }

    /**
     * 获取弹窗图片
     */
    public void getPopUpPicture(ServiceHandler<AdvertisingVo> handler) {
        String request = JsonUtils.toJson(HttpUtils.setRequest());
        callService(AdvertisingApiUtil.getService().getPopUpPicture(request), handler);
    }


    /**
     * 获取消息视频的List
     */
    public void getVedioNotify(ServiceHandler<AdvertisingVo> handler) {
        // Backed by the listAdVideo endpoint, not one named after this method.
        String request = JsonUtils.toJson(HttpUtils.setRequest());
        callService(AdvertisingApiUtil.getService().listAdVideo(request), handler);
    }

    /**
     * 设置弹窗图片已读
     */
    public void setPopUpPictureRead(List<PopPictureFeedBack> popPictureFeedBackList, ServiceHandler<Object> handler) {
        // The whole list is wrapped as one payload, so several pictures are marked read in a
        // single request; the handler takes Object because no typed reply is expected here.
        String request = JsonUtils.toJson(HttpUtils.setRequest(popPictureFeedBackList));
        callService(AdvertisingApiUtil.getService().setPopUpPictureRead(request), handler);

    }

    /**
     * 创建一个广告评论
     *
     * @param advertisingVo 意见反馈实体
     */
    public void submitFeedBack(AdvertisingFeedBack advertisingVo, ServiceHandler<AdvertisingVo> handler) {
        String request = JsonUtils.toJson(HttpUtils.setRequest(advertisingVo));
        callService(AdvertisingApiUtil.getService().createComment(request), handler);
    }

}
