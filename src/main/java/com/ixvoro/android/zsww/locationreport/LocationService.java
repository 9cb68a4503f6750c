/*
 * Runs as a foreground service that reports the device location. A repeating task on the main
 * thread reads a fix and logs it as a LOCATION_REPORT event whenever the time of day falls inside
 * the upload window. onStartCommand takes the window and the interval from the extras and restarts
 * the schedule. reportTask checks the window, reports and then reposts itself, and onDestroy
 * cancels it. By default the window covers the whole day and the interval is ten minutes.
 */
package com.ixvoro.android.zsww.locationreport;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.model.GPSInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 位置上报服务。Started with the extras uploadTimeStart / uploadTimeEnd (time of day, HH:mm:ss) and
 * uploadTimeGap (minutes). Every gap it takes a fix and, while the time of day lies inside the
 * window, reports it through the app's log channel. It runs in the foreground until stopped.
 */
public class LocationService extends Service {
    private static final String CHANNEL_ID = "location_report";
    private static final int NOTIFICATION_ID = 0x10c;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String uploadTimeStart = "00:00:00";
    private String uploadTimeEnd = "23:59:59";
    /**
     * 10 × 60 × 1000 gives 600000 ms, the interval used until a start passes a positive
     * uploadTimeGap.
     */
    private long gapMillis = 10 * 60 * 1000L;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // Locale.US keeps the digits ASCII, so the string comparison in isInWindow orders
            // times correctly.
            if (isInWindow(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()))) {
                report();
            }
            // The task reposts itself even outside the window. The schedule keeps running, and
            // only the report is skipped.
            handler.postDelayed(this, gapMillis);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification is posted again on every start command, under the same id, so it
        // replaces the earlier one.
        startForeground(NOTIFICATION_ID, createNotification());
        if (intent != null) {
            String start = intent.getStringExtra("uploadTimeStart");
            String end = intent.getStringExtra("uploadTimeEnd");
            // A missing gap reads as 0. Only a positive gap, a non-null start or a non-null end
            // replaces the current value, so extras left out keep the values from earlier starts.
            int gap = intent.getIntExtra("uploadTimeGap", 0);
            if (start != null) {
                uploadTimeStart = start;
            }
            if (end != null) {
                uploadTimeEnd = end;
            }
            if (gap > 0) {
                // For example, a gap of 15 gives 15 × 60 = 900, and 900 × 1000L = 900000 ms. The
                // long literal makes the last multiplication long.
                gapMillis = gap * 60 * 1000L;
            }
        }
        // A new start replaces the running schedule.
        handler.removeCallbacks(reportTask);
        // post runs the first report at once; the gaps apply only from the second report on.
        handler.post(reportTask);
        // With START_STICKY the system may restart the service with a null intent. In that case
        // the fields keep their current values, which on a new instance are the defaults.
        return START_STICKY;
    }

    /**
     * HH:mm:ss strings compare in time order.
     */
    boolean isInWindow(String timeOfDay) {
        // The window includes both ends. For example, with start "08:00:00" and end "18:00:00",
        // "12:30:05" falls inside it. The extras need zero-padded HH:mm:ss with start not later
        // than end; otherwise no time of day matches.
        return timeOfDay.compareTo(uploadTimeStart) >= 0 && timeOfDay.compareTo(uploadTimeEnd) <= 0;
    }

    private void report() {
        GPSInfo info = BaseContext.embedLocationAndUpdate();
        if (info == null) {
            // When no fix is available, nothing is logged for this tick, and the next tick tries
            // again.
            return;
        }
        // A null accuracy or address is sent as an empty string. The time field records when the
        // report was made, as yyyy-MM-dd HH:mm:ss.
        LogEntry entry = BSLogUtil.makeUsageLog(this)
                .putExtra("latitude", info.latitude)
                .putExtra("longitude", info.longitude)
                .putExtra("accuracy", info.accuracy == null ? "" : String.valueOf(info.accuracy))
                .putExtra("address", info.detailAddress == null ? "" : info.detailAddress)
                .putExtra("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        BSLogUtil.logEvent("LOCATION_REPORT", null, entry);
    }

    private Notification createNotification() {
        Notification.Builder builder;
        // Notification channels exist from API 26 on. Creating a channel that already exists
        // doesn't make a duplicate, so doing it on every start does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "位置上报", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("位置上报服务运行中")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation);
        return builder.build();
    }

    @Override
    public void onDestroy() {
        // Removing the pending task stops it from running again after the service is destroyed.
        handler.removeCallbacks(reportTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that clients can't bind to.
        return null;
    }
}
