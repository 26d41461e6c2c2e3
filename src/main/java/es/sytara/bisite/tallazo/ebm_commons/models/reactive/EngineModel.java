/*
 * Stores the latest motor readings, such as assist level, temperature, speed, power, current,
 * torque and pedal cadence, in a lazily created singleton. The torque, temperature and cadence
 * setters emit an event on a serialized relay on every call, and the assist-level setter emits
 * only on change; the other setters only store. Each torque sample is also appended to a bounded
 * queue, and each speed reading is passed to the OdometerModel obtained at construction. reset()
 * zeroes the readings without emitting events.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import android.util.Log;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import java.util.Date;
import java.util.Queue;

import org.apache.commons.collections4.queue.CircularFifoQueue;

public class EngineModel {
    public static final Integer WALK_MODE = 87;
    public static final Integer NO_ASSIST_LEVEL = -1;

    public enum EngineModelEvents {
        TORQUE_ALERT,
        NEW_DATA,
        ASSIST_LEVEL,
        ENGINE_TEMPERATURE,
        PEDAL_CADENCE,
        PEDAL_TORQUE
    }

    private static volatile EngineModel INSTANCE = null;

    //datos del motor
    private Integer assistLevel;
    private Integer engineTemperatureCelsius;
    private Float instantSpeedKmH; //kilomets x hour
    private Float instantSpeedRPM; //rev per minute
    private Integer instantPowerMotor;// potencia sacada del motor en tiempo real
    private Integer averagePowerMotor; // media de potencia sacada del motor
    private Float torque; // fuerza que se hace al mover el pedal

    //Alertas
    public final static Integer TIME_BETWEEN_ALERTS = 30 * 1000; //30 segundos
    private Date dateLastTorqueAlert;
    private Date dateLastMaxPowerAlert;


    /**
     * CircularFifoQueue with capacity 30: once full, each add evicts the oldest sample, so it
     * holds at most the latest 30 torque values.
     */
    private Queue<Float> fifoTorque = new CircularFifoQueue<Float>(30);

    private Float instantAmperage;
    private Float maxTorque;
    private Integer instantCadendePedals; // cadencia de los pedales
    private Float maxAmperage;

    private SerializedRelay<EngineModelEvents, EngineModelEvents> engineModelBus;

    private OdometerModel odometerModel;
    private Float distanceMotor;

    private NotificationModel notificationModel;


    /**
     * Apart from assistLevel, the readings start null until they are set or reset() runs, so their
     * getters can return null before the first data arrives.
     */
    private EngineModel(OdometerModel odometerModel, NotificationModel notificationModel) {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        PublishRelay<EngineModelEvents> bus = PublishRelay.create();
        this.engineModelBus = bus.toSerialized();

        this.odometerModel = odometerModel;

        this.assistLevel = 0;

        this.notificationModel = notificationModel;

    }

    /**
     * Double-checked locking on the volatile INSTANCE. The OdometerModel and NotificationModel
     * singletons are fetched only on first creation, and this model keeps the references it got
     * then.
     */
    public static EngineModel getInstance() {
        if (INSTANCE == null) {
            synchronized (EngineModel.class) {
                if (INSTANCE == null) {
                    OdometerModel odometerModel = OdometerModel.getInstance();
                    NotificationModel notificationModel = NotificationModel.getInstance();
                    INSTANCE = new EngineModel(odometerModel, notificationModel);
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance(){
        if(INSTANCE!=null){
            INSTANCE = null;
        }
    }



    /**
     * Replaces the torque queue with a new empty one, so a queue obtained earlier from
     * getFifoTorque no longer receives samples. No event is emitted, and the relay, odometer and
     * notification references are kept.
     */
    public void reset() {
        this.assistLevel = 0;
        this.engineTemperatureCelsius = 0;
        this.instantSpeedKmH = 0f;
        this.instantSpeedRPM = 0f;
        this.torque = 0f;
        this.maxTorque = 0f;
        this.instantAmperage = 0f;
        this.instantCadendePedals = 0;
        this.maxAmperage = 0f;
        this.instantPowerMotor = 0;
        this.averagePowerMotor = 0;
        this.dateLastTorqueAlert = null;
        this.dateLastMaxPowerAlert = null;
        this.fifoTorque = new CircularFifoQueue<Float>(30);
        this.distanceMotor = 0f;
    }


    public Float getTorque() {
        return torque;
    }

    /**
     * Logging calls toString first, so a null torque throws before anything is stored.
     * PEDAL_TORQUE fires on every call, even with an unchanged value.
     */
    public void setTorque(Float torque) {
        Log.i("LOGTMP8", " Torque: " + torque.toString());

        this.torque = torque;
        fifoTorque.add(torque);
        engineModelBus.call(EngineModelEvents.PEDAL_TORQUE);
    }

    public Integer getEngineTemperatureCelsius() {
        return engineTemperatureCelsius;
    }

    public void setEngineTemperatureCelsius(Integer engineTemperatureCelsius) {
        this.engineTemperatureCelsius = engineTemperatureCelsius;
        engineModelBus.call(EngineModelEvents.ENGINE_TEMPERATURE);
    }

    public Float getInstantSpeedKmH() {
        return instantSpeedKmH;
    }

    /**
     * Emits no engine event; the value is also passed on to the odometer model.
     */
    public void setInstantSpeedKmH(Float instantSpeedKmH) {
        this.instantSpeedKmH = instantSpeedKmH;
        odometerModel.setSpeed(instantSpeedKmH);

    }

    public Integer getInstantPowerMotor() {
        return instantPowerMotor;
    }

    public Integer getAveragePowerMotor() {
        return averagePowerMotor;
    }

    public void setAveragePowerMotor(Integer averagePowerMotor) {
        this.averagePowerMotor = averagePowerMotor;
    }

    public Float getInstantSpeedRPM() {
        return instantSpeedRPM;
    }

    public void setInstantSpeedRPM(Float instantSpeedRPM) {
        this.instantSpeedRPM = instantSpeedRPM;
    }

    public Float getDistanceMotor() {
        return distanceMotor;
    }

    public void setDistanceMotor(Float distanceMotor) {
        this.distanceMotor = distanceMotor;
    }

    public void setInstantPowerMotor(Integer instantPowerMotor) {
        this.instantPowerMotor = instantPowerMotor;

    }

    public Date getDateLastTorqueAlert() {
        return dateLastTorqueAlert;
    }

    public void setDateLastTorqueAlert(Date dateLastTorqueAlert) {
        this.dateLastTorqueAlert = dateLastTorqueAlert;
    }


    public Queue<Float> getFifoTorque() {
        return fifoTorque;
    }

    public void setFifoTorque(Queue<Float> fifoTorque) {
        this.fifoTorque = fifoTorque;
    }

    public Float getInstantAmperage() {
        return instantAmperage;
    }

    public void setInstantAmperage(Float instantAmperage) {
        this.instantAmperage = instantAmperage;
    }

    public Integer getAssistLevel() {
        return assistLevel;
    }

    /**
     * The old value is unboxed to an int and compared by value, so ASSIST_LEVEL fires only on a
     * real change. Since assistLevel starts at 0 and reset() sets 0, setAssistLevel(0) then emits
     * nothing; a null argument is stored and then throws when unboxed for the comparison.
     */
    public void setAssistLevel(Integer assistLevel) {
        int previousAssistLevel = this.assistLevel;
        this.assistLevel = assistLevel;
        if(previousAssistLevel != assistLevel){
            engineModelBus.call(EngineModelEvents.ASSIST_LEVEL);
        }
    }

    public Float getMaxAmperage() {
        return maxAmperage;
    }

    public void setMaxAmperage(Float maxAmperage) {
        this.maxAmperage = maxAmperage;
    }


    public Float getMaxTorque() {
        return maxTorque;
    }

    public void setMaxTorque(Float maxTorque) {
        this.maxTorque = maxTorque;
    }

    public Integer getInstantCadendePedals() {
        return instantCadendePedals;
    }

    /**
     * Stores before logging, so a null cadence is kept and then throws at toString, before
     * PEDAL_CADENCE is emitted.
     */
    public void setInstantCadendePedals(Integer instantCadendePedals) {
        this.instantCadendePedals = instantCadendePedals;
        Log.i("LOGTMP8", " Cadence: " + instantCadendePedals.toString());

        engineModelBus.call(EngineModelEvents.PEDAL_CADENCE);
    }

    public SerializedRelay<EngineModelEvents, EngineModelEvents> getEngineModelBus() {
        return engineModelBus;
    }

    /**
     * Current subscribers stay on the replaced relay and receive no further events.
     */
    public void setEngineModelBus(SerializedRelay<EngineModelEvents, EngineModelEvents> engineModelBus) {
        this.engineModelBus = engineModelBus;
    }
}
