/*
 * Shows one problem record, loaded by the id in the launching intent, and lets the user reply to
 * it or file a report on it. onCreate creates the two services and the audio player, then
 * initViews wires the listeners and calls loadDetail. The result arrives in onDetailLoaded, which
 * stores problemDetail, and bindData then fills the views and shows or hides sections by the
 * record's flags. Submitting a reply or a report checks the input and posts a vo. On success it
 * clears the inputs and reloads the detail, so the screen matches the server. The click handlers
 * read problemDetail, so they expect a record that has already been loaded.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.reply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.AudioPlayUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.codeInfo.CodeInfoSelectorDialogBuilder;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListViewAdapter;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullViewHolder;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListView;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemNewReportVo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemReplyVo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemStatus;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.problem.ProblemService;
import com.ixvoro.android.zsww.usualbiz.service.newService.problem.ProblemReplyService;

import java.util.ArrayList;
import java.util.List;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;

public class ProblemReplyDetailActivity extends BaseActivity {

    TextView codeText;
    TextView problemTypeText;
    TextView registerRemarkText;
    TextView urgentText;
    TextView processStatusText;
    TextView registerTimeText;
    TextView registerSiteText;
    TextView acceptSitesText;
    TextView sendSiteText;
    TextView dispSiteText;
    TextView signStatusText;
    NestFullListView replyListView;
    AppCompatEditText reportTypeEdit;
    EditText reportContentEdit;
    EditText replyContentEdit;
    LinearLayout ipPhoneLayout;
    ImageView playIcon;
    CheckBox finishCheckBox;
    Button submitReplyButton;
    Button submitReportButton;

    TextView reportSiteText;
    TextView reportTypeText;
    TextView reportContentText;
    LinearLayout reportLayout;
    LinearLayout replyLayout;
    LinearLayout reportButtonLayout;
    LinearLayout replyListLayout;
    LinearLayout subCodeLayout;
    TextView subCodeText;

    LinearLayout attachmentLayout;
    TextView attachmentCountText;

    private Toolbar toolbar;

    /**
     * problemDetailService fetches the record, while problemService, despite its name, is the
     * reply service and posts both replies and reports.
     */
    ProblemService problemDetailService;
    ProblemReplyService problemService;

    /**
     * Stays null until the first successful load, and each later successful load replaces it.
     */
    private ProblemNewModel problemDetail;
    /**
     * bindData replaces this with the loaded reply list, or with an empty list when the server
     * sends none.
     */
    List<ProblemReplyVo> replyVos = new ArrayList<>();

    AudioPlayUtil audioPlayer;

    /**
     * Dispatches by comparing view ids against the fields bound in initViews, so it must only fire
     * after initViews has run.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == playIcon.getId()) {
                playSound();
            } else if (view.getId() == reportTypeEdit.getId()) {
                showReportTypeDialog();
            } else if (view.getId() == submitReplyButton.getId()) {
                submitReply();
            } else if (view.getId() == submitReportButton.getId()) {
                submitReport();
            } else if (view.getId() == attachmentCountText.getId()) {
                previewAttachments();
            }
        }
    };

    /**
     * Opens the type picker as soon as the report-type field gains focus, so the first tap on it
     * opens the dialog even before a click is delivered.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view.getId() == reportTypeEdit.getId()) {
                if (hasFocus) {
                    showReportTypeDialog();
                }
            }
        }
    };

    /**
     * Reads the QUESTION_REPORT_TYPE entries from the local code table and opens a picker; the
     * chosen entry is handed to onReportTypeSelected.
     */
    private void showReportTypeDialog() {
        List<CodeInfo> data = CodeInfoDBService.getForTypeCode("QUESTION_REPORT_TYPE");
        new CodeInfoSelectorDialogBuilder().create(mContext, "举报类型", data, this::onReportTypeSelected).show();
    }

    /**
     * Only the display name is kept in the field, and submitReport later resolves it back to an
     * entry by that text.
     */
    private void onReportTypeSelected(CodeInfo codeInfo) {
        reportTypeEdit.setText(codeInfo.name);
    }

    /**
     * Old errors are cleared first so that a fixed field doesn't keep its message. Content is
     * checked before type, so an empty content field stops here and the type is never looked up.
     */
    private void submitReport() {
        reportTypeEdit.setError(null);
        reportContentEdit.setError(null);
        String content = reportContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UiUtils.setEditTextError(reportContentEdit, "请填写举报内容");
            playSoundError();
            return;
        }
        // The field text is matched against the code or the name within the type. A null result
        // means the text matched no entry, for example when the field is empty or was typed by
        // hand.
        CodeInfo type = CodeInfoDBService.findByCodeOrNameInType("QUESTION_REPORT_TYPE", reportTypeEdit.getText().toString());
        if (type == null) {
            UiUtils.setEditTextError(reportTypeEdit, "请选择举报类型");
            playSoundError();
            return;
        }

        // The problem id comes from the loaded detail, and the type id, code and name come from
        // the resolved entry, not from the raw field text.
        ProblemNewReportVo vo = new ProblemNewReportVo();
        vo.problemId = problemDetail.id;
        vo.reportContent = content;
        vo.reportTypeId = type.id;
        vo.reportTypeCode = type.code;
        vo.reportTypeName = type.name;

        showLoading("提交举报信息...");
        problemService.problemNewReport(vo, this::onReportResult);
    }

    /**
     * On failure the inputs are kept so the user can retry. On success both content fields are
     * cleared and the detail is reloaded so the new report section appears.
     */
    private void onReportResult(BaseResModel res) {
        dismissLoading();
        if (!res.isSuccess) {
            ToastUtil.showShortToast(mContext, res.serverMessage);
            playSoundError();
        } else {
            ToastUtil.showShortToast(mContext, "举报成功");
            clearInputs();
            loadDetail();
        }
    }

    /**
     * Only the content is checked here; it must be non-blank after trimming. Unlike a report, an
     * empty reply is flagged with a toast instead of a field error.
     */
    private void submitReply() {
        replyContentEdit.setError(null);
        String content = replyContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(mContext, "请填写回复内容");
            playSoundError();
            return;
        }

        // The reply is credited to the logged-in user's owner site, not to any site on the problem
        // record.
        UserModel user = UserUtil.getUser(mContext);
        ProblemReplyVo vo = new ProblemReplyVo();
        vo.problemId = problemDetail.id;
        vo.replyContent = content;
        // bindData unchecks the box whenever it hides it, so a hidden box always sends false.
        vo.isFinished = finishCheckBox.isChecked();
        vo.replySiteCode = user.ownerSiteCode;
        vo.replySiteName = user.ownerSiteName;

        showLoading("提交数据...");
        problemService.problemNewReply(vo, this::onReplyResult);
    }

    /**
     * Same flow as onReportResult: on failure it shows the server message and sound, and on
     * success it clears the inputs and reloads.
     */
    private void onReplyResult(BaseResModel res) {
        dismissLoading();
        if (!res.isSuccess) {
            ToastUtil.showShortToast(mContext, res.serverMessage);
            playSoundError();
        } else {
            ToastUtil.showShortToast(mContext, "回复成功");
            clearInputs();
            loadDetail();
        }
    }

    /**
     * Binds every view, attaches the listeners, and starts the first load last, so the callback
     * finds all views already bound.
     */
    private void initViews() {
        toolbar = findViewById(R.id.problem_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        codeText = findViewById(R.id.problem_detail_code);
        problemTypeText = findViewById(R.id.problem_detail_type);
        registerRemarkText = findViewById(R.id.problem_detail_register_remark);
        urgentText = findViewById(R.id.problem_detail_urgent);
        processStatusText = findViewById(R.id.problem_detail_process_status);
        registerTimeText = findViewById(R.id.problem_detail_register_time);
        registerSiteText = findViewById(R.id.problem_detail_register_site);
        acceptSitesText = findViewById(R.id.problem_detail_accept_sites);
        sendSiteText = findViewById(R.id.problem_detail_send_site);
        dispSiteText = findViewById(R.id.problem_detail_disp_site);
        signStatusText = findViewById(R.id.problem_detail_sign_status);
        playIcon = findViewById(R.id.problem_detail_play);
        replyListView = findViewById(R.id.problem_detail_reply_list);

        reportTypeEdit = findViewById(R.id.problem_detail_report_type_edit);
        replyContentEdit = findViewById(R.id.problem_detail_reply_content_edit);
        ipPhoneLayout = findViewById(R.id.problem_detail_ip_phone_layout);
        finishCheckBox = findViewById(R.id.problem_detail_finish_check);
        submitReplyButton = findViewById(R.id.problem_detail_reply_button);
        submitReportButton = findViewById(R.id.problem_detail_report_button);
        reportSiteText = findViewById(R.id.problem_detail_report_site);
        reportTypeText = findViewById(R.id.problem_detail_report_type);
        reportContentText = findViewById(R.id.problem_detail_report_content);
        reportLayout = findViewById(R.id.problem_detail_report_layout);
        replyLayout = findViewById(R.id.problem_detail_reply_layout);
        reportButtonLayout = findViewById(R.id.problem_detail_report_button_layout);
        replyListLayout = findViewById(R.id.problem_detail_reply_list_layout);
        reportContentEdit = findViewById(R.id.problem_detail_report_content_edit);
        subCodeLayout = findViewById(R.id.problem_detail_sub_code_layout);
        subCodeText = findViewById(R.id.problem_detail_sub_code);

        attachmentLayout = findViewById(R.id.problem_detail_attachment_layout);
        attachmentCountText = findViewById(R.id.problem_detail_attachment_count);

        playIcon.setOnClickListener(clickListener);
        reportTypeEdit.setOnClickListener(clickListener);
        submitReportButton.setOnClickListener(clickListener);
        submitReplyButton.setOnClickListener(clickListener);
        attachmentCountText.setOnClickListener(clickListener);
        reportTypeEdit.setOnFocusChangeListener(focusListener);

        // Each content field gets its own watcher instance set to a count limit of 200.
        TextChangedListener replyLimitWatcher = new TextChangedListener();
        replyLimitWatcher.setTextCountLimit(replyContentEdit, 200);
        replyContentEdit.addTextChangedListener(replyLimitWatcher);
        TextChangedListener reportLimitWatcher = new TextChangedListener();
        reportLimitWatcher.setTextCountLimit(reportContentEdit, 200);
        reportContentEdit.addTextChangedListener(reportLimitWatcher);

        loadDetail();
    }

    /**
     * On failure it only shows a toast; problemDetail keeps its previous value (null on the first
     * load) and the views are not rebound.
     */
    private void onDetailLoaded(BaseResModel res) {
        dismissLoading();
        if (!res.isSuccess) {
            ToastUtil.showShortToast(mContext, res.serverMessage);
        } else {
            problemDetail = (ProblemNewModel) res.responseData;
            bindData();
        }
    }

    /**
     * The id is read again from the intent on every reload and defaults to 0 when the extra is
     * missing.
     */
    private void loadDetail() {
        Intent it = getIntent();
        long problemId = it.getLongExtra("problemId", 0);
        showLoading("正在加载数据...");
        problemDetailService.findProblem(problemId, this::onDetailLoaded);
    }

    /**
     * Streams the record's voice URL; the icon and the loading dialog follow playCallback.
     */
    private void playSound() {
        audioPlayer.playInternetAudioUrl(problemDetail.ipPhoneSoundUrl);
    }

    /**
     * A pauseOrStop status shows the play icon, and any other status shows the pause icon. The
     * loading flag opens or closes the shared loading dialog.
     */
    private AudioPlayUtil.AudioPlayCallback playCallback = new AudioPlayUtil.AudioPlayCallback() {
        @Override
        public void onPlayStatusChanged(AudioPlayUtil.playStatus status) {
            if (status == AudioPlayUtil.playStatus.pauseOrStop) {
                playIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_play, null));
            } else {
                playIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_pause, null));
            }
        }

        @Override
        public void changLoadingStatus(boolean loading) {
            if (loading) {
                showLoading("正在加载音频");
            } else {
                dismissLoading();
            }
        }
    };

    /**
     * Rewrites the fields on each load, so a reload after a reply or report refreshes the whole
     * screen.
     */
    private void bindData() {
        codeText.setText(problemDetail.code);

        // Shows the type as parent-child, e.g. parent "A" and child "B" give "A-B"; a null part
        // prints as "null" because of String.format.
        String problemType = String.format("%s-%s", problemDetail.parentTypeName, problemDetail.problemTypeName);
        problemTypeText.setText(problemType);
        registerRemarkText.setText(problemDetail.registerRemark);

        String urgent = UiTool2.booleanNotNull(problemDetail.urgent) ? "是" : "否";
        urgentText.setText(urgent);

        ProblemStatus processStatus = problemDetail.processStatus;
        // When the status is null, the text is not cleared, so a reload keeps whatever it showed
        // before.
        if (processStatus != null) {
            processStatusText.setText(processStatus.toString());
        }

        String registerTime = DateUtils.StringOfDate(problemDetail.registerTime, null);
        registerTimeText.setText(registerTime);
        registerSiteText.setText(problemDetail.registerSiteName);
        acceptSitesText.setText(problemDetail.acceptSites);
        sendSiteText.setText(problemDetail.sendSiteName);
        dispSiteText.setText(problemDetail.dispSiteName);
        signStatusText.setText(problemDetail.signStatus);

        // The voice row is shown only when a URL exists, which is the only way playIcon can be
        // reached.
        if (problemDetail.ipPhoneSoundUrl != null) {
            ipPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            ipPhoneLayout.setVisibility(View.GONE);
        }

        // A null list is swapped for an empty one so that the size check below can't throw.
        replyVos = problemDetail.problemReplyVoList;
        if (replyVos == null) {
            replyVos = new ArrayList<>();
        }

        // A fresh adapter is built on each bind, and an empty list hides the whole reply section.
        if (replyVos.size() > 0) {
            replyListLayout.setVisibility(View.VISIBLE);
            ReplyAdapter adapter = new ReplyAdapter(R.layout.item_problem_reply, replyVos);
            replyListView.setAdapter(adapter);
        } else {
            replyListLayout.setVisibility(View.GONE);
        }

        ProblemNewReportVo reportVo = problemDetail.problemNewReportVo;
        if (reportVo != null) {
            reportLayout.setVisibility(View.VISIBLE);
            // The report's site shows the problem's register site name; the report vo carries no
            // site of its own here.
            reportSiteText.setText(problemDetail.registerSiteName);
            reportTypeText.setText(reportVo.reportTypeName);
            reportContentText.setText(reportVo.reportContent);
        } else {
            reportLayout.setVisibility(View.GONE);
        }

        // These Boolean flags treat null the same as false, so a section is shown only when the
        // flag is explicitly true.
        Boolean canReply = problemDetail.canReply;
        if (canReply != null && canReply) {
            replyLayout.setVisibility(View.VISIBLE);
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        Boolean canReport = problemDetail.canProblemReport;
        if (canReport != null && canReport) {
            reportButtonLayout.setVisibility(View.VISIBLE);
        } else {
            reportButtonLayout.setVisibility(View.GONE);
        }

        Boolean showFinishCb = problemDetail.showFinishCheckBox;
        if (showFinishCb != null && showFinishCb) {
            finishCheckBox.setVisibility(View.VISIBLE);
        } else {
            // Hiding the box also unchecks it, so a tick left over from an earlier bind can't be
            // sent.
            finishCheckBox.setChecked(false);
            finishCheckBox.setVisibility(View.GONE);
        }

        List<String> subCodeList = problemDetail.subCodeList;
        if (subCodeList != null && subCodeList.size() > 0) {
            subCodeLayout.setVisibility(View.VISIBLE);
            // Joins the codes with commas by adding one after each code and then dropping the last
            // character. For example, ["A1","A2"] becomes "A1,A2," and then "A1,A2". The size
            // check above guarantees at least one character to drop.
            StringBuilder sb = new StringBuilder();
            for (String s : problemDetail.subCodeList) {
                sb.append(s + ",");
            }
            sb.delete(sb.length() - 1, sb.length());
            subCodeText.setText(sb.toString());
        } else {
            subCodeText.setText(null);
            subCodeLayout.setVisibility(View.GONE);
        }

        List<AttachmentModel> attachments = problemDetail.attachmentFileVoList;
        if (attachments != null && attachments.size() > 0) {
            attachmentLayout.setVisibility(View.VISIBLE);
            // For example, three attachments produce "查看共(3)个".
            attachmentCountText.setText(String.format("查看共(%d)个", problemDetail.attachmentFileVoList.size()));
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The attachment file paths are collected into a JSON array and opened in the big-picture
     * screen with deletion turned off. This runs only from the count text, which sits in a layout
     * that bindData shows only for a non-empty list.
     */
    private void previewAttachments() {
        List<AttachmentModel> attachments = problemDetail.attachmentFileVoList;
        Bundle bundle = new Bundle();
        List<String> filePath = new ArrayList<>();
        for (AttachmentModel attachment : attachments) {
            filePath.add(attachment.filePath);
        }
        bundle.putString("data_pic", V5JsonUtils.toJson(filePath));
        bundle.putBoolean("big_pic_is_delete", false);
        Router.buildPostcardFromPath("/app/bigPicActivity").setExtras(bundle).navigate();
    }

    /**
     * Fills each reply row with its created time, reply site name and content.
     */
    class ReplyAdapter extends NestFullListViewAdapter<ProblemReplyVo> {

        public ReplyAdapter(int layoutId, List<ProblemReplyVo> mData) {
            super(layoutId, mData);
        }

        @Override
        public void onBind(int position, ProblemReplyVo item, NestFullViewHolder hold) {
            View convertView = hold.getConvertView();
            TextView createdTimeText = convertView.findViewById(R.id.reply_item_time);
            TextView replyNameText = convertView.findViewById(R.id.reply_item_site);
            TextView replyContentText = convertView.findViewById(R.id.reply_item_content);

            String createdTime = DateUtils.StringOfDate(item.createdTime, null);
            createdTimeText.setText(createdTime);
            replyNameText.setText(item.replySiteName);
            replyContentText.setText(item.replyContent);
        }
    }

    /**
     * Clears both content fields and the finish tick but leaves the report type text, so a repeat
     * report keeps the chosen type.
     */
    public void clearInputs() {
        replyContentEdit.setText(null);
        reportContentEdit.setText(null);
        finishCheckBox.setChecked(false);
    }

    /**
     * The services and player must exist before initViews, because initViews calls loadDetail and
     * binds playIcon, which the player's callback updates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_problem_reply_detail);

        problemDetailService = new ProblemService();
        problemService = new ProblemReplyService();
        audioPlayer = new AudioPlayUtil(playCallback);
        initViews();
    }

    @Override
    protected void onStop() {
        // Playback is stopped when the screen leaves view, so audio doesn't keep playing in the
        // background.
        audioPlayer.stop();
        super.onStop();
    }

    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {
    }
}
