/*
 * Collects scan reminders per waybill and hands them to the screen through a callback. The two
 * addIntercepter methods append entries to an in-memory list, driven by option flags and scan
 * results. checkRemindByCodeOnline queues an optional server lookup, cached by main order code,
 * and then a job that merges the cached online data with the matching list entries. That job trims
 * the summary and passes the result on. A separate map records which intercept-type and code pairs
 * the user chose not to be reminded of again.
 */
package com.ixvoro.android.zsww.base.biz;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.model.HomeServiceInfo;
import com.ixvoro.android.zsww.base.model.ScanRemindInfo;
import com.ixvoro.android.zsww.base.model.ScanRemindSo;
import com.ixvoro.android.zsww.base.model.scan.ReceiveFailVo;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptEnum;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptInfo2;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptResult;
import com.ixvoro.android.zsww.base.model.scan.ScanIntercepteCheckOption;
import com.ixvoro.android.zsww.base.model.scan.ScanVoice;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.printer.PrinterTool;
import com.ixvoro.android.zsww.base.sop.SopBiz;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanInterceptorRule {
    /**
     * Runs the jobs added by checkRemindByCodeOnline. Every job path in this class ends with
     * commitOne on a queue.
     */
    TaskQueue2 taskQueue;

    /**
     * Option flags read each time an entry is added or a check is built, so changing them affects
     * later scans only.
     */
    public ScanIntercepteCheckOption mScanIntercepteCheckOption;

    /**
     * Entries are only appended, so each check for a code sees every entry added for it so far.
     */
    private List<ScanInterceptInfo2> mInterceptList2 = new ArrayList<>();

    /**
     * Keys come from getInterCeptKey, built as enum name, underscore, code.
     */
    private HashMap<String, Boolean> mRemindedCodes = new HashMap<>();

    /**
     * Passed to SopBiz as the scope for SOP read state, so the same SOP can be read separately
     * under each case.
     */
    public String remindCase;

    /**
     * Filled by queryTsoFromServer and keyed by main order code. A code already present skips the
     * server request.
     */
    private HashMap<String, ScanRemindInfo> mAmountInfoCache = new HashMap<>();

    SopBiz sopBiz = new SopBiz();

    /**
     * doShowLoading and doDismissLoading bracket the server request, and processRemindAndData
     * receives the finished result.
     */
    public interface iRemindCallBack {

        void processRemindAndData(ScanInterceptResult remindResult);

        void doShowLoading(String hint);

        void doDismissLoading();
    }

    /**
     * The lookup job is added only when enableTransOrderQuery is on, and it asks the server for
     * sorting text or arrival state only when the matching remind flag is set. The reminder job is
     * always added after it.
     */
    public void checkRemindByCodeOnline(String scanCode,  iRemindCallBack callback) {
        String orderCode = BarCodeRule.getMainOrderCode(scanCode);
        if (mScanIntercepteCheckOption.enableTransOrderQuery) {
            taskQueue.addJob2Pool("从服务器取运单信息", false, item -> {
                ScanRemindSo so = new ScanRemindSo(scanCode, orderCode);
                ScanIntercepteCheckOption option = mScanIntercepteCheckOption;
                if(option.remindTsoOnlineSortingTail) {
                    so.querySortingText = true;
                }
                if (option.remindTsoOnlineNotAllArrived) {
                    so.queryAllArrived = true;
                }
                queryTsoFromServer(so, taskQueue, callback);
            });
        }
        taskQueue.addJob2Pool("回调给界面构建提醒", false, item -> {
            callBackRemind(scanCode, taskQueue, callback);
        });
        taskQueue.start();
    }

    /**
     * Builds the result in this order: cached online reminders, then list entries matching the
     * code, then a loopback entry placed first. After the callback it commits the queue job.
     */
    private void callBackRemind(String scanCode, TaskQueue2 taskQueue, iRemindCallBack callback) {
        String orderCode = BarCodeRule.getMainOrderCode(scanCode);
        ScanRemindInfo amountInfo = mAmountInfoCache.get(orderCode);
        ScanInterceptResult result = new ScanInterceptResult();
        StringBuilder summary = new StringBuilder();
        result.summary = summary;
        result.interceptList = new ArrayList<>();
        if (amountInfo != null) {
            addTsoOnlineTailAndArrivedIntercepts(result, amountInfo, scanCode);
        }
        ScanInterceptResult tempRemind = this.checkRemindByCode2(scanCode, summary);
        if (tempRemind != null && tempRemind.interceptList != null) {
            result.interceptList.addAll(tempRemind.interceptList);
        }
        if (result.summary != null) {
            // keep at most three non-empty summary entries
            String[] summaryList = summary.toString().split(",");
            List<String> remindSummaryList2 = new ArrayList<>();
            for (String item : summaryList) {
                if (!TextUtils.isEmpty(item))
                    remindSummaryList2.add(item);
            }
            // For example, a combined summary of "A,,B,C,D" splits into A, an empty item, B, C and
            // D. The empty item is dropped, leaving "A,B,C".
            int remindCount = Math.min(3, remindSummaryList2.size());
            summary.setLength(0);
            for (int i = 0; i < remindCount; i++) {
                if (i > 0) {
                    summary.append(",");
                }
                summary.append(remindSummaryList2.get(i));
            }
            result.summary = summary;
        }
        // The loopback entry is always added, even when no reminder applies and no online info was
        // cached; otherInfo is null in that case.
        ScanInterceptInfo2 loopBack = new ScanInterceptInfo2();
        loopBack.code = scanCode;
        loopBack.otherInfo = amountInfo;
        loopBack.interceptEnum = ScanInterceptEnum.LOOPBACK_SCAN;
        attachTsoOnlineTagsToLoopback(loopBack, amountInfo);
        result.interceptList.add(0, loopBack);
        callback.processRemindAndData(result);
        taskQueue.commitOne();
    }

    private boolean isTsoOnlineSortingTail(ScanRemindInfo info) {
        return info != null && "车尾".equals(info.sortingText);
    }

    private boolean isTsoOnlineNotAllArrived(ScanRemindInfo info) {
        // A null info gives false, and otherwise the result negates
        // UiTool2.booleanNotNull(info.allArrived, true).
        return info != null && !UiTool2.booleanNotNull(info.allArrived, true);
    }

    /**
     * Each reminder needs both its option flag and its condition. Its summary text ends with a
     * comma, which the later split in callBackRemind relies on.
     */
    private void addTsoOnlineTailAndArrivedIntercepts(ScanInterceptResult result, ScanRemindInfo info, String scanCode) {
        if (info == null) {
            return;
        }
        if (mScanIntercepteCheckOption.remindTsoOnlineSortingTail && isTsoOnlineSortingTail(info)) {
            appendTsoOnlineIntercept(result, info, scanCode, ScanInterceptEnum.SORTING_TEXT, "车尾,");
        }
        if (mScanIntercepteCheckOption.remindTsoOnlineNotAllArrived && isTsoOnlineNotAllArrived(info)) {
            appendTsoOnlineIntercept(result, info, scanCode, ScanInterceptEnum.NOT_ALL_ARRIVED, "货未到齐,");
        }
    }

    private void appendTsoOnlineIntercept(ScanInterceptResult result, ScanRemindInfo info, String scanCode, ScanInterceptEnum type, String summaryText) {
        ScanInterceptInfo2 interceptInfo = new ScanInterceptInfo2();
        // info.code holds the main order code, which queryTsoFromServer writes before caching.
        interceptInfo.mainOrder = info.code;
        interceptInfo.code = scanCode;
        interceptInfo.otherInfo = info;
        interceptInfo.interceptEnum = type;
        result.interceptList.add(interceptInfo);
        result.summary.append(summaryText);
    }

    /**
     * Joins the active online tags with commas into the loopback summary, and leaves that summary
     * unset when no tag applies.
     */
    private void attachTsoOnlineTagsToLoopback(ScanInterceptInfo2 loopBack, ScanRemindInfo info) {
        if (info == null) {
            return;
        }
        loopBack.mainOrder = info.code;
        StringBuilder tags = new StringBuilder();
        if (mScanIntercepteCheckOption.remindTsoOnlineSortingTail && isTsoOnlineSortingTail(info)) {
            tags.append("车尾");
        }
        if (mScanIntercepteCheckOption.remindTsoOnlineNotAllArrived && isTsoOnlineNotAllArrived(info)) {
            if (tags.length() > 0) {
                tags.append(",");
            }
            tags.append("货未到齐");
        }
        if (tags.length() > 0) {
            loopBack.summary = tags.toString();
        }
    }

    /**
     * Returns every list entry whose code equals the scan's main order code. SOP entries already
     * read under remindCase are skipped, and the rest are marked read as they are returned, so
     * each SOP shows once per case. At most three non-empty entry summaries are appended. If
     * summary already holds "X,", appending "Y" gives "X,,Y", and the caller's split later drops
     * the empty item.
     */
    public ScanInterceptResult checkRemindByCode2(String scanCode, StringBuilder summary) {
        ScanInterceptResult interceptResult = new ScanInterceptResult();
        List<ScanInterceptInfo2> results = null;
        interceptResult.interceptList = results = new ArrayList<>();
        String code = BarCodeRule.getMainOrderCode(scanCode);
        {
            if (summary == null) {
                summary = new StringBuilder();
            }
            int count = 0;
            for (ScanInterceptInfo2 inter : mInterceptList2) {
                if (!inter.code.equals(code)) {
                    continue;
                }
                if (inter.interceptEnum == ScanInterceptEnum.SOP) {
                    // For SOP entries, otherInfo holds the process list stored by
                    // addIntercepterForVoiceRemind2.
                    List<SopProcessVo> processVoList = (List<SopProcessVo>) inter.otherInfo;
                    if (sopBiz.sopHasRead(remindCase, processVoList, inter.code)) {
                        continue;
                    }
                    sopBiz.setSopRead(remindCase, processVoList, inter.code, true);

                }
                results.add(inter);
                if (!TextUtils.isEmpty(inter.summary) && count < 3) {
                    if (summary.length() > 0) {
                        summary.append(",");
                    }
                    summary.append(inter.summary);
                    count++;
                }
            }
            interceptResult.summary = summary;
        }
        return interceptResult;
    }



    /**
     * Each enabled check adds its own entry, so one scanned code can produce several entries of
     * different types.
     */
    public void addIntercepterForVoiceRemind2(List<ScanVoice> scanVoiceList) {
        for (ScanVoice voice : scanVoiceList) {
            if ((mScanIntercepteCheckOption.remindForSop)) {
                List<SopProcessVo> processVoList = voice.sopMatchProcessVoList;
                if (processVoList != null && processVoList.size() > 0) {
                    // The SOP read state is set only later, in checkRemindByCode2, so scanning the
                    // same code again before a check adds a second SOP entry.
                    if (!sopBiz.sopHasRead(remindCase, voice.sopMatchProcessVoList, voice.code)) {
                        ScanInterceptInfo2 interceptInfo2 = new ScanInterceptInfo2();
                        interceptInfo2.code = voice.code;
                        interceptInfo2.interceptEnum = ScanInterceptEnum.SOP;
                        interceptInfo2.otherInfo = voice.sopMatchProcessVoList;
                        mInterceptList2.add(interceptInfo2);
                    }
                }
            }
            if (mScanIntercepteCheckOption.checkChangedReturned) {
                if (voice.transOrderUnFinishInfo != null) {
                    ScanInterceptInfo2 theInfo = new ScanInterceptInfo2();
                    theInfo.code = voice.code;
                    theInfo.message = "该运单存在未完结的更改单或退件";
                    theInfo.interceptEnum = ScanInterceptEnum.CHANGED_OR_RETURNED;
                    theInfo.summary = "未完退改";
                    mInterceptList2.add(theInfo);
                }
            }
            Boolean payFreightFee = voice.isPayFreightFee;
            // Only an explicit false triggers this; a null value skips the check.
            if (payFreightFee != null && !payFreightFee) {
                if (mScanIntercepteCheckOption.checkNotPayFreightFee) {
                    ScanInterceptInfo2 theInfo = new ScanInterceptInfo2();
                    theInfo.code = voice.code;
                    theInfo.message = "该运单未支付运费，请暂停派送，联系寄件站";
                    theInfo.interceptEnum = ScanInterceptEnum.NOT_PAY_FREIGHT_FEE;
                    theInfo.summary = "待付";
                    mInterceptList2.add(theInfo);
                }
            }

            if (mScanIntercepteCheckOption.remindForSpeacialService) {
                if (!TextUtils.isEmpty(voice.tagVoiceValue)) {
                    ScanInterceptInfo2 theInfo = new ScanInterceptInfo2();
                    theInfo.code = voice.code;
                    theInfo.message = voice.tagVoiceValue;
                    theInfo.interceptEnum = ScanInterceptEnum.SPECIAL_SERVICE_REMIND;
                    // The summary is cut by PrinterTool.stringWithLimit with a limit of 8, while
                    // the full text stays in message.
                    theInfo.summary = PrinterTool.stringWithLimit(voice.tagVoiceValue, 8, false);
                    mInterceptList2.add(theInfo);
                }
            }

            if (mScanIntercepteCheckOption.remindForHomeService) {
                HomeServiceInfo homeServiceInfo = voice.homeServiceInfo;
                if (homeServiceInfo != null) {
                    ScanInterceptInfo2 theInfo = new ScanInterceptInfo2();
                    theInfo.code = voice.code;
                    theInfo.message = String.format("本运单有入户%s，服务件数%s件，请先联系收件客户预约时间派送", homeServiceInfo.getDesc(), homeServiceInfo.homeServiceCount);

                    theInfo.interceptEnum = ScanInterceptEnum.HOME_SERVICE;
                    theInfo.otherInfo = homeServiceInfo;
                    theInfo.summary = "入户";
                    mInterceptList2.add(theInfo);
                }
            }
            if (mScanIntercepteCheckOption.remindCRMComplainOrder && UiTool2.booleanNotNull(voice.hasCRMComplainOrder)) {
                ScanInterceptInfo2 info = new ScanInterceptInfo2();
                info.code = voice.code;
                info.interceptEnum = ScanInterceptEnum.CRMComplainOrder;
                info.summary = "有工单";
                mInterceptList2.add(info);
            }
            if (mScanIntercepteCheckOption.remindManbangWaitAcceptMsg && !TextUtils.isEmpty(voice.manbangWaitAcceptMsg)) {
                ScanInterceptInfo2 info = new ScanInterceptInfo2();
                info.code = voice.code;
                info.interceptEnum = ScanInterceptEnum.MANBANG_WAIT_ACCEPT_MSG;
                info.message = voice.manbangWaitAcceptMsg;
                info.summary = "满帮等通知送货";
                mInterceptList2.add(info);
            }
        }
    }

    /**
     * Each rule owns its own task queue.
     */
    public ScanInterceptorRule(ScanIntercepteCheckOption scanOption) {
        mScanIntercepteCheckOption = scanOption;
        taskQueue = new TaskQueue2();
    }

    /**
     * A cache hit commits immediately and shows no loading. A failed reply or a null vo commits
     * without caching, so the next scan of that code queries again. On success, info.code is
     * overwritten with the main order code before caching.
     */
    void queryTsoFromServer(ScanRemindSo searchCondition, final TaskQueue2 taskQueue, final iRemindCallBack callBack) {
        String mainCode = BarCodeRule.getMainOrderCode(searchCondition.scanCode);
        if (mAmountInfoCache.containsKey(mainCode)) {
            taskQueue.commitOne();
            return;
        }
        ScanService service = new ScanService();
        callBack.doShowLoading("正在查询运单信息");
        service.queryTsoForScan(searchCondition, model -> {
            callBack.doDismissLoading();
            if (!model.isSuccess) {
                this.taskQueue.commitOne();
                return;
            }
            ScanRemindInfo info = (ScanRemindInfo) model.vo;
            if (info != null) {
                info.code = mainCode;
                mAmountInfoCache.put(mainCode, info);
                taskQueue.commitOne();
            } else
                taskQueue.commitOne();
        });
    }

    public boolean hasReminded(ScanInterceptInfo2 info) {
        String key = getInterCeptKey(info);
        return mRemindedCodes != null && mRemindedCodes.containsKey(key);
    }

    public void setRemindNoLonger(ScanInterceptInfo2 info) {
        if (mRemindedCodes == null) {
            mRemindedCodes = new HashMap<>();
        }
        BarCodeRule.getMainOrderCode(info.code);
        String key = getInterCeptKey(info);
        mRemindedCodes.put(key, true);
    }

    /**
     * Uses info.code exactly as stored, so the same type on two different codes gives two keys.
     */
    private String getInterCeptKey(ScanInterceptInfo2 info) {
        return info.interceptEnum.toString() + "_" + info.code;
    }

    /**
     * Adds a RECEIVE_FAIL entry for every item, whatever the option flags say.
     */
    public void addIntercepterForReceiveFail2(List<ReceiveFailVo> list) {
        for (ReceiveFailVo receiveFailVo : list) {
            ScanInterceptInfo2 theInfo = new ScanInterceptInfo2();
            theInfo.code = receiveFailVo.code;
            theInfo.message = "该票已做【揽收失败】，请勿发往下一站";
            theInfo.interceptEnum = ScanInterceptEnum.RECEIVE_FAIL;
            theInfo.summary = "揽收失败勿发";
            mInterceptList2.add(theInfo);
        }
    }
}
