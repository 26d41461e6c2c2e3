/*
 * Holds one process-wide ISystemNotificationHelper in a static field. The getter returns null
 * until some code has called the setter, so setup must run before any use.
 */
package es.sytara.bisite.tallazo.ebm_commons.system_notification;

public class SystemNotificationBundle {

    private static ISystemNotificationHelper systemNotificationHelper = null;

    public static ISystemNotificationHelper getSystemNotificationHelper() {
        return systemNotificationHelper;
    }

    public static void setSystemNotificationHelper(ISystemNotificationHelper systemNotificationHelper) {
        SystemNotificationBundle.systemNotificationHelper = systemNotificationHelper;
    }
}
