/*
 * Prunes a directory of log files named by day. trim sorts the names, sets aside today's file and
 * the newest earlier one, and deletes every file before them. startTrim runs this on a new thread,
 * and trim is synchronized so runs never overlap.
 */
package com.alipay.security.mobile.module.c;

import best.FileUtils;

import callback.LogCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogRotator {
    private File dir = null;

    private LogCallback callback = null;

    public LogRotator(String dirPath, LogCallback callback) {
        this.dir = new File(dirPath);
        this.callback = callback;
    }

    // Deletes older logs; the newest finished log is kept unless the callback accepts it
    final synchronized void trim() throws JSONException {
        if (this.dir != null && this.dir.exists() && this.dir.isDirectory() && this.dir.list().length != 0) {
            List<String> files = new ArrayList();
            for (String file : this.dir.list()) {
                files.add(file);
            }
            // A lexical sort puts yyyyMMdd names in date order, so the last entry is the most
            // recent file.
            Collections.sort(files);
            String earliestFile = (String) files.get(files.size() - 1);
            int endIndex = files.size();
            if (earliestFile.equals(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()) + ".log")) {
                if (files.size() < 2) {
                    return;
                }
                earliestFile = (String) files.get(files.size() - 2);
                // Today's log is left out of deletion. If it is the only file, trim returns at
                // once.
                endIndex--;
            }
            // Example: with files A, B and today's, endIndex starts at 3 and drops to 2 for
            // today's file. If the callback rejects B's contents it drops to 1, so only A is
            // deleted.
            if (!this.callback.isValid(buildErrorJson(FileUtils.readFile(this.dir.getAbsolutePath(), earliestFile)))) {
                endIndex--;
            }
            for (int i = 0; i < endIndex; i++) {
                new File(this.dir, (String) files.get(i)).delete();
            }
        }
    }

    /**
     * Wraps the file contents in a JSON object with type set to id and the text under error.
     * Returns an empty string if building the JSON fails.
     */
    private static String buildErrorJson(String error) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "id");
            json.put("error", error);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public final void startTrim() {
        new Thread(new CleanerTask(this)).start();
    }
}
