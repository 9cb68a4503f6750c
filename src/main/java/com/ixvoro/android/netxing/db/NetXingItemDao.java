package com.ixvoro.android.netxing.db;

import java.util.List;

/**
 * 类描述：数据层需要实现的抽象接口
 */
public interface NetXingItemDao {


    /**
     * 获取所有日志
     */
    List<NetXingItem> loadAll();

    /**
     * 获取日志
     * @param count 条数
     */
    List<NetXingItem> loadAll(int count);

    /**
     * 根据指定时间获取日志
     * @param date 时间戳
     */
    List<NetXingItem> getAllWithDate(long date);


    /**
     * 保存多条日志
     */
    void insertLogList(List<NetXingItem> netXingItemList);

    /**
     * 保存日志
     */
    void insertLogs(NetXingItem... netXingItemList);

    /**
     * 删除多条日志
     */
    void deleteLogs(List<NetXingItem> netXingItems);

    /**
     * 删除日志
     */
    void deleteLogs(NetXingItem... netXingItemList);

    /**
     * 更新数据库中的数据
     */
    void updateLogs(NetXingItem... netXingItemList);

}
