/*
 * Checks the bike's last position from the disconnection to the screen. A connection and a
 * disconnection are played on BikeModel, BatteryModel and OdometerModel.
 * LastPositionModelController then stores a LastPositionSP in preferences and calls the platform,
 * and LastPositionActivity shows the stored values. The platform call is watched by swapping the
 * controller's BicycleService for a proxy that records each response code. Setup logs in through
 * StandInSession, registers the bound services and clears any controller left from an earlier
 * test.
 */
package es.sytara.bisite.tallazo.ui.activities.lastposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.tallazo.ebm_persistence.entity.LastPositionSP;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.LocationService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LastPositionModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.modelcontrollers.LastPositionModelController;
import es.sytara.bisite.tallazo.standin.StandInSession;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGeocoder;

import rx.Observable;

/**
 * The bike's last position (J12): the disconnection stores it on the phone and on the platform, and
 * the last position screen shows it with the battery and the bike's status.
 */
@RunWith(RobolectricTestRunner.class)
public class LastPositionTest {

    private BaseApplication app;

    @Before
    public void logIn() throws Exception {
        StandInSession.pointAppAtStandIn();
        app = BaseApplication.getInstance();
        StandInSession.registerAndLogIn("Rider");
        runs(SpeakService.class);
        runs(LocationService.class);
        // No geocoder on this phone: the address is given as the coordinates.
        ShadowGeocoder.setIsPresent(false);
        // Starts disconnected, so the test's switch to connected and back gives two changes of
        // state.
        BikeModel.getInstance().setState(BikeModel.STATE_DISCONNECTED);
        // Singletons outlive a test's application: a fresh controller (and model) for this one.
        Field instance = LastPositionModelController.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // clearInstance is called only when a controller exists, which reading the static field by
        // reflection tells.
        if (instance.get(null) != null) {
            LastPositionModelController.clearInstance();
        }
    }

    @Test
    public void disconnection_storesThePositionAndTheScreenShowsIt() throws Exception {
        // The proxy goes in before any state change, so the call made on disconnection is caught.
        List<Integer> platformAnswers = platformAnswers(LastPositionModelController.getInstance(app));
        BikeModel bike = BikeModel.getInstance();
        BatteryModel battery = BatteryModel.getInstance();
        Location fix = new Location("gps");
        fix.setLatitude(40.9646);
        fix.setLongitude(-5.6638);
        // The phone's fix at the moment of disconnection is the one that gets stored.
        GPSDataModel.getInstance(app).setCurrentLocation(fix);

        bike.setEbmStatus(TallazoProtocol.EBMStatus.NO_ERROR);
        // The odometer reads 1000 m at connection and 11000 m at disconnection, so 10000 m were
        // ridden.
        OdometerModel.getInstance().setBikeOdometry(1000.0);
        bike.setState(BikeModel.STATE_CONNECTED);
        // Waits until the battery model expects its first reading after the connection.
        StandInSession.idleUntil(battery::getMustSetBatteryOnConnection);
        battery.setBatteryChargePercentage(80f);
        // Going from 80 % to 65 % means 15 % consumed, as the stored value checks.
        battery.setBatteryChargePercentage(65f);
        OdometerModel.getInstance().setBikeOdometry(11000.0);
        bike.setState(BikeModel.STATE_DISCONNECTED);

        StandInSession.idleUntil(() -> !platformAnswers.isEmpty());
        assertEquals(Integer.valueOf(3010), platformAnswers.get(0));
        // Read back under last_position; the null default makes a missing entry fail on the next
        // line.
        LastPositionSP stored = PreferencesManager.getInstance(app).getSharedPreferencesSerializables()
                .get("last_position", LastPositionSP.class, null);
        assertEquals(-5.6638, stored.getLongitude(), 0);
        assertEquals(Float.valueOf(15f), stored.getBatteryConsumedPercentage());
        // The widget's range: 65 % left at 15 % per 10000 m.
        assertEquals(43333.3, LastPositionModel.getInstance().getTotalMeters(), 0.1);

        LastPositionActivity screen = Robolectric.buildActivity(LastPositionActivity.class).setup().get();
        // Lets the pages load before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment status = page(screen, StatusFragment.class);
        assertEquals("65", text(status, R.id.txtBatteryValue));
        assertEquals(": " + app.getString(R.string.ebm_status_ok), text(status, R.id.statusText));
        // With no geocoder the address is latitude and longitude to five decimals, so 40.9646
        // shows as 40.96460.
        assertEquals("40.96460, -5.66380", text(page(screen, PositionFragment.class), R.id.address));
        // The map page's photo is kept for the widget.
        assertTrue(new File(LastPositionModel.getInstance().getMapPhoto()).isFile());
    }

    /** The service as the system runs it: created, and handing its binder to whoever binds it. */
    private void runs(Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
    }

    /** The controller's calls to the platform go on to the stand-in; the codes it answers are kept. */
    @SuppressWarnings("unchecked")
    private static List<Integer> platformAnswers(LastPositionModelController controller) throws Exception {
        // Reads the controller's private bicycleService, then replaces it with a proxy that
        // forwards every call.
        Field field = LastPositionModelController.class.getDeclaredField("bicycleService");
        field.setAccessible(true);
        BicycleService platform = (BicycleService) field.get(controller);
        List<Integer> codes = new CopyOnWriteArrayList<>();
        field.set(controller, Proxy.newProxyInstance(BicycleService.class.getClassLoader(),
                new Class<?>[]{BicycleService.class}, (proxy, method, args) -> {
                    // Forwarded to the original service with the same arguments.
                    Object answer = method.invoke(platform, args);
                    // Only setLastPosition is wrapped: doOnNext adds the code when a subscriber
                    // receives the response, so nothing is recorded until the controller
                    // subscribes.
                    return method.getName().equals("setLastPosition")
                            ? ((Observable<JacksonResponse<?>>) answer).doOnNext(response -> codes.add(response.getCode()))
                            : answer;
                }));
        return codes;
    }

    private static Fragment page(LastPositionActivity screen, Class<? extends Fragment> type) {
        // Returns the first fragment of that type in the manager; the AssertionError below fires
        // if there is none.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    private static String text(Fragment page, int id) {
        // getView is null until the fragment's view exists, which the idle before these reads
        // allows for.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
