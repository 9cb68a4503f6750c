/*
 * Result of tracing one query: the accept-order and waybill info, plus lists of trace details,
 * scans, problems, handling records and alterations. Two Trace objects count as equal when their
 * queryString matches, so a list can find or drop a repeated query. The accept-order field is
 * public, while the rest go through getters and setters.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.model.AcceptOrderForTrace;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;

import java.util.List;

public class Trace {

    public AcceptOrderForTrace acceptOrderVo;

    /**
     * The only field that equals looks at; set it before relying on list lookups such as contains
     * or remove.
     */
    private String queryString;

    private TransorderInfoModel transOrderVo;

    private List<TraceItem> traceDetailVoList;

    private List<TransScan> scanList;

    private List<TransProblem> problemNewVoList;

    private List<TransDeal> dealTransOrderList;

    private List<TransAlter> alterTransOrderList;

    /**
     * Equality ignores every list and model field and compares only queryString.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a Trace. TextUtils.equals treats two null query strings as equal, so two traces
        // with no query compare equal.
        if (obj.getClass() == Trace.class)
            return TextUtils.equals(((Trace) obj).queryString, this.queryString);

        return false;
    }

    public List<TransAlter> getAlterTransOrderList() {
        return alterTransOrderList;
    }

    public List<TransDeal> getDealTransOrderList() {
        return dealTransOrderList;
    }

    public List<TransProblem> getProblemNewVoList() {
        return problemNewVoList;
    }

    public String getQueryString() {
        return queryString;
    }

    public List<TransScan> getScanList() {
        return scanList;
    }

    public List<TraceItem> getTraceDetailVoList() {
        return traceDetailVoList;
    }

    public TransorderInfoModel getTransOrderVo() {
        return transOrderVo;
    }

    public void setAlterTransOrderList(List<TransAlter> alterTransOrderList) {
        this.alterTransOrderList = alterTransOrderList;
    }

    public void setDealTransOrderList(List<TransDeal> dealTransOrderList) {
        this.dealTransOrderList = dealTransOrderList;
    }

    public void setProblemNewVoList(List<TransProblem> problemNewVoList) {
        this.problemNewVoList = problemNewVoList;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setScanList(List<TransScan> scanList) {
        this.scanList = scanList;
    }

    public void setTraceDetailVoList(List<TraceItem> traceDetailVoList) {
        this.traceDetailVoList = traceDetailVoList;
    }

    public void setTransOrderVo(TransorderInfoModel transOrderVo) {
        this.transOrderVo = transOrderVo;
    }
}
