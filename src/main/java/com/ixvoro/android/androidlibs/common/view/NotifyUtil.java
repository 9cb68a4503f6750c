/*
 * Helpers that create, change and post status-bar notifications on one app channel. Callers build
 * a NotificationCompat.Builder with a build method, adjust it with the progress or text helpers,
 * then pass it to showNotification with an id; posting again with the same id replaces the shown
 * notification, and cancelNotification removes it by that id. The helpers change and return the
 * builder they are given, so one builder can be kept and reposted as its content changes.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

/**
 * 消息通知管理,显示消息栏通知和更新通知 注意通知ID 需要这个ID获取通知对象更新
 */
public class NotifyUtil {
    private static final String TAG = "NotifyUtil";
    /**
     * The app's notification channel, the one its background service posts to.
     */
    private static final String CHANNEL_ID = "ZSWWServiceChannel";

    /**
     * 消息栏显示通知
     *
     * @param notifyId
     *            唯一的通知ID 用于外部更新通知内容
     * @param ctx
     *            这个通常传 applicationContext 全局
     * @param builder
     *            通知Builder,为空时不显示
     */
    public static void showNotification(int notifyId, Context ctx,
                                        NotificationCompat.Builder builder) {
        // A null builder is logged and ignored, as in the update helpers.
        if (builder == null) {
            Log.w(TAG, "notify builder is null");
            return;
        }
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) (ctx
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // From Android 8.0 a notification shows only in a channel that exists; creating it again
        // is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "掌上威武", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting under an id already shown updates that notification in place instead of adding a
        // second one.
        manager.notify(notifyId, notification);
    }

    /**
     * 更新消息内容
     */
    public static NotificationCompat.Builder updateNotificationContent(NotificationCompat.Builder builder,
                                                                     String title, String contentText, int iconId) {
        // Returns the same builder with title, text and small icon replaced, or null for a null
        // builder; the change shows only after showNotification runs again.
        if (builder == null) {
            Log.w(TAG, "updateBuilder builder is null");
            return null;
        }
        builder.setContentTitle(title).setContentText(
                contentText).setSmallIcon(iconId);
        return builder;
    }

    /**
     * 取消通知
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        // notifyId must match the id passed to showNotification.
        NotificationManager manager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

    public static void cancelAllNotifications(Context ctx) {
        NotificationManager manager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, including ones not made through this
        // class.
        manager.cancelAll();
    }

    /**
     * 构建通知Builder
     */
    public static NotificationCompat.Builder buildNotification(Context ctx,
                                                               Class<?> activity, int iconId, String title, String text) {
        // Tapping opens the activity with a back stack built from its declared parents, so Back
        // leads to a parent instead of leaving the app. Request code 0 with FLAG_UPDATE_CURRENT
        // reuses and updates an existing PendingIntent for the same activity; FLAG_IMMUTABLE stops
        // others from filling in the intent.
        Intent intent = new Intent(ctx, activity);
        TaskStackBuilder stackBuilder = TaskStackBuilder
                .create(ctx);
        stackBuilder.addParentStack(activity);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID).setSmallIcon(iconId)
                .setContentTitle(title).setContentText(text);
        builder.setContentIntent(pendingIntent);
        return builder;

    }

    /**
     * 创建简单通知
     */
    public static NotificationCompat.Builder buildSimpleNotification(Context ctx,
                                                                 String title, String contentText) {
        // 为空的意图无操作
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Uses the app icon from defaultSmallIcon because a notification needs a small icon to be
        // shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(defaultSmallIcon(ctx))
                .setContentTitle(title).setContentText(contentText);
        builder.setContentIntent(pendingIntent);
        return builder;

    }

    /**
     * Same as buildSimpleNotification except the caller picks the small icon.
     */
    public static NotificationCompat.Builder buildNotificationWithIcon(Context ctx, int iconResId, String title,
                                                                       String description) {
        // 为空的意图无操作
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(iconResId).setContentTitle(title)
                .setContentText(description);
        builder.setContentIntent(pendingIntent);
        return builder;

    }

    /**
     * Shows largeIcon beside the text while keeping the default small icon.
     */
    public static NotificationCompat.Builder buildNotificationWithBitmap(Context ctx, Bitmap largeIcon, String title,
                                                                         String description) {
        // 为空的意图无操作
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(defaultSmallIcon(ctx))
                .setLargeIcon(largeIcon).setContentTitle(title)
                .setContentText(description);
        builder.setContentIntent(pendingIntent);
        return builder;

    }

    /**
     * The app's icon, or a system icon when the app declares none.
     */
    private static int defaultSmallIcon(Context ctx) {
        int icon = ctx.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.ic_popup_reminder;
    }

    /**
     * 显示进度条
     */
    public static NotificationCompat.Builder setProgress(NotificationCompat.Builder builderCopy,
                                                         int max, int progress) {
        // Example: max 100 and progress 40 shows a bar 40% full; the builder must be posted again
        // for the bar to change.
        builderCopy.setProgress(max, progress, false);
        return builderCopy;
    }

    /**
     * 清除进度条
     */
    public static NotificationCompat.Builder clearProgress(NotificationCompat.Builder builderCopy) {
        // Max and progress 0 with indeterminate false removes the bar.
        builderCopy.setProgress(0, 0, false);
        return builderCopy;
    }

    /**
     * 显示不定进度
     */
    public static NotificationCompat.Builder setIndeterminateProgress(
            NotificationCompat.Builder builderCopy) {
        // Indeterminate mode shows a moving bar and ignores max and progress.
        builderCopy.setProgress(0, 0, true);
        return builderCopy;
    }

    /**
     * 修改文字
     */
    public static NotificationCompat.Builder updateNotificationText(
            NotificationCompat.Builder builderCopy, String title, String contentText) {
        // Like updateNotificationContent but keeps the current small icon.
        if (builderCopy == null) {
            Log.w(TAG, "updateBuilder builder is null");
            return null;
        }
        return builderCopy.setContentTitle(title).setContentText(contentText);
    }
}
