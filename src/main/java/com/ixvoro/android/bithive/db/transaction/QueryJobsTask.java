/*
 * Loads the pending upload jobs for the configured app and user. It finds the matching JobRecords,
 * fetches each one's FileTargets, and wraps both with the config into an UploadJob. The result
 * keeps the DAO's record order, and an empty record list gives an empty job list.
 */
package com.ixvoro.android.bithive.db.transaction;

import com.ixvoro.android.bithive.BitHiveConfig;
import com.ixvoro.android.bithive.db.BitHiveDatabase;
import com.ixvoro.android.bithive.db.FileTarget;
import com.ixvoro.android.bithive.db.JobRecord;
import com.ixvoro.android.bithive.db.dao.FileTargetDao;
import com.ixvoro.android.bithive.upload.UploadJob;

import java.util.ArrayList;
import java.util.List;

public class QueryJobsTask extends DatabaseTask<List<UploadJob>> {

    private BitHiveConfig config;

    public QueryJobsTask(BitHiveDatabase database, BitHiveConfig config) {
        super(database);
        this.config = config;
    }

    private List<UploadJob> queryJobs(BitHiveDatabase database, BitHiveConfig config) {
        List<JobRecord> records = database.jobRecordDao().findByAppUserAndState(config.getAppId(), config.getUserId(), JobRecord.STATE_PENDING);
        List<UploadJob> jobs = new ArrayList<>();
        FileTargetDao fileTargetDao = database.fileTargetDao();
        // One file-target query runs per record, so n pending jobs cost n+1 queries.
        for (JobRecord record : records) {
            List<FileTarget> fileTargets = fileTargetDao.findByRecordId(record.id);
            jobs.add(new UploadJob(record, fileTargets, config));
        }
        return jobs;
    }

    @Override
    public List<UploadJob> call() throws Exception {
        return queryJobs(database, config);
    }
}
