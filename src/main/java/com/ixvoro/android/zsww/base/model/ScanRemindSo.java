package com.ixvoro.android.zsww.base.model;

/**
 * @description 如果 querySortingText == true,返回「扫描的值」整包类型的完整提示；
 * 如果 queryAllArrived == true,返回航单号整体是否已到提示；
 * 优先只查 querySortingText
 */

public class ScanRemindSo {
    public String scanCode;

    public String code;

    public Boolean queryAllArrived;

    public Boolean querySortingText;

    /**
     * Leaves both query flags null. Callers set the one they need.
     */
    public ScanRemindSo(String scanCode,String code){
        this.scanCode = scanCode;
        this.code = code;
    }
}
