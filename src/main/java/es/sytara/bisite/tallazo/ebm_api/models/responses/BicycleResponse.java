package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The bike that recorded a route, as the "bicycle" part of a route detail. Keys as in the Bicycle
 * entity; unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class BicycleResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("part_number")
    private String partNumber;

    @JsonProperty("model_name")
    private String modelName;

    public String getPartNumber() {
        return partNumber;
    }

    public String getModelName() {
        return modelName;
    }
}
