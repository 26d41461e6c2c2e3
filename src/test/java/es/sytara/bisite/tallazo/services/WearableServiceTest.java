/*
 * Runs WearableService against an RxWear client that plays the watch. The watch listens on the
 * message paths and on the /lastPosition data path, keeping the last DataMap per path, so each
 * test changes models or posts events and then reads what the service sent. RxJava's IO scheduler
 * is replaced by the immediate one, so most sends are checked right after the call that causes
 * them. Only the last-position send, which passes through a database read and the main looper,
 * needs a polling loop. The watch listens before the service is created, and teardown destroys the
 * service and bound services before clearing the listeners and resetting the hooks.
 */
package es.sytara.bisite.tallazo.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.wearable.DataMap;
import com.patloew.rxwear.RxWear;
import com.patloew.rxwear.transformers.DataEventGetDataMap;
import com.patloew.rxwear.transformers.MessageEventGetDataMap;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LastPositionModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.models.events.PreferenceChangeEvent;
import es.sytara.bisite.tallazo.ui.activities.settings.BoundServices;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The phone's WearableService against the watch side of the data layer, played here through RxWear.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableServiceTest {

    /** The last DataMap the watch received on each path. */
    private final Map<String, DataMap> watchReceived = new HashMap<>();
    /**
     * Holds every watch subscription, so tearDown can end them all with one clear.
     */
    private final CompositeSubscription watchListens = new CompositeSubscription();
    private RxWear watch;
    private BoundServices boundServices;
    private ServiceController<WearableService> service;

    @Before
    public void setUp() {
        // Work scheduled on the IO scheduler now runs on the calling thread before the call
        // returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        watch = new RxWear(RuntimeEnvironment.getApplication());
        // Each new message on a path replaces the previous DataMap, so only the latest one per
        // path is checked.
        for (String path : new String[]{"/power", "/range", "/ride", "/preferences", "/activityStatusPW"}) {
            watchListens.add(watch.message().listen(path, 0).compose(MessageEventGetDataMap.noFilter())
                    .subscribe(dataMap -> watchReceived.put(path, dataMap)));
        }
        // Last position arrives as a data item through the data API, not as a message, hence a
        // separate listener.
        watchListens.add(watch.data().listen("/lastPosition", 0).compose(DataEventGetDataMap.noFilter())
                .subscribe(dataMap -> watchReceived.put("/lastPosition", dataMap)));
        boundServices = new BoundServices();
        service = Robolectric.buildService(WearableService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        boundServices.destroy();
        watchListens.clear();
        // Restores the real IO scheduler for the tests that follow.
        RxJavaHooks.reset();
    }

    @Test
    public void modelsBecomeWatchMessages() throws InterruptedException {
        BatteryModel battery = BatteryModel.getInstance();
        battery.setBatteryChargePercentage(80f);
        battery.setRemainingDistanceInMeters(12345f);
        battery.setRemainingTimeSecs(3725);
        OdometerModel.getInstance().setSpeed(25.4f);
        OdometerModel.getInstance().setCurrentDistanceGps(1500);
        assertEquals(25.4f, watchReceived.get("/power").getFloat("speed"), 0.001f);
        assertEquals(80f, watchReceived.get("/power").getFloat("batteryPercentageLeft"), 0.001f);
        assertEquals(12345f, watchReceived.get("/range").getFloat("rangeDistance"), 0.001f);
        // Remaining time goes out in milliseconds: 3725 s times 1000 gives 3725000, read as a
        // long.
        assertEquals(3725000L, watchReceived.get("/range").getLong("rangeTime"));
        assertEquals(1500, watchReceived.get("/ride").getInt("currentDistance"));

        Location location = new Location("gps");
        location.setLatitude(40.96);
        location.setLongitude(-5.66);
        LastPositionModel.getInstance().setLocation(location);
        // The service sends the position when this event arrives on the model's bus.
        LastPositionModel.getInstance().getLastPositionModelBus().call(LastPositionModel.LastPositionModelEvents.NEW_DATA);
        // the user's photo is read on the database queue, the result handed over on the main looper
        for (int i = 0; i < 500 && !watchReceived.containsKey("/lastPosition"); i++) {
            // At most 500 rounds of 10 ms, about five seconds; each round gives the database
            // thread time, then idles the main looper so the posted result runs.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(40.96, watchReceived.get("/lastPosition").getDouble("lastLatitude"), 1e-9);
        assertEquals(-5.66, watchReceived.get("/lastPosition").getDouble("lastLongitude"), 1e-9);

        // The watch receives the preference type's name and its value, both as strings.
        GenericRxBus.getInstance().post(new PreferenceChangeEvent(PreferenceChangeEvent.PreferenceType.UNIT_OF_MEASUREMENT, "0"));
        assertEquals("UNIT_OF_MEASUREMENT", watchReceived.get("/preferences").getString("type"));
        assertEquals("0", watchReceived.get("/preferences").getString("value"));
    }

    @Test
    public void watchQueryIsAnsweredWithTheRouteStateAndTheUnit() {
        RouteModel.getInstance(RuntimeEnvironment.getApplication()).setState(RouteModel.PLAYING);
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication())
                .setUnitOfMeasurement(PreferencesManager.IMPERIAL_MEASURING_SYSTEM_VALUE);
        // Cleared so the assertions below see only replies to the query.
        watchReceived.clear();
        // Subscribing starts the send, and with the immediate scheduler the service's replies are
        // already stored when it returns.
        watch.message().sendDataMapToAllRemoteNodes("/getActivityStatusWP").toObservable().subscribe();
        // One query gets replies on two paths: the route state on /activityStatusPW and the unit
        // on /preferences.
        assertEquals(RouteModel.PLAYING, watchReceived.get("/activityStatusPW").getInt("activityStatus"));
        assertEquals("UNIT_OF_MEASUREMENT", watchReceived.get("/preferences").getString("type"));
        assertEquals(PreferencesManager.IMPERIAL_MEASURING_SYSTEM_VALUE, watchReceived.get("/preferences").getString("value"));
    }
}
