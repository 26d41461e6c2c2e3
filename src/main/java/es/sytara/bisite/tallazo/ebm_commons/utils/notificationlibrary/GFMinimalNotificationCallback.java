/*
 * Callback told when a minimal notification has been shown and when it has been dismissed, each
 * time receiving that notification.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary;

public interface GFMinimalNotificationCallback {
    void didShowNotification(GFMinimalNotification GFMinimalNotification);
    void didDismissNotification(GFMinimalNotification GFMinimalNotification);
}
