/*
 * Turns a waybill's list of site exception records into UI: a colored badge, an information
 * dialog, and a confirm step that gates a TaskQueue2. Each record carries a handle type, ranked
 * DISCONTINUATION over CAUTION over FOCUS. checkBeforeSubmit first refuses any list holding a
 * discontinuation, then shows only records flagged ifRemind, and the user's choice either commits
 * the next queue step or terminates the queue. The class holds no state, and null records inside
 * lists are skipped or cause the badge to hide.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExceptionHandleType;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExceptionInfo;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.ArrayList;
import java.util.List;

public class PickSiteExceptionBiz {


    /**
     * Ranks handle types for comparison: DISCONTINUATION 3, CAUTION 2, FOCUS 1, and null, NORMAL
     * or any other type 0.
     */
    private int siteExceptionHandlePriority(SiteExceptionHandleType typeSrc) {
        if (typeSrc == null) {
            return 0;
        }
        if (typeSrc == SiteExceptionHandleType.DISCONTINUATION) {
            return 3;
        }
        if (typeSrc == SiteExceptionHandleType.CAUTION) {
            return 2;
        }
        if (typeSrc == SiteExceptionHandleType.FOCUS) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns the highest-ranked type, keeping the earliest on ties; e.g. [FOCUS, CAUTION, FOCUS]
     * ranks 1, 2, 1 and yields CAUTION. The list itself must not be null.
     */
    public SiteExceptionHandleType highestHandleTypeAmong(List<SiteExceptionInfo> list) {
        // Starting at -1 means the first non-null record always wins, even at rank 0, so its type
        // becomes the baseline.
        int back_priority = -1;
        int p = -1;
        SiteExceptionHandleType type = SiteExceptionHandleType.NORMAL;
        for (SiteExceptionInfo info : list) {
            if (info == null) {
                continue;
            }
            p = siteExceptionHandlePriority(info.handleType);
            if (p > back_priority) {
                type = info.handleType;
                // A winning record with a null type is reported as NORMAL rather than null.
                if (type == null) {
                    type = SiteExceptionHandleType.NORMAL;
                }
                back_priority = p;
            }
        }
        // Still -1 only when the list is empty or every record is null.
        if (back_priority < 0) {
            return SiteExceptionHandleType.NORMAL;
        }
        return type;
    }

    /**
     * Styles the badge from the first record alone, not the highest-ranked one; an empty list, a
     * null first record, or a NORMAL, null or unranked type hides it.
     */
    public void bindAcceptSiteBadge(TextView badge, List<SiteExceptionInfo> list) {
        if (list == null || list.isEmpty()) {
            badge.setVisibility(View.GONE);
            return;
        }
        SiteExceptionInfo info = list.get(0);
        if (info == null) {
            badge.setVisibility(View.GONE);
            return;
        }
        SiteExceptionHandleType type = info.handleType;
        if (type == null || type == SiteExceptionHandleType.NORMAL) {
            badge.setVisibility(View.GONE);
            return;
        }
        // Text comes from the type's name; the background is red for discontinuation, yellow for
        // caution and pink for focus.
        badge.setText(type.getName());
        if (type == SiteExceptionHandleType.DISCONTINUATION) {
            badge.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_red);
            badge.setVisibility(View.VISIBLE);
            return;
        }
        if (type == SiteExceptionHandleType.CAUTION) {
            badge.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_yellow);
            badge.setVisibility(View.VISIBLE);
            return;
        }
        if (type == SiteExceptionHandleType.FOCUS) {
            badge.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_pink);
            badge.setVisibility(View.VISIBLE);
            return;
        }
        badge.setVisibility(View.GONE);
    }

    /**
     * Scans every record regardless of its ifRemind flag, so a discontinuation blocks even when no
     * reminder is wanted.
     */
    public boolean hasDiscontinuation(List<SiteExceptionInfo> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (SiteExceptionInfo item : list) {
            if (item != null && item.handleType == SiteExceptionHandleType.DISCONTINUATION) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a dialog listing every non-null record and does nothing for a null or empty list; no
     * buttons are added, so the dialog only carries information.
     */
    public void popSiteNotify(Context context, List<SiteExceptionInfo> siteExceptionInfo) {
        if (siteExceptionInfo == null || siteExceptionInfo.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_site_notify, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is created before the view exists, so the view is attached through
        // alertDialog.setView rather than on the builder.
        AlertDialog alertDialog = builder.create();
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_site_notify_title);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_site_notify_message);
        tvTitle.setText("异常提醒");
        tvContent.setGravity(Gravity.LEFT);

        SpannableStringBuilder builders = new SpannableStringBuilder();
        RichTextBuilder richTextBuilder = new RichTextBuilder(context);
        for (int i = 0; i < siteExceptionInfo.size(); i++) {
            SiteExceptionInfo siteInfo = siteExceptionInfo.get(i);
            if (siteInfo == null) {
                continue;
            }
            String type = "";
            if (siteInfo.handleType != null) {
                type = siteInfo.handleType.getDesc();
            }
            richTextBuilder.appendTextAndSetSpan(builders, "类型: ", true, false);
            builders.append(type).append("\n");

            // Start and end dates are shown to the day only and joined as "begin ~ end".
            String beginTime = DateUtils.StringOfDate(siteInfo.startDate, "yyyy-MM-dd");
            String endTime = DateUtils.StringOfDate(siteInfo.endDate, "yyyy-MM-dd");
            richTextBuilder.appendTextAndSetSpan(builders, "时间: ", true, false);
            builders.append(String.format("%s ~ %s", beginTime, endTime))
                    .append("\n");

            richTextBuilder.appendTextAndSetSpan(builders, "异常类型: ", true, false);
            // When no exception type is recorded, the handle type's description is shown in its
            // place.
            builders.append(UiTool2.stringNotNull(siteInfo.exceptionType, type))
                    .append("\n");

            richTextBuilder.appendTextAndSetSpan(builders, "备注: ", true, false);
            builders.append(UiTool2.stringNotNull(siteInfo.reMark, "")).append("\n");
            if (!TextUtils.isEmpty(siteInfo.destSiteNamePath)) {
                richTextBuilder.appendTextAndSetSpan(builders, "区域: ", true, false);
                builders.append(siteInfo.destSiteNamePath).append("\n");
            }
            // A blank line separates records, but none follows the last index, so the text does
            // not end with an empty line.
            if (i < (siteExceptionInfo.size() - 1)) {
                builders.append("\n");
            }
        }
        tvContent.setText(builders);
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * 弹出异常确认框：确认后继续队列，取消则终止队列
     */
    private void popConfirmDialogWithRichText(final Context context,
            final List<SiteExceptionInfo> siteExceptionInfo,
            final String destSiteName,
            final TaskQueue2 taskQueue) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_site_notify, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_site_notify_title);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_site_notify_message);
        tvTitle.setText("异常提醒");
        tvContent.setGravity(Gravity.LEFT);

        SpannableStringBuilder builders = new SpannableStringBuilder();
        RichTextBuilder richTextBuilder = new RichTextBuilder(context);
        // A null destination becomes empty, which hides the destination line; when present it is
        // repeated above every record.
        String destPart = UiTool2.stringNotNull(destSiteName, "");
        for (int i = 0; i < siteExceptionInfo.size(); i++) {
            SiteExceptionInfo siteInfo = siteExceptionInfo.get(i);
            if (siteInfo == null) {
                continue;
            }
            if (!TextUtils.isEmpty(destPart)) {
                richTextBuilder.appendTextAndSetSpan(builders, "目的站点: ", true, false);
                builders.append(destPart).append("\n");
            }
            String type = "";
            if (siteInfo.handleType != null) {
                type = siteInfo.handleType.getDesc();
            }
            richTextBuilder.appendTextAndSetSpan(builders, "类型: ", true, false);
            builders.append(type).append("\n");

            String beginTime = DateUtils.StringOfDate(siteInfo.startDate, "yyyy-MM-dd");
            String endTime = DateUtils.StringOfDate(siteInfo.endDate, "yyyy-MM-dd");
            richTextBuilder.appendTextAndSetSpan(builders, "时间: ", true, false);
            builders.append(String.format("%s ~ %s", beginTime, endTime))
                    .append("\n");

            richTextBuilder.appendTextAndSetSpan(builders, "异常类型: ", true, false);
            builders.append(UiTool2.stringNotNull(siteInfo.exceptionType, type))
                    .append("\n");

            richTextBuilder.appendTextAndSetSpan(builders, "备注: ", true, false);
            builders.append(UiTool2.stringNotNull(siteInfo.reMark, "")).append("\n");
            if (!TextUtils.isEmpty(siteInfo.destSiteNamePath)) {
                richTextBuilder.appendTextAndSetSpan(builders, "区域: ", true, false);
                builders.append(siteInfo.destSiteNamePath).append("\n");
            }
            if (i < (siteExceptionInfo.size() - 1)) {
                builders.append("\n");
            }
        }
        // A blank line and then the closing question follow the last record.
        builders.append("\n");
        richTextBuilder.appendTextAndSetSpan(builders, "请确认是否继续操作？", true, true);
        tvContent.setText(builders);

        builder.setView(view);
        // Exactly one queue outcome follows: confirm advances the queue by one step, cancel stops
        // it.
        builder.setPositiveButton("确认", (dialog, which) -> taskQueue.commitOne());
        builder.setNegativeButton("取消", (dialog, which) -> taskQueue.terminate());
        // With cancelling disabled, the back key or an outside tap cannot close the dialog, so the
        // queue is never left without a decision.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 目的站点停发时提示并终止队列；否则对需提醒的异常弹出确认，无需提醒则直接继续队列
     */
    public void checkBeforeSubmit(final Context context, List<SiteExceptionInfo> list,
            final String destSiteName,
            final TaskQueue2 taskQueue) {
        // The discontinuation check runs first and on the unfiltered list; the message dialog's
        // button terminates the queue.
        if (hasDiscontinuation(list)) {
            UiUtils.showMessageDialog(context, "目的站点处于停发状态，不允许操作", (dialog, which) -> taskQueue.terminate());
            return;
        }
        final List<SiteExceptionInfo> filtered = new ArrayList<>();
        if (list != null) {
            for (SiteExceptionInfo item : list) {
                // Only records whose ifRemind is exactly Boolean.TRUE are shown; null or false
                // means no prompt for that record.
                if (item != null && Boolean.TRUE.equals(item.ifRemind)) {
                    filtered.add(item);
                }
            }
        }
        // With nothing to confirm, the queue continues at once without any dialog.
        if (filtered.isEmpty()) {
            taskQueue.commitOne();
            return;
        }
        popConfirmDialogWithRichText(context, filtered, destSiteName, taskQueue);
    }
}
