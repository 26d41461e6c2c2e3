/*
 * Tests that RouteDetailPresenter, attached to a recording view and initialised on the navigation
 * event bus, passes the distance and duration of a RouteCalculationInfoEvent to the view and
 * ignores other navigation events. The setup makes the io scheduler immediate before init, each
 * test posts on the bus and drains the main looper before asserting, and teardown detaches the
 * view and resets the RxJava hooks.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.AddViaPointEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.INavigationEvents;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.RouteCalculationInfoEvent;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The route summary panel hears the route calculation on the navigation event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailPresenterTest {

    /**
     * The bus comes from the factory singleton, so the presenter and every test here use the same
     * instance, and a post reaches every subscriber to it.
     */
    private final RxEventBus<INavigationEvents> bus = EventBusFactory.getInstance().getNavigationEventsRxEventBus();
    private final RouteDetailPresenter presenter = new RouteDetailPresenter(bus);
    /**
     * Slot 0 holds the last distance text and slot 1 the last duration; both start null, which the
     * second test relies on.
     */
    private final String[] shown = new String[2];

    @Before
    public void attach() {
        // The presenter subscribes on the io scheduler; subscribing at once lets the test post right after init.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Only distance and duration are recorded, because the tests check nothing else; the other
        // setters do nothing.
        presenter.attachView(new IRouteDetailView() {
            @Override public void setDistance(String newTxt) { shown[0] = newTxt; }
            @Override public void setDuration(String newTxt) { shown[1] = newTxt; }
            @Override public void setAutonomy(String newTxt) { }
            @Override public void setEmisions(String newTxt) { }
            @Override public void setSaving(String newTxt) { }
            @Override public void setBatteryConsumed(float newTxt) { }
            @Override public void setWattsConsumed(String newTxt) { }
        });
        // The hook is set before this call because it only changes io schedulers requested after
        // it is in place.
        presenter.init();
    }

    @After
    public void detach() {
        presenter.detachView(false);
        // reset puts every RxJava hook back to its default, so the immediate io scheduler does not
        // carry over into other tests.
        RxJavaHooks.reset();
    }

    @Test
    public void routeCalculated_isShownOnThePanel() {
        bus.post(new RouteCalculationInfoEvent("12.5 km", "45 min", "30 km", "150 Wh", "0.2 kg", "1 €", 12f));
        // Idling the main looper runs any work the presenter posted to the main thread before the
        // asserts read the slots.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("12.5 km", shown[0]);
        assertEquals("45 min", shown[1]);
    }

    @Test
    public void otherNavigationEvents_doNotReachThePanel() {
        // A different event type on the same bus. shown[0] starts null and only setDistance writes
        // it, so a null value means the view got no distance.
        bus.post(new AddViaPointEvent(new ViaPoint()));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shown[0]);
    }
}
