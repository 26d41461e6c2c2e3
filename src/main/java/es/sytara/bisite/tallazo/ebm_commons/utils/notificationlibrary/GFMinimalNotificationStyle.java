/*
 * Styles a minimal notification can be given: generic default, error, success, info and warning,
 * plus three named ones.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary;

public enum GFMinimalNotificationStyle {
    DEFAULT,
    ERROR,
    SUCCESS,
    INFO,
    WARNING,
    TALLAZO,
    MAVEN_BIKE_ALERT,
    MAVEN_BIKE_NOTIFICATION
}
