package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Body of an API error reply (HTTP 500): the API error code, e.g. 1500 for an expired session,
 * and its message. Also read with a plain ObjectMapper by EbmAuthTokenInterceptor, so unknown
 * keys are skipped here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class JacksonApiErrorResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("code")
    private Integer code;

    @JsonProperty("message")
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
