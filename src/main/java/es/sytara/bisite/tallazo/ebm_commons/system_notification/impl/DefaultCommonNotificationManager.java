/*
 * Posts and cancels alert notifications through the Android NotificationManager, which it fetches
 * from the stored Context on each call. Alerts are built on the high-importance channel id taken
 * from ISystemNotificationHelper. From API 26 on, that channel must already exist or the platform
 * will not show the alert. The same id passed to both methods ties a hide to its earlier show.
 */
package es.sytara.bisite.tallazo.ebm_commons.system_notification.impl;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import es.sytara.bisite.tallazo.ebm_commons.R;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.ICommonNotificationManager;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.ISystemNotificationHelper;

public final class DefaultCommonNotificationManager implements ICommonNotificationManager {
    private final Context context;

    public DefaultCommonNotificationManager(Context context) {
        this.context = context;
    }


    @Override
    public void showAlertNotification(Integer notificationId, String title, String message,PendingIntent pendingIntent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the alert is ongoing and not auto-cancelled, it stays until hideNotification is
        // called with its id. Only-alert-once keeps a re-post under the same id from vibrating
        // again. The vibrate pattern waits 1000 ms and then vibrates for 1000 ms. The body tap and
        // the ENABLE action fire the same PendingIntent.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context,ISystemNotificationHelper.HIGH_IMPORTANCE_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_default)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setVibrate(new long[]{1000, 1000})
                        .addAction(R.drawable.alert_icon_food, "ENABLE", pendingIntent);
        // The Integer id is unboxed here, so a null id throws NullPointerException; posting again
        // with the same id replaces the earlier alert.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }


    @Override
    public void hideNotification(Integer notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Unboxes the id as well, and it removes only a notification posted under that same id.
        mNotificationManager.cancel(notificationId);
    }
}
