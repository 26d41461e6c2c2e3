/*
 * Takes each new location fix and passes its effects to the other models. Altitude, or a notice
 * that it is unknown, goes to AltitudeModel; added GPS distance, and speed while the bike is not
 * connected, go to OdometerModel; calories go to CaloriesModel, after which the fix is published
 * on a relay. setCurrentLocation shifts the current fix and its arrival time into the previous
 * slots before storing the new one, so distance and elapsed time come from the two latest fixes. A
 * window of the last fifty fixes that carry altitude gives the slope. The instance is a lazily
 * built singleton that takes its collaborators from their own singletons.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate.KiloCaloriesBurned;

import org.apache.commons.collections4.queue.CircularFifoQueue;

public class GPSDataModel {

    private final AltitudeModel altitudeModel;
    private final CaloriesModel caloriesModel;
    private final OdometerModel odometerModel;
    private final BikeModel bikeModel;
    private final PulsometerModel pulsometerModel;
    private final GenericRxBus genericRxBus;

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile GPSDataModel INSTANCE = null;
    private Location currentLocation;
    private Location previousLocation;
    /**
     * Wall-clock milliseconds at which the matching fix was passed in, not the fix's own
     * timestamp; the calorie interval and the fallback speed both use the difference of these two
     * times.
     */
    private Long timeCurrentLocation;
    private Long timePreviousLocation;
    /**
     * First fix seen without altitude; used only to tell AltitudeModel whether altitude was
     * unknown from the start or became unknown later.
     */
    private Location firstLocation;
    private Boolean enabled = true;

    public enum GPSDataModelEvents {
        LOCATION_SERVICE_ENABLE,
        LOCATION_SERVICE_DISABLE
    }

    /**
     * Serialized wrappers deliver calls made from different threads to subscribers one at a time.
     */
    private SerializedRelay<Location, Location> gpsModelBus;
    private SerializedRelay<GPSDataModelEvents, GPSDataModelEvents> gpsDataModelEventsBus;

    /**
     * Holds at most fifty fixes; adding a fifty-first drops the oldest, so the slope covers a
     * sliding window of recent fixes that have altitude.
     */
    CircularFifoQueue<Location> locationsQueue = new CircularFifoQueue<>(50);

    private GPSDataModel(AltitudeModel altitudeModel, CaloriesModel caloriesModel,
                         OdometerModel odometerModel, BikeModel bikeModel, PulsometerModel pulsometerModel,
                         GenericRxBus genericRxBus) {
        // getInstance only calls this while INSTANCE is null, so this refuses any construction
        // made while an instance is registered.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        PublishRelay<Location> gpsLocationPublishRelay = PublishRelay.create();
        gpsModelBus = gpsLocationPublishRelay.toSerialized();

        PublishRelay<GPSDataModelEvents> gpsEventPublishRelay = PublishRelay.create();
        gpsDataModelEventsBus = gpsEventPublishRelay.toSerialized();

        this.altitudeModel = altitudeModel;
        this.caloriesModel = caloriesModel;
        this.odometerModel = odometerModel;
        this.bikeModel = bikeModel;
        this.pulsometerModel = pulsometerModel;
        this.genericRxBus = genericRxBus;
    }

    /**
     * The outer check skips the lock once the instance is built, and the inner check stops two
     * threads that both saw null from both constructing. The context is used only when the
     * calories and pulsometer models are first obtained; later calls ignore it.
     */
    public static GPSDataModel getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (GPSDataModel.class) {
                if (INSTANCE == null) {
                    AltitudeModel altitudeModel = AltitudeModel.getInstance();
                    CaloriesModel caloriesModel = CaloriesModel.getInstance(context);
                    OdometerModel odometerModel = OdometerModel.getInstance();
                    BikeModel bikeModel = BikeModel.getInstance();
                    PulsometerModel pulsometerModel = PulsometerModel.getInstance(context);
                    GenericRxBus genericRxBus = GenericRxBus.getInstance();
                    INSTANCE = new GPSDataModel(altitudeModel, caloriesModel, odometerModel, bikeModel,
                            pulsometerModel, genericRxBus);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Drops the reference so the next getInstance builds a new object with new relays; subscribers
     * of the old relays stay attached to those.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * With previousLocation null, the next fix adds no distance or calories and sets speed to 0
     * when the bike is not connected.
     */
    public void reset() {
        currentLocation = null;
        previousLocation = null;
        timeCurrentLocation = null;
        timePreviousLocation = null;
        locationsQueue = new CircularFifoQueue<>(50);
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Order matters: the shift into the previous slots must happen before distance, speed and
     * calories, which read both slots. myLocation must not be null, because its methods are called
     * before any check.
     */
    public void setCurrentLocation(Location myLocation) {
        Long now = System.currentTimeMillis();

        Log.i("LOGTMP6", "GPSDataModel.setCurrentLocation - hasAltitude: " + myLocation.hasAltitude());

        // A fix with altitude updates the current altitude. Without one, only the first such fix
        // is reported as an unknown first altitude and every later one as an unknown current
        // altitude.
        if(myLocation.hasAltitude()) {
            altitudeModel.setCurrentAltitude((float) myLocation.getAltitude());
        }
        else {
            if (firstLocation == null) {
                firstLocation = myLocation;
                altitudeModel.notifyFirstAltitudeUnknown();
            } else {
                altitudeModel.notifyCurrentAltitudeUnknown();
            }
        }

        previousLocation = currentLocation;
        timePreviousLocation = timeCurrentLocation;

        currentLocation = myLocation;
        timeCurrentLocation = now;

        // Only fixes with altitude enter the slope window, so a fix without altitude never reaches
        // the altitude difference below.
        if (myLocation.hasAltitude()) {
            locationsQueue.add(myLocation);
        }

        if (previousLocation != null && currentLocation != null) {
            // Metres between the two latest fixes, truncated to int before adding, so 12.8 m adds
            // 12. The trip and total GPS counters grow by the same step.
            Integer distance = (int) previousLocation.distanceTo(currentLocation);
            Integer currentDistance = odometerModel.getCurrentDistanceGps();
            currentDistance = currentDistance + distance;
            odometerModel.setCurrentDistanceGps(currentDistance);

            Integer totalDistance = odometerModel.getTotalDistanceGps();
            totalDistance = totalDistance + distance;
            odometerModel.setTotalDistanceGps(totalDistance);
        }

        // Slope in percent over the window: the run is the summed path between consecutive queued
        // fixes, the rise is the newest altitude minus the oldest. A 200 m path with a 6 m climb
        // gives 6 / 200 * 100 = 3. A zero path, as with repeated identical fixes, gives 0 instead
        // of a division by zero.
        if (locationsQueue.size() > 1) {
            Float distance = 0f;
            for (int i = 0; i < locationsQueue.size() - 1; i++) {
                distance = distance + locationsQueue.get(i).distanceTo(locationsQueue.get(i + 1));
            }

            Double difAltitude = locationsQueue.get(locationsQueue.size() - 1).getAltitude() - locationsQueue.get(0).getAltitude();
            if (distance > 0) {
                Float slope = (float) ((difAltitude / distance) * 100);
                altitudeModel.setCurrentSlope(slope);
            } else {
                altitudeModel.setCurrentSlope(0f);
            }
        }

        // GPS speed is written only while the bike is not connected; otherwise the odometer speed
        // is left as it is.
        if (bikeModel.getState() != BikeModel.STATE_CONNECTED) {
            if (currentLocation != null && previousLocation != null) {
                // Prefers the speed the fix reports and otherwise uses distance over the
                // arrival-time gap of the last two fixes. Both are in m/s and times 3.6 give km/h,
                // so 5 m/s becomes 18 km/h.
                if (currentLocation.hasSpeed()) {
                    // m/s to km/h
                    float mySpeed = currentLocation.getSpeed() * 3.6f;

                    Log.i("LOGTMP7", "GPSDataModel currentLocation has speed: " + mySpeed);

                    odometerModel.setSpeed(mySpeed);
                } else {
                    float mySpeed = getSpeedFromLastTwoLocations() * 3.6f;

                    Log.i("LOGTMP7", "GPSDataModel currentLocation has no speed: " + mySpeed);

                    odometerModel.setSpeed(mySpeed);
                }
            } else {
                // On the first fix after construction or reset there is no previous fix, so speed
                // is set to 0.
                Log.i("LOGTMP7", "GPSDataModel some location is null: " + 0f);

                odometerModel.setSpeed(0f);
            }
        }

        // Calories for the interval since the previous fix use the speed now held by
        // OdometerModel: the GPS speed just set or, when connected, the value already there. The
        // running total is then posted on the generic bus as a bike message, for every fix except
        // the first.
        if (previousLocation != null && myLocation != null) {
            Long elapsed_time = timeCurrentLocation - timePreviousLocation;
            float calories = (float) caloriesModel.calculateCaloriesByTime(elapsed_time, odometerModel.getSpeed());
            caloriesModel.setConsumedCalories(caloriesModel.getConsumedCalories() + calories);

            // Consumed kcal, truncated: 25.7 sends 25.
            genericRxBus.post(new SendEbikeMessage(new KiloCaloriesBurned(caloriesModel.getConsumedCalories().intValue())));
        }

        // Subscribers are notified last, after every model has been updated for this fix.
        gpsModelBus.call(myLocation);
    }

    public Location getPreviousLocation() {
        return previousLocation;
    }

    public void setPreviousLocation(Location previousLocation) {
        this.previousLocation = previousLocation;
    }

    public Long getTimeCurrentLocation() {
        return timeCurrentLocation;
    }

    public void setTimeCurrentLocation(Long timeCurrentLocation) {
        this.timeCurrentLocation = timeCurrentLocation;
    }

    public Long getTimePreviousLocation() {
        return timePreviousLocation;
    }

    public void setTimePreviousLocation(Long timePreviousLocation) {
        this.timePreviousLocation = timePreviousLocation;
    }

    public SerializedRelay<Location, Location> getGpsModelBus() {
        return gpsModelBus;
    }

    public SerializedRelay<GPSDataModelEvents, GPSDataModelEvents> getGpsDataModelEventsBus() {
        return gpsDataModelEventsBus;
    }

    public void setGpsModelBus(SerializedRelay<Location, Location> gpsModelBus) {
        this.gpsModelBus = gpsModelBus;
    }

    /**
     * Emits an event on every call, even when the value does not change.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        if(this.enabled) {
            gpsDataModelEventsBus.call(GPSDataModelEvents.LOCATION_SERVICE_ENABLE);
        } else {
            gpsDataModelEventsBus.call(GPSDataModelEvents.LOCATION_SERVICE_DISABLE);
        }
    }

    /**
     * Metres over seconds between the arrival times of the last two fixes, so 30 m in 6000 ms
     * gives 5 m/s. A zero or negative gap gives 0, and so does any exception, such as one from a
     * null slot or a null time.
     */
    private float getSpeedFromLastTwoLocations() {
        float speed = 0f;
        try {
            float distance = previousLocation.distanceTo(currentLocation);
            Long time = (timeCurrentLocation - timePreviousLocation);
            float seconds = ((float) 1 * time) / 1000;
            if (seconds > 0) {
                speed = distance / seconds;
            }
            return speed;
        } catch (Exception ex) {
            return 0f;
        }
    }

}
