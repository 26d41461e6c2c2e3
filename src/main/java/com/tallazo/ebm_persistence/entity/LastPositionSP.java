/*
 * Holds one record of a position and its connection data as sixteen nullable fields. The fields
 * are set either all at once through the full constructor or one by one through setters after the
 * no-argument constructor. It only stores and returns values: nothing is validated, derived or
 * converted. Compared with the columns LastPosition_Adapter persists for LastPosition, it also
 * carries odometry, parkingStatus, sourceLastPosition and bikepartnumber, and has no user link.
 */
package com.tallazo.ebm_persistence.entity;

import java.util.Date;

public class LastPositionSP {
    private Long id;
    private Double latitude;
    private Double longitude;
    private String address;
    private Integer distance;
    /**
     * Both connection dates are kept as the same Date objects that were passed in, not copies, so
     * a later change to a passed Date also shows through the getter.
     */
    private Date initDateConnection;
    private Date endDateConnection;
    /**
     * The three battery values are Float, unlike the Double coordinates and odometry, so they hold
     * single-precision values; nothing here relates them to one another.
     */
    private Float batteryConsumedPercentage;
    private Float batteryPercentageOnDisconnection;
    private Float batteryConsumed;
    private Integer bikeStatus;
    /**
     * startOdometry and endOdometry are stored independently; no difference between them is
     * computed or checked here.
     */
    private Double startOdometry;
    private Double endOdometry;
    private String parkingStatus;
    private Integer sourceLastPosition;
    private String bikepartnumber;

    /**
     * Arguments follow the field declaration order, and neighbouring arguments often share a type
     * (two Doubles, two Dates, three Floats, two more Doubles), so swapped arguments still
     * compile.
     */
    public LastPositionSP(Long id, Double latitude, Double longitude, String address, Integer distance, Date initDateConnection, Date endDateConnection, Float batteryConsumedPercentage, Float batteryPercentageOnDisconnection, Float batteryConsumed, Integer bikeStatus, Double startOdometry, Double endOdometry, String parkingStatus, Integer sourceLastPosition, String bikepartnumber) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.distance = distance;
        this.initDateConnection = initDateConnection;
        this.endDateConnection = endDateConnection;
        this.batteryConsumedPercentage = batteryConsumedPercentage;
        this.batteryPercentageOnDisconnection = batteryPercentageOnDisconnection;
        this.batteryConsumed = batteryConsumed;
        this.bikeStatus = bikeStatus;
        this.startOdometry = startOdometry;
        this.endOdometry = endOdometry;
        this.parkingStatus = parkingStatus;
        this.sourceLastPosition = sourceLastPosition;
        this.bikepartnumber = bikepartnumber;
    }

    /**
     * Leaves every field null, so each getter returns null until its setter is called; callers
     * must set whatever they later read.
     */
    public LastPositionSP(){};

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Date getInitDateConnection() {
        return initDateConnection;
    }

    public void setInitDateConnection(Date initDateConnection) {
        this.initDateConnection = initDateConnection;
    }

    public Date getEndDateConnection() {
        return endDateConnection;
    }

    public void setEndDateConnection(Date endDateConnection) {
        this.endDateConnection = endDateConnection;
    }

    public Float getBatteryConsumedPercentage() {
        return batteryConsumedPercentage;
    }

    public void setBatteryConsumedPercentage(Float batteryConsumedPercentage) {
        this.batteryConsumedPercentage = batteryConsumedPercentage;
    }

    public Float getBatteryPercentageOnDisconnection() {
        return batteryPercentageOnDisconnection;
    }

    public void setBatteryPercentageOnDisconnection(Float batteryPercentageOnDisconnection) {
        this.batteryPercentageOnDisconnection = batteryPercentageOnDisconnection;
    }

    public Float getBatteryConsumed() {
        return batteryConsumed;
    }

    public void setBatteryConsumed(Float batteryConsumed) {
        this.batteryConsumed = batteryConsumed;
    }

    /**
     * bikeStatus is an Integer while parkingStatus is a String; both are returned exactly as
     * stored.
     */
    public Integer getBikeStatus() {
        return bikeStatus;
    }

    public void setBikeStatus(Integer bikeStatus) {
        this.bikeStatus = bikeStatus;
    }

    public Double getStartOdometry() {
        return startOdometry;
    }

    public void setStartOdometry(Double startOdometry) {
        this.startOdometry = startOdometry;
    }

    public Double getEndOdometry() {
        return endOdometry;
    }

    public void setEndOdometry(Double endOdometry) {
        this.endOdometry = endOdometry;
    }

    public String getParkingStatus() {
        return parkingStatus;
    }

    public void setParkingStatus(String parkingStatus) {
        this.parkingStatus = parkingStatus;
    }

    public Integer getSourceLastPosition() {
        return sourceLastPosition;
    }

    public void setSourceLastPosition(Integer sourceLastPosition) {
        this.sourceLastPosition = sourceLastPosition;
    }

    public String getBikepartnumber() {
        return bikepartnumber;
    }

    public void setBikepartnumber(String bikepartnumber) {
        this.bikepartnumber = bikepartnumber;
    }
}
