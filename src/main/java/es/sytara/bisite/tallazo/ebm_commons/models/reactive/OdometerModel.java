/*
 * Tracks ride figures for one process-wide instance: the latest, maximum, minimum and running
 * average speed, GPS distance counters, a slowly smoothed average speed, and the bike's odometer
 * reading with a baseline taken from its first reading. setSpeed is the main input: it feeds the
 * smoothed average, initialises the statistics on the first measurement after a reset and updates
 * the rest incrementally. Events on the serialized relay carry only a kind, and subscribers read
 * the values back through the getters. reset clears everything silently, while the variant that
 * keeps the bike figures announces the change.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

/**
 * Model like singleton having modeBus access to OdometerModel variables.
 * Events to active get the data, in case the data is not available yet in the moment of petition
 */
public class OdometerModel {
    private static volatile OdometerModel INSTANCE = null;
    private Float speed;
    private Float maxSpeed;
    private Float minSpeed;
    private Float averageSpeed;
    private Integer totalDistanceGps;
    private Integer currentDistanceGps;
    private Double speedSum;
    /**
     * Only stored and read through its getter and setter here; the constructor and both resets set
     * it back to 0.
     */
    private  Float summaryDistanceAdviceCount = 0.0f;
    /**
     * Smoothed average speed, updated incrementally with each speed above 4.
     */
    private Float averageSpeedBatteryCaculous;
    /**
     * Previous value of the smoothed average speed.
     */
    private Float averageSpeedBatteryCaculousPrevious;

    /**
     * Latest odometry reported by the bike and the value seen when it was first received.
     */
    private Double bikeOdometry;
    private Double bikeOdometryOnLastConnection;

    /**
     * Number of speeds taken since the last reset; zero marks the next setSpeed as the first and
     * makes it reinitialise the sum and the extremes.
     */
    private int measureCount;
    private SerializedRelay<OdometerModelEvents, OdometerModelEvents> odometerModelBus;
    public enum OdometerModelEvents{
        RIDE_DISTANCE_ALERT,
        SPEED,
        DISTANCE,
        ODOMETRY,
        SUMMARY_DISTANCE_REACHED
    }


    private OdometerModel() {
        // Prevent from the reflection api.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        PublishRelay<OdometerModelEvents> pub = PublishRelay.create();
        odometerModelBus = pub.toSerialized();
        this.speed = 0.0f;
        this.maxSpeed = 0.0f;
        this.minSpeed = 0.0f;
        this.averageSpeed = 0.0f;
        this.totalDistanceGps = 0;
        this.currentDistanceGps = 0;
        this.measureCount = 0;
        this.summaryDistanceAdviceCount = 0.0f;
        this.averageSpeedBatteryCaculous = null;
        this.averageSpeedBatteryCaculousPrevious = null;
        this.bikeOdometry = null;
        this.bikeOdometryOnLastConnection = null;

    }

    public static OdometerModel getInstance() {
        if (INSTANCE == null) {
            synchronized (OdometerModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OdometerModel();
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * Emits no event, unlike resetOdometerWithoutCurrentDistanceBikeConnected. speedSum is left as
     * it is, but a measureCount of 0 makes the next setSpeed set it back to 0.
     */
    public void reset() {
        this.speed = 0.0f;
        this.maxSpeed = 0.0f;
        this.minSpeed = 0.0f;
        this.averageSpeed = 0.0f;
        this.totalDistanceGps = 0;
        this.currentDistanceGps = 0;
        this.measureCount = 0;
        this.averageSpeedBatteryCaculous =null;
        this.averageSpeedBatteryCaculousPrevious = null;
        this.summaryDistanceAdviceCount = 0.0f;
        this.bikeOdometry =null;
        this.bikeOdometryOnLastConnection = null;

    }
    /**
     * Keeps bikeOdometry and its baseline, so getCurrentDistanceSinceLastConnection keeps counting
     * from the first reading, and then emits SPEED, DISTANCE and ODOMETRY.
     */
    public void resetOdometerWithoutCurrentDistanceBikeConnected(){


        this.speed = 0.0f;
        this.maxSpeed = 0.0f;
        this.minSpeed = 0.0f;
        this.averageSpeed = 0.0f;
        this.totalDistanceGps = 0;
        this.currentDistanceGps = 0;
        this.measureCount = 0;
        this.averageSpeedBatteryCaculous =null;
        this.averageSpeedBatteryCaculousPrevious = null;
        this.summaryDistanceAdviceCount = 0.0f;

        odometerModelBus.call(OdometerModelEvents.SPEED);
        odometerModelBus.call(OdometerModelEvents.DISTANCE);
        odometerModelBus.call(OdometerModelEvents.ODOMETRY);
    }

    /**
     * Distance reported by the bike since its first reading, truncated to int: 1520.7 minus 1500.0
     * gives 20. Returns 0 while either value is null.
     */
    public int getCurrentDistanceSinceLastConnection(){
        int currentDistanceBike = 0;
        if(bikeOdometry != null && bikeOdometryOnLastConnection != null) {
            currentDistanceBike = (int) (bikeOdometry - bikeOdometryOnLastConnection);
        }
        return  currentDistanceBike;
    }

    /**
     * Exponential moving average that gives the new speed a weight of 1/600. Speeds of 4 or below
     * are ignored, and the first speed above 4 seeds both fields. Example: with a previous value
     * of 10 and a new speed of 16, the result is (16 + 599 × 10) / 600 = 10.01. The argument is
     * unboxed in the first comparison, so it must not be null.
     */
    public void setAverageSpeedCalculous(Float newSpeed){
        if(newSpeed> 4) {
            if (getAverageSpeedBatteryCaculous() == null) {
                setAverageSpeedBatteryCaculous(newSpeed);
                setAverageSpeedBatteryCaculousPrevious(newSpeed);
            } else {
                if(newSpeed != null && getAverageSpeedBatteryCaculousPrevious() != null){
                    float formulaConst = 599;
                    setAverageSpeedBatteryCaculous((newSpeed+(formulaConst*getAverageSpeedBatteryCaculousPrevious()))/(formulaConst+1));
                    // After each update both fields hold the same value.
                    setAverageSpeedBatteryCaculousPrevious(getAverageSpeedBatteryCaculous());
                }
            }
        }
    }

    /**
     * The value must not be null, since it is unboxed in comparisons and sums. Example after a
     * reset: 10 sets max, min and average to 10, with a sum of 10 and a count of 1. A following 20
     * gives a count of 2, a sum of 30, an average of 15, a max of 20 and a min of 10. The first
     * measurement also zeroes both distances, which emits DISTANCE before SPEED.
     */
    public void setSpeed(Float value) {
        setAverageSpeedCalculous(value);
        this.speed = value;
        if (measureCount == 0) {
            setMaxSpeed(value);
            setMinSpeed(value);
            setSpeedSum(0d);
            setAverageSpeed(value);
            setTotalDistanceGps(0);
            setCurrentDistanceGps(0);

        }

        this.measureCount++;

        setSpeedSum(getSpeedSum() + value);
        setAverageSpeed((float) (getSpeedSum() / getMeasureCount()));

        if (value > getMaxSpeed()) {
            setMaxSpeed(value);
        }
        if (value < getMinSpeed()) {
            setMinSpeed(value);
        }
        odometerModelBus.call(OdometerModelEvents.SPEED);
    }


    public Float getSpeed() {
        return speed;
    }

    public Float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Float getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(Float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public Float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getMeasureCount() {
        return measureCount;
    }

    public Integer getTotalDistanceGps() {
        return totalDistanceGps;
    }

    public void setTotalDistanceGps(Integer totalDistanceGps) {
        this.totalDistanceGps = totalDistanceGps;
    }

    public Integer getCurrentDistanceGps() {
        return currentDistanceGps;
    }

    /**
     * Only this distance setter emits DISTANCE; setTotalDistanceGps changes the total silently.
     */
    public void setCurrentDistanceGps(Integer currentDistanceGps) {
        this.currentDistanceGps = currentDistanceGps;
        odometerModelBus.call(OdometerModelEvents.DISTANCE);
    }

    public Double getSpeedSum() {
        return speedSum;
    }

    public void setSpeedSum(Double speedSum) {
        this.speedSum = speedSum;
    }

    public Float getAverageSpeedBatteryCaculous() {
        return averageSpeedBatteryCaculous;
    }

    public void setAverageSpeedBatteryCaculous(Float averageSpeedBatteryCaculous) {
        this.averageSpeedBatteryCaculous = averageSpeedBatteryCaculous;
    }

    public Float getAverageSpeedBatteryCaculousPrevious() {
        return averageSpeedBatteryCaculousPrevious;
    }

    public void setAverageSpeedBatteryCaculousPrevious(Float averageSpeedBatteryCaculousPrevious) {
        this.averageSpeedBatteryCaculousPrevious = averageSpeedBatteryCaculousPrevious;
    }


    public SerializedRelay<OdometerModelEvents, OdometerModelEvents> getOdometerModelBus() {
        return odometerModelBus;
    }

    public void setOdometerModelBus(SerializedRelay<OdometerModelEvents, OdometerModelEvents> odometerModelBus) {
        this.odometerModelBus = odometerModelBus;
    }

    public Double getBikeOdometry() {
        return bikeOdometry;
    }

    /**
     * The first reading after construction or a reset becomes bikeOdometryOnLastConnection; later
     * readings only replace bikeOdometry. A null reading leaves the baseline unset, so the next
     * reading is again treated as the first.
     */
    public void setBikeOdometry(Double bikeOdometry) {

        if(this.bikeOdometry == null){
            bikeOdometryOnLastConnection = bikeOdometry;
        }
        this.bikeOdometry = bikeOdometry;
        odometerModelBus.call(OdometerModelEvents.ODOMETRY);
    }

    public Double getBikeOdometryOnLastConnection() {
        return bikeOdometryOnLastConnection;
    }

    public void setBikeOdometryOnLastConnection(Double bikeOdometryOnLastConnection) {
        this.bikeOdometryOnLastConnection = bikeOdometryOnLastConnection;
    }

    public Float getSummaryDistanceAdviceCount() {
        return summaryDistanceAdviceCount;
    }

    public void setSummaryDistanceAdviceCount(Float summaryDistanceAdviceCount) {
        this.summaryDistanceAdviceCount = summaryDistanceAdviceCount;
    }



}
