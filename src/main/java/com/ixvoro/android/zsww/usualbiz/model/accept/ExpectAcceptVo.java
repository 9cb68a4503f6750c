package com.ixvoro.android.zsww.usualbiz.model.accept;

/**
 * Description:次日达预分派
 */

public class ExpectAcceptVo {

    /**
     * udf1 : 1
     */

    public Integer udf1;
}
