/*
 * Maps numeric status codes from checking or linking a tracker to named outcomes, falling back to
 * UNKNOWN_STATUS for any code not listed.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import java.util.Arrays;
import java.util.List;

public enum  TrackerActivationStatusEnumResponse {
    REGISTERED_AND_READY_TO_LINKED(1300),
    ALREADY_ACTIVATED(1301),
    NOT_CHANGE_STATE(1302),
    CHECKING_STATUS_ERROR_API_EXCEPTION(1303),
    NO_BIKE_FOUND(1305),
    NO_TRACKER_FOUND(1306),
    LINKING_PROCESS_FAILED(1307),
    CHECKING_STATUS_ERROR_ASSERT_EXCEPTION(1308),
    UNKNOWN_STATUS(0);

    private Integer code;

    private TrackerActivationStatusEnumResponse(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Uses the same linear scan as TrackerActivationAddEnumResponse, and the first constant whose
     * code equals the argument wins. The listed codes run from 1300 to 1308 with 1304 absent, so
     * 1305 gives NO_BIKE_FOUND, but 1304 or null returns UNKNOWN_STATUS.
     */
    public static TrackerActivationStatusEnumResponse getTrackerActivationStatus(Integer code) {
        TrackerActivationStatusEnumResponse trackerActivationStatusEnumResponse = UNKNOWN_STATUS;
        List<TrackerActivationStatusEnumResponse> trackerActivationStatusList = Arrays.asList(TrackerActivationStatusEnumResponse.values());
        for (TrackerActivationStatusEnumResponse trackerActivationStatus : trackerActivationStatusList) {
            if(trackerActivationStatus.getCode().equals(code)){
                trackerActivationStatusEnumResponse = trackerActivationStatus;
                break;
            }
        }
        return trackerActivationStatusEnumResponse;
    }
}
