/*
 * Holds the seven fields of one log record and renders them as one comma-separated line, prefixed
 * by the current time, when toString is called.
 */
package com.alipay.security.mobile.module.c;

import best.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class LogEntry {
    private String event;
    private String extraOne;
    private String extraThree;
    private String extraTwo;
    private String module;
    private String status;
    private String version;

    public LogEntry(String module, String version, String event, String status, String extraOne, String extraTwo, String extraThree) {
        this.module = module;
        this.version = version;
        this.event = event;
        this.status = status;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
    }

    @Override
    public final String toString() {
        String ext1;
        String ext2;
        String ext3;
        // The timestamp is taken when toString runs, not when the entry is built, and has 17
        // digits down to milliseconds. Null fields appear as the text null.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar instance = Calendar.getInstance();
        StringBuffer logBuffer = new StringBuffer(df.format(instance.getTime())).append("," + this.module).append("," + this.version).append("," + this.event).append("," + this.status);
        // Extra fields are cut to their first 20 characters
        StringBuilder stringBuilder = new StringBuilder(",");
        // Blank values and values shorter than 20 characters pass through unchanged. A
        // 25-character value keeps characters 0 to 19, and one of exactly 20 characters is copied
        // whole by the substring.
        if (Utils.isBlank(this.extraOne) || this.extraOne.length() < 20) {
            ext1 = this.extraOne;
        } else {
            ext1 = this.extraOne.substring(0, 20);
        }
        logBuffer = logBuffer.append(stringBuilder.append(ext1).toString());
        stringBuilder = new StringBuilder(",");
        if (Utils.isBlank(this.extraTwo) || this.extraTwo.length() < 20) {
            ext2 = this.extraTwo;
        } else {
            ext2 = this.extraTwo.substring(0, 20);
        }
        logBuffer = logBuffer.append(stringBuilder.append(ext2).toString());
        stringBuilder = new StringBuilder(",");
        if (Utils.isBlank(this.extraThree) || this.extraThree.length() < 20) {
            ext3 = this.extraThree;
        } else {
            ext3 = this.extraThree.substring(0, 20);
        }
        // The third extra ends the line, and no newline is added after it.
        return logBuffer.append(stringBuilder.append(ext3).toString()).toString();
    }
}
