/*
 * Subclass of GFMinimalNotification that adds an integer priority and a MonitorNotificationInfo
 * payload. The constructor assigns both through the setters, and both can be changed afterward.
 * The fields are package-private, so classes in this package can also change them directly.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.notification;

import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotification;

public class MonitorNotification extends GFMinimalNotification {

    int priority = 0;

    MonitorNotificationInfo info;

    public MonitorNotification(int priority, MonitorNotificationInfo info) {
        setPriority(priority);
        setInfo(info);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public MonitorNotificationInfo getInfo() {
        return info;
    }

    public void setInfo(MonitorNotificationInfo info) {
        this.info = info;
    }

}
