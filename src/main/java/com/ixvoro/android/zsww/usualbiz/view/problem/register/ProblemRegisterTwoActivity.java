/*
 * Registers a problem against a transport order in two stages: find the order, then fill a form
 * that the chosen problem type shapes. onCreate finds the views, reads the intent and calls
 * loadData, which queries the order by code; if no code was passed, a scanner activity supplies
 * one first. Picking a type in ProblemRegisterOneActivity calls refreshUiByProblemType, which
 * reads the type's PTDPack to decide which sections are shown and required, and fills the shared
 * lists problemPictures, receiverList and subOrderList. The wait button writes mDataSource to the
 * local ProblemDBService table, and submit posts it through ProblemService. After a successful
 * submit, makeUploadQueue runs TaskQueue2 jobs that store picture records for BackgroundService,
 * upload the video, and finally return the model to the caller.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.register;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.FileUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.greendao.service.ProblemDBService;
import com.ixvoro.android.zsww.base.media.ComboxMediaView;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.VideoEncoder;
import com.ixvoro.android.zsww.base.media.VideoMetaData;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadCommonField;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadFileField;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.utils.AudioPlayUtil;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.SecretFlagUtil;
import com.ixvoro.android.zsww.base.utils.StringUtils;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.httpupload.HttpRowPostUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.widget.AutoLinearLayoutManager;
import com.ixvoro.android.zsww.base.widget.DatePickEditText;
import com.ixvoro.android.zsww.base.widget.MyRecyclerView;
import com.ixvoro.android.zsww.base.widget.uploading.UploadingProgress;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.config.Constans;
import com.ixvoro.android.zsww.usualbiz.model.problem.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.MediaGroupItemModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemAttachmentModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemTypeNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewDetailModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemTypeNewDetailModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.SysSiteModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.TransorderInfoModel;
import com.ixvoro.android.zsww.usualbiz.model.recordTel.RecordTelCallHistory;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.service.newService.problem.ProblemService;
import com.ixvoro.android.zsww.usualbiz.view.problem.ProblemTypeFilterBiz;
import com.ixvoro.android.zsww.usualbiz.view.problem.add.ProblemRegisterOneActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

import route.Route;

/**
 * Description: 问题件第二步
 */
@Route(path = "/problembiz/ProblemRegisterTwoActivity")
public class ProblemRegisterTwoActivity extends BaseActivity {

    /**
     * Extra key under which goBackActivity returns the registered or saved problem, as JSON, to
     * the calling activity.
     */
    public static final String PROBLEM_DATA_SOURCE = "problemDataSource";
    public static final String PROBLEM_TYPE = "problem_type";
    /**
     * Intent extra holding a call-record JSON; when present, prepareIntent shows the call record
     * row and loadData copies its sound URL and file key into mDataSource.
     */
    public static String PROBLEM_CALL_RECORD = "problem_call_record";
    Toolbar toolbar;
    TextView tvTypeL3;
    TextView tvReceiver;
    MyRecyclerView recyclerView;
    EditText etQuestion;
    EditText etDealRemark;
    Button btnWait;
    Button btnSubmit;
    LinearLayout llReceiver;
    LinearLayout llQuestion;
    LinearLayout llSubOrder;
    TextView tvSubOrderNumber;
    TextView tvQuestionNumber;
    LinearLayout llRemark;
    TextView tvRemarkNumber;
    EditText etAmount;
    EditText etActualWeight;
    EditText etActualCubic;
    private LinearLayout llCallRecord;
    ImageView imgRecordPlay;
    LinearLayout llDelayDispatchDateContainer;
    DatePickEditText dpDelayDisptchTime;
    LinearLayout llVideoContainer;

    ComboxMediaView cmVideo;
    TextView tvVideoInfo;
    TextView tvVideoTitle;
    LinearLayout llActualWeightContainer;
    TextView tvAcutalCubicLabel;
    TextView tvActualWeightLabel;
    CheckBox cbxDealStatus;
    LinearLayout llDealSatusContainer;
    LinearLayout llProblemTypeContainer;

    UploadingProgress uploadingProgress;
    HttpRowPostUtil httpRowPostUtil;
    /**
     * Set from the problem type's pack; when true, checkForSubmit rejects an empty registration
     * remark in etQuestion, but a local save does not check it.
     */
    boolean remarkRequired;
    MediaSelector mediaSelector;
    /**
     * Receivers of the problem. The pack replaces this list on type selection, the SearchActivity
     * result replaces it, and searchAcceptSiteSuccess appends to it; only the valueIds reach the
     * server, through getReceivers2Submit.
     */
    private List<ProblemNewDetailModel> receiverList;
    private TransorderInfoModel transorderInfoModel;
    private String callRecordStr = null;
    /**
     * Picture groups, each with a name, a required flag and a list of local file paths. The
     * adapter displays them, check() enforces the required ones, and save, submit and
     * makeUploadQueue serialize the whole list to JSON.
     */
    private List<MediaGroupItemModel> problemPictures;
    private ProblemPicturesListAdapter adapter;
    /**
     * Picture cell size in pixels, computed in init from the screen width and handed to the
     * adapter.
     */
    private int width;
    TextView tvTsoNumber, tvOrderSummary;
    ImageView ivCopy;
    /**
     * Order code from the intent extra or the scanner result; loadData does nothing while it is
     * empty.
     */
    String mCode;
    /**
     * Runs the post-submit jobs in the order they are added; each job here calls commitOne when it
     * is done, and the video job does so only from its upload callbacks.
     */
    TaskQueue2 taskQueue;
    private List<String> subOrderList;
    /**
     * Message built by check() listing every missing required picture group; checkForSubmit shows
     * it as a toast.
     */
    private String checkErrorResult;
    private boolean subOrderRequired = false;
    private boolean mVideoRequired = false;

    /**
     * Problem record being built. loadData creates it, so changeDealStatus,
     * updateProcessRequirements, resetData and playRecord all need loadData to have run first.
     */
    private ProblemNewModel mDataSource;
    /**
     * These two flags come from the pack, but updateProcessRequirements applies them only while
     * dealStatus is "DONE".
     */
    private boolean processRemarkRequired;
    private boolean processImageRequired;
    ProblemTypeFilterBiz mProblemTypeFilterBiz;
    AudioPlayUtil audioPlayUtil;
    private ProblemTypeNewModel selectedProblemType;
    /**
     * When true, checkForSave requires a positive actual weight and cubic, at least one of them
     * different from the order's values.
     */
    private boolean mActualWeightCubicNeed;
    /**
     * Becomes the inputType suffix in updateDataSourceFromUi: "android|1" when typed by keyboard,
     * "android|0" otherwise.
     */
    private boolean isManuallyTypeIn;
    /**
     * Source of the registration. It defaults to PROBLEM_SOURCE_NORMAL, is passed on to the type
     * picker, and is stored as a string in mDataSource.udf1.
     */
    Long mProblemSourceId;
    private boolean mDispatchTimeNeeded;
    private boolean mIsWithDraw;
    /**
     * Path of the copied or transcoded video in the image save directory. It is null until a pick
     * finishes, and when set, makeUploadQueue adds a video upload job.
     */
    private String mLoadedVideoPath;
    private static final String TAG = "ProblemRegisterTwoActivity";
    private ProblemService mService;
    /**
     * Updates the deal-remark counter as "n/120" after each edit; it only displays the length and
     * does not limit it.
     */
    private TextWatcher remarkWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            tvRemarkNumber.setText(editable.length() + "/120");
        }
    };
    /**
     * Same "n/120" counter for the registration remark field.
     */
    private TextWatcher queWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tvQuestionNumber.setText(s.length() + "/120");
        }
    };
    /**
     * Single click dispatcher for every clickable view, keyed by view id; init registers it on
     * each view.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.activity_problem_register_two_waitBtn) {
                //暂不登记
                if (checkForSave()) {
                    save();
                }
            } else if (view.getId() == R.id.activity_problem_register_two_submitBtn) {
                submit();
            } else if (view.getId() == R.id.activity_problem_register_two_receiverLl) {
                Bundle bundle = new Bundle();
                // Current receivers go out as JSON, and the SearchActivity result replaces
                // receiverList as a whole in onActivityResult.
                bundle.putString("problem_receiver", V5JsonUtils.toJson(receiverList));
                Router.buildPostcardFromPath("/problembiz/SearchActivity").setExtras(bundle).navigateForResult(ProblemRegisterTwoActivity.this, REQUEST_CODE_PROBLEM_RECEIVER);
            } else if (view.getId() == R.id.activity_problem_register_two_subOrderLl) {
                Bundle bundle = new Bundle();
                bundle.putString("problem_select_sub_list", V5JsonUtils.toJson(subOrderList));
                // The order's piece count and code go to the sub-order picker, so this needs
                // transorderInfoModel to be loaded; the row is visible only after a type that
                // needs sub-orders is chosen.
                bundle.putInt("problem_sub_number", transorderInfoModel.amount);
                bundle.putString("problem_order_code",transorderInfoModel.code);
                Router.buildPostcardFromPath("/problembiz/SubOrderActivity").setExtras(bundle).navigateForResult(ProblemRegisterTwoActivity.this, REQUEST_CODE_PROBLEM_SUB_ORDER);
            } else if (view.getId() == R.id.activity_problem_register_two_record_play) {
                playRecord();
            } else if (view.getId() == R.id.activity_problem_register_two_video_view) {
                popSelectVideoDialog();
            } else if (view.getId() == R.id.activity_problem_register_two_cbx_deal_status) {
                changeDealStatus();
            } else if (view.getId() == R.id.activity_problem_register_two_problem_typeL2) {
                popSelectProblemType();
            } else if(view.getId() == R.id.activity_problem_register_two_copy_tso){
                copyTso();
            }
        }
    };
    /**
     * Connects the audio player to the UI: a loading dialog while the audio loads and a play/pause
     * icon that follows the play state.
     */
    private AudioPlayUtil.AudioPlayCallback playcallback = new AudioPlayUtil.AudioPlayCallback() {
        @Override
        public void changLoadingStatus(boolean isLoading) {
            if (isLoading) {
                showLoading("正在加载音频");
            } else {
                dismissLoading();
            }
        }

        @Override
        public void onPlayStatusChanged(AudioPlayUtil.playStatus status) {
            if (status == AudioPlayUtil.playStatus.pauseOrStop) {
                // A paused or stopped state shows the play icon; any other state shows the pause
                // icon.
                imgRecordPlay.setImageDrawable(getResources().getDrawable(R.drawable.biz_ic_play, null));
            } else {
                imgRecordPlay.setImageDrawable(getResources().getDrawable(R.drawable.biz_ic_pause, null));
            }
        }
    };
    ImageUtils imageUtil;

    /**
     * Request codes told apart in onActivityResult; the picture adapter's pick result arrives
     * under the literal 98, which is checked directly.
     */
    private static final int REQUEST_CODE_PROBLEM_CAPTURE_CODE = 92;
    private static final int REQUEST_CODE_SELECT_TYPE = 93;
    public static final int REQUEST_CODE_PROBLEM_PICK_VIDEO = 94;
    public static final int REQUEST_CODE_PROBLEM_SUB_ORDER = 95;
    public static final int REQUEST_CODE_PROBLEM_BIG_PIC = 96;
    private static final int REQUEST_CODE_PROBLEM_RECEIVER = 97;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance finishes at once instead of rebuilding the form, so it never runs
        // with the order, type and picture fields unset.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_problem_register_two);

        uploadingProgress = new UploadingProgress(mContext);
        httpRowPostUtil = new HttpRowPostUtil();
        mediaSelector = new MediaSelector();
        // Base path, without extension, that MediaSelector uses for captured media.
        mediaSelector.mDefaultSavePathNoExt = Environment.getExternalStorageDirectory() + "/DCIM/Camera/temp";

        toolbar = (Toolbar) findViewById(R.id.activity_problem_register_two_toolbar);
        tvTypeL3 = (TextView) findViewById(R.id.activity_problem_register_two_detailTv);
        tvReceiver = (TextView) findViewById(R.id.activity_problem_register_two_receiverTv);
        recyclerView = (MyRecyclerView) findViewById(R.id.activity_problem_register_two_recycle);

        etQuestion = (EditText) findViewById(R.id.activity_problem_register_two_questionEt);
        etDealRemark = (EditText) findViewById(R.id.activity_problem_register_two_remarkEt);
        btnWait = (Button) findViewById(R.id.activity_problem_register_two_waitBtn);
        btnSubmit = (Button) findViewById(R.id.activity_problem_register_two_submitBtn);
        llReceiver = (LinearLayout) findViewById(R.id.activity_problem_register_two_receiverLl);
        llQuestion = (LinearLayout) findViewById(R.id.activity_problem_register_two_questionLl);
        llSubOrder = (LinearLayout) findViewById(R.id.activity_problem_register_two_subOrderLl);
        tvSubOrderNumber = (TextView) findViewById(R.id.activity_problem_register_two_subOrderTv);
        tvQuestionNumber = (TextView) findViewById(R.id.activity_problem_register_two_question_numberTv);
        llRemark = (LinearLayout) findViewById(R.id.activity_problem_register_two_remarkLl);
        tvRemarkNumber = (TextView) findViewById(R.id.activity_problem_register_two_remark_numberTv);
        etAmount = (EditText) findViewById(R.id.activity_problem_register_two_numberEt);
        etActualWeight = (EditText) findViewById(R.id.activity_problem_register_two_weightEt);
        etActualCubic = (EditText) findViewById(R.id.activity_problem_register_two_volumeEt);
        tvActualWeightLabel = (TextView) findViewById(R.id.activity_problem_register_two_actual_weight_label);
        tvAcutalCubicLabel = (TextView) findViewById(R.id.activity_problem_register_two_actual_cubic_label);

        llCallRecord = (LinearLayout) findViewById(R.id.activity_problem_register_two_call_record_container);
        imgRecordPlay = (ImageView) findViewById(R.id.activity_problem_register_two_record_play);
        llDelayDispatchDateContainer = (LinearLayout) findViewById(R.id.activity_problem_register_two_delay_acept_container);
        dpDelayDisptchTime = (DatePickEditText) findViewById(R.id.activity_problem_register_two_delay_dispatch_time);
        llVideoContainer = (LinearLayout) findViewById(R.id.activity_problem_register_two_video_container);
        cmVideo = (ComboxMediaView) findViewById(R.id.activity_problem_register_two_video_view);
        tvVideoInfo = (TextView) findViewById(R.id.activity_problem_register_two_video_info);
        tvVideoTitle = (TextView) findViewById(R.id.activity_problem_register_two_video_title);
        llActualWeightContainer = (LinearLayout) findViewById(R.id.activity_problem_register_two_actual_weight_container);
        cbxDealStatus = (CheckBox) findViewById(R.id.activity_problem_register_two_cbx_deal_status);
        llProblemTypeContainer = (LinearLayout) findViewById(R.id.activity_problem_register_two_problem_typeL2);
        llDealSatusContainer = (LinearLayout) findViewById(R.id.activity_problem_register_two_deal_status_container);

        tvTsoNumber = (TextView) findViewById(R.id.activity_problem_register_two_tso_number);
        tvOrderSummary = (TextView) findViewById(R.id.activity_problem_register_two_order_summary);
        ivCopy = (ImageView) findViewById(R.id.activity_problem_register_two_copy_tso);

        // Order matters here: init attaches listeners to the views found above, prepareIntent may
        // hide btnWait and launch the scanner, and loadData needs the mCode that prepareIntent
        // set.
        taskQueue = new TaskQueue2();
        mService = new ProblemService();
        audioPlayUtil = new AudioPlayUtil(playcallback);
        mProblemTypeFilterBiz = new ProblemTypeFilterBiz();
        init();

        PermissionChecker permissionChecker = new PermissionChecker();
        // If permissions are not all granted, a manual request follows, and its callback finishes
        // the activity whatever the grant value is.
        permissionChecker.checkPermissions(this, isAllGranted -> {
            if (!isAllGranted) {
                permissionChecker.manuallyRequestPermission(mContext, isGrant -> ProblemRegisterTwoActivity.this.finish());
            }
        });

        prepareIntent();

        loadData();
    }



    @Override
    protected String getActivityDesc() {
        return "问题件登记";
    }

    /**
     * Resets the form for a new order. It creates a fresh mDataSource, copies the call-record
     * sound only when its URL is present, and hides every type-dependent section before querying
     * the order. When the code is empty it returns, and the scanner result calls it again later.
     */
    void loadData() {
        if (TextUtils.isEmpty(mCode))
            return;

        mDataSource = new ProblemNewModel();
        if (callRecordStr != null) {
            RecordTelCallHistory callHistory = JsonUtils.convert(callRecordStr, RecordTelCallHistory.class);
            if (callHistory.ipPhoneSoundUrl != null) {
                mDataSource.ipPhoneSoundUrl = callHistory.ipPhoneSoundUrl;
                mDataSource.ipPhoneSound = callHistory.fileKey;
            }
        }

        resetFirstLoad();
        queryOrderByCode();
    }

    /**
     * A failed query only shows a toast and leaves the page open, while a successful query that
     * returns no order finishes the activity.
     */
    void queryOrderByCode() {
        showLoading("获取运单信息...", false);
        mService.searchTransOrderByCode(mCode, response -> {
            dismissLoading();
            if (!response.isSuccess) {
                ToastUtil.showShortToast(mContext, response.serverMessage);
                return;
            }
            transorderInfoModel = response.responseData;
            if (transorderInfoModel == null) {
                ToastUtil.showShortToast(mContext, "没有查到运单信息");
                finish();
                return;
            }
            refreshUiForTso();
        });
    }

    /**
     * Sets up the toolbar, the picture list and the listeners; it must run after the views are
     * found, because it uses them.
     */
    private void init() {
        toolbar.setTitle("问题件登记");
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, com.ixvoro.android.zsww.base.R.color.black_2));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager linearLayoutManager = new AutoLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // One third of the screen minus 68 px per cell; for example, a 1080 px wide screen gives
        // 360 - 48 - 20 = 292.
        width = (screenWidth / 3) - 48 - 20;

        adapter = new ProblemPicturesListAdapter(this, width, this);
        recyclerView.setAdapter(adapter);

        problemPictures = new ArrayList<>();

        // These enabled states are overridden by resetFirstLoad in loadData, which disables both
        // buttons until refreshUiByProblemType enables them.
        btnWait.setEnabled(true);
        btnWait.setSelected(true);
        btnSubmit.setEnabled(true);
        btnSubmit.setSelected(true);

        llReceiver.setOnClickListener(onClickListener);
        llSubOrder.setOnClickListener(onClickListener);
        btnWait.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);

        etDealRemark.addTextChangedListener(remarkWatch);
        etQuestion.addTextChangedListener(queWatcher);
        imgRecordPlay.setOnClickListener(onClickListener);
        cmVideo.setOnClickListener(onClickListener);
        cbxDealStatus.setOnClickListener(onClickListener);
        llProblemTypeContainer.setOnClickListener(onClickListener);
        ivCopy .setOnClickListener(onClickListener);

        subOrderList = new ArrayList<>();
        imageUtil = new ImageUtils();
        cbxDealStatus.setEnabled(false);
    }

    /**
     * Reads the order code, the keyboard flag, the source and the call record from the launching
     * intent; when no code arrives, it starts the scanner.
     */
    void prepareIntent() {
        Intent recievedIntent = getIntent();
        if (recievedIntent.hasExtra("single_scan_result")) {
            mCode = recievedIntent.getStringExtra("single_scan_result");
        }
        if (recievedIntent.hasExtra("is_result_from_keyboard")) {
            isManuallyTypeIn = recievedIntent.getBooleanExtra("is_result_from_keyboard", false);
        }
        if (recievedIntent.hasExtra("problem_register_source")) {
            mProblemSourceId = recievedIntent.getLongExtra("problem_register_source", ConstDef.PROBLEM_SOURCE_NORMAL);
            // For the accept-exceptional source the wait button is hidden, so the problem can only
            // be submitted.
            if (ConstDef.PROBLEM_SOURCE_ACCEPT_EXCEPTIONAL.equals(mProblemSourceId)) {
                btnWait.setVisibility(View.GONE);
            }
        } else {
            mProblemSourceId = ConstDef.PROBLEM_SOURCE_NORMAL;
        }
        if (recievedIntent.hasExtra(PROBLEM_CALL_RECORD)) {
            callRecordStr = recievedIntent.getStringExtra(PROBLEM_CALL_RECORD);
            llCallRecord.setVisibility(View.VISIBLE);
        }

        // The scanner result returns under REQUEST_CODE_PROBLEM_CAPTURE_CODE; cancelling the
        // scanner finishes this activity.
        if (TextUtils.isEmpty(mCode)) {
            Intent intent = new Intent(mContext,
                    SingleCaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_PROBLEM_CAPTURE_CODE);
        }
    }

    /**
     * Hides every section that depends on the problem type and disables both buttons, leaving only
     * the order summary until a type is picked.
     */
    void resetFirstLoad() {
        llActualWeightContainer.setVisibility(View.GONE);
        llSubOrder.setVisibility(View.GONE);
        llDelayDispatchDateContainer.setVisibility(View.GONE);
        llReceiver.setVisibility(View.GONE);
        etQuestion.setVisibility(View.GONE);
        tvQuestionNumber.setVisibility(View.GONE);
        etDealRemark.setVisibility(View.GONE);
        tvRemarkNumber.setVisibility(View.GONE);
        llVideoContainer.setVisibility(View.GONE);
        llDealSatusContainer.setVisibility(View.GONE);

        btnWait.setEnabled(false);
        btnSubmit.setEnabled(false);
    }

    /**
     * Fills the order fields. Weight and cubic are formatted to three decimals, so an amount of 3,
     * a weight of 12.5 and a cubic of 0.2 produce the summary "3件/12.500kg/0.200m³", and the edit
     * fields are prefilled with the same strings.
     */
    void refreshUiForTso() {
        etAmount.setText(UiTool2.stringFromInt(transorderInfoModel.amount, null));
        String actualWeight = UiUtils.formatDouble(transorderInfoModel.actualWeight, "%.3f", null);
        String cubic = UiUtils.formatDouble(transorderInfoModel.cubic, "%.3f", null);

        String summaryFormat = "%d件/%skg/%sm³";
        String summary = String.format(summaryFormat, transorderInfoModel.amount, actualWeight, cubic);
        tvOrderSummary.setText(summary);
        tvTsoNumber.setText(transorderInfoModel.code);
        etActualWeight.setText(actualWeight);
        etActualCubic.setText(cubic);
    }

    /**
     * Every result is handled only with RESULT_OK, except a cancelled scanner, which finishes the
     * activity because there is no order to register.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // Each picked image is scaled to at most 1920x1920 at quality 85 and saved as
            // "<yyyyMMddHHmmss>-<first five UUID characters>.jpg". If any image fails, the method
            // returns before adding any path from this batch to a group.
            if (requestCode == 98) {
                List<MediaInfo> pickResult = adapter.getPickResult(data);
                List<String> filePaths = new ArrayList<>();
                if (pickResult.size() > 0) {
                    for (MediaInfo mediaInfo : pickResult) {
                        String filePath = mediaInfo.filePath;
                        String timeString = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        String imageName = String.format("%s-%s", timeString, UUID.randomUUID().toString().substring(0, 5));
                        String targetPath = String.format("%s/%s.jpg", imageUtil.getSaveDir(mContext), imageName);
                        String saveToTarget = imageUtil.scaleAndSaveImage(filePath, targetPath,
                                1920,
                                1920,
                                85);
                        if (saveToTarget == null) {
                            SystemUtils.showToast("选定的图片无效");
                            return;
                        }
                        filePaths.add(targetPath);
                    }
                }
                for (MediaGroupItemModel item : problemPictures) {
                    // Paths go to every group whose name equals the adapter's current type, so two
                    // groups with the same name would both receive them.
                    if (item.name.equals(adapter.getType())) {
                        item.picturePath.addAll(filePaths);

                    }
                }
                adapter.setData(problemPictures);
            } else if (requestCode == REQUEST_CODE_PROBLEM_RECEIVER) {
                if (data == null) return;
                String resultString = data.getStringExtra("problem_receiver_list");
                receiverList = V5JsonUtils.fromJson(resultString, new TypeReference<List<ProblemNewDetailModel>>() {
                });
                refreshReceiver();
            } else if (requestCode == REQUEST_CODE_PROBLEM_BIG_PIC) {
                // The preview screen returns the remaining paths, and they are reversed before
                // they replace the current group's paths; if that group had no paths, the method
                // returns without refreshing the adapter.
                String filePaths = data.getStringExtra("data");
                List<String> filePathList = V5JsonUtils.fromJson(filePaths, new TypeReference<List<String>>() {
                });
                if (filePathList.size() > 0) {
                    Collections.reverse(filePathList);
                }
                for (MediaGroupItemModel item : problemPictures) {
                    if (item.name.equals(adapter.getType())) {
                        List<String> urls = item.picturePath;
                        if (urls != null && urls.size() != 0) {
                            item.picturePath.clear();
                            item.picturePath.addAll(filePathList);
                        } else {
                            return;
                        }
                    }
                }
                adapter.setData(problemPictures);
            } else if (requestCode == REQUEST_CODE_PROBLEM_SUB_ORDER) {
                String result = data.getStringExtra("problem_select_sub_list");
                subOrderList = V5JsonUtils.fromJson(result, new TypeReference<List<String>>() {
                });
                StringBuffer stringBuffer = new StringBuffer();
                // Joins the selected sub-orders with a trailing ";" after each, so ["01","02"] is
                // shown as "01;02;".
                for (String sub : subOrderList) {
                    stringBuffer.append(sub);
                    stringBuffer.append(";");
                }
                tvSubOrderNumber.setText(stringBuffer + "");
            } else if (requestCode == REQUEST_CODE_PROBLEM_PICK_VIDEO) {
                afterPickVideo(data);
            } else if (requestCode == REQUEST_CODE_SELECT_TYPE) {
                // A newly chosen type rebuilds the whole type-dependent form, dropping the
                // pictures, receivers and sub-orders picked for the previous type.
                String json = data.getStringExtra("selected_type");
                ProblemTypeNewModel problemTypeNewModel = JsonUtils.convert(json, ProblemTypeNewModel.class);
                refreshUiByProblemType(problemTypeNewModel);
            } else if (requestCode == REQUEST_CODE_PROBLEM_CAPTURE_CODE) {
                String scanResult = data.getStringExtra("single_scan_result");
                // The keyboard flag defaults to true here, but to false when it is read from the
                // launching intent in prepareIntent.
                isManuallyTypeIn = data.getBooleanExtra("is_result_from_keyboard", true);
                mCode = scanResult;

                loadData();
            }
        } else if (requestCode == REQUEST_CODE_PROBLEM_CAPTURE_CODE) {
            finish();
        }
    }

    /**
     * resetData runs first, so nothing from the previous type survives. ProblemPicturesList must
     * come before bindProcessRequirements, because makeOrRemoveProcessGroup appends the
     * deal-picture group after the type groups and the "其它" group.
     */
    private void refreshUiByProblemType(ProblemTypeNewModel problemTypeNewModel) {
        resetData();

        selectedProblemType = problemTypeNewModel;
        llReceiver.setVisibility(View.VISIBLE);
        etQuestion.setVisibility(View.VISIBLE);
        btnSubmit.setEnabled(true);
        btnWait.setEnabled(true);
        tvTypeL3.setTag(problemTypeNewModel);

        tvTypeL3.setText(problemTypeNewModel.name);
        List<ProblemTypeNewDetailModel> detailModels = problemTypeNewModel.problemTypeDetailVoList;
        // The filter combines the type's detail configuration with the loaded order to produce the
        // pack that every bind step below reads.
        ProblemTypeFilterBiz.PTDPack ptdPack = mProblemTypeFilterBiz.getProblemTypeDetail(detailModels, transorderInfoModel);
        ProblemPicturesList(ptdPack, true);
        problemReceiver(ptdPack);
        bindProcessRequirements(ptdPack);
        bindRemarkConfig(ptdPack);
        problemSubOrder(ptdPack);
        problemVideoPrepare(ptdPack);
        setUiForOverWeight(ptdPack);
        setUiForDelayAccept(ptdPack);
    }

    private void bindProcessRequirements(ProblemTypeFilterBiz.PTDPack pack) {
        // The deal-status row is shown only for types whose processType equals
        // PROBLEM_HAND_FINISH.
        if (selectedProblemType != null && Constans.PROBLEM_HAND_FINISH.equals(selectedProblemType.processType)) {
            llDealSatusContainer.setVisibility(View.VISIBLE);
        } else {
            llDealSatusContainer.setVisibility(View.GONE);
        }
        processImageRequired = pack.processImageRequired;
        processRemarkRequired = pack.processRemarkRequired;
        // The hint is replaced only when the pack supplies one, so an empty hint leaves the one
        // set by an earlier type.
        if (!StringUtils.isEmpty(pack.processRemarkHint)) {
            etDealRemark.setHint("差错处理备注:" + pack.processRemarkHint);
        }

        updateProcessRequirements();
    }

    private void bindRemarkConfig(ProblemTypeFilterBiz.PTDPack pack) {
        remarkRequired = pack.remarkRequired;
        if (!StringUtils.isEmpty(pack.remarkHint)) {
            etQuestion.setHint("登记备注:" + pack.remarkHint);
        }
    }


    /**
     * Assigns the pack's receiver list itself, not a copy, so the append in
     * searchAcceptSiteSuccess writes into that same list.
     */
    public void problemReceiver(ProblemTypeFilterBiz.PTDPack ptdPack) {
        receiverList = ptdPack.receivers;
        // When the type needs the last scanning site, an asynchronous lookup starts; the
        // refreshReceiver below shows the pack's receivers at once, and the lookup refreshes them
        // again when it finishes.
        if (ptdPack.needLastScanSite) {
            // 查询扫描上一站的站点信息
            ProblemNewModel problemNewModel = new ProblemNewModel();
            problemNewModel.code = transorderInfoModel.code;
            List<Long> problemTypeIdList = new ArrayList<>();
            problemTypeIdList.add(selectedProblemType.id);
            problemNewModel.problemTypeIdList = problemTypeIdList;
            showLoading("查询扫描上一站信息...");
            searchAcceptSite(problemNewModel);
        }
        refreshReceiver();
    }

    /**
     * Adds one required group for each picture detail in the pack. With addOtherPicture, it also
     * adds an optional "其它" group with the fixed id 871L and refreshes the adapter; without it,
     * the adapter is not refreshed here.
     */
    public void ProblemPicturesList(ProblemTypeFilterBiz.PTDPack ptdPack, boolean addOtherPicture) {
        for (ProblemTypeNewDetailModel ptdm : ptdPack.picturePTD) {
            MediaGroupItemModel item = new MediaGroupItemModel();
            item.name = ptdm.value;
            item.remark = ptdm.prompt;
            item.isRequired = true;
            item.picturePath = new ArrayList<String>();
            item.detailTypeValueId = ptdm.valueId;
            problemPictures.add(item);
        }

        if (addOtherPicture) {
            MediaGroupItemModel otherItem = new MediaGroupItemModel();
            otherItem.name = "其它";
            otherItem.picturePath = new ArrayList<>();
            otherItem.detailTypeValueId = 871L;
            problemPictures.add(otherItem);
            adapter.setData(problemPictures);
        }
    }

    private void searchAcceptSite(ProblemNewModel baseModel) {

        // On failure, showFailMessage dismisses the loading dialog that problemReceiver opened and
        // shows the server message.
        mService.searchAcceptSite(baseModel, model -> {
            if (!model.isSuccess) {
                showFailMessage(model.serverMessage);
                return;
            }
            searchAcceptSiteSuccess(model.responseDataList);
        });
    }

    /**
     * Takes the first site whose udf1 is "860" and adds it as a receiver with property id 838L;
     * when no site matches, the receivers stay as the pack set them.
     */
    public void searchAcceptSiteSuccess(List<SysSiteModel> sysSiteModels) {
        dismissLoading();
        // 需要过滤860的数据
        SysSiteModel siteModel = null;
        if (sysSiteModels.size() != 0) {
            for (SysSiteModel dataSource : sysSiteModels) {
                if ("860".equals(dataSource.udf1)) {
                    siteModel = dataSource;
                    break;
                }
            }
        }

        if (siteModel != null) {
            ProblemNewDetailModel detail = new ProblemNewDetailModel();
            detail.problemPropertyId = 838L;
            detail.valueId = siteModel.id;
            detail.value = siteModel.name;
            receiverList.add(detail);
        }

        refreshReceiver();
    }

    /**
     * Shows each receiver's value followed by ";", for example "A;B;"; an empty list clears the
     * text.
     */
    public void refreshReceiver() {
        StringBuffer stringBuffer = new StringBuffer();
        for (ProblemNewDetailModel detailModel : receiverList) {
            stringBuffer.append(detailModel.value);
            stringBuffer.append(";");
        }
        tvReceiver.setText(stringBuffer);
    }

    private void problemSubOrder(ProblemTypeFilterBiz.PTDPack ptdPack) {
        subOrderRequired = ptdPack.subOrderRequired;
        if (subOrderRequired) {
            llSubOrder.setVisibility(View.VISIBLE);
        } else {
            llSubOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Called only after a successful submit, with the problem ids the server returned.
     */
    public void problemSuccess(ProblemNewModel baseModel, List<Long> problemIdList) {
        dismissLoading();
        makeUploadQueue(baseModel, problemIdList);
    }

    /**
     * Joins the problem ids with "|" and removes the trailing separator, so [12, 34] becomes
     * "12|34". That string is stored as the transOrderCode of the picture upload record.
     */
    private void makeUploadQueue(ProblemNewModel baseModel, List<Long> problemIdList) {
        StringBuilder problemIdString = new StringBuilder();
        for (Long problemId : problemIdList) {
            problemIdString.append(String.format("%d|", problemId));
        }
        if (problemIdString.length() > 0) {
            problemIdString.deleteCharAt(problemIdString.length() - 1);
        }
        // Refers to the same list as problemPictures, not a copy, so the job serializes the groups
        // as they are when it runs.
        List<MediaGroupItemModel> pictureToUpload = problemPictures;

        int problemPictureCount = 0;
        for (MediaGroupItemModel item : pictureToUpload) {
            problemPictureCount += item.picturePath.size();
        }

        // A picture job is queued only when at least one group holds a path, for example two
        // groups with 2 and 0 paths give a count of 2. It stores one AcceptOrder record for
        // BackgroundService to upload.
        if (problemPictureCount > 0) {
            taskQueue.addJob2Pool("createPictureData", false, (item) -> {
                String json = V5JsonUtils.toJson(pictureToUpload);
                AcceptOrderModel acceptOrderModel = createMediaCarier("image");
                acceptOrderModel.transOrderCode = problemIdString.toString();
                acceptOrderModel.picturePath = json;
                AcceptOrderDBService.insert(acceptOrderModel.toAcceptOrderEntity());
                startService(new Intent().setClass(mContext, BackgroundService.class));
                taskQueue.commitOne();
            });
        }
        if (mLoadedVideoPath != null) {
            // This job does not call commitOne itself; uploadVideoInQueue calls it from the upload
            // callbacks or from the move-to-background button.
            taskQueue.addJob2Pool("popVideoUploading", false, (taskItem) -> {
                uploadVideoInQueue(taskQueue, problemIdList, mLoadedVideoPath);
            });
        }

        // Queued last, so the result is returned and the activity finishes only after the picture
        // and video jobs have committed.
        taskQueue.addJob2Pool("finalQuit", false, (taskItem) -> {
            ToastUtil.showShortToast(mContext, "操作成功");
            goBackActivity(baseModel);
            taskQueue.commitOne();
        });
        taskQueue.start();
    }

    public void showFailMessage(String errorString) {
        dismissLoading();
        SystemUtils.showToast(errorString);
    }

    /**
     * Runs the checks in order and stops at the first failure after showing its message; submit
     * runs these checks too, before its own.
     */
    private boolean checkForSave() {
        if (transorderInfoModel == null) {
            ToastUtil.showShortToast(this, "需要一个存在的单号");
            return false;
        }
        if (receiverList.size() == 0) {
            ToastUtil.showShortToast(mContext, "至少要有一个接收方");
            return false;
        }
        if (subOrderRequired && subOrderList.size() == 0) {
            ToastUtil.showShortToast(mContext, "请添加至少一个子单号");
            return false;
        }

        // The deal remark is demanded only when the status is "DONE" and the remark row is
        // visible.
        if ("DONE".equals(mDataSource.dealStatus)) {
            // 填写差错处理备注
            if (TextUtils.isEmpty(etDealRemark.getText()) &&
                    llRemark.getVisibility() == View.VISIBLE) {
                ToastUtil.showShortToast(mContext, "请填写问题件处理备注");
                return false;
            }
        }

        // The planned dispatch date is checked only while its container is visible; it must be
        // present and parse as yyyy-MM-dd.
        if (llDelayDispatchDateContainer.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(dpDelayDisptchTime.getText())) {
                ToastUtil.showShortToast(mContext, "请填写计划派送日期");
                return false;
            } else {
                if (!UiTool2.textIsDate(dpDelayDisptchTime.getText(),
                        "yyyy-MM-dd", true)) {
                    ToastUtil.showShortToast(mContext, "无效的计划派送日期");
                    return false;
                }
            }
        }

        // Both values must be positive, and at least one must differ from the order's value by
        // 0.001 or more. For example, an original of 12.500 kg and 0.200 m³ with inputs of 12.600
        // and 0.200 passes, because the weight differs by 0.1.
        if (mActualWeightCubicNeed) {
            double originWeight = UiTool2.doubleFromDouble(transorderInfoModel.actualWeight);
            double originCubic = UiTool2.doubleFromDouble(transorderInfoModel.cubic);
            double actualWeight = UiTool2.DoubleFromString(etActualWeight.getText(), 3, true);
            double actualCubic = UiTool2.DoubleFromString(etActualCubic.getText(), 3, true);

            if (actualWeight <= 0) {
                UiUtils.setEditTextError(etActualWeight, "重量不符类型的问题件，必须填写实际重量");
                return false;
            }
            if (actualCubic <= 0) {
                UiUtils.setEditTextError(etActualCubic, "重量不符类型的问题件，必须填写实际重量");
                return false;
            }

            boolean diffWeight = Math.abs(originWeight - actualWeight) >= 0.001;
            boolean diffCubic = Math.abs(originCubic - actualCubic) >= 0.001;
            if (!diffWeight && !diffCubic) {
                UiUtils.showMessageDialog(mContext, "重量不符类型的问题件，实际重量或实际体积需要与原值有差异", null);
                return false;
            }
        }
        // The visible video section makes the video mandatory; 50 * 1024 * 1024 limits the file to
        // 52,428,800 bytes.
        if (llVideoContainer.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mLoadedVideoPath)) {
                ToastUtil.showShortToast(mContext, "需要上传[补充视频]");
                return false;
            } else {
                File file = new File(mLoadedVideoPath);
                if (file.length() > 50 * 1024 * 1024) {
                    ToastUtil.showShortToast(mContext, String.format("上传的视频尺寸不能超过50兆，当前尺寸%s", MediaSelector.getFileSizeDesc(file.length())));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Saves the problem locally without calling the server. The selected type, the picture groups
     * and the video path are stored on the record so it can be reopened later; unlike submit, it
     * sets no register or upload time.
     */
    private void save() {
        resetError();
        updateDataSourceFromUi();

        List<ProblemTypeNewModel> typeNewModels = new ArrayList<>();
        typeNewModels.add(selectedProblemType);
        String problemTypeNewModelJson = JsonUtils.toJson(typeNewModels);
        mDataSource.tag = problemTypeNewModelJson;
        String localDataSourceJson = JsonUtils.toJson(problemPictures);
        mDataSource.localPictures = localDataSourceJson;
        mDataSource.videoPath = mLoadedVideoPath;
        long result = ProblemDBService.insert(mDataSource.toProblemNewEntity());
        if (result > 0) {
            showDialog(mDataSource);
        } else {
            SystemUtils.showToast("保存失败");
        }
    }


    public static void startProblemRegisterTwoActivity() {
        Router.buildPostcardFromPath("/problembiz/ProblemUpdateActivity").navigate();
    }

    private void resetError() {
        etActualWeight.setError(null);
        etActualCubic.setError(null);
    }

    /**
     * The dialog cannot be cancelled, so the only way out is its button, which returns the saved
     * model to the caller and finishes.
     */
    public void showDialog(ProblemNewModel problemNewModel) {
        //创建对话框创建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置对话框标题
        builder.setTitle("提示");
        //设置对话框消息
        builder.setMessage("保存成功，稍后您可继续操作");
        //设置为不可取消模式
        builder.setCancelable(false);
        //设置对话框“确定”按钮和点击事件处理
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goBackActivity(problemNewModel);
            }
        });

        builder.show();

    }

    /**
     * Sends the model back as JSON under PROBLEM_DATA_SOURCE with RESULT_OK and closes this
     * screen.
     */
    private void goBackActivity(ProblemNewModel problemNewModel) {
        String json = JsonUtils.toJson(problemNewModel);
        Intent intent = new Intent();
        intent.putExtra(PROBLEM_DATA_SOURCE, json);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Runs checkForSave, then checkForSubmit, then fills mDataSource. The submit button stays
     * disabled until the server answers, so a second tap cannot post the same problem twice.
     */
    private void submit() {
        // 1 check[list]
        if (!checkForSave())
            return;
        if (!checkForSubmit()) {
            return;
        }
        updateDataSourceFromUi();

        btnSubmit.setEnabled(false);

        List<ProblemTypeNewModel> typeNewModels = new ArrayList<>();
        typeNewModels.add(selectedProblemType);
        String problemTypeNewModelJson = JsonUtils.toJson(typeNewModels);
        mDataSource.tag = problemTypeNewModelJson;
        String localDataSourceJson = JsonUtils.toJson(problemPictures);
        mDataSource.localPictures = localDataSourceJson;
        mDataSource.videoPath = mLoadedVideoPath;
        mDataSource.registerTime = new Date();
        mDataSource.uploadTime = new Date();
        showLoading("提交数据...");

        mService.submitProblem(mDataSource, response -> {

            btnSubmit.setEnabled(true);
            dismissLoading();
            if (!response.isSuccess) {
                showFailMessage(response.serverMessage);
                return;
            }

            // The server's responseDataList holds the ids of the created problems, which the
            // upload queue attaches the media to.
            problemSuccess(mDataSource, response.responseDataList);
        });

    }

    // 2 check[item]
    public boolean checkForSubmit() {
        // The registration remark is checked before the required picture groups, so only the first
        // failing message is shown.
        if (remarkRequired) {
            String remark = etQuestion.getText().toString();
            if (TextUtils.isEmpty(remark)) {
                ToastUtil.showShortToast(mContext, "登记备注不能为空");
                return false;
            }
        }

        if (!check()) {
            ToastUtil.showShortToast(mContext, checkErrorResult);
            return false;
        }
        return true;
    }

    /**
     * Searches the selected type's details linearly for a matching valueId and returns null when
     * none matches; it needs selectedProblemType to be set.
     */
    private ProblemTypeNewDetailModel getConfigByValueId(long configId) {
        for (ProblemTypeNewDetailModel detaiModel : selectedProblemType.problemTypeDetailVoList) {
            if (detaiModel.valueId.equals(configId)) {
                return detaiModel;
            }
        }
        return null;
    }

    /**
     * Sets the deal status from the checkbox and refreshes the process requirements.
     */
    private void changeDealStatus() {
        if (cbxDealStatus.isChecked()) {
            mDataSource.dealStatus = "DONE";
        } else {
            mDataSource.dealStatus = "UNDONE";
        }

        // Re-evaluated at once, so the remark row and the deal-picture group follow the checkbox.
        updateProcessRequirements();
    }

    /**
     * The process requirements apply only when dealStatus is "DONE"; any other status hides the
     * remark row and removes the deal-picture group, together with any paths picked for it.
     */
    private void updateProcessRequirements() {

        boolean remark = false;
        boolean uploadImage = false;

        if ("DONE".equals(mDataSource.dealStatus)) {
            remark = processRemarkRequired;
            uploadImage = processImageRequired;
        }

        if (remark) {
            llRemark.setVisibility(View.VISIBLE);
        } else {
            llRemark.setVisibility(View.GONE);
        }
        makeOrRemoveProcessGroup(uploadImage);
    }


    /**
     * Adds or removes the deal-picture group, and repeating a call changes nothing. A group is
     * added only when it is absent and the selected type configures that detail, and it is marked
     * required so check() demands a picture.
     */
    public void makeOrRemoveProcessGroup(boolean addProcessGroup) {
        MediaGroupItemModel found = null;
        for (MediaGroupItemModel itemModel : problemPictures) {
            if (itemModel.detailTypeValueId.equals(ConstDef.PROBLEM_TYPE_DETAIL_DEAL_PICTURE)) {
                found = itemModel;
                break;
            }
        }

        if (addProcessGroup) {
            if (found == null) {
                ProblemTypeNewDetailModel detailModel = getConfigByValueId(ConstDef.PROBLEM_TYPE_DETAIL_DEAL_PICTURE);
                if (detailModel != null) {
                    MediaGroupItemModel item = new MediaGroupItemModel();
                    item.name = detailModel.value;
                    item.picturePath = new ArrayList<String>();
                    item.detailTypeValueId = detailModel.valueId;
                    item.isRequired = true;
                    item.remark = detailModel.prompt;
                    problemPictures.add(item);
                    adapter.setData(problemPictures);
                }
            }
        } else {
            if (found != null) {
                problemPictures.remove(found);
                adapter.setData(problemPictures);
            }
        }
    }


    /**
     * Checks every group rather than stopping at the first, so the message lists each missing
     * required group on its own line, for example "缺少 A \n缺少 B \n".
     */
    public boolean check() {
        StringBuilder checkError = new StringBuilder();
        boolean result = true;
        for (MediaGroupItemModel item : problemPictures) {
            if (item.isRequired && item.picturePath.size() == 0) {
                result = false;
                checkError.append(String.format("缺少 %s \n", item.name));
            }
        }
        checkErrorResult = checkError.toString();
        return result;
    }


    private void popSelectProblemType() {
        Intent intent = new Intent(mContext, ProblemRegisterOneActivity.class);
        intent.putExtra("problem_register_source", mProblemSourceId);
        startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
    }

    /**
     * Clears everything the previous type filled in; it dereferences mDataSource, so loadData must
     * already have run.
     */
    void resetData() {
        problemPictures.clear();
        adapter.notifyDataSetChanged();

        receiverList = new ArrayList<>();
        subOrderList = new ArrayList<>();
        refreshReceiver();

        llDealSatusContainer.setVisibility(View.GONE);
        makeOrRemoveProcessGroup(false);
        llVideoContainer.setVisibility(View.GONE);
        llActualWeightContainer.setVisibility(View.GONE);
        llDelayDispatchDateContainer.setVisibility(View.GONE);
        // The status is set back to "UNDONE" to match the checkbox, which is unchecked just below.
        mDataSource.dealStatus = "UNDONE";
        cbxDealStatus.setChecked(false);
    }

    private void playRecord() {
        // Uses the URL that loadData copied from the call record; without a call record this URL
        // was never set.
        audioPlayUtil.playInternetAudioUrl(mDataSource.ipPhoneSoundUrl);
    }

    private void popSelectVideoDialog() {
        // Only one video may be picked; the result arrives in afterPickVideo through
        // onActivityResult.
        mediaSelector.mMaxPickCount = 1;
        mediaSelector.selectMedia(this, REQUEST_CODE_PROBLEM_PICK_VIDEO, true, false);
    }

    /**
     * A type that needs a video shows the section with an orange title marked "*"; checkForSave
     * then treats the visible section as making the video mandatory.
     */
    private void problemVideoPrepare(ProblemTypeFilterBiz.PTDPack ptdPack) {
        mVideoRequired = ptdPack.videoRequired;
        if (mVideoRequired) {
            llVideoContainer.setVisibility(View.VISIBLE);
            cmVideo.setPlaceHoldImage(com.ixvoro.android.zsww.base.R.drawable.base_video_place_holder);
            cmVideo.fullScaleForVideo = true;
            tvVideoTitle.setText(String.format("*%s", ptdPack.videoTitle));
            tvVideoTitle.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.orange_1));
        } else {
            llVideoContainer.setVisibility(View.GONE);
        }
    }


    private void afterPickVideo(Intent data) {
        // Only the first pick is used, and an empty result leaves any previously loaded video as
        // it is.
        List<MediaInfo> pickResult = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
        if (pickResult.size() > 0) {
            String videoPath = pickResult.get(0).filePath;

            VideoEncoder encoder = new VideoEncoder();
            VideoMetaData metaData = encoder.getVideoInfo(videoPath, null);

            String timeString = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String videoName = String.format("Video%s-%s", timeString, UUID.randomUUID().toString().substring(0, 5));
            String targetPath = String.format("%s/%s.mp4", imageUtil.getSaveDir(mContext), videoName);

            int maxSizeThresHold = 2764800;
            // Videos with a bitrate above 2764800 are transcoded to 1280x720 at 30 fps with 2
            // audio channels; others are copied unchanged. In both cases the copy goes to the
            // image save directory as "Video<timestamp>-<five UUID characters>.mp4".
            if (metaData.bitRate > maxSizeThresHold) {

                showLoading("正在对视频进行转码...");
                encoder.resize(mContext, videoPath, targetPath,
                        1280, // 宽
                        720, // 高
                        30, //帧率
                        2 ,// 音频通道
                        new VideoEncoder.OnActionListener() {
                            @Override
                            public void onProgress(float progress) {
                                // Progress arrives as a fraction, so 0.456 is shown as "46%".
                                String msg = String.format("正在对视频进行转码，已完成%.0f%%", progress * 100);
                                updateLoading(msg);
                            }

                            @Override
                            public void onDone() {
                                // The view and mLoadedVideoPath are updated one second after
                                // encoding finishes, through the view's post, which runs on the UI
                                // thread.
                                cmVideo.postDelayed(() -> {
                                    dismissLoading();
                                    cmVideo.setLocalContent(targetPath, ComboxMediaView.MediaType.Video);
                                    mLoadedVideoPath = targetPath;

                                    File file = new File(targetPath);
                                    tvVideoInfo.setText(String.format("当前视频尺寸%s", MediaSelector.getFileSizeDesc(file.length())));
                                }, 1000);
                            }

                            @Override
                            public void onError(String error) {
                                // When transcoding fails, mLoadedVideoPath keeps its previous
                                // value, so a video required by the type stays missing until
                                // another pick succeeds.
                                dismissLoading();
                                ToastUtil.showShortToast(mContext, error);
                            }
                                }
                                );


            } else {
                FileUtils.copyFile(videoPath, targetPath);
                cmVideo.setLocalContent(targetPath, ComboxMediaView.MediaType.Video);
                mLoadedVideoPath = targetPath;

                File file = new File(targetPath);
                tvVideoInfo.setText(String.format("当前视频尺寸%s", MediaSelector.getFileSizeDesc(file.length())));
            }
        }
    }

    /**
     * When the type needs actual weight and cubic, the section is shown with orange labels.
     * Otherwise the fields are reset to the order's values, which undoes any edits, and visibility
     * is left to resetData, which hid the section earlier.
     */
    private void setUiForOverWeight(ProblemTypeFilterBiz.PTDPack ptdPack) {
        if (transorderInfoModel == null) return;

        mActualWeightCubicNeed = ptdPack.actualWeightCubicNeeded;

        String weightString = UiUtils.formatDouble(transorderInfoModel.actualWeight, "%.3f", null);
        String cubicString = UiUtils.formatDouble(transorderInfoModel.cubic, "%.3f", null);

        if (mActualWeightCubicNeed) {
            llActualWeightContainer.setVisibility(View.VISIBLE);
            tvAcutalCubicLabel.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.orange_1));
            tvActualWeightLabel.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.orange_1));
        } else {
            tvAcutalCubicLabel.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));
            tvActualWeightLabel.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));
            etActualWeight.setText(weightString);
            etActualCubic.setText(cubicString);
        }
    }

    private void setUiForDelayAccept(ProblemTypeFilterBiz.PTDPack ptdPack) {

        mDispatchTimeNeeded = ptdPack.dispatchDateNeeded;
        if (mDispatchTimeNeeded) {
            llDelayDispatchDateContainer.setVisibility(View.VISIBLE);

            // The earliest allowed dispatch date is the moment the type is chosen; a type that
            // does not need the date clears the field.
            dpDelayDisptchTime.minDate = new Date();
        } else {
            llDelayDispatchDateContainer.setVisibility(View.GONE);
            dpDelayDisptchTime.setText(null);
        }
    }

    /**
     * Posts the video as a multipart form: a "req" field with the JSON request built from the
     * problem ids, and a file field named after PROBLEM_TYPE_DETAIL_VIDEO_DESC. Each path through
     * it calls commitOne exactly once, so the queue can reach its final job.
     */
    private void uploadVideoInQueue(TaskQueue2 queue, List<Long> problemIdList, final String videoPath) {
        final String url = BaseService.getApiUrl("problemNew/uploadProblemVideoForV5App");
        String formElement = String.valueOf(ConstDef.PROBLEM_TYPE_DETAIL_VIDEO_DESC);

        ProblemAttachmentModel model = new ProblemAttachmentModel();
        model.problemIdList = problemIdList;
        String reqPara = V5JsonUtils.toJson(HttpUtils.setRequest(model));

        List<HttpUploadCommonField> commonFieldList = Arrays.asList(new HttpUploadCommonField("req", reqPara));
        File videoFile = new File(videoPath);
        List<HttpUploadFileField> fileFieldList = Arrays.asList(new HttpUploadFileField[]{new HttpUploadFileField(formElement, videoFile)});

        // Single-element array, so the anonymous listeners can change the flag.
        final boolean[] movedToBackground = {false};
        uploadingProgress.prepare("正在上传视频...");
        uploadingProgress.actionListener = new UploadingProgress.OnMoveBackGroundListener() {

            @Override
            public void moveIntoBackgoundBtnClicked(UploadingProgress uploadingProgress) {
                // Moving the upload to the background records it for BackgroundService and lets
                // the queue continue; the later callbacks see the flag and return before
                // committing a second time.
                movedToBackground[0] = true;
                createVideoUploadingEntity(videoPath, model);
                queue.commitOne();
            }
        };
        uploadingProgress.show();

        httpRowPostUtil.doMutilFormPost(cmVideo, url, commonFieldList, fileFieldList, new HttpRowPostUtil.UpLoadActionListener() {
            @Override
            public void onTaskError(Exception e) {
                uploadingProgress.dismiss();
                ToastUtil.showShortToast(mContext, "上传视频出错" + e.getMessage());
                if (movedToBackground[0]) {
                    return;
                }

                // A failed upload that was not moved to the background is recorded for
                // BackgroundService to retry, and the queue continues.
                createVideoUploadingEntity(videoPath, model);
                queue.commitOne();
            }

            @Override
            public void onComplete(Response response, String body) {
                uploadingProgress.dismiss();
                if (movedToBackground[0]) {
                    return;
                }
                queue.commitOne();
            }

            @Override
            public void onItemError(String itemErrorMessage) {
                // Item errors only show a toast; commitOne is left to the completion or task-error
                // callbacks.
                ToastUtil.showShortToast(mContext, "上传视频出错" + itemErrorMessage);
            }

            @Override
            public void onProgressUpdate(int percent) {
                uploadingProgress.upateProgress(percent);
            }
        });
    }

    /**
     * Builds an upload record that carries the order code in reMark, the current time and a retry
     * count of 0; "video" selects the video label, and any other type selects the picture label.
     */
    private AcceptOrderModel createMediaCarier(String type) {
        AcceptOrderModel acceptOrderModel = new AcceptOrderModel();
        acceptOrderModel.reMark = transorderInfoModel.code;
        acceptOrderModel.signDate = new Date();
        acceptOrderModel.retryCnt = 0;

        if (type.equals("video")) {
            acceptOrderModel.uploadSource = "问题件视频";
        } else {
            acceptOrderModel.uploadSource = "差错图片";
        }
        return acceptOrderModel;
    }

    /**
     * transOrderCode holds the attachment model JSON with the problem ids, not an order code, and
     * picturePath holds one group whose only path is the video.
     */
    private void createVideoUploadingEntity(String videoPath, ProblemAttachmentModel attachmentModel) {
        MediaGroupItemModel mediaGroupModel = new MediaGroupItemModel();
        mediaGroupModel.picturePath = Arrays.asList(videoPath);
        mediaGroupModel.detailTypeValueId = ConstDef.PROBLEM_TYPE_DETAIL_VIDEO_DESC;

        // uploading records
        AcceptOrderModel acceptOrderModel = createMediaCarier("video");

        acceptOrderModel.transOrderCode = JsonUtils.toJson(attachmentModel);
        acceptOrderModel.picturePath = JsonUtils.toJson(mediaGroupModel);
        AcceptOrderDBService.insert(acceptOrderModel.toAcceptOrderEntity());
        startService(new Intent().setClass(mContext, BackgroundService.class));
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The audio player is released each time the screen stops, so playback does not continue
        // in the background.
        audioPlayUtil.release();
        super.onStop();
    }

    /**
     * Each sub-order becomes a detail whose value is the order code followed by the sub-order
     * suffix, for example "A100" and "01" give "A10001", tagged with the selected type's id and
     * name.
     */
    private List<ProblemNewDetailModel> getSubOrderNumber() {
        List<ProblemNewDetailModel> result = new ArrayList<>();
        for (String subOrder : subOrderList) {
            ProblemNewDetailModel detailModel = new ProblemNewDetailModel();
            detailModel.problemPropertyId = ConstDef.PROBLEM_SOURCE_SUB_ORDEER;
            detailModel.value = transorderInfoModel.code + subOrder;
            detailModel.valueTypeId = selectedProblemType.id;
            detailModel.valueTypeName = selectedProblemType.name;
            result.add(detailModel);
        }
        return result;
    }

    /**
     * Receivers with valueId 860 are skipped; the others are sent as new details that carry only
     * property 838L and their valueId.
     */
    public List<ProblemNewDetailModel> getReceivers2Submit() {
        List<ProblemNewDetailModel> list2Submit = new ArrayList<>();
        // 跳过 valueId 为 860 的接收方
        for (ProblemNewDetailModel receiver : receiverList) {
            if (receiver.valueId == 860)
                continue;
            ProblemNewDetailModel model = new ProblemNewDetailModel();
            model.problemPropertyId = 838L;
            model.valueId = receiver.valueId;
            list2Submit.add(model);
        }
        return list2Submit;
    }

    public List<ProblemNewDetailModel> getDispatchLater() {
        List<ProblemNewDetailModel> result = new ArrayList<>();
        // The planned dispatch date is sent only while its container is visible, as the raw text
        // of the date field.
        if (llDelayDispatchDateContainer.getVisibility() == View.VISIBLE) {
            ProblemNewDetailModel model = new ProblemNewDetailModel();
            model.problemPropertyId = ConstDef.PROBLEM_TYPE_DETAIL_DISPATCH_LATER;
            model.problemProperty = "计划派送时间";
            model.value = dpDelayDisptchTime.getText().toString();
            result.add(model);
        }
        return result;
    }

    /**
     * Copies the form, the current user and the device data into mDataSource before a save or
     * submit; it needs selectedProblemType and transorderInfoModel to be set.
     */
    private void updateDataSourceFromUi() {
        UserModel currentUser = UserUtil.getUser(mContext);

        String amountString = UiUtils.stripLineBreaks(etAmount.getText());
        if (!TextUtils.isEmpty(amountString)) {
            mDataSource.amount = amountString;
        }

        // A hidden deal-status row clears the status. A visible, checked row sets "DONE", and a
        // visible, unchecked row keeps the "UNDONE" set by resetData or changeDealStatus.
        if (llDealSatusContainer.getVisibility() == View.VISIBLE) {
            if (cbxDealStatus.isChecked()) {
                mDataSource.dealStatus = "DONE";
            }
        } else {
            mDataSource.dealStatus = null;
        }

        List<Long> problemTypeIdList = new ArrayList<>();
        problemTypeIdList.add(selectedProblemType.id);
        mDataSource.problemTypeIdList = problemTypeIdList;
        List<ProblemNewDetailModel> receivers2Submit = getReceivers2Submit();

        List<ProblemNewDetailModel> subOrderNumber = getSubOrderNumber();

        // The details are sent in this order: dispatch date, receivers, sub-orders.
        List<ProblemNewDetailModel> detailModels = new ArrayList<>();
        detailModels.addAll(getDispatchLater());
        detailModels.addAll(receivers2Submit);
        detailModels.addAll(subOrderNumber);
        mDataSource.problemNewDetailVos = detailModels;

        mDataSource.registerSiteId = currentUser.getSiteId();
        mDataSource.registerSiteCode = currentUser.getSiteCode();
        mDataSource.registerSiteName = currentUser.getSiteName();
        mDataSource.registerRemark = etQuestion.getText().toString();
        mDataSource.processRemark = etDealRemark.getText().toString();
        // Both the scan code and the code are set to the loaded order's code.
        mDataSource.scanCode = mDataSource.code = transorderInfoModel.code;
        mDataSource.registerPersonId = currentUser.getUserId();
        mDataSource.registerPersonName = currentUser.getUserNameCN();

        // Weight and cubic are cut to three decimal places before they are stored.
        String trimmedWeight = UiTool2.cutDoubleDigtal(etActualWeight.getText(), 3, null);
        String trimmedCubic = UiTool2.cutDoubleDigtal(etActualCubic.getText(), 3, null);

        mDataSource.weight = trimmedWeight;
        mDataSource.cubic = trimmedCubic;

        // 定位信息
        GPSInfo gpsInfo = getLocation();
        if (gpsInfo != null) {
            gpsInfo.code = mDataSource.code;
            String gpsJson = JsonUtils.toJson(gpsInfo);
            mDataSource.gpsJson = gpsJson;
        }

        Date currentTime = new Date();
        mDataSource.firstSaveTime = currentTime;
        SecretFlagUtil flagUtil = new SecretFlagUtil();
        // The fingerprint is derived from the same time that is stored as firstSaveTime, and is
        // repeated in reMark after the "[zsww-android]" prefix.
        mDataSource.fingerPrint = flagUtil.getSecretFlag(currentTime, 3);

        int inputType = this.isManuallyTypeIn ? 1 : 0;
        mDataSource.inputType = "android|" + String.valueOf(inputType);
        mDataSource.udf1 = mProblemSourceId.toString();

        mDataSource.reMark = "[zsww-android]" + mDataSource.fingerPrint;

        mDataSource.problemTypeName = selectedProblemType.name;
        mDataSource.parentTypeName = selectedProblemType.parentName;
    }


    void copyTso(){
        // Copies the order number shown on screen, not mCode, to the clipboard.
        String code = tvTsoNumber.getText().toString();
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("单号",code);
        manager.setPrimaryClip(clipData);
        ToastUtil.showShortToast(mContext ,"单号已复制到系统剪贴板");

    }
}
