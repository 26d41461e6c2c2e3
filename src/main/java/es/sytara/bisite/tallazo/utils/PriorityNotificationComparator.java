/*
 * Sorts notifications by priority, highest first.
 */
package es.sytara.bisite.tallazo.utils;

import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;

import java.util.Comparator;

public class PriorityNotificationComparator implements Comparator<MonitorNotification> {

    @Override
    public int compare(MonitorNotification x, MonitorNotification y) {
        // Reversed comparison: priorities 5 and 2 return -1, placing 5 first, and equal priorities
        // return 0.
        return x.getPriority() > y.getPriority() ? -1 : x.getPriority() < y.getPriority()
                ? 1 : 0;
    }
}
