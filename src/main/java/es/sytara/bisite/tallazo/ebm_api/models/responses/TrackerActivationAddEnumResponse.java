/*
 * Maps numeric result codes to named outcomes, with UNKNOWN_STATUS as the fallback for any code
 * not listed.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import java.util.Arrays;
import java.util.List;

public enum TrackerActivationAddEnumResponse {
    SUCCESSFULLY_REGISTERED_AND_LINKED(1408),
    SIM_ALREADY_ACTIVATED(1401),
    BICYCLE_HAS_ALREADY_OWNER(1404),
    UNKNOWN_STATUS(0);

    private Integer code;

    TrackerActivationAddEnumResponse(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument: 1404 gives BICYCLE_HAS_ALREADY_OWNER, while 1402 or null finds no match and
     * returns UNKNOWN_STATUS, and 0 reaches UNKNOWN_STATUS by matching it directly.
     */
    public static TrackerActivationAddEnumResponse getTrackerActivationStatus(Integer code) {
        TrackerActivationAddEnumResponse result = UNKNOWN_STATUS;
        List<TrackerActivationAddEnumResponse> trackerActivationStatusList = Arrays.asList(TrackerActivationAddEnumResponse.values());
        for (TrackerActivationAddEnumResponse trackerActivationStatus : trackerActivationStatusList) {
            if(trackerActivationStatus.getCode().equals(code)){
                result = trackerActivationStatus;
                break;
            }
        }
        return result;
    }
}
