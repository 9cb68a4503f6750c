/*
 * A mutable holder for one picked area: three level names, a code and three int positions, with
 * two toString forms that join the names; nothing here checks that the positions and names agree.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * An administrative area picked down to province, city and county, with each level's position in
 * its picker list and the code of the county.
 */
public class CantonArea {
    private String province;
    private String city;
    private String country;
    private String code;
    /**
     * The positions are primitive ints, so an unset one reads 0, the same as the first entry of a
     * list.
     */
    private int provincePosition;
    private int cityPosition;
    private int countryPosition;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getProvincePosition() {
        return provincePosition;
    }

    public void setProvincePosition(int provincePosition) {
        this.provincePosition = provincePosition;
    }

    public int getCityPosition() {
        return cityPosition;
    }

    public void setCityPosition(int cityPosition) {
        this.cityPosition = cityPosition;
    }

    public int getCountryPosition() {
        return countryPosition;
    }

    public void setCountryPosition(int countryPosition) {
        this.countryPosition = countryPosition;
    }

    /**
     * The set levels joined by separator, e.g. "广东省-广州市-越秀区".
     */
    public String toString(String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, country}) {
            // Null and empty levels are skipped and a separator goes only between kept parts, so
            // province "A", city null and country "C" with "-" give "A-C", and all three missing
            // give an empty string.
            if (part != null && part.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // The same joining, with a single space as separator.
        return toString(" ");
    }
}
