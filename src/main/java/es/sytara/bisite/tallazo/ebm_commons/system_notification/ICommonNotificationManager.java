/*
 * Contract for posting a persistent high-priority alert with a tap action under an id, and for
 * removing it again by that id.
 */
package es.sytara.bisite.tallazo.ebm_commons.system_notification;

import android.app.PendingIntent;

public interface ICommonNotificationManager {

    void showAlertNotification(Integer notificationId, final String title, final String message,PendingIntent pendingIntent);

    void hideNotification(Integer notificationId);
}
