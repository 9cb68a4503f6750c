/*
 * Lets the user edit a saved problem record, then save it locally or submit it. onReceiveBundle
 * parses the record from the PROBLEM_DETAIL extra into mDataSource, and loadData fills the views,
 * picture groups and remark rules from it. The wait button writes the edited record back to the
 * local ProblemDBService table. The submit button checks remarks and required pictures, posts
 * through ProblemService and, on success, queues TaskQueue2 jobs: store pictures for
 * BackgroundService, upload the video, then delete the local record and finish. pictureGroups is
 * shared with ProblemUpdateAdapter and changed by picker results and the deal-status checkbox, so
 * init must create it before loadData runs.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.update;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.greendao.entity.ProblemNewEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.greendao.service.ProblemDBService;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadCommonField;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadFileField;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.StringUtils;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.httpupload.HttpRowPostUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.AutoLinearLayoutManager;
import com.ixvoro.android.zsww.base.widget.MyRecyclerView;
import com.ixvoro.android.zsww.base.widget.uploading.UploadingProgress;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.MediaGroupItemModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemAttachmentModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemTypeNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewDetailModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemTypeNewDetailModel;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.service.newService.problem.ProblemService;
import com.ixvoro.android.zsww.usualbiz.view.problem.ProblemTypeFilterBiz;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import route.Route;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

/**
 * 问题件编辑页面
 */

@Route(path = "/problembiz/ProblemUpdateActivity")
public class ProblemUpdateActivity extends BaseActivity {

    private static final String TAG = "ProblemUpdateActivity";
    // 图片路径列表
    private List<MediaGroupItemModel> pictureGroups;
    // 取消勾选已处理时暂存的处理图片分组，重新勾选时放回
    private MediaGroupItemModel dealWithPic;
    /**
     * Picture-type details taken from the record's problem types in loadData;
     * getPicturePTDByValueId searches this list, so the deal-status checkbox can only add its
     * picture group after loadData has set it.
     */
    private List<ProblemTypeNewDetailModel> mPicturePTD;
    /**
     * The record being edited, set only in onReceiveBundle; endEditing, save, submit and the
     * upload jobs all read or write this one object.
     */
    private ProblemNewModel mDataSource;
    Toolbar toolbar;
    TextView tvCode;
    TextView tvProType;
    MyRecyclerView recyclerView;
    EditText etQuestion;
    EditText etRemark;

    /**
     * Saves locally through save() with no validation, unlike btnSubmit, which goes through
     * checkForSubmit first.
     */
    Button btnWait;

    Button btnSubmit;

    /**
     * Shown only when the loaded record carries a dealStatus; its checked state decides whether
     * the deal picture group exists, whether the process remark row shows, and which dealStatus
     * endEditing writes.
     */
    CheckBox cbxDealStatus;


    LinearLayout llQuestion;

    TextView tvQuestionNumber;

    LinearLayout llRemark;
    TextView tvRemarkNumber;
    TextView tvSubNumber;
    LinearLayout llSubNumber;
    Button btnRenew;


    /**
     * Created in init; gives the save directory and does the scaling for photos returned by the
     * picker in onActivityResult.
     */
    ImageUtils imageUtil;

    private ProblemUpdateAdapter adapter;
    /**
     * Cell width passed to the adapter, computed in init from a third of the screen width.
     */
    private int width;

    TextView tvOrderSummary;

    TextView tvReceiveDesc;
    LinearLayout llReceiverContainer;

    TextView tvDispatchLaterTime;
    LinearLayout llDispatchLaterContainer;
    private ProblemService problemService;
    private ProblemTypeFilterBiz problemTypeFilterBiz;
    /**
     * Both remark flags are only ever set to true, in bindRemarkRequired, and are read by
     * checkForSubmit and updateProcessRemarkView.
     */
    private boolean registerRemarkIsRequired;
    private boolean processRemarkIsRequired;
    /**
     * Text built by check() and shown by checkForSubmit when check() fails; it is an empty string
     * when the only failure is an empty group list.
     */
    private String checkErrorResult;

    /**
     * Detail list copied from the record in procProblemTypeDetail; endEditing writes it back only
     * when non-null, so a record loaded without details keeps its own field.
     */
    private List<ProblemNewDetailModel> mProblemDetails;

    /**
     * Runs the after-submit jobs in the order makeUploadQueue adds them; every job added in this
     * class ends with commitOne, either directly or from an upload callback.
     */
    TaskQueue2 taskQueue;
    UploadingProgress uploadingProgress;
    HttpRowPostUtil httpRowPostUtil;

    /**
     * On each toggle, first adds or removes the deal picture group, then updates the process
     * remark row, which depends on the same checked state.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            makeOrRemoveProcessGroup(cbxDealStatus.isChecked());
            updateProcessRemarkView();
        }
    };
    /**
     * 组件所有事件处理
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Wait saves without checks, submit runs only when checkForSubmit passes, and renew
            // hands the record to the register screen.
            if (v.getId() == R.id.activity_problem_update_waitBtn) {
                save();
            } else if (v.getId() == R.id.activity_problem_update_submitBtn) {
                if (checkForSubmit()) {
                    submit();
                }
            } else if (v.getId() == R.id.activity_problem_update_renew) {
                withDrawProblem();
            }
        }
    };
    /**
     * Request code whose result carries a JSON list of picture paths under "data";
     * onActivityResult also handles 98 for picker results, and withDrawProblem starts its screen
     * with 99.
     */
    public static final int REQUEST_CODE_BIG_PIC = 97;
    /**
     * Bundle key under which onReceiveBundle expects the record as JSON.
     */
    public static final String PROBLEM_DETAIL = "problem_detail";

    /**
     * Marks a remark as required and prefixes its hint with a label; nothing resets the flags, so
     * a requirement once bound stays in force.
     */
    private void bindRemarkRequired(ProblemTypeFilterBiz.PTDPack pack) {
        if (pack.remarkRequired) {
            registerRemarkIsRequired = true;
            etQuestion.setHint("登记备注:" + pack.remarkHint);
        }
        if (pack.processRemarkRequired) {
            processRemarkIsRequired = true;
            etRemark.setHint("差错处理备注:" + pack.processRemarkHint);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public static void startProblemUpdateActivity() {
        Router.buildPostcardFromPath("/problembiz/ProblemUpdateActivity").navigate();
    }

    /**
     * Builds a pending upload record stamped with the scan code and the current time, with
     * retryCnt starting at 0. Only "video" gets the video label; any other source, such as "image"
     * from makeUploadQueue, gets the picture label.
     */
    private AcceptOrderModel createMediaCarier(String mediaSource) {
        AcceptOrderModel acceptOrderModel = new AcceptOrderModel();
        // reMark 字段存放扫描单号
        acceptOrderModel.reMark = mDataSource.scanCode;
        acceptOrderModel.signDate = new Date();
        acceptOrderModel.retryCnt = 0;
        if (mediaSource.equals("video")) {
            acceptOrderModel.uploadSource = "问题件视频";
        } else {
            acceptOrderModel.uploadSource = "差错图片";
        }
        return acceptOrderModel;
    }

    /**
     * Stores one video as a pending upload record and starts BackgroundService to pick it up.
     * transOrderCode holds the attachment model JSON with the problem ids, and picturePath holds a
     * one-path group JSON tagged with the video id. uploadVideoInQueue calls this when the user
     * moves the upload to the background or when the upload fails.
     */
    private void createVideoUploadingEntity(String videopath, ProblemAttachmentModel pam) {
        MediaGroupItemModel mediaGroup = new MediaGroupItemModel();

        // Arrays.asList gives a fixed-size list, so this group cannot take more paths after it is
        // built.
        mediaGroup.picturePath = Arrays.asList(new String[]{videopath});
        // 用 detailTypeValueId 标记视频和图片
        mediaGroup.detailTypeValueId = ConstDef.PROBLEM_TYPE_DETAIL_VIDEO_DESC;

        AcceptOrderModel acceptOrderModel = createMediaCarier("video");
        acceptOrderModel.transOrderCode = JsonUtils.toJson(pam);
        acceptOrderModel.picturePath = JsonUtils.toJson(mediaGroup);
        // The record is inserted before the service is started, so it already exists when the
        // service runs.
        AcceptOrderDBService.insert(acceptOrderModel.toAcceptOrderEntity());

        // 尝试启动上传
        Intent intent = new Intent().setClass(mContext, BackgroundService.class);
        startService(intent);
    }

    /**
     * Linear search of mPicturePTD that returns the first detail with the given valueId, or null
     * when none matches; mPicturePTD must already be set by loadData.
     */
    private ProblemTypeNewDetailModel getPicturePTDByValueId(long valueId) {
        for (ProblemTypeNewDetailModel ptdm : mPicturePTD) {
            if (ptdm.valueId.equals(valueId)) {
                return ptdm;
            }
        }
        return null;
    }

    /**
     * 结束编辑， 梳理数据模型
     */
    private void endEditing() {
        String localPictures = JsonUtils.toJson(pictureGroups);
        mDataSource.localPictures = localPictures;
        String registerRemark = UiUtils.stripLineBreaks(etQuestion.getText());
        mDataSource.registerRemark = registerRemark;

        String processRemark = UiUtils.stripLineBreaks(etRemark.getText());
        mDataSource.processRemark = processRemark;

        if (mProblemDetails != null) {
            mDataSource.problemNewDetailVos = mProblemDetails;
        }
        // A hidden checkbox leaves dealStatus untouched, so a record without one is not given one
        // here.
        if (cbxDealStatus.getVisibility() == View.VISIBLE) {
            if (cbxDealStatus.isChecked()) {
                mDataSource.dealStatus = "DONE";
            } else {
                mDataSource.dealStatus = "UNDONE";
            }
        }

    }


    /**
     * Joins the type names with "|" and removes the trailing separator, so names A and B give
     * "A|B" and an empty list gives an empty string.
     */
    private String getProblemSummary(List<ProblemTypeNewModel> problemTypes) {
        StringBuilder sbSummary = new StringBuilder();
        for (ProblemTypeNewModel problemType : problemTypes) {
            sbSummary.append(problemType.name).append("|");
        }
        if (sbSummary.length() > 0) {
            sbSummary.deleteCharAt(sbSummary.length() - 1);
        }
        return sbSummary.toString();
    }

    /**
     * Sets up the toolbar, the picture list, the listeners and the button states. It must run
     * after onCreate has found the views and before loadData, because loadData uses adapter and
     * pictureGroups.
     */
    private void init() {
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, com.ixvoro.android.zsww.base.R.color.black_2));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 图片分组列表
        LinearLayoutManager layoutManager = new AutoLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // On a 1080-pixel-wide screen this gives 1080 / 3 - 48 - 20 = 292 pixels per picture cell.
        width = displayMetrics.widthPixels / 3 - 48 - 20;
        adapter = new ProblemUpdateAdapter(this, width, this);
        // Starts as an empty list shared with the adapter; loadData either appends to it or
        // replaces it with the saved groups.
        pictureGroups = new ArrayList<>();
        adapter.setData(pictureGroups);
        recyclerView.setAdapter(adapter);

        // 侦听页面上所有事件
        btnWait.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);
        btnRenew.setOnClickListener(onClickListener);

        // 处理备注
        TextChangedListener orderTextWatch1 = new TextChangedListener();
        // Caps the process remark at 120 characters; the listener's count string is shown followed
        // by "/120". The register remark below gets the same setup.
        orderTextWatch1.setTextCountLimit(etRemark, 120);
        orderTextWatch1.setmListener(str -> tvRemarkNumber.setText(str + "/120"));
        etRemark.addTextChangedListener(orderTextWatch1);

        // 登记备注
        TextChangedListener orderTextWatch2 = new TextChangedListener();
        orderTextWatch2.setTextCountLimit(etQuestion, 120);
        orderTextWatch2.setmListener(str -> tvQuestionNumber.setText(str + "/120"));
        etQuestion.addTextChangedListener(orderTextWatch2);

        // 样式初始化
        btnSubmit.setEnabled(true);
        btnSubmit.setSelected(true);
        btnWait.setEnabled(true);
        btnWait.setSelected(true);
        btnRenew.setSelected(true);
        btnRenew.setVisibility(View.GONE);

        imageUtil = new ImageUtils();
    }

    /**
     * Appends one required group for each picture detail in the pack, then a last, non-required
     * "其它" group with detail id 871. It appends rather than replaces, so it expects pictureGroups
     * to be the fresh list created in init.
     */
    public void ProblemPicturesList(ProblemTypeFilterBiz.PTDPack pack) {
        for (ProblemTypeNewDetailModel ptdm : pack.picturePTD) {
            MediaGroupItemModel group = new MediaGroupItemModel();
            group.name = ptdm.value;
            group.remark = ptdm.prompt;
            group.isRequired = true;
            group.picturePath = new ArrayList<>();
            group.detailTypeValueId = ptdm.valueId;
            pictureGroups.add(group);
        }
        MediaGroupItemModel group = new MediaGroupItemModel();
        group.name = "其它";
        group.picturePath = new ArrayList<>();
        group.detailTypeValueId = 871L;
        pictureGroups.add(group);
        adapter.setData(pictureGroups);
    }

    /**
     * 加载数据源
     */
    private void loadData() {
        // Fills the views from mDataSource, works out the picture details and requirements from
        // the record's problem types, and then either restores the saved picture groups or builds
        // new ones.
        tvCode.setText(mDataSource.code);
        etQuestion.setText(mDataSource.registerRemark);
        etRemark.setText(mDataSource.processRemark);
        tvProType.setText(mDataSource.problemTypeName);
        // Each value is printed with %s, so amount 2, weight 3.5 and cubic 0.1 give
        // "2件/3.5kg/0.1m³".
        String orderSummary = String.format("%s件/%skg/%sm³",
                mDataSource.amount, mDataSource.weight, mDataSource.cubic);

        tvOrderSummary.setText(orderSummary);
        List<ProblemTypeNewModel> problemTypes = problemTypeFilterBiz.getProblemTypesFromTag(mDataSource.tag, true);

        String problemSummary = getProblemSummary(problemTypes);
        // The joined summary of the tag's problem types replaces the problemTypeName set a few
        // lines above.
        tvProType.setText(problemSummary);
        List<ProblemTypeNewDetailModel> specPTDList = new ArrayList<>();
        for (ProblemTypeNewModel problemType : problemTypes) {
            specPTDList.addAll(problemType.problemTypeDetailVoList);
        }

        // The detail lists of all the record's problem types are combined first, so one pack
        // covers the pictures and remark rules of every selected type.
        ProblemTypeFilterBiz.PTDPack pack = problemTypeFilterBiz.getProblemTypeDetail(specPTDList, null);
        mPicturePTD = pack.picturePTD;

        // The checkbox is hidden first and shown only for a record with a dealStatus. The listener
        // is attached after setChecked, so setting the initial state does not add or remove the
        // deal picture group.
        cbxDealStatus.setVisibility(View.GONE);
        if (mDataSource.dealStatus != null) {

            cbxDealStatus.setVisibility(View.VISIBLE);
            if (mDataSource.dealStatus.equals("DONE")) {
                cbxDealStatus.setChecked(true);
            } else {
                cbxDealStatus.setChecked(false);
            }
            cbxDealStatus.setOnCheckedChangeListener(checkedChangeListener);
        }

        // Saved groups (from an earlier save) keep their pictures and replace the list; otherwise
        // new, empty groups are built from the pack.
        if (mDataSource.localPictures != null) {
            TypeReference<List<MediaGroupItemModel>> tf = new TypeReference<List<MediaGroupItemModel>>() {
            };
            pictureGroups = V5JsonUtils.fromJson(mDataSource.localPictures, tf);
            adapter.setData(pictureGroups);
        } else {
            ProblemPicturesList(pack);
        }

        // 绑定 required
        bindRemarkRequired(pack);
        updateProcessRemarkView();

        procProblemTypeDetail();
    }

    /**
     * 上传提交清单
     *
     * @param problemId 提交成功后返回的问题件 id
     */
    private void makeUploadQueue(List<Long> problemId) {

        StringBuilder sb = new StringBuilder();

        for (Long id : problemId) {
            sb.append(String.format("%d|", id));
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // 如果图片不为空的
        int groupCount = 0;
        // Counts paths across all groups; the picture job is queued only when at least one group
        // holds a picture.
        for (MediaGroupItemModel p : pictureGroups) {
            groupCount += p.picturePath.size();
        }

        if (groupCount > 0) {
            // The job serializes pictureGroups when it runs, stores it with the ids as a pending
            // image upload, and starts BackgroundService to send it.
            taskQueue.addJob2Pool("createPictureData", false, pt -> {
                String pictureStr = JsonUtils.toJson(pictureGroups);
                AcceptOrderModel mediaCarier = createMediaCarier("image");
                mediaCarier.transOrderCode = sb.toString();
                mediaCarier.picturePath = pictureStr;
                AcceptOrderDBService.insert(mediaCarier.toAcceptOrderEntity());
                Intent intent = new Intent().setClass(mContext, BackgroundService.class);
                startService(intent);
                taskQueue.commitOne();
            });
        }

        // The video job is queued only when the record has a video path; it commits from the
        // upload callbacks, not here.
        if (mDataSource.videoPath != null) {
            taskQueue.addJob2Pool("popVideoUploading", false, x -> {
                uploadVideoInQueue(taskQueue, problemId, mDataSource.videoPath);
            });
        }

        // Queued last so that the local record is deleted and the screen is closed with RESULT_OK
        // only after the picture and video jobs have committed.
        taskQueue.addJob2Pool("finalQuit", false, tt -> {
            ProblemDBService.deleteById(mDataSource.entityId);
            SystemUtils.showToast("操作成功");
            setResult(RESULT_OK);
            finish();
            taskQueue.commitOne();
        });
        // Starts the queue only after all jobs are added.
        taskQueue.start();
    }


    /**
     * Shows the sub-number, receiver and dispatch-later rows from the record's detail list and
     * hides each row whose description is empty. A record without details returns early, leaving
     * mProblemDetails null and the rows as the layout set them.
     */
    private void procProblemTypeDetail() {
        TypeReference<List<ProblemNewDetailModel>> tf = new TypeReference<List<ProblemNewDetailModel>>() {
        };
        if (mDataSource.problemNewDetailVos == null) {
            return;
        }
        mProblemDetails = mDataSource.problemNewDetailVos;
        String suborderDesc = problemTypeFilterBiz.getSuborderDesc(mProblemDetails, mDataSource.code);
        if (StringUtils.isEmpty(suborderDesc)) {
            llSubNumber.setVisibility(View.GONE);
        } else {
            llSubNumber.setVisibility(View.VISIBLE);
            tvSubNumber.setText(suborderDesc);
        }
        String receiverDesc = problemTypeFilterBiz.getReceiverDesc(mProblemDetails);
        if (TextUtils.isEmpty(receiverDesc)) {
            llReceiverContainer.setVisibility(View.GONE);
        } else {
            llReceiverContainer.setVisibility(View.VISIBLE);
            tvReceiveDesc.setText(receiverDesc);
        }

        String dispatLaterDateDesc = problemTypeFilterBiz.getDispatLaterDateDesc(mProblemDetails);
        if (TextUtils.isEmpty(dispatLaterDateDesc)) {
            llDispatchLaterContainer.setVisibility(View.GONE);
        } else {
            llDispatchLaterContainer.setVisibility(View.VISIBLE);
            tvDispatchLaterTime.setText(dispatLaterDateDesc);
        }

    }

    /**
     * 等待事件
     */
    private void save() {
        endEditing();
        ProblemDBService.deleteById(mDataSource.entityId);
        long row = ProblemDBService.insert(mDataSource.toProblemNewEntity());
        if (row > 0) {
            SystemUtils.showToast("保存成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 提交事件
     */
    private void submit() {
        btnSubmit.setEnabled(false);
        endEditing();
        // The remark is the fixed "[zsww-android]" prefix followed by the record's fingerPrint.
        mDataSource.reMark = "[zsww-android]"+mDataSource.fingerPrint;
        UserModel user = UserUtil.getUser(mContext);
        TypeReference<List<ProblemTypeNewModel>> tf = new TypeReference<List<ProblemTypeNewModel>>() {
        };
        List<ProblemTypeNewModel> problemTypes = problemTypeFilterBiz.getProblemTypesFromTag(mDataSource.tag, true);

        // The type ids are collected in the same order getProblemTypesFromTag returns the types.
        List<Long> idLongs = new ArrayList<>();
        for (ProblemTypeNewModel p : problemTypes) {
            idLongs.add(p.id);
        }
        mDataSource.problemTypeIdList = idLongs;
        // The register site comes from the logged-in user; registerTime and uploadTime are both
        // set to now.
        mDataSource.registerSiteId = user.getSiteId();
        mDataSource.registerSiteCode = user.getSiteCode();
        mDataSource.registerSiteName = user.getSiteName();
        mDataSource.registerTime = new Date();
        mDataSource.uploadTime = new Date();

        showLoading("提交数据...");
        problemService.submitProblem(mDataSource, res -> {
            btnSubmit.setEnabled(true);
            dismissLoading();
            if (!res.isSuccess) {
                problemFail(res.serverMessage);
            } else {
                problemSuccess(res.responseDataList);
            }
        });
    }

    /**
     * 检索图片是否符合发送条件
     *
     * @return 必填图片都已添加时为 true
     */
    public boolean check() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isOK = true;
        if (pictureGroups == null || pictureGroups.size() == 0) {
            isOK = false;
        }
        for (MediaGroupItemModel groupItemModel : pictureGroups) {
            if (groupItemModel.isRequired) {
                if (groupItemModel.picturePath.size() == 0) {
                    stringBuilder.append(String.format("缺少 %s \n", groupItemModel.name));
                    isOK = false;
                }
            }
        }
        checkErrorResult = stringBuilder.toString();
        return isOK;
    }


    public void problemFail(String errorMessage) {
        dismissLoading();
        SystemUtils.showToast(errorMessage);
    }

    public void problemSuccess(List<Long> problemId) {
        dismissLoading();
        makeUploadQueue(problemId);
    }


    /**
     * Checks in order: register remark, process remark, then pictures; the first failure shows its
     * message and returns false. TextUtils.isEmpty treats only null or zero length as empty, so a
     * remark of spaces passes.
     */
    public boolean checkForSubmit() {
        // 验证 登记备注是否合法
        if (registerRemarkIsRequired && TextUtils.isEmpty(etQuestion.getText())) {
            SystemUtils.showToast("登记备注必须填写");
            return false;
        }

        // 验证 差错处理备注是否合法
        if (processRemarkIsRequired) {
            // The process remark is required only while the box is checked, which matches
            // updateProcessRemarkView hiding the remark row otherwise.
            if (cbxDealStatus.isChecked() && TextUtils.isEmpty(etRemark.getText())) {
                SystemUtils.showToast("差错处理备注必须填写");
                return false;
            }
        }

        // 验证图片是否齐全
        if (!check()) {
            SystemUtils.showToast(checkErrorResult);
            return false;
        }

        //可以提交
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 照片拍完之后的处理
        if (requestCode == 98) {
            List<MediaInfo> mediaInfos = adapter.getPickResult(data);
            List<String> goodPaths = new ArrayList<>();
            if (mediaInfos.size() > 0) {
                for (MediaInfo mediaInfo : mediaInfos) {
                    String filePath = mediaInfo.filePath;

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String nowDateStr = dateFormat.format(new Date());

                    String randomChar = UUID.randomUUID().toString().substring(0, 5);
                    String fileName = String.format("%s-%s", nowDateStr, randomChar);
                    String issueImgPath = String.format("%s/%s.jpg", imageUtil.getSaveDir(mContext), fileName);
                    String scaledPath = imageUtil.scaleAndSaveImage(filePath, issueImgPath, 1920, 1920, 85);
                    // If any picked file cannot be scaled, the method returns before adding any
                    // path from this batch, including those already scaled.
                    if (scaledPath == null) {
                        SystemUtils.showToast("选定的图片无效");
                        return;
                    }
                    goodPaths.add(issueImgPath);
                }
            }

            // Groups are matched by name with adapter.getType(), so every group with that name
            // gets the new paths.
            for (MediaGroupItemModel groupItemModel : pictureGroups) {
                if (groupItemModel.name.equals(adapter.getType())) {
                    groupItemModel.picturePath.addAll(goodPaths);
                }
            }
            adapter.notifyDataSetChanged();

        } else if (requestCode == REQUEST_CODE_BIG_PIC) {
            TypeReference<List<String>> picPathTypeRef = new TypeReference<List<String>>() {
            };
            String paths = data.getStringExtra("data");
            List<String> pictures = V5JsonUtils.fromJson(paths, picPathTypeRef);
            if(pictures.size()>0){
                Collections.reverse(pictures);
            }
            for (MediaGroupItemModel groupItemModel : pictureGroups) {
                if (groupItemModel.name.equals(adapter.getType())) {
                    if (groupItemModel.picturePath == null || groupItemModel.picturePath.size() == 0) {
                        return;
                    }
                    // clear and addAll keep the same list object, which the adapter also holds.
                    groupItemModel.picturePath.clear();
                    groupItemModel.picturePath.addAll(pictures);
                }
            }
            adapter.setData(pictureGroups);
        }
    }


    /**
     * Shows or hides the group whose detail id is the deal-picture constant. Hiding stores the
     * group in dealWithPic, pictures included, and removes it. Showing adds nothing if the group
     * is already present or if the record's picture details have no deal-picture entry; otherwise
     * it re-adds the stored group or builds a new required one from that entry.
     */
    public void makeOrRemoveProcessGroup(boolean isWantVisible) {
        MediaGroupItemModel findResult = null;
        for (MediaGroupItemModel pmg : pictureGroups) {
            if (pmg.detailTypeValueId.equals(ConstDef.PROBLEM_TYPE_DETAIL_DEAL_PICTURE)) {
                findResult = pmg;
                break;
            }
        }
        if (isWantVisible) {
            if (findResult == null) {
                MediaGroupItemModel group = null;
                ProblemTypeNewDetailModel ptdm = getPicturePTDByValueId(ConstDef.PROBLEM_TYPE_DETAIL_DEAL_PICTURE);
                if (ptdm != null) {
                    if (dealWithPic != null) {
                        pictureGroups.add(dealWithPic);
                    } else {
                        group = new MediaGroupItemModel();
                        group.name = ptdm.value;
                        group.picturePath = new ArrayList<>();
                        group.detailTypeValueId = ptdm.valueId;
                        group.isRequired = true;
                        group.remark = ptdm.prompt;
                        pictureGroups.add(group);
                    }
                    adapter.setData(pictureGroups);
                }
            }
        } else {
            if (findResult != null) {
                dealWithPic = findResult;
                pictureGroups.remove(findResult);
                adapter.setData(pictureGroups);
            }
        }
    }

    /**
     * The process remark row shows only when the remark is required and the deal box is checked.
     */
    private void updateProcessRemarkView() {
        if (processRemarkIsRequired && cbxDealStatus.isChecked()) {
            llRemark.setVisibility(View.VISIBLE);
        } else {
            llRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the whole record as JSON and the first problem type from its tag to
     * ProblemRegisterTwoActivity, with request code 99.
     */
    private void withDrawProblem() {
        // 撤回问题件
        String sourceData = JsonUtils.toJson(mDataSource);
        Intent intent = new Intent(mContext, ProblemRegisterTwoActivity.class);
        ProblemTypeNewModel problemType = problemTypeFilterBiz.getProblemTypesFromTag(mDataSource.tag, true).get(0);
        intent.putExtra("problem_type", JsonUtils.toJson(problemType));
        intent.putExtra("problemDataSource", sourceData);
        startActivityForResult(intent, 99);

    }

    /**
     * Sends a multipart post with one "req" JSON field and one file field named after the video
     * detail id. The job commits once, from whichever comes first of moving to background, task
     * error and completion. The first two also store a local record for BackgroundService.
     */
    private void uploadVideoInQueue(TaskQueue2 taskQueue, List<Long> problemIdsForVideo, String videoPath) {
        // The file field name is the video detail id, and the "req" field carries the problem ids
        // wrapped by HttpUtils.setRequest.
        String url = BaseService.getApiUrl("problemNew/uploadProblemVideoForV5App");

        String fileFieldName = String.valueOf(ConstDef.PROBLEM_TYPE_DETAIL_VIDEO_DESC);

        ProblemAttachmentModel pt = new ProblemAttachmentModel();

        pt.problemIdList = problemIdsForVideo;

        String jsonText = V5JsonUtils.toJson(HttpUtils.setRequest(pt));
        List<HttpUploadCommonField> commonField = Arrays.asList(new HttpUploadCommonField[]{new HttpUploadCommonField("req", jsonText)});
        File file = new File(videoPath);
        List<HttpUploadFileField> fileFields = Arrays.asList(new HttpUploadFileField[]{new HttpUploadFileField(fileFieldName, file)});
        // A one-element array lets the listeners below set and read the flag, since captured
        // locals must be effectively final.
        final boolean[] movedToBackground = {false};
        uploadingProgress.prepare("正在上传视频...");
        uploadingProgress.actionListener = new UploadingProgress.OnMoveBackGroundListener() {
            @Override
            public void moveIntoBackgoundBtnClicked(UploadingProgress uploadingProgress) {
                // After this, later error or completion callbacks return early, so commitOne runs
                // once for this job and the video is stored once.
                movedToBackground[0] = true;
                createVideoUploadingEntity(videoPath, pt);
                taskQueue.commitOne();
            }
        };
        uploadingProgress.show();

        httpRowPostUtil.doMutilFormPost(tvQuestionNumber, url, commonField, fileFields, new HttpRowPostUtil.UpLoadActionListener() {
            @Override
            public void onTaskError(Exception e) {
                uploadingProgress.dismiss();
                ToastUtil.showShortToast(mContext, "上传视频出错" + e.getMessage());
                // An error after the move to background only shows the message, because the video
                // was already stored when the move happened.
                if (movedToBackground[0]) {
                    return;
                }

                // 出现错误, 把视频文件添加到上传队列中
                createVideoUploadingEntity(videoPath, pt);
                taskQueue.commitOne();
            }

            @Override
            public void onComplete(Response response, String result) {
                uploadingProgress.dismiss();
                if (movedToBackground[0]) {
                    return;
                }
                taskQueue.commitOne();
            }

            @Override
            public void onItemError(String errorMsg) {
                // An item error only shows a message; it does not commit the job.
                ToastUtil.showShortToast(mContext, "上传视频出错" + errorMsg);
            }

            @Override
            public void onProgressUpdate(int progress) {
                uploadingProgress.upateProgress(progress);
            }
        });

    }

    /**
     * Creates the upload helpers, finds the views, runs init, then checks permissions. If not all
     * are granted, it asks again, and that callback finishes the activity whatever it receives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        taskQueue = new TaskQueue2();
        uploadingProgress = new UploadingProgress(mContext);
        httpRowPostUtil = new HttpRowPostUtil();
        setContentView(R.layout.activity_problem_update);

        // 实例化控件
        toolbar = (Toolbar) findViewById(R.id.activity_problem_update_toolbar);
        tvCode = (TextView) findViewById(R.id.activity_problem_update_codeTv);
        tvProType = (TextView) findViewById(R.id.activity_problem_update_detailTv);
        recyclerView = (MyRecyclerView) findViewById(R.id.activity_problem_update_recycle);
        etQuestion = (EditText) findViewById(R.id.activity_problem_update_questionEt);
        etRemark = (EditText) findViewById(R.id.activity_problem_update_remarkEt);
        btnWait = (Button) findViewById(R.id.activity_problem_update_waitBtn);
        btnSubmit = (Button) findViewById(R.id.activity_problem_update_submitBtn);
        cbxDealStatus = (CheckBox) findViewById(R.id.activity_problem_updateCb);
        llQuestion = (LinearLayout) findViewById(R.id.activity_problem_update_questionLl);
        tvQuestionNumber = (TextView) findViewById(R.id.activity_problem_update_question_numberTv);
        llRemark = (LinearLayout) findViewById(R.id.activity_problem_update_remarkLl);
        tvRemarkNumber = (TextView) findViewById(R.id.activity_problem_update_remark_numberTv);
        tvSubNumber = (TextView) findViewById(R.id.activity_problem_update_subNumberTv);
        llSubNumber = (LinearLayout) findViewById(R.id.activity_problem_update_subNumberLl);
        btnRenew = (Button) findViewById(R.id.activity_problem_update_renew);
        tvOrderSummary = (TextView) findViewById(R.id.activity_problem_update_order_summary);
        tvReceiveDesc = (TextView) findViewById(R.id.activity_problem_update_receiver_desc);
        llReceiverContainer = (LinearLayout) findViewById(R.id.activity_problem_update_receiver_container);
        tvDispatchLaterTime = (TextView) findViewById(R.id.activity_problem_update_dispatch_later_time);
        llDispatchLaterContainer = (LinearLayout) findViewById(R.id.activity_problem_update_dispatch_later_container);
        problemService = new ProblemService();
        problemTypeFilterBiz = new ProblemTypeFilterBiz();

        // 逻辑处理
        init();

        // 检查权限
        PermissionChecker pc = new PermissionChecker();
        pc.checkPermissions(this, new PermissionChecker.PermissionCheckCallBack() {
            @Override
            public void isPermissionGranted(boolean isAllGranted) {
                if (!isAllGranted) {
                    pc.manuallyRequestPermission(mContext,
                            granted -> finish());
                }
            }
        });
    }


    /**
     * Ignores a null bundle; otherwise it parses the PROBLEM_DETAIL JSON into an entity, converts
     * it to the edit model and loads it. loadData relies on the views, adapter and
     * problemTypeFilterBiz that onCreate sets up.
     */
    @Override
    public void onReceiveBundle(Bundle extras) {
        if (extras == null) {
            return;
        }
        // 判断是否需要界面恢复
        String data = null;
        if (extras.containsKey(PROBLEM_DETAIL)) {
            data = extras.getString(PROBLEM_DETAIL);
        }
        ProblemNewEntity singleResOrder = JsonUtils.fromJson(data, ProblemNewEntity.class);
        mDataSource = ProblemNewModel.fromProblemEntity(singleResOrder);
        loadData();
    }
}
