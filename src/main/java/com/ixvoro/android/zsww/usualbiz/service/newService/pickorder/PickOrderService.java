/*
 * Turns screen-level pick-up order actions into PickOrderBizApi calls. Most methods wrap their
 * argument with HttpUtils.setRequest, serialize it to a JSON string, pass that as req, and hand
 * the Observable and the caller's ServiceHandler to the inherited callService. No method returns a
 * value; results reach the caller only through that handler. authUploadPickUpCheck builds a
 * multipart body of the request plus picture files. pickCaCheck uses the second API interface and
 * a fresh BaseService2 with a ServiceHandler2.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.pickorder;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.BaseResModel2;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.newService2.BaseService2;
import com.ixvoro.android.zsww.base.newService2.ServiceHandler2;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.AuthPickUploadCheckVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.CourierSo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.MakePayReq;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.OnlineReceipt;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderChangeWeightSummary;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderReceiveVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderSo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickupInfoWithPicLimit;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.lazada.LazadaPickInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
public class PickOrderService extends BaseService {

    /**
     * No field keeps the proxy; each request method fetches it again from ApiUtils.
     */
    private PickOrderBizApi getService() {
        return ApiUtils.getApiService(PickOrderBizApi.class);
    }

    /*查询揽件单列表*/
    public void getPickOrderList(PickOrderSo so, ServiceHandler<PickOrderInfo> hander) {
        // setRequest wraps the search object, and the JSON of that wrapper becomes the req value.
        String json = JsonUtils.toJson(HttpUtils.setRequest(so));
        Observable<BaseResModel<PickOrderInfo>> ob = getService().listPage(json);
        // callService takes over the subscription, so no caller here ever subscribes to ob itself.
        callService(ob, hander);
    }

    /*根据揽件ID查询揽件单详情*/
    public void getPickUpOrder(final long pickUpId, ServiceHandler<PickOrderInfo> handler) {
        // Only the bare id is wrapped, not a PickOrderInfo, so the server reads the id straight
        // from the request content.
        String json = JsonUtils.toJson(HttpUtils.setRequest(pickUpId));
        Observable<BaseResModel<PickOrderInfo>> ob = getService().getPickUpOrder(json);
        callService(ob, handler);
    }

    /*客户提交揽件单*/
    public void submitPickUpOrder(PickOrderInfo pickOrderInfo, ServiceHandler<PickOrderInfo> handler) {
        // Sends the full order object as it stands in memory; the server receives whatever fields
        // the caller left set.
        String json = JsonUtils.toJson(HttpUtils.setRequest(pickOrderInfo));
        Observable<BaseResModel<PickOrderInfo>> ob = getService().submitPickUpOrder(json);
        callService(ob, handler);
    }

    /*查找【揽件员】*/
    public void searchUserForCourier(CourierSo so, ServiceHandler<UserModel> handler) {
        String json = JsonUtils.toJson(HttpUtils.setRequest(so));
        Observable<BaseResModel<UserModel>> ob = getService().searchUserForCourier(json);
        callService(ob, handler);
    }

    /*分派揽件单给揽件员*/
    public void receive(PickOrderReceiveVo vo, ServiceHandler<PickOrderInfo> handler) {
        String json = JsonUtils.toJson(HttpUtils.setRequest(vo));
        Observable<BaseResModel<PickOrderInfo>> ob = getService().receive(json);
        callService(ob, handler);
    }

    /*查询Lazada揽件信息*/
    public void getLazadaPickUpInfo(Long content, ServiceHandler<LazadaPickInfo> handler) {
        // The id is a boxed Long, passed to setRequest unchanged.
        String json = JsonUtils.toJson(HttpUtils.setRequest(content));
        Observable<BaseResModel<LazadaPickInfo>> ob = getService().getLazadaPickUpInfo(json);
        callService(ob, handler);
    }


    public void listRejectReason(ServiceHandler<CodeInfo> handler) {
        // The no-argument setRequest is used because listing reasons needs no input of its own.
        String json = JsonUtils.toJson(HttpUtils.setRequest());
        Observable<BaseResModel<CodeInfo>> ob = getService().listRejectReason(json);
        callService(ob, handler);
    }

    public void listDelayReason(ServiceHandler<CodeInfo> handler) {
        // Built the same way as the reject reasons; only the endpoint differs.
        String json = JsonUtils.toJson(HttpUtils.setRequest());
        Observable<BaseResModel<CodeInfo>> ob = getService().listDelayReason(json);
        callService(ob, handler);
    }


    public void pickOrderReject(PickOrderInfo info, ServiceHandler<PickOrderInfo> handler) {
        // The whole order is sent, so the caller must set the reject details on info before
        // calling.
        String json = JsonUtils.toJson(HttpUtils.setRequest(info));
        Observable<BaseResModel<PickOrderInfo>> ob = getService().pickOrderReject(json);
        callService(ob, handler);
    }

    public void pickOrderLater(PickOrderInfo info, ServiceHandler<PickOrderInfo> handler) {
        // Same payload shape as reject; the server tells the two actions apart only by path.
        String json = JsonUtils.toJson(HttpUtils.setRequest(info));
        Observable<BaseResModel<PickOrderInfo>> ob = getService().pickOrderLater(json);
        callService(ob, handler);
    }

    public void changeWeight(PickOrderChangeWeightSummary model, ServiceHandler<PickOrderChangeWeightSummary> handler) {
        // The handler receives the summary the server sends back, which may differ from the model
        // that was sent.
        String json = JsonUtils.toJson(HttpUtils.setRequest(model));
        Observable<BaseResModel<PickOrderChangeWeightSummary>> ob = getService().changeWeight(json);
        callService(ob, handler);
    }

    public void pickUpCreateQRPay(MakePayReq req, ServiceHandler<OnlineReceipt> handler) {
        // The handler gets an OnlineReceipt built by the server from this payment request.
        String json = JsonUtils.toJson(HttpUtils.setRequest(req));
        Observable<BaseResModel<OnlineReceipt>> ob = getService().pickUpCreateQRPay(json);
        callService(ob, handler);
    }

    public void queryPickupInfoWithAttachmentLimit(String orderNo, ServiceHandler<PickupInfoWithPicLimit> handler) {
        // A plain order-number string is wrapped, not an object.
        String json = JsonUtils.toJson(HttpUtils.setRequest(orderNo));
        Observable<BaseResModel<PickupInfoWithPicLimit>> ob = getService().queryPickupInfoWithAttachmentLimit(json);
        callService(ob, handler);
    }

    public void authUploadPickUpCheck(AuthPickUploadCheckVo model, ServiceHandler<String> handler) {
        // A multipart request is built by hand here, unlike the string-only calls above.
        PickOrderBizApi service = getService();
        List<MultipartBody.Part> partList = new ArrayList<>();
        // This method serializes with V5JsonUtils, while the rest of the class uses JsonUtils.
        String requestJson = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        // The req part is added first, so it always comes before any picture part.
        MultipartBody.Part requestPart = MultipartBody.Part.createFormData("req", requestJson);
        partList.add(requestPart);

        List<GallerySelectPictureItem> localPickPics = model.localPickPics;
        // A null picture list sends only the req part; an empty list gives the same result.
        if (localPickPics != null) {
            for (GallerySelectPictureItem item : localPickPics) {
                // Each file is read from picPath when the body is written, so the file must still
                // exist at upload time.
                File file = new File(item.picPath);
                // Every picture is labelled image/jpeg, whatever its real format.
                RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // The field name and the file name are both the file's own name; for example a
                // picPath ending in p1.jpg gives a part named p1.jpg with filename p1.jpg, so two
                // pictures with the same name produce parts with the same name.
                MultipartBody.Part part = MultipartBody.Part.createFormData(file.getName(), file.getName(), body);
                partList.add(part);
            }
        }
        Observable<BaseResModel<String>> ob = service.authUploadPickUpCheck(partList);
        callService(ob, handler);
    }

    // 揽件单CA校验
    public void pickCaCheck(List<String> orderNoList, ServiceHandler2<PickOrderSo> hander) {
        // ApiUtils is called with a second argument, true, which getService does not pass.
        PickOrderBizApi2 w6CaApi = ApiUtils.getApiService(PickOrderBizApi2.class, true);
        // A new BaseService2 is created for each call, since this class extends BaseService and
        // lacks callService2.
        BaseService2 baseService2 = new BaseService2();
        // The order numbers are sent as the raw JSON body list, with no setRequest wrapper.
        Observable<BaseResModel2<Object>> observable = w6CaApi.pickCaCheck(orderNoList);
        baseService2.callService2(observable, hander);
    }



}
