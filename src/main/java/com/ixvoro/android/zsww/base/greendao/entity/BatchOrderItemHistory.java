/*
 * Plain data holder for one batch row. It has a no-argument constructor and a constructor that
 * sets every column at once; the getters and setters only copy values in and out, with no checks.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import java.util.Date;

/**
 * One submitted batch of orders (table BATCH_ORDER_ITEM_HISTORY): its batch number, how many
 * orders it held, their codes and when it was submitted.
 */
public class BatchOrderItemHistory {

    private Long id;
    private String batchNo;
    /**
     * A primitive int, so an instance built with the empty constructor starts at 0 rather than
     * null.
     */
    private int count;
    private String codes;
    /**
     * Held as a mutable Date reference; the getter and setter pass the same object along, not a
     * copy.
     */
    private Date submitDate;

    public BatchOrderItemHistory() {
    }

    public BatchOrderItemHistory(Long id, String batchNo, int count, String codes, Date submitDate) {
        this.id = id;
        this.batchNo = batchNo;
        this.count = count;
        this.codes = codes;
        this.submitDate = submitDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public Date getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(Date submitDate) {
        this.submitDate = submitDate;
    }
}
