/*
 * Holds the state and summary figures of the route being recorded, as one lazily built instance
 * shared across the process. getInstance gathers the altitude, battery, odometer, calories and
 * pulsometer instances it depends on, and setInitialValuesForRoute resets them for a new route
 * after reading the battery's starting figures. setState and the route*() methods publish
 * RouteModelEvents on a serialized relay; distance, slopes, altitudes, addresses and the pause and
 * play timings are plain fields that callers write and read through the accessors.
 * getRouteConsumption is the one derived figure.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import android.content.Context;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

public class RouteModel {

    /*****************************************************************
     *  Atributtes
     ******************************************************************/

    private static final String TAG = "ROUTE_MODEL";

    // Enumeration for the state of the model.
    public final static int STOPPED = 0;
    /**
     * Route states kept in state; setState publishes STATE for whatever value it gets.
     */
    public final static int PLAYING = 1;
    public final static int PAUSED = 2;
    /**
     * Starts at STOPPED and changes only through setState; setInitialValuesForRoute and the
     * route*() methods leave it alone.
     */
    private Integer state;

    // Model instance.
    private static volatile RouteModel INSTANCE = null;

    // Event Bus
    private SerializedRelay<RouteModelEvents, RouteModelEvents> routeModelBus;

    /*****************************************************************
     *  Data Models
     ******************************************************************/

    // Battery model
    private final BatteryModel batteryModel;

    // Altitude model
    private final AltitudeModel altitudeModel;

    // Odometer model
    private final OdometerModel odometerModel;

    // Calories Mode
    private final CaloriesModel caloriesModel;

    // Pulsometer Model
    private final PulsometerModel pulsometerModel;

    /**
     * Millisecond timestamps and totals of the route clock: setInitialValuesForRoute sets the
     * start to the current time and zeroes the other four, which callers then keep up through the
     * setters.
     */
    private Long milisecondsRouteStarted;
    private Long milisecondsSumPlaying;
    private Long milisecondsSumPaused;
    private Long milisecondsWhenPaused;
    private Long milisecondsWhenResumed;

    public static final int CLIMB_FLAT = 0;
    public static final int CLIMB_RISE = 1;
    public static final int CLIMB_DOWN = 2;

    /**
     * Meant to hold a CLIMB_ value; this class only stores it, and it is null until set.
     */
    private Integer currentClimb;

    private Float currentSlope;

    private Float maxSlope;

    private Float minSlope;

    /**
     * Battery reading captured by setInitialValuesForRoute; getRouteConsumption subtracts
     * endRouteWh from it.
     */
    private Float startRouteWh;

    /**
     * Remaining distance the battery model reported at route start, read before that model is
     * reset.
     */
    private Float startRouteBatteryRemainingDistance;

    /**
     * Null until a caller sets it, and getRouteConsumption returns 0 while it is null.
     */
    private Float endRouteWh;

    // Activity info
    private Long idActivity;

    private String initialAddress;

    private String finalAddress;

    /**
     * Charge percentage at route start, stored as 0.0 when the battery model reports none.
     */
    private Float initialPercentageBattery;

    private Float totalDistance;

    private Float maxSlopeDistance;

    private Float maxSlopeAltitude;

    private Float totalClimbUp;

    private Float totalClimbDown;

    private Float maxAltitude;

    private Float minAltitude;

    private Float currentAltitude;

    private Long milisecondsWhenCurrenRouteSPSaved;

    /**
     * Null until the first route start, which sets it to false; afterwards only the setter changes
     * it.
     */
    private Boolean bPointOfNoReturnAlertShown;

    /*****************************************************************
     *  Constants
     ******************************************************************/

    public enum RouteModelEvents {
        /**
         * STATE comes from setState; each of the other four is sent by the matching routeStarted,
         * routeFinished, routePaused or routeResumed call.
         */
        STATE,
        STARTED_ROUTE,
        FINISHED_ROUTE,
        PAUSED_ROUTE,
        RESUMED_ROUTE
    }

    /*****************************************************************
     *  Constructor
     ******************************************************************/

    /** Class constructor
     * @param altitudeModel     Handler of the AltitudeModel
     * @param batteryModel      Handler of the BatteryModel
     * @param odometerModel     Handler of the OdometerModel
     */
    private RouteModel( AltitudeModel altitudeModel, BatteryModel batteryModel,
                        OdometerModel odometerModel, CaloriesModel caloriesModel,
                        PulsometerModel pulsometerModel){

        // Refuses construction while an instance is registered; after clearInstance a new one can
        // be built.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        } else {

            this.altitudeModel = altitudeModel;
            this.batteryModel = batteryModel;
            this.odometerModel = odometerModel;
            this.caloriesModel = caloriesModel;
            this.pulsometerModel = pulsometerModel;

            // Set the event bus
            PublishRelay<RouteModelEvents> routeModelBus = PublishRelay.create();
            // toSerialized makes relay calls from several threads reach subscribers one at a time.
            this.routeModelBus = routeModelBus.toSerialized();

            state = STOPPED;

            this.milisecondsRouteStarted = 0L;
            this.milisecondsSumPlaying = 0L;
            this.milisecondsSumPaused = 0L;
            this.milisecondsWhenPaused = 0L;
            this.milisecondsWhenResumed = 0L;
            // -1 marks no activity yet; the data fields not set here stay null until their setters
            // run.
            this.setIdActivity(-1l);

        }
    }

    /*****************************************************************
     *  Methods
     ******************************************************************/

    /** Obtain the single instance of the RouteModel.
     * @return An instance of the RouteModel.
     */
    public static RouteModel getInstance(Context context) {

        // Double-checked locking on the class: the outer test skips the lock once built, the inner
        // test keeps two threads that both saw null from constructing twice, and volatile
        // publishes the finished object.
        if (INSTANCE == null) {

            synchronized (RouteModel.class) {
                if (INSTANCE == null) {

                    // All five dependencies are fetched before construction because the
                    // constructor assigns them to final fields that can't change later.
                    AltitudeModel altitudeModel = AltitudeModel.getInstance();

                    BatteryModel batteryModel = BatteryModel.getInstance();

                    OdometerModel odometerModel = OdometerModel.getInstance();

                    CaloriesModel caloriesModel = CaloriesModel.getInstance(context);

                    PulsometerModel pulsometerModel = PulsometerModel.getInstance(context);

                    INSTANCE = new RouteModel(altitudeModel, batteryModel, odometerModel, caloriesModel, pulsometerModel);

                }
            }
        }
        return INSTANCE;

    }

    /** Delete the instance of the RouteModel.
     */
    public static void clearInstance() {
        // Drops only this instance; the dependency models are not touched, and the next
        // getInstance builds a new instance with a fresh relay whose subscribers must attach
        // again.
        if (INSTANCE != null) INSTANCE = null;
    }

    /** Set the initial values for start route
     */
    public void setInitialValuesForRoute(){

        // The battery is reset only after the start energy, range and percentage are read below.
        altitudeModel.reset();
        // The other four models are reset before the start values are taken; the pulsometer's
        // reset keeps its connection state and assigned maximum.
        odometerModel.reset();
        caloriesModel.reset();
        pulsometerModel.reset();

        // The start time is taken here and again after the battery reads below, and the later
        // value is the one kept.
        milisecondsRouteStarted = System.currentTimeMillis();

        // Accumulators start at zero; this method neither emits an event nor changes state, which
        // callers do through routeStarted and setState.
        milisecondsSumPlaying = 0L;
        milisecondsSumPaused = 0L;
        milisecondsWhenPaused = 0L;
        milisecondsWhenResumed = 0L;

        // startRouteWh is the baseline from which getRouteConsumption subtracts the end reading.
        setStartRouteWh(batteryModel.getBatteryCurrentCapacityWatts());
        setStartRouteBatteryRemainingDistance(batteryModel.getRemainingDistanceInMeters());

        bPointOfNoReturnAlertShown = false;

        milisecondsRouteStarted = System.currentTimeMillis();

        // A missing percentage becomes 0.0, so initialPercentageBattery is non-null after any
        // route start.
        if( batteryModel.getBatteryChargePercentage() != null ) {

            setInitialPercentageBattery(batteryModel.getBatteryChargePercentage());

        }else{

            setInitialPercentageBattery(0.0f);

        }
        batteryModel.reset();

    }

    /**Throw a message to the event bus.
     */
    public void routePaused(){

        // Only publishes: the pause timestamps and totals are left to callers through the setters.
        routeModelBus.call(RouteModelEvents.PAUSED_ROUTE);

    }

    /**Throw a message to the event bus.
     */
    public void routeResumed(){

        // Only publishes; milisecondsWhenResumed and the play and pause totals are not updated
        // here.
        routeModelBus.call(RouteModelEvents.RESUMED_ROUTE);

    }

    /**Throw a message to the event bus.
     */
    public void routeStarted(){

        // Only publishes; it neither changes state nor runs setInitialValuesForRoute, so callers
        // do those separately.
        routeModelBus.call(RouteModelEvents.STARTED_ROUTE);

    }

    /** Throw a message to the event bus.
     */
    public void routeFinished(){

        // Only publishes; endRouteWh, finalAddress and state are not set here.
        routeModelBus.call(RouteModelEvents.FINISHED_ROUTE);

    }

    /********************************************************
     * Getters & Setters
     ********************************************************/

    public Long getMilisecondsSumPaused() {
        return milisecondsSumPaused;
    }

    public void setMilisecondsSumPaused(Long milisecondsSumPaused) {
        this.milisecondsSumPaused = milisecondsSumPaused;
    }

    public Float getMaxAltitude() {
        return maxAltitude;
    }

    public Long getMilisecondsRouteStarted() {
        return milisecondsRouteStarted;
    }

    public void setMilisecondsRouteStarted(Long milisecondsRouteStarted) {
        this.milisecondsRouteStarted = milisecondsRouteStarted;
    }

    public void setMaxAltitude(Float maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public Float getMinAltitude() {
        return minAltitude;
    }

    public void setMinAltitude(Float minAltitude) {
        this.minAltitude = minAltitude;
    }

    public Float getCurrentAltitude() {
        return currentAltitude;
    }

    public void setCurrentAltitude(Float currentAltitude) {
        this.currentAltitude = currentAltitude;
    }

    public Integer getCurrentClimb() {
        return currentClimb;
    }

    public void setCurrentClimb(Integer currentClimb) {
        this.currentClimb = currentClimb;
    }

    public Float getTotalClimbUp() {
        return totalClimbUp;
    }

    public void setTotalClimbUp(Float totalClimbUp) {
        this.totalClimbUp = totalClimbUp;
    }

    public Float getCurrentSlope() {
        return currentSlope;
    }

    public void setCurrentSlope(Float currentSlope) {
        this.currentSlope = currentSlope;
    }

    public Float getMaxSlope() {
        return maxSlope;
    }

    public void setMaxSlope(Float maxSlope) {
        this.maxSlope = maxSlope;
    }

    public Float getMinSlope() {
        return minSlope;
    }

    public void setMinSlope(Float minSlope) {
        this.minSlope = minSlope;
    }

    public Float getMaxSlopeAltitude() {
        return maxSlopeAltitude;
    }

    public void setMaxSlopeAltitude(Float maxSlopeAltitude) {
        this.maxSlopeAltitude = maxSlopeAltitude;
    }

    public Float getStartRouteWh() {
        return startRouteWh;
    }

    public void setStartRouteWh(Float startRouteWh) {
        this.startRouteWh = startRouteWh;
    }

    public Float getEndRouteWh() {
        return endRouteWh;
    }

    public void setEndRouteWh(Float endRouteWh) {
        this.endRouteWh = endRouteWh;
    }

    public Float getStartRouteBatteryRemainingDistance() {
        return startRouteBatteryRemainingDistance;
    }

    public void setStartRouteBatteryRemainingDistance
            (Float startRouteBatteryRemainingDistance) {
        this.startRouteBatteryRemainingDistance = startRouteBatteryRemainingDistance;
    }

    public Boolean getbPointOfNoReturnAlertShown() {
        return bPointOfNoReturnAlertShown;
    }

    public void setbPointOfNoReturnAlertShown(Boolean bPointOfNoReturnAlertShown) {
        this.bPointOfNoReturnAlertShown = bPointOfNoReturnAlertShown;
    }

    public Float getMaxSlopeDistance() {
        return maxSlopeDistance;
    }

    public void setMaxSlopeDistance(Float maxSlopeDistance) {
        this.maxSlopeDistance = maxSlopeDistance;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {

        this.state = state;
        // Publishes STATE on every call, even for an unchanged value, and the event carries no
        // payload, so subscribers read getState after receiving it.
        routeModelBus.call(RouteModelEvents.STATE);

    }

    public Float getTotalClimbDown() {
        return totalClimbDown;
    }

    public void setTotalClimbDown(Float totalClimbDown) {
        this.totalClimbDown = totalClimbDown;
    }

    public Float getInitialPercentageBattery() {
        return initialPercentageBattery;
    }

    public void setInitialPercentageBattery(Float initialPercentageBattery) {
        this.initialPercentageBattery = initialPercentageBattery;
    }

    public Long getMilisecondsSumPlaying() {
        return milisecondsSumPlaying;
    }

    public void setMilisecondsSumPlaying(Long milisecondsSumPlaying) {
        this.milisecondsSumPlaying = milisecondsSumPlaying;
    }

    public Long getMilisecondsWhenPaused() {
        return milisecondsWhenPaused;
    }

    public void setMilisecondsWhenPaused(Long milisecondsWhenPaused) {
        this.milisecondsWhenPaused = milisecondsWhenPaused;
    }

    public Long getMilisecondsWhenResumed() {
        return milisecondsWhenResumed;
    }

    public void setMilisecondsWhenResumed(Long milisecondsWhenResumed) {
        this.milisecondsWhenResumed = milisecondsWhenResumed;
    }

    public String getInitialAddress() {
        return initialAddress;
    }

    public void setInitialAddress(String initialAddress) {
        this.initialAddress = initialAddress;
    }

    public String getFinalAddress() {
        return finalAddress;
    }

    public void setFinalAddress(String finalAddress) {
        this.finalAddress = finalAddress;
    }

    public Long getIdActivity() {
        return idActivity;
    }

    public void setIdActivity(Long idActivity) {
        this.idActivity = idActivity;
    }

    public Float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Float totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * Subscribers attach here; a publish relay delivers only events sent after subscription, so
     * earlier ones are not replayed.
     */
    public SerializedRelay<RouteModelEvents, RouteModelEvents> getRouteModelBus() {
        return routeModelBus;
    }

    /**
     * Replacing the relay leaves existing subscribers on the old one.
     */
    public void setRouteModelBus(SerializedRelay<RouteModelEvents, RouteModelEvents> routeModelBus) {
        this.routeModelBus = routeModelBus;
    }

    public float getRouteConsumption(){
        // Example: start 500.0 and end 420.5 give 79.5; either value null gives 0.0, and an end
        // above the start gives a negative result.
        if(startRouteWh!=null && endRouteWh!=null ) {
            return (startRouteWh - endRouteWh);
        }
        else return 0.0f;
    }

    public Long getMilisecondsWhenCurrenRouteSPSaved() {
        return milisecondsWhenCurrenRouteSPSaved;
    }

    public void setMilisecondsWhenCurrenRouteSPSaved(Long milisecondsWhenCurrenRouteSPSaved) {
        this.milisecondsWhenCurrenRouteSPSaved = milisecondsWhenCurrenRouteSPSaved;
    }
}
