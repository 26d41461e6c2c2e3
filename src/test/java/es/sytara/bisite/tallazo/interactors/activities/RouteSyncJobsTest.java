package es.sytara.bisite.tallazo.interactors.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetMyRoutesSpecification;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.interactors.user.GetUserDetailInteract;
import es.sytara.bisite.tallazo.standin.StandInSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A recorded route is sent by the synchronisation job (J8) and comes back in "my activities" (J9),
 * against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteSyncJobsTest {

    private BaseApplication app;
    private IRepository<Route> routes;

    @Before
    public void setUp() throws Exception {
        StandInSession.pointAppAtStandIn();
        app = BaseApplication.getInstance();
        routes = RepositoryFactory.getInstance(app).getRouteRepository();
        StandInSession.registerAndLogIn("Ana");
    }

    @Test
    public void savedRoute_isUploadedAndListedFromTheServer() throws Exception {
        User user = GetUserDetailInteract.getInstance().getCurrentUser().toBlocking().single();
        Route recorded = new Route();
        recorded.setRoutesName("Morning ride");
        recorded.setDate(new Date());
        recorded.setDistance(12500);
        recorded.setUUIDRoute(UUID.randomUUID().toString());
        recorded.setSynchronizedRoute(-2); // saved, not yet sent
        recorded.setDownloaded(false);
        recorded.setDeleted(false);
        recorded.associateUser(user);
        // add() completes on the main thread, so the main looper runs while waiting for it.
        final List<Route> added = new ArrayList<>();
        // The loop waits at most 1000 rounds of 10 ms, about ten seconds; if nothing has arrived
        // by then, added.get(0) below throws and the test fails.
        routes.add(recorded).subscribe(added::add);
        for (int i = 0; i < 1000 && added.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The copy the repository handed back replaces the object built above.
        recorded = added.get(0);

        // toList gathers one Boolean per emission, and contains(true) requires at least one route
        // to have been sent.
        List<Boolean> sent = SynchronizeRoutesInteract.getInstance(app).get(null).toList().toBlocking().single();
        Route synced = routes.query(new GetMyRoutesSpecification(user.getId()), false)
                .toBlocking().single().get(0);
        assertTrue(sent.contains(true));
        // After sending, the route's synchronisation state must go from -2 to 0 and the route must
        // carry the server's id.
        assertEquals(Integer.valueOf(0), synced.getSynchronizedRoute());
        assertNotNull(synced.getIdRoutesServer());

        // Without the local copy, the list can only come from "route/my".
        routes.remove(synced).toBlocking().single();
        // get(null) must return a list built from the server's answer that holds exactly this one
        // route.
        List<Route> listed = GetMyActivitiesInteract.getInstance(app).get(null).toBlocking().single();

        assertEquals(1, listed.size());
        assertEquals("Morning ride", listed.get(0).getRoutesName());
        assertEquals(synced.getIdRoutesServer(), listed.get(0).getIdRoutesServer());
        assertEquals(Integer.valueOf(12500), listed.get(0).getDistance());
    }
}
