/*
 * Loads one receipt record using the keyword passed in the launching intent, shows its codes,
 * signing requirements, type, amount and any sample signature images, and lets the user attach
 * photos and submit them. onCreate binds views, builds the services, reads the OCR switch and then
 * starts the search; the first result becomes podForAndroid, which printing, submitting and
 * reprint reporting all read and which getPodRoute may replace. Submitting follows one of two
 * paths: it either sends the record and then queues a local upload record for BackgroundService,
 * or uploads the pictures with OCR, where a returned message can be confirmed to resend with
 * confirm set. Picked photos go through a media processing queue that stamps them with the
 * location and time before they are added to the gallery. Printing a return label first checks the
 * receipt status, the site and the printer, then sends through the shared Bluetooth print queue,
 * and reports a reprint to the server on success.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.OrderPrintRule;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaProcessQueue;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.media.PictureWaterMarker;
import com.ixvoro.android.zsww.base.media.WaterMarkerItem;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.OrderReprintVo;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.printService.ReceiptPrintService;
import com.ixvoro.android.zsww.base.printer.BluetoothPrinterSettingActivity;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.AcceptOrderBizContract;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;
import com.ixvoro.android.zsww.usualbiz.service.newService.pod.PodService;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import route.Route;

/**
 * Other modules open this screen by this router path. The launcher must put the receipt keyword in
 * the extras under INETNT_KEY_POD_CODE, because searchPod reads it from getIntent().getExtras().
 */
@Route(path = "/acceptBiz/receiptDealWithActivity")
public class ReceiptDealWithActivity extends BaseActivity implements AcceptOrderBizContract.PodDealWithActivityView {

    /**
     * Extra key whose string value is passed to the server as the search keyword in searchPod.
     */
    public static final String INETNT_KEY_POD_CODE = "receiptDetail";

    Toolbar toolbar;

    /**
     * Gallery of the user's receipt photos, limited to nine in initPodPicGallery. Its current
     * items are what submit, the back-press check and the local upload record all read.
     */
    PictureGallerySelector picSelector;
    Button btnSubmit;
    TextView tvReceiptID;
    TextView tvWaybillId;
    TextView tvAcceptRequirment;
    TextView tvReceipttype;

    /**
     * 是否使用老的上传回单照片的方式
     */
    private boolean useOldSubmt = true;

    /**
     * The print button is routed through clickListener, which checks the receipt type before
     * printPod runs its own checks.
     */
    Button btnPrintPodLabel;
    /**
     * Gallery that only displays the server's signature sample images. maxPicCount 0 means nothing
     * can be picked into it.
     */
    PictureGallerySelector samplePicGallery;
    /**
     * Container for samplePicGallery. searchPodSuccess shows it only when the record carries
     * sample attachments.
     */
    LinearLayout llSamplePicContainer;

    // 打印回单相关
    PodService podService;
    /**
     * Filled by getDefaultPrinterName from the device preferences. When it is empty, printPod
     * opens the printer settings screen instead of printing.
     */
    private String printerName;// 打印机名称
    /**
     * Obtained from PrintQueue.Companion.get(), so the before-send hook set in printPod is
     * attached to that shared instance.
     */
    PrintQueue mPrintQueue;// 蓝牙打印机队列
    /**
     * A single picker is kept for every pick, and pickPicture updates its mMaxPickCount before
     * each selection.
     */
    MediaSelector mediaSelector;// 媒体选择
    /**
     * Created lazily on the first picker result in setPodPicture and kept afterwards, so its
     * listener is attached only once.
     */
    MediaProcessQueue mediaProcessQueue; // 图片加工队列
    PictureWaterMarker pictureWaterMarker;// 图片加水印
    private PrintHeader printHeader;
    /**
     * Renders the label content. printPod calls printReceiptV7 on it from inside the print
     * delegate.
     */
    private ReceiptPrintService receiptPService; // 标签打印服务

    // 补打回单标签和操作上报
    ReprintService reprintService;

    // 单量
    TextView tvPodAmount;

    /**
     * Current receipt record. It is set from the first search result and may be replaced by
     * fillPodInfoSuccess. It stays null until a search returns a record, which is why the click,
     * submit and upload paths check it first.
     */
    private PodForAndroid podForAndroid;

    /**
     * Request code for the printer settings screen. onActivityResult has no branch for it, so
     * after returning the user presses print again.
     */
    private static final int REQUEST_CODE_SET_PRINT = 90;
    private static final int RESULT_CODE_TAKE_PIC = 98;
    /**
     * The big-picture screen returns a JSON list of paths under "data", which onActivityResult
     * reverses and loads into picSelector.
     */
    public static final int REQUEST_CODE_PROBLEM_BIG_PIC = 96;
    /**
     * Request code for the media picker. Its result goes through the media processing queue in
     * setPodPicture.
     */
    private static final int REQUEST_CODE_PICK_PICTURE = 99;

    /**
     * Request code passed when the sample gallery opens the big-picture screen. onActivityResult
     * has no branch for it.
     */
    private static final int REQUEST_CODE_VIEW_PICTURE = 97;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_deal_with);

        reprintService = new ReprintService();

        toolbar = findViewById(R.id.activity_receipt_deal_with_toolbar);
        picSelector = findViewById(R.id.activity_receipt_deal_with_pic_selector);
        btnSubmit = findViewById(R.id.activity_receipt_deal_with_done);
        tvReceiptID = findViewById(R.id.tv_activity_receipt_deal_with_id);
        tvWaybillId = findViewById(R.id.tv_activity_receipt_deal_with_waybill_id);
        tvAcceptRequirment = findViewById(R.id.tv_activity_receipt_deal_with_requirements);
        tvReceipttype = findViewById(R.id.tv_activity_receipt_deal_with_pod_type);

        // 回单打印
        btnPrintPodLabel = findViewById(R.id.activity_receipt_deal_with_print);
        samplePicGallery = findViewById(R.id.activity_receipt_deal_with_sample_pic_gallery);
        llSamplePicContainer = findViewById(R.id.activity_receipt_deal_with_sample_pic_container);

        // 显示单量
        tvPodAmount = findViewById(R.id.tv_activity_receipt_deal_with_pod_amount);


        // The services are created before initView and searchPod because the gallery delegates and
        // the search callback use them.
        mPrintQueue = PrintQueue.Companion.get();// 打印队列
        receiptPService = new ReceiptPrintService(this);
        printHeader = new PrintHeader();
        podService = new PodService();
        mediaSelector = new MediaSelector();
        pictureWaterMarker = new PictureWaterMarker();
        // Must follow the findViewById calls above, since it configures the toolbar, the photo
        // gallery and both buttons bound there.
        initView();

        // Reads the OCR switch before any submit can happen.
        getSwitchOption();

        initSamplePicGallery();

        // Starts the asynchronous lookup last, once the views and podService exist. The fields are
        // filled in searchPodSuccess.
        searchPod();
    }

    // 读取是否启用OCR上传的开关
    void getSwitchOption()
    {
        // Looks up the code-table row of type SWITCH for OCR upload. A missing row keeps the old
        // submit path.
        CodeInfo codeInfo = CodeInfoDBService.findByCodeInType("SWITCH", "ZS_UPLOAD_POD_OCR");
        // Only the exact value "1" turns on OCR upload. Any other value, for example "0", leaves
        // useOldSubmt true.
        if (codeInfo != null && codeInfo.val.equals("1")) {
            useOldSubmt = false;
        }
    }

    /**
     * 打印回单标签
     */
    private void printPod() {
        // Without a logged-in user there is no site to compare against, so printing stops without
        // a message.
        UserModel user = UserUtil.getUser(mContext);
        if (user == null) {
            return;
        }

        // 回单状态不满足派件站打印条件时不能打印
        String podStatus = podForAndroid.podStatus;
        // A null status skips this check. A non-null status must be in the dispatch-print status
        // set; otherwise a toast says the photos have not yet passed the sending site's review.
        if (podStatus != null && !ConstDef.POD_DISP_PRINT_REQUIRED_STATUS.contains(podStatus)) {
            ToastUtil.showShortToast(mContext, "返回标签：回单照片尚未通过寄站审核，无法打印");
            return;
        }

        // 当前站点为寄件站时不能打印
        if (user.getSiteId().equals(podForAndroid.getSendSiteId())) {
            SystemUtils.showToast("当前站点为寄件站，不能打印返回回单标签!");
            return;
        }

        // 没有可用打印机
        getDefaultPrinterName();
        // getDefaultPrinterName has already shown a "no printer" toast at this point. The settings
        // screen is then opened, and the print is not retried automatically.
        if (TextUtils.isEmpty(printerName)) {
            Intent intent = new Intent(mContext, BluetoothPrinterSettingActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SET_PRINT);
            return;
        }

        // The loading dialog is dismissed either by the before-send hook set below or by the
        // result callback, whichever runs.
        showLoading("正在连接打印机...");

        mPrintQueue.setBeforeCmdSend(() -> dismissLoading());
        // The delegate ignores the printer argument and prints the label for podForAndroid through
        // mPrintQueue. The result callback receives a success flag and a message, and the
        // coroutine context is passed as given.
        mPrintQueue.sendPrintCmdAuto(mContext, new iPrintDelegate() {
            @Override
            public PrintResult print(iBtPrinterV5 printer) {
                return receiptPService.printReceiptV7(mPrintQueue, podForAndroid, false);
            }
        }, (success, message) -> {
            dismissLoading();
            if (!success) {
                ToastUtil.showShortToast(mContext, message);
            } else {
                // Only a successful print is reported as a reprint. A failed print shows the
                // queue's message instead.
                reportReprintReceipt(false);
            }
        }, CoroutineContextUtil.getInstance());
    }

    /**
     * 打印成功后上报一次补打操作
     */
    private void reportReprintReceipt(boolean isFromNewService) {
        // Builds a one-element batch describing the printed label. The sub code is the receipt
        // code and the main code is the waybill. The print center is the user's site, and the
        // dispatch and send sites come from the receipt.
        List<OrderReprintVo> requestList = new ArrayList<>();
        UserModel user = UserUtil.getUser(mContext);
        String receiptNo = podForAndroid.podCode;
        OrderReprintVo subModel = new OrderReprintVo();
        subModel.setSubCode(receiptNo);
        // The code type id, tag and remark are fixed values sent for every return-label report.
        subModel.codeTypeId = 72L;
        subModel.tag = "返回标签";
        subModel.setCode(podForAndroid.transOrderCode);
        subModel.setPrintCenterId(user.getSiteId());
        subModel.setPrintCenterCode(user.getSiteCode());
        subModel.setPrintCenterName(user.getSiteName());
        subModel.setDispSiteId(podForAndroid.dispSiteId);
        subModel.setDisSiteCode(podForAndroid.dispSiteCode);
        subModel.setDisSiteName(podForAndroid.dispSiteName);
        subModel.setAcceptAddress(podForAndroid.getAcceptAddress());
        subModel.setOperatePerson(user.getUserNameCN());
        subModel.setSendSiteId(podForAndroid.sendSiteId);
        subModel.setSendSiteCode(podForAndroid.sendSiteCode);
        subModel.setSendSiteName(podForAndroid.sendSiteName);
        subModel.setReMark("zsww");
        requestList.add(subModel);

        // A server failure only shows its message. Success is silent, and the print itself stands
        // either way.
        reprintService.createSubOrderReprintBatch(requestList, objectBaseResModel -> {
            if (!objectBaseResModel.isSuccess) {
                ToastUtil.showShortToast(mContext, objectBaseResModel.serverMessage);
            }
        });
    }

    /**
     * Reads the name stored under "BluetoothPrinter" in the device preferences. A missing or empty
     * value leaves printerName empty and shows a toast prompting setup.
     */
    private void getDefaultPrinterName() {
        SharedPreferences sharedPref = DeviceUtils.getPreferences(mContext);
        printerName = sharedPref.getString("BluetoothPrinter", null);
        if (TextUtils.isEmpty(printerName)) {
            SystemUtils.showToast("没有可用的蓝牙打印机，请先设置");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as the user backing out of the picker, returns before the
        // branches and before the super call.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Picked media are not added directly. They go through the processing queue, which resizes
        // and watermarks them first.
        if (requestCode == REQUEST_CODE_PICK_PICTURE) {
            // 图片选择
            setPodPicture(data);
        } else if (requestCode == REQUEST_CODE_PROBLEM_BIG_PIC) {
            String json = data.getStringExtra("data");
            ArrayList<String> pics = (ArrayList<String>) V5JsonUtils.fromJson(json, new TypeReference<List<String>>() {
            });
            // Reverses the list so the newest shot comes first. For example, [a, b, c] becomes [c,
            // b, a] before loading.
            if (pics.size() > 0) {
                // 改为逆序 最新拍的在最前
                Collections.reverse(pics);
            }
            picSelector.loadLocalPic(pics, "回单图片");
        }

        // The super call comes last, only after a handled OK result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    void setPodPicture(Intent data) {
        // The queue is built once and bound to picSelector, and its listener is set in the same
        // block so later picks reuse both.
        if (mediaProcessQueue == null) {
            mediaProcessQueue = new MediaProcessQueue(mContext, picSelector);

            mediaProcessQueue.setListener(new MediaProcessQueue.iMediaProcessCallback() {
                @Override
                public void OnProgressUpdate(MediaProcessQueue task, String message) {
                    updateLoading(message);
                }

                @Override
                public void onRequestCropMedia(MediaProcessQueue task, MediaInfo mediaInfo, TaskQueue2 taskQueue2) {

                }

                @Override
                public void onMediaResized(MediaProcessQueue task, MediaInfo mediaInfo, TaskQueue2 taskQueue2) {
                    // Each resized item is watermarked. addWaterMark calls commitOne on taskQueue2
                    // to let the queue continue.
                    addWaterMark(mediaInfo, taskQueue2);
                }

                @Override
                public void onTaskError(MediaProcessQueue task, String errorMessage) {

                }

                @Override
                public void onTaskBegin(MediaProcessQueue task) {
                    showLoading("开始处理图片...");
                }

                @Override
                public void onAllDone(final MediaProcessQueue task, TaskQueue2 taskQueue2) {
                    // post hands the gallery update to the view's UI thread.
                    picSelector.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();

                            // 将所有最新的添加进去
                            List<MediaProcessQueue.MediaUploadOssItem> media = task.getMediaList();
                            ArrayList<String> paths = new ArrayList<>();
                            for (MediaProcessQueue.MediaUploadOssItem m : media) {
                                paths.add(m.mediaInfo.filePath);
                            }
                            // Adds every processed file path from the queue's media list into the
                            // gallery, passing the false flag as given.
                            picSelector.addPicture(paths, false);

                            // Signals the task queue that this final step is finished.
                            taskQueue2.commitOne();
                        }
                    });
                }
            });
        }
        // Hands the picker result to the queue. The queue reports progress, each resized item and
        // completion through the listener above.
        mediaProcessQueue.dealMediaSelection(mediaSelector, data);
    }

    /**
     * 按定位地址和当前时间给图片加水印
     *
     * @param item
     * @param taskQueue2
     */
    private void addWaterMark(MediaInfo item, TaskQueue2 taskQueue2) {
        // Without a location fix the image is left unmarked, but the step is still committed so
        // the queue can continue.
        GPSInfo gps = getLocation();
        if (gps != null) {
            String address = gps.detailAddress;

            String filePath = item.filePath;

            List<WaterMarkerItem> items = new ArrayList<>();

            int color = Color.parseColor("#FFFFFF");

            // Two white text lines start at x = 1. The address is drawn at y = 1 and the current
            // time at y = 69, which is 1 + 68.
            WaterMarkerItem itemW = new WaterMarkerItem(1, 1, address, color);
            WaterMarkerItem itemW1 = new WaterMarkerItem(1, 1 + 68, DateUtils.StringOfDate(new Date(), null), color);
            items.add(itemW);
            items.add(itemW1);

            // Source and target are the same path, so the marked image overwrites the original
            // file.
            pictureWaterMarker.addWaterMarker(filePath, filePath, items, true);
        }

        taskQueue2.commitOne();
    }

    /**
     * 生成待上传的图片记录
     */
    private void createUploadingImage() {
        // Joins every gallery path with a trailing semicolon. For example, a.jpg and b.jpg give
        // "a.jpg;b.jpg;".
        StringBuilder sb = new StringBuilder();
        List<GallerySelectPictureItem> models = picSelector.getPicturesForGalleryView();
        if (models.size() > 0) {
            for (GallerySelectPictureItem l : models) {
                sb.append(l.picPath + ";");
            }

            // The local record is keyed by the receipt code stored in transOrderCode and inserted
            // into the database. BackgroundService is then started to pick up pending records.
            AcceptOrderEntity acceptOrderEntity = new AcceptOrderEntity();
            acceptOrderEntity.transOrderCode = podForAndroid.podCode;
            acceptOrderEntity.picturePath = sb.toString();
            acceptOrderEntity.uploadSource = "回单图片";
            AcceptOrderDBService.insert(acceptOrderEntity);

            startService(new Intent().setClass(mContext, BackgroundService.class));
        }

        // Reached even when the gallery is empty, so a successful old-style submit always closes
        // the screen.
        submitSuccessAndQuit();
    }

    @Override
    protected void onDestroy() {
        // Releases the gallery's processing before the activity is torn down.
        picSelector.releaseProcess();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With photos present, a non-cancelable dialog offers three choices. Save-and-exit runs
        // submit, which closes the screen only on success. Direct exit finishes without
        // submitting. Staying does nothing.
        if (picSelector.getPicturesForGalleryView().size() > 0) {
            // 存在未提交的照片时先确认
            new AlertDialog.Builder(this).setMessage("存在未提交的回单照片，是否直接退出？").setCancelable(false).setPositiveButton("保存退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submit();
                }
            }).setNegativeButton("直接退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }

            }).setNeutralButton("不退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {
        // 配置标题栏
        toolbar.setTitle("回单处理");
        // Setting the toolbar as the support action bar just before means getSupportActionBar
        // returns it here.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The photo gallery is configured before the click listeners are attached.
        initPodPicGallery();

        // Both buttons share clickListener, which dispatches by view id.
        btnSubmit.setOnClickListener(clickListener);

        btnPrintPodLabel.setOnClickListener(clickListener);
    }

    private void initSamplePicGallery() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each cell is a third of the screen width minus 68 pixels. For example, a 1080-pixel-wide
        // screen gives 360 − 48 − 20 = 292, used for both width and height.
        int width = (dm.widthPixels / 3) - 48 - 20;
        samplePicGallery.maxPicCount = 0; // 设置最大可选择照片数量
        samplePicGallery.prepare(width, width, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int holePos, int pickCnt) {

            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                Bundle bundle = new Bundle();
                List<String> items = new ArrayList<>();
                for (GallerySelectPictureItem item : pictures) {
                    // The action tile is skipped, so only real image paths reach the big-picture
                    // viewer.
                    if (item.isActionButton) continue;
                    items.add(item.picPath);

                }
                String data = V5JsonUtils.toJson(items);

                bundle.putString("data_pic", data);
                bundle.putInt("pic_position", position);
                // The viewer is opened with deletion disabled, because these are server sample
                // images.
                bundle.putBoolean("big_pic_is_delete", false);
                Router.buildPostcardFromPath("/app/bigPicActivity")
                        .setExtras(bundle)
                        .navigateForResult(ReceiptDealWithActivity.this, REQUEST_CODE_VIEW_PICTURE);
            }
        });
    }

    private void initPodPicGallery() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the same cell size formula as the sample gallery.
        int width = (dm.widthPixels / 3) - 48 - 20;
        picSelector.maxPicCount = 9; // 设置最大可选择照片数量
        picSelector.showDelete = true; // 显示删除按钮
        // Removing an item also deletes its file from storage, including watermarked files written
        // in place.
        picSelector.deleteFileWhenDeleteItem = true; // 删除条目时同时删除文件
        picSelector.prepare(width, width, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int holePos, int pickCnt) {
                // 根据选择框还能选择几张照片
                mediaSelector.mMaxPickCount = picSelector.maxPicCount - picSelector.getPicturesForGalleryView().size();

                // The flags are passed as given. The result arrives in onActivityResult under
                // REQUEST_CODE_PICK_PICTURE.
                mediaSelector.selectMedia(ReceiptDealWithActivity.this, REQUEST_CODE_PICK_PICTURE, false, true, null, true, false);
                // Requests the location at pick time and ignores the return value here.
                // addWaterMark reads the location again when stamping.
                getLocation();
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                // Converts each gallery item into a MediaInfo with its path and media type. The
                // list is serialized to JSON for MediaViewActivity, with video auto-play off.
                List<MediaInfo> mLocalSelectItem = new ArrayList<>();

                for (GallerySelectPictureItem i : pictures) {
                    MediaInfo item = new MediaInfo();
                    item.filePath = i.picPath;
                    item.mediaType = i.mediaType;
                    mLocalSelectItem.add(item);
                }

                Intent intent = new Intent(mContext, MediaViewActivity.class);
                String json = JsonUtils.toJson(mLocalSelectItem);

                intent.putExtra(MediaViewActivity.DATA_PIC, json);
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                startActivity(intent);
            }
        });

        // Drives the loading dialog for processing done inside the gallery itself.
        picSelector.listenerNew = new PictureGallerySelector.ListenerNew() {
            @Override
            public void OnProgressUpdate(String message) {
                updateLoading(message);
            }

            @Override
            public void OnTaskBegin(PictureGallerySelector gallerySelector) {
                showLoading("正在处理...");
            }

            @Override
            public void OnTaskDone(PictureGallerySelector gallerySelector) {
                dismissLoading();
            }
        };
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnSubmit.getId()) {
                submit();
            } else if (v.getId() == btnPrintPodLabel.getId()) {
                // Printing is ignored until a search has produced a record.
                if (podForAndroid == null) return;
                String checkOrder = podForAndroid.getCheckOrder();
                // The receipt's checkOrder type must allow dispatch-site printing before printPod
                // runs its status, site and printer checks.
                if (new OrderPrintRule().allowDispSitePrintReceipt(checkOrder)) {
                    printPod();
                } else {
                    SystemUtils.showToast("当前回单类型不支持打印回单标签!");

                }
            }

        }
    };

    private void searchPod() {
        // 重置UI
        restUi();
        // The intent's keyword is wrapped in a search parameter, so the server decides which
        // receipt matches.
        String data = getIntent().getExtras().getString(INETNT_KEY_POD_CODE);
        PodForAndroid param = new PodForAndroid();
        param.setKeyWords(data);

        showLoading("检索回单数据");
        // The callback dismisses the loading dialog and routes to searchPodFail or
        // searchPodSuccess.
        podService.searchPod(param, listBaseResModel -> {
            dismissLoading();
            if (!listBaseResModel.isSuccess) {
                searchPodFail(listBaseResModel.serverMessage);
                return;
            }

            searchPodSuccess(listBaseResModel.responseDataList);
        });
    }

    @Override
    public void searchPodSuccess(List<PodForAndroid> listBaseResModel) {
        dismissLoading();

        // Only the first record is used. An empty list leaves podForAndroid unchanged; on the
        // first load it is still null, which leads to the dialog below.
        if (listBaseResModel.size() > 0) {
            podForAndroid = listBaseResModel.get(0);
        }

        if (podForAndroid != null) {
            tvReceiptID.setText(podForAndroid.podCode);
            tvWaybillId.setText(podForAndroid.transOrderCode);

            if (!TextUtils.isEmpty(podForAndroid.podSignRequired)) {
                // Requirements separated by "|" are shown joined by full-width commas, so "A|B"
                // becomes "A，B". The pipe is escaped because replaceAll takes a regex.
                tvAcceptRequirment.setText(podForAndroid.podSignRequired.replaceAll("\\|", "，"));
            }
            tvReceipttype.setText(podForAndroid.checkOrder);

            // When the record has no route, getPodRoute fetches the filled-in record, which then
            // replaces podForAndroid.
            if (podForAndroid.podRoute == null) {
                getPodRoute();
            }

            // 如果存在签章示例图，那么就显示出来
            List<AttachmentModel> samplePics = podForAndroid.signatureFileList;
            if (samplePics != null && samplePics.size() > 0) {
                llSamplePicContainer.setVisibility(View.VISIBLE);
                samplePicGallery.reset("签章示例照片");

                List<String> items = new ArrayList<>();
                for (AttachmentModel model : podForAndroid.signatureFileList) {
                    items.add(model.fileUrl);
                }

                samplePicGallery.startLoadWebImage(items, "签章示例图片");

            } else {
                llSamplePicContainer.setVisibility(View.GONE);
            }

            // 单量
            tvPodAmount.setText(UiTool2.stringFromInt(podForAndroid.podAmount, ""));

        } else {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            // With no record, the dialog's button closes the screen.
            UiUtils.showMessageDialog(mContext, "当前环节不需要处理回单数据", listener);

        }
    }

    /**
     * 重置UI
     */
    private void restUi() {
        // Placeholders shown until the search result fills the fields.
        tvReceiptID.setText("-");
        tvWaybillId.setText("-");
        tvAcceptRequirment.setText("-");
        tvReceipttype.setText("-");
    }

    @Override
    public void searchPodFail(String error) {
        SystemUtils.showToast(error);
        dismissLoading();
    }

    private void submit() {
        // 根据开关选择旧的提交方式或上传图片并OCR识别
        if (useOldSubmt) {
            submitOld();
        } else {
            uploadAndOCRPicture(false);
        }
    }

    /**
     * 旧的提交方式
     */
    private void submitOld() {
        if (podForAndroid == null) return;

        // At least one picture is required before submitting.
        if (picSelector.getPicturesForGalleryView().size() == 0) {
            UiUtils.showMessageDialog(mContext, "必须上传至少一张图片", null);
            return;
        }

        showLoading("正在提交数据");

        // The record is sent first. Only on success does submitPodSuccess queue the gallery
        // pictures locally through createUploadingImage.
        podService.submitPod(podForAndroid, podForAndroidBaseResModel -> {
            if (!podForAndroidBaseResModel.isSuccess) {
                submitPodFail(podForAndroidBaseResModel.serverMessage);
                return;
            }

            submitPodSuccess();

        });
    }

    private void uploadAndOCRPicture(final boolean confirm) {
        if (podForAndroid == null) return;

        // The confirm flag is set on the shared record before the upload, so it goes out with this
        // request and remains set on podForAndroid afterwards.
        podForAndroid.confirm = confirm;

        List<GallerySelectPictureItem> picItems = picSelector.getPicturesForGalleryView();
        if (picItems.size() == 0) {
            UiUtils.showMessageDialog(mContext, "必须上传至少一张图片", null);
            return;
        }
        showLoading("正在提交数据");
        // Timeouts are raised for the upload and restored to the defaults at the top of the
        // callback, before the success check.
        ApiUtils.setClientTimeout(20, 180);
        podService.uploadPicAndOCR(podForAndroid, picItems, baseResModel -> {
            ApiUtils.setClientTimeoutDefault();
            dismissLoading();

            if (!baseResModel.isSuccess) {
                ToastUtil.showShortToast(mContext, baseResModel.serverMessage);
                return;
            }

            String data = baseResModel.responseData;
            // On a first attempt, a non-empty response is shown as a message. On a confirmed
            // resend, any successful response finishes the screen, so at most one resend happens
            // per confirmation.
            if (!TextUtils.isEmpty(data) && !confirm) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //  点确认继续提交
                        if (which == DialogInterface.BUTTON_NEUTRAL) {
                            // Only a click reported as BUTTON_NEUTRAL resends with confirm set to
                            // true. The other button only closes the dialog.
                            uploadAndOCRPicture(true);
                        }
                    }
                };
                UiUtils.showDialogWithButtons(mContext, data, listener, listener, "确认", "取消");
            } else {
                ToastUtil.showShortToast(mContext, "提交成功");
                submitSuccessAndQuit();
            }
        });
    }

    /**
     * Returns RESULT_OK with getRequestCode under "REQUEST_CODE", so the caller can tell which
     * request finished.
     */
    void submitSuccessAndQuit() {
        SystemUtils.showToast("操作成功");
        Intent intent = new Intent();
        intent.putExtra("REQUEST_CODE", getRequestCode());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void getPodRoute() {
        showLoading("获取路由信息");
        // Marks the record for dispatch-site printing and sets the current user's site as the
        // dispatch site, changing podForAndroid in place before the request.
        podForAndroid.setPrintFlag("DISP_SITE_PRINT_POD");

        UserModel userModel = UserUtil.getUser(mContext);
        podForAndroid.setDispSiteId(userModel.getSiteId());

        // A successful result replaces podForAndroid. A failure keeps the locally changed record.
        podService.fillPodInfo(podForAndroid, podForAndroidBaseResModel -> {
            if (!podForAndroidBaseResModel.isSuccess) {
                fillPodInfoFail(podForAndroidBaseResModel.serverMessage);
                return;
            }

            fillPodInfoSuccess(podForAndroidBaseResModel.responseData);
        });
    }

    @Override
    public void fillPodInfoSuccess(PodForAndroid podForAndroid) {
        dismissLoading();
        // Replaces the shared record, so later printing and submitting use the filled-in version.
        this.podForAndroid = podForAndroid;
    }

    @Override
    public void fillPodInfoFail(String error) {
        SystemUtils.showToast(error);
        dismissLoading();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    public void submitPodFail(String error) {
        dismissLoading();
        SystemUtils.showToast(error);
    }

    @Override
    public void submitPodSuccess() {
        dismissLoading();
        // Once the server accepts the record, the pictures are queued for background upload and
        // the screen closes.
        createUploadingImage();
    }
}
