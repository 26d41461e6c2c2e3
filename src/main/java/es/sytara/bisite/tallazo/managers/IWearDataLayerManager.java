/*
 * Declares a contract for sending activity status, power, ride, range, preference and
 * last-position data through notify methods that each return an rx Observable instead of a direct
 * result. It also holds string topic constants that all begin with a slash.
 */
package es.sytara.bisite.tallazo.managers;

import android.location.Location;

import rx.Observable;

public interface IWearDataLayerManager {
    public static String RIDE_TOPIC = "/ride";
    public static String ACTIVITY_STATUS_WP_TOPIC = "/activityStatusWP";
    public static String ACTIVITY_STATUS_PW_TOPIC = "/activityStatusPW";
    public static String POWER_TOPIC = "/power";
    public static String RANGE_TOPIC = "/range";
    public static String PREFERENCES_TOPIC = "/preferences";
    public static String LAST_POSITION = "/lastPosition";

    void initWearService();

    Observable<Integer> notifyActivityStatus(Integer status);

    Observable<Boolean> notifyPowerInformation(Float instantPower, Float coveredDistance, Float assistance);

    Observable<Boolean> notifyRideInformation(Integer heartRate, Long safetyButtonId);

    Observable<Boolean> notifyRangeInformation(Float availableRange, Long chargedCarryOn, Float requiredRange);

    Observable<Boolean> notifyPreferenceChange(String prefIndexKey, String prefValueKey);

    /**
     * Unlike the other notify methods, this one takes its path as an argument.
     */
    Observable<Boolean> notifyLastPosition(Location changedLocation, String path);
}
