/*
 * Shows the signed-in user's profile, work statistics for a chosen day or month, score and ranking
 * figures, and site contract counts, with links to related screens. MinePresenter fetches the
 * statistics and calls back setData or onNetFail, while the contract counts come straight from
 * SiteContractService. onCreate builds the helpers and task queue, onCreateView binds views and
 * listeners, and onViewCreated creates the presenter, fills the user header and queues both loads.
 * A toggle or date change reruns only the statistics query, while returning from the contract
 * screen reruns both loads.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.zsww.base.biz.DateRangeSelectRule;
import com.ixvoro.android.zsww.base.biz.DateSelectRange;
import com.ixvoro.android.zsww.base.greendao.service.ProblemDBService;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.mine.WorkRecordReqModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.WorkRecordResModel;
import com.ixvoro.android.zsww.usualbiz.model.sitecontract.SiteContract;
import com.ixvoro.android.zsww.usualbiz.service.newService.sitecontract.SiteContractService;
import com.ixvoro.android.zsww.usualbiz.view.mine.personal.PersonalActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.personal.SiteJFWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.set.SetActivity;
import com.ixvoro.android.zsww.usualbiz.view.sitecontract.SiteContractWebActivity;

import java.util.Date;

import org.joda.time.DateTime;

import androidx.annotation.Nullable;

public class MineFragment extends BaseFragment implements MineContract.View {
    public static String TAG = MineFragment.class.getSimpleName();
    /**
     * Created in onViewCreated; onDurationChanged depends on it, so queries can only start after
     * that point.
     */
    MinePresenter presenter;

    LinearLayout lluserInfo;
    LinearLayout userInfoLayout;
    LinearLayout llSiteQRCodeContainer;
    LinearLayout llJfContainer;
    LinearLayout llSiteContractContainer, llContactContainer;

    ImageView headIV;
    TextView userNameTV;
    TextView siteNameTV;
    ImageView ivSetting;

    TextView dateTV;
    TextView signNumTV;
    TextView normalNumTV;
    TextView abnormalNumTV;
    TextView huidanTV;
    TextView receiveMoneyTV;
    TextView receiveCodMoneyTV;
    TextView realityWeightTV;
    TextView feeWeightTV;
    TextView volumeTV;
    TextView hadPostNumTV;
    TextView localNumTV;

    TextView tvJfTotalScore, tvJfBussinessScore, tvJfLearningScore, tvJfRankInfo1, tvJFRandkInfo2;

    TextView tvSiteContractSignCnt, tvSiteContractUnSignCnt;
    RadioGroup rgDuration;
    RadioButton rbDurationToday;
    RadioButton rbDurationCurrentMoney;
    TextView tvUserServiceCode;
    TextView tvNetworkManagerName, tvNetworkManagerPhone;
    TextView tvDistributionName, tvDistributionManagerName, tvDistributionManagerPhone;
    TextView tvQualityServiceName, tvQualityServicePhone;

    /**
     * Shared by setData and getSiteContractInQueue. Each sets its own highlight colour before
     * appending, because the colour is builder state and the other caller may have changed it
     * last.
     */
    RichTextBuilder richTextBuilder;

    SiteContractService siteContractService;

    /**
     * Created once in initView and reused; onDurationChanged overwrites only its begin and end
     * times before every request.
     */
    WorkRecordReqModel recordReqModel;
    /**
     * Anchor date for both the day and the month range; starts at the moment the fragment is built
     * and changes only through the date picker.
     */
    private Date mSelectedDate = new Date();
    @Override
    public void onFirstRequest() {

    }

    /**
     * Requires the views bound in onCreateView. The service code row is shown only when the user
     * has one, and the contact block is always hidden here. The waiting view stays up until
     * setData or onNetFail hides it.
     */
    private void initView() {
        UserModel user = UserUtil.getUser(getContext());
        String realName = user.getUserNameCN();
        userNameTV.setText(realName);
        siteNameTV.setText(user.getSiteName());

        //有服务编码时才展示
        if (user.serviceCode != null) {
            tvUserServiceCode.setVisibility(View.VISIBLE);
            tvUserServiceCode.setText(user.serviceCode);
        } else {
            tvUserServiceCode.setVisibility(View.GONE);
        }

        llContactContainer.setVisibility(View.GONE);

        showWaitingView();
        recordReqModel = new WorkRecordReqModel();
    }

    /**
     * Queues the statistics query and the contract count fetch, then starts the queue. Each job
     * ends in a commitOne call: the statistics job right after sending its request, the contract
     * job inside its callback on both success and failure. onActivityResult calls this again,
     * which adds both jobs anew.
     */
    void loadData() {
        taskQueue.addJob2Pool("查数据",false,item->{
            onDurationChanged();
        });

        taskQueue.addJob2Pool("获取电子函信息",false,item->{
            getSiteContractInQueue(taskQueue);
        });

        taskQueue.start();
    }

    /**
     * Turns the toggle and mSelectedDate into a time range and requests statistics for it. With
     * today checked the range is the whole selected day and the label uses yyyy-MM-dd; otherwise
     * it is the selected date's month and the label drops the day. The request is sent
     * asynchronously, so results arrive later in setData or onNetFail.
     */
    private void onDurationChanged() {
        showLoading("加载中...", fragmentId, false);
        DateSelectRange dateSelectRange;
        if (rbDurationToday.isChecked()) {
            dateSelectRange = DateRangeSelectRule.getWholdDay(mSelectedDate);
            dateTV.setText(DateUtils.StringOfDate(mSelectedDate, "yyyy-MM-dd"));
        } else {
            dateSelectRange = DateRangeSelectRule.getMonthRange(mSelectedDate, false);
            dateTV.setText(DateUtils.StringOfDate(mSelectedDate, "yyyy-MM"));
        }
        recordReqModel.createTimeBegin = new DateTime(dateSelectRange.rangeStart);
        recordReqModel.createTimeEnd = new DateTime(dateSelectRange.rangeEnd);
        presenter.requestData(recordReqModel);
        // Runs on every call, including toggle and date changes made outside the queue, and before
        // any response arrives.
        taskQueue.commitOne();
    }

    /**
     * Dispatches by view id; the two contract count views open the contract screen with UNDO or
     * DONE as its status.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fragment_mine_userInfoLayout) {
                PersonalActivity.startPersonalActivity();
            } else if (v.getId() == R.id.fragment_mine_site_qrcode_demo_container) {
                showSiteQRcode();
            } else if (v.getId() == R.id.fragment_mine_setting) {
                SetActivity.startSetActivity();
            } else if (v.getId() == R.id.fragment_mine_jf_container) {
                Intent intent = new Intent(getContext(), SiteJFWebActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.fragment_mine_site_contract_waiting_sign_count) {
                goContractSign("UNDO");
            } else if (v.getId() == R.id.fragment_mine_site_contract_signed_count) {
                goContractSign("DONE");
            } else if (v.getId() == R.id.fragment_mine_dateTV) {
                showDatePickerDialog();
            }
        }
    };


    /**
     * Opens a picker preset to today, not to mSelectedDate. Joda months run 1 to 12 and the
     * picker's run 0 to 11, so March is passed as 2 and onDateSet adds 1 back before building the
     * date.
     */
    private void showDatePickerDialog() {
        DateTime dateTime = new DateTime();
        int year = dateTime.getYear();
        int month = dateTime.getMonthOfYear() - 1;
        int day = dateTime.getDayOfMonth();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Midnight in the default time zone; onDurationChanged then derives the day or
                // month range from it.
                DateTime dt = new DateTime(year, month + 1, day, 0, 0);
                mSelectedDate = dt.toDate();
                onDurationChanged();
            }
        }, year, month, day);
        dialog.show();
    }

    private void showSiteQRcode() {
        Intent intent = new Intent(getContext(), SiteQRCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Binds every view and wires the click and toggle listeners. userInfoLayout and lluserInfo are
     * looked up from the same id and so point to the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        headIV = (ImageView) view.findViewById(R.id.fragment_mine_headIV);
        userNameTV = (TextView) view.findViewById(R.id.fragment_mine_userNameTV);
        siteNameTV = (TextView) view.findViewById(R.id.fragment_mine_siteNameTV);
        userInfoLayout = (LinearLayout) view.findViewById(R.id.fragment_mine_userInfoLayout);
        ivSetting = (ImageView) view.findViewById(R.id.fragment_mine_setting);
        dateTV = (TextView) view.findViewById(R.id.fragment_mine_dateTV);
        signNumTV = (TextView) view.findViewById(R.id.fragment_mine_signNumTV);
        normalNumTV = (TextView) view.findViewById(R.id.fragment_mine_normalNumTV);
        abnormalNumTV = (TextView) view.findViewById(R.id.fragment_mine_abnormalNumTV);
        huidanTV = (TextView) view.findViewById(R.id.fragment_mine_huidanTV);
        receiveMoneyTV = (TextView) view.findViewById(R.id.fragment_mine_receiveMoneyTV);
        receiveCodMoneyTV = (TextView) view.findViewById(R.id.fragment_mine_receiveCodMoneyTV);
        realityWeightTV = (TextView) view.findViewById(R.id.fragment_mine_realityWeightTV);
        feeWeightTV = (TextView) view.findViewById(R.id.fragment_mine_feeWeightTV);
        volumeTV = (TextView) view.findViewById(R.id.fragment_mine_volumeTV);
        hadPostNumTV = (TextView) view.findViewById(R.id.fragment_mine_hadPostNumTV);
        localNumTV = (TextView) view.findViewById(R.id.fragment_mine_localNumTV);
        lluserInfo = (LinearLayout) view.findViewById(R.id.fragment_mine_userInfoLayout);

        llSiteQRCodeContainer = (LinearLayout) view.findViewById(R.id.fragment_mine_site_qrcode_demo_container);

        tvJfTotalScore = (TextView) view.findViewById(R.id.fragment_mine_jf_total_score);
        tvJfBussinessScore = (TextView) view.findViewById(R.id.fragment_mine_jf_bussiness_score);
        tvJfLearningScore = (TextView) view.findViewById(R.id.fragment_mine_jf_learning_score);
        tvJfRankInfo1 = (TextView) view.findViewById(R.id.fragment_mine_jf_rank_by_user_info);
        tvJFRandkInfo2 = (TextView) view.findViewById(R.id.fragment_mine_jf_rank_by_company_info);
        llJfContainer = (LinearLayout) view.findViewById(R.id.fragment_mine_jf_container);

        llSiteContractContainer = (LinearLayout) view.findViewById(R.id.fragment_mine_site_contract_container);
        llContactContainer = (LinearLayout) view.findViewById(R.id.fragment_mine_contact_container);
        tvSiteContractSignCnt = (TextView) view.findViewById(R.id.fragment_mine_site_contract_signed_count);
        tvSiteContractUnSignCnt = (TextView) view.findViewById(R.id.fragment_mine_site_contract_waiting_sign_count);

        rgDuration = (RadioGroup) view.findViewById(R.id.fragment_mine_query_duration);
        rbDurationToday = (RadioButton) view.findViewById(R.id.fragment_mine_query_duration_today);
        rbDurationCurrentMoney = (RadioButton) view.findViewById(R.id.fragment_mine_query_duration_current_month);

        tvUserServiceCode = (TextView) view.findViewById(R.id.fragment_mine_user_service_code);
        tvNetworkManagerName = (TextView) view.findViewById(R.id.fragment_mine_network_manager_name);
        tvNetworkManagerPhone = (TextView) view.findViewById(R.id.fragment_mine_network_manager_phone);
        tvDistributionName = (TextView) view.findViewById(R.id.fragment_mine_distribution_name);
        tvDistributionManagerName = (TextView) view.findViewById(R.id.fragment_mine_distribution_manager_name);
        tvDistributionManagerPhone= (TextView) view.findViewById(R.id.fragment_mine_distribution_manager_phone);
        tvQualityServiceName= (TextView) view.findViewById(R.id.fragment_mine_quality_service_name);
        tvQualityServicePhone= (TextView) view.findViewById(R.id.fragment_mine_quality_service_phone);

        lluserInfo.setOnClickListener(clickListener);
        llSiteQRCodeContainer.setOnClickListener(clickListener);
        ivSetting.setOnClickListener(clickListener);
        llJfContainer.setOnClickListener(clickListener);
        tvSiteContractUnSignCnt.setOnClickListener(clickListener);
        tvSiteContractSignCnt.setOnClickListener(clickListener);
        rgDuration.setOnCheckedChangeListener(checkedChangeListener);

        dateTV.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Reruns the query whenever the checked button changes; the handler ignores the checked id and
     * rereads rbDurationToday instead.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            onDurationChanged();
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the presenter must exist and initView must create recordReqModel
        // before loadData queues onDurationChanged.
        presenter = new MinePresenter(this);
        initView();
        loadData();
    }

    /**
     * Hides both loading indicators first, so a null result still clears them but leaves the
     * previous figures on screen. Each line is a fixed label followed by the value, and a grey
     * span covers only the value part.
     */
    @Override
    public void setData(WorkRecordResModel model) {
        dismissLoading();
        hideWaitingView();
        if (model == null) {
            return;
        }
        signNumTV.setText(model.totalTicket + "");
        normalNumTV.setText(model.normalSignTicket + "");
        abnormalNumTV.setText(model.exceptionSignTicket + "");
        int color = Color.parseColor("#62615F");

        ForegroundColorSpan span = new ForegroundColorSpan(color);
        String huidanStr = "应处理回单 " + model.podTicket + "单";
        SpannableString spannable = new SpannableString(huidanStr);
        // The prefix is six characters, so for podTicket 5 the text is eight long and the span
        // covers indices 6 to 8, the count and its unit.
        spannable.setSpan(span, "应处理回单 ".length(), huidanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        huidanTV.setText(spannable);

        String receiveMoneyStr = "应收到付款 ¥" + model.paymentFee;
        spannable = new SpannableString(receiveMoneyStr);
        spannable.setSpan(span, "应收到付款 ".length(), receiveMoneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        receiveMoneyTV.setText(spannable);

        String receiveCodMoneyStr = "应收COD总额 ¥" + model.codMoney;
        String receiveCodMoneyFullStr = receiveCodMoneyStr + "（现金COD ¥" + model.codCashMoney + "）";
        spannable = new SpannableString(receiveCodMoneyFullStr);
        // The span ends at the total, leaving the bracketed cash COD part in the default colour.
        spannable.setSpan(span, "应收COD总额 ".length(), receiveCodMoneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        receiveCodMoneyTV.setText(spannable);

        String realityWeightStr = "实际重量 " + model.weight + "kg";
        spannable = new SpannableString(realityWeightStr);
        spannable.setSpan(span, "实际重量 ".length(), realityWeightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        realityWeightTV.setText(spannable);

        String feeWeightStr = "计费重量 " + model.feeWeight + "kg";
        spannable = new SpannableString(feeWeightStr);
        spannable.setSpan(span, "计费重量 ".length(), feeWeightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeWeightTV.setText(spannable);

        String volumeStr = "体积 " + model.cubic + "m³";
        spannable = new SpannableString(volumeStr);
        spannable.setSpan(span, "体积 ".length(), volumeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        volumeTV.setText(spannable);

        String hadPostNumStr = "已提报 " + model.problemNewCount + "条";
        spannable = new SpannableString(hadPostNumStr);
        spannable.setSpan(span, "已提报 ".length(), hadPostNumStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hadPostNumTV.setText(spannable);

        // This count comes from the local database, not from the server response.
        String localNumStr = "本地待提报 " + ProblemDBService.getProblemCount() + "条";
        spannable = new SpannableString(localNumStr);
        spannable.setSpan(span, "本地待提报 ".length(), localNumStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localNumTV.setText(spannable);


        tvJfTotalScore.setText(UiTool2.stringFromInt(model.totalScore, "-"));
        tvJfBussinessScore.setText(UiTool2.stringFromInt(model.businessScore, "-"));
        tvJfLearningScore.setText(UiTool2.stringFromInt(model.learningScore, "-"));


        // Each rank line highlights the rank in green and appends a slash and the total, so rank 3
        // of 50 reads 3/50 with only the 3 coloured.
        int hightColor = Color.parseColor("#00FF00");
        richTextBuilder.setHightColor(hightColor);
        String tmp = UiTool2.stringFromInt( model.rank,"-");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        richTextBuilder.appendTextAndSetSpan(ssb, tmp, true, false);
        ssb.append("/").append(UiTool2.stringFromInt(model.totalNumber, "-"));
        tvJfRankInfo1.setText(ssb);

        ssb = new SpannableStringBuilder();
        tmp = UiTool2.stringFromInt( model.companyRank, "-");
        richTextBuilder.appendTextAndSetSpan(ssb, tmp, true, false);
        ssb.append("/").append(UiTool2.stringFromInt(model.companyNumber, "-"));
        tvJFRandkInfo2.setText(ssb);
    }

    /**
     * Clears both loading indicators so the screen is not left waiting, then shows the message as
     * a toast.
     */
    @Override
    public void onNetFail(String msg) {
        dismissLoading();
        hideWaitingView();
        SystemUtils.showToast(msg);
    }

    /**
     * Runs before onViewCreated, so the builder, contract service and queue exist by the time
     * loadData and the callbacks use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        richTextBuilder = new RichTextBuilder(getContext());
        siteContractService = new SiteContractService();
        taskQueue=new TaskQueue2();
    }

    TaskQueue2 taskQueue;
    /**
     * Fetches signed and pending contract counts. The callback dismisses this fragment's loading
     * first; on failure it toasts the server message and still calls commitOne, so the queue is
     * not left waiting. On success the signed count is plain text, for example doneNumber 4 puts 4
     * between the label and the unit, while the pending count is highlighted in the colour set
     * here.
     */
    void getSiteContractInQueue(TaskQueue2 inQueue2){
        showLoading("获取电子函信息...\0", fragmentId, false);
        //获取电子函待签数量
        siteContractService.getEmailCount(baseResModel -> {
            dismissLoading(fragmentId);
            if (baseResModel.isSuccess == false) {
                ToastUtil.showShortToast(getContext(), baseResModel.serverMessage);
                inQueue2.commitOne();
                return;
            }
            richTextBuilder.setHightColor(Color.parseColor("#fe6d56"));

            SiteContract siteContract = baseResModel.responseData;

            //已签署
            String tmp = String.format("已签署 %s 条", UiTool2.stringFromInt(siteContract.doneNumber,"0"));
            tvSiteContractSignCnt.setText(tmp);

            //待签署
            SpannableStringBuilder ssb = new SpannableStringBuilder("待签署 ");
            tmp = UiTool2.stringFromInt( siteContract.unDoNumber, "0");
            richTextBuilder.appendTextAndSetSpan(ssb, tmp, true, true);
            ssb.append(" 条");
            tvSiteContractUnSignCnt.setText(ssb);

            inQueue2.commitOne();
        });
    }

    /**
     * Opens the contract web screen with the given status extra and waits for a result under
     * REQUEST_CODE_SITE_CONTRACT.
     */
    void goContractSign(String status){
        Intent intent=new Intent(getContext(),SiteContractWebActivity.class);
        intent.putExtra("status",status);
        startActivityForResult(intent,REQUEST_CODE_SITE_CONTRACT);
    }

    private static final int REQUEST_CODE_SITE_CONTRACT=99;
    @Override
    public void onActivityResult(int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_SITE_CONTRACT){
            loadData();
        }
    }

    /**
     * These lifecycle overrides only call the superclass; nothing refreshes on resume.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
