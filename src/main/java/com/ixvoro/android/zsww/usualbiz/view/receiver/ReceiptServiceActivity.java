/*
 * Lets the user view and edit the proof-of-delivery settings for one order, then returns them to
 * the caller as JSON. loadData parses the order from the intent and either reuses its podInfo or
 * builds a new PodForAndroid seeded from a default SOP. It then copies the order's fields over the
 * pod. The user picks a type from the CHECK_ORDER_TYPE code table, ticks requirement checkboxes,
 * enters free text and a count, and attaches pictures. In the old picture mode the pod keeps local
 * file paths. In the new mode, pictures are uploaded through AttachmentService and downloaded back
 * through HttpDownLoadCache, with a shared counter of pending downloads. Printing first gets a
 * route from PodService when the pod has none, then sends a job through the shared PrintQueue.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.OrderPrintRule;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.media.HttpDownLoadCache;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.CacheLoadCallback;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.HttpDownloadCacheInfo;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.model.sop.NetworkSopVo;
import com.ixvoro.android.zsww.base.newService.attachment.AttachmentService;
import com.ixvoro.android.zsww.base.printService.ReceiptPrintService;
import com.ixvoro.android.zsww.base.printer.BluetoothPrinterSettingActivity;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.codeInfo.CodeInfoAdapter;
import com.ixvoro.android.zsww.base.widget.BestNumberPicker;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.PrivateNetBiz;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityServiceVo;
import com.ixvoro.android.zsww.usualbiz.service.newService.pod.PodService;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import androidx.annotation.Nullable;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

public class ReceiptServiceActivity extends BaseActivity {
    /**
     * Extra holding the service JSON; when present it also forces the new picture mode, ahead of
     * KEY_INTENT_SIGN_PIC_NEW_MODE.
     */
    public static final String KEY_INTENT_BASE_SERVICE = "base_service";

    /**
     * The same key carries the order (OrderItemForCreate JSON) in the starting intent and the
     * edited PodForAndroid JSON in the result intent.
     */
    public static final String KEY_INTENT_POD = "key_intent_pod";

    //签章图片是否使用新的附件上传模式
    public static final String KEY_INTENT_SIGN_PIC_NEW_MODE = "use_new_attachment_upload";

    /**
     * Used when opening the printer settings screen; onActivityResult has no branch for this code.
     */
    private static final int REQUEST_CODE_SET_PRINT = 90; //配置打印机的activity
    public static final int REQUEST_CODE_PICK_PICTURE = 99; //拾取照片的相关activity
    /**
     * Result for this code must carry a "data" extra with a JSON list of paths, which is reversed
     * before being shown.
     */
    public static final int REQUEST_CODE_PROBLEM_BIG_PIC = 98;

    private NetworkProductVisibilityServiceVo mBaseService;
    /**
     * Set by the base service extra, by the boolean extra, or by setDefaultSopIfNeed when an SOP
     * exists; chooses between keeping local paths and upload plus cache download.
     */
    private boolean useNewPicUploadType; //使用新模式交互

    //UI 组件
    private CheckBox cbxReceiptRequireOption1, cbxReceiptRequireOption2, cbxReceiptRequireOption3;
    private EditText edtElseRequires;
    private EditText etFocusPlacer;
    private TextView tvPODType, tvPODCode, tvCacheInfo;
    private View barPODType;
    private Button btnPrint, btnDone;
    private TextView btnCancel;
    BestNumberPicker bpPodAmount;

    //私有变量
    private PrintHeader printHeader;
    private ReceiptPrintService receiptPService;
    /**
     * Each box's tag holds its plain label text, so requirements are stored and matched by label
     * substrings.
     */
    private ArrayList<CheckBox> cbtvPODRequires = new ArrayList<>(); //回单要求UI 组件，获取回单的要求进行多选
    /**
     * Set to true only after a successful type change in podTypeChanged; makes onBackPressed ask
     * before leaving.
     */
    private boolean quitConfirm; //回单信息是否已变更，为真时退出需要确认

    /**
     * Filled by overWritePodFromOrder by splitting podSignRequired on "|", or set to an empty
     * array when there is no requirement.
     */
    private String[] receiptRequire;

    //加载相关
    List<AttachmentModel> mSignaturePicModels = new ArrayList<>(); //签章图片的数据集合
    /**
     * Created on the first call to cacheAndShowPic and reused afterwards.
     */
    HttpDownLoadCache cache; //本地缓存（缓存个远程图片文件什么的）
    /**
     * Incremented once per requested download and decremented on the UI thread after each
     * successful load; podInputDone warns while it is above zero.
     */
    int cacheDownloadingCnt; //正在加载的远程图片文件数量

    //打印机相关
    private String printerName; //打印缓存里面打印机名称（选取的哪个打印机）
    /**
     * Shared instance from PrintQueue.Companion.get(), set in onCreate.
     */
    PrintQueue mPrintQueue; //打印队列

    /**
     * Parsed in loadData; overWritePodFromOrder copies its fields into the pod.
     */
    private OrderItemForCreate order;
    private PodForAndroid podForAndroid;

    //图片选择组件
    MediaSelector mediaSelector;
    PictureGallerySelector picSelector;

    PodService podService;
    AttachmentService attachmentService;
    PrivateNetBiz privateNetBiz;

    //回单类型
    private List<CodeInfo> podTypeList = CodeInfoDBService.getForTypeCode("CHECK_ORDER_TYPE");
    /**
     * Single-choice row layout; each row shows the CodeInfo name in text1.
     */
    private RecyclerBaseAdapter<CodeInfo> podTypeAdapter = new RecyclerBaseAdapter<CodeInfo>(//回单类型的适配器（不是单据类型的）
            android.R.layout.select_dialog_singlechoice
    ) {
        @Override
        public void onBindView(RecyclerViewHolder holder, int position) {
            CodeInfo codeInfo = getItem(position);
            ((TextView) holder.getView(android.R.id.text1)).setText(codeInfo.name);
        }
    };
    /**
     * Backs the type dialog in pickOrderType; loadData creates it with radio buttons enabled.
     */
    private CodeInfoAdapter ciaReciptTypeAdapter; //回单类型码表数据

    //ui 点击事件
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        // Dispatches on the clicked view id; unmatched ids do nothing.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_receipt_service_barPODType) { //回单类型
                pickOrderType();
            } else if (v.getId() == R.id.activity_receipt_service_btnPrint) { //打印
                // Validation runs before the UI values are written into the pod, so an invalid
                // count leaves the pod unchanged.
                if (!checkInput()) return;
                updateDataSourceFromUi();
                // A pod without a route first asks the server to fill it (with the print flag set)
                // and prints only after a successful reply; a failed reply prints nothing and
                // shows no message.
                if (TextUtils.isEmpty(podForAndroid.podRoute)) {
                    podForAndroid.printFlag = "SEND_SITE_PRINT_POD";
                    podService.fillPodInfo(podForAndroid, model -> {
                        if (model.isSuccess) {
                            PodForAndroid pod = model.getResponseData();
                            podForAndroid.podRoute = pod.podRoute;
                            printPod();
                        }
                    });
                } else {
                    printPod();
                }

            } else if (v.getId() == R.id.activity_receipt_service_btnDone) { //完成按钮
                podInputDone();
            } else if (v.getId() == R.id.activity_receipt_service_btnClear) { //取消按钮，确认后清空回单服务
                // Clearing nulls the code, requirements, type and pictures but keeps the
                // order-derived fields, and still returns RESULT_OK so the caller receives the
                // emptied pod.
                new AlertDialog.Builder(ReceiptServiceActivity.this)
                        .setMessage("确定取消回单服务？")
                        .setIcon(android.R.drawable.ic_menu_help)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent result = new Intent();
                                podForAndroid.podCode = null;
                                podForAndroid.podSignRequired = null;
                                podForAndroid.checkOrder = null;
                                podForAndroid.checkOrderId = null;
                                podForAndroid.signatureFileList = null;
                                result.putExtra(KEY_INTENT_POD, JsonUtils.toJson(podForAndroid));
                                setResult(RESULT_OK, result);
                                finish();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_service);
        mPrintQueue = PrintQueue.Companion.get();
        this.podService = new PodService();
        this.mediaSelector = new MediaSelector();
        this.attachmentService = new AttachmentService();
        this.privateNetBiz = new PrivateNetBiz();

        // initView must come first, because loadData can call loadSignaturePic, updateUI and
        // setDefaultSopIfNeed, which use picSelector, the checkboxes and the text views.
        initView();
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onReceiveBundle(Bundle data) {
    }

    public void loadData() {
        //获取intent中的订单数据，回单数据取自订单的podInfo
        order = JsonUtils.fromJson(getIntent().getStringExtra(KEY_INTENT_POD), OrderItemForCreate.class);
        // The base service extra takes precedence and always turns on the new mode; otherwise the
        // boolean extra decides.
        if (getIntent().hasExtra(KEY_INTENT_BASE_SERVICE)) {
            mBaseService = JsonUtils.fromJson(getIntent().getStringExtra(KEY_INTENT_BASE_SERVICE), NetworkProductVisibilityServiceVo.class);
            useNewPicUploadType = true;
        } else if (getIntent().hasExtra(KEY_INTENT_SIGN_PIC_NEW_MODE)) {
            useNewPicUploadType = getIntent().getBooleanExtra(KEY_INTENT_SIGN_PIC_NEW_MODE, false);
        }

        //回单类型相关，先创建适配器，放入码表数据
        ciaReciptTypeAdapter = new CodeInfoAdapter(mContext, "CHECK_ORDER_TYPE");
        ciaReciptTypeAdapter.showRadioButton = true;
        podTypeAdapter.setItemList(podTypeList);

        // For an existing pod, the UI is filled before overWritePodFromOrder runs, so the count
        // field shows the stored pod's value while the pod object takes order.podAmount until the
        // UI is read back on save.
        if (order.podInfo != null) {
            this.podForAndroid = order.podInfo;
            updateUI(true);
            loadSignaturePic();
            overWritePodFromOrder();
        } else {
            // A new pod may get requirements and pictures from the default SOP; the order fields
            // are applied after that.
            this.podForAndroid = new PodForAndroid();
            setDefaultSopIfNeed();
            overWritePodFromOrder();
        }
    }

    @SuppressWarnings({"unchecked", "unused"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        //选择图片返回
        if (requestCode == REQUEST_CODE_PICK_PICTURE) {
            setSignaturePicture(data);
            //大图页面返回
        } else if (requestCode == REQUEST_CODE_PROBLEM_BIG_PIC) {
            String jsonMediaList = data.getStringExtra("data"); //媒体列表
            ArrayList<String> mediaFiles = (ArrayList<String>) V5JsonUtils.fromJson(jsonMediaList, new TypeReference<List<String>>() {
            });
            // Reversed before being handed to loadLocalPic.
            if (mediaFiles.size() > 0) Collections.reverse(mediaFiles);
            picSelector.loadLocalPic(mediaFiles, "回单图片");
        }
    }

    @Override
    public void onBackPressed() {
        //有修改后回单，提示回单修改没保存
        if (quitConfirm) {
            new AlertDialog.Builder(ReceiptServiceActivity.this).setMessage("回单信息已经变更，是否直接退出？").setCancelable(false)
                    .setPositiveButton("保存退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving goes through the Done handler, which can still stop on an
                            // invalid count or ask about pending downloads.
                            btnDone.performClick();
                        }
                    })
                    .setNeutralButton("直接退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ReceiptServiceActivity.this.finish();
                        }
                    }).setNegativeButton("不退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("unchecked")
    private void loadSignaturePic() {
        // Old mode shows the stored paths as they are and skips entries with a null path.
        if (!useNewPicUploadType) { //旧模式下
            if (podForAndroid.signatureFileList != null) {
                //转换为String的list集合
                List<String> listSigs = new ArrayList<>();
                for (AttachmentModel attachmentModel : podForAndroid.signatureFileList) {
                    String picPath = attachmentModel.filePath;
                    if (picPath != null)
                        listSigs.add(picPath);
                }
                picSelector.loadLocalPic(listSigs, "签章图片");
            }
        } else {    //新模式下，浏览图片
            List<AttachmentModel> models = podForAndroid.signatureFileList;
            if (models != null) {
                for (AttachmentModel model : models) {
                    //本地文件不存在时重新下载
                    boolean bAvailable = model.filePath == null || !new File(model.filePath).exists();
                    if (bAvailable) {
                        model.filePath = null;
                        cacheAndShowPic(Arrays.asList(model));
                        continue;
                    }
                    ArrayList<String> al = new ArrayList<>();
                    al.add(model.filePath);
                    // A local file that exists is shown directly and tracked for saving.
                    picSelector.addPictureAndVedio(al, false);
                    mSignaturePicModels.add(model);
                }
            }
        }
    }

    /***************************************************** 网络图片处理业务逻辑 ***********************************************************/
    private void addPic2Ui(ArrayList<String> pathList) {
        // Old mode adds the picked local files straight to the gallery. New mode uploads them and
        // then downloads each returned model through the cache, so the gallery shows the cached
        // copy, not the picked file. A failed upload only shows the server message.
        if (!useNewPicUploadType) {
            picSelector.addPicture(pathList, true);
        } else {
            showLoading("正在上传图片");
            attachmentService.uploadFile(pathList, model -> {
                dismissLoading();
                if (!model.isSuccess) {
                    com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, model.serverMessage);
                    return;
                }
                cacheAndShowPic(model.responseDataList);
            });
        }
    }

    /**
     * 描述：把远程图片下载到本地并且显示
     */
    private void cacheAndShowPic(List<AttachmentModel> attModels) {
        // The callback is set once; only loadSuccess acts, while errors and size limits are
        // ignored.
        if (cache == null) {
            cache = new HttpDownLoadCache();
            cache.cacheSaveDir = new ImageUtils().getCacheDir(mContext);
            cache.setCallBack(new CacheLoadCallback() {

                @Override
                public void cacheSizeReached(Object arg0, String arg1, String arg2, String arg3, HttpDownLoadCache.CacheLoadFrom arg4) {
                }

                @Override
                public void loadError(Object arg0, String arg1, String arg2, String arg3) {
                }

                @Override
                public void loadSuccess(Object arg0, String arg1, String arg2, String arg3, HttpDownLoadCache.CacheLoadFrom arg4) {
                    // arg0 is the tag set in the loop below, which is the attachment model; arg3
                    // is used as its local file path.
                    AttachmentModel am = (AttachmentModel) arg0;
                    am.filePath = arg3;
                    addOrUpdatePicWhenCache(am);
                }
            });
        }

        // Each model is counted before its request, e.g. three uploaded files show "3个远程图片加载中..."
        // until three successes bring the count back to 0.
        for (AttachmentModel attachmentModel : attModels) {
            cacheDownloadingCnt++;
            updateCacheInfo();
            HttpDownloadCacheInfo cacheInfo = attachmentService.getCacheInfo(attachmentModel);
            cacheInfo.tag = attachmentModel;
            cacheInfo.extFile = attachmentModel.fileType;
            cache.getFromCache(cacheInfo);
        }
    }

    /**
     * 描述：把下载到本地的缓存显示到ui
     */
    private void addOrUpdatePicWhenCache(AttachmentModel am) {
        // Guards against adding the same model twice to the list used when saving.
        if (!mSignaturePicModels.contains(am))
            mSignaturePicModels.add(am);
        // Gallery and counter updates are posted to the view's thread so they run on the UI
        // thread, whatever thread the cache callback uses.
        picSelector.post(() -> {
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(am.filePath);
            picSelector.addPictureAndVedio(pathList, false);
            cacheDownloadingCnt--;
            updateCacheInfo();
        });
    }

    /**
     * 描述：更新进度
     */
    private void updateCacheInfo() {
        // A count of 2 shows "2个远程图片加载中..." and makes the label visible; 0 hides it.
        String info = String.format("%d个远程图片加载中...", cacheDownloadingCnt);
        tvCacheInfo.setText(info);
        if (cacheDownloadingCnt > 0) {
            tvCacheInfo.setVisibility(View.VISIBLE);
        } else {
            tvCacheInfo.setVisibility(View.GONE);
        }
    }


    /**
     * 描述：用户选择图片（如图库、相机）后的回调处理。
     */
    private void setSignaturePicture(Intent data) {
        // Uses the source recorded when the selection was started, so the result is read the same
        // way it was requested.
        List<MediaInfo> mediaInfos = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
        if (mediaInfos.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (MediaInfo mi : mediaInfos) {
                paths.add(mi.filePath);
            }
            addPic2Ui(paths);
        }
    }

    /***************************************************** ui组建初始化 ***********************************************************/
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_receipt_service_barTool);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etFocusPlacer = (EditText) findViewById(R.id.activity_receipt_service_focus_placer);
        btnCancel = (Button) findViewById(R.id.activity_receipt_service_btnClear);

        barPODType = findViewById(R.id.activity_receipt_service_barPODType);
        tvPODType = (TextView) findViewById(R.id.activity_receipt_service_tvPODType);
        tvPODCode = (TextView) findViewById(R.id.activity_receipt_service_tvPODCode);
        picSelector = (PictureGallerySelector) findViewById(R.id.activity_receipt_service_pic_selector);
        bpPodAmount = (BestNumberPicker) findViewById(R.id.activity_receipt_service_pod_amount);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three thumbnails per row; e.g. a 1080 px wide screen gives 1080/3 - 48 - 20 = 292 px
        // squares.
        int picWidthHeight = (dm.widthPixels / 3) - 48 - 20; //每行三张图片，减去间距
        picSelector.prepare(picWidthHeight, picWidthHeight, picSelectDelegate);
        // pickPicture subtracts the current gallery size from this limit of 5.
        picSelector.maxPicCount = 5;
        picSelector.showDelete = true;
        picSelector.deleteFileWhenDeleteItem = true;

        cbxReceiptRequireOption1 = (CheckBox) findViewById(R.id.activity_receipt_service_cbNameRequire);
        cbxReceiptRequireOption2 = (CheckBox) findViewById(R.id.activity_receipt_service_cbIDRequire);
        cbxReceiptRequireOption3 = (CheckBox) findViewById(R.id.activity_receipt_service_cbSealRequire);
        // Tags are taken before option 3's text is replaced by the coloured span below, so
        // matching still uses the plain layout label.
        cbxReceiptRequireOption1.setTag(cbxReceiptRequireOption1.getText());
        cbxReceiptRequireOption2.setTag(cbxReceiptRequireOption2.getText());
        cbxReceiptRequireOption3.setTag(cbxReceiptRequireOption3.getText());
        cbtvPODRequires.add(cbxReceiptRequireOption1);
        cbtvPODRequires.add(cbxReceiptRequireOption2);
        cbtvPODRequires.add(cbxReceiptRequireOption3);
        edtElseRequires = (EditText) findViewById(R.id.activity_receipt_service_edtElseRequires);
        SpannableStringBuilder ssb = new SpannableStringBuilder("盖章(需额外收取 1 元费用)");
        // Characters 2 to 15 cover the bracketed fee note, from "(" to the closing ")", which is
        // drawn in red.
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 2, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cbxReceiptRequireOption3.setText(ssb);

        btnPrint = (Button) findViewById(R.id.activity_receipt_service_btnPrint);
        btnDone = (Button) findViewById(R.id.activity_receipt_service_btnDone);

        tvCacheInfo = (TextView) findViewById(R.id.activity_receipt_service_tv_pic_cache_info);

        //先绑定点击事件
        barPODType.setOnClickListener(mClickListener);
        btnPrint.setOnClickListener(mClickListener);
        btnDone.setOnClickListener(mClickListener);
        btnCancel.setOnClickListener(mClickListener);

        receiptPService = new ReceiptPrintService(this);

        printHeader = new PrintHeader();

        UiUtils.hideKeyboard(mContext, etFocusPlacer); //隐藏输入法

        UiUtils.setSoftInputAdjustPan(this);

        // Starts empty, so checkInput forces an entry unless updateUI later fills it from an
        // existing pod.
        bpPodAmount.setText(null);
    }


    /**
     * 描述：弹出回单类型选择对话框
     */
    private void pickOrderType() {
        // Current checkbox choices are stored first, so the pod sent by podTypeChanged carries
        // them.
        podForAndroid.podSignRequired = makePodRequires();
        int checkedPos = ciaReciptTypeAdapter.getPositionOfId(podForAndroid.getCheckOrderId());
        new AlertDialog.Builder(mContext).setSingleChoiceItems(ciaReciptTypeAdapter, checkedPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CodeInfo item = (CodeInfo) ciaReciptTypeAdapter.getItem(which);
                // Picking the type that is already selected makes no server call.
                if (!item.getId().equals(podForAndroid.getCheckOrderId())) {
                    podTypeChanged(item);
                }
                dialog.dismiss();
            }
        }).show();
    }

    //回单类型更新，回调回来的
    public void podTypeChanged(CodeInfo item) {
        podForAndroid.setCheckOrderId(item.getId());
        podForAndroid.setCheckOrder(item.getName());
        podForAndroid.setPrintFlag("SEND_SITE_PRINT_POD");

        // On success only the code and route are copied from the reply; updateUI(false) then
        // refreshes the labels and print button without touching the user's requirement inputs.
        podService.fillPodInfo(podForAndroid, model -> {
            if (!model.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, model.serverMessage);
            } else {
                PodForAndroid podForAndroid = model.getResponseData();
                ReceiptServiceActivity.this.podForAndroid.podCode = podForAndroid.podCode;
                ReceiptServiceActivity.this.podForAndroid.podRoute = podForAndroid.podRoute;
                quitConfirm = true;
                updateUI(false);
            }
        });
    }

    public void updateUI(boolean initFromPOD) {
        tvPODType.setText(podForAndroid.checkOrder);
        tvPODCode.setText(podForAndroid.getPodCode());

        String orderType = podForAndroid.getCheckOrder();
        // The print button is enabled or disabled from the type name by OrderPrintRule.
        boolean allowSendSitePrintReceipt = new OrderPrintRule().allowSendSitePrintReceipt(orderType);
        btnPrint.setEnabled(allowSendSitePrintReceipt);

        // Checkboxes, extra text and count are set only on the initial load, so a later type
        // change keeps what the user entered.
        if (!initFromPOD) return;
        String requires = UiTool2.stringNotNull(podForAndroid.podSignRequired);
        for (CheckBox cb : cbtvPODRequires) {
            // Substring match: a stored "A|B" checks every box whose label occurs anywhere in that
            // string.
            cb.setChecked(requires.contains(cb.getTag().toString()));
        }
        edtElseRequires.setText(podForAndroid.getOtherRequire());
        bpPodAmount.setText(UiTool2.stringFromInt(podForAndroid.podAmount, null));
    }


    /**
     * 描述：打印
     */
    private void printPod() {
        getDefaultPrinterName();
        // With no stored printer the settings screen is opened, and the method still goes on to
        // queue the print job.
        if (TextUtils.isEmpty(this.printerName)) {
            startActivityForResult(new Intent(mContext, BluetoothPrinterSettingActivity.class), REQUEST_CODE_SET_PRINT);
        }

        showLoading("连接打印机...");
        // Loading is dismissed just before the command is sent, and again in the completion
        // callback.
        mPrintQueue.setBeforeCmdSend(() -> {
            dismissLoading();
        });
        mPrintQueue.sendPrintCmdAuto(mContext,
                new iPrintDelegate() {
                    @Override
                    public iPrintDelegate.PrintResult print(iBtPrinterV5 printer) {
                        // Builds the receipt from the current pod when the queue hands over a
                        // printer.
                        return receiptPService.printReceiptV7(mPrintQueue, podForAndroid, true);
                    }
                },
                (success, error) -> {
                    dismissLoading();
                    if (!success) {
                        com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, error);
                    }
                }, CoroutineContextUtil.getInstance()
        );
    }

    //获取默认的打印机
    private void getDefaultPrinterName() {
        SharedPreferences mPerferences = DeviceUtils.getPreferences(mContext);
        // The printer name comes from the "BluetoothPrinter" preference; when it is empty a toast
        // is shown and the field stays empty.
        printerName = mPerferences.getString("BluetoothPrinter", null);
        if (TextUtils.isEmpty(printerName)) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "没有可用的蓝牙打印机，请先设置");
        }
    }

    /**
     * 描述：生成回单要求（podSignRequired），各项以"|"分隔。
     */
    private String makePodRequires() {
        // Example: boxes labelled A and C checked and extra text X give "A|C|X|", and the trailing
        // bar is then removed to give "A|C|X"; nothing selected gives "".
        StringBuilder sb = new StringBuilder();
        for (CheckBox cb : cbtvPODRequires) {
            if (cb.isChecked()) {
                sb.append(cb.getTag().toString()).append("|");
            }
        }
        //如果额外的要求不为空，也放入回单要求里面
        if (!TextUtils.isEmpty(edtElseRequires.getText())) {
            sb.append(edtElseRequires.getText()).append("|");
        }
        //把回单要求信息（sb）的最后一个多余的"|",给删掉
        if (!TextUtils.isEmpty(sb)) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


    /**
     * 描述：用最新的订单数据刷新回单
     */
    private void overWritePodFromOrder() {
        // Order values always overwrite the pod's, including podRoute and podAmount even when the
        // order's value is empty.
        podForAndroid.setDispSiteId(order.getDispSiteId());
        podForAndroid.setSendSiteId(order.getSendSiteId());
        podForAndroid.setTransOrderCode(order.getCode());
        podForAndroid.setProductId(order.productSnapshotId);
        podForAndroid.setAcceptPhone(order.getAcceptPhone());
        podForAndroid.setAcceptAddress(order.getAcceptAddress());
        podForAndroid.setAcceptPerson(order.getAcceptPerson());
        podForAndroid.setAmount(order.getAmount());
        podForAndroid.setPodRoute(order.getPodRoute());
        podForAndroid.podAmount = order.podAmount;
        if (!TextUtils.isEmpty(podForAndroid.getPodSignRequired())) {
            // split takes a regex, so the bar is escaped.
            receiptRequire = podForAndroid.getPodSignRequired().split("\\|");
        } else {
            receiptRequire = new String[]{};
        }
    }

    private void podInputDone() {
        // Only the new mode tracks downloads; in the old mode this always saves straight away.
        if (useNewPicUploadType && cacheDownloadingCnt > 0) {
            UiUtils.showDialogWithButtons(mContext, "回单图片还未处理完成，此时退出，图片将不保存，确定退出吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    endInputAndQuitAcitivty();
                }
            }, null, "退出", "暂不");
        } else {
            endInputAndQuitAcitivty();
        }
    }

    /**
     * 描述：保存输入并结束页面
     */
    private void endInputAndQuitAcitivty() {
        if (!checkInput())
            return;
        updateDataSourceFromUi(); //从界面更新回单数据
        // Must come after updateDataSourceFromUi; it rebuilds the picture list from what the
        // gallery shows at this moment.
        refreshSignaturePicFromUi(picSelector.getPicturesForGalleryView());

        Intent result = new Intent();
        result.putExtra(KEY_INTENT_POD, JsonUtils.toJson(podForAndroid));
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 描述：从界面读取回单要求和回单张数
     */
    private void updateDataSourceFromUi() {
        podForAndroid.podSignRequired = makePodRequires();
        podForAndroid.podAmount = UiTool2.intFromString(bpPodAmount.getText().toString(), 0);
    }


    //刷新或者创建图片列表set
    private void refreshSignaturePicFromUi(List<GallerySelectPictureItem> picList) {
        List<AttachmentModel> list = new ArrayList<>();
        // Old mode creates bare models holding only gallery paths. New mode keeps tracked models
        // whose path is still in the gallery, so deleted pictures and unfinished downloads are
        // left out.
        if (!useNewPicUploadType) {
            for (GallerySelectPictureItem gspi : picList) {
                AttachmentModel pm = new AttachmentModel();
                pm.filePath = gspi.picPath;
                list.add(pm);
            }
        } else {
            for (AttachmentModel att : mSignaturePicModels) {
                if (filePathInGalleryList(
                        att.filePath, picList)) {
                    list.add(att);
                }
            }
        }
        podForAndroid.signatureFileList = list;
    }


    //图片选择控件的回调：添加图片和查看大图
    private PictureGallerySelector.PicturePickDelegate picSelectDelegate = new PictureGallerySelector.PicturePickDelegate() {
        @Override
        public void pickPicture(int maxPicCount, int picPosition) {
            // Example: limit 5 with 2 pictures shown lets the user pick up to 3 more.
            mediaSelector.mMaxPickCount = picSelector.maxPicCount - picSelector.getPicturesForGalleryView().size();
            mediaSelector.selectMedia(ReceiptServiceActivity.this, REQUEST_CODE_PICK_PICTURE, false, true);
        }

        @Override
        public void viewPic(int curItemPos, List<GallerySelectPictureItem> pictureItems) {
            // Converts gallery items to MediaInfo, keeping path and media type, for the viewer.
            List<MediaInfo> aryMedia = new ArrayList<>();
            for (GallerySelectPictureItem pic : pictureItems) {
                MediaInfo mi = new MediaInfo();
                mi.filePath = pic.picPath;
                mi.mediaType = pic.mediaType;
                aryMedia.add(mi);
            }
            Intent intent = new Intent(mContext, MediaViewActivity.class);
            String json = JsonUtils.toJson(aryMedia);
            intent.putExtra(MediaViewActivity.DATA_PIC, json);
            intent.putExtra(MediaViewActivity.PIC_POSITION, curItemPos);
            ReceiptServiceActivity.this.startActivity(intent);
        }
    };

    private boolean checkInput() {
        if (TextUtils.isEmpty(bpPodAmount.getText())) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "请填写回单张数");
            return false;
        }
        int podAmount = UiTool2.intFromString(bpPodAmount.getText().toString(), 0);
        // Accepts only 1 to 100; "0" and "101" both show the range message.
        if (podAmount <= 0 || podAmount > 100) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "回单张数只允许1~100以内的整数");
            return false;
        }
        return true;
    }

    //gallery中的某项是否存在那个文件存在
    private boolean filePathInGalleryList(String file, List<GallerySelectPictureItem> gallery) {
        // Compares paths exactly with equals; the first match ends the scan.
        boolean have = false;
        for (GallerySelectPictureItem g : gallery) {
            if (g.picPath.equals(file)) {
                have = true;
                break;
            }
        }
        return have;
    }


    /**
     * With a base service, finds the added service for code "BFR-ZZ-002" and uses its first SOP
     * for requirements and pictures. This switches to the new mode and sets the checkboxes and
     * text from its remark. Without a base service it only reloads the pod's pictures when the new
     * mode came from the boolean extra.
     */
    void setDefaultSopIfNeed() {
        if (mBaseService != null) {
            NetworkProductVisibilityServiceVo sop = privateNetBiz.findAddedValueServiceByOldServiceCode(mBaseService, "BFR-ZZ-002");
            if (sop == null)
                return;
            List<NetworkSopVo> sopList = sop.sopVoList;
            if (sopList != null && sopList.size() > 0) {
                useNewPicUploadType = true;
                NetworkSopVo s = sop.sopVoList.get(0);
                List<AttachmentModel> attFiles = s.fileList;

                if (attFiles != null) {
                    for (AttachmentModel a : attFiles) {
                        // Clearing every path makes loadSignaturePic treat each file as missing
                        // and download it.
                        a.filePath = null;
                    }
                }

                podForAndroid.signatureFileList = (attFiles);
                podForAndroid.podSignRequired = s.reMark;
                String requires = UiTool2.stringNotNull(podForAndroid.podSignRequired);
                for (CheckBox cb : cbtvPODRequires) {
                    cb.setChecked(requires.contains(cb.getTag().toString()));
                }
                loadSignaturePic();
                edtElseRequires.setText(podForAndroid.getOtherRequire());
            }
        } else if (useNewPicUploadType) {
            List<AttachmentModel> attFiles = podForAndroid.signatureFileList;
            if (attFiles != null) {
                for (AttachmentModel a : attFiles) {
                    a.filePath = null;
                }
            }
            loadSignaturePic();
            edtElseRequires.setText(podForAndroid.getOtherRequire());
        }
    }
}
