/*
 * Carries three print switches, each false until a caller sets it.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

public class PrintOption {

    public boolean printSignPage2;
    /**
     * 打印运费
     */
    public boolean printFreightFee;
    public boolean printBalanceWeight;

}
