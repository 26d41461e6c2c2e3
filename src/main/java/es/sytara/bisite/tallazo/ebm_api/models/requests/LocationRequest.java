/*
 * Carries one sampled point of a ride, with position and readings such as speed, heart rate and
 * battery, as a bean that Jackson maps to snake_case JSON keys through the field annotations.
 * Every field is a boxed type or a String, so an unset reading stays null instead of defaulting to
 * zero. The class has only the implicit no-argument constructor, so instances are filled through
 * setters.
 */
package es.sytara.bisite.tallazo.ebm_api.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class LocationRequest implements Serializable {

    /**
     * Fixed at 1 for Java serialization; changing field types without changing this value can make
     * previously serialized instances fail to read or read incorrectly.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("latitude")
    private Double latitude;

    @JsonProperty("longitude")
    private Double longitude;

    /**
     * Kept as a String, so no date format is checked or converted here; the text goes out exactly
     * as given.
     */
    @JsonProperty("date")
    private String date;

    @JsonProperty("assistance")
    private Integer assistance;

    @JsonProperty("speed")
    private Float speed;

    @JsonProperty("calories")
    private Float calories;

    @JsonProperty("heart_rate")
    private Integer heartRate;

    @JsonProperty("altitude")
    private Float altitude;

    @JsonProperty("battery_percentage")
    private Float batteryPercentage;

    @JsonProperty("instant_distance")
    private Integer instantDistance;

    /**
     * The Java name differs from the JSON key: getInstantWatts and setInstantWatts handle the
     * value sent as consumed_watts.
     */
    @JsonProperty("consumed_watts")
    private Float instantWatts;

    @JsonProperty("slope")
    private Float slope;

    @JsonProperty("cadence")
    private Integer cadence;


    @JsonProperty("battery_distance")
    private Integer batteryDistance;

    /**
     * Getters return null for any value never set, so unboxing one directly, as in float s =
     * getSpeed(), throws NullPointerException.
     */
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }

    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public Integer getAssistance() { return assistance; }
    public void setAssistance(Integer assistance) { this.assistance = assistance; }

    public Float getSpeed() { return speed; }
    public void setSpeed(Float speed) { this.speed = speed; }

    public Float getCalories() { return calories; }
    public void setCalories(Float calories) { this.calories = calories; }

    public Integer getHeartRate() { return heartRate; }
    public void setHeartRate(Integer heartRate) { this.heartRate = heartRate; }

    public Float getAltitude() { return altitude; }
    public void setAltitude(Float altitude) { this.altitude = altitude; }

    public Float getBatteryPercentage() { return batteryPercentage; }
    public void setBatteryPercentage(Float batteryPercentage) { this.batteryPercentage = batteryPercentage; }

    public Integer getInstantDistance() { return instantDistance; }
    public void setInstantDistance(Integer instantDistance) { this.instantDistance = instantDistance; }

    public Float getInstantWatts() { return instantWatts; }
    public void setInstantWatts(Float instantWatts) { this.instantWatts = instantWatts; }

    public Float getSlope() { return slope; }
    public void setSlope(Float slope) { this.slope = slope; }

    public Integer getCadence() { return cadence; }
    public void setCadence(Integer cadence) { this.cadence = cadence; }

    public Integer getBatteryDistance() { return batteryDistance; }
    public void setBatteryDistance(Integer batteryDistance) { this.batteryDistance = batteryDistance; }
}
