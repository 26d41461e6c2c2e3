package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One device image of an OEM (dealer call "dealer/device/images/{id}"). The app reads none of its fields, so all keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class DeviceTypeImageResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
