/*
 * Runs the live monitor under Robolectric with the app's services bound as the system would bind
 * them. It feeds the monitor the inputs it listens to: GPS fixes through GPSDataModel, heart rate
 * through PulsometerModel, bike messages through the incoming message visitor, broadcasts, and the
 * weather and bike helpers from StandInSession and BikeStandIn. Each test then reads the module
 * fragments in the numbered content_frame slots, together with the outgoing bike messages, the
 * notification and odometer buses, started activities and dispatched media keys. logIn sets the
 * login state the monitor expects, and freshInstances nulls singletons so they serve this test's
 * application.
 */
package es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.wearable.DataMap;
import com.patloew.rxwear.RxWear;
import com.patloew.rxwear.transformers.MessageEventGetDataMap;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKBoundingBox;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.locations.CountLocationsByRouteIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.LocationService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.TallaZoServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.CaloriesModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.ebmprotocol.IncomingMessageVisitorBundle;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol.ButtonKey;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol.ButtonState;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ButtonMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EBMMessage;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;
import es.sytara.bisite.tallazo.managers.MusicManager;
import es.sytara.bisite.tallazo.managers.SpeakManager;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.managers.impl.WearDataLayerManager;
import es.sytara.bisite.tallazo.services.WearableService;
import es.sytara.bisite.tallazo.standin.BikeStandIn;
import es.sytara.bisite.tallazo.standin.BleStandIn;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.standin.WeatherStandInServer.Conditions;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.UserTap;
import es.sytara.bisite.tallazo.ui.activities.SplashScreenActivity;
import es.sytara.bisite.tallazo.ui.activities.profile.ProfileActivity;
import es.sytara.bisite.tallazo.ui.activities.saveactivity.SaveActivity;
import es.sytara.bisite.tallazo.ui.activities.scanebikelottie.ScanEbikeLottieActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.PreferenceRows;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.musicartistsongmodule.MusicArtistSongViewModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.windhumiditymodule.WindHumidityModuleFragment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import rx.Subscription;

/**
 * The live monitor after login (J7), recording started and stopped from its menu (J8), its weather
 * set from the weather stand-in (J14), and the bike's buttons with the phone's music player (J15).
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorSpeedActivityTest {

    /**
     * The current test's application, used as the context for every service, preference and model
     * lookup.
     */
    private BaseApplication app;
    /** The watch link the hub binds, created by a test once the app has started it. */
    private ServiceController<WearableService> wear;

    @Before
    public void logIn() throws Exception {
        StandInSession.pointAppAtStandIn();
        app = BaseApplication.getInstance();
        StandInSession.registerAndLogIn("Rider");
        // A fixed device id is written to the secure settings before any screen is built.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Unit "1" gives the metric figures checked in the first test; tests that want miles set
        // "0" themselves.
        PreferencesManager.getInstance(app).setUnitOfMeasurement("1");
        // As LoginFragment leaves them when it opens the monitor.
        IntentStarter.getInstance().setCurrentMonitor(IntentStarter.Monitor.SPEED);
        ScreensConfiguration.getInstance(app).setCurrentComponent(ScreensConfiguration.Component.MAIN);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        runs(SpeakService.class);
        runs(LocationService.class);
        Intent link = new Intent(app, WearableService.class);
        // Built but not created: hubStart creates it only after it has seen the app start it.
        wear = Robolectric.buildService(WearableService.class, link);
        // Binds with this intent get the watch service's binder even before the service has been
        // created.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(link, new ComponentName(app, WearableService.class),
                wear.get().onBind(link));
    }

    /** The service as the system runs it: created, and handing its binder to whoever binds it. */
    private void runs(Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
    }

    @Test
    public void monitor_showsTheModuleSetsWithTheLiveValues() {
        MonitorSpeedActivity hub = Robolectric.buildActivity(MonitorSpeedActivity.class).setup().get();
        // Slots are numbered from 1. On the first set, slots 1, 2 and 6 hold the altitude, slope
        // and battery modules, compared by simple class name.
        assertEquals("AltitudeModuleFragment", slot(hub, 1).getClass().getSimpleName());
        assertEquals("SlopeModuleFragment", slot(hub, 2).getClass().getSimpleName());
        assertEquals("BatteryModuleFragment", slot(hub, 6).getClass().getSimpleName());

        // Two GPS fixes as the location service hands them on: 5 m up over about 100 m, in 10 s.
        PreferencesManager.getInstance(app).setPrefActiveUserWeight(70f);
        List<String> toBike = new CopyOnWriteArrayList<>();
        // Collects every message sent to the bike on the bus, decoded from its bytes as UTF-8, so
        // the calories message can be found among them.
        Subscription bike = GenericRxBus.getInstance().asObservable().ofType(SendEbikeMessage.class)
                .subscribe(sent -> toBike.add(new String(sent.getOutgoingMessage().encodeByteArray(), StandardCharsets.UTF_8)));
        GPSDataModel gps = GPSDataModel.getInstance(app);
        gps.setCurrentLocation(fix(40.0, 100));
        gps.setTimeCurrentLocation(gps.getTimeCurrentLocation() - 10000); // the app's clock is the real one
        // 0.00089° of latitude is about 99 m at 111.32 km per degree. Over the 10 s set above that
        // is 9.9 m/s, or 35.6 km/h, and a 5 m rise over 99 m is the 5 % slope.
        gps.setCurrentLocation(fix(40.00089, 105));
        StandInSession.idleUntil(() -> "105".equals(text(slot(hub, 1))));
        assertEquals("5 %", text(slot(hub, 2)));
        // The fixes carry no speed: it comes from them in km/h, and the bike is sent the kcal.
        assertEquals(35.6f, Float.parseFloat(((TextView) hub.findViewById(R.id.speedValue)).getText().toString()), 0.2f);
        int kcal = CaloriesModel.getInstance(app).getConsumedCalories().intValue();
        bike.unsubscribe();
        // The calories must be positive, and the bike message is matched against that same whole
        // number.
        assertTrue(kcal > 0 && toBike.contains("$H$B#" + kcal + "#@"));

        // 5 miles picked between distance alerts and audio summaries are stored as 8 km: 8.5 km on,
        // the alert tells 5 mi and the summary is due (not at 12.9 km).
        PreferencesManager.getInstance(app).setUnitOfMeasurement("0");
        PreferencesManager.getInstance(app).setActiveDistanceBetweenAlerts(true);
        PreferencesManager.getInstance(app).setDistanceBetweenAlerts(8);
        PreferencesManager.getInstance(app).setPrefSummaryAudioAdvice(true);
        PreferencesManager.getInstance(app).setPrefSummaryAudioAdviceEvery(8);
        List<String> alerts = new CopyOnWriteArrayList<>();
        // Subscribed before the fix so neither the alert nor the summary event is missed; both are
        // unsubscribed before the assertion.
        Subscription shown = NotificationModel.getInstance().getNotificationModelBus()
                .subscribe(alert -> alerts.add(alert.getInfo().getSubtitleString()));
        List<OdometerModel.OdometerModelEvents> summaries = new CopyOnWriteArrayList<>();
        Subscription due = OdometerModel.getInstance().getOdometerModelBus()
                .filter(OdometerModel.OdometerModelEvents.SUMMARY_DISTANCE_REACHED::equals).subscribe(summaries::add);
        // From 40.00089 to 40.077 is 0.07611° of latitude, about 8.47 km, just past the 8 stored
        // for both settings.
        gps.setCurrentLocation(fix(40.077, 105));
        StandInSession.idleUntil(() -> !alerts.isEmpty() && !summaries.isEmpty());
        shown.unsubscribe();
        due.unsubscribe();
        // The subtitle is built from resource strings, with the distance in the chosen unit.
        assertEquals(app.getString(R.string.notification_distance_alert_subtitle) + " 5 " + app.getString(R.string.unit_miles), alerts.get(0));

        // A paired strap's pulse shows in the main set's heart-rate module.
        PulsometerModel strap = PulsometerModel.getInstance(app);
        strap.setCurrentHeartRate(150);
        strap.setState(PulsometerModel.STATE_CONNECTED_AND_TRANSMITING);
        // Slot 3 of the main set holds the heart-rate module. Polling its text shows the update
        // from 150 to 143 reaching the view.
        TextView bpm = slot(hub, 3).getView().findViewById(R.id.bpm_txt_value);
        StandInSession.idleUntil(() -> "150".contentEquals(bpm.getText()));
        assertTrue(bpm.isShown());
        strap.setCurrentHeartRate(143);
        StandInSession.idleUntil(() -> "143".contentEquals(bpm.getText()));
        strap.setState(PulsometerModel.STATE_DISCONNECTED);

        // Moves to the next module set; idling the main looper lets its fragment transactions
        // commit before the slots are read.
        hub.loadNextModules();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slot(hub, 1) instanceof WindHumidityModuleFragment);
        assertEquals("CurrentForecastModuleFragment", slot(hub, 2).getClass().getSimpleName());
        // The alerts shown go before the test ends, so that the next test's alerts show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void weatherSet_showsTheWeatherWhereTheRiderIs_andTheBikeIsToldTheTemperature() throws Exception {
        // Two places 58 km apart: here, with the next hours' forecast, and further north.
        StandInSession.weather().place(40.4168, -3.7038, new Conditions(21.8, 14, 24, 40, 5, 270, "04d"),
                new Conditions(19.6, 14, 24, 45, 4, 250, "10d"), new Conditions(15.2, 14, 24, 60, 3, 200, "01n"));
        StandInSession.weather().place(40.9429, -4.1088, new Conditions(-3.7, -6, 2, 85, 10, 0, "13n"));
        // Rebuilt so SpeakManager serves this application, with the contextual-audio preference
        // set next.
        freshInstances(SpeakManager.class);
        PreferencesManager.getInstance(app).setActivePrefContextualAudioAdvices(true);
        // BLE readiness, an advertising bike and state 0 are all in place before the e-bike
        // service is created and linkBike runs.
        BleStandIn.phoneReadyForBle();
        BikeStandIn bike = new BikeStandIn();
        bike.advertise();
        BikeModel.getInstance().setState(0);
        ServiceController<TallaZoServiceRx> ebike = Robolectric.buildService(TallaZoServiceRx.class).create();
        StandInSession.linkBike();
        MonitorSpeedActivity hub = Robolectric.buildActivity(MonitorSpeedActivity.class).setup().get();
        hub.loadNextModules();   // the WEATHER set
        shadowOf(Looper.getMainLooper()).idle();

        // fix always uses longitude -3.7, which at latitude 40 is about 320 m from the first
        // place's -3.7038, not exactly on it.
        GPSDataModel.getInstance(app).setCurrentLocation(fix(40.4168, 650));
        TextView now = slot(hub, 2).getView().findViewById(R.id.txtTemperature);
        // Temperatures show cut to whole degrees: 21.8 gives 21°C, 19.6 gives 19°C, and below,
        // -3.7 gives -3°C.
        StandInSession.idleUntil(() -> "21°C".contentEquals(now.getText()) && text(slot(hub, 3), R.id.txtTemperature).equals("19°C"));
        // Forecast labels are the current hour plus 3 and plus 6, wrapped at 24; at hour 22, for
        // example, they read 1h and 4h.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(R.drawable.weather_04, shadowOf(((ImageView) slot(hub, 2).getView().findViewById(R.id.imgWeather))
                .getDrawable()).getCreatedFromResId());
        assertEquals("18 km/h 40%", text(slot(hub, 1), R.id.txtWind) + " " + text(slot(hub, 1), R.id.txtHumidity));
        assertEquals((hour + 3) % 24 + "h", text(slot(hub, 3), R.id.txtHoursNextPrediction));
        assertEquals((hour + 6) % 24 + "h 15°C", text(slot(hub, 4), R.id.txtHoursNextPrediction) + " " + text(slot(hub, 4), R.id.txtTemperature));
        // Polls the bike's received messages until the temperature message appears.
        StandInSession.idleUntil(() -> bike.received().contains("$W$T#021#@"));
        // The bike's power button has the weather told, with the module's wind.
        app.getSpeakService().onStartCommand(new Intent(app, SpeakService.class), 0, 1);
        // The short POWER press is handed straight to the app's incoming message visitor, as if it
        // had been decoded from the bike.
        IncomingMessageVisitorBundle.getIncomingMessageVisitor().visitButtonMessage(new ButtonMessage(ButtonState.SHORT, ButtonKey.POWER));
        StandInSession.idleUntil(() -> shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText() != null);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().contains("wind 18 kilometers per hour"));

        // Ridden on past 20 km, the set shows the weather there.
        GPSDataModel.getInstance(app).setCurrentLocation(fix(40.9429, 1000));
        StandInSession.idleUntil(() -> "-3°C".contentEquals(now.getText()));
        ebike.destroy();
    }

    @Test
    public void menu_opensEachSection() {
        MonitorSpeedActivity hub = Robolectric.buildActivity(MonitorSpeedActivity.class).setup().get();
        // Side-menu items in order. Each tap's started intent is taken off the queue, so the next
        // iteration reads its own.
        int[] items = {R.id.menu_header, R.id.ll_com_destinations, R.id.ll_last_position, R.id.ll_activities, R.id.ll_settings};
        List<String> opened = new ArrayList<>();
        for (int item : items) {
            UserTap.tapInSideMenu(hub, item);
            Intent started = shadowOf(hub).getNextStartedActivity();
            // The regex strips everything up to the last dot, so only simple class names are
            // compared.
            opened.add(started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertEquals("[ProfileActivity, CommonDestinationsActivity, LastPositionActivity, ActivitiesListActivity, SettingsActivity]",
                opened.toString());
    }

    @Test
    public void hubStart_startsTheWatchLinkThatSendsTheRide() throws Exception {
        // Both singletons are reset so the monitor choice and the watch data layer start empty for
        // this application.
        freshInstances(IntentStarter.class, WearDataLayerManager.class);
        IntentStarter.getInstance().setCurrentMonitor(IntentStarter.Monitor.SPEED);
        AtomicReference<DataMap> ride = new AtomicReference<>();
        // Listeners on /ride and /preferences are set before the hub starts, so messages sent at
        // start are not missed.
        new RxWear(app).message().listen("/ride", 0).compose(MessageEventGetDataMap.noFilter()).subscribe(ride::set);
        AtomicReference<DataMap> unit = new AtomicReference<>();
        new RxWear(app).message().listen("/preferences", 0).compose(MessageEventGetDataMap.noFilter()).subscribe(unit::set);
        PreferencesManager.getInstance(app).setUnitOfMeasurement("0");
        Robolectric.buildActivity(MonitorSpeedActivity.class).setup();
        // filterEquals ignores extras, so any start of the watch service with a matching component
        // counts.
        StandInSession.idleUntil(() -> shadowOf(app).getAllStartedServices().stream().anyMatch(wear.getIntent()::filterEquals));

        // Created only after the start was seen, so the unit the service sends is the "0" set
        // above.
        wear.create();
        // 1500 m on the odometer should reach the watch as the ride's currentDistance.
        OdometerModel.getInstance().setCurrentDistanceGps(1500);
        StandInSession.idleUntil(() -> ride.get() != null);
        assertEquals(1500, ride.get().getInt("currentDistance"));
        // The link starts after the hub posted the unit, and sends it itself.
        StandInSession.idleUntil(() -> unit.get() != null);
        assertEquals("UNIT_OF_MEASUREMENT 0", unit.get().getString("type") + " " + unit.get().getString("value"));
        wear.destroy();
    }

    @Test
    public void menu_startsAndStopsTheRecording_andEachRideInARowAlertsAtTheDistanceBetweenAlerts() {
        // A 1 km alert distance: each ride of about 1.34 km crosses it once, so the alert count
        // grows by one per ride.
        PreferencesManager.getInstance(app).setActiveDistanceBetweenAlerts(true);
        PreferencesManager.getInstance(app).setDistanceBetweenAlerts(1);
        List<Integer> alerts = new CopyOnWriteArrayList<>();
        NotificationModel.getInstance().getNotificationModelBus().subscribe(alert -> alerts.add(alert.getInfo().getTitle()));
        MonitorSpeedActivity hub = Robolectric.buildActivity(MonitorSpeedActivity.class).setup().get();
        RouteModel route = RouteModel.getInstance(app);
        // Two rides of 1.3 km each: out, then back.
        double[] latitudes = {40.0, 40.012, 40.0};
        for (int ride = 1; ride <= 2; ride++) {
            // The same menu item both starts and stops recording; RouteModel state 1 is taken as
            // recording.
            UserTap.tapInSideMenu(hub, R.id.ll_activity);
            StandInSession.idleUntil(() -> Integer.valueOf(1).equals(route.getState()));

            // The GPS reports every second while recording; once the route listens, its fixes are
            // stored with it, so stopping leads to saving it.
            double start = latitudes[ride - 1];
            // A one-element array lets the lambda update the next due time, so fixes go out at
            // most once a second of wall time.
            long[] nextFix = {0};
            StandInSession.idleUntil(() -> {
                if (System.currentTimeMillis() >= nextFix[0]) {
                    GPSDataModel.getInstance(app).setCurrentLocation(fix(start, 100));
                    nextFix[0] = System.currentTimeMillis() + 1000;
                }
                // Polls until at least one location is stored under the route's id.
                return RepositoryFactory.getInstance(app).getEbmLocationRepository()
                        .count(new CountLocationsByRouteIdSpecification(route.getIdActivity())) > 0;
            });
            // As a GPS does, the next fix comes after the app has taken in the last one.
            shadowOf(Looper.getMainLooper()).idle();
            GPSDataModel.getInstance(app).setCurrentLocation(fix(latitudes[ride], 100));
            // Copied because the lambda cannot capture ride, which changes with each iteration.
            int rides = ride;
            // One subscription counts alerts across both rides, so ride n expects n alert titles.
            StandInSession.idleUntil(() -> Collections.frequency(alerts, R.string.notification_distance_alert_title) == rides);
            // The alert shows for a while, then goes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

            UserTap.tapInSideMenu(hub, R.id.ll_activity);
            StandInSession.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
            Intent saving = shadowOf(hub).getNextStartedActivity();
            assertEquals(SaveActivity.class.getName(), saving.getComponent().getClassName());
            // The save form is built from the intent the hub started, then titled and saved.
            SaveActivity form = Robolectric.buildActivity(SaveActivity.class, saving).setup().get();
            ((EditText) form.findViewById(R.id.save_route_title)).setText("Ride " + ride);
            click(form.findViewById(R.id.save));
            // Saving is done once the RouteSaved fragment is added; only then does the next ride
            // begin.
            StandInSession.idleUntil(() -> form.getFragmentManager().findFragmentByTag("RouteSaved") != null);
        }
    }

    @Test
    public void aBikePairedInSettings_isLinkedByTheHubAtEachStartAfterExit_andExitLeavesNoScreen() throws Exception {
        freshInstances(IntentStarter.class);
        PreferencesManager.getInstance(app).setBicycle("1");   // E-bike
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        BleStandIn.phoneReadyForBle();
        BikeStandIn bike = new BikeStandIn();
        bike.advertise();
        BikeModel.getInstance().setState(0);
        // The e-bike service is created by a bind, after the screen that binds it, and destroyed when unbound.
        System.setProperty("robolectric.bindRealServices", "true");
        // Two starts, each checked at a different bike speed, so the second start shows the link
        // was made again after exit.
        for (float speed : new float[]{27.3f, 24.1f}) {
            // Started from the launcher: the splash opens the hub.
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // The hub is built from the intent the splash started.
            ActivityController<MonitorSpeedActivity> hub = Robolectric.buildActivity(MonitorSpeedActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup();
            // Pairing happens only on the first pass; the second relies on what was stored then.
            if (speed == 27.3f) {
                // The first time, the rider pairs the bike in Settings, which stays under the next screens.
                SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
                click(PreferenceRows.row((SettingsFragment) settings.getSupportFragmentManager()
                        .findFragmentById(R.id.fragmentContainer), "ebm_connection"));
                Activity scan = Robolectric.buildActivity(ScanEbikeLottieActivity.class,
                        shadowOf(settings).getNextStartedActivity()).setup().get();
                StandInSession.idleUntil(scan::isFinishing);
                shadowOf(scan).getNextStartedActivity();   // the brand's terms, left for later
            }
            // Then the hub links it by itself.
            StandInSession.idleUntil(() -> Integer.valueOf(3).equals(BikeModel.getInstance().getState()));
            bike.ride(speed);
            TextView shown = hub.get().findViewById(R.id.speedValue);
            // String.valueOf(27.3f) is "27.3", so the displayed speed must match the float's text
            // exactly.
            StandInSession.idleUntil(() -> String.valueOf(speed).equals(shown.getText().toString()));
            GPSDataModel gps = GPSDataModel.getInstance(app);
            gps.setCurrentLocation(fix(40.0, 100));
            int ridden = OdometerModel.getInstance().getCurrentDistanceGps();
            // At latitude 40 a degree of latitude is about 111 km, so 0.0042° is about 466 m,
            // checked to within 1 m of the earlier odometer value.
            gps.setCurrentLocation(fix(40.0042, 100));
            assertEquals(ridden + 466, OdometerModel.getInstance().getCurrentDistanceGps(), 1);

            // Profile, Exit, Accept: the app's task is cleared for the splash, which closes.
            Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            click(profile.findViewById(R.id.exit));
            // Confirms with the positive button of the latest dialog, taken to be the exit dialog.
            click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            StandInSession.idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
            Intent exit = shadowOf(profile).getNextStartedActivity();
            // The flags must be exactly these two, with no others set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
            Activity closing = Robolectric.buildActivity(SplashScreenActivity.class, exit).setup().get();
            // The splash started with the exit intent finishes without starting anything.
            assertTrue(closing.isFinishing() && shadowOf(closing).getNextStartedActivity() == null);
            // The hub is torn down on each pass, so the next pass's hub binds afresh.
            hub.pause().stop().destroy();
        }
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void bikeButtons_turnTheModulesAndDriveTheMusicPlayer() throws Exception {
        // A new MusicManager serves this test's application.
        freshInstances(MusicManager.class);
        MonitorSpeedActivity hub = Robolectric.buildActivity(MonitorSpeedActivity.class).setup().get();
        IIncomingMessageVisitor bike = IncomingMessageVisitorBundle.getIncomingMessageVisitor();

        Intent playing = new Intent("com.android.music.metachanged")
                .putExtra("artist", "Vetusta Morla").putExtra("track", "Copenhague").putExtra("playing", true);
        // Sent before the sets are switched; its artist and track must still show once the music
        // module appears.
        app.sendBroadcast(playing);
        // B: next module set, MAIN -> WEATHER -> MUSIC.
        bike.visitButtonMessage(new ButtonMessage(ButtonState.SHORT, ButtonKey.B));
        bike.visitButtonMessage(new ButtonMessage(ButtonState.SHORT, ButtonKey.B));
        // Slot 4 of the third set holds the music module.
        StandInSession.idleUntil(() -> slot(hub, 4) instanceof MusicArtistSongViewModuleFragment);
        String shown = ((TextView) slot(hub, 4).getView().findViewById(R.id.txtArtist)).getText() + " / "
                + ((TextView) slot(hub, 4).getView().findViewById(R.id.txtSong)).getText();
        assertEquals("Vetusta Morla / Copenhague", shown);

        // A long press then its release: A skips the song, B plays or pauses.
        bike.visitButtonMessage(new ButtonMessage(ButtonState.LONG, ButtonKey.A));
        bike.visitButtonMessage(new ButtonMessage(ButtonState.RELEASE, ButtonKey.A));
        bike.visitButtonMessage(new ButtonMessage(ButtonState.LONG, ButtonKey.B));
        bike.visitButtonMessage(new ButtonMessage(ButtonState.RELEASE, ButtonKey.B));
        // Four key events for two gestures; indices 0 and 2 are read as the first event of each
        // gesture.
        StandInSession.idleUntil(() -> mediaKeys().size() == 4);
        List<KeyEvent> keys = mediaKeys();
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(2).getKeyCode());
    }

    @Test
    public void reachMap_followsTheBikesRangeAsItDropsSlowly() throws Exception {
        IntentStarter.getInstance().setCurrentMonitor(IntentStarter.Monitor.REACH_MAP_MODE);
        MonitorSpeedActivity hub = Robolectric.buildActivity(MonitorSpeedActivity.class).setup().get();
        ViewGroup mapLayout = hub.findViewById(R.id.mapModuleFragment);
        StandInSession.idleUntil(() -> mapLayout.getChildAt(0) instanceof SKMapViewHolder);
        SKMapSurfaceView map = ((SKMapViewHolder) mapLayout.getChildAt(0)).getMapSurfaceView();
        IIncomingMessageVisitor bike = IncomingMessageVisitorBundle.getIncomingMessageVisitor();
        // The range drops 3 km between fixes: the reach is redrawn once it is 5 km off the one drawn.
        for (double range : new double[]{40000, 37000, 34000}) {
            // Each range arrives as a bike status message through the visitor, followed by a fix
            // at the same place.
            bike.visitEBMMessage(new EBMMessage(1234.5, range, false, TallazoProtocol.EBMStatus.NO_ERROR));
            GPSDataModel.getInstance(app).setCurrentLocation(fix(40.0, 100));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The box's top-left corner is read by reflection from its private field.
        Field top = SKBoundingBox.class.getDeclaredField("topLeft");
        top.setAccessible(true);
        // The top edge lies 34000 m north of 40.0, which is 34000 / 111320 ≈ 0.3054° of latitude,
        // checked to within 1e-6.
        assertEquals(34000 / 111320d, ((SKCoordinate) top.get(map.getRealReachBoundingBox())).getLatitude() - 40.0, 1e-6);
    }

    /** Singletons outlive a test's application (and its bound flags): fresh ones serve this test's. */
    private static void freshInstances(Class<?>... types) throws ReflectiveOperationException {
        for (Class<?> type : types) {
            // Each type needs a static field named INSTANCE, or getDeclaredField throws and the
            // test fails.
            Field instance = type.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private List<KeyEvent> mediaKeys() {
        // The media key events the app dispatched, as recorded by the AudioManager shadow, in
        // order.
        return shadowOf(app.getSystemService(AudioManager.class)).getDispatchedMediaKeyEvents();
    }

    /** A tap; the looper then runs what ButterKnife posts to take the next tap. */
    private static void click(View view) {
        UserTap.tap(view);
    }

    private static Fragment slot(MonitorSpeedActivity hub, int n) {
        // Slot ids are looked up by name (content_frame_1, content_frame_2 and so on);
        // getIdentifier returns 0 for a name that does not exist.
        int id = hub.getResources().getIdentifier("content_frame_" + n, "id", hub.getPackageName());
        return hub.getSupportFragmentManager().findFragmentById(id);
    }

    private static String text(Fragment module) {
        // Reads the module's main value from its view with id text.
        return text(module, R.id.text);
    }

    private static String text(Fragment module, int id) {
        return ((TextView) module.getView().findViewById(id)).getText().toString();
    }

    /**
     * Every fix shares longitude -3.7 and takes the current wall-clock time, so only latitude and
     * altitude differ between fixes.
     */
    private static Location fix(double latitude, double altitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(-3.7);
        location.setAltitude(altitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
