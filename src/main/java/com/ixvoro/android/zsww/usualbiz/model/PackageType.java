/*
 * Describes one package type by name, barcode pattern and short name, with an int amount.
 */
package com.ixvoro.android.zsww.usualbiz.model;

/**
 * Description:包装类型;包装条码格式;短号;对应现有入仓数量;
 */

public class PackageType {
    /**
     * packName : 纸箱
     * regexPattern : dm
     * shortName : a
     */

    public String packName;
    public String regexPattern;
    public String shortName;
    /**
     * The constructor does not set this, so it starts at 0.
     */
    public int amount;

    public PackageType(String packName, String regexPattern, String shortName) {
        this.packName = packName;
        this.regexPattern = regexPattern;
        this.shortName = shortName;
    }
}
