/*
 * Room data-access contract for JobRecord rows: upserting, updating and deleting records, finding
 * them by id or by app, user and state, and collecting ids by state (optionally older than an
 * upload time) for bulk deletion.
 */
package com.ixvoro.android.bithive.db.dao;

import androidx.room.Delete;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixvoro.android.bithive.db.JobRecord;

import java.util.Date;
import java.util.List;

@Dao
public interface JobRecordDao {

    /**
     * REPLACE makes an insert with an existing id overwrite that row instead of failing; the new
     * row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(JobRecord jobRecord);

    /**
     * Returns one row id per record, in argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(JobRecord... jobRecords);

    /**
     * Matches the row by id; a record whose id is not stored changes nothing.
     */
    @Update
    void update(JobRecord jobRecord);

    @Delete
    void delete(JobRecord jobRecord);

    /**
     * Returns the row with that id; as the return type is not a list, a missing id gives no row to
     * map.
     */
    @Query("SELECT * FROM JobRecord WHERE id = :id")
    JobRecord findById(long id);

    /**
     * Plain equality, so a null appId or userId matches no rows.
     */
    @Query("SELECT * FROM JobRecord WHERE app_id = :appId AND user_id = :userId")
    List<JobRecord> findByAppAndUser(String appId, String userId);

    @Query("SELECT * FROM JobRecord WHERE app_id = :appId AND user_id = :userId AND state = :state")
    List<JobRecord> findByAppUserAndState(String appId, String userId, int state);

    @Query("SELECT id FROM JobRecord WHERE state = :state")
    List<Long> getIdsByState(int state);

    /**
     * beforeDate goes through Converters, so rows with a null upload_time never match.
     */
    @Query("SELECT id FROM JobRecord WHERE state = :state AND upload_time < :beforeDate")
    List<Long> getIdsByStateBefore(int state, Date beforeDate);

    @Query("DELETE FROM JobRecord WHERE id in (:ids)")
    int deleteByIds(List<Long> ids);

    @Query("DELETE FROM JobRecord")
    void deleteAll();
}
