/*
 * Tests the app's local database through the repositories of RepositoryFactory. Entities are
 * written with the add, save, update and remove Observables and read back with specification
 * queries, the way interactors use them. The helpers run and await subscribe to each Observable
 * and keep idling the main looper until it ends. only and names reduce a query result to a single
 * row or to the route names. The Before method clears the factory's static instance by reflection,
 * so the next factory() call opens the database again. The reopen and migration tests call that
 * same method partway through.
 */
package com.tallazo.ebm_persistence.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import com.github.pwittchen.prefser.library.Prefser;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.CommonDestination;
import com.tallazo.ebm_persistence.entity.LastPosition;
import com.tallazo.ebm_persistence.entity.LegalContent;
import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.specifications.impl.billing.GetAllPendingByUserSpecification;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikeActiveByUserIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikeByEbikeNumberSpecification;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikeByIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikeByMacSpecification;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikesByUserSpecification;
import com.tallazo.ebm_persistence.specifications.impl.commondestinations.GetCommonDestinationSpecification;
import com.tallazo.ebm_persistence.specifications.impl.lastposition.GetLastPositionSpecification;
import com.tallazo.ebm_persistence.specifications.impl.legalcontent.GetLegalContentByUserAndBrandAndContentTypeSpecification;
import com.tallazo.ebm_persistence.specifications.impl.legalcontent.GetLegalContentByUserSpecification;
import com.tallazo.ebm_persistence.specifications.impl.locations.CountLocationsByRouteIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.locations.GetLocationsByRouteIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetDeleteRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetDownloadedRouteByIdServer;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetIncompleteRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetMyDownloadedRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetMyRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetNewPendingRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdInDetail1Specification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteContainsIdServer;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByEmailSpecification;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdFacebookSpecification;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The local database (DBFlow on SQLite) through RepositoryFactory's repositories, as the
 * interactors use them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * The Robolectric application. It is passed to getInstance, used for Prefser, and used to find
     * the database file in the migration test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** RepositoryFactory is a process singleton: forget it so this test opens its own app's database. */
    @Before
    public void forgetOpenedDatabase() throws Exception {
        // Reads the private static field by its exact name. If RepositoryFactory renames it,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        Field instance = RepositoryFactory.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Calls getInstance every time. After a reset, the first call opens the database and later
     * calls return that same factory.
     */
    private RepositoryFactory factory() {
        return RepositoryFactory.getInstance(context);
    }

    @Test
    public void users_areSavedFoundByEachSpecificationUpdatedAndDeleted() {
        IRepository<User> users = factory().getUserRepository();
        // saved returns the last value emitted by add, which is the stored user with the id the
        // insert gave it.
        User ana = saved(user("ana@example.org", 1001L));
        assertNotNull(ana.getId());

        User found = only(users.query(new GetUserByIdSpecification(ana.getId()), false));
        assertEquals("ana@example.org", found.getEmail());
        // The birthday comes back as the exact same millisecond value, so the column keeps full
        // Date precision.
        assertEquals(new Date(451000000000L), found.getBirthday());
        assertEquals(ana.getId(), only(users.query(new GetUserByEmailSpecification("ana@example.org"), false)).getId());
        assertEquals(ana.getId(), only(users.query(new GetUserByIdFacebookSpecification(1001L), false)).getId());
        // A query with no match emits an empty list, not an error and not nothing.
        assertTrue(await(users.query(new GetUserByEmailSpecification("nobody@example.org"), false)).isEmpty());

        ana.setName("Ana María");
        // The update's emitted value is ignored, but await still fails the test if the update
        // reports an error.
        await(users.update(ana));
        assertEquals("Ana María", only(users.query(new GetUserByIdSpecification(ana.getId()), false)).getName());

        // remove emits true once the row is gone, and the query by id then finds nothing.
        assertTrue(await(users.remove(ana)));
        assertTrue(await(users.query(new GetUserByIdSpecification(ana.getId()), false)).isEmpty());
    }

    @Test
    public void bikes_areFoundPerUserByActiveFlagMacAndNumber_andUpdatedAndRemovedInBatches() {
        IRepository<Bicycle> bikes = factory().getBicycleRepository();
        User ana = saved(user("ana@example.org", null));
        User bob = saved(user("bob@example.org", null));
        Bicycle active = bike(ana, "PN-1", "AA:BB", true);
        Bicycle spare = bike(ana, "PN-2", "CC:DD", false);
        Bicycle bobs = bike(bob, "PN-3", "AA:BB", true);
        // One batch add assigns ids to the objects in list order, which the next assertion checks.
        await(bikes.add(Arrays.asList(active, spare, bobs)));
        assertTrue(active.getId() > 0 && spare.getId() > active.getId());

        assertEquals(2, await(bikes.query(new GetBikesByUserSpecification(ana.getId()), false)).size());
        assertEquals("PN-1", only(bikes.query(new GetBikeActiveByUserIdSpecification(ana.getId()), false)).getPartNumber());
        // The other user's bike has the same MAC AA:BB, so this lookup only returns one bike
        // because it is filtered by user id.
        assertEquals(active.getId(), only(bikes.query(new GetBikeByMacSpecification("AA:BB", ana.getId()), false)).getId());
        assertEquals(spare.getId(), only(bikes.query(new GetBikeByEbikeNumberSpecification("PN-2", ana.getId()), false)).getId());
        // PN-3 exists, but it belongs to the other user, so the lookup scoped to this user's id
        // finds nothing.
        assertTrue(await(bikes.query(new GetBikeByEbikeNumberSpecification("PN-3", ana.getId()), false)).isEmpty());
        assertEquals("PN-3", only(bikes.query(new GetBikeByIdSpecification(bobs.getId()), false)).getPartNumber());

        active.setActived(false);
        spare.setActived(true);
        // Both bikes are updated in one batch, so afterwards exactly one of the first user's bikes
        // is active, the former spare.
        await(bikes.update(Arrays.asList(active, spare)));
        assertEquals(spare.getId(), only(bikes.query(new GetBikeActiveByUserIdSpecification(ana.getId()), false)).getId());

        // Removing by specification deletes every matching row and emits true. The other user's
        // bike is not matched and stays.
        assertTrue(await(bikes.remove(new GetBikesByUserSpecification(ana.getId()))));
        assertTrue(await(bikes.query(new GetBikesByUserSpecification(ana.getId()), false)).isEmpty());
        assertEquals(1, await(bikes.query(new GetBikesByUserSpecification(bob.getId()), false)).size());
    }

    @Test
    public void routes_keepTheirLocationsInDateOrder_andTakeThemAlongWhenDeleted() {
        IRepository<Route> routes = factory().getRouteRepository();
        IRepository<Location> locations = factory().getLocationRepository();
        User ana = saved(user("ana@example.org", null));
        Route route = await(routes.save(route(ana, "Morning ride", false, false, 0, null)));
        // The locations are saved out of date order (30, 10, 20), so the date-ordered list below
        // is proof of sorting on read, not of insertion order.
        await(locations.save(Arrays.asList(point(route, 30), point(route, 10), point(route, 20))));

        // count returns a number directly rather than an Observable, so it needs no await.
        assertEquals(3, locations.count(new CountLocationsByRouteIdSpecification(route.getId())));
        assertEquals(3, await(locations.query(new GetLocationsByRouteIdSpecification(route.getId()), false)).size());
        Route stored = only(routes.query(new GetRouteByIdSpecification(route.getId()), false));
        assertEquals("Morning ride", stored.getRoutesName());
        List<Long> dates = new ArrayList<>();
        for (Location location : stored.getLocations()) {
            dates.add(location.getDate().getTime());
        }
        assertEquals(Arrays.asList(10L, 20L, 30L), dates);
        // load() on the foreign key container fetches the owning user row, which shows the route
        // stores its link to the user.
        assertEquals("ana@example.org", stored.getUserForeignKeyContainer().load().getEmail());

        // Removing the route also removes its locations, so the count by route id drops from 3 to
        // 0.
        assertTrue(await(routes.remove(stored)));
        assertEquals(0, locations.count(new CountLocationsByRouteIdSpecification(route.getId())));
        assertTrue(await(routes.query(new GetRouteByIdSpecification(route.getId()), false)).isEmpty());
    }

    @Test
    public void routeSpecifications_selectByTheirConditions() {
        IRepository<Route> routes = factory().getRouteRepository();
        User ana = saved(user("ana@example.org", null));
        // Only these two routes get a date. With 2000 for pending and 1000 for synced, the date
        // order puts synced first in the result of the "mine" query.
        Route pending = route(ana, "pending", false, false, Route.COMPLETE, null);
        pending.setDate(new Date(2000));
        Route synced = route(ana, "synced", false, false, Route.UPDATED, "s-2");
        synced.setDate(new Date(1000));
        Route downloaded = route(ana, "downloaded", false, true, Route.COMPLETE, "s-3");
        Route deleted = route(ana, "deleted", true, false, Route.INCOMPLETE, null);
        // null for deleted and downloaded stores NULL in both columns, unlike false. This route is
        // the case those NULL conditions are about.
        Route unknown = route(ana, "unknown", null, null, Route.UPDATED, null);
        await(routes.add(Arrays.asList(pending, synced, downloaded, deleted, unknown)));

        // Rows whose deleted or downloaded is NULL are not "mine"; the order is by date.
        assertEquals(Arrays.asList("synced", "pending"), names(routes.query(new GetMyRoutesSpecification(ana.getId()), false)));
        // Of the two "mine" routes, only the COMPLETE one without a server id is returned as new
        // and pending.
        assertEquals(Arrays.asList("pending"), names(routes.query(new GetNewPendingRoutesSpecification(ana.getId()), false)));
        assertEquals(Arrays.asList("downloaded"), names(routes.query(new GetMyDownloadedRoutesSpecification(ana.getId()), false)));
        // The server id alone is not enough: s-2 belongs to a route that is not downloaded, so the
        // next query is empty.
        assertEquals(Arrays.asList("downloaded"), names(routes.query(new GetDownloadedRouteByIdServer(ana.getId(), "s-3"), false)));
        assertTrue(names(routes.query(new GetDownloadedRouteByIdServer(ana.getId(), "s-2"), false)).isEmpty());
        // s-9 matches no route and is just skipped, so only the two routes with known server ids
        // come back.
        assertEquals(Arrays.asList("synced", "downloaded"),
                names(routes.query(new GetRouteContainsIdServer(Arrays.asList("s-2", "s-3", "s-9")), false)));
        // Only the route whose deleted flag is true matches. The rest are false or NULL. In the
        // next query, this route's id is passed as the current route, which keeps it out of the
        // incomplete routes.
        assertEquals(Arrays.asList("deleted"), names(routes.query(new GetDeleteRoutesSpecification(), false)));
        // Incomplete (-3) or with deleted NULL, not downloaded, and not the current route.
        assertEquals(Arrays.asList("unknown"), names(routes.query(new GetIncompleteRoutesSpecification(deleted.getId()), false)));

        // The detail-1 projection loads the name but not the server id, so the id reads null
        // although s-2 is stored.
        Route summary = only(routes.query(new GetRouteByIdInDetail1Specification(synced.getId()), false));
        assertEquals("synced", summary.getRoutesName());
        assertNull(summary.getIdRoutesServer());
    }

    @Test
    public void legalContents_areKeyedByUserBrandAndContentType() {
        IRepository<LegalContent> legal = factory().getLegalContentRepository();
        await(legal.add(legalContent(7L, "TZ", 1, "Terms v1")));
        await(legal.add(legalContent(7L, "TZ", 2, "Privacy")));
        // save with the same user, brand and content type as the first entry replaces that row
        // instead of adding one. So 2 rows remain, and the text is the second version.
        await(legal.save(legalContent(7L, "TZ", 1, "Terms v2")));

        assertEquals(2, await(legal.query(new GetLegalContentByUserSpecification(7L), false)).size());
        assertEquals("Terms v2", only(legal.query(
                new GetLegalContentByUserAndBrandAndContentTypeSpecification("TZ", 7L, 1), false)).getContentText());
        // The user id and content type match, but the brand does not, so all three parts of the
        // key count.
        assertTrue(await(legal.query(
                new GetLegalContentByUserAndBrandAndContentTypeSpecification("OTHER", 7L, 1), false)).isEmpty());
    }

    @Test
    public void aFailingBatch_storesNothingAndReportsTheError() {
        IRepository<LegalContent> legal = factory().getLegalContentRepository();
        // Both items share user 7, brand TZ and type 1, the key shown above to be unique, so the
        // second insert of the batch fails.
        TestSubscriber<List<LegalContent>> batch = run(legal.add(Arrays.asList(
                legalContent(7L, "TZ", 1, "Terms"), legalContent(7L, "TZ", 1, "Same key again"))));

        assertTrue(batch.getOnErrorEvents().get(0) instanceof SQLiteException);
        // The first item was not kept either, so the batch is written all or nothing.
        assertTrue(await(legal.query(new GetLegalContentByUserSpecification(7L), false)).isEmpty());
    }

    @Test
    public void commonDestinations_comeMostChosenFirst() {
        IRepository<CommonDestination> destinations = factory().getCommonDestinationRepository();
        // A destination reads a time of 1 after add, since one increment makes it the 2 checked
        // below. If getTime were null, the + 1 would throw on unboxing.
        CommonDestination home = await(destinations.add(destination("Home")));
        await(destinations.add(destination("Work")));
        // As SaveDestinationInteract counts a destination chosen again.
        home.setTime(home.getTime() + 1);
        // update takes a list, so a single destination is wrapped.
        await(destinations.update(Arrays.asList(home)));

        List<CommonDestination> found = await(destinations.query(new GetCommonDestinationSpecification(), false));
        assertEquals("Home", found.get(0).getAddress());
        assertEquals(Integer.valueOf(2), found.get(0).getTime());
        assertEquals("Work", found.get(1).getAddress());

        // Removes the last one in that order. The query then returns only the destination that was
        // chosen more often.
        assertTrue(await(destinations.remove(found.get(1))));
        assertEquals(1, await(destinations.query(new GetCommonDestinationSpecification(), false)).size());
    }

    @Test
    public void lastPositions_ofAUser_comeLatestFirst() {
        IRepository<LastPosition> positions = factory().getLastPositionRepository();
        User ana = saved(user("ana@example.org", null));
        User bob = saved(user("bob@example.org", null));
        // The second user's position at 2000 lies between the first user's two, so the query must
        // filter by user as well as sort.
        await(positions.add(Arrays.asList(lastPosition(ana, 1000), lastPosition(ana, 3000), lastPosition(bob, 2000))));

        List<LastPosition> found = await(positions.query(new GetLastPositionSpecification(ana.getId()), false));
        assertEquals(2, found.size());
        assertEquals(new Date(3000), found.get(0).getEndDateConnection());
        assertEquals(new Date(1000), found.get(1).getEndDateConnection());
    }

    @Test
    public void pendingPurchases_inThePreferences_areFoundByTheirUser() {
        // This repository keeps its data in shared preferences through Prefser, not in the
        // database, so the factory needs the Prefser to build it.
        IRepository<PendingNotifySubscriptionSP> pending = factory().getPendingNotifySubscriptionRepository(new Prefser(context));
        await(pending.add(pendingPurchase(1000L, "order-1")));
        await(pending.add(pendingPurchase(2000L, "order-2")));

        // The stored user ids are read back as new Long objects, which must still match.
        assertEquals("order-1", only(pending.query(new GetAllPendingByUserSpecification(1000L), false)).getTransactionId());
        // No entry has user 3000, so the result is an empty list.
        assertTrue(await(pending.query(new GetAllPendingByUserSpecification(3000L), false)).isEmpty());
    }

    @Test
    public void data_surviveReopeningTheDatabase() throws Exception {
        // Written through the first factory. The reset then drops that factory, so the lookup
        // below goes through a newly opened database.
        User ana = saved(user("ana@example.org", null));

        forgetOpenedDatabase();
        assertEquals("ana@example.org",
                only(factory().getUserRepository().query(new GetUserByIdSpecification(ana.getId()), false)).getEmail());
    }

    @Test
    public void aVersion1Database_isMigratedKeepingItsRoutes() throws Exception {
        // Opens the database once so that its file and current schema exist before they are
        // changed by hand.
        factory();
        // The CREATE statement DBFlow uses for the current Route table. The version 1 table below
        // is derived from it.
        String routeTable = FlowManager.getModelAdapter(Route.class).getCreationQuery();
        // Turn this database into a version 1 one: Route without the columns Migration2 adds.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(context.getDatabasePath("TallazoEncrypted.db").getPath(), null, 0);
        old.execSQL("DROP TABLE `Route`");
        // The removed text has to match the generated query character for character, or the table
        // is recreated unchanged and no migration is needed.
        old.execSQL(routeTable.replace("`UUIDRoute` TEXT,`totalConsumption` REAL,", ""));
        // The first row of a newly created table, so it gets id 1, which the query after migration
        // looks up.
        old.execSQL("INSERT INTO `Route`(`routesName`) VALUES ('old ride')");
        // Version 1 makes the next open run the migrations from version 1 up to the current one.
        old.setVersion(1);
        // Closed here so that the factory opened next is the only one using the file while it
        // migrates.
        old.close();

        forgetOpenedDatabase();
        IRepository<Route> routes = factory().getRouteRepository();
        // No owner is given, so the helper skips associateUser and the route is saved without a
        // user.
        Route route = route(null, "new ride", false, false, 0, null);
        route.setUUIDRoute("uuid-1");
        route.setTotalConsumption(12.5f);
        await(routes.save(route));

        // The old row keeps its id and name through the migration.
        assertEquals("old ride", only(routes.query(new GetRouteByIdSpecification(1), false)).getRoutesName());
        Route stored = only(routes.query(new GetRouteByIdSpecification(route.getId()), false));
        assertEquals("uuid-1", stored.getUUIDRoute());
        // The new route's value stored in one of the added columns reads back unchanged, so the
        // migrated table has the columns Migration2 adds.
        assertEquals(12.5f, stored.getTotalConsumption(), 0f);
    }

    private User saved(User user) {
        return await(factory().getUserRepository().add(user));
    }

    /**
     * idFacebook may be null, for tests that do not look users up by it.
     */
    private static User user(String email, Long idFacebook) {
        User user = new User();
        user.setEmail(email);
        user.setIdFacebook(idFacebook);
        user.setName("Ana");
        user.setBirthday(new Date(451000000000L));
        return user;
    }

    private static Bicycle bike(User owner, String partNumber, String mac, boolean active) {
        Bicycle bike = new Bicycle();
        bike.associateUser(owner);
        bike.setPartNumber(partNumber);
        bike.setMacAddress(mac);
        bike.setActived(active);
        return bike;
    }

    /**
     * deleted and downloaded are Boolean objects so that callers can store NULL. owner may be null
     * for a route without a user.
     */
    private static Route route(User owner, String name, Boolean deleted, Boolean downloaded, int sync, String serverId) {
        Route route = new Route();
        if (owner != null) {
            route.associateUser(owner);
        }
        route.setRoutesName(name);
        route.setDeleted(deleted);
        route.setDownloaded(downloaded);
        route.setSynchronizedRoute(sync);
        route.setIdRoutesServer(serverId);
        return route;
    }

    private static Location point(Route route, long date) {
        Location location = new Location();
        location.associateRoute(route);
        location.setDate(new Date(date));
        return location;
    }

    private static LegalContent legalContent(long userId, String brand, int type, String text) {
        LegalContent content = new LegalContent();
        content.setUserId(userId);
        content.setBrandPrefix(brand);
        content.setContentType(type);
        content.setContentText(text);
        return content;
    }

    private static CommonDestination destination(String address) {
        CommonDestination destination = new CommonDestination();
        destination.setAddress(address);
        destination.setLatitude(40.96);
        destination.setLongitude(-5.66);
        return destination;
    }

    private static LastPosition lastPosition(User user, long end) {
        LastPosition position = new LastPosition();
        // Links the user through a container built by DBFlow's adapter, instead of an associate
        // method as bikes and routes use.
        position.setUserForeignKeyContainer(FlowManager.getContainerAdapter(User.class).toForeignKeyContainer(user));
        position.setEndDateConnection(new Date(end));
        return position;
    }

    private static PendingNotifySubscriptionSP pendingPurchase(long userId, String order) {
        PendingNotifySubscriptionSP purchase = new PendingNotifySubscriptionSP();
        purchase.setIdUserDB(userId);
        purchase.setTransactionId(order);
        return purchase;
    }

    /**
     * Keeps the order in which the query returned the routes, so tests can compare sorted results.
     */
    private static List<String> names(Observable<List<Route>> query) {
        List<String> names = new ArrayList<>();
        for (Route route : await(query)) {
            names.add(route.getRoutesName());
        }
        return names;
    }

    /**
     * Fails unless the query returns exactly one row, then gives that row.
     */
    private static <T> T only(Observable<List<T>> query) {
        List<T> found = await(query);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The last value; the repositories deliver some callbacks on the main looper, so it is run meanwhile. */
    private static <T> T await(Observable<T> observable) {
        TestSubscriber<T> subscriber = run(observable);
        subscriber.assertNoErrors();
        List<T> values = subscriber.getOnNextEvents();
        return values.get(values.size() - 1);
    }

    /**
     * Each round idles the main looper so that posted callbacks run, then waits up to 10 ms on the
     * subscriber. It stops at completion or at an error, and it returns the subscriber in both
     * cases, so callers such as the failing-batch test can inspect the error.
     */
    private static <T> TestSubscriber<T> run(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // Fails after 10 seconds without a terminal event, so an Observable that never ends cannot
        // hang the test.
        long deadline = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            subscriber.awaitTerminalEvent(10, TimeUnit.MILLISECONDS);
        } while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty());
        return subscriber;
    }
}
