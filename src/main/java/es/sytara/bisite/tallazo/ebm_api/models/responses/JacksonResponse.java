package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Envelope of every platform API reply: an API result code (e.g. 2020 route added), a message,
 * and the payload in "data", typed by the service method.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class JacksonResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("code")
    private Integer code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("data")
    private T data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
