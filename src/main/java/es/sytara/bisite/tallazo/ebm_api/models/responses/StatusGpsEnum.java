package es.sytara.bisite.tallazo.ebm_api.models.responses;

/**
 * Jackson matches string values by constant name and numeric values by position. Renaming or
 * reordering constants changes what the server values map to.
 */
public enum StatusGpsEnum {
    NOT_WORKING,                //Not Connected
    WORKING,                    //Connected
    ON_MODE,                    //Active
    SLEEP_MODE,                 //Sleep - energy saving
}
