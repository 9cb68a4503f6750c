/*
 * Room data-access interface for the BSLogItem table: it reads every row, or rows filtered by
 * userid and optionally capped by a limit or a logTime bound, and it deletes, replaces or updates
 * rows given as varargs or lists.
 */
package com.ixvoro.android.bslog.core.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Delete;
import androidx.room.Update;

import java.util.List;

@Dao
public interface LogItemDao {

    @Query("SELECT * FROM BSLogItem")
    List<BSLogItem> queryAll();

    /**
     * The query has no ORDER BY, so SQLite's row order decides which rows survive the limit.
     */
    @Query("SELECT * FROM BSLogItem where userid = :userid limit :limit")
    List<BSLogItem> queryByUserIdWithLimit(String userid, int limit);

    @Query("SELECT * FROM BSLogItem limit :limit")
    List<BSLogItem> queryWithLimit(int limit);

    @Query("select * from BSLogItem where userid = :userid and logTime < :time limit :limit")
    List<BSLogItem> queryByUserIdBefore(String userid, long time, int limit);

    @Query("SELECT * FROM BSLogItem where userid = :userid")
    List<BSLogItem> queryByUserId(String userid);

    @Delete
    void deleteArray(BSLogItem... items);

    @Delete
    void deleteList(List<BSLogItem> items);

    /**
     * REPLACE deletes any existing row with the same primary key and inserts the new one, so
     * adding an item again overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replaceArray(BSLogItem... items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replaceList(List<BSLogItem> items);

    @Update
    void updateArray(BSLogItem... items);
}
