package records;

import java.util.Date;

/**
 * One upload as recorded: its object path, its state and when it was queued.
 */
public class UploadRecord {
    public final String path;
    public final int version;
    public final Date createdAt;

    public UploadRecord(String path, int version, Date createdAt) {
        this.path = path;
        this.version = version;
        this.createdAt = createdAt;
    }
}
