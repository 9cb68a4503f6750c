/*
 * Online receipt link: expiry date, the URL in encrypted and decrypted form, and an amount held in
 * amonut.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

import java.util.Date;

public class OnlineReceipt {
    /**
     * 失效日期
     */
    public Date expireDate;
    /**
     * encrypted url
     */
    public String ulr;
    /**
     * decrypted url
     */
    public String urlDecrypted;

    public Double amonut;
}
