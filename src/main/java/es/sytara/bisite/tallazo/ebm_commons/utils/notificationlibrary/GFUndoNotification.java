package es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary;

/**
 * Notification that offers to undo an action; GFUndoNotificationCallback hears the undo.
 */
public class GFUndoNotification extends GFMinimalNotification {
}
