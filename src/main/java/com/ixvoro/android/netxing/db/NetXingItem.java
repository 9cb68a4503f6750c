package com.ixvoro.android.netxing.db;

/**
 * 类描述：数据库列实体类
 */
public class NetXingItem {
    /**
     * 自增长主键
     */
    public Integer id;
    /**
     * uuid
     */
    public String uuid;
    /**
     * 接口
     */
    public String interfaceName;
    /**
     * 方法名
     */
    public String methodName;
    /**
     * 目标ip
     */
    public String remoteHost;
    /**
     * 发起的ip
     */
    public String localHost;
    /**
     * 日志flag
     */
    public boolean flag;
    /**
     * 日志时间
     */
    public long date;
    /**
     * 日志内容
     */
    public String log;
    /**
     * 请求类型
     */
    public int type;
    /**
     * 全局 ID
     */
    public String globalID;
    /**
     * 所属客户端 id
     */
    public String uid;
    /**
     * 归属项目
     */
    public String project;
}
