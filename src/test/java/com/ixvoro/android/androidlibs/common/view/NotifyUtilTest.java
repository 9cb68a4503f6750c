/*
 * Posts a notification with id 7 through NotifyUtil and reads it back by that id from the shadow
 * NotificationManager. It checks that the notification names a channel and that the manager knows
 * that channel.
 */
package com.ixvoro.android.androidlibs.common.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;

public class NotifyUtilTest extends AppTest {

    /** From Android 8.0 a notification shows only in a channel the manager has. */
    @Test
    public void shownNotificationIsPostedInAnExistingChannel() {
        NotifyUtil.showNotification(7, app, NotifyUtil.buildSimpleNotification(app, "上传完成", "3 张照片"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7);
        assertNotNull(shown.getChannelId());
        // A channel id alone is not enough; null here means the id names a channel that was never
        // created.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
    }
}
