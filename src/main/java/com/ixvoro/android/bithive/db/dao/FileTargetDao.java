/*
 * Room data-access contract for FileTarget rows: inserting, deleting singly, by id list or all,
 * and listing every path that shares a record id.
 */
package com.ixvoro.android.bithive.db.dao;

import androidx.room.Delete;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixvoro.android.bithive.db.FileTarget;

import java.util.List;

@Dao
public interface FileTargetDao {

    @Insert
    void insertAll(FileTarget... fileTargets);

    /**
     * Returns the SQLite row id of the new row, which becomes the target's id.
     */
    @Insert
    long insert(FileTarget fileTarget);

    @Delete
    void delete(FileTarget fileTarget);

    @Query("SELECT * FROM FileTarget WHERE FileTarget.record_id = :recordId")
    List<FileTarget> findByRecordId(long recordId);

    /**
     * Returns how many rows were removed; ids not in the table are ignored.
     */
    @Query("DELETE FROM FileTarget WHERE id in (:ids)")
    int deleteByIds(List<Long> ids);

    @Query("DELETE FROM FileTarget")
    void deleteAll();

}
