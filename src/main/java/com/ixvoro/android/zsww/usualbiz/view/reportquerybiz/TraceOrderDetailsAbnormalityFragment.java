/*
 * Shows the abnormal-event records attached to a tracked order and lets the user act on them. The
 * trace arrives through newInstance (or from the arguments JSON after re-creation). onCreateView
 * binds the views and wires the buttons, then loadTrace fills three LinearLayouts with alteration
 * requests grouped by type, site and time, handling registrations, and problem records, each
 * sorted newest first with dividers between rows. The buttons open a handling-registration dialog
 * that submits through the host TraceOrderActivity's presenter, an H5 alteration page, or the
 * problem registration screen. Tapping a problem row opens its H5 reply page, and
 * onCreateTransDealSuccess puts a newly created handling record into both the data and the list.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.AlterDetail;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.AlterTypeUtil;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransAlter;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransDeal;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransProblem;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MainActivity2;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.Nullable;

/**
 * 运单追踪-轨迹异常Fragment - abnormality(异常)
 */
public class TraceOrderDetailsAbnormalityFragment extends BaseFragment {

    /**
     * 参数
     */
    private Trace mTrace;

    /**
     * Activity的上下文
     */
    private TraceOrderActivity mActivity;

    /**
     * 核心日期格式：yyyy.MM.dd HH:mm:ss
     */
    private SimpleDateFormat mDateFormat;

    /**
     * 当前数据是否为空
     */
    private boolean mEmpty;

    /**
     * 图示UI
     */
    TextView tvEmpty;
    /**
     * 内容滚动视图
     */
    ScrollView svContent;

    /**
     * DEAL操作按钮
     */
    Button btnDealRegister;

    /**
     * ALTER按钮
     */
    Button btnAlterRegister;

    /**
     * PROBLEM按钮
     */
    Button btnProblemRegister;

    /**
     * ALTER操作列表
     */
    LinearLayout vgAlterList;

    /**
     * DEAL操作列表
     */
    LinearLayout vgDealList;

    /**
     * PROBLEM操作列表
     */
    LinearLayout vgProblemList;

    /**
     * 按键点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Buttons are matched by comparing view ids, so the button fields must already be bound by
        // onCreateView before any click arrives.
        @Override
        public void onClick(View v) {
            if (v.getId() == btnDealRegister.getId()) {
                showDealRegisterDialog();
            } else if (v.getId() == btnAlterRegister.getId()) {
                // 跳转运单变更H5逻辑
                goAlterTso();
            } else if (v.getId() == btnProblemRegister.getId()) {
                // 跳转问题件登记界面
                goProblemRegister();
            }
        }
    };

    /**
     * 问题件列表项点击事件
     */
    View.OnClickListener listItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is set on each problem row in loadProblemList, so a view without a
            // TransProblem tag is ignored.
            TransProblem transProblem = (TransProblem) view.getTag();
            if (transProblem != null) {
                // 跳转问题件回复页面
                goProblemReply(transProblem);
            }
        }
    };

    /**
     * 跳转变更运单逻辑
     */
    private void goAlterTso() {
        // Without a trace or its order object there is no order code to hand over, so the click
        // does nothing.
        if (mTrace == null || mTrace.getTransOrderVo() == null) return;
        String code = mTrace.getTransOrderVo().code;
        JSONObject js = new JSONObject();
        // The order code is wrapped in a JSON object and sent as the entry_extra string, with
        // entry selecting the modifyTso page of H5MainActivity2.
        try {
            js.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(mActivity, H5MainActivity2.class);
        intent.putExtra("entry", "modifyTso");
        intent.putExtra("entry_extra", js.toString());
        startActivity(intent);
        // 退出当前页面
        Activity activity = getActivity();
        // Finishing the host activity after starting the H5 page removes the trace screen from the
        // back stack; getActivity can be null once the fragment is detached.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 跳转问题件登记逻辑
     */
    private void goProblemRegister() {
        if (mTrace == null || mTrace.getTransOrderVo() == null) return;
        // The order code goes out as a scan result, and is_result_from_keyboard is false, so the
        // registration screen receives it as if it had been scanned.
        String transOrderCode = mTrace.getTransOrderVo().code;
        Intent intent = new Intent(getContext(), ProblemRegisterTwoActivity.class);
        intent.putExtra("single_scan_result", transOrderCode);
        intent.putExtra("is_result_from_keyboard", false);
        startActivity(intent);
        // 退出当前页面
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 跳转问题件回复逻辑
     */
    private void goProblemReply(TransProblem transProblem) {
        // Unlike the other two navigations, this one keeps the trace screen open, so returning
        // from the reply page lands back on this list.
        JSONObject js = new JSONObject();
        try {
            js.put("code", transProblem.getCode());
            js.put("problemId", transProblem.getId());
            // With org.json, putting a null value removes the key, so a problem without a status
            // sends no problemStatus field at all.
            js.put("problemStatus", transProblem.getProcessStatus() == null ? null : transProblem.getProcessStatus().toString());
        } catch (JSONException e) {
            // A JSON failure here is rethrown unchecked instead of starting the page with partial
            // data.
            throw new RuntimeException(e);
        }
        Intent intent = new Intent(mActivity, H5MainActivity2.class);
        intent.putExtra("entry", "problem_reply");
        intent.putExtra("entry_extra", js.toString());
        startActivity(intent);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // mTrace is already set when the instance came from newInstance; after the system
        // re-creates the fragment it is null and must be rebuilt from the trace JSON stored in the
        // arguments.
        if (mTrace == null) {
            mTrace = JsonUtils.fromJson(getArguments().getString("trace"), Trace.class);
        }
        // yyyy.MM.dd HH:mm:ss
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());

        SPConfig config = SPConfig.getInstance();
        // The alteration button stays visible only when UiTool2.booleanNotNull reports the
        // H5IsTrySite flag as true; otherwise it is removed from layout with GONE.
        if (!UiTool2.booleanNotNull(config.getAppExtraInfo().H5IsTrySite)) {
            btnAlterRegister.setVisibility(View.GONE);
        }
    }

    /**
     * 视图初始化
     */
    private void initView() {
        // All three buttons share one listener that dispatches on view id.
        btnDealRegister.setOnClickListener(clickListener);
        btnAlterRegister.setOnClickListener(clickListener);
        btnProblemRegister.setOnClickListener(clickListener);
    }

    /**
     * 装载变更单列表
     */
    private void loadAlterList() {
        // An empty or missing list adds no rows and leaves mEmpty as loadTrace set it.
        List<TransAlter> alterList = mTrace.getAlterTransOrderList();
        if (alterList == null || alterList.isEmpty()) {
            return;
        } else {
            mEmpty = false;
        }

        /**
         * 根据类型+时间+站点id，聚合单据
         */
        Map<String, List<TransAlter>> cAlterMap = new HashMap<>();
        // Records with the same alteration type name, origin site and creation time form one card;
        // a missing site or time counts as -1. For example, type name T, site 12 and time 1000
        // give the key "T121000".
        for (TransAlter item : alterList) {
            String typeStr = AlterTypeUtil.getDisplayName(item.getAlterType());
            long siteId = item.getOriginSiteId() != null ? item.getOriginSiteId() : -1;
            long createTime = item.getCreatedTime() != null ? item.getCreatedTime().getTime() : -1;

            String key = typeStr + siteId + createTime;
            if (!cAlterMap.containsKey(key)) {
                cAlterMap.put(key, new ArrayList<TransAlter>());
            }
            cAlterMap.get(key).add(item);
        }
        // The groups come out of the HashMap in no fixed order, so they are sorted before display.
        List<List<TransAlter>> cAlterList = new ArrayList<>(cAlterMap.values());
        Collections.sort(cAlterList, new Comparator<List<TransAlter>>() {
            @Override
            public int compare(List<TransAlter> o1, List<TransAlter> o2) {
                // Each group is ranked by its first record's creation time, with -1 when it has
                // none, and groups are ordered newest first.
                TransAlter a1 = null;
                if (o1 != null && !o1.isEmpty()) {
                    a1 = o1.get(0);
                }
                TransAlter a2 = null;
                if (o1 != null && !o2.isEmpty()) {
                    a2 = o2.get(0);
                }
                long n1 = -1;
                if (a1 != null && a1.getCreatedTime() != null) {
                    n1 = a1.getCreatedTime().getTime();
                }
                long n2 = -1;
                if (a2 != null && a2.getCreatedTime() != null) {
                    n2 = a2.getCreatedTime().getTime();
                }
                // Descending order: a larger timestamp returns -1 and is placed earlier, so
                // records without a time (-1) fall to the end.
                if (n1 > n2) return -1;
                else if (n1 < n2) return 1;
                else return 0;
            }
        });

        for (int i = 0; i < cAlterList.size(); i++) {
            List<TransAlter> cAlter = cAlterList.get(i);
            // The title, site, time and status of a card come from the group's first record, while
            // the detail text collects changes from every record in the group.
            TransAlter item = cAlter.get(0);
            // 标题
            String title = String.format(Locale.getDefault(), "%s", AlterTypeUtil.getDisplayName(item.getAlterType()));
            // 站点名称
            String siteName = String.format(Locale.getDefault(), "[%s]发起", item.getOriginSiteName());
            // 时间
            String time = "错误日期";
            try {
                if (item.getCreatedTime() != null) {
                    time = String.format(Locale.getDefault(), "%s", mDateFormat.format(item.getCreatedTime()));
                }
            } catch (Exception exception) {
            }
            // 变更详情
            StringBuilder detailBuilder = new StringBuilder();
            // Every property change of every record in the group becomes one line "name
            // 由【before】变更为【after】", and an empty before or after value is shown as 无.
            for (TransAlter val : cAlter) {
                if (val.getAlterTransOrderDetailVoList() == null) continue;
                for (AlterDetail alterDetail : val.getAlterTransOrderDetailVoList()) {
                    detailBuilder.append(String.format(Locale.getDefault(),
                            "%s 由【%s】变更为【%s】\n",
                            alterDetail.getAlterPropertyName(),
                            TextUtils.isEmpty(alterDetail.getAlterBefore()) ? "无" : alterDetail.getAlterBefore(),
                            TextUtils.isEmpty(alterDetail.getAlterAfter()) ? "无" : alterDetail.getAlterAfter()));
                }
            }
            // Only the trailing newline of the last line is removed, so two changes give exactly
            // two lines with no blank line after them.
            if (detailBuilder.length() > 0) {
                detailBuilder.delete(detailBuilder.length() - 1, detailBuilder.length());
            }

            // 生成视图
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_child_trans_alter, vgAlterList, false);
            TextView tvTitle = childView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            TextView tvSiteName = childView.findViewById(R.id.tv_site_name);
            tvSiteName.setText(siteName);
            TextView tvTime = childView.findViewById(R.id.tv_time);
            tvTime.setText(time);
            TextView tvDetail = childView.findViewById(R.id.tv_content);
            tvDetail.setText(detailBuilder.toString());
            TextView tvStatus = childView.findViewById(R.id.tv_status);
            // A record without a status hides the badge with INVISIBLE, which keeps its space in
            // the row.
            if (item.getAlterStatus() != null) {
                tvStatus.setText(String.format("• %s", item.getAlterStatus().getName()));
                // 改变背景
                switch (item.getAlterStatus()) {
                    case UN_PROCESSED:
                    case WAITING_ALTER:
                        tvStatus.setBackgroundResource(R.drawable.bg_trace_order_alter_status_pending);
                        tvStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), com.ixvoro.android.zsww.base.R.color.colorTextWhite));
                        break;
                    case CANCEL_SUCCESS:
                    case SUCCESS:
                        tvStatus.setBackgroundResource(R.drawable.bg_trace_order_alter_status_finished);
                        tvStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), com.ixvoro.android.zsww.base.R.color.colorTextWhite));
                        break;
                    case CANCEL_FAILED:
                    case ALTER_FAILED:
                    case ALTER_CLOSE:
                        tvStatus.setBackgroundResource(R.drawable.bg_trace_order_alter_status_canceled);
                        tvStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), com.ixvoro.android.zsww.base.R.color.colorTextDisabled));

                        break;
                }
            } else {
                tvStatus.setVisibility(View.INVISIBLE);
            }
            vgAlterList.addView(childView);

            // 添加分割线
            if (i != cAlterList.size() - 1) {
                // inflate with a non-null root and no attach flag attaches the divider to
                // vgAlterList directly after the card just added.
                LayoutInflater.from(getContext()).inflate(R.layout.include_divider, vgAlterList);
            }
        }

    }

    /**
     * 装载处理列表
     */
    private void loadDealList() {
        // Sorting happens in place on the trace's own list, so after loading, the stored list is
        // also ordered newest first, which onCreateTransDealSuccess relies on when it inserts at
        // index 0.
        List<TransDeal> dealList = mTrace.getDealTransOrderList();
        if (dealList == null || dealList.isEmpty()) {
            return;
        } else {
            mEmpty = false;
        }

        // Same rule as the alteration groups: newest creation time first, and a missing time
        // counts as -1 and sorts last. For example, times 1500, none and 2000 end up as 2000,
        // 1500, none.
        Collections.sort(dealList, new Comparator<TransDeal>() {
            @Override
            public int compare(TransDeal o1, TransDeal o2) {
                long n1 = -1;
                if (o1 != null && o1.getCreatedTime() != null) {
                    n1 = o1.getCreatedTime().getTime();
                }
                long n2 = -1;
                if (o2 != null && o2.getCreatedTime() != null) {
                    n2 = o2.getCreatedTime().getTime();
                }
                if (n1 > n2) return -1;
                else if (n1 < n2) return 1;
                else return 0;
            }
        });

        for (int i = 0; i < dealList.size(); i++) {
            TransDeal item = dealList.get(i);
            // 标题
            String title = String.format(Locale.getDefault(), "【%s】登记", item.getRecordSiteName());
            // 时间
            String time = "错误日期";
            try {
                if (item.getCreatedTime() != null) {
                    time = mDateFormat.format(item.getCreatedTime());
                }
            } catch (Exception ignore) {
            }
            // 登记内容
            String content = item.getProcess();

            // 生成视图
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_child_trans_deal, vgDealList, false);
            TextView tvTitle = childView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            TextView tvTime = childView.findViewById(R.id.tv_time);
            tvTime.setText(time);
            TextView tvContent = childView.findViewById(R.id.tv_content);
            tvContent.setText(content);
            vgDealList.addView(childView);

            // 添加分割线
            if (i != dealList.size() - 1) {
                LayoutInflater.from(getContext()).inflate(R.layout.include_divider, vgDealList);
            }
        }
    }

    /**
     * 装载问题列表
     */
    private void loadProblemList() {
        // As with the handling list, the trace's problem list is sorted in place by creation time,
        // newest first.
        List<TransProblem> problemList = mTrace.getProblemNewVoList();
        if (problemList == null || problemList.isEmpty()) return;
        mEmpty = false;

        Collections.sort(problemList, new Comparator<TransProblem>() {
            @Override
            public int compare(TransProblem o1, TransProblem o2) {
                long n1 = -1;
                if (o1 != null && o1.getCreatedTime() != null) {
                    n1 = o1.getCreatedTime().getTime();
                }
                long n2 = -1;
                if (o2 != null && o2.getCreatedTime() != null) {
                    n2 = o2.getCreatedTime().getTime();
                }
                if (n1 > n2) return -1;
                else if (n1 < n2) return 1;
                else return 0;
            }
        });

        for (int i = 0; i < problemList.size(); i++) {
            TransProblem item = problemList.get(i);
            // 标题
            String title = String.format(Locale.getDefault(), "【%s】登记", item.getRegisterSiteName());
            // 时间
            String time = "错误日期";
            try {
                if (item.getCreatedTime() != null) {
                    time = mDateFormat.format(item.getCreatedTime());
                }
            } catch (Exception ignore) {
            }
            // 登记内容
            String content = String.format(Locale.getDefault(),
                    "问题件类型：%s%s\n" +
                            "登记备注：%s",
                    TextUtils.isEmpty(item.getProblemTypeName()) ? "" : item.getProblemTypeName(),
                    TextUtils.isEmpty(item.getDetailTypes()) ? "" : "-" + item.getDetailTypes(),
                    TextUtils.isEmpty(item.getRegisterRemark()) ? "" : item.getRegisterRemark());


            // 生成视图
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_child_trans_problem, vgProblemList, false);
            TextView tvTitle = childView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            TextView tvTime = childView.findViewById(R.id.tv_time);
            tvTime.setText(time);
            TextView tvContent = childView.findViewById(R.id.tv_content);
            tvContent.setText(content);
            TextView tvStatus = childView.findViewById(R.id.tv_status);
            if (item.getProcessStatus() != null) {
                tvStatus.setText(String.format("• %s", item.getProcessStatus().getName()));
                // Waiting, processing and finished each get their own background with white text;
                // canceled uses the canceled background with disabled text color; any other status
                // keeps the layout's look.
                switch (item.getProcessStatus()) {
                    case WAITING_PROCESS:
                        tvStatus.setBackgroundResource(R.drawable.bg_trace_order_alter_status_pending);
                        tvStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), com.ixvoro.android.zsww.base.R.color.colorTextWhite));
                        break;
                    case PROCESSING:
                        tvStatus.setBackgroundResource(R.drawable.bg_trace_order_alter_status_processing);
                        tvStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), com.ixvoro.android.zsww.base.R.color.colorTextWhite));
                        break;
                    case FINISHED:
                        tvStatus.setBackgroundResource(R.drawable.bg_trace_order_alter_status_finished);
                        tvStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), com.ixvoro.android.zsww.base.R.color.colorTextWhite));
                        break;
                    case CANCEL:
                        tvStatus.setBackgroundResource(R.drawable.bg_trace_order_alter_status_canceled);
                        tvStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), com.ixvoro.android.zsww.base.R.color.colorTextDisabled));
                        break;
                }
            } else {
                tvStatus.setVisibility(View.INVISIBLE);
            }

            // 设置ListItem为可点击
            childView.setTag(item);
            childView.setOnClickListener(listItemClickListener);
            // These explicit params replace the ones taken from the parent during inflation, so
            // each problem row always fills the list width and wraps its height.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vgProblemList.addView(childView, lp);

            // 添加分割线
            if (i != problemList.size() - 1) {
                LayoutInflater.from(getContext()).inflate(R.layout.include_divider, vgProblemList);
            }
        }

    }

    /**
     * 装载轨迹数据
     */
    private void loadTrace() {
        // mEmpty starts as true on every load and each loader clears it when its list has at least
        // one record. A missing trace leaves all three lists empty.
        mEmpty = true;
        if (mTrace == null) {
            return;
        }

        // The loaders append to the containers without clearing them first, and an exception in
        // one stops the later ones because onCreateView catches around the whole call.
        loadAlterList();
        loadDealList();
        loadProblemList();
    }

    /**
     * 创建Fragment对象
     *
     * @param trace 传参对象，可为null
     */
    public static TraceOrderDetailsAbnormalityFragment newInstance(Trace trace) {

        // Creating through this factory sets both the live object and its JSON copy in the
        // arguments.
        Bundle args = new Bundle();
        TraceOrderDetailsAbnormalityFragment fragment = new TraceOrderDetailsAbnormalityFragment();
        // The trace is also put into the arguments bundle as JSON, so a re-created instance reads
        // it back in initData.
        fragment.mTrace = trace;
        args.putString("trace", JsonUtils.toJson(trace));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFirstRequest() {

    }

    /**
     * 展示处理登记对话框
     */
    private void showDealRegisterDialog() {
        // Handling registration needs the trace to submit against, so the dialog is not opened
        // without one.
        if (mTrace == null) {
            return;
        }
        // 弹出一个对话框，将登记的内容输入并提交
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_deal_register);
        EditText etContent = dialog.findViewById(R.id.et_content);
        TextView tvPrompt = dialog.findViewById(R.id.tv_prompt);
        // The counter shows "length/120" and turns to the error color once the text passes 120
        // characters; it is updated only after an edit, so until the first keystroke it shows
        // whatever the layout defines.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts UTF-16 units, so a character outside the basic plane counts as
                // two toward the limit here and in the submit check.
                int length = s.length();
                String prompt = String.format(Locale.getDefault(), "%d/%d", length, 120);
                tvPrompt.setText(prompt);
                // 颜色修改逻辑
                tvPrompt.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), length > 120 ? com.ixvoro.android.zsww.base.R.color.colorTextError : com.ixvoro.android.zsww.base.R.color.textHint));
            }
        });
        View btnClose = dialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View btnSubmit = dialog.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is refused for empty text or more than 120 characters, and the dialog
                // stays open so the user can edit.
                String inputText = etContent.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    SystemUtils.showToast("请输入登记内容");
                    return;
                }
                if (inputText.length() > 120) {
                    SystemUtils.showToast("登记内容长度大于120");
                    return;
                }

                // 请求提交处理登记
                showLoading("正在提交");
                try {
                    // The presenter comes from the host activity, and any exception it throws
                    // while starting the submission is only printed.
                    getPresenter().submitDeal(mTrace, inputText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be TraceOrderActivity because getPresenter and the H5 intents use
        // mActivity; any other host fails immediately on attach.
        if (getActivity() instanceof TraceOrderActivity) {
            mActivity = (TraceOrderActivity) getActivity();
        } else {
            throw new IllegalStateException("The activity must be TraceOrderActivity");
        }
    }

    /**
     * 处理登记成功后，将新登记插入处理列表
     */
    public void onCreateTransDealSuccess(TransDeal deal) {
        // A trace that arrived without handling records gets a new list so the new record has
        // somewhere to go.
        if (mTrace.getDealTransOrderList() == null) {
            List<TransDeal> dealList = new ArrayList<>();
            mTrace.setDealTransOrderList(dealList);
        }
        // Index 0 keeps the data list newest first, matching the order loadDealList sorted it
        // into.
        mTrace.getDealTransOrderList().add(0, deal);
        String title = String.format(Locale.getDefault(), "【%s】登记", deal.getRecordSiteName());
        String time = "错误日期";
        try {
            if (deal.getCreatedTime() != null) {
                time = mDateFormat.format(deal.getCreatedTime());
            }
        } catch (Exception ignore) {
        }
        String content = deal.getProcess();

        // The row is built exactly like a loadDealList row so new and loaded entries look the
        // same.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_child_trans_deal, vgDealList, false);
        TextView tvTitle = childView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvTime = childView.findViewById(R.id.tv_time);
        tvTime.setText(time);
        TextView tvContent = childView.findViewById(R.id.tv_content);
        tvContent.setText(content);
        // 在第二条的位置添加
        if (vgDealList.getChildCount() > 1) {
            View divider = LayoutInflater.from(getContext()).inflate(R.layout.include_divider, vgDealList, false);
            vgDealList.addView(divider, 1);
        }
        vgDealList.addView(childView, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view fields are bound before initView and initData because both use them, and
        // loading must come after initData has restored mTrace and built the date formatter.
        View rootView = inflater.inflate(R.layout.fragment_trace_order_details_abnormality, container, false);
        tvEmpty = rootView.findViewById(R.id.tv_empty);
        svContent = rootView.findViewById(R.id.sv_content);
        btnDealRegister = rootView.findViewById(R.id.btn_deal_register);
        btnAlterRegister = rootView.findViewById(R.id.btn_alter_register);
        btnProblemRegister = rootView.findViewById(R.id.btn_problem_register);
        vgAlterList = rootView.findViewById(R.id.vg_alter_list);
        vgDealList = rootView.findViewById(R.id.vg_deal_list);
        vgProblemList = rootView.findViewById(R.id.vg_problem_list);
        // 初始化界面
        initView();
        // 初始化数据
        initData();
        // 装载数据
        try {
            // Any exception during loading is printed, and the view is still returned with
            // whatever rows were added before the failure.
            loadTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private TraceOrderContract.Presenter getPresenter() {
        // mActivity is set in onAttach, so this is usable only while the fragment is attached.
        return mActivity.getPresenter();
    }

}
