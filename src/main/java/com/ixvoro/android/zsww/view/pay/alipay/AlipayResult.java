/*
 * Parses a semicolon-separated result string of key={value} segments into resultStatus, result and
 * memo, then exposes them through getters. The constructor splits the string, and gatValue cuts
 * each value out. toString writes the fields back in the same format.
 */
package com.ixvoro.android.zsww.view.pay.alipay;

import android.text.TextUtils;

/**
 * Description: 支付宝交易结果
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Null or empty input returns early and leaves all three fields null.
     */
    public AlipayResult(String alipayResultStr) {
        if (TextUtils.isEmpty(alipayResultStr)) {
            return;
        }
        String[] alipayResults = alipayResultStr.split(";");
        String value;
        for (String alipayResult : alipayResults) {
            if (alipayResult.startsWith("resultStatus")) {
                value = gatValue(alipayResult, "resultStatus");
                this.resultStatus = value;
            }
            if (alipayResult.startsWith("result")) {
                value = gatValue(alipayResult, "result");
                this.result = value;
            }
            if (alipayResult.startsWith("memo")) {
                value = gatValue(alipayResult, "memo");
                this.memo = value;
            }
        }
    }

    /**
     * The value runs from just after "key={" to the last '}' in the segment. For example, with
     * content "memo={ok}" and key "memo", the prefix has length 6 and is found at 0, and the last
     * '}' is at 8, so the value is substring(6, 8) = "ok".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf('}'));
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // Fields that were never set print as "null" inside their braces.
        return "resultStatus={" + resultStatus + "};" + "memo={" + memo
                + "};result={" + result + "}";
    }

}
