/*
 * Holds one encrypted-waybill record: its waybill code, consignee phone, modification and lock
 * flags, when it was changed, and how the phone was filled in, chosen from the nested enum.
 */
package com.ixvoro.android.zsww.usualbiz.model.scan;

import java.util.Date;

/**
 * 拼多多加密面单接入对象
 */

public class PddSecretForAndroid {
    /*是否修改 true 由售后联系客户修改电话号码 false 无修改*/
    public boolean isModified;
    /*面单号*/
    public String waybillCode;
    /*客户手机号码或固话*/
    public String consigneeMobile;
    /*修改时间*/
    public Date recTime;
    /*是否加锁*/
    public boolean isLocked;
    /*收件人电话填写方式*/
    public PddAcceptTelFillTypeEnum acceptTelFillType;

    /**
     * 电话填写方式枚举
     */
    public enum PddAcceptTelFillTypeEnum {
        /**
         * Each constant carries a display label that getName returns; the enum has no other
         * behavior.
         */
        SYSTEM("系统识别"),
        MANUAL("人工输入");

        private String name;

        PddAcceptTelFillTypeEnum(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
