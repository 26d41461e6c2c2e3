/*
 * Routes each kind of incoming bike message to a handler that does one of four things: copies its
 * values into shared model singletons, hands it to the diagnosis manager, posts it on the Rx event
 * bus, or ignores it. A single visitor is built lazily by getInstance, with double-checked locking
 * on the class. It holds the models, bus and manager it captured at that moment, and clearInstance
 * drops it so the next getInstance builds a fresh one. Motor and EBM messages also derive values:
 * motor power as a percentage of maximum current, and remaining battery time from remaining
 * distance and average speed.
 */
package es.sytara.bisite.tallazo.utils.ebmprotocol.visitor;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.JoystickModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LightsModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.manager.IDiagnosisManager;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ActivateDevicePassRequest;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.BatteryMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ButtonMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ChallengeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.CodingPassRequestMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsDoneMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.DeviceVinNumberMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EBMMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndActivate;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndAuthenticationMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndCodingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndDiagnosisMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndWriteVinNumberMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitDiagnosisACKMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitTrack;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.JoystickConfigurationDoneMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.LockTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.MotorMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ReadUnitMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.StatusBikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.StatusTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.SystemStatusMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.UnlockTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.VinNumberResponseErrorMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.VinNumberResponseMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.heartrate.HeartRateDataMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.navegation.NavegationDataMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.weather.WeatherDataMessage;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;
import es.sytara.bisite.tallazo.utils.ebmprotocol.manager.impl.DiagnosisManager;

import timber.log.Timber;

/**
 * Inspired in Visitor pattern, This class interprets messages received
 * from the bike and stores it in the correct
 * Model / Reactive Model classes, or posts it on the event bus.
 */
public class IncomingMessageVisitor implements IIncomingMessageVisitor {

    /**
     * Volatile so that a thread reading it outside the synchronized block in getInstance sees a
     * fully constructed visitor rather than a partially published one.
     */
    private static volatile IncomingMessageVisitor INSTANCE = null;
    /**
     * These collaborators are set once at construction, and every visit method writes through them
     * instead of asking each model for its instance again.
     */
    private final EngineModel engineModel;
    private final BikeModel bikeModel;
    private final OdometerModel odometerModel;
    private final BatteryModel batteryModel;
    private final JoystickModel joystickModel;
    private final GenericRxBus rxEventBus;
    private final LightsModel lightsModel;
    /**
     * Receives read-unit, end-diagnosis, init-diagnosis acknowledgement and device VIN messages;
     * the visitor only forwards them and keeps no diagnosis state of its own.
     */
    private final IDiagnosisManager diagnosisManager;

    /**
     * Private so that getInstance is the only path that builds a visitor; the guard below makes
     * construction fail with IllegalStateException while an instance is still stored.
     */
    private IncomingMessageVisitor(final EngineModel engineModel,
                                   final BikeModel bikeModel,
                                   final OdometerModel odometerModel,
                                   final BatteryModel batteryModel,
                                   final JoystickModel joystickModel,
                                   final GenericRxBus rxEventBus,
                                   final LightsModel lightsModel,
                                   final IDiagnosisManager diagnosisManager) {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.engineModel = engineModel;
        this.bikeModel = bikeModel;
        this.odometerModel = odometerModel;
        this.batteryModel = batteryModel;
        this.joystickModel = joystickModel;
        this.rxEventBus = rxEventBus;
        this.lightsModel = lightsModel;
        this.diagnosisManager = diagnosisManager;
    }

    /**
     * Checks INSTANCE once without a lock as the fast path, then again inside the class lock so
     * two threads that both saw null do not both build a visitor. Returns the stored instance,
     * which is built on the first call or the first call after clearInstance.
     */
    public static IIncomingMessageVisitor getInstance() {
        if (INSTANCE == null) {
            synchronized (IncomingMessageVisitor.class) {
                if (INSTANCE == null) {
                    // Force eager instantiation of Model classes
                    final EngineModel engineModel = EngineModel.getInstance();
                    final BikeModel bikeModel = BikeModel.getInstance();
                    final OdometerModel odometerModel = OdometerModel.getInstance();
                    final BatteryModel batteryModel = BatteryModel.getInstance();
                    final JoystickModel joystickModel = JoystickModel.getInstance();
                    final GenericRxBus eventBus = GenericRxBus.getInstance();
                    final LightsModel lightsModel = LightsModel.getInstance();
                    final IDiagnosisManager diagnosisManager = DiagnosisManager.getInstance();

                    // All collaborators are fixed here until clearInstance. Each model's
                    // getInstance result is captured once and never refreshed.
                    INSTANCE = new IncomingMessageVisitor(engineModel,
                            bikeModel,
                            odometerModel,
                            batteryModel,
                            joystickModel,
                            eventBus,
                            lightsModel,
                            diagnosisManager);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only drops the stored reference; visitors already handed out keep working with the models
     * they captured, and the next getInstance constructs a new visitor.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    @Override
    public void visitMotorMessage(MotorMessage motorMessage) {
        // Torque and maximum torque are converted with floatValue, so both must be non-null here;
        // the other getters are passed to the engine model as they come.
        engineModel.setTorque(motorMessage.getTorque().floatValue());
        engineModel.setMaxTorque(motorMessage.getMaxTorque().floatValue());
        engineModel.setAssistLevel(motorMessage.getAssistLevel());
        engineModel.setInstantAmperage(motorMessage.getCurrent());
        engineModel.setMaxAmperage(motorMessage.getMaxCurrent());
        engineModel.setInstantSpeedKmH(motorMessage.getSpeed());
        engineModel.setEngineTemperatureCelsius(motorMessage.getTemperature());
        engineModel.setInstantCadendePedals(motorMessage.getCadence());
        final Float maxCurrent  = motorMessage.getMaxCurrent();
        final Float currentAmps = motorMessage.getCurrent();
        // Calculate instant power
        if (maxCurrent !=null &&
            currentAmps!=null &&
            maxCurrent >0 && currentAmps>0) {
            // Power is current as a share of maximum current in percent, truncated by the int
            // cast: 5 A of 20 A gives 25. If either reading is null, zero or negative, the else
            // branch stores 0, which also keeps the division away from a zero divisor.
            final int newValue = (int) ((currentAmps / maxCurrent) * 100);
            engineModel.setInstantPowerMotor(newValue);
        }else{
            engineModel.setInstantPowerMotor(0);
        }
        Timber.d("Received motor message:" + motorMessage.getIncomingMessageAsText());
    }

    @Override
    public void visitEBMMessage(EBMMessage ebmMessage) {
        // Besides copying status, odometry and lights, derives the remaining riding time from
        // autonomy. getAutonomy is converted with floatValue, so it must be non-null.
        bikeModel.setEbmStatus(ebmMessage.getStatus());
        odometerModel.setBikeOdometry(ebmMessage.getOdometry());
        batteryModel.setRemainingDistanceInMeters(ebmMessage.getAutonomy().floatValue());
        int remainingTimeSecs = 0;
        // Time stays 0 when autonomy is zero or negative, so no remaining distance means no
        // remaining time.
        if (ebmMessage.getAutonomy().floatValue()>0){
            // Average speed is read from the odometer model as currently stored, not from this
            // message, so it reflects whatever the model last received.
            if (odometerModel.getAverageSpeed()==null ||
                odometerModel.getAverageSpeed().floatValue()==0){
                /**
                 * In this case we don't have any information about an average speed
                 * so an average speed of 1 is assumed
                 */
                final float assumedSpeedMetersSecond = 1.0f;
                // For example, 3600 m at 1 m/s gives 3600 s.
                remainingTimeSecs = (int) (batteryModel.getRemainingDistanceInMeters()/assumedSpeedMetersSecond);
            }else{
                // The average speed is in km/h. For example, 2000 m at 20 km/h gives (2000 / 20) *
                // 3.6 = 360 s.
                remainingTimeSecs = (int) ((batteryModel.getRemainingDistanceInMeters()/odometerModel.getAverageSpeed())*3.6f);
            }
        }
        // Written on every call, so a time left over from an earlier message is replaced even when
        // autonomy drops to 0.
        batteryModel.setRemainingTimeSecs(remainingTimeSecs);
        // The boolean light flag becomes 1 for on and 0 for off because the lights model takes an
        // integer.
        lightsModel.setLights(ebmMessage.getLights() ? 1 : 0);
    }

    @Override
    public void visitBatteryMessage(BatteryMessage batteryMessage) {
        // All battery fields are overwritten from each message, with no smoothing or comparison
        // against earlier values.
        batteryModel.setBatteryVoltageVolts(batteryMessage.getVoltage());
        batteryModel.setBatteryTemperatureCelsius(batteryMessage.getTemperature());
        batteryModel.setBatteryCapacityWatts(batteryMessage.getNominalCapacity());
        batteryModel.setBatteryCurrentCapacityWatts(batteryMessage.getCurrentCapacity());
        // The current capacity is stored twice: once as the current capacity in watts and once,
        // boxed as a Double, as the remaining battery value.
        batteryModel.setBatteryRemaining(Double.valueOf(batteryMessage.getCurrentCapacity()));
        batteryModel.setBatteryAmperage(batteryMessage.getCurrent());
        // intValue drops any fractional part before the value is stored as a float, so a percent
        // of 87.6 would be stored as 87.0.
        batteryModel.setBatteryChargePercentage((float) batteryMessage.getPercent().intValue());
    }

    @Override
    public void visitButtonMessage(ButtonMessage buttonMessage) {

        // Key and state are read only for the debug log; the joystick model receives the whole
        // message, which carries both.
        final TallazoProtocol.ButtonKey buttonKey = buttonMessage.getButtonKey();
        final TallazoProtocol.ButtonState buttonState = buttonMessage.getButtonState();
        Timber.d("Received button:" + buttonKey.getKey() + " Status:" + buttonState.getAbbr());
        joystickModel.setLastMessage(buttonMessage);
    }

    @Override
    public void visitVinNumberResponseMessage(VinNumberResponseMessage vinNumberResponseMessage) {
        // The complete serial is the brand prefix followed directly by the VIN number with no
        // separator, so prefix AB and number 123 give AB123.
        bikeModel.setPrefixBrand(vinNumberResponseMessage.getPrefixBrand());
        bikeModel.seteSNComplete(vinNumberResponseMessage.getPrefixBrand()
                                 + vinNumberResponseMessage.getVinNumber());
        Timber.d("Vin number message received:%s",vinNumberResponseMessage.getPrefixBrand()
                +vinNumberResponseMessage.getVinNumber());
    }

    @Override
    public void visitVinNumberResponseErrorMessage(VinNumberResponseErrorMessage vinNumberResponseErrorMessage) {
        // An error sets the complete serial to an empty string but leaves any brand prefix from an
        // earlier response in place.
        bikeModel.seteSNComplete("");
        Timber.d("Vin number error");
    }

    @Override
    public void visitSystemStatusMessage(SystemStatusMessage systemStatusMessage) {
        // Stores brand, controller, HMI and MAC from the message, then logs the same four values.
        this.bikeModel.setBrand(systemStatusMessage.getBrand());
        this.bikeModel.setController(systemStatusMessage.getController());
        this.bikeModel.setHmi(systemStatusMessage.getHmi());
        this.bikeModel.setMac(systemStatusMessage.getMac());
        Timber.d("System status received: Brand:%s Controller:%s Hmi:%s Mac: %s",
                systemStatusMessage.getBrand(),
                systemStatusMessage.getController(),
                systemStatusMessage.getHmi(),
                systemStatusMessage.getMac());
    }

    @Override
    public void visitReadUnitMessage(ReadUnitMessage readUnitMessage) {
        // Delegates unchanged; all read-unit handling happens in the diagnosis manager.
        diagnosisManager.onReadUnit(readUnitMessage);
    }

    @Override
    public void visitEndDiagnosisMessage(EndDiagnosisMessage endDiagnosisMessage) {
        diagnosisManager.onEndDiagnosis(endDiagnosisMessage);
        Timber.d("Received END diagnosis ");
    }

    @Override
    public void visitInitDiagnosisACK(InitDiagnosisACKMessage initDiagnosisACKMessage) {
        diagnosisManager.onInitDiagnosisACK(initDiagnosisACKMessage);
        // getStatus must be non-null because its message text is logged after the manager has been
        // notified.
        Timber.d("Received ACK Init diagnosis received: %s",initDiagnosisACKMessage.getStatus().getMessage());
    }

    /**
     * The coding, activation, VIN-writing, authentication, bike status, navigation, heart rate and
     * weather handlers have empty bodies, so those messages are accepted and dropped without
     * touching any model, bus or manager.
     */
    @Override
    public void visitCodingPassRequest(CodingPassRequestMessage codingPassRequestMessage) {
        // Not interesting for us
    }

    @Override
    public void visitEndCoding(EndCodingMessage endCodingMessage) {
        // Not interesting for us
    }

    @Override
    public void visitActivateDevicePassRequest(ActivateDevicePassRequest activateDevicePassRequest) {
        // Not interesting for us
    }

    @Override
    public void visitEndActivate(EndActivate endActivate) {
        // Not interesting for us
    }

    @Override
    public void visitDeviceVinNumberDevice(DeviceVinNumberMessage deviceVinNumberMessage) {
        // Among the VIN-related messages, only the device VIN message reaches the diagnosis
        // manager; the end-of-write message is dropped.
        diagnosisManager.onDeviceVinNumber(deviceVinNumberMessage);
    }

    @Override
    public void visitEndWriteVinNumber(EndWriteVinNumberMessage endWriteVinNumberMessage) {
        // Not interesting for us
    }

    @Override
    public void visitChallengeMessage(ChallengeMessage challengeMessage) {
        // Not interesting for us
    }

    @Override
    public void visitEndAuthentication(EndAuthenticationMessage endAuthenticationMessage) {
        // Not interesting for us
    }

    @Override
    public void visitStatusMessage(StatusBikeMessage statusBikeMessage) {
        // Not interesting for us
    }

    @Override
    public void visitConfigurationMapsDoneMessage(ConfigurationMapsDoneMessage configurationMapsDoneMessage) {
        // The message object is posted unchanged to the bus, and only then is its raw text logged.
        rxEventBus.post(configurationMapsDoneMessage);
        Timber.d("ConfigurationMapsDoneMessage received:%s",
                configurationMapsDoneMessage.getIncomingMessageAsText());
    }

    @Override
    public void visitJoystickConfigurationDoneMessage(JoystickConfigurationDoneMessage joystickConfigurationDoneMessage) {
        // Posted without logging, unlike the configuration maps messages.
        rxEventBus.post(joystickConfigurationDoneMessage);
    }

    @Override
    public void visitNavegationDataMessage(NavegationDataMessage navegationDataMessage) {
        // Not interesting for us
    }

    @Override
    public void visitHeartRateDataMessage(HeartRateDataMessage heartRateDataMessage) {
        // Not interesting for us
    }

    @Override
    public void visitWeatherDataMessage(WeatherDataMessage weatherDataMessage) {
        // Not interesting for us
    }

    @Override
    public void visitInitTrackMessage(InitTrack initTrackMessage) {
        // The init, unlock, lock, status and configuration tracker messages are all posted to the
        // bus as received, with no logging and no model update.
        rxEventBus.post(initTrackMessage);
    }

    @Override
    public void visitUnlockTrackerMessage(UnlockTracker unlockTrackerMessage) {
        rxEventBus.post(unlockTrackerMessage);
    }

    @Override
    public void visitLockTrackerMessage(LockTracker lockTrackerMessage) {
        rxEventBus.post(lockTrackerMessage);
    }

    @Override
    public void visitStatusTrackerMessage(StatusTracker statusTrackerMessage) {
        rxEventBus.post(statusTrackerMessage);
    }

    @Override
    public void visitConfigurationTrackerMessage(ConfigurationTracker configurationTrackerMessage) {
        rxEventBus.post(configurationTrackerMessage);
    }

    @Override
    public void visitConfigurationMapsMessage(ConfigurationMapsMessage configurationMapsMessage) {
        // Handled the same way as the maps-done message: posted unchanged, then its raw text is
        // logged.
        rxEventBus.post(configurationMapsMessage);
        Timber.d("ConfigurationMapsMessage received:%s",
                configurationMapsMessage.getIncomingMessageAsText());
    }

    /**
     * Left empty because the visitor keeps no per-visit state beyond its final references, so
     * nothing has to be prepared before a visit or reset after it.
     */
    @Override
    public void startVisit() {

    }

    @Override
    public void endVisit() {

    }
}
