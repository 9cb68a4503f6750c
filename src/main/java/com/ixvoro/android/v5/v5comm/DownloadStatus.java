package com.ixvoro.android.v5.v5comm;

/**
 * State of a file download.
 */
public enum DownloadStatus {
    Downloading,
    Finished,
    Error
}
