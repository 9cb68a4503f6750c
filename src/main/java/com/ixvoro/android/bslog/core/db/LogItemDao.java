package com.ixvoro.android.bslog.core.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.static3_2;
import androidx.room.x0_2;

import java.util.List;

@Dao
public interface LogItemDao {

    @Query("SELECT * FROM BSLogItem")
    List<LogItem> queryAll();

    /**
     * There is no ORDER BY, so SQLite decides which rows the limit keeps.
     */
    @Query("SELECT * FROM BSLogItem where userid = :userid limit :limit")
    List<LogItem> queryByUserIdWithLimit(String userid, int limit);

    @Query("SELECT * FROM BSLogItem limit :limit")
    List<LogItem> queryWithLimit(int limit);

    /**
     * Returns at most limit rows, and only rows strictly older than time.
     */
    @Query("select * from BSLogItem where userid = :userid and logTime < :time limit :limit")
    List<LogItem> queryByUserIdBefore(String userid, long time, int limit);

    @Query("SELECT * FROM BSLogItem where userid = :userid")
    List<LogItem> queryByUserId(String userid);

    @static3_2
    void deleteArray(LogItem... items);

    @static3_2
    void deleteList(List<LogItem> items);

    /**
     * A row whose primary key already exists is overwritten instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replaceArray(LogItem... items);

    @Insert
    void replaceList(List<LogItem> items);

    @x0_2
    void updateArray(LogItem... items);
}
