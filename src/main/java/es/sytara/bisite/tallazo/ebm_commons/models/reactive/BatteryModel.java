/*
 * Process-wide singleton that holds the latest battery readings and publishes an enum event on a
 * serialized publish relay when certain values change. Amperage, remaining energy, capacity in
 * use, part number, the power average and the connection snapshots change without any event, so
 * subscribers read them through getters when another event arrives. Each instant-power reading
 * feeds a running average weighted 1/60. A one-shot flag makes the next charge-percentage update
 * snapshot the charge and batteryRemaining as on-connection values.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

public class BatteryModel {

    /**
     * volatile so the double-checked locking in getInstance never publishes a reference to a
     * partly built model.
     */
    private static volatile BatteryModel INSTANCE = null;


    //UNIDAD: PORCENTAJE CARGA
    private Float batteryChargePercentage;
    /**
     * Captured by the first setBatteryChargePercentage call after mustSetBatteryOnConnection is
     * set; reset leaves it unchanged.
     */
    private Float batteryChargePercentageOnConnection;

    //UNIDAD: VOLTIOS
    private Float batteryVoltageVolts;

    //UNIDAD: GRADOS CELSIUS
    private Integer batteryTemperatureCelsius;

    //UNIDAD: AMPERIOS
    private Float batteryAmperage;

    //UNIDAD: WATIOS HORA
    private Float batteryCurrentCapacityWatts;
    private Float batteryCapacityWatts;

    //UNIDAD: WATIOS (remainingEnergyWh en WATIOS HORA)
    private Float instantBatteryPowerWatts;
    /**
     * Running average of instant power, seeded by the first reading while instantBatteryPowerWatts
     * is null.
     */
    private Float averageBatteryPowerWatts;
    private Float remainingEnergyWh;

    //UNIDAD: WATIOS
    private Double batteryRemaining;


    //UNIDAD: WATIOS
    private Double batteryOnConnectionWatts;

    //UNIDAD: WATIOS
    private Double batteryOnDisconnectionWatts;



    //UNIDAD: TIEMPO RESTANTE
    private Integer remainingTimeSecs;

    //UNIDAD: DISTANCIA RESTANTE
    private Float remainingDistanceInMeters;

    private String partNumberBattery;

    /**
     * One-shot request: when true, the next charge-percentage update copies values into the
     * on-connection fields and clears the flag.
     */
    private Boolean mustSetBatteryOnConnection=false;

    private SerializedRelay<BatteryModelEvents, BatteryModelEvents> batteryModelBus;

    private BatteryModel() {
        // Refuses a second construction while an instance is held, keeping getInstance the single
        // way to obtain the model.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already instantiated");
        }
        PublishRelay<BatteryModelEvents> relay = PublishRelay.create();
        this.batteryModelBus = relay.toSerialized();
    }

    public static BatteryModel getInstance() {
        if (INSTANCE == null) {
            synchronized (BatteryModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BatteryModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Dropping the reference makes the next getInstance build a fresh model with a new relay;
     * subscribers of the old bus receive no further events.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * Clears the live readings only: capacity, temperature, batteryRemaining, connection
     * snapshots, part number and the one-shot flag keep their values. Nulling
     * instantBatteryPowerWatts makes the next power reading restart the average instead of
     * blending with old data. Emits no event.
     */
    public void reset() {
        this.instantBatteryPowerWatts = null;
        this.averageBatteryPowerWatts = null;
        this.batteryChargePercentage=null;
        this.batteryVoltageVolts = null;
        this.batteryAmperage = null;
        this.remainingEnergyWh = null;
        this.remainingTimeSecs = null;
        this.remainingDistanceInMeters = null;
    }

    public Float getInstantBatteryPowerWatts() {
        return instantBatteryPowerWatts;
    }

    public Float getBatteryChargePercentage() {
        return batteryChargePercentage;
    }

    public void setBatteryChargePercentage(Float batteryChargePercentage) {
        this.batteryChargePercentage = batteryChargePercentage;
        // The snapshot takes batteryRemaining as currently stored, so that value must be set
        // before the percentage when both arrive together. Clearing the flag keeps later updates
        // from overwriting the snapshot.
        if (this.mustSetBatteryOnConnection){
            this.setBatteryChargePercentageOnConnection(batteryChargePercentage);
            this.setBatteryOnConnectionWatts(this.batteryRemaining);
            this.mustSetBatteryOnConnection=false;
        }
        // Emitted after the snapshot, so a subscriber reacting to it already sees both the new
        // percentage and any on-connection values.
        batteryModelBus.call(BatteryModelEvents.BATTERY_CHARGE_PERCENTAGE);
    }

    public Float getBatteryVoltageVolts() {
        return batteryVoltageVolts;
    }

    public void setBatteryVoltageVolts(Float batteryVoltageVolts) {
        this.batteryVoltageVolts = batteryVoltageVolts;
        batteryModelBus.call(BatteryModelEvents.BATTERY_VOLTAGE);
    }

    public Integer getBatteryTemperatureCelsius() {
        return batteryTemperatureCelsius;
    }

    public void setBatteryTemperatureCelsius(Integer batteryTemperatureCelsius) {
        this.batteryTemperatureCelsius = batteryTemperatureCelsius;
        batteryModelBus.call(BatteryModelEvents.BATTERY_TEMPERATURE);
    }

    public Float getBatteryCapacityWatts() {
        return batteryCapacityWatts;
    }

    public void setBatteryCapacityWatts(Float batteryCapacityWatts) {
        this.batteryCapacityWatts = batteryCapacityWatts;
        batteryModelBus.call(BatteryModelEvents.BATTERY_CAPACITY);
    }

    public Double getBatteryRemaining() {
        return batteryRemaining;
    }

    public void setBatteryRemaining(Double batteryRemaining) {
        this.batteryRemaining = batteryRemaining;
        batteryModelBus.call(BatteryModelEvents.BATTERY_REMAINING);
    }

    public Double getBatteryOnConnectionWatts() {
        return batteryOnConnectionWatts;
    }

    public void setBatteryOnConnectionWatts(Double batteryOnConnectionWatts) {
        this.batteryOnConnectionWatts = batteryOnConnectionWatts;
    }

    public Double getBatteryOnDisconnectionWatts() {
        return batteryOnDisconnectionWatts;
    }

    public void setBatteryOnDisconnectionWatts(Double batteryOnDisconnectionWatts) {
        this.batteryOnDisconnectionWatts = batteryOnDisconnectionWatts;
    }

    /**
     * Clears both watt snapshots but leaves batteryChargePercentageOnConnection and the one-shot
     * flag as they are.
     */
    public void resetBatteryOnConnectionAndDisconnection() {
        this.batteryOnDisconnectionWatts=null;
        this.batteryOnConnectionWatts=null;
    }

    public void setInstantBatteryPowerWatts(Float instantBatteryPowerWatts) {
        // A null previous reading, on a fresh instance or after reset, means no history, so the
        // average starts at this value.
        if (this.instantBatteryPowerWatts==null) {
            this.instantBatteryPowerWatts = instantBatteryPowerWatts;
            this.setAverageBatteryPowerWatts(instantBatteryPowerWatts);
        } else {
            this.instantBatteryPowerWatts = instantBatteryPowerWatts;
            // Exponential moving average with the new sample weighted 1/60, e.g. an average of 100
            // W and a reading of 160 W give (160 + 59 × 100) / 60 = 101 W.
            this.setAverageBatteryPowerWatts((instantBatteryPowerWatts + 59*this.getAverageBatteryPowerWatts())/60);
        }
        batteryModelBus.call(BatteryModelEvents.INSTANT_BATTERY_POWER);
    }

    public Float getAverageBatteryPowerWatts() {
        return averageBatteryPowerWatts;
    }

    public void setAverageBatteryPowerWatts(Float averageBatteryPowerWatts) {
        this.averageBatteryPowerWatts = averageBatteryPowerWatts;
    }

    public Float getRemainingEnergyWh() {
        return remainingEnergyWh;
    }

    public void setRemainingEnergyWh(Float remainingEnergyWh) {
        this.remainingEnergyWh = remainingEnergyWh;
    }

    public Integer getRemainingTimeSecs() {
        return remainingTimeSecs;
    }

    public void setRemainingTimeSecs(Integer remainingTimeSecs) {
        this.remainingTimeSecs = remainingTimeSecs;
        batteryModelBus.call(BatteryModelEvents.REMAINING_TIME);
    }

    public Float getRemainingDistanceInMeters() {
        return remainingDistanceInMeters;
    }

    public void setRemainingDistanceInMeters(Float remainingDistanceInMeters) {
        this.remainingDistanceInMeters = remainingDistanceInMeters;
        batteryModelBus.call(BatteryModelEvents.REMAINING_DISTANCE);
    }

    public Float getBatteryAmperage() {
        return batteryAmperage;
    }

    public void setBatteryAmperage(Float batteryAmperage) {
        this.batteryAmperage = batteryAmperage;
    }

    public String getPartNumberBattery() {
        return partNumberBattery;
    }

    public void setPartNumberBattery(String partNumberBattery) {
        this.partNumberBattery = partNumberBattery;
    }

    public Float getBatteryCurrentCapacityWatts() {
        return batteryCurrentCapacityWatts;
    }

    public void setBatteryCurrentCapacityWatts(Float batteryCurrentCapacityWatts) {
        this.batteryCurrentCapacityWatts = batteryCurrentCapacityWatts;
    }

    public SerializedRelay<BatteryModelEvents, BatteryModelEvents> getBatteryModelBus() {
        return batteryModelBus;
    }

    /**
     * Replacing the relay leaves existing subscribers on the old one, where they receive no
     * further events from this model.
     */
    public void setBatteryModelBus(SerializedRelay<BatteryModelEvents, BatteryModelEvents> batteryModelBus) {
        this.batteryModelBus = batteryModelBus;
    }

    public Boolean getMustSetBatteryOnConnection() {
        return mustSetBatteryOnConnection;
    }

    public void setMustSetBatteryOnConnection(Boolean mustSetBatteryOnConnection) {
        this.mustSetBatteryOnConnection = mustSetBatteryOnConnection;
    }

    public Float getBatteryChargePercentageOnConnection() {
        return batteryChargePercentageOnConnection;
    }

    public void setBatteryChargePercentageOnConnection(Float batteryChargePercentageOnConnection) {
        this.batteryChargePercentageOnConnection = batteryChargePercentageOnConnection;
    }

    /**
     * Events carry no data, so subscribers read the changed value back through the matching
     * getter.
     */
    public enum BatteryModelEvents {
        BATTERY_CHARGE_PERCENTAGE,
        BATTERY_VOLTAGE,
        BATTERY_TEMPERATURE,
        BATTERY_CAPACITY,
        BATTERY_REMAINING,
        INSTANT_BATTERY_POWER,
        REMAINING_TIME,
        REMAINING_DISTANCE
    }
}
