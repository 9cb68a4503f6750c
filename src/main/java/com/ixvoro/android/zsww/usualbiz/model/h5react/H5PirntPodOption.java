package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5PirntPodOption {
    /**
     * Boxed, so null means neither sender nor receiver; test against Boolean.TRUE.
     */
    public Boolean isSend; //联系人类型 true - 发件人/false收件人
}
