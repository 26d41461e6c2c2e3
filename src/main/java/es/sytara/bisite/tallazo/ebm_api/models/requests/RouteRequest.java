/*
 * Describes one recorded route as a bean that Jackson maps to snake_case JSON keys through
 * annotations on the fields. It holds summary figures, weather, mobile device details and the list
 * of sampled points. The points are LocationRequest objects held in locations, so one RouteRequest
 * serializes to a single object with a nested array. Every field is a boxed type, a String or the
 * list, each with a plain getter and setter, so any value not set stays null. Instances come from
 * the implicit no-argument constructor and are filled through setters.
 */
package es.sytara.bisite.tallazo.ebm_api.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public final class RouteRequest implements Serializable  {

    /**
     * Fixed at 1 for Java serialization. Because LocationRequest is also Serializable, serializing
     * a route covers its points as long as the list implementation itself is serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Route type, difficulty, bike type, terrain and shared are sent as plain integers; nothing in
     * this class limits their range or gives the numbers a meaning.
     */
    @JsonProperty("route_type")
    private Integer routeType;

    @JsonProperty("difficulty")
    private Integer difficulty;

    /**
     * The four heart rate zones are separate Float fields rather than a list, each under its own
     * numbered key from heart_rate_zone_1 to heart_rate_zone_4.
     */
    @JsonProperty("heart_rate_zone_1")
    private Float heartRateZone1;

    @JsonProperty("heart_rate_zone_2")
    private Float heartRateZone2;

    @JsonProperty("heart_rate_zone_3")
    private Float heartRateZone3;

    @JsonProperty("heart_rate_zone_4")
    private Float heartRateZone4;

    /**
     * The three temperature fields are independent; nothing here checks that the minimum is at
     * most the average and the average at most the maximum.
     */
    @JsonProperty("max_temperature")
    private Float maxTemperature;

    @JsonProperty("min_temperature")
    private Float minTemperature;

    @JsonProperty("average_temperature")
    private Float averageTemperature;

    @JsonProperty("wind_speed")
    private Float windSpeed;

    @JsonProperty("humidity")
    private Float humidity;

    /**
     * Despite its name, this holds an Integer, so the weather goes out as a number under
     * weather_description, not as text.
     */
    @JsonProperty("weather_description")
    private Integer weatherDescription;

    /**
     * The field and accessors use routesName, while the JSON key is route_name.
     */
    @JsonProperty("route_name")
    private String routesName;

    @JsonProperty("description")
    private String description;

    /**
     * Each element is written with LocationRequest's own keys; an unset list stays null, which is
     * different from an empty list with no points.
     */
    @JsonProperty("locations")
    private List<LocationRequest> locations;

    /**
     * Distance and the other whole-number fields are Integer, so assigning one to an int without a
     * null check throws NullPointerException when it was never set.
     */
    @JsonProperty("distance")
    private Integer distance;

    @JsonProperty("elevation_gain")
    private Float elevationGain;

    @JsonProperty("elevation_loss")
    private Float elevationLoss;

    /**
     * The date is a free String; no format is enforced or parsed here.
     */
    @JsonProperty("date")
    private String date;

    @JsonProperty("total_time")
    private Integer totalTime;

    /**
     * This is a single Float, separate from the per-point values in locations; nothing here sums
     * those values into it.
     */
    @JsonProperty("total_consumption")
    private Float totalConsumption;

    @JsonProperty("mobile_device_id")
    private String mobileDeviceId;

    @JsonProperty("mobile_device_model")
    private String mobileDeviceModel;

    @JsonProperty("mobile_device_brand")
    private String mobileDeviceBrand;

    /**
     * The Java name mobileDevicePush maps to the key mobile_device_id_push.
     */
    @JsonProperty("mobile_device_id_push")
    private String mobileDevicePush;

    @JsonProperty("max_elevation")
    private Float maxElevation;

    @JsonProperty("min_elevation")
    private Float minElevation;

    /**
     * Average and maximum cadence are Float here, while the cadence of each LocationRequest point
     * is an Integer.
     */
    @JsonProperty("average_cadence")
    private Float averageCadence;

    @JsonProperty("max_cadence")
    private Float maxCadence;

    @JsonProperty("bike_part_number")
    private String bikePartNumber;

    @JsonProperty("bike_type")
    private Integer bikeType;

    @JsonProperty("terrain")
    private Integer terrain;

    @JsonProperty("rating")
    private Float rating;

    /**
     * The key keeps the mixed-case spelling UUID_route exactly; the field and its accessors are
     * named UUIDRoute.
     */
    @JsonProperty("UUID_route")
    private String UUIDRoute;

    @JsonProperty("average_pace")
    private Integer averagePace;

    @JsonProperty("average_heart_rate")
    private Float averageHeartRate;

    @JsonProperty("average_speed")
    private Float averageSpeed;

    /**
     * This calories value is separate from the calories field that each LocationRequest carries;
     * this class does not compute one from the other.
     */
    @JsonProperty("calories")
    private Float calories;

    @JsonProperty("max_heart_rate")
    private Float maxHeartRate;

    @JsonProperty("initial_altitude")
    private Float initialAltitude;

    @JsonProperty("shared")
    private Integer shared;

    @JsonProperty("initial_address")
    private String initialAddress;

    /**
     * The Java name carrier maps to the key mobile_device_carrier.
     */
    @JsonProperty("mobile_device_carrier")
    private String carrier;

    @JsonProperty("max_speed")
    private Float maxSpeed;

    @JsonProperty("max_slope")
    private Float maxSlope;

    /**
     * Each maximum reading has companion fields for where it occurred, with distances as Integer
     * and altitudes as Float; for example, maxSlope pairs with maxSlopeDistance and
     * maxSlopeAltitude.
     */
    @JsonProperty("max_slope_distance")
    private Integer maxSlopeDistance;

    @JsonProperty("max_slope_altitude")
    private Float maxSlopeAltitude;

    @JsonProperty("max_cadence_distance")
    private Integer maxCadenceDistance;

    @JsonProperty("max_speed_distance")
    private Integer maxSpeedDistance;

    @JsonProperty("max_speed_altitude")
    private Float maxSpeedAltitude;

    @JsonProperty("max_cadence_altitude")
    private Float maxCadenceAltitude;


    /**
     * The accessors below follow a different order from the fields but cover every one of them;
     * none validates or converts, so values go to JSON exactly as stored.
     */
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public Integer getTotalTime() { return totalTime; }
    public void setTotalTime(Integer totalTime) { this.totalTime = totalTime; }

    public Integer getDistance() { return distance; }
    public void setDistance(Integer distance) { this.distance = distance; }

    public Float getAverageSpeed() { return averageSpeed; }
    public void setAverageSpeed(Float averageSpeed) { this.averageSpeed = averageSpeed; }

    public Float getCalories() { return calories; }
    public void setCalories(Float calories) { this.calories = calories; }

    public Float getInitialAltitude() { return initialAltitude; }
    public void setInitialAltitude(Float initialAltitude) { this.initialAltitude = initialAltitude; }

    public Float getMaxElevation() { return maxElevation; }
    public void setMaxElevation(Float maxElevation) { this.maxElevation = maxElevation; }

    public Float getMinElevation() { return minElevation; }
    public void setMinElevation(Float minElevation) { this.minElevation = minElevation; }

    public Float getAverageHeartRate() { return averageHeartRate; }
    public void setAverageHeartRate(Float averageHeartRate) { this.averageHeartRate = averageHeartRate; }

    public Integer getAveragePace() { return averagePace; }
    public void setAveragePace(Integer averagePace) { this.averagePace = averagePace; }

    public Float getElevationGain() { return elevationGain; }
    public void setElevationGain(Float elevationGain) { this.elevationGain = elevationGain; }

    public Float getElevationLoss() { return elevationLoss; }
    public void setElevationLoss(Float elevationLoss) { this.elevationLoss = elevationLoss; }

    public Float getMaxSpeed() { return maxSpeed; }
    public void setMaxSpeed(Float maxSpeed) { this.maxSpeed = maxSpeed; }

    public String getRoutesName() { return routesName; }
    public void setRoutesName(String routesName) { this.routesName = routesName; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Integer getShared() { return shared; }
    public void setShared(Integer shared) { this.shared = shared; }

    public Integer getBikeType() { return bikeType; }
    public void setBikeType(Integer bikeType) { this.bikeType = bikeType; }

    public Integer getTerrain() { return terrain; }
    public void setTerrain(Integer terrain) { this.terrain = terrain; }

    public String getInitialAddress() { return initialAddress; }
    public void setInitialAddress(String initialAddress) { this.initialAddress = initialAddress; }

    public Float getAverageCadence() { return averageCadence; }
    public void setAverageCadence(Float averageCadence) { this.averageCadence = averageCadence; }

    public Float getMaxCadence() { return maxCadence; }
    public void setMaxCadence(Float maxCadence) { this.maxCadence = maxCadence; }

    public Float getMaxHeartRate() { return maxHeartRate; }
    public void setMaxHeartRate(Float maxHeartRate) { this.maxHeartRate = maxHeartRate; }

    public Integer getRouteType() { return routeType; }
    public void setRouteType(Integer routeType) { this.routeType = routeType; }

    public Integer getDifficulty() { return difficulty; }
    public void setDifficulty(Integer difficulty) { this.difficulty = difficulty; }

    public Float getHeartRateZone1() { return heartRateZone1; }
    public void setHeartRateZone1(Float heartRateZone1) { this.heartRateZone1 = heartRateZone1; }

    public Float getHeartRateZone2() { return heartRateZone2; }
    public void setHeartRateZone2(Float heartRateZone2) { this.heartRateZone2 = heartRateZone2; }

    public Float getHeartRateZone3() { return heartRateZone3; }
    public void setHeartRateZone3(Float heartRateZone3) { this.heartRateZone3 = heartRateZone3; }

    public Float getHeartRateZone4() { return heartRateZone4; }
    public void setHeartRateZone4(Float heartRateZone4) { this.heartRateZone4 = heartRateZone4; }

    public Float getMaxTemperature() { return maxTemperature; }
    public void setMaxTemperature(Float maxTemperature) { this.maxTemperature = maxTemperature; }

    public Float getMinTemperature() { return minTemperature; }
    public void setMinTemperature(Float minTemperature) { this.minTemperature = minTemperature; }

    public Float getAverageTemperature() { return averageTemperature; }
    public void setAverageTemperature(Float averageTemperature) { this.averageTemperature = averageTemperature; }

    public Float getWindSpeed() { return windSpeed; }
    public void setWindSpeed(Float windSpeed) { this.windSpeed = windSpeed; }

    public Float getHumidity() { return humidity; }
    public void setHumidity(Float humidity) { this.humidity = humidity; }

    public Integer getWeatherDescription() { return weatherDescription; }
    public void setWeatherDescription(Integer weatherDescription) { this.weatherDescription = weatherDescription; }

    public Float getMaxSlope() { return maxSlope; }
    public void setMaxSlope(Float maxSlope) { this.maxSlope = maxSlope; }

    public Integer getMaxSlopeDistance() { return maxSlopeDistance; }
    public void setMaxSlopeDistance(Integer maxSlopeDistance) { this.maxSlopeDistance = maxSlopeDistance; }

    public Float getMaxSlopeAltitude() { return maxSlopeAltitude; }
    public void setMaxSlopeAltitude(Float maxSlopeAltitude) { this.maxSlopeAltitude = maxSlopeAltitude; }

    public Integer getMaxSpeedDistance() { return maxSpeedDistance; }
    public void setMaxSpeedDistance(Integer maxSpeedDistance) { this.maxSpeedDistance = maxSpeedDistance; }

    public Float getMaxSpeedAltitude() { return maxSpeedAltitude; }
    public void setMaxSpeedAltitude(Float maxSpeedAltitude) { this.maxSpeedAltitude = maxSpeedAltitude; }

    public Integer getMaxCadenceDistance() { return maxCadenceDistance; }
    public void setMaxCadenceDistance(Integer maxCadenceDistance) { this.maxCadenceDistance = maxCadenceDistance; }

    public Float getMaxCadenceAltitude() { return maxCadenceAltitude; }
    public void setMaxCadenceAltitude(Float maxCadenceAltitude) { this.maxCadenceAltitude = maxCadenceAltitude; }

    public String getUUIDRoute() { return UUIDRoute; }
    public void setUUIDRoute(String UUIDRoute) { this.UUIDRoute = UUIDRoute; }

    public Float getTotalConsumption() { return totalConsumption; }
    public void setTotalConsumption(Float totalConsumption) { this.totalConsumption = totalConsumption; }

    public Float getRating() { return rating; }
    public void setRating(Float rating) { this.rating = rating; }

    /**
     * setLocations stores the caller's list itself and getLocations returns that same list, so
     * points added to it afterwards become part of this request.
     */
    public List<LocationRequest> getLocations() { return locations; }
    public void setLocations(List<LocationRequest> locations) { this.locations = locations; }

    public String getMobileDeviceId() { return mobileDeviceId; }
    public void setMobileDeviceId(String mobileDeviceId) { this.mobileDeviceId = mobileDeviceId; }

    public String getMobileDeviceModel() { return mobileDeviceModel; }
    public void setMobileDeviceModel(String mobileDeviceModel) { this.mobileDeviceModel = mobileDeviceModel; }

    public String getMobileDeviceBrand() { return mobileDeviceBrand; }
    public void setMobileDeviceBrand(String mobileDeviceBrand) { this.mobileDeviceBrand = mobileDeviceBrand; }

    public String getMobileDevicePush() { return mobileDevicePush; }
    public void setMobileDevicePush(String mobileDevicePush) { this.mobileDevicePush = mobileDevicePush; }

    public String getBikePartNumber() { return bikePartNumber; }
    public void setBikePartNumber(String bikePartNumber) { this.bikePartNumber = bikePartNumber; }

    public String getCarrier() { return carrier; }
    public void setCarrier(String carrier) { this.carrier = carrier; }

}
