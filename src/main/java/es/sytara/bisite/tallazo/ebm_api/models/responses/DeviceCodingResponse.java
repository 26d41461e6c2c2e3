package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One coding entry of a VIN check (dealer call "dealer/bike/vin/check/{esn}"). The app reads none of its fields, so all keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class DeviceCodingResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
