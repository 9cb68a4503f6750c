package com.ixvoro.android.zsww.usualbiz.model.accept;

import java.util.List;

/**
 *     desc   : "到达扫描-完成扫描"入参实体
 */

public class ArrScanCountSo {
    /**
     * codes : [TEST00001,TEST00002,TEST00003]
     */
    public List<String> codes;
}
