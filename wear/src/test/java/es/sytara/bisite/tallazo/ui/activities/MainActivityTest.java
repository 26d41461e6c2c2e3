/*
 * Drives MainActivity in Robolectric while an RxWear instance plays the phone. Each test sends
 * messages or data items on the phone's paths, drains the main looper and then checks what the
 * pages show or what the watch sent back. setUp makes IO scheduling immediate so every send
 * finishes inside subscribe(), and tearDown resets the hooks so later tests start clean. The tap
 * and swipe helpers imitate the user, and text reads a TextView on the current page.
 */
package es.sytara.bisite.tallazo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.patloew.rxwear.RxWear;
import com.patloew.rxwear.transformers.MessageEventGetDataMap;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.controls.CircleProgressBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The watch dashboard against the phone side of the data layer, played here through RxWear.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+en-rGB")
public class MainActivityTest {

    /**
     * Sends the phone's messages and data items, and listens for what the watch sends back.
     */
    private RxWear phone;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs RxJava IO work on the calling thread, so a send is complete before the next line
        // runs.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        phone = new RxWear(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the work posted during setup so each test starts from a settled page.
        idle();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    @Config(qualifiers = "+en-rUS")
    public void dashboardShowsWhatThePhoneSends() {
        phoneSendsStatus(1);
        // Page (0, 1) holds km_h_text, and the test expects the recording indicator there after
        // status 1.
        activity.changeTo(0, 1);
        idle();
        // The phone's unit setting (Metric) rules over the US watch's miles.
        phoneSendsUnit("1");
        phone.message().sendDataMapToAllRemoteNodes("/power").putFloat("speed", 25.4f).putFloat("avgSpeed", 18f)
                .putFloat("batteryPercentageLeft", 80f).toObservable().subscribe();
        idle();
        // A speed of 25.4 shows as 25, and unit "1" gives km/h even though the watch uses the
        // en-rUS qualifier.
        assertEquals("25 km/h", text(R.id.km_h_text) + " " + text(R.id.type_data));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rec_indicator).getVisibility());
        // A burst faster than the watch draws keeps its newest value, and the page goes on.
        for (int kmh = 1; kmh <= 40; kmh++)
            phone.message().sendDataMapToAllRemoteNodes("/power").putFloat("speed", kmh).toObservable().subscribe();
        // All forty sends, 1 to 40, are drained together, and only the last one, 40, must end up
        // on screen.
        idle();
        assertEquals("40", text(R.id.km_h_text));

        // Range, swiped to after the unit came, shows it too.
        swipe(false);
        // The left swipe above moved to the range page, so this range data arrives after the unit
        // was already set.
        phone.message().sendDataMapToAllRemoteNodes("/range").putFloat("rangeDistance", 12345f)
                .putLong("rangeTime", 3725000L).putFloat("rangePercent", 64f).toObservable().subscribe();
        // Also runs any work posted with a delay of up to two seconds, which a plain idle would
        // leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A distance of 12345 shows as 12.3, that is divided by 1000 to one decimal.
        assertEquals("12.3 km", text(R.id.rangeDistance) + " " + text(R.id.range_type_data));
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s.
        assertEquals("01:02:05", text(R.id.rangeTime));
        assertEquals(64f, ((CircleProgressBar) activity.findViewById(R.id.rangePercent)).getProgress(), 0.01f);

        activity.changeTo(0, 3);
        idle();
        phoneSendsUnit("0");
        phone.message().sendDataMapToAllRemoteNodes("/ride").putInt("currentDistance", 1500)
                .putLong("currentTime", 0L).toObservable().subscribe();
        idle();
        // Unit "0" switches to miles: 1500 becomes about 0.93 mi, shown as 00.9 with two integer
        // digits and one decimal.
        assertEquals("00.9 mi", text(R.id.currentDistance) + " " + text(R.id.ride_type_data));
    }

    @Test
    public void tapOnTheActivityStateSendsStartOrStop() {
        List<Integer> sent = new ArrayList<>();
        // Records each activityStatus the watch sends on the watch-to-phone path.
        Subscription phoneListens = phone.message().listen("/activityStatusWP", 0)
                .compose(MessageEventGetDataMap.noFilter())
                .subscribe(dataMap -> sent.add(dataMap.getInt("activityStatus")));
        phoneSendsStatus(0);
        // While the status is 0, the tap is expected to send 1, asking to start.
        tap(R.id.icon);
        phoneSendsStatus(1);
        // Status 1 relabels the control Stop, so the second tap is expected to send 0.
        assertEquals("Stop", text(R.id.label));
        tap(R.id.icon);
        // Lets the second send finish before the listener is dropped.
        idle();
        phoneListens.unsubscribe();
        assertEquals(List.of(1, 0), sent);
    }

    @Test
    public void rightSwipeGoesBackAColumnAndOnTheFirstStartsTheClose() {
        // Starts two columns in, so that right swipes can be counted back to the first column and
        // past it.
        activity.changeTo(0, 2);
        idle();
        View closeScreen = activity.findViewById(R.id.close_app);
        swipe(true);
        // One right swipe lands on the speed page, and the close screen stays hidden.
        assertNotNull(activity.findViewById(R.id.km_h_text));
        assertEquals(View.GONE, closeScreen.getVisibility());
        // The second swipe reaches the first column, and the third, with no column left, brings up
        // the close screen.
        swipe(true);
        swipe(true);
        assertEquals(View.VISIBLE, closeScreen.getVisibility());
    }

    @Test
    public void lastPositionPageOpensTheMapAtThePosition() {
        // The position is sent as an urgent data item, not a message, before the page is opened.
        phone.data().putDataMap().urgent().to("/lastPosition").putDouble("lastLatitude", 40.96)
                .putDouble("lastLongitude", -5.66).toObservable().subscribe();
        activity.changeTo(1, 0);
        idle();
        tap(R.id.icon);
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds MapActivity from it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), opened.getComponent().getClassName());

        MapActivity map = Robolectric.buildActivity(MapActivity.class, opened).setup().get();
        idle();
        MapFragment mapFragment = (MapFragment) map.getFragmentManager().findFragmentById(R.id.map);
        LatLng[] camera = new LatLng[1];
        // The test reads the LatLng reported to this long-click listener as the position the map
        // was opened at.
        mapFragment.getMapAsync(googleMap -> googleMap.setOnMapLongClickListener(latLng -> camera[0] = latLng));
        idle();
        mapFragment.getView().performLongClick();
        assertEquals(40.96, camera[0].latitude, 1e-9);
        assertEquals(-5.66, camera[0].longitude, 1e-9);
    }

    private void phoneSendsStatus(int status) {
        phone.message().sendDataMapToAllRemoteNodes("/activityStatusPW").putInt("activityStatus", status)
                .toObservable().subscribe();
        idle();
    }

    private void phoneSendsUnit(String value) {
        phone.message().sendDataMapToAllRemoteNodes("/preferences").putString("type", "UNIT_OF_MEASUREMENT")
                .putString("value", value).toObservable().subscribe();
        idle();
    }

    /** A finger drawn right (or left) across the watch face. */
    private void swipe(boolean right) {
        View face = activity.findViewById(R.id.swipe_dismiss_root);
        long t = SystemClock.uptimeMillis();
        // Six events, one DOWN, four MOVEs and one UP, 20 ms apart, all sharing down time t so
        // they form a single gesture.
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // On a 320-pixel face, x runs 10, 63.3, ... 276.7, and a left swipe mirrors it as
            // width minus x.
            float x = 10 + i * face.getWidth() / 6f;
            face.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, right ? x : face.getWidth() - x, face.getHeight() / 2f, 0));
        }
        idle();
    }

    /** A tap as the user makes it: only on a view that is shown and enabled. */
    private void tap(int id) {
        View view = activity.findViewById(id);
        assertTrue("tapped a view that is hidden or disabled: " + view, view.isShown() && view.isEnabled());
        // Runs the click listener synchronously; callers drain the looper when they need the work
        // that follows.
        view.performClick();
    }

    private String text(int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs only tasks that are already due, so delayed work needs idleFor, as the range check
        // uses.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
