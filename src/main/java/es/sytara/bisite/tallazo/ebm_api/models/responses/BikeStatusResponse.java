/*
 * Maps bicycle status values to and from integer codes, the form used in JSON.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BikeStatusResponse {

    DEMO_MODE(0),

    SOLD(1),

    STOLEN_ALERT(2),

    STOLEN_FOUND(3),

    UNKNOWN(4);

    private Integer code;

    BikeStatusResponse(final Integer code) {
        this.code = code;
    }

    /**
     * With JsonValue, Jackson writes each constant as its code, for example SOLD as 1, not as its
     * name.
     */
    @JsonValue
    public Integer getCode() {
        return this.code;
    }

    @JsonCreator
    public static final BikeStatusResponse getFromCode(final Integer code) {
        BikeStatusResponse status = UNKNOWN;
        for (BikeStatusResponse bikeStatus : BikeStatusResponse.values()) {
            if (bikeStatus.getCode().equals(code)) {
                status = bikeStatus;
                break;
            }
        }
        return status;
    }
}
