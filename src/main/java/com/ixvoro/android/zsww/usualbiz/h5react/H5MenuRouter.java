/*
 * Parses JSON messages sent from the H5 page, dispatches them first by eventName and then by
 * action, and answers the page through the jsbridge callback. Before dispatching, handle stores
 * each message's callback in a pool keyed by eventName_action, and callBackForH5 later looks it up
 * by the same pair to send back a serialized H5ReactEvent. jumpApp starts native screens:
 * login-site switching, or a screen chosen by menu code in openMenu. goMenuBiz returns menu data
 * or ad pictures, or opens an ad URL in a web screen. Launches that build an Intent or show a
 * toast use the activity that setH5Interface sets, and release clears it again.
 */
package com.ixvoro.android.zsww.usualbiz.h5react;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.advertising.CookieInfo;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.view.web.WebActivity;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ReactEvent;
import com.ixvoro.android.zsww.usualbiz.model.menu.SysMenuModel;
import com.ixvoro.android.zsww.usualbiz.service.problem.ProblemCallServer;
import com.ixvoro.android.zsww.usualbiz.service.scan.GlobalServiceProvider;
import com.ixvoro.android.zsww.usualbiz.view.changeloginsite.SelectLoginSiteActivity;
import com.ixvoro.android.zsww.usualbiz.view.crm.CRMWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.elevateCalc.ElevateCalcActivity;
import com.ixvoro.android.zsww.usualbiz.view.main.CustomMenuDialog;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MainActivity2;
import com.ixvoro.android.zsww.usualbiz.view.main.H5WebViewActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.MineForH5Activity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderListActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.ChangeWeightActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderItemDetailPrivateNetActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.SitePickWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.recordtel.RecordTelActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.ArriveActivityNew;
import com.ixvoro.android.zsww.usualbiz.view.scan.DispatchActivityNew;
import com.ixvoro.android.zsww.usualbiz.view.scan.SendActivityNew;
import com.ixvoro.android.zsww.usualbiz.view.scan.SendWithTSOActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.WareHouseScanActivity;
import com.ixvoro.android.zsww.usualbiz.view.school.SchoolWebViewActivity;
import com.ixvoro.android.zsww.usualbiz.view.siteJob.SiteJobListActivity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import registry.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 接收从H5发到app的消息，按eventName和action分发处理，并通过回调把结果返回给H5
 */
public class H5MenuRouter implements IH5Router{

    /**
     * Event names and actions are compared with equals against the values parsed from the H5 JSON,
     * so they must match the page's strings exactly, including case.
     */
    public static final String EVENT_MENU_BIZ = "mainMenuBiz";

    public static final String ACTION_GET_AD_PICTURE = "getAdPictures";
    public static final String ACTION_NAVIGATE_AD_PICTURE = "navigateAdPicture";

    public static final String EVENT_JUMP_APP = "jumpApp";
    public static final String ACTION_CHANGE_LOGIN_SITE = "goChangeSite";
    public static final String ACTION_OPEN_MENU = "openMenu";

    public static final String ACTION_GET_USER_MENU = "getUserMenu";



    /**
     * Assigned in setH5Interface by casting the same object, so the H5ActivityInterface passed
     * there must also be a BaseActivity, or the cast throws ClassCastException.
     */
    public BaseActivity activity;
    /**
     * When this list is non-null, getAdPictures uses it instead of the activity's ad list.
     */
    public List<AdvertisingVo> mAdvList;

    /**
     * Holds one callback per eventName_action key. A later message with the same pair replaces the
     * earlier callback, so a reply only ever reaches the most recent request for that pair.
     */
    private Map<String, CallBackFunction> callBackPool = new ConcurrentHashMap<>();
    private H5ActivityInterface h5Interface ;

    /**
     * Stores the same object twice, once as the interface and once as the activity; passing null
     * clears both.
     */
    public void setH5Interface( H5ActivityInterface h5Activity){
        this.h5Interface = h5Activity;
        activity = h5Activity == null ? null : (BaseActivity) h5Activity;
    }


    /**
     * @param jsonFromH5 h5发送的消息
     * @param callBack webview的回调，执行后，webview会把msg发给h5对应的回调
     * @return true 表示此消息未被处理
     */
    @Override
    public boolean handle(String jsonFromH5, CallBackFunction callBack) {

        // eventName stays null when the JSON cannot be parsed or has no eventName key, because
        // getString throws JSONException before the assignment. handle then reports the message as
        // unhandled. A missing action stays the empty string, so the later equals calls always
        // have a non-null receiver.
        String eventName = null;
        String action = "";
        try {
            JSONObject jbEvent = new JSONObject(jsonFromH5);
            eventName = jbEvent.getString("eventName");

            if( jbEvent.has("action") ){
                action =  jbEvent.getString("action");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if( eventName == null ){
            return true;
        }

        // The callback is stored before dispatch, so it sits in the pool even for events this
        // router passes on. The handlers reply through callBackForH5 and this pool rather than
        // through the callBack argument directly.
        putCallBack( eventName,  action, callBack);

        if( eventName.equals(EVENT_JUMP_APP) ){
            return jumpApp(callBack, action, jsonFromH5);
        }

        if( eventName.equals(EVENT_MENU_BIZ) ){
            return goMenuBiz(callBack, action, jsonFromH5);
        }

        // Returning true lets the caller offer the message to other routers.
        return true;
    }

    /**
     *  key: eventName_action
     */
    private void putCallBack(  String eventName,String action , CallBackFunction callBack) {

        String callBackKey = getCallBackKey(eventName, action);

        this.callBackPool.put( callBackKey, callBack );
    }
    /**
     * 执行当前消息对应的h5回调
     */
    public <T>  void callBackForH5( String eventName, String action, T data, Boolean isCanceled,Boolean success ){

        // Wraps data and the two flags in an H5ReactEvent, serializes it, and sends it to the
        // callback last stored for the same eventName and action. If no callback was stored, the
        // reply is dropped. Null flags go into the event as given; for example, getUserMenu sends
        // isCanceled null and success true.
        H5ReactEvent<T> eventTo = new H5ReactEvent<>();
        eventTo.eventName = eventName;
        eventTo.action = action;
        eventTo.data = data;
        eventTo.isCanceled = isCanceled;
        eventTo.success = success;
        String json = JsonUtils.toJson(eventTo);
        CallBackFunction lastCallBack = getLastCallBack(eventName, action);

        if(  lastCallBack  != null ){

            lastCallBack.onCallBack(json);
        }
    }

    /**
     * Uses the same key format as putCallBack; for example, jumpApp with openMenu looks up
     * jumpApp_openMenu.
     */
    public CallBackFunction getLastCallBack(String eventName, String action ) {
        String callBackKey = getCallBackKey(eventName, action);
        return  this.callBackPool.get( callBackKey );
    }

    /**
     * 处理jumpApp事件
     * @return true 表示此action未被处理
     */
    boolean jumpApp(CallBackFunction callBack, String action, String jsonFromH5){

        // Replies to H5 with isCanceled false and success null as soon as the screen has been
        // started; startActivity does not wait for that screen's result.
        if( action.equals( ACTION_CHANGE_LOGIN_SITE )){
            goChangeLoginSite();
            callBackForH5(  EVENT_JUMP_APP, ACTION_CHANGE_LOGIN_SITE, null, false,null );
            return false;
        }else if(action.equals( ACTION_OPEN_MENU )){
            // The message's data is parsed as a SysMenuModel, and openMenu sends the reply itself
            // after launching.
            H5ReactEvent<SysMenuModel> eventFrom = JsonUtils.parseJson(jsonFromH5, new TypeReference<H5ReactEvent<SysMenuModel>>(){});
            SysMenuModel menuModel = eventFrom.data;
            openMenu(  menuModel  );
            return false;
        }

        // Any other action, including the empty default, is reported as unhandled.
        return true;
    }


    /**
     * Returns false for each recognised mainMenuBiz action, even though the work and the reply
     * happen in the helper methods.
     */
    private boolean goMenuBiz( CallBackFunction callBack,String action , String jsonFromH5 ){

        if( action.equals( ACTION_GET_AD_PICTURE ) ){
            getAdPictures(callBack);
            return false;
        }else if( action.equals( ACTION_GET_USER_MENU )){
            getUserMenu(callBack);
            return false;
        }else if( action.equals( ACTION_NAVIGATE_AD_PICTURE )){
            goNavigateAdPictrue(callBack, jsonFromH5);
            return false;
        }

        return true;
    }

    /**
     * Parses the message data as an AdvertisingVo. The reply uses the eventName and action from
     * the parsed message, so they must equal the pair that handle stored for the callback to be
     * found.
     */
    private boolean goNavigateAdPictrue(CallBackFunction callBack, String jsonFromH5) {
        H5ReactEvent<AdvertisingVo> eventFrom = JsonUtils.parseJson(jsonFromH5,new TypeReference<H5ReactEvent<AdvertisingVo>>(){});

        AdvertisingVo advertisingVo = eventFrom.data;
        // A non-empty url is opened in WebActivity with a fixed title and answered with isCanceled
        // false. An empty or null url opens nothing and is answered with isCanceled true.
        if ( !TextUtils.isEmpty(advertisingVo.url) ) {

            String url = advertisingVo.url;
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("TITLE", "示例物流");
            intent.putExtra("URL", url);

            List<CookieInfo> cookieForAndroids = advertisingVo.cookieForAndroids;
            // The cookies extra is added only when the list is non-null, and it is passed as one
            // JSON string under the key spelled as shown, so the web screen must read that same
            // key.
            if(cookieForAndroids != null){
                String jsonCoolies = JsonUtils.toJson(cookieForAndroids);
                intent.putExtra("COOIKES", jsonCoolies );
            }
            activity.startActivity(intent);

            callBackForH5(eventFrom.eventName,eventFrom.action,null,false,null);

        }else{
            callBackForH5(eventFrom.eventName,eventFrom.action,null,true,null);
        }
        return false;
    }

    private void getUserMenu(CallBackFunction callBack2) {

        // The user menu is serialized here and the resulting string is passed as data.
        // callBackForH5 then serializes it again, so the data field H5 receives holds a JSON
        // string rather than a nested object.
        String userMenuJson = JsonUtils.toJson(LoginBiz.getUserMenu());

        callBackForH5( EVENT_MENU_BIZ, ACTION_GET_USER_MENU, userMenuJson,null,true );

    }

    private void getAdPictures(CallBackFunction callBack) {

        // Uses mAdvList when it is set. Otherwise it takes the list from an H5WebViewActivity's
        // mainActivityBiz, and stays an empty list for any other activity type or when activity is
        // null, since instanceof is false for null.
        List<AdvertisingVo> advList = new ArrayList<AdvertisingVo>();
        if(mAdvList == null){
            if(this.activity instanceof H5WebViewActivity ){
                H5WebViewActivity activity1 = (H5WebViewActivity)activity;
                advList = activity1.mainActivityBiz.getAdvList();
            }
        }else{
            advList = mAdvList;
        }


        H5ReactEvent<List<AdvertisingVo>> eventTo = new H5ReactEvent<List<AdvertisingVo>>(EVENT_MENU_BIZ,ACTION_GET_AD_PICTURE );
        eventTo.data = advList;
        // Replies with the list itself as data, so it arrives as a nested array, together with
        // success true and isCanceled null.
        callBackForH5( EVENT_MENU_BIZ, ACTION_GET_AD_PICTURE, advList,null,true );
    }

    //=================== 与H5界面或系统的交互--跳转  ==========

    //打开切换登录网点界面
    private void goChangeLoginSite(  ) {
        // Needs activity to be set; after release it is null.
        Intent intent = new Intent( activity, SelectLoginSiteActivity.class);
        activity.startActivity(intent);
    }

    //打开客户订单界面
    private void goOrderItemsForCustomer(  ) {
        // Router navigation takes only a path string and does not use activity.
        Router.buildPostcardFromPath("/receiver/OrderItemsForCustomer").navigate();
    }

    private void goOrderItemDetailPrivateNet(){
        Intent intent = new Intent(activity, OrderItemDetailPrivateNetActivity.class);
        activity.startActivity(intent);
    }

    //去揽件列表界面
    private void goPickupOrder(  ) {
        Intent intent = new Intent(activity, PickOrderListActivity.class);
        activity.startActivity(intent);
    }

    // 用浏览器打开带当前网点信息的反馈工单页面
    private void popSuggestion() {
        // The format placeholders are filled in order with the site code, site code, site name,
        // site name and mobile. The resulting URL is opened with ACTION_VIEW, which lets the
        // system pick a browser.
        UserModel user = UserUtil.getUser(activity);

        String siteCode = user.ownerSiteCode;
        String siteName = user.ownerSiteName;
        String url = String.format("https://support.example/client/?provider_id=YOUR_PROVIDER_ID&uid=YOUR_UID&externalId=V5_%s&name=%s-%s&ticket_customField_185253=%s&ticket_customField_185254=%s&hidden_fields=ticket_customField_185253#/ticket/list/mine", siteCode, siteCode, siteName, siteName, user.mobile);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    //=============== 界面跳转 =========

    private void openMenu( SysMenuModel menuModel ) {

        // The code is normalised through stringNotNull before the comparisons. Each branch calls
        // equals on the constant, and every branch, including the unsupported-code toast, falls
        // through to the single reply at the end.
        String menuCode = UiTool2.stringNotNull(menuModel.code);
        UiTool2.stringNotNull(menuModel.name);

        if ("0302YCSHLB01".equals(menuCode)) {
            // 先注册目标页面需要的服务再跳转
            ServiceRegistry.register("PROBLEM_SERVICE", new ProblemCallServer());
            // Both services are registered under fixed string keys before navigating. The target
            // page reads them from the registry, so the keys must match what it looks up.
            ServiceRegistry.register("GLOBAL_SERVICE_PROVIDER", new GlobalServiceProvider());
            Router.buildPostcardFromPath("/app/reUploadActivity").navigate();

        } else if ("0302WDXT01".equals(menuCode)) {
            Intent intent = new Intent( activity, SchoolWebViewActivity.class);
            activity.startActivity(intent);
        } else if ("0302SLFY01".equals(menuCode)) {
            Intent intent = new Intent( activity, ElevateCalcActivity.class);
            activity.startActivity(intent);
        } else if ("0302WLJY01".equals(menuCode)) {
            popSuggestion();
        } else if ("0302WD01".equals(menuCode)) {
            Intent intent = new Intent( activity, MineForH5Activity.class);
            activity.startActivity(intent);

        } else if ("0302WDPC01".equals(menuCode)) {
            Intent intent = new Intent( activity, SiteJobListActivity.class);
            activity.startActivity(intent);

        } else if ("0302PJLB01".equals(menuCode)) {  // 派件
            Router.buildPostcardFromPath("/acceptBiz/dispatchList2").navigate();

        } else if ("0302LD01".equals(menuCode)) {
            // This code only shows a toast and opens nothing, but it still gets the normal reply
            // below.
            ToastUtil.showShortToast( activity, "录单功能已废弃" );

        } else if ("0302LDX01".equals(menuCode)) {
            goOrderItemDetailPrivateNet();

        } else if ("0302LYDH01".equals(menuCode)) {
            Intent intent = new Intent( activity, RecordTelActivity.class);
            activity.startActivity(intent);

        } else if ("0302WBDD01".equals(menuCode)) {
            goOrderItemsForCustomer();

        } else if ("0302YDBD01".equals(menuCode)) {
            Router.buildPostcardFromPath("/receiver/OrderReprintActivity").navigate();

        } else if ("0302LYCZ01".equals(menuCode)) {
            Router.buildPostcardFromPath("/scanbiz/WeightorScanActivity").navigate();

        } else if ("0302THGL01".equals(menuCode)) {
            goPickupOrder();

        } else if ("0302DSFJ01".equals(menuCode)) {
            Intent intent = new Intent( activity, SendWithTSOActivity.class);
            activity.startActivity(intent);

        } else if ("0302DJ01".equals(menuCode)) {   // 到件

            Intent intent = new Intent( activity, ArriveActivityNew.class);
            activity.startActivity(intent);

        } else if ("0302FJ01".equals(menuCode)) {  // 发件
            Intent intent = new Intent( activity, SendActivityNew.class);
            activity.startActivity(intent);

        } else if ("0302PJ01".equals(menuCode)) {   // 派件
            Intent intent = new Intent( activity, DispatchActivityNew.class);
            activity.startActivity(intent);

        } else if ("0302HDLB01".equals(menuCode)) {
            Router.buildPostcardFromPath("/acceptBiz/receiptListActivity").navigate();

        } else if ("0302QYCX01".equals(menuCode)) {
            Intent intent = new Intent( activity, SitePickWebActivity.class);
            activity.startActivity(intent);

        } else if ("0302PLGZ01".equals(menuCode)) {
            Intent intent = new Intent( activity, ChangeWeightActivity.class);
            activity.startActivity(intent);

        } else if ("0302QS01".equals(menuCode)) {   // 扫码后进入揽件界面
            Intent intent = new Intent( activity, SingleCaptureActivity.class);
            // Passes the scanner screen the route path it should navigate to once a scan
            // completes.
            intent.putExtra("route_path_for_scan_completed", "/acceptBiz/acceptOrderActivity");
            activity.startActivity(intent);

        } else if ("0302CD01".equals(menuCode)) {
            Router.buildPostcardFromPath("/reportquerybiz/TraceOrderActivity").navigate();

        } else if ("0302WTJ01".equals(menuCode)) {
            // H5MainActivity2 serves several menu codes, told apart by the entry extra: problem,
            // smartConsultant or aiChat.
            Intent intent = new Intent( activity, H5MainActivity2.class);
            intent.putExtra("entry", "problem");
            activity.startActivity(intent);

        }else if ("0302APPZDY01".equals(menuCode)) {
            // The dialog receives this router, and also the activity's app router when the
            // activity implements H5ActivityInterface, as it does when it was set through
            // setH5Interface.
            CustomMenuDialog dialog = CustomMenuDialog.create(activity);
            dialog.h5menuRouter = this;
            if(activity instanceof H5ActivityInterface){
                H5ActivityInterface activity1 = (H5ActivityInterface)activity;
                dialog.appRouter = activity1.getAppRouter();
            }
            dialog.show();
        } else if ("0302ZNWD01".equals(menuCode)) {
            Intent intent = new Intent( activity, H5MainActivity2.class);
            intent.putExtra("entry", "smartConsultant");
            activity.startActivity(intent);
        } else if ("0302BSKL01".equals(menuCode)) {
            Intent intent = new Intent( activity, H5MainActivity2.class);
            intent.putExtra("entry", "aiChat");
            activity.startActivity(intent);

        } else if ("0302TSGD01".equals(menuCode)) {
            Intent intent = new Intent( activity, CRMWebActivity.class);
            activity.startActivity(intent);

        } else if ("0302ZLJSM01".equals(menuCode)) {
            //打开仓库扫描页面
            Intent intent = new Intent( activity, WareHouseScanActivity.class);
            activity.startActivity(intent);

        } else {
            // Unlisted codes show a toast but still get the normal openMenu reply with isCanceled
            // false.
            ToastUtil.showShortToast(activity, "不支持的菜单跳转");
        }

        // Sends the openMenu reply with isCanceled false and success null after whichever branch
        // ran; no launch is awaited.
        callBackForH5( EVENT_JUMP_APP, ACTION_OPEN_MENU, null, false,null );
    }

    /**
     * Joins the two parts with an underscore; for example, mainMenuBiz and getAdPictures give
     * mainMenuBiz_getAdPictures. With no action, the key ends in a bare underscore.
     */
    private String getCallBackKey(String eventName, String action) {
        return eventName + "_" + action;
    }

    @Override
    public void release() {
        // Clears both activity references, while callbacks already in the pool are kept.
        activity = null;
        this.h5Interface = null;
    }
}
