/*
 * Turns a raw alter type string into a display name without needing an enum constant, so any code
 * at all gets a result.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

/**
 *有需要扩展
 */

public class AlterTypeUtil {
    public static String getDisplayName(String alterType) {
        // Null gives an empty string, because switching on a null String throws
        // NullPointerException.
        if (alterType == null)
            return "";
        switch (alterType) {
            case "CANCEL_TRANS_ORDER":
                return "取消发货";
            case "ALTER_BASIC_INFO":
                return "基本信息";
            case "ALTER_DISP_SITE":
                return "目的站更改";
            case "ALTER_POD_DISP_SITE":
                return "回单目的站更改";
            case "ALTER_WEIGHT":
                return "重量、体积大改小";
            // BINDING_TURNOVER_BOX has no AlterType constant, so only this method recognizes it.
            case "BINDING_TURNOVER_BOX":
                return "绑定橙运箱";
            // Any unmatched code is returned unchanged rather than failing.
            default:
                return alterType;
        }
    }
}
