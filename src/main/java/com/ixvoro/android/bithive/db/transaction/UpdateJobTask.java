/*
 * Updates a stored job record's state and upload time by id, and writes the upload outcome as well
 * when a result was given. A record that is not found is skipped silently, and call() returns null
 * either way.
 */
package com.ixvoro.android.bithive.db.transaction;

import com.ixvoro.android.bithive.db.BitHiveDatabase;
import com.ixvoro.android.bithive.db.JobRecord;
import com.ixvoro.android.bithive.db.dao.JobRecordDao;
import com.ixvoro.android.bithive.upload.UploadResult;

import java.util.Date;

public class UpdateJobTask extends DatabaseTask {

    private final long jobId;
    private final Date date;
    private final int status;
    private final UploadResult result;

    public UpdateJobTask(BitHiveDatabase database, long jobId, int status, Date startTime) {
        super(database);
        this.jobId = jobId;
        this.status = status;
        this.date = startTime;
        this.result = null;
    }

    @Override
    public Object call() throws Exception {
        JobRecordDao dao = database.jobRecordDao();
        JobRecord jobRecord = dao.findById(jobId);
        if (jobRecord != null) {
            jobRecord.state = status;
            jobRecord.uploadTime = date;
            // Only the five-argument constructor sets result; with the four-argument one,
            // resultCode and ossObjectKey keep their stored values.
            if (result != null) {
                // A remote result stores RESULT_OK with its url in ossObjectKey. Otherwise the
                // code is -1 and the failure message goes into that same ossObjectKey column.
                if (result.isRemote()) {
                    jobRecord.resultCode = JobRecord.RESULT_OK;
                    jobRecord.ossObjectKey = result.getUrl();
                } else {
                    jobRecord.resultCode = -1;
                    jobRecord.ossObjectKey = result.getMessage();
                }
            }
            dao.update(jobRecord);
        }
        return null;
    }

    public UpdateJobTask(BitHiveDatabase database, long jobId, int status, Date startTime, UploadResult result) {
        super(database);
        this.jobId = jobId;
        this.status = status;
        this.date = startTime;
        this.result = result;
    }
}
