package es.sytara.bisite.tallazo.ebm_commons.models.tracker;

/**
 * Enum que define los estados posibles de la aplicación para la funcionalidad de Parking:
 * <ul>
 * <li><b>ACTIVATED</b></li>
 * <li><b>DEACTIVATED</b></li>
 * <li><b>IN_PROGRESS</b></li>
 * <li><b>ERROR</b></li>
 * <li><b>UNKNOWN</b></li>
 * </ul>
 */
public enum ParkingStatusEnum {
    ACTIVATED,
    DEACTIVATED,
    IN_PROGRESS,
    ERROR,
    UNKNOWN,
}
