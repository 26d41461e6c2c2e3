/*
 * Exercises the offline-map screens under Robolectric: the continents with their subscription
 * state and purchase flow, the country and region lists with search, and a map's detail page with
 * its download attempt. setUp reroutes every non-loopback connection through a proxy on a closed
 * port and runs AsyncTasks inline. It also wires the speech-service binding, logs in, and preloads
 * the map catalogue through DownloadMaps. tearDown undoes these, restoring the JVM-wide
 * ProxySelector last. The helpers lay out a RecyclerView at a fixed size to read its row names,
 * read a text view, and look up a MaterialDialog by fragment tag.
 */
package es.sytara.bisite.tallazo.ui.activities.maps;

import static es.sytara.bisite.tallazo.standin.StandInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static es.sytara.bisite.tallazo.ui.UserTap.tap;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.lukaspili.reactivebilling.PaidBilling;
import com.github.lukaspili.reactivebilling.ReactiveBilling;
import com.skobbler.ngx.SKMaps;
import com.tallazo.ebm_maps.SkMapsManager;
import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.billing.GetAllPendingByUserSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.activities.maps.continents.ContinentsActivity;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailActivity;
import es.sytara.bisite.tallazo.ui.activities.maps.mapselection.MapSelectionActivity;
import es.sytara.bisite.tallazo.ui.activities.maps.mapselection.MapSelectionFragment;
import es.sytara.bisite.tallazo.utils.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Offline maps (J11) through the real screens, against the API stand-in (no subscription but an
 * expired one, no map licence) and the billing stand-in (unpaid unless a test sets it to paid).
 */
@RunWith(RobolectricTestRunner.class)
public class MapsScreensTest {

    /**
     * Kept so tearDown can restore the JVM-wide default; otherwise the closed-port proxy would
     * stay in force for later test classes in the same JVM.
     */
    private ProxySelector systemProxies;
    /**
     * Created in setUp and destroyed in tearDown, so each test binds its own service instance.
     */
    private ServiceController<SpeakService> speakService;

    @Before
    public void setUp() throws Exception {
        // The screens' connectivity check pings a public host: send it to a closed local port.
        systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            // closedPort finds a free port and then closes it, so a connection sent through this
            // proxy finds no listener and fails.
            private final Proxy closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort()));

            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY : closed);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // AsyncTasks run on the calling thread instead of a background pool, so their results are
        // ready once the looper has been idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // The menu binds the speech service, as the system would run it.
        BaseApplication app = BaseApplication.getInstance();
        speakService = Robolectric.buildService(SpeakService.class).create();
        // Maps this exact intent to the new service's binder; a bind with any other intent would
        // not match.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SpeakService.class),
                new ComponentName(app, SpeakService.class), speakService.get().onBind(null));
        StandInSession.pointAppAtStandIn();
        StandInSession.registerAndLogIn("Marta");
        // The monitor screen loads the map catalogue before the menu leads to the maps.
        DownloadMaps.clearInstance();
        SkMapsManager.clearInstance();
        DownloadMaps.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never called PaidBilling.install.
        PaidBilling.uninstall();
        speakService.destroy();
        DownloadMaps.clearInstance();
        SkMapsManager.clearInstance();
        SKMaps.getInstance().destroySKMaps();
        ProxySelector.setDefault(systemProxies);
    }

    @Test
    public void continentsShowNoActiveSubscription_andAPurchaseEndsUnpaid() {
        Activity continents = Robolectric.buildActivity(ContinentsActivity.class).setup().get();
        RecyclerView list = continents.findViewById(R.id.continents_recyclerview);

        // rowNames waits until rows are laid out; the three continents come from the catalogue
        // loaded in setUp, in this order.
        assertEquals(Arrays.asList("Europe", "North America", "South America"), rowNames(list));
        // The server's EUR subscription has expired.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.status).getVisibility());

        // With no PaidBilling installed, the purchase cannot start, and the failure text shows in
        // the DidFailStartPurchase dialog.
        tap(list.getChildAt(0));
        idleUntil(() -> dialog(continents, "DidFailStartPurchase") != null);
        assertEquals("BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE",
                dialog(continents, "DidFailStartPurchase").getContentView().getText().toString());
    }

    @Test
    public void paidPurchase_isNotifiedToTheServer_whichRefusesIt() {
        // Installed before the activity is built, so purchases are already paid when the row is
        // tapped; tearDown uninstalls it.
        PaidBilling.install();
        List<String> bought = new CopyOnWriteArrayList<>();
        // Records the product id of each paid purchase in order, which the last assertion
        // compares.
        ReactiveBilling.getInstance(null).purchaseFlow().subscribe(paid -> bought.add(paid.getPurchase().getProductId()));
        Activity continents = Robolectric.buildActivity(ContinentsActivity.class).setup().get();
        RecyclerView list = continents.findViewById(R.id.continents_recyclerview);
        // Called only to wait for the rows so that getChildAt below finds them; the names are not
        // checked here.
        rowNames(list);

        tap(list.getChildAt(0));
        // subscription/add answers 7002, shown with its own message.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(continents.getString(R.string.download_maps_error_6002), ShadowToast.getTextOfLatestToast());
        // Kept to be notified again, as the server did not take it.
        PreferencesManager preferences = PreferencesManager.getInstance(continents);
        // Reads the pending subscription notifications stored for the active user; the first one
        // must carry Europe's code.
        List<PendingNotifySubscriptionSP> pending = RepositoryFactory.getInstance(continents)
                .getPendingNotifySubscriptionRepository(preferences.getSharedPreferencesSerializables())
                .query(new GetAllPendingByUserSpecification(preferences.getActiveUser()), false).toBlocking().single();
        assertEquals("EUR", pending.get(0).getContinentCode());

        // South America's buy icon, after the tap on Europe, buys South America.
        tap(list.getChildAt(2).findViewById(R.id.action));
        // Two purchases in order: Europe's from the row tap, then South America's from its icon.
        // Utils maps each continent code to its subscription id.
        idleUntil(() -> bought.size() == 2);
        assertEquals(Arrays.asList(Utils.getSubscriptionIdFromContinentCode("EUR"), Utils.getSubscriptionIdFromContinentCode("SAM")), bought);
    }

    @Test
    public void countriesAndRegionsAreListed_andSearchFiltersThem() {
        // Countries are listed by giving the same code as both continent and parent, with map_type
        // country; the region list comes from the intent this screen itself starts.
        Intent intent = new Intent(BaseApplication.getInstance(), MapSelectionActivity.class)
                .putExtra("continent_code", "EUR")
                .putExtra("parent_code", "EUR")
                .putExtra("map_type", "country");
        MapSelectionActivity countries = Robolectric.buildActivity(MapSelectionActivity.class, intent).setup().get();
        RecyclerView list = countries.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("France", "Portugal", "Spain"), rowNames(list));

        // Takes the first fragment as the list and calls onQueryTextChange directly, so no search
        // view is needed.
        MapSelectionFragment fragment = (MapSelectionFragment) countries.getSupportFragmentManager().getFragments().get(0);
        // The upper-case query SPA still matches Spain, so this filter ignores case.
        fragment.onQueryTextChange("SPA");
        // Highlighted names are shown in lower case.
        assertEquals(Collections.singletonList("spain"), rowNames(list));

        // On a country row, the action icon opens that country's region list.
        tap(list.getChildAt(0).findViewById(R.id.action));
        Intent regions = shadowOf(countries).getNextStartedActivity();
        assertEquals("region", regions.getStringExtra("map_type"));
        // The region screen is built from the very intent the country screen started.
        MapSelectionActivity spain = Robolectric.buildActivity(MapSelectionActivity.class, regions).setup().get();
        assertEquals(Arrays.asList("Castile and León", "Madrid"), rowNames(spain.findViewById(R.id.recyclerview)));
    }

    @Test
    public void detailShowsSizeAndState_andTheDownloadIsRefusedByTheLicenceCheck() {
        Intent intent = new Intent(BaseApplication.getInstance(), DetailActivity.class)
                .putExtra(DetailActivity.CONTINENT_CODE_ARG, "EUR")
                .putExtra(DetailActivity.MAP_CODE_ARG, "ES");
        Activity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Spain", text(detail, R.id.mapName));
        assertEquals("Size: 59 B", text(detail, R.id.mapInfo));
        assertEquals("Download", text(detail, R.id.actionDetail));

        // Tapping download runs the licence check. The refusal shows in InfoDialog with the same
        // 6002 message, and nothing changes: the stored state for ES stays 0 and the button still
        // reads Download.
        tap(detail.findViewById(R.id.action));
        idleUntil(() -> dialog(detail, "InfoDialog") != null);
        assertEquals(detail.getString(R.string.download_maps_error_6002),
                dialog(detail, "InfoDialog").getContentView().getText().toString());
        assertEquals(0, DownloadMaps.getMapsDAO().findMapByCode("ES").getDownloadState());
        assertEquals("Download", text(detail, R.id.actionDetail));
    }

    /** The names of the rows shown, once the list has some. */
    private static List<String> rowNames(RecyclerView list) {
        // Robolectric does not lay views out on its own, so each poll measures and lays out the
        // list at 1080 by 1920. Rows exist only once the adapter has data and layout has run.
        idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so rows below the 1920 px height are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null while no fragment has that tag, which lets idleUntil poll on it; the cast
     * expects a MaterialDialog.
     */
    private static MaterialDialog dialog(Activity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null ? (MaterialDialog) fragment.getDialog() : null;
    }

    private static int closedPort() {
        // Port 0 asks the OS for any free port, and try-with-resources closes the socket so
        // nothing listens on it. An IOException becomes an AssertionError and fails setUp.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
