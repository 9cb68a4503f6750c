/*
 * Wraps a list of upload jobs, keeping the caller's list reference as given.
 */
package com.ixvoro.android.bithive.upload;

import java.util.List;

public final class UploadBatch {

    private List<UploadJob> tasks;

    public UploadBatch(List<UploadJob> tasks) {
        this.tasks = tasks;
    }
}
