/*
 * Converts a CommonCanton to and from a pipe-joined "province|city|county" string, and builds a
 * plain description that also includes the address. The joined form stops at the first empty
 * level, so a round trip keeps only the leading run of non-empty parts.
 */
package com.ixvoro.android.zsww.base.biz;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.model.canton.CommonCanton;

public class CantonBiz {

    /**
     * Returns null when province is empty. Each later level is appended only if every earlier
     * level is present, so province "A", city "" and county "C" give just "A".
     */
    public String toCantonString(CommonCanton canton) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(canton.province)) {
            sb.append(canton.province);
            if (!TextUtils.isEmpty(canton.city)) {
                sb.append("|").append(canton.city);
                if (!TextUtils.isEmpty(canton.county)) {
                    sb.append("|").append(canton.county);
                    return sb.toString();
                }
                return sb.toString();
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    public CommonCanton fromCantonString(String cantonString) {

        // Null input throws. split drops trailing empty strings, so "A||" sets only province,
        // while "A||C" sets city to "" and county to "C".
        String[] cantons = cantonString.split("\\|");
        CommonCanton result = new CommonCanton();
        if (cantons.length > 0) {
            result.province = cantons[0];
        }
        if (cantons.length > 1) {
            result.city = cantons[1];
        }
        if (cantons.length > 2) {
            result.county = cantons[2];
        }

        return result;
    }


    /**
     * Joins the parts with no separator and skips empty ones; returns "" rather than null when
     * every part is empty.
     */
    public String getCantonDesc(CommonCanton canton) {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(canton.province)) {
            result.append(canton.province);
        }

        if (!TextUtils.isEmpty(canton.city)) {
            result.append(canton.city);
        }

        if (!TextUtils.isEmpty(canton.county)) {
            result.append(canton.county);
        }

        if (!TextUtils.isEmpty(canton.address)) {
            result.append(canton.address);
        }
        return result.toString();
    }
}
