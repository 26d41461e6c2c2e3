/*
 * Names the four alert kinds that BikeAlert's alert_type can carry.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

public enum BikeAlertEnum {
    PARKING_MODE, LOW_BATTERY, ZONE_MODE, FALL_BIKE_MODE
}
