/*
 * Routes JSON messages from an embedded web page to native features and sends the replies back
 * through bridge callbacks. handle reads the top-level eventName and optional action, stores the
 * bridge callback under that pair, and passes the raw JSON to one branch or one group dispatcher
 * (nativeCall, jumpApp, goAcceptBiz, goUserBiz, goUIReact), which parses it into a typed
 * H5ReactEvent. Replies are built as H5ReactEvent objects and go through callBackForH5, which
 * finds the stored callback by the reply's own eventName and action, so a reply must carry the
 * same pair as its request. Many branches instead open a screen with startActivityForResult and a
 * fixed request code, so the result arrives in the host activity's onActivityResult. The host must
 * be bound through setH5Interface before messages arrive, and release() detaches it.
 */
package com.ixvoro.android.zsww.usualbiz.h5react;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.amap.api.maps.model.LatLng;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.OrderPrintRule;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.entity.CantonInfo;
import com.ixvoro.android.zsww.base.greendao.entity.ProblemNewEntity;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SimpleKeyValueEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.CantonInfoDBService;
import com.ixvoro.android.zsww.base.greendao.service.ProblemDBService;
import com.ixvoro.android.zsww.base.greendao.service.SimpleKeyValueDbService;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.map.NavigateLoader;
import com.ixvoro.android.zsww.base.media.MediaFileCreateUtil;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.MapPoi;
import com.ixvoro.android.zsww.base.model.OrderReprintVo;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.PrintDefaultConfig;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.model.privyphone.PrivatePhoneCallSo;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverDevice;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printService.PrintOption;
import com.ixvoro.android.zsww.base.printService.ReceiptPrintService;
import com.ixvoro.android.zsww.base.printer.BluetoothDeviceSettingActivity;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import crypto.Base64;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.weightor.Weightor2;
import com.ixvoro.android.zsww.base.widget.volumCalculator.VolumeCalculator;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptMapScope;
import com.ixvoro.android.zsww.usualbiz.model.accept.SubOrderItem;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5AccessSortedDispList;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5AccessSpSetting;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5AudioPlay;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5CaSign;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5Canton;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5CbResult;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ChangeBackHandler;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ClipboardData;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5IntegratedCall;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5LogItem;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5LoginInfo;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5MakeCall;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5Navigate;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5PickPackage;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5PickSubOrder;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5PreviewMedia;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5PrintPod;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5PrintSign;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5Problem;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5QuerySo;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ReactEvent;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5Scan;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5SelectMediaOption;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ShowMessage;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5So;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5Trace;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ViewPoiMap;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5VolumeCalc;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5WeightResult;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;
import com.ixvoro.android.zsww.usualbiz.view.accept.AcceptMapActivity;
import com.ixvoro.android.zsww.usualbiz.view.accept.AcceptSubOrderInputActivity;
import com.ixvoro.android.zsww.usualbiz.view.accept.authcod.CaCodStep2Activity;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8BillDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8WebViewActivity;
import com.ixvoro.android.zsww.usualbiz.view.costcalc.CostCalcResultActivity;
import com.ixvoro.android.zsww.usualbiz.view.elevateCalc.ElevateCalcActivity;
import com.ixvoro.android.zsww.usualbiz.view.main.PoiViewMapActivity;
import com.ixvoro.android.zsww.usualbiz.view.map.GpsCoordCalc;
import com.ixvoro.android.zsww.usualbiz.view.map.TianMaCoordCalc;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderDelayActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderModifyWeightActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderReceiveActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderRejectActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderUploadConfirmActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.authpick.AuthPickBillDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.lazadapick.ScanPickActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.update.ProblemUpdateActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderItemDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderItemDetailPrivateNetActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderReprintActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.PackagePicker;
import com.ixvoro.android.zsww.usualbiz.view.reportquerybiz.TraceOrderActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.TransBoxScanActivity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its own callback pool, ready flag, print queue and reprint service. All
 * routing decisions come from the string constants declared below.
 */
public   class  H5AppRouter implements IH5Router
{

    /**
     * After setH5Interface, h5Interface and activity refer to the same object, once as the page
     * interface and once as a BaseActivity. release() sets both to null, so code that runs later
     * (network replies, for example) checks activity for null before using it.
     */
    private H5ActivityInterface h5Interface;
    BaseActivity activity;
    /**
     * EVENT_ constants are compared with the top-level eventName in handle. An unknown eventName
     * makes handle return true without any reply.
     */
    public static final String EVENT_PRINT = "print";//打印
    public static final String EVENT_SCAN = "scan"; //扫码
    public static final String EVENT_QUIT = "quit"; //界面返回
    public static final String EVENT_CALL_PHONE="callPhone";//拨打电话
    public static final String EVENT_JUMP_APP = "jumpApp";//调用子页面
    public static final String EVENT_NAVIGATE = "navigate";//导航
    public static final String EVENT_TRACE = "queryTransOrder";//单号轨迹查询
    public static final String EVENT_NATIVE_CALL = "nativeCall";//本地功能调用
    public static final String EVENT_SELECT_APP_MEDIA = "selectAppMedia";//app调用media库
    public static final String EVENT_PREVIEW_MEDIA_RESOURCES= "previewMediaResources";//预览视频/图片
    public static final String EVENT_ACCEPT_BIZ= "acceptBiz";
    public static final String EVENT_USER_BIZ = "userBiz";//用户信息相关
    public static final String EVENT_UI_REACT = "uiReact";//UI相关的
    public static final String EVENT_SAVE_IMAGE = "saveImg"; // 保存图片
    public static final String EVENT_INTERGRATED_PHONE_CALL = "integratedPhoneCall";
    /**
     * This is the only private action constant. It is matched only inside the print branch of
     * handle.
     */
    private static final String ACTION_PRINT_SIGN = "printSign";
    public static final String PAGE_NAME_MENU = "homeMenu"; //首页菜单（按钮）
    //func
    public static final String ACTION_SHOW_MESSAGE = "showMessage";
    public static final String ACTION_ADD_LOG = "addLog";
    public static final String ACTION_ADD_CUSTOM_LOG = "addCustomLog";
    public static final String ACTION_POP_VOLUME_CALC = "popVolCalc";
    public static final String ACTION_UPSTAIRS_CALC = "goUpstairsCalc";
    public static final String ACTION_NAVIGATE_URL_USE_SYS_BROWSER = "navigateUrlSysBrowser";
    public static final String ACTION_CHECK_DISP_SCOPE = "checkDispScope";
    public static final String ACTION_PICK_SUB_ORDER = "pickSubOrder";
    public static final String H5_ACTION_BRING_TO_FRONT = "bringToFront";
    public static final String ACTION_LIST_PROBLEMS = "listProblems";
    public static final String ACTION_CREATE_NEW_PROBLEM = "createNewProblem";
    public static final String ACTION_REOPEN_PROBLEM = "reopenProblem";
    public static final String ACTION_DELETE_PROBLEM = "deleteProblem";
    public static final String ACTION_CHANG_BACK_HANDLER = "changBackHandler";
    public static final String ACTION_PICK_PACKAGE = "pickPackage";
    public static final String ACTION_ORDER_ITEM_EDIT = "orderItemEdit";
    public static final String ACTION_ORDER_ITEM_CREATE = "orderItemCreate";
    public static final String ACTION_TURN_OVER_BOX_BIND = "turnOverBoxBind";
    public static final String ACTION_PICK_ORDER_RECEIVE = "pickUpOrder";
    public static final String ACTION_PICK_ORDER_UPLOAD = "pickUploadOrder";
    public static final String ACTION_PICK_ORDER_REJECT = "pickUpFailed";
    public static final String ACTION_PICK_ORDER_PICK_LATER = "pickDelayShipement";
    public static final String ACTION_PICK_PRINT_PICKORDER = "printPickUpOrder";
    public static final String ACTION_PICK_ORDER_MODIFY_WEIGHT = "pickChangeWeight";
    public static final String ACTION_PICK_DETAIL = "pickUpOrderDetail";
    public static final String ACTION_SCAN_PICK = "scanPick";
    public static final String ACTION_CALC_COST = "calcCost";
    public static final String ACTION_IS_H5_TRY_SITE = "isH5TrySite";
    public static final String ACTION_AUTH_PICK = "pickCertification";
    public static final String ACTION_PRINT_POD = "printPod";
    public static final String ACTION_BLUETOOTHSETTING = "blueToothSetting";
    public static final String ACTION_POP_SOP_REMIND = "popSopRemind";
    public static final String H5_EVENT_BACK = "back";
    public static final String ACTION_ACCESS_SORTED_DISP_LIST = "accessSortedDispList";
    public static final String ACTION_ACCESS_NATIVE_SETTING = "accessNativeSetting";
    //H5消息
    public static final String H5_EVENT_NAME_APP_TO_H5 = "appToH5";//发给主菜单
    /**
     * This constant and H5_EVENT_CHANGE_PAGE hold the same string.
     */
    public static final String H5_EVENT_NAME_CHANGE_PAGE = "changPage";//发给主菜单,默认显示某个tab
    public static final String H5_EVENT_CHANGE_PAGE = "changPage";//发给主菜单,默认显示某个tab

    public static final String ACTION_BATCH_PRINT_SIGN = "batchPrintSign";
    public static final String H5_HANDLE_NAME_CALL_FROM_APP = "AppCallH5";
    public static final String ACTION_VIEW_POI_MAP = "viewPoiMap";
    public static final String ACTION_GET_LOGIN_INFO = "getLoginInfo";
    public static final String ACTION_GET_TICKET = "getTicket";
    public static final String ACTION_GET_LOCATION = "getLocation";
    public static final String ACTION_GET_PRINT_OPTION = "getPrintOption";
    public static final String ACTION_SET_CLIPBOARD = "setClipBoard";
    public static final String ACTION_GET_BT_WEIGHT_VALUE = "getBtWeightValue";
    public static final String ACTION_GET_DEVICE_INFO = "getDevicInfo";
    public static final String ACTION_PLAY_OR_PAUSE_AUDIO = "playOrPauseAudio";
    public static final String ACTION_GET_RELATIVE_SITES = "getRelativeSites";
    public static final String ACTION_GET_CANTON = "getCanton";
    public static final String ACTION_QUERY_SITE_FROM_APP = "querySiteFromApp";
    public static final String ACTION_CA_SIGN_SERVICE = "caSignService";
    public static final String ACTION_CA_COD_SIGN_SERVICE = "caCodSignService";

    /**
     * Set to true on the first changBackHandler call and reset to false by release(). It is
     * public, so the host can read it.
     */
    public boolean mH5ReadyCalled;

    private long mLoadStertTime;

    /**
     * Used only by goPickPrint to look up pickup-order print data. reportReprintReceipt creates
     * its own ReprintService.
     */
    ReprintService rePrintService;

    // H5 回调，按 eventName 与 action 保存最近一次
    private Map<String, CallBackFunction> callBackPool;
    /**
     * One print queue is shared by every print action in this router. Each print call replaces the
     * queue's before-send hook with a lambda that dismisses its own loading dialog.
     */
    PrintQueue mPrintLine;

    /**
     * The pool is created first so that handle can store callbacks as soon as the router is bound.
     * The argument must also be a BaseActivity, because setH5Interface casts it.
     */
    public H5AppRouter(H5ActivityInterface activity) {
        callBackPool = new HashMap<>();
        setH5Interface(activity);

        rePrintService = new ReprintService();
        mPrintLine = new PrintQueue();
    }

    /**
     * The cast throws ClassCastException if the interface implementation is not a BaseActivity.
     * Calling this again rebinds the router to a new host and keeps the existing callback pool.
     */
    public void setH5Interface(H5ActivityInterface activityInterface) {
        this.h5Interface = activityInterface;
        this.activity = (BaseActivity) h5Interface;
    }

    /**
     * Returns false when a branch consumed the message and true when nothing matched. Nothing
     * matches when the JSON is unreadable, when eventName is missing, or when the event or action
     * is unknown. Group dispatchers pass their own true or false straight back.
     */
    @Override
    public boolean handle(String data, CallBackFunction callback) {
        String eventName = null;
        String action = "";
        try {
            // If eventName is missing, getString throws JSONException, the exception is caught and
            // eventName stays null, so the method returns true at the next check. A missing action
            // leaves the empty string in place instead of null.
            JSONObject jobj = new JSONObject(data);
            eventName = jobj.getString("eventName");
            if (jobj.has("action"))
                action = jobj.getString("action");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (eventName == null) return true;
        // The callback is stored before dispatching so that asynchronous paths can still find it
        // later. Those paths include scale readings, printer completion and network replies, which
        // reply through callBackForH5 rather than the local variable. A newer message with the
        // same eventName and action replaces the stored callback.
        this.putCallBack(eventName, action, callback);

        if (eventName.equals(EVENT_CALL_PHONE)) {
            H5ReactEvent<H5MakeCall> h5MakeCall = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5MakeCall>>() {
            });
            goMakeCall(h5MakeCall.data);
            return false;
        } else if (eventName.equals(EVENT_INTERGRATED_PHONE_CALL)) {
            H5ReactEvent<H5IntegratedCall> h5IntegratedCall = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5IntegratedCall>>() {
            });
            goIntergratedCall(h5IntegratedCall.data);
            return false;
        } else if (eventName.equals(EVENT_SCAN)) {
            goScan();
            return false;
        } else if (eventName.equals(EVENT_JUMP_APP)) {
            return jumpApp(callback, action, data);
        } else if (eventName.equals(EVENT_PRINT)) {

            // Print actions split three ways: receipt, single sign sheet and batch sign sheets.
            // Any other action, including none, is read as an order and opens the reprint screen
            // for its code.
            if (action.equals(ACTION_PRINT_POD)) {
                H5ReactEvent<H5PrintPod> event = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5PrintPod>>() {
                });
                printPod(callback, event);
            } else if (action.equals(ACTION_PRINT_SIGN)) {
                H5ReactEvent<H5PrintSign> event = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5PrintSign>>() {
                });
                printSign(callback, event);
            } else if (action.equals(ACTION_BATCH_PRINT_SIGN)) {
                H5ReactEvent<H5PrintSign> event = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5PrintSign>>() {
                });
                batchPrintSign(callback, event);
            } else {
                H5ReactEvent<OrderItemForCreate> orderItemTemp = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<OrderItemForCreate>>() {
                });
                goReprint(orderItemTemp.data);
            }
            return false;
        } else if (eventName.equals(EVENT_QUIT)) {
            // Closes the host page. No reply is sent to the web page.
            if (activity != null)
                activity.finish();
            return false;
        } else if (eventName.equals(EVENT_NAVIGATE)) {

            H5ReactEvent<H5Navigate> navigateEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5Navigate>>() {
            });
            goNavigate(callback, navigateEvent);
            return false;
        } else if (eventName.equals(EVENT_TRACE)) {
            H5ReactEvent<H5Trace> trace = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5Trace>>() {
            });
            goTrace(trace.data);
            return false;
        } else if (eventName.equals(EVENT_NATIVE_CALL)) {
            return nativeCall(callback, action, data);
        } else if (eventName.equals(EVENT_SELECT_APP_MEDIA)) {
            // Media selection is handed to the host interface as a whole. Any reply is the host's
            // job.
            H5ReactEvent<H5SelectMediaOption> h5Option = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5SelectMediaOption>>() {
            });
            this.h5Interface.selectMedia(h5Option.data);
            return false;
        } else if (eventName.equals(EVENT_PREVIEW_MEDIA_RESOURCES)) {
            H5ReactEvent<H5PreviewMedia> h5Show = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5PreviewMedia>>() {
            });
            showPicAndVideo(h5Show);
            return false;
        } else if (eventName.equals(EVENT_ACCEPT_BIZ)) {
            // The three group dispatchers return true for an action they do not know, so handle
            // reports it as unhandled.
            return goAcceptBiz(callback, action, data);
        } else if (eventName.equals(EVENT_USER_BIZ)) {
            return goUserBiz(callback, action, data);
        } else if (eventName.equals(EVENT_UI_REACT)) {
            return goUIReact(callback, action, data);
        } else if (eventName.equals(EVENT_SAVE_IMAGE)) {
            return saveImage(callback, action, data);
        }

        return true;
    }

    /**
     * Dispatches eventName "nativeCall" by action. Each known action returns false. An unknown
     * action returns true and nothing is replied.
     */
    private boolean nativeCall(CallBackFunction callback, String action, String data) {
        if (action.equals(ACTION_QUERY_SITE_FROM_APP)) {
            searchSite(callback, data);
            return false;
        } else if (action.equals(ACTION_LIST_PROBLEMS)) {
            listProblem(callback, data);
            return false;
        } else if (action.equals(ACTION_DELETE_PROBLEM)) {
            deleteProblem(callback, data);
            return false;
        } else if (action.equals(ACTION_PLAY_OR_PAUSE_AUDIO)) {
            playAudio(callback, data);
            return false;
        } else if (action.equals(ACTION_GET_PRINT_OPTION)) {
            getSignPrintOption(callback, data);
            return false;
        } else if (action.equals(ACTION_GET_DEVICE_INFO)) {
            getDeviceIdForH5(callback);
            return false;
        } else if (action.equals(ACTION_GET_RELATIVE_SITES)) {
            getReleativeSites(callback, data);
            return false;
        } else if (action.equals(ACTION_GET_LOCATION)) {
            getGEOLocation(callback);
            return false;
        } else if (action.equals(ACTION_CHANG_BACK_HANDLER)) {
            changBackHandler(callback, data);
            return false;
        } else if (action.equals(ACTION_ACCESS_NATIVE_SETTING)) {
            saveAndLoadSp(callback, data);
            return false;
        } else if (action.equals(ACTION_ACCESS_SORTED_DISP_LIST)) {
            accessSortedDispList(callback, data);
            return false;
        } else if (action.equals(ACTION_ADD_LOG)) {
            addLog(callback, data);
            return false;
        } else if (action.equals(ACTION_ADD_CUSTOM_LOG)) {
            addLog2(callback, data);
            return false;
        } else if (action.equals(ACTION_GET_BT_WEIGHT_VALUE)) {
            getBtWeightValue(callback, data);
            return false;
        } else if (action.equals(ACTION_GET_CANTON)) {
            getCanton(callback, data);
            return false;
        } else if (action.equals(ACTION_SET_CLIPBOARD)) {
            setClipBoard(callback, data);
            return false;
        } else if (action.equals(ACTION_GET_LOGIN_INFO)) {
            getLoginInfoForH5(callback);
            return false;
        } else if (action.equals(ACTION_IS_H5_TRY_SITE)) {
            getH5TrySiteFlag(callback);
            return false;
        }
        return true;
    }

    /**
     * This is the one nativeCall handler that replies through the callback it was given rather
     * than through the pool. It echoes the request's eventName and action, filters sites by the
     * request keyword, and never sets success.
     */
    private void searchSite(CallBackFunction callback, String data) {
        H5ReactEvent<H5QuerySo> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5QuerySo>>() {
        });
        List<SysSiteEntity> sites = SysSiteDBService.filter(h5ReactEvent.data.keyword);
        H5ReactEvent<List<SysSiteEntity>> result = new H5ReactEvent<>();
        result.eventName = h5ReactEvent.eventName;
        result.action = h5ReactEvent.action;
        result.data = sites;
        callback.onCallBack(JsonUtils.toJson(result));
    }

    private void listProblem(CallBackFunction callback, String data) {
        H5ReactEvent<H5QuerySo> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5QuerySo>>() {
        });
        H5QuerySo querySo = h5ReactEvent.data;
        // A missing data object is passed on as a null keyword. What that query returns for null
        // is decided by ProblemDBService.
        List<ProblemNewEntity> entities = ProblemDBService.queryProblemByKeyword(querySo != null ? querySo.keyword : null);
        List<H5Problem> problems = new ArrayList<>();
        // Each stored problem is mapped to the lighter H5Problem. canDelete is false only when
        // udf1 equals the accept-exception source constant; calling equals on the constant keeps a
        // null udf1 from throwing and yields true.
        for (ProblemNewEntity entity : entities) {
            ProblemNewModel model = ProblemNewModel.fromProblemEntity(entity);
            H5Problem problem = new H5Problem();
            problem.id = model.id;
            problem.code = model.code;
            problem.problemTypeName = model.problemTypeName;
            problem.parentTypeName = model.parentTypeName;
            problem.registerTime = model.registerTime;
            problem.registerRemark = model.registerRemark;
            // 揽收异常来源的问题件不可删除
            if (ConstDef.PROBLEM_SOURCE_ACCEPT_EXCEPTIONAL.toString().equals(model.udf1)) {
                problem.canDelete = false;
            } else {
                problem.canDelete = true;
            }
            problems.add(problem);
        }
        H5ReactEvent<List<H5Problem>> result = new H5ReactEvent<>();
        // The reply names are fixed rather than copied from the request. They still match the pool
        // key stored in handle, because handle only reaches this method for that exact pair.
        result.eventName = EVENT_NATIVE_CALL;
        result.action = ACTION_LIST_PROBLEMS;
        result.success = true;
        result.data = problems;
        callBackForH5(result);
    }

    private void deleteProblem(CallBackFunction callback, String data) {
        H5ReactEvent<H5Problem> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5Problem>>() {
        });
        // The received event object is reused as the reply after success is set, so its eventName
        // and action route it back to the caller.
        ProblemDBService.deleteById(h5ReactEvent.data.id);
        h5ReactEvent.success = true;
        callBackForH5(h5ReactEvent);
    }

    /**
     * Only forwards the play or pause request to the host. Nothing is sent back from here.
     */
    private void playAudio(CallBackFunction callback, String data) {
        H5ReactEvent<H5AudioPlay> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5AudioPlay>>() {
        });
        h5Interface.playAudio(h5ReactEvent.data);
    }

    /**
     * Reads the stored "print second page" choice, with true passed as the fallback for an unset
     * value, so the page can preselect the option that printSign and batchPrintSign later save.
     */
    private void getSignPrintOption(CallBackFunction callback, String data) {
        boolean printPage2 = UiTool2.booleanNotNull(new OrderPrintRule().getPrintDefaultConfig().printSignPage2, true);
        PrintOption option = new PrintOption();
        option.printPage2 = printPage2;
        callBackForH5(EVENT_NATIVE_CALL, ACTION_GET_PRINT_OPTION, option, null, Boolean.TRUE);
    }

    private void getDeviceIdForH5(CallBackFunction callback) {
        // The data sent back is whatever HttpUtils.setRequest() returns, serialised into the
        // reply.
        H5ReactEvent h5ReactEvent = makeCallBackResult(EVENT_NATIVE_CALL, ACTION_GET_DEVICE_INFO, HttpUtils.setRequest());
        h5ReactEvent.success = true;
        callBackForH5(h5ReactEvent);
    }

    /**
     * Sends back the ancestor chain of the scanned site, nearest parent first. The starting site
     * itself is not included.
     */
    private void getReleativeSites(CallBackFunction callback, String data) {
        H5ReactEvent<ScanEntity> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<ScanEntity>>() {
        });
        ScanEntity scan = h5ReactEvent.data;
        List<SysSiteEntity> sites = new ArrayList<>();
        // 逐级向上查找上级站点
        SysSiteEntity site = SysSiteDBService.findSite(scan.siteId);
        // Example: site 5 has parent 3, site 3 has parent 1, and site 1 has no parent, so the list
        // becomes [3, 1]. The walk also stops when a parent id has no row, because site becomes
        // null.
        while (site != null) {
            Long parentSiteId = site.parentSiteId;
            if (parentSiteId == null) {
                break;
            }
            site = SysSiteDBService.findSite(parentSiteId);
            if (site != null) {
                sites.add(site);
            }
        }
        H5ReactEvent<List<SysSiteEntity>> result = makeCallBackResult(EVENT_NATIVE_CALL, ACTION_GET_RELATIVE_SITES, sites);
        result.success = true;
        callBackForH5(result);
    }

    /**
     * Replies with success false and no data when the host is detached or has no location.
     * Otherwise success is true with the current GPSInfo.
     */
    private void getGEOLocation(CallBackFunction callback) {
        H5ReactEvent<GPSInfo> h5ReactEvent = makeCallBackResult(EVENT_NATIVE_CALL, ACTION_GET_LOCATION, null);
        if (h5Interface == null) {
            h5ReactEvent.success = false;
            callBackForH5(h5ReactEvent);
            return;
        }
        GPSInfo location = h5Interface.getLocation();
        if (location != null) {
            h5ReactEvent.success = true;
            h5ReactEvent.data = location;
            callBackForH5(h5ReactEvent);
        } else {
            h5ReactEvent.success = false;
            callBackForH5(h5ReactEvent);
        }
    }

    /**
     * Marks the page as ready. With a host attached, the callback passed in goes straight to
     * h5Ready together with the page's backForH5 flag.
     */
    private void changBackHandler(CallBackFunction callback, String data) {
        if (!mH5ReadyCalled) {
            mH5ReadyCalled = true;
        }
        if (h5Interface != null) {
            H5ReactEvent<H5ChangeBackHandler> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5ChangeBackHandler>>() {
            });
            boolean backForH5 = UiTool2.booleanNotNull(h5ReactEvent.data.backForH5);
            h5Interface.h5Ready(callback, backForH5);
        } else {
            // With no host attached, the method replies directly with actionSupported true and the
            // app's versionCode. A null callback means no reply is sent.
            PackageInfo info = DeviceUtils.getPackageInfo(BaseContext.getContext());
            if (callback != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("actionSupported", true);
                    object.put("versionCode", info.versionCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(object.toString());
            }
        }
    }

    /**
     * Loads or saves one page setting in the local key-value table. Each key is prefixed so page
     * settings stay apart from other entries.
     */
    private void saveAndLoadSp(CallBackFunction callback, String data) {
        H5ReactEvent<H5AccessSpSetting> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5AccessSpSetting>>() {
        });
        H5AccessSpSetting setting = h5ReactEvent.data;
        // Example: a setting key of "theme" is stored as the H5_SETTINGP_REFIX value, an
        // underscore, then "theme".
        String key = String.format("%s_%s", ConstDef.H5_SETTINGP_REFIX, setting.key);
        SimpleKeyValueDbService service = new SimpleKeyValueDbService();
        // "load" fills setting.value from the stored value1, or null when no row exists. "save"
        // with a null value deletes the row instead of storing null. Any other type sends no
        // reply.
        if (setting.type.equals("load")) {
            SimpleKeyValueEntity entity = service.getForKey(key);
            setting.value = entity != null ? entity.value1 : null;
            h5ReactEvent.success = true;
            callBackForH5(h5ReactEvent);
        } else if (setting.type.equals("save")) {
            String value = setting.value;
            if (value == null) {
                service.deleteForKey(key);
            } else {
                service.insertOrUpdate(key, value, Boolean.TRUE);
            }
            h5ReactEvent.success = true;
            callBackForH5(h5ReactEvent);
        }
    }

    /**
     * Stores or returns the page's list of codes under one fixed key. The list is kept as a JSON
     * string array.
     */
    private void accessSortedDispList(CallBackFunction callback, String data) {
        H5ReactEvent<H5AccessSortedDispList> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5AccessSortedDispList>>() {
        });
        H5AccessSortedDispList sortedList = h5ReactEvent.data;
        SimpleKeyValueDbService service = new SimpleKeyValueDbService();
        // Only the exact type "save" writes. Every other type, including a misspelt one, is
        // treated as a load.
        if (sortedList.type.equals("save")) {
            List<String> codes = sortedList.codes;
            if (codes == null) {
                service.deleteForKey("H5-SortDispList");
            } else {
                service.insertOrUpdate("H5-SortDispList", JsonUtils.toJson(codes));
            }
            h5ReactEvent.success = true;
            callBackForH5(h5ReactEvent);
        } else {
            // A missing row is returned as an empty list rather than null, so the page always
            // receives an array.
            SimpleKeyValueEntity entity = service.getForKey("H5-SortDispList");
            if (entity == null) {
                sortedList.codes = new ArrayList<>();
            } else {
                sortedList.codes = JsonUtils.fromJson(entity.value1, new TypeReference<List<String>>() {
                });
            }
            h5ReactEvent.success = true;
            callBackForH5(h5ReactEvent);
        }
    }

    /**
     * Writes one diagnosis log event named "H5_LOG" with the item key as its sub-name. The value
     * is attached as the "value" extra only when it is non-empty.
     */
    private void addLog(CallBackFunction callback, String data) {
        H5ReactEvent<H5LogItem> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5LogItem>>() {
        });
        H5LogItem item = h5ReactEvent.data;
        LogEntry log = BSLogUtil.makeDignosisLog(activity);
        if (!TextUtils.isEmpty(item.value)) {
            log.putExtra("value", item.value);
        }
        BSLogUtil.logEvent("H5_LOG", item.key, log);
        h5ReactEvent.success = true;
        callBackForH5(h5ReactEvent);
    }

    /**
     * Merges several key/value items into a single "H5_LOG" event, each pair as its own extra.
     */
    private void addLog2(CallBackFunction callback, String data) {
        H5ReactEvent<List<H5LogItem>> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<List<H5LogItem>>>() {
        });
        List<H5LogItem> items = h5ReactEvent.data;
        LogEntry log = BSLogUtil.makeDignosisLog(activity);
        boolean hasValue = false;
        // Items with an empty key or an empty value are skipped. For example, [{a,1},{b,""}]
        // yields only the extra a=1.
        for (H5LogItem item : items) {
            if (!TextUtils.isEmpty(item.key) && !TextUtils.isEmpty(item.value)) {
                log.putExtra(item.key, item.value);
                hasValue = true;
            }
        }
        // When no item qualified, nothing is logged, yet success is still reported.
        if (hasValue) {
            BSLogUtil.logEvent("H5_LOG", null, log);
        }
        h5ReactEvent.success = true;
        callBackForH5(h5ReactEvent);
    }

    /**
     * Connects to the Bluetooth scale and replies once the reading finishes. A loading dialog
     * stays up until the listener fires.
     */
    private void getBtWeightValue(CallBackFunction callback, String json) {
        h5Interface.showLoading("正在获取蓝牙称数据...");
        new Weightor2(activity, new Weightor2.OnStatusChangedListener() {
            @Override
            public void done(Weightor2.WeightorStatus status, String errorMessage, Double value) {
                h5Interface.dismissLoading();
                // The original request JSON is parsed again inside the listener, so the reply
                // carries the request's eventName and action and finds its stored callback.
                H5ReactEvent<H5WeightResult> h5ReactEvent = JsonUtils.fromJson(json, new TypeReference<H5ReactEvent<H5WeightResult>>() {
                });
                H5WeightResult result = new H5WeightResult();
                result.status = status;
                result.value = value;
                result.errorMessage = errorMessage;
                h5ReactEvent.data = result;
                // Only status READY counts as a usable reading. Every other status sends
                // isCanceled true, along with the status and the error message.
                if (status == Weightor2.WeightorStatus.READY) {
                    h5ReactEvent.isCanceled = false;
                } else {
                    h5ReactEvent.isCanceled = true;
                }
                H5AppRouter.this.callBackForH5(h5ReactEvent);
            }
        }).connectAndReadValue();
    }

    /**
     * Returns the child regions of the given parentId from the local region table.
     */
    private void getCanton(CallBackFunction callback, String data) {
        H5ReactEvent<H5Canton> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5Canton>>() {
        });
        List<CantonInfo> cantons = CantonInfoDBService.getCantoListByParentId(h5ReactEvent.data.parentId);
        H5ReactEvent<List<CantonInfo>> result = new H5ReactEvent<>();
        result.eventName = EVENT_NATIVE_CALL;
        result.action = ACTION_GET_CANTON;
        result.success = true;
        result.data = cantons;
        callBackForH5(result);
    }

    /**
     * success stays false unless text is present. A missing title falls back to a fixed default
     * label.
     */
    private void setClipBoard(CallBackFunction callback, String data) {
        H5ReactEvent<H5ClipboardData> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5ClipboardData>>() {
        });
        H5ClipboardData clipboardData = h5ReactEvent.data;
        h5ReactEvent.success = false;
        if (clipboardData != null && clipboardData.text != null) {
            String title = clipboardData.title == null ? "掌上威武" : clipboardData.title;
            UiTool2.copyToClipBoard(activity, title, clipboardData.text);
            h5ReactEvent.success = true;
        }
        callBackForH5(h5ReactEvent);
    }

    /**
     * A missing user still produces a reply with success true and null data, so the page can tell
     * "no login" apart from no answer.
     */
    private void getLoginInfoForH5(CallBackFunction callback) {
        UserModel user = UserUtil.getUser(activity);
        if (user == null) {
            callBackForH5(EVENT_NATIVE_CALL, ACTION_GET_LOGIN_INFO, null, null, Boolean.TRUE, null);
            return;
        }
        // The password field is cleared on the user object before it is serialised for the page.
        // The site fields are then copied into a separate SysSiteEntity.
        user.userPassword = null;
        H5LoginInfo info = new H5LoginInfo();
        info.userInfo = user;
        SysSiteEntity site = new SysSiteEntity();
        site.id = user.ownerSiteId;
        site.code = user.ownerSiteCode;
        site.name = user.ownerSiteName;
        site.siteAttr = user.ownerSiteAttr;
        info.userSiteInfo = site;
        callBackForH5(EVENT_NATIVE_CALL, ACTION_GET_LOGIN_INFO, info, null, Boolean.TRUE, null);
    }

    /**
     * Reads the try-site flag from the app's extra info and always reports success.
     */
    private void getH5TrySiteFlag(CallBackFunction callback) {
        boolean isTrySite = UiTool2.booleanNotNull(SPConfig.getInstance().getAppExtraInfo().H5IsTrySite);
        H5ReactEvent<Boolean> result = new H5ReactEvent<>();
        result.eventName = EVENT_NATIVE_CALL;
        result.action = ACTION_IS_H5_TRY_SITE;
        result.success = true;
        result.data = isTrySite;
        callBackForH5(result);
    }

    /**
     * Only "showMessage" is handled here. Any other action returns true.
     */
    private boolean goUIReact(CallBackFunction callback, String action, String data) {
        if (action.equals(H5AppRouter.ACTION_SHOW_MESSAGE)) {
            showMessage(data);
            return false;
        }

        return true;
    }

    private void showMessage(String data) {
        H5ReactEvent<H5ShowMessage> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5ShowMessage>>() {
        });
        // A reply is sent only when there is text to show. An empty or missing message produces no
        // toast and no reply.
        if (h5ReactEvent != null && h5ReactEvent.data != null && !TextUtils.isEmpty(h5ReactEvent.data.text)) {
            ToastUtil.showShortToast(activity, h5ReactEvent.data.text);
            callBackForH5(h5ReactEvent.eventName, h5ReactEvent.action, null, null, Boolean.TRUE, null);
        }
    }

    /**
     * Opens the volume calculator and replies under jumpApp/popVolCalc when the user finishes.
     */
    private void goVolumeCalc(final CallBackFunction callback) {
        VolumeCalculator _iVolumeCalculator = VolumeCalculator.create(activity);
        _iVolumeCalculator.setDelegate(new VolumeCalculator.VolumeCalulatorDelegate() {
            @Override
            public void calculateDone(float v) {
                float volume = UiTool2.FloatFromFloat(v, 2);
                // The value is first passed through UiTool2.FloatFromFloat(v, 2). A result of
                // exactly 0 is reported as isCanceled true with no data. Any other value is sent
                // as volume with isCanceled false.
                if (volume == 0.0F) {
                    H5AppRouter.this.callBackForH5("jumpApp", "popVolCalc", null, Boolean.valueOf(true), null);
                } else {
                    H5VolumeCalc c = new H5VolumeCalc();
                    c.volume = volume;
                    H5AppRouter.this.callBackForH5("jumpApp", "popVolCalc", c, Boolean.valueOf(false), null);
                }
            }
        });
        _iVolumeCalculator.setCancelable(false);
        _iVolumeCalculator.show();
    }

    /**
     * Only "getTicket" is handled. Any other user action returns true.
     */
    private boolean goUserBiz(CallBackFunction callback, String action, String data) {
        if (action.equals(ACTION_GET_TICKET)) {
            getTicketForH5();
            return false;
        }

        return true;
    }

    /**
     * Fetches a ticket from the server and replies under userBiz/getTicket.
     */
    private void getTicketForH5() {
        if (activity != null) {
            activity.showLoading("正在获取ticket...");
        }
        // The activity is checked again inside the response, because release() may have detached
        // the host while the request was in flight. A failed response sends isCanceled true with
        // no data.
        new MineService().getUserTicket(response -> {
            if (activity != null) {
                activity.dismissLoading();
            }
            if (!response.isSuccess) {
                callBackForH5(EVENT_USER_BIZ, ACTION_GET_TICKET, null, Boolean.TRUE, null);
                return;
            }
            H5LoginInfo info = new H5LoginInfo();
            info.ticket = response.responseData;
            callBackForH5(EVENT_USER_BIZ, ACTION_GET_TICKET, info, Boolean.FALSE, null);
        });
    }

    /**
     * Sends a reply whose data is a JSONObject holding only the flags that are non-null. Any
     * exception is shown as a toast through the host interface.
     */
    void callBackCancelForH5Old(String eventName, String action, Boolean isCanceled, Boolean needReload) {
        try {
            JSONObject cb = new JSONObject();
            if (isCanceled != null)
                cb.put("isCanceled", isCanceled.booleanValue());
            if (needReload != null)
                cb.put("needReload", needReload.booleanValue());
            H5ReactEvent h5ReactEvent = makeCallBackResult(eventName, action, cb);
            callBackForH5(h5ReactEvent);

        } catch (Exception e) {
            h5Interface.showToast(e.getMessage());
        }
    }

    /**
     * Builds the scan reply as a JSON string instead of sending it. Its action is left unset, and
     * the code and isCanceled flag go into an H5Scan.
     */
    public String makeCallBackJsonForScan(String code, boolean isCanceled) {
        H5ReactEvent h5ReactEvent = new H5ReactEvent();
        h5ReactEvent.eventName = EVENT_SCAN;
        H5Scan h5Scan = new H5Scan();
        h5Scan.isCanceled = isCanceled;
        h5Scan.code = code;
        h5ReactEvent.data = h5Scan;
        return JsonUtils.toJson(h5ReactEvent);
    }

    //send to h5
    public <T> void callBackForH5(String eventName, String action, T data, Boolean isCanceled, Boolean success) {
        // Passing needReload as null selects the branch that puts the data into the event
        // unchanged.
        callBackForH5(eventName, action, data, isCanceled, success, null);
    }

    /**
     * Fills only eventName, action and data. isCanceled and success stay at whatever H5ReactEvent
     * defaults to until the caller sets them.
     */
    public <T> H5ReactEvent<T> makeCallBackResult(String eventType, String action, T data) {
        H5ReactEvent h5ReactEvent = new H5ReactEvent();
        h5ReactEvent.eventName = eventType;
        h5ReactEvent.action = action;
        h5ReactEvent.data = data;
        return h5ReactEvent;
    }

    /**
     * The action goes through UiTool2.stringNotNull with an empty default. For example, eventName
     * "print" with action "printPod" gives the key "cb_print_printPod".
     */
    private String getCallBackKey(String eventName, String action) {
        return String.format("cb_%s_%s", eventName, UiTool2.stringNotNull(action, ""));
    }

    /**
     * Only one callback is kept per key. A second request with the same eventName and action
     * replaces the first, and the earlier caller can then no longer receive a reply.
     */
    private void putCallBack(String eventName, String action, CallBackFunction callback) {
        String key = getCallBackKey(eventName, action);
        callBackPool.put(key, callback);
    }

    /**
     * Returns null when no request with this pair has been handled yet.
     */
    public CallBackFunction getLastCallBack(String eventName, String action) {
        String key = getCallBackKey(eventName, action);
        return callBackPool.get(key);
    }

    /**
     * The reply is looked up by the event's own names. If no callback is stored for them, the
     * serialised reply is dropped without any error.
     */
    public <T> void callBackForH5(H5ReactEvent<T> h5ReactEvent) {
        CallBackFunction h5Call = this.getLastCallBack(h5ReactEvent.eventName, h5ReactEvent.action);
        String callbackJson = JsonUtils.toJson(h5ReactEvent);

        if (h5Call != null) {
            h5Call.onCallBack(callbackJson);
        }
    }


    /**
     * When needReload is given, data is serialised and re-parsed as a JSONObject so needReload can
     * be added as one more key. For example, {"volume":1.5} becomes
     * {"volume":1.5,"needReload":true}. Data that does not serialise to a JSON object makes the
     * JSONObject constructor throw, and the message is shown as a toast.
     */
    public <T> void callBackForH5(String eventName, String action, T data, Boolean isCanceled, Boolean success, Boolean needReload) {
        if (needReload != null) {
            try {
                JSONObject jsonObject;
                if (data == null) {
                    jsonObject = new JSONObject();
                } else {
                    String temp = JsonUtils.toJson(data);
                    jsonObject = new JSONObject(temp);
                }

                jsonObject.put("needReload", needReload.booleanValue());
                H5ReactEvent h5ReactEvent = makeCallBackResult(eventName, action, jsonObject);
                // In both branches, null flags are left untouched rather than being forced to
                // false.
                if (isCanceled != null) {
                    h5ReactEvent.isCanceled = isCanceled.booleanValue();
                }
                if (success != null) {
                    h5ReactEvent.success = success.booleanValue();
                }
                callBackForH5(h5ReactEvent);
            } catch (JSONException e) {
                h5Interface.showToast(e.getMessage());
            }
        } else {
            H5ReactEvent h5ReactEvent = new H5ReactEvent();
            h5ReactEvent.eventName = eventName;
            h5ReactEvent.action = action;
            h5ReactEvent.data = data;

            if (isCanceled != null) {
                h5ReactEvent.isCanceled = isCanceled.booleanValue();
            }
            if (success != null) {
                h5ReactEvent.success = success.booleanValue();
            }
            callBackForH5(h5ReactEvent);
        }
    }

    /**
     * Dispatches eventName "jumpApp" by action. Most actions parse their own payload type and open
     * a screen. Any action not listed returns true.
     */
    boolean jumpApp(CallBackFunction callback, String action, String data) {

        if (action.equals(ACTION_CALC_COST)) {
            H5ReactEvent<OrderItemForCreate> orderItemForCost = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<OrderItemForCreate>>() {
            });
            goCalcCost(orderItemForCost.data);
            return false;
        } else if (action.equals(ACTION_TURN_OVER_BOX_BIND)) {
            H5ReactEvent<TurnOverDevice> turnOverDeviceH5 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<TurnOverDevice>>() {
            });
            goTurnOverBoxBind(turnOverDeviceH5);
            return false;
        } else if (action.equals(ACTION_ORDER_ITEM_EDIT)) {
            H5ReactEvent<OrderItemForCreate> orderReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<OrderItemForCreate>>() {
            });
            goOrderItemEdit(orderReactEvent.data);
            return false;
        } else if (action.equals(ACTION_ORDER_ITEM_CREATE)) {
            H5ReactEvent<OrderItemForCreate> orderReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<OrderItemForCreate>>() {
            });
            goOrderItemCreate(orderReactEvent.data);
            return false;
        } else if (action.equals(ACTION_PICK_PACKAGE)) {
            H5ReactEvent<H5PickPackage> data4 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5PickPackage>>() {
            });
            goPickPackage(data4.data);
            return false;

        } else if (action.equals(ACTION_PICK_DETAIL)) {
            H5ReactEvent<PickOrderInfo> data5 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<PickOrderInfo>>() {
            });
            goPickOrderDetail(data5.data);
            return false;

        } else if (action.equals(ACTION_AUTH_PICK)) {

            H5ReactEvent<List<PickOrderInfo>> data11 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<List<PickOrderInfo>>>() {
            });
            goAuthPick(data11.data);

            return false;
        } else if (action.equals(ACTION_PICK_ORDER_RECEIVE)) {

            H5ReactEvent<PickOrderInfo> data6 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<PickOrderInfo>>() {
            });
            goPickOrderReceive(data6.data);

            return false;
        } else if (action.equals(ACTION_PICK_ORDER_UPLOAD)) {

            H5ReactEvent<PickOrderInfo> data7 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<PickOrderInfo>>() {
            });
            goPickOrderUpload(data7.data);

            return false;

        } else if (action.equals(ACTION_PICK_ORDER_MODIFY_WEIGHT)) {

            H5ReactEvent<PickOrderInfo> data8 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<PickOrderInfo>>() {
            });
            goPickOrderChangeWeight(data8.data);

            return false;
        } else if (action.equals(ACTION_SCAN_PICK)) {

            H5ReactEvent<PickOrderInfo> data9 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<PickOrderInfo>>() {
            });
            goScanPick(data9.data);

            return false;
        } else if (action.equals(ACTION_PICK_ORDER_PICK_LATER)) {
            H5ReactEvent<PickOrderInfo> data10 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<PickOrderInfo>>() {
            });
            goPickLater(data10.data);

            return false;
        } else if (action.equals(ACTION_PICK_ORDER_REJECT)) {

            H5ReactEvent<PickOrderInfo> data12 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<PickOrderInfo>>() {
            });
            goPickReject(data12.data);

            return false;
        } else if (action.equals(ACTION_PICK_PRINT_PICKORDER)) {

            H5ReactEvent<PickOrderInfo> data13 = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<PickOrderInfo>>() {
            });
            goPickPrint(data13.data);

            return false;
        } else if (action.equals(ACTION_CREATE_NEW_PROBLEM)) {
            H5ReactEvent<H5Problem> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5Problem>>() {
            });
            goCreateProblem(h5ReactEvent.data);

            return false;
        } else if (action.equals(ACTION_REOPEN_PROBLEM)) {
            H5ReactEvent<H5Problem> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5Problem>>() {
            });
            goReopenProblem(callback, h5ReactEvent.data);

            return false;
        } else if (action.equals(ACTION_CA_SIGN_SERVICE)) {
            H5ReactEvent<H5CaSign> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5CaSign>>() {
            });
            jumpCaSign(h5ReactEvent.data);
            return false;
        } else if (action.equals(ACTION_CA_COD_SIGN_SERVICE)) {
            H5ReactEvent<TransorderInfoModel> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<TransorderInfoModel>>() {
            });
            jumpCaCodSign(h5ReactEvent);
            return false;
        } else if (action.equals(ACTION_POP_SOP_REMIND)) {
            H5ReactEvent<H5So> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5So>>() {
            });
            jumpPopSop(callback, h5ReactEvent);
            return false;
        } else if (action.equals(ACTION_VIEW_POI_MAP)) {
            H5ReactEvent<H5ViewPoiMap> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5ViewPoiMap>>() {
            });
            jumpPoiMapView(callback, h5ReactEvent);
            return false;
        } else if (action.equals(ACTION_BLUETOOTHSETTING)) {

            // Settings screens here are opened without a request code, so no result returns to the
            // page from them.
            Intent intent = new Intent(activity, BluetoothDeviceSettingActivity.class);
            h5Interface.startActivity(intent);

            return false;
        } else if (action.equals(ACTION_POP_VOLUME_CALC)) {
            goVolumeCalc(callback);

            return false;
        } else if (action.equals(ACTION_UPSTAIRS_CALC)) {

            Intent intent = new Intent(activity, ElevateCalcActivity.class);
            activity.startActivity(intent);

            return false;
        } else if (action.equals(ACTION_NAVIGATE_URL_USE_SYS_BROWSER)) {
            H5ReactEvent<AdvertisingVo> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<AdvertisingVo>>() {
            });
            goNavigateUrlUseSysBrowser(h5ReactEvent.data);

            return false;
        }
        return true;
    }

    /**
     * The order is passed to the cost screen as JSON under "orderItemdata".
     */
    void goCalcCost(OrderItemForCreate data) {
        String temp = JsonUtils.toJson(data);
        Intent intent = new Intent(activity, CostCalcResultActivity.class);
        intent.putExtra("orderItemdata", temp);
        h5Interface.startActivity(intent);
    }

    /**
     * The scanned code and problem source are added only when present. Request code 89 tags the
     * result.
     */
    private void goCreateProblem(H5Problem problem) {
        Intent intent = new Intent(activity, ProblemRegisterTwoActivity.class);
        if (problem != null) {
            if (!TextUtils.isEmpty(problem.code)) {
                intent.putExtra("single_scan_result", problem.code);
            }
            Long problemSource = problem.problemSource;
            if (problemSource != null) {
                intent.putExtra("problem_register_source", problemSource);
            }
        }
        activity.startActivityForResult(intent, 89);
    }

    /**
     * The problem is reread from the local database by id. A missing row shows a toast and replies
     * needReload false, so the page does not reload.
     */
    private void goReopenProblem(CallBackFunction callback, H5Problem problem) {
        ProblemNewEntity entity = ProblemDBService.getProblemEntityById(problem.id);
        if (entity == null) {
            ToastUtil.showShortToast(activity, "问题件已被删除或者不存在");
            H5CbResult result = new H5CbResult();
            result.needReload = false;
            callBackForH5(EVENT_JUMP_APP, ACTION_REOPEN_PROBLEM, result, null, null);
            return;
        }
        Intent intent = new Intent(activity, ProblemUpdateActivity.class);
        // The whole stored entity goes to the update screen as JSON. Request code 88 tags the
        // result.
        intent.putExtra("problem_detail", JsonUtils.toJson(entity));
        activity.startActivityForResult(intent, 88);
    }

    /**
     * A null or empty SOP list echoes the request back with isCanceled true. Otherwise the
     * reminder screen opens with request code 82.
     */
    private void jumpPopSop(final CallBackFunction callback, final H5ReactEvent<H5So> h5ReactEvent) {
        List<SopProcessVo> sopMatchProcessVoList = h5ReactEvent.data.sopMatchProcessVoList;
        if (sopMatchProcessVoList != null && sopMatchProcessVoList.size() != 0) {

            String data = JsonUtils.toJson(sopMatchProcessVoList);

            Intent intent = new Intent(activity, SopRemindActivity.class);
            intent.putExtra("sop_data", data);
            activity.startActivityForResult(intent, 82);
        } else {
            h5ReactEvent.isCanceled = true;
            callBackForH5(h5ReactEvent);
        }
    }

    /**
     * A null location list returns without any reply. Any other outcome either replies canceled or
     * opens the map.
     */
    private void jumpPoiMapView(CallBackFunction callback, H5ReactEvent<H5ViewPoiMap> h5ReactEvent) {
        H5ViewPoiMap userJson = h5ReactEvent.data;
        //1 check locations
        List<MapPoi> locations = userJson.locations;
        if (locations == null) {
            return;
        }
        List<MapPoi> filteredPoi = new ArrayList<>();
        // Points with an empty title, or with a latitude or longitude of zero, are skipped.
        for (int i = 0; i < locations.size(); i++) {
            MapPoi poi = locations.get(i);
            if (TextUtils.isEmpty(poi.title) || UiTool2.doubleFromDouble(poi.latitude) == 0d || UiTool2.doubleFromDouble(poi.longitude) == 0d) {
                continue;
            }
            // The index counts positions in the original list, so only positions 0 through 100 can
            // be kept. For example, 150 valid points yield 101, and the loop stops at position
            // 101.
            if (i > 100) {
                break;
            }
            filteredPoi.add(poi);
        }

        // When nothing survives the filter, a toast is shown and the request is echoed back with
        // isCanceled true.
        if (filteredPoi.size() == 0) {
            ToastUtil.showShortToast(activity, "没有需要显示的点");

            h5ReactEvent.isCanceled = true;
            callBackForH5(h5ReactEvent);
            return;
        }
        userJson.locations = filteredPoi;


        String data = JsonUtils.toJson(filteredPoi);
        Intent intent = new Intent(activity, PoiViewMapActivity.class);
        intent.putExtra("title", userJson.title);
        intent.putExtra("locations", data);
        intent.putExtra("useCluster", false);
        // Clustering is turned off, and request code 81 tags the map screen's result.
        activity.startActivityForResult(intent, 81);
    }

    /**
     * A non-empty task link opens it in the in-app web view. Otherwise the bill detail screen
     * opens for the order code. Both use request code 87.
     */
    private void jumpCaSign(H5CaSign data) {
        if (!TextUtils.isEmpty(data.jumpSignTaskLink)) {
            String url = data.jumpSignTaskLink;
            Intent intent = new Intent(activity, T8WebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivityForResult(intent, 87);
        } else {
            Intent intent = new Intent(activity, T8BillDetailActivity.class);
            intent.putExtra("tso_code", data.code);
            activity.startActivityForResult(intent, 87);
        }
    }

    /**
     * The whole order model is passed as JSON under "tso". Request code 86 tags the result.
     */
    private void jumpCaCodSign(H5ReactEvent<TransorderInfoModel> h5ReactEvent) {
        TransorderInfoModel data = h5ReactEvent.data;
        String order = JsonUtils.toJson(data);
        Intent intent = new Intent(activity, CaCodStep2Activity.class);
        intent.putExtra("tso", order);
        activity.startActivityForResult(intent, 86);
    }

    /**
     * Both branches reply isCanceled false, whether or not a URL was opened. ACTION_VIEW lets the
     * system pick the app that shows the URL.
     */
    private void goNavigateUrlUseSysBrowser(AdvertisingVo advert) {
        if (advert == null || TextUtils.isEmpty(advert.url)) {
            callBackForH5("jumpApp", "navigateUrlSysBrowser", null, Boolean.valueOf(false), null, null);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advert.url));
            activity.startActivity(intent);

            callBackForH5("jumpApp", "navigateUrlSysBrowser", null, Boolean.valueOf(false), null, null);

        }
    }

    /**
     * Dispatches eventName "acceptBiz": "checkDispScope" and "pickSubOrder". Any other action
     * returns true.
     */
    private boolean goAcceptBiz(CallBackFunction callback, String action, String data) {
        if (action.equals(ACTION_CHECK_DISP_SCOPE)) {

            checkDispScope(callback, data);

            return false;
        } else if (action.equals(ACTION_PICK_SUB_ORDER)) {
            pickSubOrder(callback, data);
            return false;
        }
        return true;
    }

    /**
     * Opens sub-order input for the main order code. Already-selected sub-orders are passed as
     * JSON only when the list is non-empty.
     */
    private void pickSubOrder(CallBackFunction callback, String data) {
        H5ReactEvent<H5PickSubOrder> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<H5PickSubOrder>>() {
        });
        H5PickSubOrder pick = h5ReactEvent.data;
        Intent intent = new Intent(activity, AcceptSubOrderInputActivity.class);
        intent.putExtra("mainOrderNumber", pick.transOrderCode);
        List<SubOrderItem> selectedSubOrders = pick.selectedSubOrders;
        if (selectedSubOrders != null && selectedSubOrders.size() > 0) {
            intent.putExtra("SSO", JsonUtils.toJson(pick.selectedSubOrders));
        }
        // pickType "ACCEPT" uses request code 84, and every other value uses 83. The same code is
        // also placed in the "REQUEST_CODE" extra so the opened screen can tell which flow started
        // it.
        int requestCode;
        if (pick.pickType.equals("ACCEPT")) {
            requestCode = 84;
        } else {
            requestCode = 83;
        }
        intent.putExtra("REQUEST_CODE", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Each early exit replies isCanceled true with no data, and the map screen is never shown.
     * Only a target farther away than the limit opens AcceptMapActivity, with request code 85.
     */
    private void checkDispScope(CallBackFunction callback, String data) {
        H5ReactEvent<AcceptMapScope> h5ReactEvent = JsonUtils.fromJson(data, new TypeReference<H5ReactEvent<AcceptMapScope>>() {
        });
        AcceptMapScope target = h5ReactEvent.data;
        if (target == null || TextUtils.isEmpty(target.code)) {
            callBackForH5(h5ReactEvent.eventName, h5ReactEvent.action, null, Boolean.valueOf(true), null);
            return;
        }
        // An empty bizType defaults to "ACCEPT". Only "STATION" skips the service-mode test below.
        if (TextUtils.isEmpty(target.bizType)) {
            target.bizType = "ACCEPT";
        }
        // For non-station targets, service mode 346 or 347 ends the check at once with a canceled
        // reply.
        boolean needCheck = !"STATION".equals(target.bizType);
        if (needCheck) {
            Long serviceModeId = target.serviceModeId;
            if (serviceModeId != null) {
                long serviceMode = serviceModeId.longValue();
                if (serviceMode == 346 || serviceMode == 347) {
                    callBackForH5(h5ReactEvent.eventName, h5ReactEvent.action, null, Boolean.valueOf(true), null);
                    return;
                }
            }
        }

        // Without the target's accept coordinates no distance can be measured, so the check ends
        // with a canceled reply.
        if (target.acceptLongitude == null || target.acceptLatitude == null) {
            callBackForH5(h5ReactEvent.eventName, h5ReactEvent.action, null, Boolean.valueOf(true), null);

            return;
        }
        if (h5Interface == null) {
            h5ReactEvent.isCanceled = true;
            callBackForH5(h5ReactEvent.eventName, h5ReactEvent.action, null, Boolean.valueOf(true), null);
            return;
        }
        GPSInfo location = h5Interface.getLocation();
        if (location == null) {
            h5ReactEvent.isCanceled = true;
            callBackForH5(h5ReactEvent.eventName, h5ReactEvent.action, null, Boolean.valueOf(true), null);
            return;
        }

        // The current location stores longitude and latitude as strings, and LatLng takes latitude
        // first.
        double curLong = Double.parseDouble(location.longitude);
        double curLat = Double.parseDouble(location.latitude);
        LatLng from = new LatLng(curLat, curLong);

        //转成高德坐标系
        TianMaCoordCalc calc = new TianMaCoordCalc();
        // Only the target point goes through tianMa2GaoDe. The current location is used as
        // reported.
        LatLng to2 = calc.tianMa2GaoDe(target.acceptLatitude, target.acceptLongitude);
        // A distance of 3000 or less replies isCanceled true. For example, 2500 ends here, while
        // 3200 opens the map screen with the target as JSON.
        float dis = GpsCoordCalc.getDistance(from, to2);
        //半径在3000米范围以内
        if (dis <= 3000) {
            callBackForH5(h5ReactEvent.eventName, h5ReactEvent.action, null, Boolean.valueOf(true), null);

        } else {
            Intent intent = new Intent(activity, AcceptMapActivity.class);
            intent.putExtra("accept_map_scope", JsonUtils.toJson(target));
            activity.startActivityForResult(intent, 85);
        }
    }

    /**
     * A missing payload, a null id or an empty deviceCode replies success false. A valid box opens
     * the scan screen with the box as JSON and request code 75.
     */
    private void goTurnOverBoxBind(H5ReactEvent<TurnOverDevice> box) {
        if (box == null || box.data == null) {
            callBackForH5("jumpApp", "turnOverBoxBind", null, null, Boolean.valueOf(false), null);
            return;
        }

        TurnOverDevice boxData = box.data;
        if (boxData.id == null || TextUtils.isEmpty(boxData.deviceCode)) {
            ToastUtil.showShortToast(activity, "参数缺失：id/deviceCode");
            callBackForH5("jumpApp", "turnOverBoxBind", null, null, Boolean.valueOf(false), null);
            return;

        }

        Intent intent = new Intent(activity, TransBoxScanActivity.class);
        intent.putExtra("INTENT_KEY_BOX", JsonUtils.toJson(boxData));
        activity.startActivityForResult(intent, 75);
    }

    /**
     * With no host attached, the method replies canceled with success false. The null action gives
     * the key built for a scan request that had no action. Otherwise the scanner opens with
     * request code 99.
     */
    void goScan() {
        if (activity == null) {
            callBackForH5("scan", null, null, Boolean.valueOf(true), Boolean.valueOf(false));

        } else {
            Intent intent = new Intent(activity, SingleCaptureActivity.class);
            activity.startActivityForResult(intent, 99);
        }
    }

    /**
     * Opens the reprint screen prefilled with the order code.
     */
    public void goReprint(OrderItemForCreate data) {
        Intent intent = new Intent(activity, OrderReprintActivity.class);
        intent.putExtra("default_code", data.code);
        h5Interface.startActivity(intent);
    }

    /**
     * Opens the private-network order screen with request code 77 and no extras.
     */
    private void goOrderItemCreate(OrderItemForCreate data) {
        Intent intent = new Intent(activity, OrderItemDetailPrivateNetActivity.class);
        activity.startActivityForResult(intent, 77);
    }

    /**
     * Orders with no networkServiceId open the standard detail screen, and all others open the
     * private-network one. Both use request code 98.
     */
    private void goOrderItemEdit(OrderItemForCreate item) {
        Intent intent;
        if (item.networkServiceId == null) {//没有关联专属网络
            intent = new Intent(activity, OrderItemDetailActivity.class);
        } else {
            intent = new Intent(activity, OrderItemDetailPrivateNetActivity.class);
        }
        intent.putExtra("orderItem", JsonUtils.toJson(item));
        activity.startActivityForResult(intent, 98);
    }

    /**
     * The package description, or its stringNotNull form, goes under "packageName". Request code
     * 80 tags the result.
     */
    private void goPickPackage(H5PickPackage data) {
        Intent intent = new Intent(activity, PackagePicker.class);
        if (data != null) {
            String temp = UiTool2.stringNotNull(data.packageDesc);

            intent.putExtra("packageName", temp);
        }
        activity.startActivityForResult(intent, 80);
    }

    // 面单打印
    private void goPickPrint(PickOrderInfo data) {
        // Fetches print data for the pickup order, using the user's site as the sending site, then
        // prints it. Errors appear only as toasts, and no reply goes to the page.
        final UserModel user = UserUtil.getUser(activity);
        final String pickupOrderCode = data.code;
        OrderItemForAndroid pup = new OrderItemForAndroid();
        pup.setSendSiteId(user.getSiteId());
        pup.setCode(pickupOrderCode);
        h5Interface.showLoading("正在查询数据");
        rePrintService.getPickUpOrderPrintInfoByScanCode(pup, response -> {
            h5Interface.dismissLoading();
            if (!response.isSuccess) {
                ToastUtil.showShortToast(activity, response.serverMessage);
                return;
            }
            OrderItemForAndroid orderItem = response.responseData;
            if (orderItem == null) {
                ToastUtil.showShortToast(activity, "没有找匹配的数据");
                return;
            }
            // The fetched order is marked with the print flag "PSP" before it is converted and
            // printed.
            orderItem.printFlag = "PSP";
            PrintHeader printHeader = new PrintHeader();
            printHeader.actPerson = user.userNameCN;
            printHeader.actSite = user.ownerSiteName;
            printPickPrc(orderItem, printHeader);
        });
    }

    /**
     * Converts the order into the model the printer service expects, then hands the print job to
     * the shared queue.
     */
    private void printPickPrc(OrderItemForAndroid orderItem, PrintHeader printHeader) {
        TransorderInfoModel model = JsonUtils.convert(orderItem, TransorderInfoModel.class);
        OrderPrintService printService = new OrderPrintService(activity);
        h5Interface.showLoading("正在连接打印机...");
        // The loading dialog is dismissed both before commands are sent and on completion, so it
        // closes even when printing fails before any command goes out. A failure message appears
        // in a dialog.
        mPrintLine.setBeforeCmdSend(() -> h5Interface.dismissLoading());
        mPrintLine.sendPrintCmdAuto(activity, printer -> printService.printPickV7(mPrintLine, model, printHeader),
                (success, message) -> {
                    h5Interface.dismissLoading();
                    if (!success) {
                        UiUtils.showMessageDialog(activity, message, null);
                    }
                }, CoroutineContextUtil.getInstance());
    }

    /**
     * The receipt prints only when data, podInfo and printOption are all present. Otherwise a
     * toast appears and the page receives isCanceled true.
     */
    private void printPod(CallBackFunction callback, H5ReactEvent<H5PrintPod> h5ReactEvent) {
        ReceiptPrintService receiptPrintService = new ReceiptPrintService(activity);
        H5PrintPod h5PodPrint = h5ReactEvent.data;
        if (h5PodPrint != null && h5PodPrint.podInfo != null && h5PodPrint.printOption != null) {
            PodForAndroid podForAndroid = h5PodPrint.podInfo;
            h5Interface.showLoading("正在连接打印机...");
            mPrintLine.setBeforeCmdSend(() -> h5Interface.dismissLoading());
            mPrintLine.sendPrintCmdAuto(activity, new iPrintDelegate() {
                @Override
                public iPrintDelegate.PrintResult print(iBtPrinterV5 printer) {
                    // Boolean.TRUE.equals treats a null isSend as false.
                    return receiptPrintService.printReceiptV7(mPrintLine, podForAndroid, Boolean.TRUE.equals(h5PodPrint.printOption.isSend));
                }
            }, (success, message) -> {
                h5Interface.dismissLoading();
                H5ReactEvent<Object> result = makeCallBackResult(EVENT_PRINT, ACTION_PRINT_POD, null);
                if (!success) {
                    ToastUtil.showShortToast(activity, message);
                    result.isCanceled = true;
                } else {
                    result.isCanceled = false;
                    // Only a successful print is reported to the server as a reprint, and the page
                    // receives isCanceled false.
                    reportReprintReceipt(podForAndroid, Boolean.TRUE.equals(h5PodPrint.printOption.isSend));
                }
                callBackForH5(result);
            }, CoroutineContextUtil.getInstance());
            return;
        }
        ToastUtil.showShortToast(activity, "回单数据对象解析失败");
        callBackForH5(EVENT_PRINT, ACTION_PRINT_POD, null, Boolean.TRUE, null, null);
    }

    /**
     * Builds one reprint record from the receipt and the current user and sends it as a batch of
     * one. A server failure shows only a toast.
     */
    private void reportReprintReceipt(PodForAndroid pod, boolean isSend) {
        List<OrderReprintVo> list = new ArrayList<>();
        UserModel user = UserUtil.getUser(activity);
        OrderReprintVo vo = new OrderReprintVo();
        vo.setSubCode(pod.podCode);
        // codeTypeId, tag and remark are fixed values for every receipt reprint.
        vo.codeTypeId = 72L;
        vo.tag = "返回标签";
        vo.setCode(pod.transOrderCode);
        vo.setPrintCenterId(user.getSiteId());
        vo.setPrintCenterCode(user.getSiteCode());
        vo.setPrintCenterName(user.getSiteName());
        vo.setDispSiteId(pod.dispSiteId);
        vo.setDisSiteCode(pod.dispSiteCode);
        vo.setDisSiteName(pod.dispSiteName);
        vo.setAcceptAddress(pod.getAcceptAddress());
        vo.setOperatePerson(user.getUserNameCN());
        vo.setSendSiteId(pod.sendSiteId);
        vo.setSendSiteCode(pod.sendSiteCode);
        vo.setSendSiteName(pod.sendSiteName);
        vo.setReMark("zsww");
        list.add(vo);
        new ReprintService().createSubOrderReprintBatch(list, response -> {
            if (!response.isSuccess) {
                ToastUtil.showShortToast(activity, response.serverMessage);
            }
        });
    }

    /**
     * Prints one sign sheet for the order in transOrder. A missing order returns before any
     * loading dialog or reply.
     */
    private void printSign(CallBackFunction callback, H5ReactEvent<H5PrintSign> h5ReactEvent) {
        OrderPrintService printService = new OrderPrintService(activity);
        H5PrintSign signData = h5ReactEvent.data;
        TransorderInfoModel tso = signData.transOrder;
        if (tso == null) {
            return;
        }
        h5Interface.showLoading("正在连接打印机...");
        mPrintLine.setBeforeCmdSend(() -> h5Interface.dismissLoading());
        PrintHeader printHeader = new PrintHeader();
        UserModel user = UserUtil.getUser(activity);
        printHeader.actSite = user.ownerSiteName;
        printHeader.actPerson = user.userNameCN;
        PrintOption printOption = signData.printOption;
        // When the page sends a print option, its page-two choice is used for this print. It is
        // also saved as the new default, but only if it differs from the stored value, which falls
        // back to true when unset. For example, stored unset and requested false saves false.
        if (printOption != null) {
            printHeader.printPage2 = printOption.printPage2;
            // 记住是否打印第二联的选择
            OrderPrintRule rule = new OrderPrintRule();
            PrintDefaultConfig config = rule.getPrintDefaultConfig();
            boolean savedPage2 = UiTool2.booleanNotNull(config.printSignPage2, true);
            boolean printPage2 = printHeader.printPage2;
            if (savedPage2 != printPage2) {
                config.printSignPage2 = printPage2;
                rule.setPrintDefaultConfig(config);
            }
        }
        mPrintLine.sendPrintCmdAuto(activity, new iPrintDelegate() {
            @Override
            public iPrintDelegate.PrintResult print(iBtPrinterV5 printer) {
                return printService.printSignV7(mPrintLine, tso, printHeader);
            }
        }, (success, message) -> {
            h5Interface.dismissLoading();
            H5ReactEvent<Object> result = makeCallBackResult(EVENT_PRINT, ACTION_PRINT_SIGN, null);
            if (!success) {
                ToastUtil.showShortToast(activity, message);
                result.isCanceled = true;
            } else {
                result.isCanceled = false;
            }
            callBackForH5(result);
        }, CoroutineContextUtil.getInstance());
    }

    /**
     * Batch version of printSign. It uses the same header and the same way of saving the page-two
     * choice, and replies under print/batchPrintSign. A null order list returns with no reply.
     */
    private void batchPrintSign(CallBackFunction callback, H5ReactEvent<H5PrintSign> h5ReactEvent) {
        OrderPrintService printService = new OrderPrintService(activity);
        H5PrintSign signData = h5ReactEvent.data;
        if (signData.transOrders == null) {
            return;
        }
        UserModel user = UserUtil.getUser(activity);
        PrintHeader printHeader = new PrintHeader();
        printHeader.actSite = user.ownerSiteName;
        printHeader.actPerson = user.userNameCN;
        PrintOption printOption = signData.printOption;
        if (printOption != null) {
            printHeader.printPage2 = printOption.printPage2;
            // 记住是否打印第二联的选择
            OrderPrintRule rule = new OrderPrintRule();
            PrintDefaultConfig config = rule.getPrintDefaultConfig();
            boolean savedPage2 = UiTool2.booleanNotNull(config.printSignPage2, true);
            boolean printPage2 = printHeader.printPage2;
            if (savedPage2 != printPage2) {
                config.printSignPage2 = printPage2;
                rule.setPrintDefaultConfig(config);
            }
        }
        List orders = signData.transOrders;
        h5Interface.showLoading("正在连接打印机...");
        mPrintLine.setBeforeCmdSend(() -> h5Interface.dismissLoading());
        mPrintLine.sendPrintCmdAuto(activity, new iPrintDelegate() {
            @Override
            public iPrintDelegate.PrintResult print(iBtPrinterV5 printer) {
                return printService.batchPrintSign(mPrintLine, printHeader, orders);
            }
        }, (success, message) -> {
            h5Interface.dismissLoading();
            H5ReactEvent<Object> result = makeCallBackResult(EVENT_PRINT, ACTION_BATCH_PRINT_SIGN, null);
            if (!success) {
                ToastUtil.showShortToast(activity, message);
                result.isCanceled = true;
            } else {
                result.isCanceled = false;
            }
            callBackForH5(result);
        }, CoroutineContextUtil.getInstance());
    }

    //上门取件拒收
    private void goPickReject(PickOrderInfo data) {
        // The pick order screens below each receive the order as JSON under "data" and differ only
        // in target screen and request code. This one uses 91.
        Intent intent = new Intent(activity, PickOrderRejectActivity.class);
        intent.putExtra("data", JsonUtils.toJson(data));
        activity.startActivityForResult(intent, 91);
    }

    //上门取件修改重量
    private void goPickOrderChangeWeight(PickOrderInfo data) {

        // Request code 93 tags the weight change result.
        Intent intent = new Intent(activity, PickOrderModifyWeightActivity.class);
        intent.putExtra("data", JsonUtils.toJson(data));
        activity.startActivityForResult(intent, 93);
    }


    void goPickLater(PickOrderInfo data) {
        // Request code 92 tags the delayed pickup result.
        Intent intent = new Intent(activity, PickOrderDelayActivity.class);
        intent.putExtra("data", JsonUtils.toJson(data));
        activity.startActivityForResult(intent, 92);
    }

    private void goScanPick(PickOrderInfo data) {
        // Request code 79 tags the scan pick result.
        Intent intent = new Intent(activity, ScanPickActivity.class);
        intent.putExtra("data", JsonUtils.toJson(data));
        activity.startActivityForResult(intent, 79);
    }

    //上门取件上传确认信息
    private void goPickOrderUpload(PickOrderInfo data) {
        // Request code 94 tags the upload confirmation result.
        Intent intent = new Intent(activity, PickOrderUploadConfirmActivity.class);
        intent.putExtra("data", JsonUtils.toJson(data));
        activity.startActivityForResult(intent, 94);
    }

    //上门取件接单
    private void goPickOrderReceive(PickOrderInfo data) {

        // Request code 95 tags the order acceptance result.
        final String temp = JsonUtils.toJson(data);
        Intent intent = new Intent(activity, PickOrderReceiveActivity.class);
        intent.putExtra("data", temp);
        activity.startActivityForResult(intent, 95);
    }

    private void goPickOrderDetail(PickOrderInfo data) {
        // Request code 97 tags the detail screen result.
        Intent intent = new Intent(activity, PickOrderDetailActivity.class);
        final String temp = JsonUtils.toJson(data);
        intent.putExtra("data", temp);
        activity.startActivityForResult(intent, 97);
    }

    //授权揽件
    private void goAuthPick(List<PickOrderInfo> data) {

        // An order with a receipt code but a receipt count of 0, after intFromInteger with a
        // fallback of 0, adds one line naming its code. Any such line shows an alert and blocks
        // the whole batch.
        StringBuilder sb = new StringBuilder();
        for (PickOrderInfo one : data) {
            if (!TextUtils.isEmpty(one.podCode) && UiTool2.intFromInteger(one.podAmount, 0) == 0) {
                sb.append(String.format("%s单号回单张数为空，请联系寄站修改回单张数后再操作;\n", one.code));
            }
        }
        if (sb.length() > 0) {
            final String message = sb.toString();
            UiTool2.showAlert(activity, message, "知道了", true, null);
            return;
        }

        // An empty list opens nothing. Otherwise all orders go to the detail screen as JSON with
        // request code 96.
        if (data.size() > 0) {
            Intent intent = new Intent(activity, AuthPickBillDetailActivity.class);
            intent.putExtra("orders", JsonUtils.toJson(data));
            activity.startActivityForResult(intent, 96);
        }

    }

    /**
     * Without an order code nothing happens. The process defaults to "TRANS".
     */
    private void goIntergratedCall(H5IntegratedCall data) {
        PrivatePhoneCallSo so = new PrivatePhoneCallSo();
        if (data.code != null) {
            so.code = data.code;
            if (data.process != null)
                so.process = data.process;
            else
                so.process = "TRANS";//默认寄件流程
            PhoneUtil.CallTypeEnum type = PhoneUtil.CallTypeEnum.CALL_ACCEPTOR;

            // A null callType or "acceptor" calls the receiver. Any other value calls the sender.
            if (data.callType != null) {
                if (!data.callType.equals("acceptor"))
                    type = PhoneUtil.CallTypeEnum.CALL_SENDER;
            }

            //新隐私码通话
            PhoneUtil.integratedCallPhone2(activity, so, type);

        }
    }

    /**
     * Hands the number to the dialer. Nothing is sent back to the page.
     */
    void goMakeCall(H5MakeCall call) {
        PhoneUtil.startDial(activity, call.phoneNumber);
    }

    /**
     * isCanceled is the inverse of popNavigate's result, so the page learns whether a navigation
     * app was opened.
     */
    private void goNavigate(final CallBackFunction callback, H5ReactEvent<H5Navigate> navigateH5ReactEvent) {
        H5Navigate destination = navigateH5ReactEvent.data;

        boolean success = NavigateLoader.popNavigate(activity, destination.destination, destination.latitude, destination.longitude);
        navigateH5ReactEvent.isCanceled = !success;
        callBackForH5(navigateH5ReactEvent);
    }

    /**
     * The tab index and sign-button flag are added only when present, so the trace screen keeps
     * its own defaults otherwise.
     */
    private void goTrace(H5Trace data) {
        Intent intent = new Intent(activity, TraceOrderActivity.class);
        intent.putExtra("tsoNumber", data.code);

        Integer tabIndex = data.defaultTabIndex;
        if (tabIndex != null) intent.putExtra("defaultTabIndex", tabIndex.intValue());
        Boolean showSignButton = data.showSignButton;
        if (showSignButton != null)
            intent.putExtra("showSignButton", showSignButton.booleanValue());
        h5Interface.startActivity(intent);
    }

    /**
     * Each attachment becomes a MediaInfo. If any has no URL, a toast lists their 1-based
     * positions and nothing opens, so a missing second item reports position 2.
     */
    private void showPicAndVideo(H5ReactEvent<H5PreviewMedia> h5ReactEvent) {
        H5PreviewMedia preview = h5ReactEvent.data;
        List<MediaInfo> mediaList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (AttachmentModel attachment : preview.dataList) {
            MediaInfo mediaInfo = MediaSelector.getMediaInfoFromAttachmentModel(attachment);
            if (mediaInfo.url != null) {
                mediaList.add(mediaInfo);
            } else {
                sb.append(String.format("图片%d的url为空\n", index + 1));
            }
            index++;
        }
        if (sb.length() > 0) {
            ToastUtil.showShortToast(activity, sb.toString());
            return;
        }
        // An empty attachment list shows a "nothing to view" toast. Otherwise the viewer opens at
        // preview.index.
        if (mediaList.size() > 0) {
            Intent intent = new Intent(activity, MediaViewActivity.class);
            String temp = JsonUtils.toJson(mediaList);
            intent.putExtra(MediaViewActivity.DATA_PIC, temp);
            intent.putExtra(MediaViewActivity.PIC_POSITION, preview.index);
            h5Interface.startActivity(intent);
        } else {
            SystemUtils.showToast("暂无可查看的附件");
        }
    }

    /**
     * Always returns false, so handle treats the message as consumed. Every failure path shows a
     * toast and replies success false, with a null action that matches a request sent without one.
     */
    private boolean saveImage(CallBackFunction callback, String action, String data) {
        try {
            JSONObject object = new JSONObject(data);
            String base64;
            // A missing "data" object leaves base64 null and takes the empty-data path. A "data"
            // object without "base64" throws and lands in the catch.
            if (object.has("data")) {
                base64 = object.getJSONObject("data").getString("base64");
            } else {
                base64 = null;
            }
            if (TextUtils.isEmpty(base64)) {
                ToastUtil.showShortToast(activity, "图片数据为空");
                callBackForH5(EVENT_SAVE_IMAGE, null, null, null, Boolean.FALSE);
                return false;
            }
            // 去掉 data URL 前缀
            byte[] bytes = Base64.decode(base64.contains(",") ? base64.substring(base64.indexOf(",") + 1) : base64);
            // Before decoding, any text up to and including the first comma is dropped, so
            // "abc,XYZ" decodes only "XYZ" and input without a comma is decoded whole.
            if (bytes == null || bytes.length == 0) {
                ToastUtil.showShortToast(activity, "图片数据解码失败");
                callBackForH5(EVENT_SAVE_IMAGE, null, null, null, Boolean.FALSE);
                return false;
            }
            // A byte array that is not a supported image makes decodeByteArray return null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null || bitmap.isRecycled()) {
                ToastUtil.showShortToast(activity, "图片解析失败");
                callBackForH5(EVENT_SAVE_IMAGE, null, null, null, Boolean.FALSE);
                return false;
            }
            // A null path means the gallery write failed. The bitmap is still recycled before the
            // reply.
            String path = saveBitmapToGallery(bitmap);
            if (path == null) {
                ToastUtil.showShortToast(activity, "保存图片失败");
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                callBackForH5(EVENT_SAVE_IMAGE, null, null, null, Boolean.FALSE);
                return false;
            }
            // The share sheet is started from the saved file, not the bitmap, so recycling
            // afterwards does not affect it.
            shareImage(path);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            ToastUtil.showShortToast(activity, "图片已保存到相册");
            callBackForH5(EVENT_SAVE_IMAGE, null, null, null, Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(activity, "解析图片数据失败：" + e.getMessage());
            callBackForH5(EVENT_SAVE_IMAGE, null, null, null, Boolean.FALSE);
        }
        return false;
    }

    /**
     * Writes the bitmap as a JPEG into the public DCIM/Camera folder and returns its absolute
     * path. It returns null when the bitmap is unusable, the folder cannot be created, or writing
     * fails.
     */
    private String saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Names follow IMG_ plus the local time as year-month-day, underscore, hour-minute-second.
        // Two saves in the same second use the same name, and the second overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(dir, "IMG_" + timeStamp + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // JPEG quality 95 keeps detail at a moderate file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            stream.flush();
            // The path is passed to MediaFileCreateUtil.scanFile right after writing, so the media
            // index can list the new file.
            MediaFileCreateUtil.scanFile(activity, file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Offers the saved file to other apps through the system chooser. A missing file or any
     * failure shows a toast only.
     */
    private void shareImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showShortToast(activity, "图片文件不存在");
            return;
        }
        try {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority. That exception is caught below.
            Uri uri = FileProvider.getUriForFile(activity, ConstDef.fileProviderAuthority, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, "分享图片");
            // NEW_TASK lets the chooser start in its own task, and the read-permission flag lets
            // the chosen app open the content URI.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(activity, "分享失败：" + e.getMessage());
        }
    }

    /**
     * Detaches the host and clears the ready flag. The callback pool and print queue are kept, so
     * replies that arrive later can still find stored callbacks.
     */
    @Override
    public void release() {
        h5Interface = null;
        activity = null;
        mH5ReadyCalled = false;
    }

    public void startLoadTimeCounter() {
        mLoadStertTime = System.currentTimeMillis();
    }

    /**
     * Builds a reply as a JSON string instead of sending it. isCanceled is copied into both the
     * event and its H5CbResult data, while needReload goes only into the data.
     */
    public String makeCallbackJson(String eventType, String action, Boolean needReload, Boolean isCanceled, Boolean success) {
        H5ReactEvent h5ReactEvent = new H5ReactEvent();
        h5ReactEvent.eventName = eventType;
        h5ReactEvent.action = action;
        H5CbResult h5CbResult = new H5CbResult();
        if (needReload != null) {
            //是否需要重新加载
            h5CbResult.needReload = needReload;

        }
        if (isCanceled != null) {
            h5ReactEvent.isCanceled = isCanceled;
            h5CbResult.isCanceled = isCanceled;
        }
        if (success != null) {
            h5ReactEvent.success = success;
        }
        h5ReactEvent.data = h5CbResult;

        return JsonUtils.toJson(h5ReactEvent);
    }


}
