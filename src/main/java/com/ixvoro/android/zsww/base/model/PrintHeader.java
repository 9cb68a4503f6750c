/*
 * Print options for a site print job: a reprint flag, the acting site and person, privacy hiding
 * for sender and recipient, two-page printing on by default, and switches for balance weight and
 * freight fee.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * 网点打印头
 */
public class PrintHeader
{
    /** 是否重复打印 */
    public boolean rePrint;

    public String actSite;

    public String actPerson;

    public boolean privaceHideSender; //寄件人隐私

    public boolean privaceHideAcceptor;//收件人隐私

    public boolean printPage2 = true;// 是否打印2页

    public String printFlag;

    public boolean printBalanceWeight;

    public boolean printFreightFee;

    public boolean isRePrint()
    {
        return rePrint;
    }

    public void setRePrint(boolean rePrint)
    {
        this.rePrint = rePrint;
    }
}
