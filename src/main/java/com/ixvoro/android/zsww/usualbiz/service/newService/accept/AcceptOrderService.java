/*
 * Client-side wrappers for the accept and dispatch endpoints. Each public method packs its
 * argument into a request and sends it, and reports the outcome only through the handler passed
 * in; no method returns anything. Most methods wrap the payload with HttpUtils.setRequest,
 * serialize it with V5JsonUtils.toJson, hand that string to an endpoint from
 * AcceptBizApiUtils.getService(), and pass the resulting call to the inherited callService. The
 * upload methods instead build an OkHttp multipart list with a JSON part named req followed by
 * JPEG file parts. Two methods pass model objects unserialized to an AcceptBizApiNew endpoint,
 * through a new BaseService2 and a ServiceHandler2. The class declares no fields, so calls share
 * no state here and need no order.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.accept;

import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.accept.CargoIdentityInfo;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.newService2.BaseService2;
import com.ixvoro.android.zsww.base.newService2.ServiceHandler2;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.usualbiz.model.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.CodQRPayInfo;
import com.ixvoro.android.zsww.usualbiz.model.DispatchListRequest;
import com.ixvoro.android.zsww.usualbiz.model.ProblemTypeModel;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptLocationOffsetFeedBack;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptOCRModel;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptRelayStation;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArrScanCountSo;
import com.ixvoro.android.zsww.usualbiz.model.accept.CaCODSignInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.ExpectAcceptVo;
import com.ixvoro.android.zsww.usualbiz.model.accept.SelfHelpAcceptInboundVo;
import com.ixvoro.android.zsww.usualbiz.model.accept.T8AcceptCheckInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.T8AcceptVo;
import com.ixvoro.android.zsww.usualbiz.model.accept.T8CheckOrderException;
import com.ixvoro.android.zsww.usualbiz.service.AcceptBizApiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AcceptOrderService extends BaseService {
    /**
     * 获取运单信息
     *
     * @param tso             运单号
     * @param serviceCallBack 服务返回
     */
    public void queryTso(String tso, ServiceHandler<TransorderInfoModel> serviceCallBack) {
        // The bare tso string is what gets wrapped and serialized, and the reply reaches the
        // handler as a TransorderInfoModel.
        String requestQueryTsoModel = V5JsonUtils.toJson(HttpUtils.setRequest(tso));
        callService(AcceptBizApiUtils.getService().queryTransorder(requestQueryTsoModel), serviceCallBack);

    }

    /**
     * 分配派件任务
     * @param transorderInfoModelList
     * @param serviceCallBack
     */
    public void assign(List<TransorderInfoModel> transorderInfoModelList, ServiceHandler<TransorderInfoModel> serviceCallBack) {
        // The whole list goes in one request, so every waybill in it is handled by a single call;
        // requestRemoveDispatches sends the same list shape.
        String requestQueryTsoModel = V5JsonUtils.toJson(HttpUtils.setRequest(transorderInfoModelList));
        callService(AcceptBizApiUtils.getService().requestAssignDispatches(requestQueryTsoModel), serviceCallBack);

    }

    /**
     * 查看网点件数
     * */
    public void queryDispatchAll(DispatchListRequest dispatchListRequest, ServiceHandler<TransorderInfoModel> serviceCallBack) {
        // Uses the same queryDispatchesBySo endpoint as queryDispatchesOfMine with the same
        // serialization, so which records come back depends only on the fields the caller set in
        // the DispatchListRequest.
        callService(AcceptBizApiUtils.getService().queryDispatchesBySo(V5JsonUtils.toJson(HttpUtils.setRequest(dispatchListRequest))), serviceCallBack);
    }
    /**
     * 查看我的件数
     * */
    public void queryDispatchesOfMine(DispatchListRequest dispatchListRequest, ServiceHandler<TransorderInfoModel> serviceCallBack) {
        // Sends exactly what queryDispatchAll sends for the same argument; any difference in
        // results can come only from the DispatchListRequest passed in.
        callService(AcceptBizApiUtils.getService().queryDispatchesBySo(V5JsonUtils.toJson(HttpUtils.setRequest(dispatchListRequest))), serviceCallBack);
    }

    /**
     * 查询快件轨迹
     */
    public void setTraceNum(String traceNum, ServiceHandler<TransorderInfoModel> serviceCallBack) {
        // Shares the queryTransForDispatch endpoint with retryQueryTrace; here the traceNum string
        // is the payload.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(traceNum));
        callService(AcceptBizApiUtils.getService().queryTransForDispatch(request), serviceCallBack);
    }

    /**
     * 查询到件扫描信息
     */
    public void searchArrNum(ArrScanCountSo arrScanCountSo, ServiceHandler<TransorderInfoModel> serviceCallBack) {
        callService(AcceptBizApiUtils.getService().searchArrNum(V5JsonUtils.toJson(HttpUtils.setRequest(arrScanCountSo))), serviceCallBack);
    }


    /**
     * 获取pod信息接口
     *
     * @param caLoadResultUpdateModel        caLoadResultUpdateModel
     * @param serviceCallBack serviceCallBack
     */
    public void searchOrderCheckInfo(T8AcceptCheckInfo caLoadResultUpdateModel, ServiceHandler<T8AcceptCheckInfo> serviceCallBack) {
       // The variable named method holds the serialized request body, not a method name.
       String method = V5JsonUtils.toJson(HttpUtils.setRequest(caLoadResultUpdateModel));
        callService(AcceptBizApiUtils.getService().searchOrderCheckInfo(method), serviceCallBack);
    }

    /**
     * 上传pod信息
     * @param certAcceptUploadConfirmVo certAcceptUploadConfirmVo
     * @param listServiceCallBack listServiceCallBack
     */
    public void uploadCheckResult(T8AcceptVo certAcceptUploadConfirmVo, ServiceHandler<String> listServiceCallBack) {
        AcceptBizApiService service = AcceptBizApiUtils.getService();
        // Parts are added in a fixed order: the JSON req part first, then every exception photo,
        // then every accept photo.
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(MultipartBody.Part.createFormData("req", V5JsonUtils.toJson(HttpUtils.setRequest(certAcceptUploadConfirmVo))));
        List<T8CheckOrderException> exceptionList = certAcceptUploadConfirmVo.exceptionList;
        // A null exception list just means no exception photos. Each localFilePaths list and
        // localAcceptPics below are iterated without a null check, so they must be non-null,
        // though empty lists are fine.
        if (exceptionList != null) {
            for (T8CheckOrderException checkOrderExceptionItem : exceptionList) {
                for (GallerySelectPictureItem certPhotoUrlItem : checkOrderExceptionItem.localFilePaths) {
                    File photoFile = new File(certPhotoUrlItem.picPath);
                    // OkHttp reads the file only when the body is written, so a missing or
                    // unreadable picPath shows up as a request failure rather than as an exception
                    // at this line.
                    RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), photoFile);
                    // The exception's fileName is both the form field name and the file name, so
                    // several photos of one exception share a part name; two photos on an
                    // exception whose fileName is x give two parts both named x.
                    partList.add(MultipartBody.Part.createFormData(checkOrderExceptionItem.fileName, checkOrderExceptionItem.fileName, photoRequestBody));
                }
            }
        }
        for (GallerySelectPictureItem acceptPicItem : certAcceptUploadConfirmVo.localAcceptPics) {
            File photoFile = new File(acceptPicItem.picPath);
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), photoFile);
            // Every accept photo goes under the same signFileName, so three local pictures give
            // three parts with identical name and filename.
            partList.add(MultipartBody.Part.createFormData(certAcceptUploadConfirmVo.signFileName, certAcceptUploadConfirmVo.signFileName, photoRequestBody));
        }

        callService( service.t8Accept_uploadCheckResult(partList), listServiceCallBack);
    }

    /**
     * 查询自助揽件点
     */
    public void getRelayStations(ServiceHandler2<AcceptRelayStation> serviceCallBack) {
        // An empty AcceptRelayStation is sent, so this method sets no filter fields on the listing
        // request.
        AcceptRelayStation vo = new AcceptRelayStation();
        // This path sends the model object itself rather than a JSON string and answers through
        // ServiceHandler2; a fresh BaseService2 is created on each call.
        AcceptBizApiNew apiService = ApiUtils.getApiService(AcceptBizApiNew.class, true);
        BaseService2 pp = new BaseService2();
        pp.callService2(apiService.listDispPickupAddress(vo), serviceCallBack);
    }




    /**
     * 收件 验证SO
     */
    public void acceptRelayStationInbound(SelfHelpAcceptInboundVo vo, ServiceHandler2<Object> serviceCallBack) {
        AcceptBizApiNew apiService = ApiUtils.getApiService(AcceptBizApiNew.class, true);
        BaseService2 pp = new BaseService2();
        pp.callService2(apiService.inbound(vo), serviceCallBack);

    }


    /**
     * 查询快件 预达接口
     */
    public void queryExpectAcceptCount(TransorderInfoModel transorderInfoModel, ServiceHandler<ExpectAcceptVo> listServiceCallBack) {
        // The reply reaches the handler as an ExpectAcceptVo, not as the TransorderInfoModel that
        // was sent.
        String codResponseGetQRMessageStr = V5JsonUtils.toJson(HttpUtils.setRequest(transorderInfoModel));
        callService(AcceptBizApiUtils.getService().getExpectAcceptCount(codResponseGetQRMessageStr), listServiceCallBack);
    }


    /**
     * 现场收件按件收取现金 COD或者COD+运费
     *
     * @param acceptOrderModel acceptOrderModel
     * @param serviceCallBack  serviceCallBack
     */
    public void submitAcceptorder(AcceptOrderModel acceptOrderModel, ServiceHandler<AcceptOrderModel> serviceCallBack) {
        String model = V5JsonUtils.toJson(HttpUtils.setRequest(acceptOrderModel));
        // The whole AcceptOrderModel goes in one request, and the reply is read back as the same
        // model type.
        callService(AcceptBizApiUtils.getService().createAcceptOrderForMultipleSign(model), serviceCallBack);
    }

    /**
     * 提交代收货款签章信息
     * @param model model
     * @param listServiceCallBack listServiceCallBack
     */
    public void uploadCodSignInfo(CaCODSignInfo model, ServiceHandler<String> listServiceCallBack) {
        AcceptBizApiService service = AcceptBizApiUtils.getService();
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(MultipartBody.Part.createFormData("req", V5JsonUtils.toJson(HttpUtils.setRequest(model))));
        // localPics is iterated without a null check, so it must be non-null; an empty list sends
        // only the req part.
        for (GallerySelectPictureItem photoUrlItem : model.localPics) {
            File photoFile = new File(photoUrlItem.picPath);
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), photoFile);
            // Each part is named after the picture's base file name: a picPath of a/b/s1.jpg gives
            // field name and filename s1.jpg, so pictures with the same base name in different
            // folders give duplicate part names.
            partList.add(MultipartBody.Part.createFormData(photoFile.getName(), photoFile.getName(), photoRequestBody));
        }
        callService(service.uploadCodSignInfo(partList), listServiceCallBack);
    }


    /**
     * 保存实名信息
     *
     * @param cargoIdentityInfo cargoIdentityInfo
     * @param serviceCallBack   serviceCallBack
     */
    public void saveReceiverIdentity(CargoIdentityInfo cargoIdentityInfo, ServiceHandler<Object> serviceCallBack) {
        String model = V5JsonUtils.toJson(HttpUtils.setRequest(cargoIdentityInfo));
        callService(AcceptBizApiUtils.getService().saveReceiverIdentity(model), serviceCallBack);
    }


    // 请求codapiService生成二维码
    public void requestCodInfo(CodQRPayInfo info, final ServiceHandler<CodQRPayInfo> serviceCallBack) {
        String codResponseGetQRMessageStr = V5JsonUtils.toJson(HttpUtils.setRequest(info));
        // The reply arrives as a CodQRPayInfo, the same type queryPayInfoResult takes, so a result
        // from this call can be passed straight on to it.
        callService(AcceptBizApiUtils.getService().createCODQRPayInfo(codResponseGetQRMessageStr), serviceCallBack);
    }

    // 查询二维码支付结果
    public void queryPayInfoResult(CodQRPayInfo info, ServiceHandler<CodQRPayInfo> serviceCallBack) {
        String codResponseGetQRMessageStr = V5JsonUtils.toJson(HttpUtils.setRequest(info));
        callService(AcceptBizApiUtils.getService().queryPayInfoResult(codResponseGetQRMessageStr), serviceCallBack);
    }


    // 承运商异常规则查询
    public void loadRules(Long sourceId, ServiceHandler<ProblemTypeModel> serviceCallBack) {
        ProblemTypeModel model = new ProblemTypeModel();
        // Only sourceId varies between calls; platformId is fixed at 853 for every request built
        // here.
        model.sourceId = sourceId;
        model.platformId = 853L;
        String loadRulesStr = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(AcceptBizApiUtils.getService().searchProblemType(loadRulesStr), serviceCallBack);
    }



    /**
     * 上传图像判断是不是签收图像
     */
    public void checkAndUploadSignImage(String acceptCode, String filePath, ServiceHandler<Boolean> serviceCallBack) {
        // The acceptCode string alone is the JSON payload of the req part sent with the image.
        String method = V5JsonUtils.toJson(HttpUtils.setRequest(acceptCode));
        List<MultipartBody.Part> partList = new ArrayList<>();
        MultipartBody.Part part = MultipartBody.Part.createFormData("req", method);
        File photoFile = new File(filePath);
        // The image part always uses field name file and filename file0, whatever filePath's own
        // name is, and it is added after the req part.
        MultipartBody.Part fileDataPart = MultipartBody.Part.createFormData("file", "file0", RequestBody.create(MediaType.parse("image/jpeg"), photoFile));
        partList.add(part);
        partList.add(fileDataPart);
        callService(AcceptBizApiUtils.getService().checkAndUploadSignImage(partList), serviceCallBack);
    }

    /**
     * OCR识别签收图像
     */
    public void ocrSignImageForApp(AcceptOCRModel acceptOCRModel, ServiceHandler<Boolean> serviceCallBack) {

        // Unlike checkAndUploadSignImage, no file is attached; only the serialized AcceptOCRModel
        // is sent, and the handler gets a Boolean.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(acceptOCRModel));
        callService(AcceptBizApiUtils.getService().ocrSignImageForApp(request), serviceCallBack);
    }


    /**
     * 异常反馈提交
     *
     * @param acceptLocationOffsetFeedBack acceptLocationOffsetFeedBack
     * @param serviceCallBack          serviceCallBack
     */
    public void acceptAlertCreate(AcceptLocationOffsetFeedBack acceptLocationOffsetFeedBack, ServiceHandler<Object> serviceCallBack) {

        String request = V5JsonUtils.toJson(HttpUtils.setRequest(acceptLocationOffsetFeedBack));
        callService(AcceptBizApiUtils.getService().acceptAlertCreate(request), serviceCallBack);
    }

    /**
     * 请求分拣网点运单进行揽收，所需要的运单信息
     *
     * @param serviceCallBack serviceCallBack
     */
    public void retryQueryTrace(ServiceHandler<TransorderInfoModel> serviceCallBack) {
        // setRequest is called with no payload, so this hits queryTransForDispatch without the
        // trace number that setTraceNum sends.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest());
        callService(AcceptBizApiUtils.getService().queryTransForDispatch(request), serviceCallBack);
    }


    /**
     * 申请解绑接口
     *
     * @param codInfoModel
     * @param serviceCallBack
     */
    public void applyUnlock(AcceptOrderModel.CodInfoModel codInfoModel, ServiceHandler<AcceptOrderModel.CodInfoModel> serviceCallBack) {
        // Only the nested CodInfoModel is sent, and the reply is read back as that same type.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(codInfoModel));
        callService(AcceptBizApiUtils.getService().applyUnlock(request), serviceCallBack);
    }


    /**
     * 移除子任务
     * @param transorderInfoModel transorderInfoModel
     * @param serviceCallBack serviceCallBack
     */
    public void requestRemoveDispatches(TransorderInfoModel transorderInfoModel, ServiceHandler<TransorderInfoModel> serviceCallBack) {
        // The single waybill is wrapped in a one-element list, so the request has the same list
        // shape that assign sends.
        List<TransorderInfoModel> transorderInfoModelList = new ArrayList<>();
        transorderInfoModelList.add(transorderInfoModel);
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(transorderInfoModelList));
        callService(AcceptBizApiUtils.getService().requestRemoveDispatches(request), serviceCallBack);
    }

}
