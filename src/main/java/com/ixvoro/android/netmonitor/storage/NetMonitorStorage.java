/*
 * SQLite store of recorded requests, one row per request in a single table, opened once through
 * getInstance on the application context. save inserts a record. The aggregate getters and
 * getSuccessRate summarise all rows of one URL, getUrls lists the distinct URLs, and queryRecords
 * lists one URL's rows within a day range in a chosen order. Every read filters on url, which is
 * bound as a query argument.
 */
package com.ixvoro.android.netmonitor.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixvoro.android.netmonitor.model.NetMonitorModel;
import com.ixvoro.android.zsww.base.BaseContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Local store of the requests the app made, one row a request.
 */
public class NetMonitorStorage extends SQLiteOpenHelper {
    private static final String DB_NAME = "net_monitor.db";
    /**
     * Raising this runs onUpgrade, which drops the table and all recorded requests.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "net_monitor";
    /**
     * Fields a list may be sorted by; anything else falls back to requestTime.
     */
    private static final List<String> SORT_FIELDS = Arrays.asList("requestTime", "requestLength", "responseLength", "costTime");
    public static final String ORDER_DESC = "降序";

    private static NetMonitorStorage instance;

    /**
     * Synchronized so two threads cannot each create a helper on first use. The application
     * context keeps the singleton from holding an Activity.
     */
    public static synchronized NetMonitorStorage getInstance() {
        if (instance == null) {
            instance = new NetMonitorStorage(BaseContext.getContext().getApplicationContext());
        }
        return instance;
    }

    private NetMonitorStorage(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, host TEXT, protocol TEXT,"
                + " clientIp TEXT, url TEXT, method TEXT, status INTEGER, requestTime INTEGER, responseTime INTEGER,"
                + " requestLength INTEGER, responseLength INTEGER, costTime INTEGER, serverIp TEXT, sequence TEXT,"
                + " uploadstatus INTEGER, path TEXT)");
        // Every query filters by url, so this index serves them all.
        db.execSQL("CREATE INDEX idx_net_monitor_url ON " + TABLE + " (url)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old rows are discarded instead of migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public long save(NetMonitorModel model) {
        ContentValues values = new ContentValues();
        values.put("host", model.host);
        values.put("protocol", model.protocol);
        values.put("clientIp", model.clientIp);
        values.put("url", model.url);
        values.put("method", model.method);
        values.put("status", model.status);
        values.put("requestTime", model.requestTime);
        values.put("responseTime", model.responseTime);
        values.put("requestLength", model.requestLength);
        values.put("responseLength", model.responseLength);
        values.put("costTime", model.costTime);
        values.put("serverIp", model.serverIp);
        values.put("sequence", model.sequence);
        values.put("uploadstatus", model.uploadstatus);
        values.put("path", model.path);
        // insert returns the new row id, or -1 when the insert fails; either way it is stored in
        // model.id and returned.
        model.id = getWritableDatabase().insert(TABLE, null, values);
        return model.id;
    }

    /**
     * Every recorded URL, in alphabetical order.
     */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        // DISTINCT with ORDER BY url gives each URL once, sorted. try-with-resources closes the
        // cursor.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT url FROM " + TABLE + " ORDER BY url", null)) {
            while (c.moveToNext()) {
                urls.add(c.getString(0));
            }
        }
        return urls;
    }

    public long getMaxCostTime(String url) {
        return aggregate("MAX", "costTime", url);
    }

    public long getMinCostTime(String url) {
        return aggregate("MIN", "costTime", url);
    }

    public long getAvgCostTime(String url) {
        return aggregate("AVG", "costTime", url);
    }

    public long getMaxReqLength(String url) {
        return aggregate("MAX", "requestLength", url);
    }

    public long getMinReqLength(String url) {
        return aggregate("MIN", "requestLength", url);
    }

    public long getAvgReqLength(String url) {
        return aggregate("AVG", "requestLength", url);
    }

    public long getMaxResLength(String url) {
        return aggregate("MAX", "responseLength", url);
    }

    public long getMinResLength(String url) {
        return aggregate("MIN", "responseLength", url);
    }

    public long getAvgResLength(String url) {
        return aggregate("AVG", "responseLength", url);
    }

    public int getCount(String url) {
        // COUNT(*) of a URL with no rows is 0.
        return (int) aggregate("COUNT", "*", url);
    }

    /**
     * Share of the URL's requests answered with a 2xx status, 0 when none was recorded.
     */
    public double getSuccessRate(String url) {
        // A URL with no records returns 0 here, before any division by zero.
        int total = getCount(url);
        if (total == 0) {
            return 0;
        }
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE
                + " WHERE url = ? AND status >= 200 AND status < 300", new String[]{url})) {
            // For example, 7 answers with status 200 to 299 out of 10 records give 0.7; a status
            // of 0 counts as a failure.
            return c.moveToFirst() ? (double) c.getLong(0) / total : 0;
        }
    }

    /**
     * Records of one URL whose request day lies between startDate and endDate (both "yyyy-M-d",
     * inclusive, either may be empty for no bound), sorted by sortField; order "降序" sorts
     * descending, anything else ascending. Never null.
     */
    public List<NetMonitorModel> queryRecords(String startDate, String endDate, String url, String sortField, String order) {
        StringBuilder where = new StringBuilder("url = ?");
        List<String> args = new ArrayList<>();
        args.add(url);
        Date start = parseDay(startDate);
        if (start != null) {
            where.append(" AND requestTime >= ?");
            args.add(String.valueOf(start.getTime()));
        }
        Date end = parseDay(endDate);
        if (end != null) {
            // The end day is made exclusive at the next midnight, so a record from late on the end
            // day is still included.
            Calendar c = Calendar.getInstance();
            c.setTime(end);
            c.add(Calendar.DAY_OF_MONTH, 1);
            where.append(" AND requestTime < ?");
            args.add(String.valueOf(c.getTimeInMillis()));
        }
        // An unknown or null sortField falls back to requestTime; the direction is DESC only for
        // the exact string ORDER_DESC.
        String field = SORT_FIELDS.contains(sortField) ? sortField : "requestTime";
        String direction = ORDER_DESC.equals(order) ? "DESC" : "ASC";
        List<NetMonitorModel> list = new ArrayList<>();
        // Column order here must match the indexes read below.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, host, protocol, clientIp, url, method, status,"
                        + " requestTime, responseTime, requestLength, responseLength, costTime, serverIp, sequence,"
                        + " uploadstatus, path FROM " + TABLE + " WHERE " + where + " ORDER BY " + field + " " + direction,
                args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                NetMonitorModel m = new NetMonitorModel();
                m.id = c.getLong(0);
                m.host = c.getString(1);
                m.protocol = c.getString(2);
                m.clientIp = c.getString(3);
                m.url = c.getString(4);
                m.method = c.getString(5);
                m.status = c.getInt(6);
                m.requestTime = c.getLong(7);
                m.responseTime = c.getLong(8);
                m.requestLength = c.getLong(9);
                m.responseLength = c.getLong(10);
                m.costTime = c.getLong(11);
                m.serverIp = c.getString(12);
                m.sequence = c.getString(13);
                m.uploadstatus = c.getInt(14);
                m.path = c.getString(15);
                list.add(m);
            }
        }
        return list;
    }

    /**
     * Runs one SQL aggregate over the URL's rows; function and column come only from this class.
     */
    private long aggregate(String function, String column, String url) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + function + "(" + column + ") FROM " + TABLE
                + " WHERE url = ?", new String[]{url})) {
            // The result is read as a double so AVG keeps its fraction, then rounded: an average
            // of 120.5 becomes 121. With no rows MAX, MIN and AVG give NULL, which Android's
            // cursor reads as 0.
            return c.moveToFirst() ? Math.round(c.getDouble(0)) : 0;
        }
    }

    private static Date parseDay(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // The day is parsed in the default time zone, so it means local midnight.
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // instead of failing. Text that does not parse becomes null, which means no bound.
            return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
