/*
 * Builds the flow section of a waybill trace screen as three RelativeLayout timelines: main-order
 * scans, child-order detail items and POD scans, each stacked below its own title view.
 * onCreateView binds the views, initData restores the Trace and the date format, and loadTrace
 * splits the trace's scan list by code type and hands each list to its loader. Each loader
 * inflates one row per entry, stacks the rows with BELOW rules and then posts a vertical flow
 * line. The row text comes from getScanDesc, getPodScanSpan or getChildOrderScanSpan2. Clickable
 * spans in that text send site clicks and sign-image queries to the host activity's presenter, or
 * dial a courier's phone.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.utils.DimenUtils;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TraceItem;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransScan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Description: 单号追踪，流程区 <br/>
 */
public class TraceOrderDetailsFlowFragment extends BaseFragment {


    /**
     * Containers and title views bound in onCreateView. Each loader anchors its first row BELOW
     * the matching title, so these must be set before loadTrace runs.
     */
    RelativeLayout vgPodScans;
    TextView tvPodTitle;
    RelativeLayout vgTransOrder;
    TextView tvTransOrderTitle;
    RelativeLayout vgChildScans;
    TextView tvChildScanTitle;

    /**
     * Created in initData and read by getScanTime. It formats as year.month.day hour:minute:second
     * in the default locale.
     */
    private SimpleDateFormat mDateFormat;

    /**
     * Host activity captured in onAttach. getPresenter reads through it, so site and sign-image
     * span clicks need this to be set.
     */
    private TraceOrderActivity mActivity;
    /**
     * Trace being shown. newInstance sets it directly; after recreation initData rebuilds it from
     * the "trace" argument.
     */
    private Trace mTrace;
/**
 * Domain value that switches send, arrive, deliver, sign and unlisted scans to the remark-based
 * createZWMDDesc text. equals is called on this constant, so a null domainName simply fails the
 * match.
 */
final String SCAN_DOMAIN_ZWMD = "COURIER_STATION";

    /**
     * mTrace is set directly on the instance and also put into the arguments bundle as JSON, so
     * a fragment the system recreates reads it back in initData.
     */
    public static TraceOrderDetailsFlowFragment newInstance(Trace trace) {
        Bundle args = new Bundle();
        TraceOrderDetailsFlowFragment fragment = new TraceOrderDetailsFlowFragment();
        fragment.mTrace = trace;
        args.putString("trace", JsonUtils.toJson(trace));
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onFirstRequest() {

    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with IllegalStateException under any other host, because getPresenter depends
        // on mActivity being a TraceOrderActivity.
        if (!(getActivity() instanceof TraceOrderActivity)) {
            throw new IllegalStateException("The activity must be TraceOrderActivity");
        }
        mActivity = (TraceOrderActivity) getActivity();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixvoro.android.zsww.usualbiz.R.layout.fragment_trace_order_details_flow, container, false);
        // All six views are bound before initData and loadTrace. The loaders add rows to these
        // containers and anchor them to the titles, and getScanTime needs mDateFormat from
        // initData.
        vgPodScans = (RelativeLayout) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.vg_pod_scans);
        tvPodTitle = (TextView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_pod_title);
        vgTransOrder = (RelativeLayout) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.vg_trans_scans);
        tvTransOrderTitle = (TextView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_trace_order_title);
        vgChildScans = (RelativeLayout) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.vg_child_scans);
        tvChildScanTitle = (TextView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_child_scan_title);
        initData();
        // An exception while building rows is only printed and the view is still returned.
        // Sections already filled stay, and later ones may be missing or partly built.
        try {
            loadTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initData() {
        // Reads the JSON saved under "trace" only when mTrace was not set directly, as after the
        // system recreates the fragment.
        if (mTrace == null) {
            mTrace = JsonUtils.fromJson(getArguments().getString("trace"), Trace.class);
        }
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
    }

    private void loadTrace() {
        // With no trace or no TransOrderVo, nothing is built and all three sections keep only
        // their titles. This early return also guarantees TransOrderVo is present for
        // createInterceptFaileDesc.
        if (mTrace == null || mTrace.getTransOrderVo() == null) {
            return;
        }

        List<TransScan> transOrderScans = new ArrayList<>();
        List<TransScan> podScans = new ArrayList<>();

        List<TransScan> scanList = mTrace.getScanList();
        if (scanList != null) {
            for (int i = 0; i < scanList.size(); i++) {
                TransScan transScan = scanList.get(i);
                // Partitions by code type: 69 goes to the main-order list and 72 to the POD list,
                // while null, 73 and every other code are dropped. Example: codes [69, 72, 73,
                // null, 69] give two main-order scans and one POD scan.
                if (transScan.getCodeTypeId() != null && transScan.getCodeTypeId() != 73) {
                    if (transScan.getCodeTypeId() == 69) {
                        transOrderScans.add(transScan);
                    } else if (transScan.getCodeTypeId() == 72) {
                        podScans.add(transScan);
                    }
                }
            }
        }

        // 加载主单扫描
        loadTransOrderScans(transOrderScans);

        // 加载子单扫描
        if (mTrace.getTraceDetailVoList() != null) {
            loadChildOrderScans(mTrace.getTraceDetailVoList());
        }

        // 加载POD单扫描
        loadPodScans(podScans);
    }

    private void loadTransOrderScans(List<TransScan> transScans) {
        // 扫描列表排序
        Collections.sort(transScans, new ScanComparator());

        View firstScanView = null;
        View lastScanView = null;
        View lastAddedView = null;
        for (int i = 0; i < transScans.size(); i++) {
            TransScan transScan = transScans.get(i);
            CharSequence scanDesc = getScanDesc(transScan);
            // 布局数据填充
            View itemView = LayoutInflater.from(getContext()).inflate(com.ixvoro.android.zsww.usualbiz.R.layout.item_child_trans_scan, vgTransOrder, false);
            TextView tvContent = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_content);
            tvContent.setText(scanDesc);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());

            TextView tvTime = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_time);
            tvTime.setText(getScanTime(transScan));

            if (i == 0) { // 第一个扫描，设置第一个指示器样式
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextMain));
                setFirstIndicatorStyle((TextView) itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_indicator), transScan);
            }

            if (i == 0) {
                // lastScanView is set only for an index above 0. A single-row list therefore
                // leaves it null and addFlowLine draws no line; with three rows, first is row 0
                // and last is row 2.
                firstScanView = itemView;
            } else if (i == transScans.size() - 1) {
                lastScanView = itemView;
            }

            if (lastAddedView == null) {
                // 第 1 个运单扫描，将运单标题头作为参照系
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, tvTransOrderTitle.getId());
                itemView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastAddedView.getId());
                itemView.setLayoutParams(params);
            }

            // Ids restart at 1 in each container. This is enough because RelativeLayout resolves
            // BELOW and ALIGN anchors only among its own children.
            itemView.setId(i + 1);
            vgTransOrder.addView(itemView);
            lastAddedView = itemView;
        }

        // 添加流程线
        addFlowLine(vgTransOrder, firstScanView, lastScanView);
    }

    /**
     * Uses the same row-stacking scheme as loadTransOrderScans. The items keep their list order
     * with no sorting, the text comes from getChildOrderScanSpan2, and the time string is shown as
     * given rather than formatted.
     */
    private void loadChildOrderScans(List<TraceItem> childTraceItems) {
        View firstScanView = null;
        View lastScanView = null;
        View lastAddedView = null;
        for (int i = 0; i < childTraceItems.size(); i++) {
            TraceItem traceDetail = childTraceItems.get(i);
            SpannableStringBuilder desc = new SpannableStringBuilder();

            desc.append(getChildOrderScanSpan2(traceDetail));

            // 布局数据填充
            View itemView = LayoutInflater.from(getContext()).inflate(com.ixvoro.android.zsww.usualbiz.R.layout.item_child_trans_scan, vgChildScans, false);
            TextView tvContent = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_content);
            tvContent.setText(desc);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());

            TextView tvTime = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_time);
            tvTime.setText(traceDetail.getTime());

            if (i == 0) { // 第一个扫描，设置第一个指示器样式
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextMain));
                setFirstIndicatorStyle((TextView) itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_indicator), traceDetail);
            }

            if (i == 0) {
                firstScanView = itemView;
            } else if (i == childTraceItems.size() - 1) {
                lastScanView = itemView;
            }

            if (lastAddedView == null) {
                // 第 1 个子单扫描，将子单标题头作为参照系
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, tvChildScanTitle.getId());
                itemView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastAddedView.getId());
                itemView.setLayoutParams(params);
            }

            itemView.setId(i + 1);
            vgChildScans.addView(itemView);
            lastAddedView = itemView;
        }

        // 添加流程线
        addFlowLine(vgChildScans, firstScanView, lastScanView);
    }

    /**
     * Uses the same scheme as loadTransOrderScans over the code-type 72 scans, also sorted newest
     * first. The text comes from getPodScanSpan, so type 103 and unlisted types produce rows with
     * empty content.
     */
    private void loadPodScans(List<TransScan> podScans) {
        Collections.sort(podScans, new ScanComparator());

        View firstScanView = null;
        View lastScanView = null;
        View lastAddedView = null;
        for (int i = 0; i < podScans.size(); i++) {
            TransScan transScan = podScans.get(i);
            CharSequence scanDesc = getPodScanSpan(transScan);
            // 布局数据填充
            View itemView = LayoutInflater.from(getContext()).inflate(com.ixvoro.android.zsww.usualbiz.R.layout.item_child_trans_scan, vgPodScans, false);
            TextView tvContent = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_content);
            tvContent.setText(scanDesc);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());

            TextView tvTime = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_time);
            tvTime.setText(getScanTime(transScan));

            if (i == 0) { // 第一个扫描，设置第一个指示器样式
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextMain));
                setFirstIndicatorStyle((TextView) itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_indicator), transScan);
            }

            if (i == 0) {
                firstScanView = itemView;
            } else if (i == podScans.size() - 1) {
                lastScanView = itemView;
            }

            if (lastAddedView == null) {
                // 第 1 个 POD 扫描，将 POD 标题头作为参照系
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, tvPodTitle.getId());
                itemView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, lastAddedView.getId());
                itemView.setLayoutParams(params);
            }

            itemView.setId(i + 1);
            vgPodScans.addView(itemView);
            lastAddedView = itemView;
        }

        // 添加流程线
        addFlowLine(vgPodScans, firstScanView, lastScanView);
    }

    /**
     * Draws a 1dp grey vertical line from the middle of the first row to the middle of the last.
     * The context check returns early when the fragment is detached, and a missing first or last
     * row means fewer than two rows, so no line is drawn.
     */
    private void addFlowLine(final ViewGroup viewGroup, final View firstScanView, final View lastScanView) {
        if (getContext() == null) {
            return;
        }

        if (firstScanView == null || lastScanView == null) {
            return;
        }
        // Posted so it runs later on the UI thread, by which time the rows have normally been
        // measured and getMeasuredHeight gives real values.
        viewGroup.post(new Runnable() {
            @Override public void run() {
                // Checked again because the fragment may have detached between posting and
                // running.
                if (getContext() == null) {
                    return;
                }

                View flowLine = new View(getContext());
                flowLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_2));
                // Height -1 is MATCH_PARENT. The ALIGN_TOP and ALIGN_BOTTOM rules bound it to the
                // rows, and the margins inset each end by half a row. Example: rows 80px and 60px
                // tall give topMargin 40 and bottomMargin 30.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(1), -1);
                params.topMargin = firstScanView.getMeasuredHeight() / 2;
                params.bottomMargin = lastScanView.getMeasuredHeight() / 2;
                params.leftMargin = DimenUtils.dpToPx(15.5f);
                params.addRule(RelativeLayout.ALIGN_TOP, firstScanView.getId());
                params.addRule(RelativeLayout.ALIGN_BOTTOM, lastScanView.getId());

                // Inserting at index 0 puts the line first in drawing order, beneath the rows.
                viewGroup.addView(flowLine, 0, params);
            }
        });
    }

    private void setFirstIndicatorStyle(TextView textView, TransScan transScan) {
        // Takes the first character of the scan type name, or 扫 when the name is null or empty, so
        // a TransScan first row always gets the large indicator.
        String opType = transScan.getScanTypeName();
        if (opType != null && opType.length() >= 1) {
            opType = opType.substring(0, 1);
        } else {
            opType = "扫";
        }

        setFirstIndicatorStyle(textView, opType);

    }

    private void setFirstIndicatorStyle(TextView textView, TraceItem transScan) {
        // The first character is taken only when the type is longer than one; a one-character type
        // is used as is. A null or empty type leaves the indicator in its default style.
        String opType = transScan.getScanType();
        if (opType != null && opType.length() > 1) {
            opType = opType.substring(0, 1);
        }

        if (!TextUtils.isEmpty(opType)) {
            setFirstIndicatorStyle(textView, opType);
        }
    }

    private void setFirstIndicatorStyle(TextView textView, String indicatorText) {
        // Enlarges the indicator to 27dp square with the large drawable and sets its text. It is
        // called only for row 0 of each section.
        textView.setBackgroundResource(com.ixvoro.android.zsww.usualbiz.R.drawable.shape_scan_indicator_large);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = DimenUtils.dpToPx(27);
        params.height = DimenUtils.dpToPx(27);
        textView.setLayoutParams(params);

        textView.setText(indicatorText);
    }

    private CharSequence getChildOrderScanSpan2(TraceItem traceItem) {
        // Replaces each %s in the memo with the matching bracketed site name and makes each name
        // clickable with that site's id. Example: memo A%sB%sC with sites S1 and S2 gives start
        // [0,1,4], segments A and B, then tail C, producing A【S1】B【S2】C. With no site list, or a
        // placeholder count different from the site count, the raw memo is returned unstyled.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String memo = UiUtils.emptyIfNull(traceItem.getMemo()); // 明细备注，网点位置以 %s 占位
        Matcher matcher = Pattern.compile("(\\%s)").matcher(memo); // 查询出%匹配器，用于切割字符串
        if (traceItem.getSiteList() == null) {// 如果网点集合为空，直接返回原数据
            return memo;
        }

        List<Integer> start = new ArrayList<>(); // 截取开始位置
        List<Integer> namePosition = new ArrayList<>(); // 各网点名称在结果中的查找起点
        List<String> siteName = new ArrayList<>(); // 网点名称

        start.add(0); // 截取开始位置默认从0开始
        // Each search starts one past the previous position so the same %s is not matched twice.
        // The cap of three means at most three sites can be substituted, and a four-site list
        // never passes the count check below.
        for (int j = 0; j < 3 && matcher.find(start.get(j) + 1); j++) { // 最多查询出3个%对应位置作为截取开始
            start.add(matcher.start());
        }

        if (start.size() != traceItem.getSiteList().size() + 1) { // 如果切割出来的开始位置数量和网点数量不一致以为无法将数据一一匹配，直接返回原数据,数量+1是因为默认从0开始
            return memo;
        }

        namePosition.add(0);
        for (int j = 1; j < start.size(); j++) {
            int startIndex = start.get(j - 1); // 开始截取下标
            int endIndex = start.get(j); // 结束截取下标

            // A position above 0 points at a %s, so adding 2 skips the placeholder; 0 is the memo
            // start and is kept. In the example, the second segment runs from 1+2=3 to 4, giving
            // B.
            startIndex = startIndex > 0 ? startIndex + 2 : startIndex;
            builder.append(memo.substring(startIndex, endIndex)); // 将截取出来的文案直接追加到builder

            SysSiteEntity site = traceItem.getSiteList().get(j - 1);
            String name = String.format("【%s】", site.getName()); // 网点名称添加【】
            builder.append(name);

            siteName.add(name); // 网点名称添加至集合，截取效果需要
            namePosition.add(builder.length()); // 记录追加后的位置，作为下一个网点名称的查找起点
        }

        int startIndex = start.get(start.size() - 1); // 截取最后剩余的部分
        // 这里加2是因为需要过滤掉%s
        startIndex = startIndex > 0 ? startIndex + 2 : startIndex;
        // This skips the tail when the last %s ends the memo. In the example the tail starts at
        // 4+2=6 and the memo length is 7, so C is appended.
        if (startIndex < memo.length()) {
            builder.append(memo.substring(startIndex));
        }

        // Spans are set only after the text is complete. Each name is searched from the builder
        // length recorded after the previous name, so a repeated site name maps to its own
        // occurrence. In the example the searches start at 0 and 5 and find 1 and 6.
        for (int i = 0; i < siteName.size(); i++) {
            long siteId = traceItem.getSiteList().get(i).id;
            String name = siteName.get(i);

            // 给网点名称加点击事件
            int cutIndex = getPositionOfSiteInText(builder, name, namePosition.get(i));
            addClickSiteSpan(builder, cutIndex, cutIndex + name.length(), siteId);
        }

        return builder;
    }

    private CharSequence getPodScanSpan(TransScan transScan) {
        // Picks a template by scan type id and lets getScanSpan fill it. 104 is the only
        // two-placeholder template, scan site then site, and 103 and unlisted ids return empty
        // text.
        long scanTypeId = transScan.getScanTypeId();
        if (scanTypeId == 104) { // 发件
            return getScanSpan(transScan, "快件由%s发往%s");
        } else if (scanTypeId == 103) { // 接收
            return "";
        } else if (scanTypeId == 105) { // 到站
            return getScanSpan(transScan, "快件到达%s");
        } else if (scanTypeId == 106) { // 派件
            return getScanSpan(transScan, "%s在派件");
        } else if (scanTypeId == 2715) { // 装车
            return getScanSpan(transScan, "快件在%s已装车");
        } else if (scanTypeId == 108) { // 留仓
            return getScanSpan(transScan, "快件在%s留仓");
        } else {
            return "";
        }
    }

    public CharSequence getScanDesc(TransScan transScan) {
        // Dispatches on scan type id to one builder per type. For 104, 105 and 106, a
        // COURIER_STATION domain replaces the normal text with createZWMDDesc; 2848 and 2849
        // always use it. Unlisted ids use it only for that domain and otherwise show a fixed
        // unknown-type message. 2897 makes the same domain check inside createSignDesc.
        long scanTypeId = transScan.getScanTypeId();
        if (scanTypeId == 2715) {
            return createLoadDesc(transScan); // 装车
        } else if (scanTypeId == 103) { // 接收
            return createReceiveDesc(transScan);
        } else if (scanTypeId == 105) { // 到站
            if (SCAN_DOMAIN_ZWMD.equals(transScan.domainName)) {
                // 展示无流信息
                return createZWMDDesc(transScan);
            }
            return createArriveDesc(transScan);
        } else if (scanTypeId == 106) { // 派件
            if (SCAN_DOMAIN_ZWMD.equals(transScan.domainName)) {
                return createZWMDDesc(transScan);
            }
            return createDeliveryDesc(transScan);
        } else if (scanTypeId == 108) { // 留仓
            return createKeepDesc(transScan);
        } else if (scanTypeId == 3895) {
            return createPrepareSendDesc(transScan);
        } else if (scanTypeId == 104) { // 发件
            if (SCAN_DOMAIN_ZWMD.equals(transScan.domainName)) {
                return createZWMDDesc(transScan);
            }
            return createSendDesc(transScan);
        } else if (scanTypeId == 2897) { // 签收
            return createSignDesc(transScan);
        } else if (scanTypeId == 2848) {
            return createZWMDDesc(transScan);
        } else if (scanTypeId == 2849) {
            return createZWMDDesc(transScan);
        } else if (scanTypeId == 7000) { // 揽件
            return createPickDesc(transScan);
        } else if (scanTypeId == 1253) { // 发起拦截
            return createInterceptingDesc(transScan);
        } else if (scanTypeId == 1254) { // 拦截成功
            return createInterceptSuccessDesc(transScan);
        } else if (scanTypeId == 1255) { // 拦截失败
            return createInterceptFaileDesc(transScan);
        } else {
            if (SCAN_DOMAIN_ZWMD.equals(transScan.domainName)) {
                return createZWMDDesc(transScan);
            }
            return "未知类型的扫描记录";
        }
    }

    private CharSequence getScanSpan(TransScan transScan, String format) {
        // Counts placeholders by removing the first %s and checking for another: one fills only
        // the scan site, two fill scan site then site. Empty names become 【 】 so each span still
        // covers visible text. Example: 快件由%s发往%s with X and Y gives 快件由【X】发往【Y】, and each name
        // gets its own site id.
        SpannableStringBuilder descSpannable = new SpannableStringBuilder();

        String scanSiteName = TextUtils.isEmpty(transScan.getScanSiteName()) ? "【 】" : "【" + transScan.getScanSiteName() + "】";
        long scanSiteId = transScan.getScanSiteId();

        if (!format.replaceFirst("%s", "").contains("%s")) {
            // 只有一个 %s
            String content = String.format(Locale.getDefault(), format, scanSiteName);
            descSpannable.append(content);

            int scanTextStartIndex = content.indexOf(scanSiteName);
            int scanTextEndIndex = scanTextStartIndex + scanSiteName.length();
            addClickSiteSpan(descSpannable, scanTextStartIndex, scanTextEndIndex, scanSiteId);
        } else {
            // 有两个 %s
            String siteName = TextUtils.isEmpty(transScan.getSiteName()) ? "【 】" : "【" + transScan.getSiteName() + "】";
            long siteId = transScan.getSiteId();

            String content = String.format(Locale.getDefault(), format, scanSiteName, siteName);
            descSpannable.append(content);

            int firstTextStartIndex = content.indexOf(scanSiteName);
            int firstTextEndIndex = firstTextStartIndex + scanSiteName.length();
            addClickSiteSpan(descSpannable, firstTextStartIndex, firstTextEndIndex, scanSiteId);

            // lastIndexOf is used here, so when both bracketed names are equal the second span
            // lands on the second occurrence instead of overlapping the first.
            int lastTextStartIndex = content.lastIndexOf(siteName);
            int lastTextEndIndex = lastTextStartIndex + siteName.length();
            addClickSiteSpan(descSpannable, lastTextStartIndex, lastTextEndIndex, siteId);
        }

        return descSpannable;
    }

    private CharSequence getSignImageSpan(String content) {
        // The whole text becomes one span whose click asks the presenter for the sign image of
        // mTrace.
        SpannableStringBuilder signImageSpan = new SpannableStringBuilder();
        signImageSpan.append(content);
        addClickSignImageSpan(signImageSpan, 0, content.length());
        return signImageSpan;
    }

    private int getPositionOfSiteInText(SpannableStringBuilder desc, String siteName, int index) {
        // A plain indexOf on the current text from the given index; it returns -1 when the string
        // is absent.
        String content = desc.toString();
        return content.indexOf(siteName, index);
    }

    private void addClickSiteSpan(SpannableStringBuilder desc, int startPos, int endPos, long siteId) {
        SiteClickableSpan siteClickableSpan = new SiteClickableSpan(siteId);
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the range joins the span
        // and text inserted at its end does not. appendSpeakMethod therefore never extends a
        // trailing link.
        desc.setSpan(siteClickableSpan, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void addClickSignImageSpan(SpannableStringBuilder desc, int startPos, int endPos) {
        SignImageClickableSpan signImageClickableSpan = new SignImageClickableSpan();
        desc.setSpan(signImageClickableSpan, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void addClickScanPersonSpan(SpannableStringBuilder desc, int startPos, int endPos, String phoneNumber) {
        // The number is stored on the span and dialed on click; an empty or null number makes the
        // click do nothing.
        ScanPersonClickableSpan clickableSpan = new ScanPersonClickableSpan();
        clickableSpan.phoneNumber = phoneNumber;
        desc.setSpan(clickableSpan, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Both sites are clickable, while the scan person stays plain bracketed text. Every name is
     * searched from index 0, so each span covers the first occurrence of its bracketed string.
     */
    private SpannableStringBuilder createLoadDesc(TransScan transScan) {
        // String.format prints a null argument as "null", so a missing site name shows as 【null】.
        // Only the person goes through emptyIfNull.
        String scanSiteName = String.format("【%s】", transScan.getScanSiteName());
        String siteName = String.format("【%s】", transScan.getSiteName());
        String scanPerson = String.format("【%s】", UiUtils.emptyIfNull(transScan.getScanPerson()));
        SpannableStringBuilder desc = new SpannableStringBuilder(String.format("快件在%s已装车，准备发往%s，扫描员是%s", scanSiteName, siteName, scanPerson));

        int startIndex = getPositionOfSiteInText(desc, scanSiteName, 0);
        int endIndex = startIndex + scanSiteName.length();
        addClickSiteSpan(desc, startIndex, endIndex, transScan.getScanSiteId());

        startIndex = getPositionOfSiteInText(desc, siteName, 0);
        endIndex = startIndex + siteName.length();
        addClickSiteSpan(desc, startIndex, endIndex, transScan.getSiteId());

        appendSpeakMethod(desc, transScan.speakMethod);
        return desc;
    }

    /**
     * 附加语音播报方式（如果有）
     *
     * @param desc        扫描的描述
     * @param speakMethod 语音播报方式
     */
    private void appendSpeakMethod(SpannableStringBuilder desc, String speakMethod) {
        if (speakMethod != null) {
            desc.append(speakMethod);
        }
    }

    /**
     * Only the scan site is clickable, and unlike the arrive, deliver, load and send texts no
     * speak method is appended.
     */
    private SpannableStringBuilder createReceiveDesc(TransScan transScan) {
        String scanSiteName = String.format("【%s】", transScan.getScanSiteName());
        SpannableStringBuilder desc = new SpannableStringBuilder(String.format("快件被%s揽收", scanSiteName));

        int startIndex = getPositionOfSiteInText(desc, scanSiteName, 0);
        int endIndex = startIndex + scanSiteName.length();
        addClickSiteSpan(desc, startIndex, endIndex, transScan.getScanSiteId());

        return desc;
    }

    private SpannableStringBuilder createArriveDesc(TransScan transScan) {
        String scanSiteName = String.format("【%s】", transScan.getScanSiteName());
        SpannableStringBuilder desc = new SpannableStringBuilder(String.format("快件到达%s", scanSiteName));
        int startIndex = getPositionOfSiteInText(desc, scanSiteName, 0);
        int endIndex = startIndex + scanSiteName.length();
        addClickSiteSpan(desc, startIndex, endIndex, transScan.getScanSiteId());

        String person = transScan.person;
        // The courier clause is added only when both person and phone are non-null, and the whole
        // 【name(phone)】 bracket dials that phone. Example: person P with phone 123 appends
        // ,即将由【P(123)】进行派送.
        if (person != null) {
            String callPhone = transScan.personPhone;
            if (callPhone != null) {
                String scanPersonInfo = String.format("【%s(%s)】", person, callPhone);
                desc.append(String.format(",即将由%s进行派送", scanPersonInfo));

                int scanPersonStartIndex = getPositionOfSiteInText(desc, scanPersonInfo, 0);
                int scanPersonEndIndex = scanPersonStartIndex + scanPersonInfo.length();
                addClickScanPersonSpan(desc, scanPersonStartIndex, scanPersonEndIndex, callPhone);
            }
        }
        appendSpeakMethod(desc, transScan.speakMethod);
        return desc;
    }

    private SpannableStringBuilder createDeliveryDesc(TransScan transScan) {
        // Builds 【person】, or 【person(phone)】 when the phone is non-empty; StringBuilder prints a
        // null person as null. The whole bracket carries personPhone, so tapping it dials only
        // when that phone is non-empty.
        String person = transScan.person;
        String personPhone = transScan.personPhone;
        StringBuilder personBuilder = new StringBuilder("【");
        personBuilder.append(person);
        if (!TextUtils.isEmpty(personPhone)) {
            personBuilder.append(String.format("(%s)", personPhone));
        }
        String personInfo = personBuilder.append("】").toString();
        SpannableStringBuilder desc = new SpannableStringBuilder(String.format("快件正由%s进行派件", personInfo));

        int startIndex = getPositionOfSiteInText(desc, personInfo, 0);
        int endIndex = startIndex + personInfo.length();
        addClickScanPersonSpan(desc, startIndex, endIndex, personPhone);
        appendSpeakMethod(desc, transScan.speakMethod);
        return desc;
    }

    private SpannableStringBuilder createPrepareSendDesc(TransScan transScan) {
        // Both sites are clickable, scan site then next site, and no speak method is appended.
        String scanSiteName = String.format("【%s】", transScan.getScanSiteName());
        String siteName = String.format("【%s】", transScan.getSiteName());
        SpannableStringBuilder desc = new SpannableStringBuilder(String.format("运单在%s准备发件，下一站%s", scanSiteName, siteName));

        int scanSiteStartIndex = getPositionOfSiteInText(desc, scanSiteName, 0);
        int scanSiteEndIndex = scanSiteStartIndex + scanSiteName.length();
        addClickSiteSpan(desc, scanSiteStartIndex, scanSiteEndIndex, transScan.getScanSiteId());

        int siteStartIndex = getPositionOfSiteInText(desc, siteName, 0);
        int siteEndIndex = siteStartIndex + siteName.length();
        addClickSiteSpan(desc, siteStartIndex, siteEndIndex, transScan.getSiteId());
        return desc;
    }

    /**
     * 发件扫描的内容
     *
     * @param transScan 扫描信息
     * @return 发件描述
     */
    private SpannableStringBuilder createSendDesc(TransScan transScan) {
        // Chooses one of three texts. A hub send to a site shows both sites clickable plus an
        // optional bracketed scan person. Origin v6 highlights the shuttle number and makes only
        // the destination site clickable. Otherwise the loading-and-departing text has both sites
        // clickable, a highlighted shuttle number and an optional scan-person clause.
        String shuttleNo = UiTool2.stringNotNull(transScan.shuttleNo);
        String scanSiteName = String.format("【%s】", transScan.getScanSiteName());
        String siteName = String.format("【%s】", transScan.getSiteName());

        SpannableStringBuilder desc;
        if (UiTool2.booleanNotNull(transScan.hubSendScanToASite)) {
            String scanPerson = transScan.getScanPerson();
            scanPerson = TextUtils.isEmpty(scanPerson) ? "" : String.format("【%s】", scanPerson);
            desc = new SpannableStringBuilder(String.format("快件在%s，正准备发往%s%s", scanSiteName, siteName, scanPerson));

            int startIndex = getPositionOfSiteInText(desc, scanSiteName, 0);
            int endIndex = startIndex + scanSiteName.length();
            addClickSiteSpan(desc, startIndex, endIndex, transScan.getScanSiteId());

            int siteStartIndex = getPositionOfSiteInText(desc, siteName, 0);
            int siteEndIndex = siteStartIndex + siteName.length();
            addClickSiteSpan(desc, siteStartIndex, siteEndIndex, transScan.getSiteId());
        } else if ("v6".equals(transScan.origin)) {

            // The v6 text names no scan site, so only the destination gets a site span.
            desc = new SpannableStringBuilder(String.format("快件已发车，%s 正发往%s", shuttleNo, siteName));
            int siteNameStartIndex = getPositionOfSiteInText(desc, siteName, 0);
            int siteNameEndIndex = siteNameStartIndex + siteName.length();
            if (!TextUtils.isEmpty(shuttleNo)) {// 班次号为空时不高亮
                int shuttleNoStartIndex = getPositionOfSiteInText(desc, shuttleNo, 0);
                int shuttleNoEndIndex = shuttleNoStartIndex + shuttleNo.length();
                // HighLightSpan only colors the range; its click does nothing.
                desc.setSpan(new HighLightSpan(), shuttleNoStartIndex, shuttleNoEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            addClickSiteSpan(desc, siteNameStartIndex, siteNameEndIndex, transScan.getSiteId());

        } else {
            String scanPerson = transScan.getScanPerson();
            scanPerson = TextUtils.isEmpty(scanPerson) ? "" : String.format("，扫描员是【%s】", UiUtils.emptyIfNull(scanPerson));

            desc = new SpannableStringBuilder(String.format("快件在%s装车，%s 正发往%s%s", scanSiteName, shuttleNo, siteName, scanPerson));

            int startIndex = getPositionOfSiteInText(desc, scanSiteName, 0);
            int endIndex = startIndex + scanSiteName.length();

            int siteStartIndex = getPositionOfSiteInText(desc, siteName, 0);
            int siteEndIndex = siteStartIndex + siteName.length();
            if (!TextUtils.isEmpty(shuttleNo)) {// 班次号为空时不高亮
                int shuttleNoStartIndex = getPositionOfSiteInText(desc, shuttleNo, 0);
                int shuttleNoEndIndex = shuttleNoStartIndex + shuttleNo.length();
                desc.setSpan(new HighLightSpan(), shuttleNoStartIndex, shuttleNoEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            addClickSiteSpan(desc, startIndex, endIndex, transScan.getScanSiteId());
            addClickSiteSpan(desc, siteStartIndex, siteEndIndex, transScan.getSiteId());


        }
        appendSpeakMethod(desc, transScan.speakMethod);
        return desc;
    }

    private SpannableStringBuilder createKeepDesc(TransScan transScan) {
        // Only the scan site is clickable, and no speak method is appended.
        String scanSiteName = String.format("【%s】", transScan.getScanSiteName());
        SpannableStringBuilder desc = new SpannableStringBuilder(String.format("快件在%s留仓", scanSiteName));
        int startIndex = getPositionOfSiteInText(desc, scanSiteName, 0);
        int endIndex = startIndex + scanSiteName.length();
        addClickSiteSpan(desc, startIndex, endIndex, transScan.getScanSiteId());

        return desc;
    }

    private CharSequence createSignDesc(TransScan transScan) {
        if (SCAN_DOMAIN_ZWMD.equals(transScan.domainName)) {// COURIER_STATION 域展示不同的签收格式
            return createZWMDDesc(transScan);
        }
        SpannableStringBuilder desc = new SpannableStringBuilder();
        // Outside the COURIER_STATION domain, the one-placeholder sign text is followed by a
        // 【请见电子面单】 link that triggers the sign-image query.
        desc.append(getScanSpan(transScan, "快件被%s签收"));
        desc.append(getSignImageSpan("【请见电子面单】"));
        return desc;
    }

    /**
     * 无流信息描述：有备注展示备注，否则展示扫描类型名称
     */
    private SpannableStringBuilder createZWMDDesc(TransScan transScan) {
        SpannableStringBuilder desc = new SpannableStringBuilder();
        if (TextUtils.isEmpty(transScan.reMark)) {// 如果没有备注直接将类型名称+转信息
            // The type name goes through String.format, so a null name shows as null inside the
            // text.
            desc.append(String.format("无流 %s 转信息", transScan.getScanTypeName()));
        } else {// 如果有备注直接展示备注文案
            desc.append(transScan.reMark);
        }
        appendSpeakMethod(desc, transScan.speakMethod);
        return desc;
    }

    /**
     * 揽件描述
     */
    private SpannableStringBuilder createPickDesc(TransScan transScan) {
        // Shows the pickup memo as is, with no spans and no speak method.
        SpannableStringBuilder desc = new SpannableStringBuilder(transScan.pickupMemo);

        return desc;
    }

    /**
     * 拦截中
     */
    private CharSequence createInterceptingDesc(TransScan transScan) {
        // Only the scan site is clickable, found from index 0 in the built text.
        String scanSiteName = String.format("【%s】", transScan.getScanSiteName());
        SpannableStringBuilder desc = new SpannableStringBuilder(String.format("快件由%s发起拦截", scanSiteName));

        int startIndex = getPositionOfSiteInText(desc, scanSiteName, 0);
        int endIndex = startIndex + scanSiteName.length();
        addClickSiteSpan(desc, startIndex, endIndex, transScan.getScanSiteId());

        return desc;
    }

    /**
     * 拦截成功
     */
    private CharSequence createInterceptSuccessDesc(TransScan transScan) {
        // Only the scan site is clickable, found from index 0 in the built text.
        String scanSiteName = String.format("【%s】", transScan.getScanSiteName());
        SpannableStringBuilder desc = new SpannableStringBuilder(String.format("快件已被%s拦截成功", scanSiteName));

        int startIndex = getPositionOfSiteInText(desc, scanSiteName, 0);
        int endIndex = startIndex + scanSiteName.length();
        addClickSiteSpan(desc, startIndex, endIndex, transScan.getScanSiteId());

        return desc;
    }

    /**
     * 拦截失败
     */
    private CharSequence createInterceptFaileDesc(TransScan transScan) {
        // The bracketed name is the send site from the trace's TransOrderVo, not the scan's own
        // site name.
        String orderSiteName = String.format("【%s】", mTrace.getTransOrderVo().sendSiteName);
        SpannableStringBuilder desc2 = new SpannableStringBuilder(String.format("快件拦截失败，如需退货请联系%s处理", orderSiteName));

        int startIndex = getPositionOfSiteInText(desc2, orderSiteName, 0);
        int endIndex = startIndex + orderSiteName.length();
        addClickSiteSpan(desc2, startIndex, endIndex, transScan.getScanSiteId());

        return desc2;
    }

    private TraceOrderContract.Presenter getPresenter() {
        // Reads the presenter from the host activity on each call, so it relies on onAttach having
        // run.
        return mActivity.getPresenter();
    }

    private String getScanTime(TransScan transScan) {
        // Returns 错误日期 when the time is null or formatting throws, so every row gets some time
        // text.
        String time = "错误日期";
        if (transScan.getCreatedTime() != null) {
            try {
                time = mDateFormat.format(transScan.getCreatedTime());
            } catch (Exception e) {
                time = "错误日期";
            }
        }
        return time;
    }

    /**
     * Orders scans newest first by created time, counting a missing time as 0 so undated scans
     * sort after dated ones. Equal times fall back to scan codes in reverse natural order.
     * Example: times 200, 100 and null sort as 200, 100, null.
     */
    private static class ScanComparator implements Comparator<TransScan> {


        @Override public int compare(TransScan transScan1, TransScan transScan2) {
            long time1 = 0, time2 = 0;
            if (transScan1.getCreatedTime() != null) {
                time1 = transScan1.getCreatedTime().getTime();
            }

            if (transScan2.getCreatedTime() != null) {
                time2 = transScan2.getCreatedTime().getTime();
            }

            if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            } else {
                return transScan2.getScanCode().compareTo(transScan1.getScanCode());
            }
        }
    }

    /**
     * Holds one site id and passes it to the presenter's onClickFlowSite on click. It is drawn in
     * the primary text color without underline.
     */
    private class SiteClickableSpan extends ClickableSpan {

        private long mSiteId;

        private SiteClickableSpan(long siteId) {
            mSiteId = siteId;
        }

        @Override public void onClick(View widget) {
            getPresenter().onClickFlowSite(mSiteId);
        }

        @Override public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            ds.setUnderlineText(false);
        }
    }

    private class ScanPersonClickableSpan extends ClickableSpan {
        /**
         * Public field set by addClickScanPersonSpan right after construction instead of through a
         * constructor.
         */
        public String phoneNumber;

        @Override public void onClick(View widget) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                PhoneUtil.startDial(getContext(), phoneNumber);
            }
        }

        @Override public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            ds.setUnderlineText(false);
        }
    }

    private class SignImageClickableSpan extends ClickableSpan {

        @Override public void onClick(View widget) {
            // Clicks are ignored when there is no trace. Otherwise a loading indicator is shown
            // before the presenter queries the sign image.
            if (mTrace == null) {
                return;
            }
            showLoading("正在查询");
            getPresenter().querySignImage(mTrace);
        }

        @Override public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Gives the shuttle number the same color and no-underline style as the site links, but its
     * click does nothing.
     */
    private class HighLightSpan extends ClickableSpan {

        @Override public void onClick(@NonNull View widget) {

        }

        @Override public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            ds.setUnderlineText(false);
        }
    }
}
