/*
 * Holds a site's contract counts and the ids of its must-read contracts. Every field is a boxed
 * type, so any value the server leaves out stays null.
 */
package com.ixvoro.android.zsww.usualbiz.model.sitecontract;

import java.util.List;

public class SiteContract {
    /**
     * 必知合约数
     */
    public Integer mustReadNumber;

    /**
     * 必知合约id集合
     */
    public List<Long> mustReadIdList;
    /**
     * 待完成合约数量
     */
    public Integer unDoNumber;
    /**
     * 已完成合约数量
     */
    public Integer doneNumber;
}
