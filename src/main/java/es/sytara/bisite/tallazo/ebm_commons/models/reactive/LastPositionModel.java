/*
 * Stores a summary of the last ride session: where the bike was left, its address and status,
 * parking mode, battery and odometry readings, and when the connection started and ended. Besides
 * plain accessors it derives three values from those readings: an estimated remaining range, an
 * estimated remaining assist time and the connection duration as text. The object is a lazily
 * built singleton that exposes a serialized relay for a NEW_DATA event; none of the setters here
 * emit on it.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import android.location.Location;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import es.sytara.bisite.tallazo.ebm_commons.models.tracker.ParkingStatusEnum;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LastPositionModel {

    // Constants
    public static final int LAST_POSITION_SOURCE_UNKNOWN = -1;
    public static final int LAST_POSITION_SOURCE_EBIKE = 1;
    public static final int LAST_POSITION_SOURCE_TRACKER = 0;

    public enum LastPositionModelEvents {
        NEW_DATA
    }

    private SerializedRelay<LastPositionModelEvents, LastPositionModelEvents> lastPositionModelBus;
    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile LastPositionModel INSTANCE = null;

    private ParkingStatusEnum parkingMode;
    private Location location;
    private String address;
    private TallazoProtocol.EBMStatus status;
    /**
     * Battery percentage left when the connection ended; it is the numerator of both estimates.
     */
    private Float percentageBatteryOnDisconnection;
    private Float batteryConsumed;
    /**
     * Percentage used during the session; it must be positive for either estimate to be computed.
     */
    private Float percentageBatteryConsumed;
    private Integer distanceTraveled;
    /**
     * Odometry readings at the start and end of the session; their difference must be positive for
     * getTotalMeters to return a value.
     */
    private Double startOdometry;
    private Double endOdometry;
    private Date connectionEnds;
    private Date connectionStarts;
    private String mapPhoto;
    /**
     * One of the LAST_POSITION_SOURCE constants: UNKNOWN (-1) after construction, EBIKE (1) after
     * reset, or whatever setSource stores.
     */
    private Integer source;
    private String partNumber;

    // Constructor
    private LastPositionModel() {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        // The other fields stay null until reset or the setters fill them, so the derived getters
        // return null until then.
        PublishRelay<LastPositionModelEvents> lastPositionModelBus = PublishRelay.create();
        this.lastPositionModelBus = lastPositionModelBus.toSerialized();
        parkingMode = ParkingStatusEnum.UNKNOWN;
        source = LAST_POSITION_SOURCE_UNKNOWN;
    }

    public static LastPositionModel getInstance() {
        if (INSTANCE == null) {
            synchronized (LastPositionModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LastPositionModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Drops the reference so the next getInstance builds a new object and relay.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * Unlike the constructor, this sets the numeric fields to zero rather than null and sets
     * source to EBIKE. With zero consumed and zero odometry, both estimates still return null.
     */
    public void reset() {
        //Reset
        parkingMode = ParkingStatusEnum.UNKNOWN;
        source = LAST_POSITION_SOURCE_EBIKE;
        location = null;
        address = null;
        status = TallazoProtocol.EBMStatus.UNKNOW;
        percentageBatteryConsumed = 0f;
        percentageBatteryOnDisconnection = 0f;
        distanceTraveled = 0;
        connectionStarts = null;
        connectionEnds = null;
        batteryConsumed = 0f;
        mapPhoto = null;
        startOdometry = 0d;
        endOdometry = 0d;
        partNumber = partNumber;
    }

    public SerializedRelay<LastPositionModelEvents, LastPositionModelEvents> getLastPositionModelBus() {
        return lastPositionModelBus;
    }

    public void setLastPositionModelBus(SerializedRelay<LastPositionModelEvents, LastPositionModelEvents> lastPositionModelBus) {
        this.lastPositionModelBus = lastPositionModelBus;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Float getPercentageBatteryConsumed() {
        return percentageBatteryConsumed;
    }

    public void setPercentageBatteryConsumed(Float percentageBatteryConsumed) {
        this.percentageBatteryConsumed = percentageBatteryConsumed;
    }

    public TallazoProtocol.EBMStatus getStatus() {
        return status;
    }

    public void setStatus(TallazoProtocol.EBMStatus status) {
        this.status = status;
    }

    public Integer getDistanceTraveled() {
        return distanceTraveled;
    }

    public void setDistanceTraveled(Integer distanceTraveled) {
        this.distanceTraveled = distanceTraveled;
    }

    public Date getConnectionStarts() {
        return connectionStarts;
    }

    public void setConnectionStarts(Date connectionStarts) {
        this.connectionStarts = connectionStarts;
    }

    public Date getConnectionEnds() {
        return connectionEnds;
    }

    public void setConnectionEnds(Date connectionEnds) {
        this.connectionEnds = connectionEnds;
    }

    public Float getPercentageBatteryOnDisconnection() {
        return percentageBatteryOnDisconnection;
    }

    public void setPercentageBatteryOnDisconnection(Float percentageBatteryOnDisconnection) {
        this.percentageBatteryOnDisconnection = percentageBatteryOnDisconnection;
    }

    public String getMapPhoto() {
        return mapPhoto;
    }

    public void setMapPhoto(String mapPhoto) {
        this.mapPhoto = mapPhoto;
    }

    /**
     * Battery percentage left at disconnection divided by the percentage used per odometry unit.
     * With 65 left, 15 consumed and 10000 units: 65 / (15 / 10000) = 43333. Returns null unless
     * the consumed percentage and the odometry difference are positive.
     */
    public Double getTotalMeters() {
        Double totalMeters = null;
        // The null checks come before the comparisons so that unboxing never meets a null.
        if (percentageBatteryOnDisconnection != null &&
            percentageBatteryConsumed != null &&
            endOdometry != null &&
            startOdometry != null &&
            percentageBatteryConsumed > 0 &&
            endOdometry - startOdometry > 0) {
            // Computed in double because the odometry difference is a Double and the float
            // operands are widened to it.
            totalMeters = percentageBatteryOnDisconnection /
                  (percentageBatteryConsumed /
                          (endOdometry - startOdometry));
        }

        return totalMeters;
    }

    /**
     * Same estimate as getTotalMeters, but per millisecond of connection. The result is formatted
     * as milliseconds. With 80 left, 20 consumed and 3600000 ms: 80 / (20 / 3600000) = 14400000,
     * giving "04:00:00". Returns null unless both dates are set and the consumed percentage and
     * the connection time are positive.
     */
    public String getMaxAssistTime() {
        String maxAssistTtime = null;
        // Null checks come before the comparisons for the same unboxing reason as in
        // getTotalMeters.
        if (connectionEnds != null &&
            connectionStarts != null &&
            percentageBatteryOnDisconnection != null &&
            percentageBatteryConsumed != null &&
            percentageBatteryConsumed > 0 &&
            connectionEnds.getTime() - connectionStarts.getTime() > 0) {
            // Float result; longValue drops any fraction of a millisecond before formatting.
            final Float secondsMax = percentageBatteryOnDisconnection /
                    (percentageBatteryConsumed /
                    (connectionEnds.getTime() - connectionStarts.getTime()));
            // Splits the milliseconds into hours, minutes within the hour and seconds within the
            // minute. Hours are not capped at 24, so 90000000 ms formats as 25:00:00.
            maxAssistTtime = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(secondsMax.longValue()),
                    TimeUnit.MILLISECONDS.toMinutes(secondsMax.longValue()) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(secondsMax.longValue())),
                    TimeUnit.MILLISECONDS.toSeconds(secondsMax.longValue()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(secondsMax.longValue())));
        }

        return maxAssistTtime;
    }

    /**
     * Formats the connection length as HH:MM:SS; 3725000 ms gives 01:02:05. Returns null unless
     * both dates are set.
     */
    public String getConnectionTime() {
        String time = null;
        if (connectionStarts != null && connectionEnds != null) {
            final Long diff = connectionEnds.getTime() - connectionStarts.getTime();
            time = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(diff),
                    TimeUnit.MILLISECONDS.toMinutes(diff) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)),
                    TimeUnit.MILLISECONDS.toSeconds(diff) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)));

        }
        return time;
    }

    public Float getBatteryConsumed() {
        return batteryConsumed;
    }

    public void setBatteryConsumed(Float batteryConsumed) {
        this.batteryConsumed = batteryConsumed;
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

    public ParkingStatusEnum getParkingMode() {
        return parkingMode;
    }

    public void setParkingMode(ParkingStatusEnum parkingMode) {
        this.parkingMode = parkingMode;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }
}
