package com.ixvoro.android.zsww.usualbiz.model.scan;

/**
 * 失败上传记录
 */
public class ReUploadModel {

    //当前重传可用状态
    public Boolean deleteState;
    //文件路径
    public String uri;
    //文件数量
    public String num;
    //文件状态
    public String state;
    //文件分类
    public String typeDes;

}
