/*
 * Room data-access contract for PushMessage rows: upserting by id, reading the highest stored
 * version and clearing the table.
 */
package com.ixvoro.android.bithive.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixvoro.android.bithive.db.PushMessage;

@Dao
public interface PushMessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PushMessage pushMessage);

    /**
     * Returns null when the table is empty.
     */
    @Query("select `version` from `PushMessage` order by `version` desc limit 1")
    Integer findMaxVersion();

    @Query("delete from `PushMessage`")
    void deleteAll();
}
