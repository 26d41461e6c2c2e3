/*
 * Listener invoked when a minimal notification is clicked, with the clicked notification passed
 * in.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary;

public interface OnGFMinimalNotificationClickListener {

    void onClick(GFMinimalNotification gfNotification);

}
