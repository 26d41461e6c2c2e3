/*
 * Keeps the running heart-rate statistics of a single process-wide pulsometer session and
 * announces changes on a serialized relay. getInstance builds the instance lazily after fetching
 * the CaloriesModel it holds. Each reading goes through setCurrentHeartRate, which updates the
 * count, sum, timestamps, extremes, average and zone tallies before emitting CURRENT_HEART_RATE.
 * Zones are tallied only once setMaxHeartRateAssigned has supplied a limit, and getTrainingZones
 * turns the tallies into percentages. reset clears the statistics but keeps state, the assigned
 * maximum and the relay, so subscribers stay attached.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import android.content.Context;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import java.util.ArrayList;
import java.util.List;

public class PulsometerModel {

    /*****************************************************************
     *  Attibutes
     ******************************************************************/

    public final static int STATE_DISCONNECTED = 0;
    /**
     * Connection states held in state; in setState only STATE_DISCONNECTED and
     * STATE_CONNECTED_AND_TRANSMITING produce relay events.
     */
    public final static int STATE_CONNECTING = 1;
    public final static int STATE_CONNECTED = 2;
    public final static int STATE_CONNECTED_AND_TRANSMITING = 3;
    private Integer state;

    // Global model instance
    private static volatile PulsometerModel INSTANCE = null;

    // Eventbus
    private SerializedRelay<PulsometerModelEvents, PulsometerModelEvents> pulsometerModelBus;

    /*****************************************************************
     *  Data Model
     ******************************************************************/

    private CaloriesModel caloriesModel;

    /**
     * Number of non-zero readings since the last reset; if set to null, the next reading restarts
     * count, sum, minimum, maximum and zone tallies from itself.
     */
    private Integer measuresCount;
    private Integer currentHeartRate;

    // Max and min heart rates
    private Integer maxHeartRate;
    /**
     * Zero stands for no minimum yet, so the first non-zero reading after a reset becomes the
     * minimum.
     */
    private Integer minHeartRate;

    // Training Zones
    private Integer currentZone;
    /**
     * Readings counted per zone, from below 60% of maxHeartRateAssigned in zone1 up to 90% or more
     * in zone4; getTrainingZones reports their shares.
     */
    private Integer zone1;
    private Integer zone2;
    private Integer zone3;
    private Integer zone4;

    private Float averageHeartRate;
    // Used for average calculations
    private Integer sumHeartRate;

    /**
     * Wall-clock milliseconds of the last two readings: each reading moves the current stamp into
     * previous before stamping the new time, so their difference is the gap between the latest two
     * readings.
     */
    private long previousMeasureTime;
    private long currentMeasureTime;

    /**
     * Limit the zones are measured against; it starts null and reset keeps it, and while it is
     * null readings still update the statistics but no zone is tallied and currentZone keeps its
     * value.
     */
    private Integer maxHeartRateAssigned;

    private Integer previousState;

    private boolean maxHeartRateAlertActivated;

    /*****************************************************************
     *  Enumerate
     ******************************************************************/

    public enum PulsometerModelEvents {
        /**
         * HEART_RATE_ALERT is not emitted by this class; STATE_CONNECTED and STATE_DISCONNECTED
         * come from setState and CURRENT_HEART_RATE from setCurrentHeartRate.
         */
        HEART_RATE_ALERT,
        STATE_CONNECTED,
        STATE_DISCONNECTED,
        CURRENT_HEART_RATE
    }

    /*****************************************************************
     *  Constructor
     ******************************************************************/

    /** Class constructor
     *  @param caloriesModel Handler of the CaloriesModel
     */
    private PulsometerModel(CaloriesModel caloriesModel){

        // Refuses construction while an instance is registered; after clearInstance a new one can
        // be built.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        } else {

            state = STATE_DISCONNECTED;

            PublishRelay<PulsometerModelEvents> pulsometerModelBus = PublishRelay.create();
            // toSerialized makes calls from several threads reach subscribers one at a time.
            this.pulsometerModelBus = pulsometerModelBus.toSerialized();

            this.caloriesModel = caloriesModel;

            this.measuresCount = 0;
            this.currentHeartRate = 0;
            this.maxHeartRate = 0;
            this.minHeartRate = 0;
            this.currentZone = 0;
            this.zone1 = 0;
            this.zone2 = 0;
            this.zone3 = 0;
            this.zone4 = 0;
            this.averageHeartRate = 0.0f;
            this.sumHeartRate = 0;

            this.previousMeasureTime = 0l;
            this.currentMeasureTime = 0l;

        }

    }

    /*****************************************************************
     *  Getter y Setter
     ******************************************************************/

    public static PulsometerModel getInstance(Context context) {

        // Double-checked locking: the outer test skips the lock once built, the inner one stops
        // two threads that both saw null from constructing twice.
        if (INSTANCE == null) {

            synchronized (PulsometerModel.class) {
                if (INSTANCE == null) {

                    CaloriesModel caloriesModel = CaloriesModel.getInstance(context);

                    INSTANCE = new PulsometerModel(caloriesModel);
                }
            }
        }
        return INSTANCE;

    }

    public static void clearInstance() {
        // Drops the instance so the next getInstance builds a fresh one with a new relay;
        // subscribers of the old relay get nothing from it.
        if (INSTANCE != null) INSTANCE = null;
    }

    /**
     * Clears readings, tallies and timestamps but not state, previousState, maxHeartRateAssigned,
     * the alert flag or the relay, and emits no event.
     */
    public void reset() {

        this.measuresCount = 0;
        this.currentHeartRate = 0;
        this.maxHeartRate = 0;
        this.minHeartRate = 0;
        this.currentZone = 0;
        this.zone1 = 0;
        this.zone2 = 0;
        this.zone3 = 0;
        this.zone4 = 0;
        this.averageHeartRate = 0.0f;
        this.sumHeartRate = 0;

        this.previousMeasureTime = 0l;
        this.currentMeasureTime = 0l;

    }

    /** Calculate the training zone for the current heart rate.
     * @param currentHR the Current heart rate.
     */
    public void calculateTrainingZones(int currentHR){

        // Example with an assigned maximum of 200: under 120 is zone 1, 120 to under 160 zone 2,
        // 160 to under 180 zone 3, 180 and over zone 4, so a reading of 150 increments zone2 and
        // sets currentZone to 2.
        if(maxHeartRateAssigned != null) {

            if(currentHR < maxHeartRateAssigned * 0.6) {
                // Zone 1 (Low)
                zone1++;
                currentZone = 1;
            }
            else if(currentHR >= maxHeartRateAssigned * 0.6 && currentHR < maxHeartRateAssigned * 0.8){
                // Zone 2 (Medium)
                zone2++;
                currentZone = 2;
            } else if(currentHR >= maxHeartRateAssigned * 0.8 && currentHR < maxHeartRateAssigned * 0.9){
                // Zone 3 (High)
                zone3++;
                currentZone = 3;
            } else if(currentHR >= maxHeartRateAssigned * 0.9){
                // Zone 4
                zone4++;
                currentZone = 4;
            }

        }

    }

    /** Obtain list of training zones.
     *
     * @return list of training zones.
     */
    public List<Float> getTrainingZones(){

        List<Float> trainingzones= new ArrayList<>();

        // When every tally is zero each branch below adds 0f, so no division by a zero sum takes
        // place.
        double sum = zone1 + zone2 + zone3 + zone4;
        float valor; // Value in percent of the training zone.

        // For each traning zone we need that sum of the values is 100%

        if(zone1!=0) {
            // Example: tallies 1, 3, 0 and 0 give sum 4 and the list [25.0, 75.0, 0.0, 0.0];
            // entries fill indexes 0 to 3 in zone order whatever the values.
            valor = (float) ((100f * (float) zone1) / sum);
            trainingzones.add(0, valor);
        }
        else trainingzones.add(0,0f);

        if(zone2!=0) {
            valor = (float) ((100f * (float) zone2) / sum);
            trainingzones.add(1, valor);
        }
        else trainingzones.add(1,0f);

        if(zone3!=0) {
            valor = (float) ((100f * (float) zone3) / sum);
            trainingzones.add(2, valor);
        }
        else trainingzones.add(2,0f);

        if(zone4!=0) {
            valor = (float) ((100f * (float) zone4) / sum);
            trainingzones.add(3, valor);
        }
        else trainingzones.add(3,0f);

        return trainingzones;

    }

    public Integer getState() {
        return state;
    }

    /**
     * Stores the old value as previousState before overwriting, then emits only on a real change:
     * STATE_CONNECTED_AND_TRANSMITING sends STATE_CONNECTED, STATE_DISCONNECTED sends
     * STATE_DISCONNECTED, and the other states send nothing, so setting the same value twice emits
     * once.
     */
    public void setState(Integer state) {

        setPreviousState(this.state);
        this.state = state;

        if (this.state != null && !this.state.equals(this.getPreviousState())) {
            if (state == STATE_CONNECTED_AND_TRANSMITING) {
                this.pulsometerModelBus.call(PulsometerModelEvents.STATE_CONNECTED);
            } else if (state == STATE_DISCONNECTED) {
                this.pulsometerModelBus.call(PulsometerModelEvents.STATE_DISCONNECTED);
            }
        }
    }

    public Integer getMeasuresCount() {
        return measuresCount;
    }

    public void setMeasuresCount(Integer measuresCount) {
        this.measuresCount = measuresCount;
    }

    public Integer getCurrentHeartRate() {
        return currentHeartRate;
    }

    /**
     * Handles one reading: a non-zero value updates count, sum, timestamps and zone tally, then
     * maximum, minimum and average, while zero sets currentHeartRate to null and leaves the
     * statistics alone. The event is emitted in both cases. Example: readings 80 then 100 after a
     * reset give count 2, sum 180, minimum 80, maximum 100, average 90.0.
     */
    public void setCurrentHeartRate(Integer currentHeartRate) {

        // We must obtain a value different from zero
        if(currentHeartRate != 0){

            this.currentHeartRate = currentHeartRate;

            // Calculate average, min and maximum heartrate
            if( measuresCount != null ){

                if( currentHeartRate != 0){

                    setMeasuresCount(getMeasuresCount()+1);
                    setSumHeartRate(getSumHeartRate() + currentHeartRate);

                    // Previous must be taken before the new stamp; in the other order both fields
                    // would hold the same time.
                    setPreviousMeasureTime(getCurrentMeasureTime()); //<-- Take note of previous time
                    setCurrentMeasureTime(System.currentTimeMillis()); //<-- Instance of the time now

                    calculateTrainingZones(currentHeartRate);

                }

            }else{

                // Reached only when measuresCount is null, as the constructor and reset set it to
                // 0; this reading starts a new series with count 1 and sum, minimum and maximum
                // equal to it.
                setMeasuresCount(1);
                setMinHeartRate(currentHeartRate);
                setMaxHeartRate(currentHeartRate);
                setSumHeartRate(currentHeartRate);
                setPreviousMeasureTime(getCurrentMeasureTime());
                setCurrentMeasureTime(System.currentTimeMillis());

                zone1 = 0;
                zone2 = 0;
                zone3 = 0;
                zone4 = 0;

                calculateTrainingZones(currentHeartRate);

            }

            // Calculate maximum heartrate
            if( currentHeartRate != 0 &&
                    ( currentHeartRate > getMaxHeartRate() ) ){

                setMaxHeartRate(currentHeartRate);

            }

            // Calculate minimum heartrate (zero means no minimum recorded yet)
            if( currentHeartRate != 0 &&
                    ( getMinHeartRate() == 0 || currentHeartRate < getMinHeartRate() ) ){

                setMinHeartRate(currentHeartRate);

            }

            // Calculate average heartrate
            if( currentHeartRate != 0 ){

                // Float division keeps the fraction: a sum of 250 over 3 readings gives about
                // 83.33 rather than 83.
                setAverageHeartRate((float)getSumHeartRate()/(float)getMeasuresCount());

            }

        }else{
            // A zero reading counts as no signal: getCurrentHeartRate returns null until the next
            // non-zero value.
            this.currentHeartRate = null;
        }

        // Call to the event bus to deliver the new value of the heartrate
        pulsometerModelBus.call(PulsometerModelEvents.CURRENT_HEART_RATE);

    }

    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public Integer getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(Integer minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public Integer getCurrentZone() {
        return currentZone;
    }

    public void setCurrentZone(Integer currentZone) {
        this.currentZone = currentZone;
    }

    public Integer getZone1() {
        return zone1;
    }

    public void setZone1(Integer zone1) {
        this.zone1 = zone1;
    }

    public Integer getZone2() {
        return zone2;
    }

    public void setZone2(Integer zone2) {
        this.zone2 = zone2;
    }

    public Integer getZone3() {
        return zone3;
    }

    public void setZone3(Integer zone3) {
        this.zone3 = zone3;
    }

    public Integer getZone4() {
        return zone4;
    }

    public void setZone4(Integer zone4) {
        this.zone4 = zone4;
    }

    public Integer getSumHeartRate() {
        return sumHeartRate;
    }

    public void setSumHeartRate(Integer sumHeartRate) {
        this.sumHeartRate = sumHeartRate;
    }

    public Float getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(Float averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public long getPreviousMeasureTime() {
        return previousMeasureTime;
    }

    public void setPreviousMeasureTime(long previousMeasureTime) {
        this.previousMeasureTime = previousMeasureTime;
    }

    public long getCurrentMeasureTime() {
        return currentMeasureTime;
    }

    public void setCurrentMeasureTime(long currentMeasureTime) {
        this.currentMeasureTime = currentMeasureTime;
    }

    public Integer getMaxHeartRateAssigned() {
        return maxHeartRateAssigned;
    }

    public void setMaxHeartRateAssigned(Integer maxHeartRateAssigned) {
        this.maxHeartRateAssigned = maxHeartRateAssigned;
    }

    /**
     * Subscribers attach here; a publish relay delivers only events sent after subscription, so
     * nothing earlier is replayed.
     */
    public SerializedRelay<PulsometerModelEvents, PulsometerModelEvents> getPulsometerModelBus() {
        return pulsometerModelBus;
    }

    public void setPulsometerModelBus(SerializedRelay<PulsometerModelEvents, PulsometerModelEvents> pulsometerModelBus) {
        this.pulsometerModelBus = pulsometerModelBus;
    }

    public Boolean getMaxHeartRateAlertActivated() {
        return maxHeartRateAlertActivated;
    }

    public void setMaxHeartRateAlertActivated(Boolean maxHeartRateAlertActivated) {
        this.maxHeartRateAlertActivated = maxHeartRateAlertActivated;
    }

    public Integer getPreviousState() {
        return previousState;
    }

    public void setPreviousState(Integer previousState) {
        this.previousState = previousState;
    }
}
