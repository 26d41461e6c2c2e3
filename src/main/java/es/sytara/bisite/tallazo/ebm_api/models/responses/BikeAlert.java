/*
 * Describes one alert as read from JSON: when it happened, where (latitude and longitude), and
 * which BikeAlertEnum kind it is.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

public final class BikeAlert implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * No setters exist, so Jackson writes the annotated private fields directly. This Date has no
     * custom deserializer, so it follows the mapper's default Date handling.
     */
    @JsonProperty("alert_date")
    private Date date;

    @JsonProperty("alert_lat")
    private Double latitude;

    @JsonProperty("alert_lon")
    private Double longitude;

    @JsonProperty("alert_type")
    private BikeAlertEnum bikeAlertEnum;

    public Date getDate() {
        return date;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public BikeAlertEnum getBikeAlertEnum() {
        return bikeAlertEnum;
    }
}
