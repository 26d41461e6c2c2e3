/*
 * Location is both a row in the AppDatabase DBFlow table and a JSON object that Jackson reads,
 * describing one recorded point on a route: position, time and ride readings such as speed,
 * cadence and battery. Jackson builds it through the @JsonCreator constructor and ignores unknown
 * keys. The id and the route link never come from JSON. The id is set through setId, and the route
 * is set through associateRoute, which must run before getAssociateRouteId can load the route
 * back.
 */
package com.tallazo.ebm_persistence.entity;

import com.tallazo.ebm_persistence.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Table;
import com.tallazo.ebm_persistence.utils.DateStringDeserializer;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.ForeignKeyAction;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Table(database = AppDatabase.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location extends BaseModel {
    /**
     * No auto-increment is declared, so the key is whatever setId stored, and it stays null after
     * JSON construction until it is set.
     */
    @PrimaryKey
    private Long id;

    /**
     * Holds only the referenced Route's key columns. With CASCADE, deleting a Route or changing
     * its key also deletes or updates its locations.
     */
    @ForeignKey(onDelete = ForeignKeyAction.CASCADE,
                onUpdate = ForeignKeyAction.CASCADE)
    ForeignKeyContainer<Route> routeForeignKeyContainer;

    @JsonProperty("latitude")
    @Getter
    @Setter
    @Column
    private Double latitude; // The latitude given in a location

    @JsonProperty("longitude")
    @Getter
    @Setter
    @Column
    private Double longitude; // The longitude given in a location

    /**
     * The JSON "date" value is converted with DateStringDeserializer instead of Jackson's default
     * date handling.
     */
    @JsonIgnoreProperties
    @JsonProperty("date")
    @Getter
    @Setter
    @Column
    @JsonDeserialize(using = DateStringDeserializer.class)
    private Date date; // The date that this location was achieved

    @JsonProperty("assistance") // Assistance level of the bicycle
    @Getter
    @Setter
    @Column
    private Integer assistance;

    @JsonProperty("speed")
    @Getter
    @Setter
    @Column
    private Float speed;

    @JsonProperty("calories") // Burned calories
    @Getter
    @Setter
    @Column
    private Float calories;

    /**
     * The JSON name is "heart_rate" while the field is heartRate. Both this annotation and the
     * constructor parameter map the key.
     */
    @JsonProperty("heart_rate")
    @Setter
    @Getter
    @Column
    private Integer heartRate;

    @JsonProperty("altitude")
    @Getter
    @Setter
    @Column
    private Float altitude;

    @JsonProperty("battery_percentage") // Battery percentage
    @Getter
    @Setter
    @Column
    private Float batteryPercentage;

    @JsonProperty("instant_distance") // Distance the given moment
    @Getter
    @Setter
    @Column
    private Integer instantDistance;

    @JsonProperty("instant_watts") // Watts consumed at a given moment
    @Getter
    @Setter
    @Column
    private Float instantWatts;

    @JsonProperty("slope") // Slope of where they were
    @Getter
    @Setter
    @Column
    private Float slope;

    @JsonProperty("cadence")
    @Getter
    @Setter
    @Column
    private Integer cadence;

    /**
     * Like the other readings, this column is nullable because it is a boxed type, so a point can
     * lack any of these values.
     */
    @JsonProperty("battery_distance")
    @Getter
    @Setter
    @Column
    private Integer batteryDistance;

    /**
     * Asks DBFlow for Route's container adapter and keeps just the route's key values, not the
     * Route object itself.
     */
    public void associateRoute(Route route) {
        this.routeForeignKeyContainer = FlowManager.getContainerAdapter(Route.class)
                .toForeignKeyContainer(route);
    }

    /**
     * Each call runs load(), which queries the Route table. If associateRoute was never called,
     * the container is null and this throws a NullPointerException.
     */
    public long getAssociateRouteId() {
        Route route = routeForeignKeyContainer.load();
        return route.getId();
    }

    /**
     * A no-argument constructor lets the persistence layer create an empty instance before it
     * fills the fields from a row.
     */
    public Location() {}

    /**
     * Jackson passes each named JSON value to the matching parameter, and a key that is absent
     * arrives as null. The id and the route link are not parameters, so they stay unset.
     */
    @JsonCreator
    public Location(@JsonProperty("latitude") Double latitude,
                    @JsonProperty("longitude") Double longitude,
                    @JsonProperty("date") Date date,
                    @JsonProperty("assistance") Integer assistance,
                    @JsonProperty("speed") Float speed,
                    @JsonProperty("calories") Float calories,
                    @JsonProperty("heart_rate") Integer heartRate,
                    @JsonProperty("altitude") Float altitude,
                    @JsonProperty("battery_percentage") Float batteryPercentage,
                    @JsonProperty("instant_distance") Integer instantDistance,
                    @JsonProperty("consumed_watts") Float instantWatts,
                    @JsonProperty("slope") Float slope,
                    @JsonProperty("cadence") Integer cadence,
                    @JsonProperty("battery_distance") Integer batteryDistance) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
        this.assistance = assistance;
        this.speed = speed;
        this.calories = calories;
        this.heartRate = heartRate;
        this.altitude = altitude;
        this.batteryPercentage = batteryPercentage;
        this.instantDistance = instantDistance;
        this.instantWatts = instantWatts;
        this.slope = slope;
        this.cadence = cadence;
        this.batteryDistance = batteryDistance;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
