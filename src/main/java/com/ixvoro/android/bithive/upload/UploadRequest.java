package com.ixvoro.android.bithive.upload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <b>Description:</b> <br> Upload request of one or more files, built by {@link Builder}.
 */
public class UploadRequest {

    private final String objectKey;
    private final String bucket;
    private final boolean multiFile;
    private final boolean autoMergeDisabled;
    private final int timeout;
    private final int retryTimes;
    private final boolean deleteAfterUpload;
    private final List<String> filePaths;
    private final List<Long> recordIds;


    /**
     * Copies the builder's sets, so later builder changes do not reach this request. List order is
     * the set's iteration order, not the order files were added.
     */
    private UploadRequest(Builder builder) {
        this.filePaths = new ArrayList<>(builder.filePaths);
        this.objectKey = builder.objectKey;
        this.multiFile = builder.multiFile;
        this.autoMergeDisabled = builder.autoMergeDisabled;
        this.timeout = builder.timeout;
        this.retryTimes = builder.retryTimes;
        this.deleteAfterUpload = builder.deleteAfterUpload;
        this.bucket = builder.bucket;
        this.recordIds = new ArrayList<>(builder.recordIds);
    }

    /**
     * Shares the task's lists without copying, and takes bucket from the task's uploadId.
     */
    UploadRequest(UploadJob uploadTask) {
        this.filePaths = uploadTask.getFilePaths();
        this.objectKey = uploadTask.getObjectKey();
        this.multiFile = uploadTask.isMultiFile();
        this.autoMergeDisabled = uploadTask.isAutoMergeDisabled();
        this.timeout = uploadTask.getTimeout();
        this.retryTimes = uploadTask.getRetryTimes();
        this.deleteAfterUpload = uploadTask.isDeleteAfterUpload();
        this.bucket = uploadTask.getUploadId();
        this.recordIds = uploadTask.getRecordIds();
    }

    /**
     * @return True if auto merge of multi files is disabled.
     */
    public boolean isAutoMergeDisabled() {
        return autoMergeDisabled;
    }

    /**
     * @return True if multi files need to upload.
     */
    public boolean isMultiFile() {
        return multiFile;
    }

    /**
     * @return Timeout overriding the config default, or -1 if not set.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * @return True if delete local file when upload success.
     */
    public boolean isDeleteAfterUpload() {
        return deleteAfterUpload;
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * @return Object key set by user
     */
    public String getObjectKey() {
        return objectKey;
    }

    /**
     * @return File paths added to the builder.
     */
    public List<String> getFilePaths() {
        return filePaths;
    }

    /**
     * @return Retry times overriding the config default, or -1 if not set.
     */
    public int getRetryTimes() {
        return retryTimes;
    }

    public List<Long> getRecordIds() {
        return recordIds;
    }

    /**
     * Always returns null.
     */
    @Deprecated
    public Context getContext() {
        return null;
    }

    /**
     * Equality uses only objectKey, so requests with different files but the same key are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj instanceof UploadRequest) {
            return TextUtils.equals(objectKey, ((UploadRequest) obj).objectKey);
        } else {
            return false;
        }
    }

    /**
     * Builder for {@link UploadRequest} objects.
     */
    public static final class Builder {
        final Set<String> filePaths;
        final Set<Long> recordIds;
        String objectKey;
        String bucket;
        /**
         * -1 marks "not set"; the setters reject values of zero or below, so -1 comes only from
         * this default.
         */
        int timeout = -1;
        int retryTimes = -1;
        boolean multiFile = false;
        boolean deleteAfterUpload = false;
        boolean autoMergeDisabled = false;

        /**
         * Initial a builder for building {@link UploadRequest} objects.
         */
        public Builder() {
            // android.util.ArraySet needs API 23 (M); older devices get a HashSet. Both drop
            // duplicates, so a path added twice is kept once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CompatHelper.prepare();
                filePaths = ArraySetFactory.newArraySet();
                CompatHelper.prepare();
                recordIds = ArraySetFactory.newArraySet();
            } else {
                filePaths = new HashSet<>();
                recordIds = new HashSet<>();
            }
        }

        /**
         * Initial a builder for building {@link UploadRequest} objects.
         */
        @Deprecated
        public Builder(Context context) {
            this();
        }

        public Builder setTimeout(int seconds) {
            if (seconds <= 0) {
                throw new IllegalArgumentException("Timeout must be positive.");
            }
            this.timeout = seconds;
            return this;
        }

        public Builder setRetryTimes(int times) {
            if (times <= 0) {
                throw new IllegalArgumentException("Retry times must be positive.");
            }
            this.retryTimes = times;
            return this;
        }

        /**
         * Set the object key of the request.
         *
         * @param objectKey Must not be empty while auto merge is disabled.
         */
        public Builder setObjectKey(String objectKey) {
            // Fires only if setAutoMergeDisabled(true) was called earlier. build() rejects an
            // empty key either way.
            if (TextUtils.isEmpty(objectKey) && this.autoMergeDisabled) {
                throw new IllegalStateException("Object key haven't set while auto merge disabled.");
            }
            this.objectKey = objectKey;
            return this;
        }

        public Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        /**
         * Needs at least one file and a non-empty objectKey. More than one file forces multiFile
         * to true even after setMultiFile(false).
         */
        public UploadRequest build() {
            if (filePaths.isEmpty()) {
                throw new IllegalStateException("Upload targets is not empty.");
            }
            if (filePaths.size() > 1) {
                multiFile = true;
            }
            if (TextUtils.isEmpty(objectKey)) {
                throw new IllegalStateException("Object key haven't set.");
            }
            return new UploadRequest(this);
        }

        /**
         * Same as #build().
         */
        @Deprecated
        public UploadRequest buildCompat() {
            return build();
        }

        /**
         * Set multi file indicator.
         */
        public Builder setMultiFile(boolean multiFile) {
            this.multiFile = multiFile;
            return this;
        }

        /**
         * Set flag for upload targets and delete.
         */
        public Builder setDeleteAfterUpload(boolean deleteUploadedFile) {
            this.deleteAfterUpload = deleteUploadedFile;
            return this;
        }

        /**
         * Add Files of local file target.
         */
        public Builder addFiles(File... files) {
            // Files are added one at a time, so a bad entry throws after the earlier ones were
            // already added.
            for (File file : files) {
                addFile(file);
            }
            return this;
        }

        /**
         * Add File paths of local file target.
         */
        public Builder addFilePaths(String... paths) {
            for (String path : paths) {
                addFilePath(path);
            }
            return this;
        }

        public Builder setRecordIds(long... recordIds) {
            // Replaces any earlier ids rather than appending; repeated ids collapse to one.
            this.recordIds.clear();
            for (long id : recordIds) {
                this.recordIds.add(id);
            }
            return this;
        }

        public Builder setRecordIds(Collection<Long> recordIds) {
            // Also clears first; a null collection throws from addAll after the clear.
            this.recordIds.clear();
            this.recordIds.addAll(recordIds);
            return this;
        }

        /**
         * Add File path of local file target.
         */
        public Builder addFilePath(String path) {
            // Null or empty is rejected here; other paths go through addFile's checks.
            if (TextUtils.isEmpty(path)) {
                throw new IllegalArgumentException("File path is empty.");
            }
            return addFile(new File(path));
        }

        /**
         * Add File of local file target.
         */
        public Builder addFile(File file) {
            if (file == null) {
                throw new NullPointerException("File is null.");
            }
            // Checked at call time only; the file may be gone by upload time.
            if (!file.exists()) {
                throw new IllegalArgumentException("File is not exists");
            }
            if (!file.isFile()) {
                throw new IllegalArgumentException("Target is not a file");
            }
            // Stored as given by getPath(), so one file reached through two different path strings
            // is kept twice.
            filePaths.add(file.getPath());
            return this;
        }

        /**
         * Disable merging of multiple files.
         */
        public Builder setAutoMergeDisabled(boolean autoMergeDisabled) {
            this.autoMergeDisabled = autoMergeDisabled;
            return this;
        }
    }
}
