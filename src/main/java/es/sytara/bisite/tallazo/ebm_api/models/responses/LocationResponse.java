/*
 * Holds one location sample from a ride as Jackson reads it: coordinates, a timestamp and instant
 * riding readings such as speed, cadence and battery. The date is handed to
 * DateStringDeserializer, while every other field uses Jackson's default conversion for its boxed
 * type. A field whose key is missing keeps null, so callers must check each value before unboxing
 * it.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import es.sytara.bisite.tallazo.ebm_api.deserializers.DateStringDeserializer;

import java.io.Serializable;
import java.util.Date;

public final class LocationResponse implements Serializable {


    private static final long serialVersionUID = 1L;

    @JsonProperty("latitude")
    private Double latitude;

    @JsonProperty("longitude")
    private Double longitude;

    @JsonProperty("date")
    @JsonDeserialize(using = DateStringDeserializer.class)
    private Date date;

    @JsonProperty("assistance")
    private Integer assistance;

    /**
     * The floating readings are Float, so a JSON decimal is narrowed to single precision when
     * read.
     */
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
     * The key consumed_watts fills instantWatts; the annotation, not the field name, decides the
     * key.
     */
    @JsonProperty("consumed_watts")
    private Float instantWatts;

    @JsonProperty("slope")
    private Float slope;

    @JsonProperty("cadence")
    private Integer cadence;

    /**
     * battery_distance is read as Integer, so a fractional JSON value is handled by the mapper's
     * number coercion rules.
     */
    @JsonProperty("battery_distance")
    private Integer batteryDistance;


    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getAssistance() {
        return assistance;
    }

    public void setAssistance(Integer assistance) {
        this.assistance = assistance;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Float getAltitude() {
        return altitude;
    }

    public void setAltitude(Float altitude) {
        this.altitude = altitude;
    }

    public Float getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(Float batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public Integer getInstantDistance() {
        return instantDistance;
    }

    public void setInstantDistance(Integer instantDistance) {
        this.instantDistance = instantDistance;
    }

    public Float getInstantWatts() {
        return instantWatts;
    }

    public void setInstantWatts(Float instantWatts) {
        this.instantWatts = instantWatts;
    }

    public Float getSlope() {
        return slope;
    }

    public void setSlope(Float slope) {
        this.slope = slope;
    }

    public Integer getCadence() {
        return cadence;
    }

    public void setCadence(Integer cadence) {
        this.cadence = cadence;
    }

    public Integer getBatteryDistance() {
        return batteryDistance;
    }

    public void setBatteryDistance(Integer batteryDistance) {
        this.batteryDistance = batteryDistance;
    }
}
