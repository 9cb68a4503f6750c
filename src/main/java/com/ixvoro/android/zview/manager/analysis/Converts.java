/*
 * Turns decoder statistics into a log record whose fields depend on a schema version from 1 to 5,
 * each version adding fields to the one before. Version 1 has the timestamp, event, decoder and
 * the total, decoded and corrected counts. Versions 2 and 3 add the two averages and the version
 * number itself, version 4 adds a fixed zview string, and version 5 adds the app version from the
 * options.
 */
package com.ixvoro.android.zview.manager.analysis;

import com.ixvoro.android.aliyun.sls.model.Log;
import com.ixvoro.android.zview.ZViewApp;

public final class Converts {

    /**
     * options is read only for version 5, and every number is stored as its decimal string.
     */
    public static Log statisticsToLog(Statistics statistics, ZViewApp.Options options, int version) {
        Log log = new Log();
        // A version outside 1 to 5 matches no case and returns a log with no time and no content.
        switch (version) {
            case 1:
                // The time is whole seconds since the Unix epoch, truncated to int.
                log.PutTime((int) (System.currentTimeMillis() / 1000));
                log.PutContent("event", statistics.getEventName());
                log.PutContent("decoder", statistics.getDecoderId());
                log.PutContent("total", statistics.getTotalCount() + "");
                log.PutContent("decode", statistics.getDecodedCount() + "");
                log.PutContent("correct", statistics.getCorrectedCount() + "");
                break;
            case 2:
                log.PutTime((int) (System.currentTimeMillis() / 1000));
                log.PutContent("event", statistics.getEventName());
                log.PutContent("decoder", statistics.getDecoderId());
                log.PutContent("total", statistics.getTotalCount() + "");
                log.PutContent("decode", statistics.getDecodedCount() + "");
                log.PutContent("correct", statistics.getCorrectedCount() + "");
                // Both averages are stored through string concatenation of whatever type the
                // getters return.
                log.PutContent("avgMillis", statistics.getAverageMillis() + "");
                log.PutContent("avgDecodedMillis", statistics.getAverageDecodedMillis() + "");
                log.PutContent("version", version + "");
                break;
            // Version 3 writes exactly the same fields as version 2, apart from the value stored
            // under version.
            case 3:
                log.PutTime((int) (System.currentTimeMillis() / 1000));
                log.PutContent("event", statistics.getEventName());
                log.PutContent("decoder", statistics.getDecoderId());
                log.PutContent("total", statistics.getTotalCount() + "");
                log.PutContent("decode", statistics.getDecodedCount() + "");
                log.PutContent("correct", statistics.getCorrectedCount() + "");
                log.PutContent("avgMillis", statistics.getAverageMillis() + "");
                log.PutContent("avgDecodedMillis", statistics.getAverageDecodedMillis() + "");
                log.PutContent("version", version + "");
                break;
            case 4:
                log.PutTime((int) (System.currentTimeMillis() / 1000));
                log.PutContent("event", statistics.getEventName());
                log.PutContent("decoder", statistics.getDecoderId());
                log.PutContent("total", statistics.getTotalCount() + "");
                log.PutContent("decode", statistics.getDecodedCount() + "");
                log.PutContent("correct", statistics.getCorrectedCount() + "");
                log.PutContent("avgMillis", statistics.getAverageMillis() + "");
                log.PutContent("avgDecodedMillis", statistics.getAverageDecodedMillis() + "");
                log.PutContent("version", version + "");
                // This value is a fixed literal, not read from the statistics or options.
                log.PutContent("zview", "2.5.0-alpha1");
                break;
            case 5:
                log.PutTime((int) (System.currentTimeMillis() / 1000));
                log.PutContent("event", statistics.getEventName());
                log.PutContent("decoder", statistics.getDecoderId());
                log.PutContent("total", statistics.getTotalCount() + "");
                log.PutContent("decode", statistics.getDecodedCount() + "");
                log.PutContent("correct", statistics.getCorrectedCount() + "");
                log.PutContent("avgMillis", statistics.getAverageMillis() + "");
                log.PutContent("avgDecodedMillis", statistics.getAverageDecodedMillis() + "");
                log.PutContent("version", version + "");
                log.PutContent("zview", "2.5.0-alpha1");
                // appVersion is read from the options object passed in, so options must be
                // non-null for this version.
                log.PutContent("app", options.appVersion);
                break;
        }
        return log;
    }
}
