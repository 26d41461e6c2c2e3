package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * OpenWeather "forecast" reply: the status code and the forecast steps in time order, each one
 * read like a current-weather reply. Other keys (city, cnt, ...) are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ForecastResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Text in OpenWeather's forecast reply, e.g. "200".
     */
    @JsonProperty("cod")
    private String cod;

    @JsonProperty("list")
    private List<WeatherResponse> list;

    public String getCod() {
        return cod;
    }

    public List<WeatherResponse> getList() {
        return list;
    }
}
