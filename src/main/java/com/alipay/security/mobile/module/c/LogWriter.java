/*
 * Appends comma-joined records to one log file. Its directory, name and header prefix are set
 * through setLogConfig and kept in static fields. log and logException each wrap their text as a
 * single field and pass it to writeLog, which writes nothing until a file name and a header are
 * set. Every entry point locks LogWriter.class, so records from different threads never
 * interleave.
 */
package com.alipay.security.mobile.module.c;

import best.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public final class LogWriter {
    private static String logHeader = "";
    private static String logDir = "";
    private static String logFileName = "";

    /**
     * A null throwable still writes a record, with an empty field after the header.
     */
    public static synchronized void logException(Throwable e) {
        List<String> fields = new ArrayList();
        String errorMsg = "";
        if (e != null) {
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            errorMsg = stringWriter.toString();
        }
        fields.add(errorMsg);
        writeLog(fields);
    }

    private static synchronized void writeLog(List<String> fields) {
        synchronized (LogWriter.class) {
            if (!(Utils.isBlank(logFileName) || Utils.isBlank(logHeader))) {
                StringBuffer strBuf = new StringBuffer();
                strBuf.append(logHeader);
                for (String field : fields) {
                    strBuf.append(", " + field);
                }
                strBuf.append("\n");
                // Any I/O failure drops the record and reports nothing.
                try {
                    File fileDir = new File(logDir);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    File logFile = new File(logDir, logFileName);
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                    // Append while the file stays within 50 KB, otherwise start it over
                    Writer writer;
                    // Example: a 300-character record and a 51,000-byte file give 51,300, which is
                    // over the 51,200 limit, so the file is truncated and holds only this record.
                    if (((long) strBuf.length()) + logFile.length() <= 51200) {
                        writer = new FileWriter(logFile, true);
                    } else {
                        writer = new FileWriter(logFile);
                    }
                    writer.write(strBuf.toString());
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static synchronized void log(String field) {
        synchronized (LogWriter.class) {
            List<String> fields = new ArrayList();
            fields.add(field);
            writeLog(fields);
        }
    }

    /**
     * Until this is called the static fields are empty, so writeLog discards every record.
     */
    public static synchronized void setLogConfig(String logPath, String logName, String header) {
        synchronized (LogWriter.class) {
            logDir = logPath;
            logFileName = logName;
            logHeader = header;
        }
    }
}
