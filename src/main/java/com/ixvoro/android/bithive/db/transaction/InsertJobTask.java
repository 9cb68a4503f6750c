/*
 * Persists a new upload job by building a pending JobRecord from the UploadJob's settings and
 * inserting it. When the insert returns a positive row id, that id is written back to both the
 * record and the job, and one FileTarget linked to it is inserted per file path. call() returns
 * the saved record, or null when the job insert yields no positive id.
 */
package com.ixvoro.android.bithive.db.transaction;

import com.ixvoro.android.bithive.db.BitHiveDatabase;
import com.ixvoro.android.bithive.db.FileTarget;
import com.ixvoro.android.bithive.db.JobRecord;
import com.ixvoro.android.bithive.upload.UploadJob;

import java.util.Date;

import org.json.JSONArray;

public class InsertJobTask extends DatabaseTask<JobRecord> {

    private UploadJob job;

    public InsertJobTask(BitHiveDatabase database, UploadJob job) {
        super(database);
        this.job = job;
    }

    private JobRecord insertJob(BitHiveDatabase database, UploadJob job) {
        // 保存至数据库
        JobRecord record = new JobRecord();
        record.createTime = new Date();
        record.state = JobRecord.STATE_PENDING;
        record.appId = job.getBucket();
        record.userId = job.getUserId();
        record.tag = job.getTag();
        record.jobObjectKey = job.getObjectKey();
        record.zipEnabled = job.isMultiFile();
        // Booleans are stored as 0/1 ints, and autoMerge is inverted: a job with auto merge
        // disabled stores 0.
        record.deleteAfterSuccess = job.isDeleteAfterUpload() ? 1 : 0;
        record.autoMerge = job.isAutoMergeDisabled() ? 0 : 1;
        record.requestTimeout = job.getTimeout();
        record.requestMaxErrorRetry = job.getRetryTimes();
        record.tag = job.getTag();
        // Record ids are stored as a JSON array string, and a null list becomes "[]" so the column
        // is never null.
        if (job.getRecordIds() != null) {
            record.messageIds = new JSONArray(job.getRecordIds()).toString();
        } else {
            record.messageIds = "[]";
        }
        long jobId = database.jobRecordDao().insert(record);
        if (jobId > 0) {
            record.id = jobId;
            job.setJobId(jobId);
            // The FileTarget returned for each path is not used here; each file row only needs the
            // job id set just above.
            for (String path : job.getFilePaths()) {
                insertFileTarget(database, record, path);
            }
            return record;
        } else {
            return null;
        }
    }

    private FileTarget insertFileTarget(BitHiveDatabase database, JobRecord jobRecord, String path) {
        FileTarget fileTarget = new FileTarget();
        // The id starts at 0 and is replaced by the inserted row id only when that id is positive;
        // otherwise null is returned.
        fileTarget.id = 0;
        fileTarget.path = path;
        fileTarget.recordId = jobRecord.id;
        long fileId = database.fileTargetDao().insert(fileTarget);
        if (fileId > 0) {
            fileTarget.id = fileId;
            return fileTarget;
        } else {
            return null;
        }
    }

    @Override
    public JobRecord call() throws Exception {
        return insertJob(database, job);
    }
}
