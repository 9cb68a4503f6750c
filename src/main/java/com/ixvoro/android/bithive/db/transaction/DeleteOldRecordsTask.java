/*
 * Purges old upload job data by collecting job record ids in state 200 and ids in state -1 dated
 * before a cutoff seven days back, then deleting job records and file targets by that combined id
 * list. Each delete has its own try block, so an exception in one is printed and the other still
 * runs. The task returns null once both have been attempted.
 */
package com.ixvoro.android.bithive.db.transaction;

import com.ixvoro.android.bithive.common.Utils;
import com.ixvoro.android.bithive.db.BitHiveDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DeleteOldRecordsTask extends DatabaseTask<Void> {


    public DeleteOldRecordsTask(BitHiveDatabase database) {
        super(database);
    }

    @Override
    public Void call() throws Exception {
        List<Long> waitDelete = new ArrayList<>();
        List<Long> doneList = database.jobRecordDao().getIdsByState(200);
        if (doneList != null) {
            waitDelete.addAll(doneList);
        }

        // 7*24*60*60*1000 is 604,800,000 ms, which fits in an int, so the product does not
        // overflow before it is subtracted from the long clock value.
        Date expireDate = new Date(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
        List<Long> expiredList = database.jobRecordDao().getIdsByStateBefore(-1, expireDate);
        if (expiredList != null) {
            waitDelete.addAll(expiredList);
        }

        try {
            int deleteRecordCount = database.jobRecordDao().deleteByIds(waitDelete);
            Utils.logDebug("Delete old " + deleteRecordCount + " JobRecords");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int deleteFileCount = database.fileTargetDao().deleteByIds(waitDelete);

            Utils.logDebug("Delete old " + deleteFileCount + " FileTargets");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
