/*
 * Wraps the pod endpoints for screens. Search, fill and submit each wrap a PodForAndroid with
 * HttpUtils.setRequest, serialize it with V5JsonUtils into req, call iPodApi through PodApiUtils,
 * and pass the Observable with the handler to the inherited callService. Picture upload builds a
 * multipart list of the request plus numbered files. It sends that list through
 * AcceptBizApiService, not iPodApi.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.pod;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptBizApiService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class PodService extends BaseService {

    /**
     * 查询运单
     *
     * @param model
     * @param handler
     */
    public void searchPod(PodForAndroid model, ServiceHandler<PodForAndroid> handler) {
        // Search, fill and submit build the request the same way and differ only in the iPodApi
        // method called.
        String json = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        Observable<BaseResModel<PodForAndroid>> ob = PodApiUtils.getService().searchPod(json);
        callService(ob, handler);
    }

    /**
     * 数据填充
     *
     * @param model
     * @param o
     */
    public void fillPodInfo(PodForAndroid model, ServiceHandler<PodForAndroid> o) {
        String json = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        Observable<BaseResModel<PodForAndroid>> ob = PodApiUtils.getService().fillPod(json);
        callService(ob, o);
    }

    /**
     * 上传图片
     *
     * @param podForAndroid
     * @param pictures
     * @param handler
     */
    public void uploadPicAndOCR(PodForAndroid podForAndroid, final List<GallerySelectPictureItem> pictures, ServiceHandler<String> handler) {
        // The upload goes through AcceptBizApiService, so its path and response come from that
        // interface.
        AcceptBizApiService service = getAcceptService();
        String requestJson = V5JsonUtils.toJson(HttpUtils.setRequest(podForAndroid));
        List<MultipartBody.Part> partList = new ArrayList<>();
        MultipartBody.Part requestPart = MultipartBody.Part.createFormData("req", requestJson);
        partList.add(requestPart);
        // num numbers the upload names in list order, starting at zero.
        int num = 0;
        // pictures must not be null, because the for-each reads it with no check; an empty list
        // sends only req.
        for (GallerySelectPictureItem item : pictures) {
            File file = new File(item.picPath);
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // Every part shares the field name file and gets a generated filename from num, so
            // three pictures become file0, file1 and file2, and the names on disk are never sent.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", String.format("file%d", num), body);
            partList.add(part);
            num++;
        }
        Observable<BaseResModel<String>> ob = service.indentifyAndUploadPOD(partList);
        callService(ob, handler);
    }


    /**
     * 补录签收信息
     */
    public void submitPod(PodForAndroid podForAndroid, ServiceHandler<PodForAndroid> handler) {
        // This goes to the iPodApi path that updates the pod status, although the method is named
        // submitPod.
        String json = V5JsonUtils.toJson(HttpUtils.setRequest(podForAndroid));
        Observable<BaseResModel<PodForAndroid>> ob = PodApiUtils.getService().submitPod(json);
        callService(ob, handler);
    }

    /**
     * Fetched again on each upload; no field keeps it.
     */
    private AcceptBizApiService getAcceptService() {
        return ApiUtils.getApiService(AcceptBizApiService.class);
    }

}
