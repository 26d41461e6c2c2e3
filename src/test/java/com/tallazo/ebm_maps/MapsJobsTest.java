/*
 * Tests the map catalogue load, a queued map download and route following by GPS positions,
 * driving the singletons DownloadMaps, SkMapsManager, NavigationModelController and
 * NavigationModel under Robolectric. Loads and downloads that start in the background finish only
 * once the main looper is idled, so each test idles it after every step that starts such work. The
 * singletons keep state across tests, so tearDown clears the map-related ones, and the navigation
 * test clears its controller itself.
 */
package com.tallazo.ebm_maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.packages.SKPackageManager;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.positioner.SKPositionerManager;
import com.skobbler.ngx.routing.SKRouteSettings;
import com.tallazo.ebm_maps.models.DownloadableItem;
import com.tallazo.ebm_maps.models.ListItem;
import com.tallazo.ebm_maps.persistence.MapDownloadResource;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.UpdateNavigationStateEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Map catalogue, map download and route navigation through DownloadMaps and
 * NavigationModelController, over the SKMaps stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsJobsTest {

    @Before
    public void setUp() {
        // AsyncTask work runs inline, so idling the main looper finishes every load.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /**
     * The next test's getInstance calls then build new managers that load the catalogue again,
     * instead of reusing this test's installed packages and queue.
     */
    @After
    public void tearDown() {
        DownloadMaps.clearInstance();
        SkMapsManager.clearInstance();
        SKMaps.getInstance().destroySKMaps();
    }

    /**
     * getInstance starts the catalogue load, and idling lets its result be delivered on the main
     * thread. The returned instance has therefore finished loading, which the first test checks
     * through the DOWNLOADED state.
     */
    private static DownloadMaps loadedMaps() {
        DownloadMaps downloadMaps = DownloadMaps.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        return downloadMaps;
    }

    /**
     * Only the latitude varies, while the longitude stays at -3.0, so the points lie on one
     * meridian. The distance between two of them is then just the latitude gap: 0.5 degrees ×
     * π/180 × 6,371,000 m ≈ 55,597 m.
     */
    private static Location location(double latitude) {
        Location location = new Location("test");
        location.setLatitude(latitude);
        location.setLongitude(-3.0);
        return location;
    }

    @Test
    public void catalogueIsParsedIntoTheDaoAndListedByContinentAndCountry() {
        DownloadMaps downloadMaps = loadedMaps();

        assertEquals(DownloadMaps.DownloadMapsState.DOWNLOADED, downloadMaps.getState());
        List<String> continents = new ArrayList<>();
        // getCode gives the continent codes, while the country loop below collects names. So the
        // two expected lists compare different fields.
        for (ListItem continent : downloadMaps.getMapsAsList(DownloadMaps.CONTINENT_TYPE)) {
            continents.add(continent.getCode());
        }
        assertEquals(Arrays.asList("EUR", "NAM", "SAM"), continents);
        List<String> countries = new ArrayList<>();
        for (DownloadableItem country : downloadMaps.getMapsAsDownloadableItems(DownloadMaps.COUNTRY_TYPE, "EUR")) {
            countries.add(country.getName());
        }
        assertEquals(Arrays.asList("France", "Portugal", "Spain"), countries);
        assertTrue(downloadMaps.hasRegions("ES"));
        assertFalse(downloadMaps.hasRegions("PT"));
    }

    @Test
    public void queuedMapIsDownloadedInstalledAndLeavesTheQueue() {
        DownloadMaps downloadMaps = loadedMaps();
        // The resource is read from the DAO and changed in memory before it is queued, so
        // downloadPendingMaps works on this same object with the given state and the app's map
        // resources directory as its path.
        MapDownloadResource spain = DownloadMaps.getMapsDAO().findMapByCode("ES");
        spain.setDownloadState((byte) 1);
        spain.setDownloadPath(BaseApplication.getInstance().getMapResourcesDirPath());
        DownloadMaps.getActiveDownloads().add(spain);

        downloadMaps.downloadPendingMaps();
        // The download's completion work is posted to the main thread, so the looper is idled
        // again before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the row back from the DAO, so this checks the stored state and not only the object
        // that was queued.
        assertEquals(6, DownloadMaps.getMapsDAO().findMapByCode("ES").getDownloadState());
        assertEquals(1, downloadMaps.getNumberOfMapInstalled());
        assertTrue(DownloadMaps.getActiveDownloads().isEmpty());
        assertEquals("ES", SKPackageManager.getInstance().getInstalledPackages()[0].getName());
    }

    @Test
    public void routeOfTheModelPointsIsFollowedToTheDestination() {
        NavigationModelController controller = NavigationModelController.getInstance(BaseApplication.getInstance());
        NavigationModel model = NavigationModel.getInstance();
        // NavigationModel is a shared singleton, so its points are reset before the three via
        // points are added.
        model.resetPointsWithoutOriginAndDestiny();
        for (double latitude : new double[]{40.0, 40.5, 41.0}) {
            model.addPoint(new ViaPoint(location(latitude), ""));
        }
        List<UpdateNavigationStateEvent> states = new ArrayList<>();
        // Subscribes before the route is calculated and started, so the first state event is
        // already collected in the list.
        model.getSubject().ofType(UpdateNavigationStateEvent.class).subscribe(states::add);

        controller.calculateRoute(SKRouteSettings.SKRouteMode.PEDESTRIAN);
        controller.startRoute();
        // Reports positions at the three via points in order: the first at the start, the second
        // one leg from the end, and the last at the destination.
        for (double latitude : new double[]{40.0, 40.5, 41.0}) {
            SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location(latitude)));
        }

        // From the start, two great-circle legs of half a degree of latitude: 111,195 m.
        assertEquals(111195, states.get(0).getCurrentAdviceDistanceToDestination(), 1);
        // After the move to 40.5 only one half-degree leg is left, so the distance is half of the
        // first one: 55,597 m.
        assertEquals(55597, states.get(1).getCurrentAdviceDistanceToDestination(), 1);
        // Reaching the last point has ended the navigation.
        assertFalse(controller.isNavigationStarted());
        // tearDown does not clear this controller, so the test drops it here for later tests.
        NavigationModelController.clearInstance();
    }
}
