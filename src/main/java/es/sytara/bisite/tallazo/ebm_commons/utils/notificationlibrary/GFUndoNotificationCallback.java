/*
 * Callback invoked for the undo action of an undo notification, with that notification passed in.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary;

public interface GFUndoNotificationCallback {
    void onUndoAction(GFUndoNotification undoNotification);
}
