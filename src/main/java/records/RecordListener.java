package records;

import java.util.List;

/**
 * Receives the upload records read out of the database, on the main thread.
 */
public interface RecordListener {
    void onRecordsLoaded(List<UploadRecord> records);
}
