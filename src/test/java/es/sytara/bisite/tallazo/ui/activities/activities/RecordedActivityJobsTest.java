/*
 * Drives whole rides through the app under Robolectric, as a user would. Each test logs in through
 * StandInSession and starts a recording with RouteModelController. It then feeds GPS fixes to a
 * running LocationService and works the save form, the synchronisation job, the activities list
 * and the detail screen. ride and record produce the same three-fix ride every time, so distances,
 * climbs and chart points can be asserted exactly. logIn drops the singletons and stopRecording
 * ends the location stream, so each test starts with its own application, database and job store.
 */
package es.sytara.bisite.tallazo.ui.activities.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.locations.CountLocationsByRouteIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.LocationService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.jobs.EBMJobsFactory;
import es.sytara.bisite.tallazo.jobs.SynchronizeRoutesJob;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.modelcontrollers.WeatherModelController;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.standin.WeatherStandInServer;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.UserTap;
import es.sytara.bisite.tallazo.ui.activities.activities.activitieslist.ActivitiesListActivity;
import es.sytara.bisite.tallazo.ui.activities.activities.activitydetail.ActivityDetailActivity;
import es.sytara.bisite.tallazo.ui.activities.profile.ProfileActivity;
import es.sytara.bisite.tallazo.ui.activities.saveactivity.SaveActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * A ride recorded from GPS fixes is saved from its form and sent by the synchronisation job (J8),
 * then listed in "my activities", searched, opened in its detail and shared (J9), against the API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordedActivityJobsTest {

    /**
     * The current test's application, set in logIn before any helper reads it.
     */
    private BaseApplication app;
    /**
     * Set by ride; stopRecording destroys it, so every test must start a recording or
     * stopRecording fails on null.
     */
    private LocationService locationService;

    @Before
    public void logIn() throws Exception {
        // Singletons outlive a test's application: these open this one's database and job store.
        forget(RepositoryFactory.class, "INSTANCE");
        forget(EBMJobsFactory.class, "INSTANCE");
        // JobManager keeps its singleton in a lower-case field named instance, unlike the two
        // factories above.
        forget(JobManager.class, "instance");
        try {
            // An earlier test's recorder would store this test's fixes too.
            RouteModelController.clearInstance();
        } catch (IllegalStateException noRecorderYet) {
            // first test to record
        }
        // Called before the application is read and the user logged in, so that the login goes
        // through StandInSession.
        StandInSession.pointAppAtStandIn();
        app = BaseApplication.getInstance();
        StandInSession.registerAndLogIn("Marta");
        // A fixed device id, so anything the app derives from ANDROID_ID is the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // "1" is the metric choice: the imperial test switches to "0", while the other tests
        // expect km and metres.
        PreferencesManager.getInstance(app).setUnitOfMeasurement("1");
        // Granted so LocationService may request GPS updates; ride waits for its GPS listener to
        // appear.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Registered here so that a bind to SpeakService during a ride reaches a created service.
        runs(SpeakService.class);
    }

    /** Leaves no location stream or fixes behind for the next test (which drops the recorder). */
    @After
    public void stopRecording() {
        locationService.onDestroy();
        // The GPS model is a singleton, so its fixes would otherwise carry into the next test.
        GPSDataModel.getInstance(app).reset();
        // The paused-ride test connects the heart-rate strap; disconnecting here keeps that state
        // out of later tests.
        PulsometerModel.getInstance(app).setState(PulsometerModel.STATE_DISCONNECTED);
    }

    /** The service as the system runs it: created, and handing its binder to whoever binds it. */
    private <S extends Service> S runs(Class<S> type) {
        Intent intent = new Intent(app, type);
        // create() runs onCreate only; ride calls onStartCommand itself for LocationService.
        S service = Robolectric.buildService(type, intent).create().get();
        // Any bindService with an equal intent now gets this service's binder, so the app talks to
        // the instance built here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
        return service;
    }

    @Test
    public void recordedRide_isSavedFromItsFormAndSentByTheJob_evenAfterAnExitBeforeTheJobRuns() throws Exception {
        SaveActivity form = record();
        EditText title = form.findViewById(R.id.save_route_title);

        // An empty title is refused: the field gets the error message and no RouteSaved fragment
        // appears.
        click(form.findViewById(R.id.save));
        assertEquals(app.getString(R.string.save_activity_name_no_empty), String.valueOf(title.getError()));
        assertNull(form.getFragmentManager().findFragmentByTag("RouteSaved"));

        // The distance is two gaps of 0.001 degree latitude, about 111 m each, so 222 m; the sync
        // flag reads -2 while the job has not run.
        Route saved = route(save(form, "Sunday loop"));
        assertEquals("Sunday loop", saved.getRoutesName());
        assertEquals(Integer.valueOf(222), saved.getDistance());
        assertEquals(Integer.valueOf(-2), saved.getSynchronizedRoute());

        // With no network yet, the rider leaves by Profile, Exit, Accept; the saved ride stays.
        forget(IntentStarter.class, "INSTANCE");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile.findViewById(R.id.exit));
        // Accepts the exit dialog; the wait below holds until Profile starts its next screen.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        StandInSession.idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        // The exit has not removed the saved ride.
        assertEquals("Sunday loop", route(saved.getId()).getRoutesName());
        // The request scheduled by the save is still pending after the exit, and it runs now.
        runScheduledSyncJob();
        Route synced = route(saved.getId());
        // After the job the sync flag reads 0 and the route carries the platform's id.
        assertEquals(Integer.valueOf(0), synced.getSynchronizedRoute());
        assertNotNull(synced.getIdRoutesServer());
    }

    @Test
    public void myActivities_listsSearchesAndOpensTheRideWithItsChartsAndShareLink() throws Exception {
        // The weather is placed at latitude 40.0, longitude -3.7, exactly where ride puts its
        // first fix.
        StandInSession.weather().place(40.0, -3.7, new WeatherStandInServer.Conditions(17.5, 12.1, 21.4, 55, 4.5, 90, "04d"));
        // The weather controller, which the hub builds, asks for the weather at the ride's first fix.
        WeatherModelController.getInstance(app);
        SaveActivity form = record();
        // The save waits until the weather model holds the current weather.
        StandInSession.idleUntil(() -> WeatherModel.getInstance().getCurrentWeather() != null);
        save(form, "Sunday loop");
        runScheduledSyncJob();

        ActivitiesListActivity list = Robolectric.buildActivity(ActivitiesListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list loads asynchronously; one row is expected, the ride just saved.
        StandInSession.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("Sunday loop", text(rows.getChildAt(0), R.id.txtActivityName));

        // A search that matches nothing shows the empty state.
        click(withText(list.getWindow().getDecorView(), app.getString(R.string.activity_activities_list_search)));
        ((EditText) list.findViewById(R.id.etxtKeywords)).setText("Nowhere");
        // The keyword Nowhere matches no title, so the search must end in the error view.
        shadowOf(list).clickMenuItem(R.id.search_activities);
        StandInSession.idleUntil(() -> list.findViewById(R.id.errorView) != null
                && list.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.activity_activities_list_no_routes),
                text(list.findViewById(android.R.id.content), R.id.errorView));

        // Back on my activities, the row opens the detail with the route's share link.
        list.onBackPressed();
        // Tabs are found by their label text, because withText walks the whole window.
        click(withText(list.getWindow().getDecorView(), app.getString(R.string.activity_activities_list_my_activities)));
        StandInSession.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildCount() == 1);
        // Tapping the row only records the started intent; that intent is then fed to a real
        // ActivityDetailActivity.
        click(((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0));
        StandInSession.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent opened = shadowOf(list).getNextStartedActivity();
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, opened).setup().get();
        View pages = detail.findViewById(R.id.pager);
        // Both values load asynchronously, so the wait holds until each is filled in.
        StandInSession.idleUntil(() -> text(pages, R.id.txtDistance).startsWith("0")
                && text(pages, R.id.txtUphill).startsWith("1"));
        // 222 m shows as 0.22 km; the climb is 110 - 100 = 10 m from the first fix to the last.
        assertEquals(String.format("%.2f %s", 0.222f, app.getString(R.string.unit_km)), text(pages, R.id.txtDistance));
        assertEquals(String.format("%.2f %s", 10f, app.getString(R.string.unit_meters)), text(pages, R.id.txtUphill));
        // The third page has the ride's wind (4.5 m/s), low and high, and tells the weather where it ended.
        ((ViewPager) pages).setCurrentItem(2, false);
        StandInSession.idleUntil(() -> app.getString(R.string.open_weather_04_broken_clouds).equals(text(pages, R.id.txtForecast)));
        assertEquals(String.format("%.2f %s", 16f, app.getString(R.string.unit_kmh)), text(pages, R.id.txtWind));
        // The low and high temperatures are the 12.1 and 21.4 placed at the start of this test.
        assertEquals(String.format("%1$.2f %2$s %3$.2f %2$s", 12.1f, app.getString(R.string.unit_celsius), 21.4f),
                text(pages, R.id.txtMinTemp) + " " + text(pages, R.id.txtMaxTemp));

        ((ViewPager) pages).setCurrentItem(5, false);
        // On page index 5 the chart's first data set is the altitude profile.
        LineChart altitude = detail.findViewById(R.id.chart);
        StandInSession.idleUntil(() -> altitude.getData() != null);
        ILineDataSet climb = altitude.getData().getDataSets().get(0);
        // There is one entry per fix; the third sits at 0.222 km and 110 m, with x in km and y in
        // metres.
        assertEquals(3, climb.getEntryCount());
        assertEquals(0.222f, climb.getEntryForIndex(2).getX(), 0.0001f);
        assertEquals(110f, climb.getEntryForIndex(2).getY(), 0.0001f);

        // Share starts a chooser; the intent it wraps carries the route's url as its text.
        shadowOf(detail).clickMenuItem(R.id.share);
        StandInSession.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The url is the one the list put in the intent that opened the detail.
        assertTrue(opened.getStringExtra("url").contains("/route/detail/"));
        assertEquals(opened.getStringExtra("url"), share.getStringExtra(Intent.EXTRA_TEXT));

        // The phone's back key leaves the detail.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pausedRide_isSavedWithoutThePauseAndWithItsBikeTypeHeartRateAndRangeAlert() {
        // The bike's range at the start; the strap is paired, and its first pulse comes with the
        // second fix.
        PulsometerModel.getInstance(app).setState(PulsometerModel.STATE_CONNECTED_AND_TRANSMITING);
        // The weight is set, and the saved calories are only asserted to be above zero.
        PreferencesManager.getInstance(app).setPrefActiveUserWeight(70f);
        BatteryModel battery = BatteryModel.getInstance();
        battery.setRemainingDistanceInMeters(40000f);
        PreferencesManager.getInstance(app).setActivePrefPointOfNoReturn(true);
        List<Integer> alerts = new CopyOnWriteArrayList<>();
        // A copy-on-write list, because idleUntil reads it while the bus adds to it.
        NotificationModel.getInstance().getNotificationModelBus().subscribe(alert -> alerts.add(alert.getInfo().getTitle()));
        GPSDataModel gps = GPSDataModel.getInstance(app);
        // skip(1).first() fires once, on the second fix only.
        gps.getGpsModelBus().skip(1).first()
                .subscribe(fix -> PulsometerModel.getInstance(app).setCurrentHeartRate(150));
        // Ten seconds from the first fix to the second (the app's clock is the real one).
        gps.getGpsModelBus().first().subscribe(fix -> gps.setTimeCurrentLocation(gps.getTimeCurrentLocation() - 10000));
        // Three fixes; the heart rate of 150 is set when the second arrives.
        ride();
        // The range falls from 40000 m to 19000 m during the ride, and the test waits for the
        // point-of-no-return alert.
        battery.setRemainingDistanceInMeters(19000f);
        StandInSession.idleUntil(() -> alerts.contains(R.string.notification_point_of_no_return_alert_title));

        // Paused as auto-pause does, then stopped ten minutes on (the app's clock is the real one,
        // so its start and pause times move back instead).
        RouteModel route = RouteModel.getInstance(app);
        // Pausing fixes the played time, which is read on the next line before the clock is moved.
        RouteModelController.getInstance(app).pauseRoute();
        // The saved total must equal this in whole seconds; for example, 4500 ms saves as 4.
        long ridden = route.getMilisecondsSumPlaying();
        // Moving both start and pause back by 600000 ms (ten minutes) lengthens the ride without
        // adding played time.
        route.setMilisecondsRouteStarted(route.getMilisecondsRouteStarted() - 600000);
        route.setMilisecondsWhenPaused(route.getMilisecondsWhenPaused() - 600000);
        SaveActivity form = Robolectric.buildActivity(SaveActivity.class).setup().get();
        ((Spinner) form.findViewById(R.id.bikeType)).setSelection(2);
        Route saved = route(save(form, "Evening ride"));
        // The total time leaves out the ten minutes that were moved before the pause.
        assertEquals(Integer.valueOf((int) (ridden / 1000)), saved.getTotalTime());
        // Spinner position 2 is stored as bike type 2.
        assertEquals(Integer.valueOf(2), saved.getBikeType());
        // Only one pulse value was ever set, so the average is exactly 150.
        assertEquals(150f, saved.getAverageHeartRate(), 0);
        assertTrue(saved.getCalories() > 0);
    }

    @Test
    public void inImperial_searchSendsItsFiltersAndMiles_andTheDetailShowsPacePerMileAndChartsConvertedOnce() throws Exception {
        Route ride = route(save(record(), "Hill loop"));
        // A 1 km ride of 5 minutes: within a 1 mile length (1609 m), not within 0.62 mile.
        ride.setDistance(1000);
        ride.setTotalTime(300);
        ride.setAveragePace(300);
        // The edited figures are written back, so the job sends them.
        RepositoryFactory.getInstance(app).getRouteRepository().update(ride).toBlocking().single();
        runScheduledSyncJob();
        // Imperial is switched on after the sync, so only the search and the display use miles.
        PreferencesManager.getInstance(app).setUnitOfMeasurement("0");

        ActivitiesListActivity list = Robolectric.buildActivity(ActivitiesListActivity.class).setup().get();
        click(withText(list.getWindow().getDecorView(), app.getString(R.string.activity_activities_list_search)));
        ((EditText) list.findViewById(R.id.etxtKeywords)).setText("Hill");
        // Length row item 2 with a maximum of 1 mile: 1000 m is under 1609 m, but over 0.62 mile
        // (about 998 m).
        pick(list, R.id.llLength, 2);
        ((EditText) list.findViewById(R.id.txtLengthMaxValue)).setText("1");
        // List positions sit one above the filter values, as the arguments assertion checks:
        // terrain t is picked at position t + 1.
        pick(list, R.id.llTerrain, ride.getTerrain() + 1);
        pick(list, R.id.llBikeType, ride.getBikeType() + 1);
        pick(list, R.id.llActivityType, 2); // linear, as the stand-in makes it
        shadowOf(list).clickMenuItem(R.id.search_activities);
        // Waits for either outcome, so a failed search reaches the assertions instead of timing
        // out.
        StandInSession.idleUntil(() -> list.findViewById(R.id.errorView) != null
                && (list.findViewById(R.id.errorView).getVisibility() == View.VISIBLE
                || ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildCount() > 0));
        // The filters are read from the result fragment's arguments; activity type position 2
        // becomes 1.
        Bundle filters = list.getSupportFragmentManager().findFragmentByTag("SearchResultFragment").getArguments();
        assertEquals(Arrays.asList(ride.getTerrain(), ride.getBikeType(), 1), Arrays.asList(filters.get("activityTerrain"),
                filters.get("bikeType"), filters.get("activityType")));
        assertEquals(View.GONE, list.findViewById(R.id.errorView).getVisibility());
        assertEquals("Hill loop", text(((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0), R.id.txtActivityName));

        // Opened directly by route id instead of through the list.
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent(app, ActivityDetailActivity.class).putExtra("idRoute", ride.getId())).setup().get();
        View pages = detail.findViewById(R.id.pager);
        // A pace of 300 s per km is 300 × 1.609 ≈ 482.8 s per mile, shown as 00:08:02.
        StandInSession.idleUntil(() -> text(pages, R.id.txtPace).length() > 0);
        assertEquals("00:08:02", text(pages, R.id.txtPace));
        ((ViewPager) pages).setCurrentItem(5, false);
        LineChart chart = detail.findViewById(R.id.chart);
        StandInSession.idleUntil(() -> chart.getData() != null);
        // The charts hold metres and km, which their axis formatters label in feet and miles.
        LineData altitude = chart.getData();
        assertEquals(110f, altitude.getDataSets().get(0).getEntryForIndex(2).getY(), 0.0001f);
        // Tapping the speed figure swaps the chart's data; the wait compares by identity with the
        // altitude data.
        click(detail.findViewById(R.id.txtSpeed));
        StandInSession.idleUntil(() -> chart.getData() != altitude);
        // The x value stays in km (0.222), not miles.
        assertEquals(0.222f, chart.getData().getDataSets().get(0).getEntryForIndex(2).getX(), 0.0001f);
    }

    /** Opens a search filter's list from its row and picks the item at that position. */
    private static void pick(Activity screen, int row, int position) {
        click(screen.findViewById(row));
        // The filter list opens in a MaterialDialog, and its row may not be laid out yet, hence
        // the wait.
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        StandInSession.idleUntil(() -> items.findViewHolderForAdapterPosition(position) != null);
        click(items.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Starts a recording as the menu does, feeds three GPS fixes 111 m apart and opens the form. */
    private SaveActivity record() {
        ride();
        return Robolectric.buildActivity(SaveActivity.class).setup().get();
    }

    /** Starts a recording as the menu does and feeds three GPS fixes 111 m apart. */
    private void ride() {
        RouteModel route = RouteModel.getInstance(app);
        // startRoute is asynchronous; the next line holds until the model's state becomes 1.
        RouteModelController.getInstance(app).startRoute().subscribe();
        StandInSession.idleUntil(() -> Integer.valueOf(1).equals(route.getState()));
        // Kept in the field so that stopRecording can destroy it.
        locationService = runs(LocationService.class);
        // Started as the system would after startService; the wait below holds until it has
        // registered a GPS listener.
        locationService.onStartCommand(new Intent(app, LocationService.class), 0, 1);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        StandInSession.idleUntil(() -> !gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        for (int i = 0; i < 3; i++) {
            // Two seconds apart: the location request takes at most one fix a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Fix i lies at latitude 40.000 + 0.001 i and altitude 100 + 5 i, giving 40.000/100,
            // 40.001/105 and 40.002/110.
            gps.simulateLocation(fix(40.0 + 0.001 * i, 100 + 5 * i));
            // Each fix must be stored before the next is fed, so the route's location count
            // reaches i + 1.
            final int stored = i + 1;
            StandInSession.idleUntil(() -> RepositoryFactory.getInstance(app).getEbmLocationRepository()
                    .count(new CountLocationsByRouteIdSpecification(route.getIdActivity())) == stored);
        }
    }

    /** Fills in the title and saves; the form then reports the saved route, whose id is returned. */
    private static long save(SaveActivity form, String title) {
        ((EditText) form.findViewById(R.id.save_route_title)).setText(title);
        click(form.findViewById(R.id.save));
        // Saving is asynchronous; the RouteSaved fragment appearing marks the route as written.
        StandInSession.idleUntil(() -> form.getFragmentManager().findFragmentByTag("RouteSaved") != null);
        return form.getFragmentManager().findFragmentByTag("RouteSaved").getArguments().getLong(SaveActivity.ActivitySaveDialog.ID_ROUTE);
    }

    /** Runs the pending synchronisation request as the system's job service does. */
    private void runScheduledSyncJob() throws Exception {
        // Takes the first request for the sync tag; iterator().next() throws
        // NoSuchElementException if no save scheduled one.
        JobRequest pending = JobManager.instance().getAllJobRequestsForTag(SynchronizeRoutesJob.JOB_TAG).iterator().next();
        PlatformJobService service = Robolectric.buildService(PlatformJobService.class).create().get();
        // Binds the request's id to the service, as the platform's job service does on start.
        JobProxy.Common common = new JobProxy.Common(service, new JobCat("RecordedActivityJobsTest"), pending.getJobId());
        // The job runs on its own thread, so the test thread can keep idling through idleUntil
        // until it ends.
        Thread job = new Thread(() -> common.executeJobRequest(common.getPendingRequest(true, true), null));
        job.start();
        StandInSession.idleUntil(() -> !job.isAlive());
    }

    private Route route(long id) {
        // Reads through the repository and blocks; get(0) throws if no route has that id.
        return RepositoryFactory.getInstance(app).getRouteRepository()
                .query(new GetRouteByIdSpecification(id), true).toBlocking().single().get(0);
    }

    private static Location fix(double latitude, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        // A fixed longitude, the same one where the listing test places its weather.
        location.setLongitude(-3.7);
        location.setAltitude(altitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Uses wall time and Robolectric's elapsed clock, which idleFor has moved two seconds
        // since the previous fix.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** A tap; the looper then runs what ButterKnife posts to take the next tap. */
    private static void click(View view) {
        UserTap.tap(view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first and returns the first view in tree order whose text equals the string,
     * or null; contentEquals compares characters only, so styled text still matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void forget(Class<?> type, String field) throws Exception {
        // Throws NoSuchFieldException if the name is wrong.
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        // The field is static, so the target is null; afterwards the class holds no instance.
        instance.set(null, null);
    }
}
