/*
 * Holds one route as the server returns it in JSON, so Jackson can fill it field by field and the
 * rest of the app can read it through plain getters. Each field takes its value from the JSON key
 * in its @JsonProperty annotation, which is why several Java names differ from their keys. The two
 * dates go through DateStringDeserializer instead of Jackson's own date handling. All numeric
 * fields use wrapper types, so a key that is absent or null leaves the field null rather than
 * zero. The class is the element type of SearchResponse's route list and the route part of
 * RouteUserBikeDataResponse.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import es.sytara.bisite.tallazo.ebm_api.deserializers.DateStringDeserializer;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Keys in the payload that match no field here are skipped instead of making deserialization fail,
 * so an extra key does not stop the rest of the route from being read.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public final class RouteResponse implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes instances written with the
     * old value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Filled from the id_hash key, not from a key named id; it is kept apart from UUIDRoute, which
     * comes from its own key.
     */
    @JsonProperty(value = "id_hash")
    private String idRoutesServer;

    /**
     * The capitalised field name does not decide the wire name: the annotation alone ties this
     * field to UUID_route.
     */
    @JsonProperty(value = "UUID_route")
    private String UUIDRoute;

    @JsonProperty(value = "route_name")
    private String routesName;

    /**
     * Jackson builds the nested LocationResponse objects from the JSON array; a missing key leaves
     * the list null rather than empty, so check for null before iterating.
     */
    @JsonProperty(value = "locations")
    private List<LocationResponse> locations;

    /**
     * Integer, not int: unboxing this into an int when the key was absent throws
     * NullPointerException, so check for null first, as with every numeric field here.
     */
    @JsonProperty(value = "total_time")
    private Integer totalTime;

    @JsonProperty(value = "distance")
    private Integer distance;

    /**
     * The speed average is a Float while average_pace below is an Integer, and this class does not
     * derive either one from the other.
     */
    @JsonProperty(value = "average_speed")
    private Float averageSpeed;

    @JsonProperty(value = "average_pace")
    private Integer averagePace;

    /**
     * The average, max and min statistics are stored exactly as received; this class computes none
     * of them and does not check that a max is at least its matching average or min.
     */
    @JsonProperty(value = "average_heart_rate")
    private Float averageHeartRate;

    @JsonProperty(value = "average_cadence")
    private Float averageCadence;

    @JsonProperty(value = "average_temperature")
    private Float averageTemperature;

    @JsonProperty(value = "max_speed")
    private Float maxSpeed;

    @JsonProperty(value = "max_heart_rate")
    private Float maxHeartRate;

    @JsonProperty(value = "max_temperature")
    private Float maxTemperature;

    @JsonProperty(value = "min_temperature")
    private Float minTemperature;

    @JsonProperty(value = "min_elevation")
    private Float minElevation;

    @JsonProperty(value = "max_elevation")
    private Float maxElevation;

    @JsonProperty(value = "max_cadence")
    private Float maxCadence;

    /**
     * bike_type, route_type, shared, terrain, difficulty and processed are raw integer codes;
     * nothing in this class maps them to named values or checks their range.
     */
    @JsonProperty(value = "bike_type")
    private Integer bikeType;

    @JsonProperty(value = "route_type")
    private Integer routeType;

    @JsonProperty(value = "shared")
    private Integer shared;

    @JsonProperty(value = "terrain")
    private Integer terrain;

    @JsonProperty(value = "difficulty")
    private Integer difficulty;

    @JsonProperty(value = "rating")
    private Float rating;

    @JsonProperty(value = "processed")
    private Integer processed;

    @JsonProperty(value = "elevation_gain")
    private Float elevationGain;

    @JsonProperty(value = "elevation_loss")
    private Float elevationLoss;

    @JsonProperty(value = "strava_id")
    private String stravaId;

    @JsonProperty(value = "calories")
    private Integer calories;

    @JsonProperty(value = "initial_altitude")
    private Float initialAltitude;

    /**
     * Latitude and longitude are single-precision Float, which holds about seven significant
     * digits: a value such as 40.96512 keeps its five decimals, but further decimal places are
     * rounded away.
     */
    @JsonProperty(value = "latitude")
    private Float latitude;

    @JsonProperty(value = "longitude")
    private Float longitude;

    @JsonProperty(value = "initial_address")
    private String initialAddress;

    @JsonProperty(value = "final_address")
    private String finalAddress;

    /**
     * Parsed by DateStringDeserializer rather than Jackson's default date handling; updated_at
     * uses the same deserializer, so both dates are read the same way.
     */
    @JsonProperty(value = "date")
    @JsonDeserialize(using = DateStringDeserializer.class)
    private Date date;

    /**
     * Four zone values, one each for heart_rate_zone_1 to heart_rate_zone_4; no fifth zone key is
     * mapped, so such a key would be dropped under ignoreUnknown.
     */
    @JsonProperty(value = "heart_rate_zone_1")
    private Float heartRateZone1;

    @JsonProperty(value = "heart_rate_zone_2")
    private Float heartRateZone2;

    @JsonProperty(value = "heart_rate_zone_3")
    private Float heartRateZone3;

    @JsonProperty(value = "heart_rate_zone_4")
    private Float heartRateZone4;

    /**
     * The underscored name carries through to getWind_speed and setWind_speed, while the JSON key
     * itself comes from the annotation.
     */
    @JsonProperty(value = "wind_speed")
    private Float wind_speed;

    @JsonProperty(value = "humidity")
    private Float humidity;

    /**
     * Despite its name, this holds an Integer code, not text.
     */
    @JsonProperty(value = "weather_description")
    private Integer weatherDescription;

    /**
     * Each of the max_slope, max_speed and max_cadence peaks has paired _distance (Integer) and
     * _altitude (Float) fields; they are independent values, and nothing here keeps them
     * consistent with their peak.
     */
    @JsonProperty(value = "max_slope")
    private Float maxSlope;

    @JsonProperty(value = "max_slope_distance")
    private Integer maxSlopeDistance;

    @JsonProperty(value = "max_slope_altitude")
    private Float maxSlopeAltitude;

    @JsonProperty(value = "max_speed_distance")
    private Integer maxSpeedDistance;

    @JsonProperty(value = "max_speed_altitude")
    private Float maxSpeedAltitude;

    @JsonProperty(value = "max_cadence_distance")
    private Integer maxCadenceDistance;

    @JsonProperty(value = "max_cadence_altitude")
    private Float maxCadenceAltitude;

    @JsonProperty(value = "description")
    private String description;

    @JsonProperty(value = "url")
    private String url;

    /**
     * The key total_consumption fills a field whose name adds Wh; the annotation, not the name,
     * decides the mapping, and no unit conversion happens here.
     */
    @JsonProperty(value = "total_consumption")
    private Float totalConsumptionWh;

    @JsonProperty(value = "updated_at")
    @JsonDeserialize(using = DateStringDeserializer.class)
    private Date updatedAt;


    /**
     * Getters return the stored reference itself and setters store the argument as given, with no
     * copying or validation; this matters most for the mutable Date and List fields.
     */
    public String getIdRoutesServer() {
        return idRoutesServer;
    }

    public void setIdRoutesServer(String idRoutesServer) {
        this.idRoutesServer = idRoutesServer;
    }

    /**
     * The returned Date is the same mutable instance held here, so calling setTime on it changes
     * this route's date.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public Float getMaxElevation() {
        return maxElevation;
    }

    public void setMaxElevation(Float maxElevation) {
        this.maxElevation = maxElevation;
    }

    public Float getMinElevation() {
        return minElevation;
    }

    public void setMinElevation(Float minElevation) {
        this.minElevation = minElevation;
    }

    public Integer getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(Integer averagePace) {
        this.averagePace = averagePace;
    }

    public Float getElevationGain() {
        return elevationGain;
    }

    public void setElevationGain(Float elevationGain) {
        this.elevationGain = elevationGain;
    }

    public Float getElevationLoss() {
        return elevationLoss;
    }

    public void setElevationLoss(Float elevationLoss) {
        this.elevationLoss = elevationLoss;
    }

    public Float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getRoutesName() {
        return routesName;
    }

    public void setRoutesName(String routesName) {
        this.routesName = routesName;
    }

    public Integer getShared() {
        return shared;
    }

    public void setShared(Integer shared) {
        this.shared = shared;
    }

    public Integer getBikeType() {
        return bikeType;
    }

    public void setBikeType(Integer bikeType) {
        this.bikeType = bikeType;
    }

    public Integer getTerrain() {
        return terrain;
    }

    public void setTerrain(Integer terrain) {
        this.terrain = terrain;
    }

    public String getInitialAddress() {
        return initialAddress;
    }

    public void setInitialAddress(String initialAddress) {
        this.initialAddress = initialAddress;
    }

    public Integer getRouteType() {
        return routeType;
    }

    public void setRouteType(Integer routeType) {
        this.routeType = routeType;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public String getUUIDRoute() {
        return UUIDRoute;
    }

    public void setUUIDRoute(String UUIDRoute) {
        this.UUIDRoute = UUIDRoute;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Integer getProcessed() {
        return processed;
    }

    public void setProcessed(Integer processed) {
        this.processed = processed;
    }

    /**
     * Static accessor for the serialization constant, which is always 1L.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getStravaId() {
        return stravaId;
    }

    public void setStravaId(String stravaId) {
        this.stravaId = stravaId;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Float getInitialAltitude() {
        return initialAltitude;
    }

    public void setInitialAltitude(Float initialAltitude) {
        this.initialAltitude = initialAltitude;
    }

    public Float getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(Float averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public String getFinalAddress() {
        return finalAddress;
    }

    public void setFinalAddress(String finalAddress) {
        this.finalAddress = finalAddress;
    }

    public Float getAverageCadence() {
        return averageCadence;
    }

    public void setAverageCadence(Float averageCadence) {
        this.averageCadence = averageCadence;
    }

    public Float getMaxCadence() {
        return maxCadence;
    }

    public void setMaxCadence(Float maxCadence) {
        this.maxCadence = maxCadence;
    }

    public Float getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(Float maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public Float getHeartRateZone1() {
        return heartRateZone1;
    }

    public void setHeartRateZone1(Float heartRateZone1) {
        this.heartRateZone1 = heartRateZone1;
    }

    public Float getHeartRateZone2() {
        return heartRateZone2;
    }

    public void setHeartRateZone2(Float heartRateZone2) {
        this.heartRateZone2 = heartRateZone2;
    }

    public Float getHeartRateZone3() {
        return heartRateZone3;
    }

    public void setHeartRateZone3(Float heartRateZone3) {
        this.heartRateZone3 = heartRateZone3;
    }

    public Float getHeartRateZone4() {
        return heartRateZone4;
    }

    public void setHeartRateZone4(Float heartRateZone4) {
        this.heartRateZone4 = heartRateZone4;
    }

    public Float getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(Float maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public Float getAverageTemperature() {
        return averageTemperature;
    }

    public void setAverageTemperature(Float averageTemperature) {
        this.averageTemperature = averageTemperature;
    }

    public Float getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(Float minTemperature) {
        this.minTemperature = minTemperature;
    }

    public Float getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(Float wind_speed) {
        this.wind_speed = wind_speed;
    }

    public Float getHumidity() {
        return humidity;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public Integer getWeatherDescription() {
        return weatherDescription;
    }

    public void setWeatherDescription(Integer weatherDescription) {
        this.weatherDescription = weatherDescription;
    }

    public Float getMaxSlope() {
        return maxSlope;
    }

    public void setMaxSlope(Float maxSlope) {
        this.maxSlope = maxSlope;
    }

    public Integer getMaxSlopeDistance() {
        return maxSlopeDistance;
    }

    public void setMaxSlopeDistance(Integer maxSlopeDistance) {
        this.maxSlopeDistance = maxSlopeDistance;
    }

    public Float getMaxSlopeAltitude() {
        return maxSlopeAltitude;
    }

    public void setMaxSlopeAltitude(Float maxSlopeAltitude) {
        this.maxSlopeAltitude = maxSlopeAltitude;
    }

    public Integer getMaxSpeedDistance() {
        return maxSpeedDistance;
    }

    public void setMaxSpeedDistance(Integer maxSpeedDistance) {
        this.maxSpeedDistance = maxSpeedDistance;
    }

    public Float getMaxSpeedAltitude() {
        return maxSpeedAltitude;
    }

    public void setMaxSpeedAltitude(Float maxSpeedAltitude) {
        this.maxSpeedAltitude = maxSpeedAltitude;
    }

    public Integer getMaxCadenceDistance() {
        return maxCadenceDistance;
    }

    public void setMaxCadenceDistance(Integer maxCadenceDistance) {
        this.maxCadenceDistance = maxCadenceDistance;
    }

    public Float getMaxCadenceAltitude() {
        return maxCadenceAltitude;
    }

    public void setMaxCadenceAltitude(Float maxCadenceAltitude) {
        this.maxCadenceAltitude = maxCadenceAltitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the list itself, so adding or removing locations through it changes this route; it
     * is null if the JSON had no locations key and setLocations was never called.
     */
    public List<LocationResponse> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationResponse> locations) {
        this.locations = locations;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Exposes total_consumption under a Wh name; the value is whatever number the server sent.
     */
    public Float getTotalConsumptionWh() {
        return totalConsumptionWh;
    }

    public void setTotalConsumptionWh(Float totalConsumptionWh) {
        this.totalConsumptionWh = totalConsumptionWh;
    }
}
