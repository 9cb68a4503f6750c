/*
 * One sub-order's print record: its sequence number, how many times it has been printed and its
 * sub code. These are reachable both as public fields and through plain getters and setters.
 */
package com.ixvoro.android.zsww.base.model;

public class SubOrder extends AbstractBo {
    public int printIndex;//子单序号
    public int printedTimes;//打印次数
    public String subCode;//子单号

    public int getPrintIndex() {
        return printIndex;
    }

    public int getPrintedTimes() {
        return printedTimes;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setPrintIndex(int printIndex) {
        this.printIndex = printIndex;
    }

    public void setPrintedTimes(int printedTimes) {
        this.printedTimes = printedTimes;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }
}
