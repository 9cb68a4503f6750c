/*
 * Holds an address split into province, city, county and detail line; the no-argument constructor
 * leaves all four null for later filling.
 */
package com.ixvoro.android.zsww.base.model.canton;

public class CommonCanton {
    public String province;
    public String city;
    public String county;
    public String address;

    public CommonCanton() {
    }

    /**
     * Stores the four parts as given without checks, so nulls pass straight through.
     */
    public CommonCanton(String province, String city, String county, String address) {
        this.province = province;
        this.city = city;
        this.county = county;
        this.address = address;
    }
}
