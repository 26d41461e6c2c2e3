/*
 * Contract for building the app's system notifications: e-bike error alerts, map download and
 * install progress, and the location and bike service notifications. Each method returns a
 * Notification object, and the caller decides when and where to post it. The shared channel ids
 * and names let implementations and other notifiers, such as DefaultCommonNotificationManager, use
 * the same two channels.
 */
package es.sytara.bisite.tallazo.ebm_commons.system_notification;

import android.app.Notification;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;

public interface ISystemNotificationHelper {

    String HIGH_IMPORTANCE_CHANNEL_ID = "HIGH_IMPORTANCE_CHANNEL";
    String HIGH_IMPORTANCE_CHANNEL_NAME = "HIGH IMPORTANCE CHANNEL";
    String LOW_IMPORTANCE_CHANNEL_ID = "LOW_IMPORTANCE_CHANNEL";
    String LOW_IMPORTANCE_CHANNEL_NAME = "LOW IMPORTANCE CHANNEL";

    /**
     * Fixed id for the e-bike error notification, so each new notification posted under it
     * replaces the one shown before instead of adding another.
     */
    int EBIKE_ERROR_NOTIFICATION_ID = 333333;

    Notification createErrorSystemNotification(final TallazoProtocol.EBMStatus status);

    Notification createMapInstalledNotification(final String mapName, final String size);

    Notification createMapInstallingNotification(final String mapName, final String size);

    Notification createMapDownloadPauseNotification(final String mapName, final String downloadedSize, final String totalSize);

    Notification createMapDownloadingNotification(final String mapName, final String downloadedSize, final String totalSize);

    Notification createLocationServiceNotification();

    Notification updateLocationServiceNotification(Notification notification,long timeValue, boolean reset);

    Notification createBikeServiceNotification();
}
