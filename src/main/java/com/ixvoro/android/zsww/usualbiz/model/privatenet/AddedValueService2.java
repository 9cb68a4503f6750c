/*
 * Holds the basic data of one insurance type or added-value service. The only constructor sets all
 * six public fields, and no no-argument constructor is declared, so every instance must be built
 * through it.
 */
package com.ixvoro.android.zsww.usualbiz.model.privatenet;

/**
 * 保险类型和增值服务的基本信息
 */
public class AddedValueService2 {

    public String name;
    public long addedServiceId;
    public String parentName;
    public String parentCode;
    public boolean isAvilabel;
    public String subCode;

    /**
     * Parameter order differs from field order: parentName comes before name and parentCode before
     * subCode, so swapped String arguments compile without error.
     */
    public AddedValueService2(long addedServiceId, String parentName, String name, String parentCode, String subCode, boolean isAvilabel) {
        this.addedServiceId = addedServiceId;
        this.parentName = parentName;
        this.name = name;
        this.parentCode = parentCode;
        this.subCode = subCode;
        this.isAvilabel = isAvilabel;
    }
}
