/*
 * Route is one recorded route: its statistics, its GPS locations and its owning user. It is stored
 * as a DBFlow table row and mapped to and from JSON with Jackson. Incoming JSON goes through the
 * @JsonCreator constructor, which turns the "date" and "updated_at" strings into Date objects.
 * Outgoing JSON uses the @JsonGetter methods, which format those dates back into the same
 * "yyyy-MM-dd HH:mm:ss" pattern. Locations are loaded lazily from the Location table using the row
 * id. Identity for equals comes from the server id or the UUID, and setHeaderData copies header
 * values from another Route into this one.
 */
package com.tallazo.ebm_persistence.entity;

import com.tallazo.ebm_persistence.AppDatabase;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * DBFlow stores instances in AppDatabase, and BaseModel gives each instance its own save, update,
 * delete and load calls. ignoreUnknown lets Jackson skip JSON keys that match no property here,
 * instead of failing the whole read.
 */
@Table(database = AppDatabase.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Route extends BaseModel {

    /**
     * Five distinct integer codes: UPDATED is 0 and the other four are negative. None of the
     * methods in this class reads or assigns them.
     */
    public static final int COMPLETE = -2;
    public static final int INCOMPLETE = -3;
    public static final int ONLY_HEADER = -4;
    public static final int UPDATED = 0;
    public static final int UPDATING = -1;

    /**
     * Autoincrement key, so the database assigns it when the row is inserted. getLocations filters
     * Location rows by this value, so a route that has not been saved finds no stored locations.
     */
    @PrimaryKey(autoincrement = true)
    private Long id;

    @JsonIgnoreProperties  private String photo_path;

    /**
     * Server-side identifier, read and written as "id_hash". equals checks it before the UUID.
     */
    @JsonProperty("id_hash")
    private String idRoutesServer;

    /**
     * Filled only from the "date" string in the constructor or through setDate, and written out as
     * a string by dateToString.
     */
    @JsonIgnoreProperties
    private Date date;

    @JsonIgnoreProperties
    private Date createdAt;

    @JsonIgnoreProperties
    private Date updatedAt;

    @JsonProperty("total_time")
    private Integer totalTime;

    @JsonProperty("distance")
    private Integer distance;

    @JsonProperty("average_speed")
    private Float averageSpeed;

    @JsonProperty("calories")
    private Float calories;

    @JsonProperty("initial_altitude")
    private Float initialAltitude;

    @JsonProperty("max_elevation")
    private Float maxElevation;

    @JsonProperty("min_elevation")
    private Float minElevation;

    @JsonProperty("average_heart_rate")
    private Float averageHeartRate;

    @JsonProperty("average_pace")
    private Integer averagePace;

    @JsonProperty("elevation_gain")
    private Float elevationGain;

    @JsonProperty("elevation_loss")
    private Float elevationLoss;

    @JsonProperty("max_speed")
    private Float maxSpeed;

    @JsonProperty("route_name")
    private String routesName;

    @JsonProperty("description")
    private String description;

    @JsonProperty("shared")
    private Integer shared;

    @JsonProperty("downloaded")
    private Boolean downloaded;

    @JsonProperty("bike_type")
    private Integer bikeType;

    @JsonProperty("terrain")
    private Integer terrain;

    @JsonProperty("initial_address")
    private String initialAddress;

    @JsonProperty("final_address")
    private String finalAddress;

    @JsonProperty("average_cadence")
    private Float averageCadence;

    @JsonProperty("max_cadence")
    private Float maxCadence;

    @JsonProperty("max_heart_rate")
    private Float maxHeartRate;

    @JsonProperty("route_type")
    private Integer routeType;

    @JsonProperty("difficulty")
    private Integer difficulty;

    @JsonProperty("heart_rate_zone_1")
    private Float heartRateZone1;

    @JsonProperty("heart_rate_zone_2")
    private Float heartRateZone2;

    @JsonProperty("heart_rate_zone_3")
    private Float heartRateZone3;

    @JsonProperty("heart_rate_zone_4")
    private Float heartRateZone4;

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

    @JsonProperty("weather_description")
    private Integer weatherDescription;

    @JsonProperty("max_slope")
    private Float maxSlope;

    @JsonProperty("max_slope_distance")
    private Integer maxSlopeDistance;

    @JsonProperty("max_slope_altitude")
    private Float maxSlopeAltitude;

    @JsonProperty("max_speed_distance")
    private Integer maxSpeedDistance;

    @JsonProperty("max_speed_altitude")
    private Float maxSpeedAltitude;

    @JsonProperty("max_cadence_distance")
    private Integer maxCadenceDistance;

    @JsonProperty("max_cadence_altitude")
    private Float maxCadenceAltitude;

    @JsonProperty("url")
    private String url;

        @JsonProperty("strava_id")
    private String stravaId;

    @JsonProperty("rating")
    private Float rating;

    private String modelName;

    private String partNumber;

    /**
     * Neither name is a constructor parameter, so Jackson fills them after construction through
     * the annotated field when the JSON carries the key.
     */
    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("user_surname")
    private String userSurname;


    /**
     * Package-private cache behind getLocations. The constructor stores the JSON "locations" list
     * here as the same list reference it was given.
     */
    List<Location> locations;

    @JsonIgnoreProperties
    private Integer synchronizedRoute;

    @JsonIgnoreProperties
    private Boolean deleted;

    /**
     * Stays null until associateUser runs; no other code in this class sets it.
     */
    ForeignKeyContainer<User> userForeignKeyContainer;

    public ForeignKeyContainer<User> getUserForeignKeyContainer() {
        return userForeignKeyContainer;
    }

    public void associateUser(User user) {
        // Each call replaces the container with a new one built for the given user, so only the
        // last user associated is kept.
        userForeignKeyContainer = FlowManager.getContainerAdapter(User.class).toForeignKeyContainer(user);
    }

    // Loads the route's locations from the database, ordered by date, when none are cached
    public List<Location> getLocations() {
        // An empty list is treated the same as null. A route with no stored locations therefore
        // queries the database again on every call, and a list set to empty through setLocations
        // is replaced by the query result.
        if (this.locations == null || this.locations.isEmpty()) {
            // The second argument of orderBy is true, which sorts ascending, so the earliest
            // location comes first. The list returned is the cached field itself, so changes a
            // caller makes to it also change the cache.
            List<Location> locations_sql = SQLite.select().from(Location.class).where(Location_Table.routeForeignKeyContainer_id.eq(this.id)).orderBy(Location_Table.date, true).queryList();
            this.locations = locations_sql;
        }
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public Route() {
    }

    /**
     * Jackson builds every incoming Route through this constructor. Keys it does not name, such as
     * "downloaded", "user_name" or "created_at", are applied afterwards through annotated fields
     * or setters when present, and are skipped otherwise. A missing key arrives as null, and null
     * is stored for every numeric and text field.
     */
    @JsonCreator
    public Route(@JsonProperty("id_hash") String idRoutesServer
            , @JsonProperty("total_consumption") Float totalConsumption
            , @JsonProperty("UUID_route") String UUIDRoute
            , @JsonProperty("date") String date
            , @JsonProperty("total_time") Integer totalTime
            , @JsonProperty("distance") Integer distance
            , @JsonProperty("average_speed") Float averageSpeed
            , @JsonProperty("calories") Float calories
            , @JsonProperty("initial_altitude") Float initialAltitude
            , @JsonProperty("max_elevation") Float maxElevation
            , @JsonProperty("min_elevation") Float minElevation
            , @JsonProperty("average_heart_rate") Float averageHeartRate
            , @JsonProperty("average_pace") Integer averagePace
            , @JsonProperty("elevation_gain") Float elevationGain
            , @JsonProperty("elevation_loss") Float elevationLoss
            , @JsonProperty("max_speed") Float maxSpeed
            , @JsonProperty("route_name") String routesName
            , @JsonProperty("description") String description
            , @JsonProperty("shared") Integer shared
            , @JsonProperty("bike_type") Integer bikeType
            , @JsonProperty("terrain") Integer terrain
            , @JsonProperty("initial_address") String initialAddress
            , @JsonProperty("final_address") String finalAddress
            , @JsonProperty("average_cadence") Float averageCadence
            , @JsonProperty("max_cadence") Float maxCadence
            , @JsonProperty("max_heart_rate") Float maxHeartRate
            , @JsonProperty("route_type") Integer routeType
            , @JsonProperty("difficulty") Integer difficulty
            , @JsonProperty("heart_rate_zone_1") Float heartRateZone1
            , @JsonProperty("heart_rate_zone_2") Float heartRateZone2
            , @JsonProperty("heart_rate_zone_3") Float heartRateZone3
            , @JsonProperty("heart_rate_zone_4") Float heartRateZone4
            , @JsonProperty("max_temperature") Float maxTemperature
            , @JsonProperty("min_temperature") Float minTemperature
            , @JsonProperty("average_temperature") Float averageTemperature
            , @JsonProperty("wind_speed") Float windSpeed
            , @JsonProperty("humidity") Float humidity
            , @JsonProperty("weather_description") Integer weatherDescription
            , @JsonProperty("max_slope") Float maxSlope
            , @JsonProperty("max_slope_distance") Integer maxSlopeDistance
            , @JsonProperty("max_slope_altitude") Float maxSlopeAltitude
            , @JsonProperty("max_speed_distance") Integer maxSpeedDistance
            , @JsonProperty("max_speed_altitude") Float maxSpeedAltitude
            , @JsonProperty("max_cadence_distance") Integer maxCadenceDistance
            , @JsonProperty("max_cadence_altitude") Float maxCadenceAltitude
            , @JsonProperty("updated_at") String updatedAt
            , @JsonProperty("rating") Float rating
            , @JsonProperty("url") String url
            , @JsonProperty("strava_id") String stravaId
            , @JsonProperty("locations") List<Location> locations)
    {
        this.idRoutesServer = idRoutesServer;

        // A new SimpleDateFormat is created for each construction because one instance must not be
        // shared across threads. It uses the device's default time zone and lenient parsing, so
        // "2016-13-01 00:00:00" rolls over to January 2017 instead of failing.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each parse has its own try block, so a failure in "date" does not keep "updated_at"
        // from being parsed.
        try {
            if (date != null){
                // parse reads from the start of the string and ignores trailing text. For example,
                // "2016-03-05 14:07:09.000" becomes 14:07:09 local time on 5 March 2016, and the
                // ".000" is dropped.
                this.date = df.parse(date);
            }
        } catch (ParseException e) {
            // When the text does not match the pattern, the exception is only printed, the field
            // keeps its null default, and construction goes on.
            e.printStackTrace();
        }
        try {
            if (updatedAt != null){
                this.updatedAt = df.parse(updatedAt);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.totalTime = totalTime;
        this.distance = distance;
        this.averageSpeed = averageSpeed;
        this.calories = calories;
        this.initialAltitude = initialAltitude;
        this.maxElevation = maxElevation;
        this.minElevation = minElevation;
        this.averageHeartRate = averageHeartRate;
        this.averagePace = averagePace;
        this.elevationGain = elevationGain;
        this.elevationLoss = elevationLoss;
        this.maxSpeed = maxSpeed;
        this.routesName = routesName;
        this.description = description;
        this.shared = shared;
        this.bikeType = bikeType;
        this.terrain = terrain;
        this.initialAddress = initialAddress;
        this.finalAddress = finalAddress;
        this.averageCadence = averageCadence;
        this.maxCadence = maxCadence;
        this.maxHeartRate = maxHeartRate;
        this.routeType = routeType;
        this.difficulty = difficulty;
        this.heartRateZone1 = heartRateZone1;
        this.heartRateZone2 = heartRateZone2;
        this.heartRateZone3 = heartRateZone3;
        this.heartRateZone4 = heartRateZone4;
        this.maxTemperature = maxTemperature;
        this.minTemperature = minTemperature;
        this.averageTemperature = averageTemperature;
        this.windSpeed = windSpeed;
        this.humidity = humidity;
        this.weatherDescription = weatherDescription;
        this.maxSlope = maxSlope;
        this.maxSlopeDistance = maxSlopeDistance;
        this.maxSlopeAltitude = maxSlopeAltitude;
        this.maxSpeedDistance = maxSpeedDistance;
        this.maxSpeedAltitude = maxSpeedAltitude;
        this.maxCadenceDistance = maxCadenceDistance;
        this.maxCadenceAltitude = maxCadenceAltitude;
        this.url = url;
        this.stravaId = stravaId;
        this.rating = rating;

        // These three fields are declared near the end of the class but are set here like the
        // rest.
        this.locations = locations;
        this.UUIDRoute = UUIDRoute;
        this.totalConsumption = totalConsumption;
    }

    @JsonGetter("id_hash")
    public String getIdRoutesServer() {
        return idRoutesServer;
    }

    public void setIdRoutesServer(String idRoutesServer) {
        this.idRoutesServer = idRoutesServer;
    }

    public Date getDate() {
        return date;
    }

    @JsonGetter("date")
    public String dateToString() {
        // Example: a date of 5 March 2016, 14:07:09.500 in the default time zone is written as
        // "2016-03-05 14:07:09". The milliseconds are lost, so a round trip through the
        // constructor yields a slightly earlier Date.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Called on every serialization of the route. A null date is written as null.
        if (this.getDate() == null) {
            return null;
        }
        return df.format(this.getDate());
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @JsonGetter("total_time")
    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    @JsonGetter("distance")
    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    @JsonGetter("average_speed")
    public Float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    @JsonGetter("calories")
    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    @JsonGetter("initial_altitude")
    public Float getInitialAltitude() {
        return initialAltitude;
    }

    public void setInitialAltitude(Float initialAltitude) {
        this.initialAltitude = initialAltitude;
    }

    @JsonGetter("max_elevation")
    public Float getMaxElevation() {
        return maxElevation;
    }

    public void setMaxElevation(Float maxElevation) {
        this.maxElevation = maxElevation;
    }

    @JsonGetter("min_elevation")
    public Float getMinElevation() {
        return minElevation;
    }

    public void setMinElevation(Float minElevation) {
        this.minElevation = minElevation;
    }

    @JsonGetter("average_heart_rate")
    public Float getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(Float averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    @JsonGetter("average_pace")
    public Integer getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(Integer averagePace) {
        this.averagePace = averagePace;
    }

    @JsonGetter("elevation_gain")
    public Float getElevationGain() {
        return elevationGain;
    }

    public void setElevationGain(Float elevationGain) {
        this.elevationGain = elevationGain;
    }

    @JsonGetter("elevation_loss")
    public Float getElevationLoss() {
        return elevationLoss;
    }

    public void setElevationLoss(Float elevationLoss) {
        this.elevationLoss = elevationLoss;
    }

    @JsonGetter("max_speed")
    public Float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    @JsonGetter("route_name")
    public String getRoutesName() {
        return routesName;
    }

    public void setRoutesName(String routesName) {
        this.routesName = routesName;
    }

    @JsonGetter("description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JsonGetter("shared")
    public Integer getShared() {
        return shared;
    }

    public void setShared(Integer shared) {
        this.shared = shared;
    }

    /**
     * Returns the boxed value, which stays null until the setter runs or Jackson fills it from the
     * "downloaded" key.
     */
    public Boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }

    @JsonGetter("bike_type")
    public Integer getBikeType() {
        return bikeType;
    }

    public void setBikeType(Integer bikeType) {
        this.bikeType = bikeType;
    }

    @JsonGetter("terrain")
    public Integer getTerrain() {
        return terrain;
    }

    public void setTerrain(Integer terrain) {
        this.terrain = terrain;
    }

    @JsonGetter("initial_address")
    public String getInitialAddress() {
        return initialAddress;
    }

    public void setInitialAddress(String initialAddress) {
        this.initialAddress = initialAddress;
    }

    @JsonGetter("final_address")
    public String getFinalAddress() {
        return finalAddress;
    }

    public void setFinalAddress(String finalAddress) {
        this.finalAddress = finalAddress;
    }

    @JsonGetter("average_cadence")
    public Float getAverageCadence() {
        return averageCadence;
    }

    public void setAverageCadence(Float averageCadence) {
        this.averageCadence = averageCadence;
    }

    @JsonGetter("max_cadence")
    public Float getMaxCadence() {
        return maxCadence;
    }

    public void setMaxCadence(Float maxCadence) {
        this.maxCadence = maxCadence;
    }

    @JsonGetter("max_heart_rate")
    public Float getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(Float maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    @JsonGetter("route_type")
    public Integer getRouteType() {
        return routeType;
    }

    public void setRouteType(Integer routeType) {
        this.routeType = routeType;
    }

    @JsonGetter("difficulty")
    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    @JsonGetter("heart_rate_zone_1")
    public Float getHeartRateZone1() {
        return heartRateZone1;
    }

    public void setHeartRateZone1(Float heartRateZone1) {
        this.heartRateZone1 = heartRateZone1;
    }

    @JsonGetter("heart_rate_zone_2")
    public Float getHeartRateZone2() {
        return heartRateZone2;
    }

    public void setHeartRateZone2(Float heartRateZone2) {
        this.heartRateZone2 = heartRateZone2;
    }

    @JsonGetter("heart_rate_zone_3")
    public Float getHeartRateZone3() {
        return heartRateZone3;
    }

    public void setHeartRateZone3(Float heartRateZone3) {
        this.heartRateZone3 = heartRateZone3;
    }

    @JsonGetter("heart_rate_zone_4")
    public Float getHeartRateZone4() {
        return heartRateZone4;
    }

    public void setHeartRateZone4(Float heartRateZone4) {
        this.heartRateZone4 = heartRateZone4;
    }

    @JsonGetter("max_temperature")
    public Float getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(Float maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    @JsonGetter("min_temperature")
    public Float getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(Float minTemperature) {
        this.minTemperature = minTemperature;
    }

    @JsonGetter("average_temperature")
    public Float getAverageTemperature() {
        return averageTemperature;
    }

    public void setAverageTemperature(Float averageTemperature) {
        this.averageTemperature = averageTemperature;
    }

    @JsonGetter("wind_speed")
    public Float getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Float windSpeed) {
        this.windSpeed = windSpeed;
    }

    @JsonGetter("humidity")
    public Float getHumidity() {
        return humidity;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    @JsonGetter("weather_description")
    public Integer getWeatherDescription() {
        return weatherDescription;
    }

    public void setWeatherDescription(Integer weatherDescription) {
        this.weatherDescription = weatherDescription;
    }

    @JsonGetter("max_slope")
    public Float getMaxSlope() {
        return maxSlope;
    }

    public void setMaxSlope(Float maxSlope) {
        this.maxSlope = maxSlope;
    }

    @JsonGetter("max_slope_distance")
    public Integer getMaxSlopeDistance() {
        return maxSlopeDistance;
    }

    public void setMaxSlopeDistance(Integer maxSlopeDistance) {
        this.maxSlopeDistance = maxSlopeDistance;
    }

    @JsonGetter("max_slope_altitude")
    public Float getMaxSlopeAltitude() {
        return maxSlopeAltitude;
    }

    public void setMaxSlopeAltitude(Float maxSlopeAltitude) {
        this.maxSlopeAltitude = maxSlopeAltitude;
    }

    @JsonGetter("max_speed_distance")
    public Integer getMaxSpeedDistance() {
        return maxSpeedDistance;
    }

    public void setMaxSpeedDistance(Integer maxSpeedDistance) {
        this.maxSpeedDistance = maxSpeedDistance;
    }

    @JsonGetter("max_speed_altitude")
    public Float getMaxSpeedAltitude() {
        return maxSpeedAltitude;
    }

    public void setMaxSpeedAltitude(Float maxSpeedAltitude) {
        this.maxSpeedAltitude = maxSpeedAltitude;
    }

    @JsonGetter("max_cadence_distance")
    public Integer getMaxCadenceDistance() {
        return maxCadenceDistance;
    }

    public void setMaxCadenceDistance(Integer maxCadenceDistance) {
        this.maxCadenceDistance = maxCadenceDistance;
    }

    @JsonGetter("max_cadence_altitude")
    public Float getMaxCadenceAltitude() {
        return maxCadenceAltitude;
    }

    public void setMaxCadenceAltitude(Float maxCadenceAltitude) {
        this.maxCadenceAltitude = maxCadenceAltitude;
    }

    /**
     * Unlike date and updated_at, this value reaches Jackson as a Date and not as a preformatted
     * string. Its JSON form therefore depends on the mapper's date settings rather than on the
     * pattern used elsewhere in this class.
     */
    @JsonGetter("created_at")
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Jackson writes "updated_at" as a string in the "yyyy-MM-dd HH:mm:ss" pattern, the same one
     * the constructor reads back.
     */
    @JsonIgnore
    public Date getUpdatedAt() {
        return updatedAt;
    }

    @JsonGetter("updated_at")
    private String updatedAtToString() {
        // Jackson picks up this private method only because of @JsonGetter. A null updatedAt is
        // written as a null value instead of the key being left out.
        if (this.updatedAt == null) {
            return null;
        }
        // Uses the same pattern and default time zone as the constructor, so a value parsed there
        // formats back to the same text, with any milliseconds dropped.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.updatedAt);
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @JsonGetter("rating")

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    @JsonGetter("strava_id")
    public String getStravaId() {
        return stravaId;
    }

    public void setStravaId(String stravaId) {
        this.stravaId = stravaId;
    }

    @JsonGetter("url")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JsonGetter("model_name")
    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @JsonGetter("part_number")
    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }


    @JsonGetter("user_name")
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    @JsonGetter("user_surname")
    public String getUserSurname() {
        return userSurname;
    }

    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * The name keeps its underscore as it stands. The constructor never sets this field; only this
     * setter does.
     */
    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    @JsonIgnoreProperties  private Date birthdate;

    /**
     * Read and written only through this getter and setter in this class; nothing here interprets
     * the integer.
     */
    public Integer getSynchronizedRoute() {
        return synchronizedRoute;
    }

    public void setSynchronizedRoute(Integer synchronizedRoute) {
        this.synchronizedRoute = synchronizedRoute;
    }

    /**
     * Boxed like isDownloaded, so it returns null until the setter has been called.
     */
    public Boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile_device_id() {
        return mobile_device_id;
    }

    public void setMobile_device_id(String mobile_device_id) {
        this.mobile_device_id = mobile_device_id;
    }

    public String getMobile_device_model() {
        return mobile_device_model;
    }

    public void setMobile_device_model(String mobile_device_model) {
        this.mobile_device_model = mobile_device_model;
    }

    public String getMobile_device_brand() {
        return mobile_device_brand;
    }

    public void setMobile_device_brand(String mobile_device_brand) {
        this.mobile_device_brand = mobile_device_brand;
    }

    public String getMobile_device_id_push() {
        return mobile_device_id_push;
    }

    public void setMobile_device_id_push(String mobile_device_id_push) {
        this.mobile_device_id_push = mobile_device_id_push;
    }

    public String getMobile_device_carrier() {
        return mobile_device_carrier;
    }

    public void setMobile_device_carrier(String mobile_device_carrier) {
        this.mobile_device_carrier = mobile_device_carrier;
    }

    /**
     * These device fields carry no annotations and are not constructor parameters, so only their
     * getters and setters reach them here.
     */
    private String mobile_device_id;

    private String mobile_device_model;

    private String mobile_device_brand;

    private String mobile_device_id_push;

    private String mobile_device_carrier;

    @JsonGetter("UUID_route")
    public String getUUIDRoute() {
        return UUIDRoute;
    }

    public void setUUIDRoute(String UUIDRoute) {
        this.UUIDRoute = UUIDRoute;
    }

    /**
     * The client-side identifier, also sent as "UUID_route". hashCode does not depend on this
     * field, since routes may also be equal through the server id.
     */
    @JsonProperty("UUID_route")
    private String UUIDRoute;


    @JsonGetter("total_consumption")
    public Float getTotalConsumption() {
        return totalConsumption;
    }

    public void setTotalConsumption(Float totalConsumption) {
        this.totalConsumption = totalConsumption;
    }

    /**
     * Read from "total_consumption" by the constructor and written back under the same key by
     * getTotalConsumption.
     */
    @JsonProperty("total_consumption")
    private Float totalConsumption;


    @Override
    public String toString() {
        // Returns an empty string, so logging or printing a Route shows no field values at all.
        return "";
    }

    // Routes match by server id when both have one, otherwise by UUID
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Route)) return false;
        final Route that = (Route) o;

        // The server id takes priority whenever both routes have one. For example, A("x", uuid
        // "u") and B("y", uuid "u") are unequal even though their UUIDs match, because the UUID is
        // never checked.
        if ((this.idRoutesServer!= null)&&(that.idRoutesServer!= null)){
            return this.idRoutesServer.equals(that.idRoutesServer);
        }else if((this.UUIDRoute != null)&&(that.UUIDRoute != null)){
            return this.UUIDRoute.equals(that.UUIDRoute);
        }else{
            // Two distinct objects that share no identifier pair are unequal. A route with neither
            // identifier set equals only itself, through the identity check above.
            return false;
        }
    }

    /**
     * The constant value keeps hashCode consistent with equals whichever identifier matched. The
     * cost is that a HashMap or HashSet puts every Route in one bucket and compares entries with
     * equals, so a lookup takes time in proportion to the number of routes held.
     */
    @Override
    public int hashCode() {
        // Routes may be equal through either the server id or the UUID, so every route hashes
        // to -1.
        return -1;
    }

    /**
     * Copies header values from r into this route and overwrites them, including with nulls from
     * r. Locations, the row id, the user container, the heart-rate, temperature, cadence and
     * calorie statistics, the description, the final address and the date stamps other than date
     * are left unchanged. r must not be null, and nothing is saved to the database.
     */
    public void setHeaderData(Route r){
        // Both identifiers are copied, so this route equals r afterwards whenever r has one. If r
        // has a server id, both sides hold it. If r has only a UUID, this server id becomes null
        // and equals falls through to the copied UUID.
        this.setIdRoutesServer(r.getIdRoutesServer());
        this.setDate(r.getDate());
        this.setTotalTime(r.getTotalTime());
        this.setDistance(r.getDistance());
        this.setAverageSpeed(r.getAverageSpeed());
        this.setMaxElevation(r.getMaxElevation());
        this.setMinElevation(r.getMinElevation());
        this.setAveragePace(r.getAveragePace());
        this.setElevationGain(r.getElevationGain());
        this.setElevationLoss(r.getElevationLoss());
        this.setMaxSpeed(r.getMaxSpeed());
        this.setRoutesName(r.getRoutesName());
        this.setShared(r.getShared());
        this.setBikeType(r.getBikeType());
        this.setTerrain(r.getTerrain());
        this.setInitialAddress(r.getInitialAddress());
        this.setRouteType(r.getRouteType());
        this.setDifficulty(r.getDifficulty());
        this.setRating(r.getRating());
        this.setUUIDRoute(r.getUUIDRoute());
        this.setTotalConsumption(r.getTotalConsumption());
    }
}
