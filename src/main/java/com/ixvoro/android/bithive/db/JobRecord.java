/*
 * Room entity for one job row, keyed by an auto-assigned id. It carries identity fields (app,
 * user, tag), object keys, option flags, result fields, a state from the STATE_ constants and
 * request settings. JobRecordDao queries rows by app, user and state and by state plus
 * upload_time. Equality and hashing both use only id.
 */
package com.ixvoro.android.bithive.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public class JobRecord {

    /**
     * 任务状态（JobRecord）：失败
     */
    public static final int STATE_FAILED = -1;
    /**
     * 任务状态（JobRecord）：待处理
     */
    public static final int STATE_PENDING = 0;
    /**
     * 任务状态（JobRecord）：完成
     */
    public static final int STATE_COMPLETED = 1;

    /**
     * 响应结果（ResultCode）：任务成功
     */
    public static final int RESULT_OK = 200;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;
    @ColumnInfo(name = "app_id")
    public String appId;
    @ColumnInfo(name = "user_id")
    public String userId;
    @ColumnInfo(name = "tag")
    public String tag;
    @ColumnInfo(name = "message_ids")
    public String messageIds;
    @ColumnInfo(name = "job_object_key")
    public String jobObjectKey;
    @ColumnInfo(name = "oss_object_key")
    public String ossObjectKey;
    /**
     * Nullable Integer columns, unlike zipEnabled, so a row can hold no value for these options.
     */
    @ColumnInfo(name = "delete_after_success")
    public Integer deleteAfterSuccess;
    @ColumnInfo(name = "auto_merge")
    public Integer autoMerge;
    @ColumnInfo(name = "zip_enabled")
    public boolean zipEnabled;
    /**
     * Compared against RESULT_OK (200) to tell a successful response.
     */
    @ColumnInfo(name = "result_code")
    public int resultCode;
    @ColumnInfo(name = "result_message")
    public String resultMessage;
    /**
     * Holds STATE_FAILED (-1), STATE_PENDING (0) or STATE_COMPLETED (1).
     */
    @ColumnInfo(name = "state")
    public int state;
    /**
     * Stored through Converters as epoch milliseconds, which lets getIdsByStateBefore compare it
     * numerically.
     */
    @ColumnInfo(name = "upload_time")
    public Date uploadTime;
    @ColumnInfo(name = "create_time")
    public Date createTime;
    @ColumnInfo(name = "request_timeout")
    public int requestTimeout;
    @ColumnInfo(name = "request_max_error_retry")
    public int requestMaxErrorRetry;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof JobRecord) {
            return id == ((JobRecord) obj).id;
        } else {
            return false;
        }
    }

    /**
     * Folds the 64-bit id into an int, matching equals; e.g. id 4294967297 gives 4294967296 after
     * the XOR, which casts to 0.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

}
