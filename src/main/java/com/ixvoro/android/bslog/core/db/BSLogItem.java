package com.ixvoro.android.bslog.core.db;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * 存储的具体数据
 * */
@Entity(indices = {@Index("userid"), @Index("store"), @Index("logTime")})
public class BSLogItem {

    // Null until insert. AUTOINCREMENT then assigns the id, and ids are not reused after deletes.
    @PrimaryKey(autoGenerate = true)
    public Integer id;

    /**
     * 用户标记
     */
    public String userId;

    /**
     * 数据存放逻辑分组
     */
    public String store;

    /**
     * 日志时间
     */
    public Date logTime;

    /**
     * 日志数据
     */
    public String data;

}
