/*
 * Holds the app-wide state of the connected bike in a lazily created singleton: connection state,
 * identity fields read from the device, error status, parking mode and a Bluetooth flag. Setters
 * for connection state, serial, error status, parking mode and Bluetooth publish BikeModelEvents
 * on one relay, which listeners get from getBikeModelBus; other setters only store. Connection
 * events depend on three values together: the new state, the state held before the call, and
 * previousState. Because of this, reset() and setPreviousState() change which transitions fire.
 * Each connected event also zeroes the GPS distance on the OdometerModel singleton.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import android.util.Log;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import es.sytara.bisite.tallazo.ebm_commons.models.tracker.ParkingStatusEnum;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;

import java.util.Date;

public class BikeModel {

    /**
     * setState tests only these two codes; any other integer is stored and becomes previousState
     * but emits no event.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 3;

    /**
     * Volatile so the reference written under the lock in getInstance is visible to other threads.
     * After clearInstance, the next getInstance builds a new model with a new relay, so
     * subscribers of the old relay receive nothing further.
     */
    private static volatile BikeModel INSTANCE = null;

    /**
     * previousState stays null until the first setState or setPreviousState, and while it is null
     * the next setState enters the event branch whatever its value.
     */
    private Integer previousState, state;
    private Boolean btEnabled = true;

    private String eSNComplete;
    private String prefixBrand;
    private String mac;
    private String bleDeviceAddress;
    private Date lastConnection;
    private Date lastDisconnection;
    /**
     * The constructor replaces UNKNOW with NO_ERROR. setEbmStatus compares against
     * ebmStatusPrevious, not ebmStatus, so a first setEbmStatus(NO_ERROR) emits nothing.
     */
    TallazoProtocol.EBMStatus ebmStatus = TallazoProtocol.EBMStatus.UNKNOW;
    TallazoProtocol.EBMStatus ebmStatusPrevious = TallazoProtocol.EBMStatus.NO_ERROR;
    private ParkingStatusEnum parkingMode = ParkingStatusEnum.UNKNOWN;

    private TallazoProtocol.HMI hmi;
    private TallazoProtocol.Brand brand;
    private TallazoProtocol.Controller controller;


    private NotificationModel notificationModel;

    public enum BikeModelEvents {
        CHANGE_STATE_TO_CONNECTED,
        CHANGE_STATE_TO_DISCONNECTED,
        SERIAL,
        SERIAL_NOT_FOUND,
        EBM_STATUS,
        LAST_POSITION,
        TRACKER_STATUS,
        BT_TURNING_OFF,
        BT_TURNING_ON
    }

    /**
     * Serialized PublishRelay: calls from several threads are delivered one at a time, and a
     * subscriber only sees events emitted after it subscribed.
     */
    private SerializedRelay<BikeModelEvents, BikeModelEvents> bikeModelBus;

    private BikeModel(NotificationModel notificationModel) {
        this.notificationModel = notificationModel;

        PublishRelay<BikeModelEvents> bus = PublishRelay.create();
        this.bikeModelBus = bus.toSerialized();
        this.state = STATE_DISCONNECTED;
        this.ebmStatus = TallazoProtocol.EBMStatus.NO_ERROR;
        this.parkingMode = ParkingStatusEnum.UNKNOWN;
    }

    public static synchronized BikeModel getInstance() {
        if (INSTANCE == null) {
            NotificationModel notificationModel = NotificationModel.getInstance();
            INSTANCE = new BikeModel(notificationModel);
        }

        return INSTANCE;
    }

    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }



    /**
     * Clears identity and sets state directly, without emitting events. previousState, ebmStatus,
     * btEnabled, the dates and bleDeviceAddress are kept; the next setState fires if its state
     * differs from previousState or from this reset state.
     */
    public void reset() {
        this.parkingMode = ParkingStatusEnum.UNKNOWN;
        this.state = STATE_DISCONNECTED;
        this.eSNComplete = null;
        this.prefixBrand = null;
        this.mac = null;
        this.hmi = null;
        this.brand = null;
        this.controller = null;
    }

    public String getBleDeviceAddress() {
        return bleDeviceAddress;
    }

    public void setBleDeviceAddress(String bleDeviceAddress) {
        this.bleDeviceAddress = bleDeviceAddress;
    }

    public Integer getState() {
        return state;
    }

    /**
     * Events fire only when the state differs from previousState or from the state held before
     * this call (as set by reset()), or on the first call. The
     * disconnected event needs the exact move CONNECTED to DISCONNECTED; any other change is only
     * recorded. A null state throws when unboxed.
     */
    public synchronized void setState(Integer state) {
        // Example: after setState(3) then reset(), state is 0 and previousState is 3, so
        // setState(0) emits CHANGE_STATE_TO_DISCONNECTED even though state did not change. Two
        // setState(3) calls in a row: on the second, both checks are equal and nothing fires.
        Integer stateBefore = this.state;
        this.state = state;
        if (this.previousState == null || (this.previousState != null && !this.previousState.equals(this.state)) || !this.state.equals(stateBefore)) {
            if (this.state == STATE_CONNECTED) {
                Log.i("LOGTMP2", "BikeModel - CHANGE_STATE_TO_CONNECTED");
                // lastConnection and the odometer are updated before the event is published, so
                // subscribers read the new values.
                setLastConnection(new Date());
                OdometerModel.getInstance().setTotalDistanceGps(0);
                bikeModelBus.call(BikeModelEvents.CHANGE_STATE_TO_CONNECTED);
            }
            if (this.previousState != null && this.previousState == STATE_CONNECTED && this.state == STATE_DISCONNECTED) {
                Log.i("LOGTMP2", "BikeModel - CHANGE_STATE_TO_DISCONNECTED");
                setLastDisconnection(new Date());
                bikeModelBus.call(BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED);
            }
        }

        // Recorded on every call, including calls that emitted nothing, so the next call compares
        // against this value.
        this.previousState = state;
    }

    public Date getLastConnection() {
        return lastConnection;
    }

    public void setLastConnection(Date lastConnection) {
        this.lastConnection = lastConnection;
    }

    public Date getLastDisconnection() {
        return lastDisconnection;
    }

    public void setLastDisconnection(Date lastDisconnection) {
        this.lastDisconnection = lastDisconnection;
    }

    public String geteSNComplete() {
        return eSNComplete;
    }

    /**
     * A null argument is stored and then throws NullPointerException at isEmpty. Either event
     * fires on every call, even when the serial is unchanged.
     */
    public void seteSNComplete(String eSNComplete) {
        this.eSNComplete = eSNComplete;
        if (!eSNComplete.isEmpty()) {
            Log.i("LOGTMP2", "BikeModel  --> call SERIAL");
            bikeModelBus.call(BikeModelEvents.SERIAL);
        } else {
            bikeModelBus.call(BikeModelEvents.SERIAL_NOT_FOUND);
        }

    }

    public Integer getPreviousState() {
        return previousState;
    }

    public void setPreviousState(Integer previousState) {
        this.previousState = previousState;
    }

    public TallazoProtocol.EBMStatus getEbmStatus() {
        return ebmStatus;
    }

    public synchronized void setEbmStatus(TallazoProtocol.EBMStatus ebmStatus) {
        this.ebmStatus = ebmStatus;
        // Enum equality: EBM_STATUS fires only when the status differs from the one passed in last
        // time.
        if (!ebmStatusPrevious.equals(ebmStatus)) {
            bikeModelBus.call(BikeModelEvents.EBM_STATUS);
        }
        this.ebmStatusPrevious = ebmStatus;
    }

    public SerializedRelay<BikeModelEvents, BikeModelEvents> getBikeModelBus() {
        return bikeModelBus;
    }

    /**
     * Existing subscribers stay attached to the replaced relay and stop receiving events.
     */
    public void setBikeModelBus(SerializedRelay<BikeModelEvents, BikeModelEvents> bikeModelBus) {
        this.bikeModelBus = bikeModelBus;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public TallazoProtocol.HMI getHmi() {
        return hmi;
    }

    public void setHmi(TallazoProtocol.HMI hmi) {
        this.hmi = hmi;
    }

    public TallazoProtocol.Brand getBrand() {
        return brand;
    }

    public void setBrand(TallazoProtocol.Brand brand) {
        this.brand = brand;
    }

    public TallazoProtocol.Controller getController() {
        return controller;
    }

    public void setController(TallazoProtocol.Controller controller) {
        this.controller = controller;
    }

    public String getPrefixBrand() {
        return prefixBrand;
    }

    public void setPrefixBrand(String prefixBrand) {
        this.prefixBrand = prefixBrand;
    }

    public ParkingStatusEnum getParkingMode() {
        return parkingMode;
    }

    /**
     * Enum identity check: TRACKER_STATUS fires only on a real change. reset() sets UNKNOWN
     * silently, so a later setParkingMode(UNKNOWN) emits nothing.
     */
    public void setParkingMode(ParkingStatusEnum parkingMode) {
        ParkingStatusEnum previousStatus = this.parkingMode;
        this.parkingMode = parkingMode;
        if(this.parkingMode != previousStatus){
            bikeModelBus.call(BikeModelEvents.TRACKER_STATUS);
        }
    }

    public Boolean getBtEnabled() {
        return btEnabled;
    }

    /**
     * Emits BT_TURNING_ON or BT_TURNING_OFF on every call, even when the flag is unchanged; a null
     * argument is stored and then throws when unboxed.
     */
    public void setBtEnabled(Boolean btEnabled) {
        this.btEnabled = btEnabled;
        if(this.btEnabled){
            bikeModelBus.call(BikeModelEvents.BT_TURNING_ON);
        }else{
            bikeModelBus.call(BikeModelEvents.BT_TURNING_OFF);
        }
    }
}
