/*
 * Robolectric tests that drive the app's route planning through its real screens, starting from a
 * logged-in session with a GPS fix and the location, speak and wearable services bound. Each step
 * taps a view on `current`, then `open()` consumes the intent that the screen started and builds
 * or re-delivers to the next screen, so helpers and tests share `current` and the `opened` map.
 * The main test builds a three-point route from the current location, a search result and a map
 * tap, drags the tapped point to the middle, and checks the summary against straight-line
 * distances. It then starts navigation and reads the frames posted on the bus. `await` runs the
 * main looper until the app's asynchronous work shows the expected state. Other tests cover a
 * device without maps, a search with no matches and a frequent destination.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static es.sytara.bisite.tallazo.ui.UserTap.tap;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.navigation.SKNavigationManager;
import com.skobbler.ngx.packages.SKPackageManager;
import com.skobbler.ngx.routing.SKRouteManager;
import com.tallazo.ebm_maps.SkMapsManager;
import com.tallazo.ebm_persistence.entity.CommonDestination;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.commondestinations.GetCommonDestinationSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.LocationService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.services.WearableService;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.UserTap;
import es.sytara.bisite.tallazo.ui.activities.commondestinations.CommonDestinationsActivity;
import es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed.MonitorSpeedActivity;
import es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute.CalculateRouteActivity;
import es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces.SearchPlacesActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.Subscription;

/**
 * Route planning and navigation (J10): points from the current location, a place search and a
 * tap on the map, reordered; the summary of the route through them; the navigation sent to the bike.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanningTest {

    /** The rider, in Salamanca; the search finds "Catedral Nueva" about a kilometre south. */
    private static final double LATITUDE = 40.9700;
    private static final double LONGITUDE = -5.6700;

    private BaseApplication app;
    /**
     * The screen whose started intents `open()` reads next; every call to `open()` replaces it
     * with the screen it built or reused.
     */
    private Activity current;
    /**
     * Keyed by activity class name, holding only the latest controller per class, so an intent
     * with CLEAR_TOP can be re-delivered to a screen that is already open.
     */
    private final Map<String, ActivityController<? extends Activity>> opened = new HashMap<>();
    /**
     * Appended by the bus subscription made in setup and read by the navigation test; it is
     * synchronized so the test's copy does not interleave with appends.
     */
    private final List<String> toBike = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Kept so tearDown can unsubscribe it; otherwise a later test's bus messages would still reach
     * this list.
     */
    private Subscription bike;

    @Before
    public void logInWithAGpsFix() throws Exception {
        StandInSession.pointAppAtStandIn();
        app = BaseApplication.getInstance();
        StandInSession.registerAndLogIn("Rider");
        // Gives code that reads the device id a fixed, non-null value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // With the speed monitor selected, starting navigation returns to `MonitorSpeedActivity`,
        // which the main test asserts.
        IntentStarter.getInstance().setCurrentMonitor(IntentStarter.Monitor.SPEED);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Seeds the last known fix, so code that asks the location manager finds the same position
        // that is set on the model below.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LATITUDE, LONGITUDE));
        GPSDataModel.getInstance(app).setCurrentLocation(fix(LATITUDE, LONGITUDE));
        // The services as the system runs them once the app starts and binds them
        for (Class<? extends Service> service : Arrays.asList(LocationService.class, SpeakService.class, WearableService.class)) {
            // create() followed by startCommand with flags 0 and start id 1 puts each service
            // through the start path, so it is running before anything binds it.
            Service running = Robolectric.buildService(service).create().startCommand(0, 1).get();
            // Any bindService call with this intent is answered with the binder of the running
            // instance, so the app talks to the service created here.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                    new ComponentName(app, service), running.onBind(null));
        }
        // The navigation frames the app hands on to the BLE link of the bike
        bike = GenericRxBus.getInstance().asObservable().ofType(SendEbikeMessage.class)
                .map(message -> new String(message.getOutgoingMessage().encodeByteArray(), StandardCharsets.UTF_8))
                .filter(frame -> frame.startsWith("$N$")).subscribe(toBike::add);
    }

    @After
    public void tearDown() {
        bike.unsubscribe();
        // Stops the navigation and clears the model and the maps singletons, so the next test does
        // not find a route or map instance left over from this one.
        SKNavigationManager.getInstance().stopNavigation();
        NavigationModel.getInstance().finishNavigation();
        SkMapsManager.clearInstance();
        SKMaps.getInstance().destroySKMaps();
    }

    @Test
    public void pointsFromThreeSources_reordered_summarised_andNavigationSentToTheBike() throws Exception {
        // Brings up the maps engine before any screen needs a map or a route.
        SkMapsManager.getInstance(app, app.getAppPrefs(), app).initialize((byte) 2, false);
        // Registers an offline package, so the navigation menu finds installed maps;
        // `withoutInstalledMaps_theMenuAsksForMaps` skips this step and gets the dialog instead.
        assertTrue(SKPackageManager.getInstance().addOfflinePackage(File.createTempFile("map-ES", ".skm").getPath(), "ES"));
        current = Robolectric.buildActivity(MonitorSpeedActivity.class).setup().get();
        UserTap.tapInSideMenu(current, R.id.ll_navigation);

        // Origin: the current location
        tap(row(open().get(), 0));
        // Row 0 of the route list is the origin and row 1 is the destination; each tap opens the
        // location menu, and `pick` chooses the source for that row.
        pick(open().get(), R.id.current_location);

        // Destination: a searched place
        tap(row(open().get(), 1));
        pick(open().get(), R.id.search_address);
        // Delivers the query the way the system delivers a search to a searchable screen, through
        // a new intent with ACTION_SEARCH.
        open().newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "catedral"));
        RecyclerView results = (RecyclerView) current.findViewById(R.id.recyclerView);
        // The results load asynchronously, so the first row has a view holder only after the
        // search returns.
        await(() -> results.findViewHolderForAdapterPosition(0) != null);
        tap(results.findViewHolderForAdapterPosition(0).itemView);

        // A third point tapped on the map, about 200 m east of the rider, goes last
        editDone();
        // The menu item adds a third point at the end of the list, so it gets index 2.
        shadowOf(open().get()).clickMenuItem(R.id.add_via_point);
        pick(open().get(), R.id.select_from_map);
        open();
        // The tap coordinates below depend on the map's size, which is known only after layout
        // gives it a width.
        await(() -> mapView() != null && mapView().getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP 450 px to the right of the centre, at the vertical centre, is the map
        // tap that places the point.
        mapView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                mapView().getWidth() / 2f + 450, mapView().getHeight() / 2f, 0));
        // The assertions after the drag read this same list without fetching it again, so they
        // expect the model to reorder it in place.
        List<ViaPoint> route = NavigationModel.getInstance().getPoints();
        ViaPoint tapped = route.get(2);

        // Dragged by its handle between the origin and the searched place
        drag((RecyclerView) open().get().findViewById(R.id.via_points), 2, 1);
        assertEquals(3, route.size());
        assertEquals(tapped, route.get(1));
        // The searched place is now last; 40.9604 is the latitude that the common-destination test
        // also uses for the cathedral.
        assertEquals(40.9604, route.get(2).getLocation().getLatitude(), 1e-6);

        assertEquals("Calculate route", ((TextView) current.findViewById(R.id.calculate_route_btn)).getText().toString());
        tap(current.findViewById(R.id.calculate_route_btn));
        open();
        TextView distance = (TextView) current.findViewById(R.id.route_distance);
        // The route is calculated in the background, so the labels stay empty until it arrives.
        await(() -> distance.length() > 0);
        // The route's figures beside the map
        TextView duration = (TextView) current.findViewById(R.id.duration);
        await(() -> duration.length() > 0);
        assertTrue(duration.isShown());
        // The summary in the list and the figures beside the map must show the same distance and
        // time.
        assertEquals(Arrays.asList(distance.getText().toString(), ((TextView) current.findViewById(R.id.route_time)).getText().toString()),
                Arrays.asList(((TextView) current.findViewById(R.id.distance)).getText().toString(), duration.getText().toString()));
        // Straight-line sum origin → tapped point → destination; the calculated route may differ
        // from it by up to 0.1 km, so a label of "1.2 km" parses to 1.2 and passes if the sum is
        // between 1.1 and 1.3 km.
        float metres = route.get(0).getLocation().distanceTo(tapped.getLocation())
                + tapped.getLocation().distanceTo(route.get(2).getLocation());
        assertEquals(metres / 1000, Float.parseFloat(distance.getText().toString().replace(" km", "")), 0.1);
        // The minutes are the sum divided by `CYCLING_SPEED` and by 60, then truncated; if that
        // speed were 4, 1200 m would give 1200/4/60 = 5, shown as "0 h 05 min". The hour is fixed
        // at 0, so the route must take under an hour.
        assertEquals(String.format(Locale.US, "0 h %02d min", (int) (metres / SKRouteManager.CYCLING_SPEED / 60)),
                ((TextView) current.findViewById(R.id.route_time)).getText().toString());

        View start = current.findViewById(R.id.start_navigation_btn);
        assertTrue(start.isEnabled());
        // Read before starting, so the final wait can require exactly one more choice.
        int chosen = timesDestinationsChosen();
        tap(start);
        assertEquals(MonitorSpeedActivity.class.getName(),
                shadowOf(current).getNextStartedActivity().getComponent().getClassName());

        // The next fix at the origin: the bike gets the advice towards the tapped point
        GPSDataModel.getInstance(app).setCurrentLocation(fix(LATITUDE, LONGITUDE));
        await(() -> toBike.size() >= 7);
        // A copy of the first seven frames, so later appends to the list cannot change what is
        // checked.
        List<String> frames = new ArrayList<>(toBike.subList(0, 7));
        // Distance to the next event, event type, manoeuvre, its name, time, distance and time to the destination
        assertEquals("DEMNTWZ", frames.stream().map(frame -> frame.substring(3, 4)).collect(Collectors.joining()));
        // The first frame carries the distance to the next event, expected within 2 m of the
        // straight line from the origin to the tapped point.
        assertEquals(route.get(0).getLocation().distanceTo(tapped.getLocation()), number(frames.get(0)), 2);
        // The sixth frame carries the distance to the destination, expected within 5 m of the
        // straight-line sum through the tapped point.
        assertEquals(metres, number(frames.get(5)), 5);
        // The destination is counted among the frequent ones
        await(() -> timesDestinationsChosen() == chosen + 1);
    }

    @Test
    public void withoutInstalledMaps_theMenuAsksForMaps() {
        current = Robolectric.buildActivity(MonitorSpeedActivity.class).setup().get();
        UserTap.tapInSideMenu(current, R.id.ll_navigation);

        // Without maps the menu starts no screen and shows a dialog asking for maps.
        assertNull(shadowOf(current).getNextStartedActivity());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.fragment_menu_need_maps_to_navigate), dialog.getContentView().getText().toString());
    }

    @Test
    public void searchWithoutMatches_showsTheQueryAndNoPlaces() {
        ActivityController<SearchPlacesActivity> screen = Robolectric.buildActivity(SearchPlacesActivity.class).setup();
        // "zzzz" is meant to match no place, so the screen must still show the query while its
        // list stays empty.
        current = screen.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzzz")).get();

        View content = current.findViewById(R.id.contentView);
        // Loading is finished when the content is visible and the loading view is not.
        await(() -> content.getVisibility() == View.VISIBLE && current.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
        assertEquals("Results for \"zzzz\"", ((TextView) current.findViewById(R.id.result_query_info)).getText().toString());
        assertEquals(0, ((RecyclerView) current.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void commonDestination_becomesTheDestination_fromTheCurrentLocation() {
        CommonDestination cathedral = new CommonDestination();
        cathedral.setLatitude(40.9604);
        cathedral.setLongitude(-5.6661);
        cathedral.setAddress("Catedral Nueva");
        // toBlocking().first() waits until the destination is stored, so the screen's first query
        // finds it.
        RepositoryFactory.getInstance(app).getCommonDestinationRepository().add(cathedral).toBlocking().first();
        current = Robolectric.buildActivity(CommonDestinationsActivity.class).setup().get();

        RecyclerView destinations = (RecyclerView) current.findViewById(R.id.contentView);
        await(() -> destinations.findViewHolderForAdapterPosition(0) != null);
        tap(destinations.findViewHolderForAdapterPosition(0).itemView);

        // Tapping a frequent destination goes straight to route calculation; the origin comes from
        // the current fix at `LATITUDE`.
        assertEquals(CalculateRouteActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        NavigationModel model = NavigationModel.getInstance();
        assertEquals(LATITUDE, model.getOrigin().getLocation().getLatitude(), 1e-9);
        assertEquals("Catedral Nueva", model.getDestination().getAddress());
        assertEquals(40.9604, model.getDestination().getLocation().getLatitude(), 1e-9);
    }

    /** How many times, in all, the frequent destinations have been chosen. */
    private int timesDestinationsChosen() {
        // Adds up `getTime` over every stored destination, so an empty repository gives 0.
        return RepositoryFactory.getInstance(app).getCommonDestinationRepository()
                .query(new GetCommonDestinationSpecification(), false).toBlocking().single()
                .stream().mapToInt(CommonDestination::getTime).sum();
    }

    /**
     * Builds and shows the screen the current one started. Started with CLEAR_TOP, a screen that is
     * already open takes the intent instead, as the system does.
     */
    private ActivityController<? extends Activity> open() {
        await(() -> shadowOf(current).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so each started intent opens
        // only one screen.
        Intent intent = shadowOf(current).getNextStartedActivity();
        ActivityController<? extends Activity> screen = opened.get(intent.getComponent().getClassName());
        try {
            // A screen is reused only when one of its class is already open and the intent carries
            // CLEAR_TOP; any other intent builds a new controller, which replaces the old entry in
            // the map.
            if (screen != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                screen.newIntent(intent);
            } else {
                // The intent is passed to buildActivity, so the new screen reads its extras as if
                // the system had started it, and setup() runs it to resumed.
                screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                opened.put(intent.getComponent().getClassName(), screen);
            }
            current = screen.get();
            return screen;
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test like any other assertion.
            throw new AssertionError(e);
        }
    }

    private static View row(Activity calculateRoute, int position) {
        // Waits until the last edit of a point has been taken in, so the rows reflect it before
        // one is looked up.
        editDone();
        RecyclerView points = (RecyclerView) calculateRoute.findViewById(R.id.via_points);
        await(() -> points.findViewHolderForAdapterPosition(position) != null);
        return points.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of the location menu that carries that id. */
    private static void pick(Activity selectLocation, int rowId) {
        ListView options = (ListView) selectLocation.findViewById(R.id.select_location_options);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Each option's adapter item id is the view id of its row, so that id both finds the
            // option and is passed as the id of the click.
            if (options.getAdapter().getItemId(i) == rowId) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, rowId);
                return;
            }
        }
        throw new AssertionError("no row " + rowId);
    }

    private SKMapSurfaceView mapView() {
        ViewGroup mapLayout = (ViewGroup) current.findViewById(R.id.map_layout);
        // Returns null until the map holder has been added; the first child of the layout is taken
        // as the map holder.
        return mapLayout.getChildCount() == 0 ? null : ((SKMapViewHolder) mapLayout.getChildAt(0)).getMapSurfaceView();
    }

    /** Waits until the route screen has taken in the last edit of a point: it then stops editing that point. */
    private static void editDone() {
        await(() -> NavigationModel.getInstance().getCurrentViaPoint() == null);
    }

    /** Presses the row's handle, moves it a bit past the other row, then lets go. */
    private static void drag(RecyclerView points, int from, int to) {
        View handle = row((Activity) points.getContext(), from).findViewById(R.id.handle);
        int[] list = new int[2];
        int[] at = new int[2];
        points.getLocationInWindow(list);
        handle.getLocationInWindow(at);
        // The events go to the RecyclerView, so the centre of the handle is given relative to the
        // list's own position in the window.
        float x = at[0] - list[0] + handle.getWidth() / 2f;
        float y = at[1] - list[1] + handle.getHeight() / 2f;
        // The move goes 1.2 times the gap between the two rows' tops, to go past the target; for
        // rows 100 px apart moving up, endY is y − 120.
        float endY = y + (row((Activity) points.getContext(), to).getTop() - row((Activity) points.getContext(), from).getTop()) * 1.2f;
        long now = SystemClock.uptimeMillis();
        // Every event uses the same down and event time; only the positions change.
        points.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten even steps, each followed by 20 ms of looper time, so the drag handling sees a
            // gradual movement instead of one jump.
            points.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + (endY - y) * step / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        points.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, endY, 0));
        // One second of looper time lets the drop and the reordering of the list finish before the
        // caller checks the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper, letting the background work go on, until the condition holds. */
    private static void await(BooleanSupplier done) {
        // Up to 1000 rounds, each with 10 ms of looper time and a 5 ms real sleep for background
        // threads, which is about 10 s of looper time before giving up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails here with a
        // message.
        assertTrue("timed out waiting for the app", done.getAsBoolean());
    }

    /** The number field of a navigation frame, e.g. 215 from "$N$D#00215#@". */
    private static int number(String frame) {
        // Removes every non-digit and parses the rest, so a frame with no digits throws
        // NumberFormatException and digits elsewhere in a frame would be joined into the number.
        return Integer.parseInt(frame.replaceAll("\\D", ""));
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(800);
        // Each fix gets the current wall-clock time, so every call returns a new fix.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
