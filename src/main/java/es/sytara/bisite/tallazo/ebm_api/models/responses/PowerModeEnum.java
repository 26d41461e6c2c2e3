/*
 * Lists six power modes with no codes or annotations, so Jackson uses constant names by default.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

public enum PowerModeEnum {
    DEEP_SLEEP, SLEEP, RUNNING, CHARGING, CHARGING_INFO, PARKING_MODE
}
