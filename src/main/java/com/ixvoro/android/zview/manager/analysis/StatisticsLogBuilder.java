/*
 * Turns one Statistics into a log record whose fields depend on a layout version number. Every
 * layout stamps the current time in whole seconds and writes the event, the decoder and the three
 * counters as text. Later layouts add the two averages, the layout number and a fixed library
 * version string, and layout 5 also adds the app version from options. An unknown version gives
 * back a Log with no time and no content.
 */
package com.ixvoro.android.zview.manager.analysis;

import com.ixvoro.android.aliyun.sls.model.Log;
import com.ixvoro.android.zview.ZViewApp;

final class StatisticsLogBuilder {
    /**
     * Only layout 5 reads options, so callers asking for other layouts may pass null.
     */
    static Log createLog(Statistics statistics, ZViewApp.Options options, int version) {
        Log log = new Log();
        switch (version) {
            case 1:
                putLogV1(log, statistics, version);
                break;
            case 2:
            // Layouts 2 and 3 share one set of fields and differ only in the version value
            // written.
            case 3:
                putLogV2(log, statistics, version);
                break;
            case 4:
                putLogV4(log, statistics, version);
                break;
            case 5:
                putLogV5(log, statistics, version, options);
                break;
            default:
                break;
        }
        return log;
    }

    private static void putLogV1(Log log, Statistics t, int version) {
        long time = System.currentTimeMillis();
        // The time is taken when the log is built, not from the statistics' updatedTime, and is
        // cast to int seconds.
        log.PutTime((int) (time / 1000));
        log.PutContent("event", t.getEventName());
        log.PutContent("decoder", t.getDecoderId());
        // Concatenating with the empty string turns each number into its decimal text, because log
        // contents are strings.
        log.PutContent("total", "" + t.getTotalCount());
        log.PutContent("decode", "" + t.getDecodedCount());
        log.PutContent("correct", "" + t.getCorrectedCount());
    }

    private static void putLogV2(Log log, Statistics t, int version) {
        long time = System.currentTimeMillis();
        log.PutTime((int) (time / 1000));
        log.PutContent("event", t.getEventName());
        log.PutContent("decoder", t.getDecoderId());
        log.PutContent("total", "" + t.getTotalCount());
        log.PutContent("decode", "" + t.getDecodedCount());
        log.PutContent("correct", "" + t.getCorrectedCount());
        log.PutContent("avgMillis", "" + t.getAverageMillis());
        log.PutContent("avgDecodedMillis", "" + t.getAverageDecodedMillis());
        log.PutContent("version", "" + version);
    }

    private static void putLogV4(Log log, Statistics t, int version) {
        // Same fields as layout 2, plus the fixed library version string written after them.
        long time = System.currentTimeMillis();
        log.PutTime((int) (time / 1000));
        log.PutContent("event", t.getEventName());
        log.PutContent("decoder", t.getDecoderId());
        log.PutContent("total", "" + t.getTotalCount());
        log.PutContent("decode", "" + t.getDecodedCount());
        log.PutContent("correct", "" + t.getCorrectedCount());
        log.PutContent("avgMillis", "" + t.getAverageMillis());
        log.PutContent("avgDecodedMillis", "" + t.getAverageDecodedMillis());
        log.PutContent("version", "" + version);
        log.PutContent("zview", "2.8.4");
    }

    private static void putLogV5(Log log, Statistics t, int version, ZViewApp.Options options) {
        long time = System.currentTimeMillis();
        log.PutTime((int) (time / 1000));
        log.PutContent("event", t.getEventName());
        log.PutContent("decoder", t.getDecoderId());
        log.PutContent("total", "" + t.getTotalCount());
        log.PutContent("decode", "" + t.getDecodedCount());
        log.PutContent("correct", "" + t.getCorrectedCount());
        log.PutContent("avgMillis", "" + t.getAverageMillis());
        log.PutContent("avgDecodedMillis", "" + t.getAverageDecodedMillis());
        log.PutContent("version", "" + version);
        log.PutContent("zview", "2.8.4");
        // Version 5 is the version 4 layout plus the app version from options.
        log.PutContent("app", options.appVersion);
    }
}
