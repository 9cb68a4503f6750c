/*
 * Runs a scan-to-count pickup screen: it loads a pickup order's expected lines from
 * PickOrderService, then matches each barcode decoded by the camera against those lines and adds
 * one to the matched line's count. Scans go through a TaskQueue2 as ordered jobs (duplicate check,
 * merge, resume decoding), each closing with commitOne or, on cancel, terminate; the initial load
 * is the first job queued. The scanedCodes list is shared by the adapter, calcSubtotal and the
 * submit summary, so edits to any item's amount show up in all three. Submission requires weight,
 * cubic, a remark and enough photos, then posts the summary and returns the order JSON as the
 * result.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder.lazadapick;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.BestNumberPicker;
import com.ixvoro.android.zsww.base.widget.DecimalInputFilter;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListView;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListViewAdapter;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullViewHolder;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.PrintOrderRouter;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.AttachmentLimitVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.ChangePickUpOrderWeightVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderChangeWeightSummary;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.lazada.AliLzdDetailVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.lazada.LazadaPickInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class ScanPickActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell a media-pick result from a return from the
     * print screen.
     */
    private static int REQUEST_CODE_TAKE_PICTURE = 99;
    private static int REQUEST_CODE_GO_PRINT = 98;
    public static final String INTENT_KEY_DATA = "data";
    CameraView cameraView;
    PictureGallerySelector pictureSelector;
    Button btnPick;
    TextView tvBillCubic;
    TextView tvBillWeight;
    TextView tvBillAmount;
    TextView tvActualAmount;
    EditText etActualWeight;
    EditText etActualCubic;
    TextView tvBizNumber;
    TextView tvPicNum;
    NestFullListView scanedList;
    ScrollView scrollView;
    TextView tvRemark;
    CheckBox cbxPrintSuborder;
    AppCompatEditText etRegisterRemark;
    TaskQueue2 taskQueue;
    private ZManager manager;
    PickOrderService service;
    CodeInfoService codeInfoService;
    ScanSoundPlayer scanSoundPlayer;
    private LazadaPickInfo lazadaPickInfo;
    List<AliLzdDetailVo> scanedCodes;
    PickOrderInfo mPickOrder;
    private ScanListAdapter scanListAdapter;
    /**
     * 处于高亮位置
     */
    int highlightPostion = -2;
    // 凭证控件的媒资选择Helper
    private MediaSelector mediaSelector;

    /**
     * Default photo limits, replaced by the server's attachmentLimit when loadDataInQueue gets
     * one.
     */
    private int mPictureMinCount = 3;
    private int mPictureMaxCount = 9;

    private void initPicGallery() {
        //根据屏幕宽度自动宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 减去左右padding值
        int padding = 48;
        // 每张图片之间的空隙
        int space = 20;
        // Thumbnail size is a third of the screen width minus padding and gap. For example, 1080
        // px wide gives 360 - 48 - 20 = 292 px square thumbnails.
        int width = (metrics.widthPixels / 3) - padding - space;
        pictureSelector.maxPicCount = mPictureMaxCount;
        pictureSelector.showDelete = true;
        pictureSelector.deleteFileWhenDeleteItem = true;

        pictureSelector.prepare(width, width, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int canAddMoreCount, int maxShowCount) {
                MediaSelector mediaSelector = getMediaSelector(ScanPickActivity.this);
                // Caps the picker at the free slots. For example, with 9 allowed and 4 already
                // shown, at most 5 can be picked.
                mediaSelector.mMaxPickCount = pictureSelector.maxPicCount
                        - pictureSelector.getPicturesForGalleryView().size();
                getMediaSelector(ScanPickActivity.this).selectMedia(ScanPickActivity.this,
                        getRequestCodeTakePicture(),
                        false,
                        true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                List<MediaInfo> viewPictures = new ArrayList<>();

                // Turns the gallery items into MediaInfo records and passes them as JSON, so the
                // viewer opens at the tapped position.
                for (GallerySelectPictureItem picture : pictures) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.filePath = picture.picPath;
                    mediaInfo.mediaType = picture.mediaType;
                    viewPictures.add(mediaInfo);
                }

                Intent intent = new Intent(mContext, MediaViewActivity.class);
                String data = JsonUtils.toJson(viewPictures);
                intent.putExtra(MediaViewActivity.DATA_PIC, data);
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                startActivity(intent);
            }
        });

        // Shows, updates and clears the loading dialog while the selector processes pictures in
        // the background.
        pictureSelector.listenerNew = new PictureGallerySelector.ListenerNew() {

            @Override
            public void OnTaskBegin(PictureGallerySelector selector) {
                showLoading("\u5f00\u59cb\u5904\u7406\u56fe\u7247...");
            }

            @Override
            public void OnTaskDone(PictureGallerySelector selector) {
                dismissLoading();
            }

            @Override
            public void OnProgressUpdate(String msg) {
                updateLoading(msg);
            }
        };
    }

    /**
     * 设置被选中的文件
     */
    private void setPickPicture(Intent data) {
        // Reads the result for the source the selector last used, so this must follow a
        // selectMedia started by pickPicture.
        List<MediaInfo> mediaInfos = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
        pictureSelector.resizeUploadLocalMediaAdd(mediaInfos);
    }

    private void startTaskQueue() {
        // Queues the initial data load as the first job, so scan jobs added later sit behind it
        // until it calls commitOne.
        taskQueue.addJob2Pool("updateUi", false, (job -> {
            loadDataInQueue(taskQueue);
        }));
        taskQueue.start();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnPick.getId()) {
                goPick();
            }
        }
    };

    /**
     * 1、检查是否与上一次扫描的单号相同
     * 2、合并单号，累加计数
     * 3、继续扫描
     */
    void addCodeToList(String code) {
        // Three jobs are queued per scan in this order: duplicate check, merge, then resume
        // decoding. Each job's code ends with commitOne, and the duplicate check's cancel path
        // calls terminate instead.
        taskQueue.addJob2Pool("checkDuplicated", false, code, (job -> {
            checkDuplicatedInQueue((String) job.arg);
        }));
        taskQueue.addJob2Pool("mergerCode", false, code, (job -> {
            mergerCode((String) job.arg);
        }));
        taskQueue.addJob2Pool("continueScan", false, (job -> {
            goNext();
            // The last job restarts decoding after a delay and then commits, leaving the queue
            // ready for the next scan.
            taskQueue.commitOne();
        }));
        taskQueue.start();
    }

    void calcSubtotal() {
        // The pick button is enabled only when every line has a nonzero count and the total equals
        // the bill amount. For example, against a bill of 10, counts 4 and 6 enable it, but 10 and
        // 0 do not.
        boolean enable = true;
        int totalAmount = 0;
        for (AliLzdDetailVo lazadaCode : scanedCodes) {
            totalAmount += lazadaCode.amount;
            if (lazadaCode.amount == 0) {
                enable = false;
            }
        }
        if (totalAmount != lazadaPickInfo.amount) {
            enable = false;
        }
        tvActualAmount.setText(String.format("%d", totalAmount));
        btnPick.setEnabled(enable);
        btnPick.setSelected(enable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pick);
        taskQueue = new TaskQueue2();
        mediaSelector = new MediaSelector();
        service = new PickOrderService();
        codeInfoService = new CodeInfoService();
        scanSoundPlayer = new ScanSoundPlayer();
        initView();
        // Started after initView, because the load job writes into the views initView has looked
        // up.
        startTaskQueue();
    }

    @Override
    protected void onDestroy() {
        scanSoundPlayer.release();
        super.onDestroy();
    }


    /**
     * Only non-empty decoded content is queued. Decoding is restarted later by goNext, not here.
     */
    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result result) {
            DecodeResult decodeResult = result.getBarResult();
            if (decodeResult.isDecoded()) {
                String code = decodeResult.getContent();
                if (!TextUtils.isEmpty(code)) {
                    addCodeToList(code);
                }
            }
        }
    };

    @Override
    public void onPause() {

        // Stops decoding before closing the camera. onResume reopens the camera before restarting
        // decoding, so the two steps are always paired in reverse order.
        manager.stopDecode();
        cameraView.closeCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.openCamera(this);
        manager.startDecode();

    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    void initView() {
        Toolbar toolbar = findViewById(R.id.activity_scan_pick_toolbar);
        setToolbar(toolbar);
        cameraView = findViewById(R.id.activity_scan_pick_camera_view);
        tvBizNumber = findViewById(R.id.activity_scan_pick_biz_number);
        tvBillAmount = findViewById(R.id.activity_scan_pick_bill_amount);
        tvActualAmount = findViewById(R.id.activity_scan_pick_actual_amount);
        tvBillWeight = findViewById(R.id.activity_scan_pick_bill_weight);
        tvBillCubic = findViewById(R.id.activity_scan_pick_bill_cubic);
        etActualWeight = findViewById(R.id.activity_scan_pick_actual_weight);
        etActualCubic = findViewById(R.id.activity_scan_pick_actual_cubic);
        pictureSelector = findViewById(R.id.activity_scan_pick_pictures);
        btnPick = findViewById(R.id.activity_scan_pick_submit);
        tvPicNum = findViewById(R.id.activity_scan_pick_pic_number);
        scanedList = findViewById(R.id.activity_scan_pick_scaned_list);
        scrollView = findViewById(R.id.activity_scan_Pick_scroll_view);
        tvRemark = findViewById(R.id.activity_scan_pick_remark);
        cbxPrintSuborder = findViewById(R.id.activity_scan_pick_cbx_print_suborder);
        etRegisterRemark = findViewById(R.id.activity_scan_pick_register_remark);
        // Both measurement fields use an input filter built with 2, matching the 2 passed to
        // DoubleFromString when the values are read back.
        DecimalInputFilter weightFilter = new DecimalInputFilter(2);
        DecimalInputFilter cubicFilter = new DecimalInputFilter(2);
        etActualWeight.setFilters(new InputFilter[]{weightFilter});
        etActualCubic.setFilters(new InputFilter[]{cubicFilter});
        manager = new ZManager();
        ZViewConfig zViewConfig = new ZViewConfig();
        // Connects the camera view and deCodeListener to the ZManager. onResume and onPause then
        // only start and stop it.
        zViewConfig.configForCapture(mContext, manager, "\u638c\u4e0a\u5a01\u6b66-\u6279\u91cf\u626b\u7801", cameraView, deCodeListener);
        btnPick.setOnClickListener(clickListener);
        initPicGallery();
    }

    void loadDataInQueue(TaskQueue2 taskQueue) {
        // 解析传入的提货单
        String data = getIntent().getStringExtra(INTENT_KEY_DATA);
        // The caller must pass the pickup order as JSON under INTENT_KEY_DATA, because its id is
        // read right away for the service request.
        mPickOrder = JsonUtils.fromJson(data, PickOrderInfo.class);
        showLoading("\u83b7\u53d6\u63d0\u8d27\u4fe1\u606f...");
        // 加载提货详情信息
        service.getLazadaPickUpInfo(mPickOrder.id, model -> {
            dismissLoading();
            if (model.isSuccess) {
                lazadaPickInfo = model.responseData;
                // The remark view is filled first and hidden when the remark is empty.
                tvRemark.setText(lazadaPickInfo.reMark);
                if (TextUtils.isEmpty(lazadaPickInfo.reMark)) {
                    tvRemark.setVisibility(View.GONE);
                }
                tvBillAmount.setText(UiUtils.formatInteger(lazadaPickInfo.amount));
                tvBillWeight.setText(UiUtils.formatDouble(lazadaPickInfo.actualWeight, "%.1f", "-"));
                tvBillCubic.setText(UiUtils.formatDouble(lazadaPickInfo.cubic, "%.1f", "-"));
                // The editable actual fields start from the bill's cubic and weight values.
                etActualCubic.setText(UiUtils.formatDouble(lazadaPickInfo.cubic, "%.1f", "0"));
                etActualWeight.setText(UiUtils.formatDouble(lazadaPickInfo.actualWeight, "%.1f", "0"));
                // The server's detail list becomes the working list itself, so scan counts are
                // written straight into the objects that pickProc later submits.
                scanedCodes = lazadaPickInfo.aliLzdDetailList;
                AttachmentLimitVo attachmentLimitVo = lazadaPickInfo.attachmentLimit;
                if (attachmentLimitVo != null) {
                    mPictureMinCount = attachmentLimitVo.min;
                    mPictureMaxCount = attachmentLimitVo.max;
                }
                // Reapplies the photo cap here, because initPicGallery ran before the server
                // limits were known.
                pictureSelector.maxPicCount = mPictureMaxCount;

                // An empty or missing detail list cannot be scanned against, so the queue is
                // terminated and the screen closes.
                if (scanedCodes == null || scanedCodes.size() == 0) {
                    ToastUtil.showShortToast(mContext, "\u6570\u636e\u5f02\u5e38");
                    taskQueue.terminate();
                    finish();
                    return;
                }
                // The business number shown in the header is taken from the first detail line.
                tvBizNumber.setText(scanedCodes.get(0).businessCode);
            } else {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                taskQueue.terminate();
                finish();
                return;
            }
            scanListAdapter = new ScanListAdapter(R.layout.item_scan_pick_item, scanedCodes);
            scanedList.setAdapter(scanListAdapter);
            calcSubtotal();
            // Commits only after the list and adapter exist, so scan jobs queued meanwhile find
            // scanedCodes set.
            taskQueue.commitOne();
        });
    }

    /**
     * 检查是否与上一次扫描的单号相同，相同时需确认后才增加计数
     */
    void checkDuplicatedInQueue(String code) {
        // Finds the first line whose code equals the scan, or -1. This is compared with the last
        // highlighted row to catch a repeat of the previous scan.
        int existsIndex = -1;
        for (int i = 0; i < scanedCodes.size(); i++) {
            AliLzdDetailVo lazadaCode = scanedCodes.get(i);
            if (lazadaCode.iocnNo.equals(code)) {
                existsIndex = i;
                break;
            }
        }
        if (existsIndex == highlightPostion) {
            String message = "\u60a8\u626b\u63cf\u7684\u5355\u53f7\u4e0e\u4e0a\u4e00\u6b21\u76f8\u540c\uff0c\u786e\u8ba4\u8981\u589e\u52a0\u8ba1\u6570\u5417\uff1f";
            scanSoundPlayer.playCommonError();
            UiUtils.showConfirmDialog(mContext, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming lets the merge job go ahead, so the repeated code still adds one.
                    taskQueue.commitOne();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling terminates the pending jobs, so decoding is restarted here rather
                    // than by the continueScan job.
                    taskQueue.terminate();
                    goNext();
                }
            });
        } else {
            // A scan that differs from the last matched row, including one matching no line, goes
            // on to the merge without a prompt.
            taskQueue.commitOne();
        }
    }

    /**
     * 合并扫描到的单号，累加对应计数
     */
    void mergerCode(String code) {
        // Adds one to the first line whose code matches. If no line matches, nothing changes and
        // only an error sound and toast follow.
        int existsIndex = -1;
        for (int i = 0; i < scanedCodes.size(); i++) {
            AliLzdDetailVo lazadaCode = scanedCodes.get(i);
            if (lazadaCode.iocnNo.equals(code)) {
                lazadaCode.amount++;
                existsIndex = i;
                break;
            }
        }
        if (existsIndex == -1) {
            scanSoundPlayer.playCommonError();
            ToastUtil.showShortToast(mContext, String.format("%s\u4e0d\u5c5e\u4e8e\u6b64\u8ba2\u5355", code));
        } else {
            scanSoundPlayer.playCommonBeep();
            // Records the matched row so the adapter highlights it and the next duplicate check
            // compares against it.
            highlightPostion = existsIndex;
            scanedList.updateUI();
            calcSubtotal();
            // The scroll is delayed 50 ms so the rebuilt rows can be laid out before their
            // positions are measured.
            scanedList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollItemToVisible(scrollView, scanedList, highlightPostion);
                }
            }, 50);
        }
        // Commits in both branches, so an unknown code does not stop the queue.
        taskQueue.commitOne();
    }


    void goPick() {
        // A zero result is treated as not filled in, and submission stops at the first failed
        // check with a toast.
        double weight = UiTool2.DoubleFromString(etActualWeight.getText(), 2, true);
        double cubic = UiTool2.DoubleFromString(etActualCubic.getText(), 2, true);
        if (weight == 0) {
            ToastUtil.showShortToast(mContext, "\u8bf7\u586b\u5199\u5b9e\u9645\u91cd\u91cf");
            return;
        }
        if (cubic == 0) {
            ToastUtil.showShortToast(mContext, "\u8bf7\u586b\u5199\u5b9e\u9645\u4f53\u79ef");
            return;
        }
        if (TextUtils.isEmpty(etRegisterRemark.getText())) {
            ToastUtil.showShortToast(mContext, "\u8bf7\u586b\u5199\u767b\u8bb0\u5907\u6ce8");
            return;
        }
        // The 500-character limit is checked on the text with line breaks removed, which is the
        // same text pickProc sends as operateRemark.
        if (UiUtils.stripLineBreaks(etRegisterRemark.getText()).length() > 500) {
            ToastUtil.showShortToast(mContext, "\u767b\u8bb0\u5907\u6ce8\u4e0d\u80fd\u8d85\u8fc7500\u5b57");
            return;
        }
        int uploadedSize = pictureSelector.getUploadedMedias("\u63d0\u8d27\u51ed\u8bc1").size();
        // The photo count is checked against the minimum, which may have come from the server's
        // attachmentLimit.
        if (uploadedSize < mPictureMinCount) {
            ToastUtil.showShortToast(mContext, String.format("\u5fc5\u987b\u9009\u62e9\u81f3\u5c11%d\u4e2a\u56fe\u7247", mPictureMinCount));
            return;
        }

        DialogInterface.OnClickListener buttonClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same listener is passed for both buttons, and only a click reported as
                // BUTTON_NEUTRAL submits.
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    pickProc();
                }
            }
        };
        // The confirmation shows the scanned total as currently displayed by tvActualAmount.
        UiUtils.showDialogWithButtons(mContext, String.format("\u8bf7\u786e\u8ba4\u63d0\u8d27\u7bb1\u6570:%s", tvActualAmount.getText()), buttonClick, buttonClick,
                "\u786e\u8ba4", "\u53d6\u6d88");

    }

    /**
     * 提交
     */
    void pickProc() {
        // Builds the request from the order id, the uploaded photos, the shared scanedCodes list
        // with its current counts, the re-read weight and cubic, and the remark without line
        // breaks.
        List<AttachmentModel> pics = pictureSelector.getUploadedMedias("\u51ed\u8bc1");
        PickOrderChangeWeightSummary summary = new PickOrderChangeWeightSummary();
        summary.id = mPickOrder.id;
        ChangePickUpOrderWeightVo changeWeightVo = new ChangePickUpOrderWeightVo();
        changeWeightVo.actualWeight = UiTool2.DoubleFromString(etActualWeight.getText(), 2, false);
        changeWeightVo.cubic = UiTool2.DoubleFromString(etActualCubic.getText(), 2, false);
        summary.attachmentFileVoList = pics;
        summary.aliLzdDetailList = scanedCodes;
        summary.changePickUpOrderWeightVo = changeWeightVo;
        summary.operateRemark = UiUtils.stripLineBreaks(etRegisterRemark.getText());

        showLoading("\u6b63\u5728\u63d0\u4ea4...");
        // A failure shows the server message and leaves the screen open so the user can retry.
        service.changeWeight(summary, model -> {
            dismissLoading();
            if (model.isSuccess) {
                ToastUtil.showShortToast(mContext, "\u64cd\u4f5c\u6210\u529f");
                quitAndRefreshList(cbxPrintSuborder.isChecked());
            } else {
                ToastUtil.showShortToast(mContext, model.serverMessage);
            }
        });

    }

    /**
     * 退出，并返回更新后的实体。
     */
    void quitAndRefreshList(boolean printSuborder) {
        // Both branches set RESULT_OK with the order JSON and finish. The print branch also starts
        // the print screen first.
        Intent result = new Intent();
        result.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(mPickOrder));
        if (printSuborder) {
            PrintOrderRouter router = new PrintOrderRouter();
            router.goPrintActivity(mPickOrder.code, false, this, null, REQUEST_CODE_GO_PRINT);
            setResult(RESULT_OK, result);
            finish();
        } else {
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Binds each detail line to a number picker. The picker carries its row index as a tag so one
     * shared listener can find the row.
     */
    public class ScanListAdapter extends NestFullListViewAdapter<AliLzdDetailVo> {
        public ScanListAdapter(int layoutId, List<AliLzdDetailVo> datas) {
            super(layoutId, datas);
        }

        @Override
        public void onBind(int pos, AliLzdDetailVo itemData, NestFullViewHolder holder) {
            ImageView viewBatteryIcon = holder.getView(R.id.item_scan_pick_item_icon);
            TextView viewScanedCode = holder.getView(R.id.item_scan_pick_item_scaned_code);
            BestNumberPicker viewValue = holder.getView(R.id.item_scan_pick_item_amount);
            viewValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
            viewValue.setTag(pos);
            viewValue.setOnValueChangedListener(adapterValueChangedListener2);
            viewScanedCode.setText(itemData.iocnNo);
            viewValue.setText(String.format("%s", itemData.amount));
            // Only the most recently matched row shows the icon, bold text and red color, and the
            // others are reset because views are reused.
            if (pos == highlightPostion) {
                viewBatteryIcon.setVisibility(View.VISIBLE);
                viewScanedCode.setTypeface(null, Typeface.BOLD);
                viewScanedCode.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.red));
            } else {
                viewScanedCode.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.grey_1));
                viewScanedCode.setTypeface(null, Typeface.NORMAL);
                viewBatteryIcon.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 合并录入的计数改变
         */
        BestNumberPicker.OnValueChangedListener adapterValueChangedListener2 = new BestNumberPicker.OnValueChangedListener() {

            @Override
            public void valueChanged(View view, long numSum) {
                // Writes the edited count back into the shared list item and recalculates the
                // total and the button state.
                int pos = (Integer) view.getTag();
                AliLzdDetailVo code = getDatas().get(pos);
                code.amount = (int) numSum;
                calcSubtotal();
            }
        };
    }

    void scrollItemToVisible(ScrollView scrollView, NestFullListView listView, int pos) {
        NestFullViewHolder holder = listView.getViewHolder(pos);
        View item = holder.getConvertView();
        int[] listLocation = new int[2];
        item.getLocationOnScreen(listLocation);
        int viewTop = listLocation[1];

        int[] scrollViewLocation = new int[2];
        scrollView.getLocationOnScreen(scrollViewLocation);
        int scrollViewTop = scrollViewLocation[1];
        // The item's offset from the ScrollView top. A negative value scrolls up by that amount,
        // and a bottom overflow scrolls down by the overflow.
        int distance = viewTop - scrollViewTop;

        boolean isVisible = true;
        int scrollHeight = scrollView.getHeight();
        int viewHeight = item.getHeight();
        if (distance < 0) {
            isVisible = false;
        } else if (distance + viewHeight > scrollHeight) {
            isVisible = false;
            // For example, with a 600 px viewport, an item 700 px down and 100 px tall overflows
            // by 700 + 100 - 600 = 200 px, so the view scrolls 200 px.
            distance = distance + viewHeight - scrollHeight;
        }
        if (!isVisible) {
            scrollView.smoothScrollBy(0, distance);
        }
    }

    /**
     * 延迟后重新开始解码，继续扫描
     */
    void goNext() {
        // The 1.5 s delay keeps the same barcode from being read again right away.
        cameraView.postDelayed(() -> {
            manager.startDecode();
        }, 1500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 打印页返回或返回成功时才进行处理

        if (requestCode != REQUEST_CODE_GO_PRINT && resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            // 获取返回的媒资信息值
            setPickPicture(data);
        } else if (requestCode == REQUEST_CODE_GO_PRINT) {
            // 打印子单号完成，退出，并返回提货信息
            Intent result = new Intent();
            result.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(mPickOrder));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Static accessors used from the anonymous gallery delegate to reach the activity's selector
     * and request code.
     */
    static MediaSelector getMediaSelector(ScanPickActivity activity) {
        return activity.mediaSelector;
    }

    static int getRequestCodeTakePicture() {
        return REQUEST_CODE_TAKE_PICTURE;
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving when the shown total is not the text "0".
        if (!tvActualAmount.getText().toString().equals("0")) {
            UiUtils.showConfirmDialog(mContext, "\u5df2\u626b\u63cf\u7684\u5355\u53f7\u672a\u63d0\u4ea4\uff0c\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ScanPickActivity.super.onBackPressed();
                }
            }, null);
        } else {
            super.onBackPressed();
        }
    }
}
