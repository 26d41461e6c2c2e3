package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * Status in API:
 1          INACTIVE,
 2          ACTIVE_TEST,
 3          ACTIVE_READY,
 4          ACTIVE_LIVE,
 5          ACTIVE_STANDBY,
 6          ACTIVE_SUSPENDED,
 7          INACTIVE_STOPPED,
 8          INACTIVE_DEPRECATED
 */
public enum StatusSimEnum {
    /**
     * API codes start at 1 and ordinal() starts at 0. For example, ACTIVE_LIVE is 4 in the API and
     * ordinal 3.
     */
    INACTIVE,
    ACTIVE_TEST,
    ACTIVE_READY,
    ACTIVE_LIVE,
    ACTIVE_STANDBY,
    ACTIVE_SUSPENDED,
    INACTIVE_STOPPED,
    INACTIVE_DEPRECATED;

    /**
     * Reads the status from its API code, so 4 gives ACTIVE_LIVE.
     */
    @JsonCreator
    public static StatusSimEnum fromCode(int code) {
        return values()[code - 1];
    }
}
