/*
 * Adds NotificationFragment to a bare activity, queues monitor alerts on NotificationModel's
 * singleton, and advances the main looper's clock to watch the banner show each alert in turn and
 * then hide. RxJava's io scheduler is swapped for the immediate one before each test and restored
 * after it.
 */
package es.sytara.bisite.tallazo.ui.fragments.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotificationStyle;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Monitor alerts appear one at a time as a banner on the monitor screen and go away by themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    private NotificationFragment fragment;

    @Before
    public void showMonitorNotifications() {
        // The presenter subscribes to the queue on the io scheduler; at once here.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The queue is a singleton, so it is cleared before each test to drop alerts queued by
        // earlier tests.
        NotificationModel.clearInstance();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new NotificationFragment();
        // commitNow attaches the fragment and builds its view at once, so getView is not null in
        // the test.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void resetHooks() {
        // Without this reset the immediate scheduler would stay in place for later tests in the
        // same process.
        RxJavaHooks.reset();
    }

    private static MonitorNotification alert(String subtitle) {
        MonitorNotificationInfo info = new MonitorNotificationInfo();
        info.setTitle(R.string.notification_distance_alert_title);
        info.setSubtitleString(subtitle);
        info.setResImage(R.drawable.alert_icon_distance);
        info.setStyle(GFMinimalNotificationStyle.TALLAZO);
        info.setPriority(3);
        // Both alerts built here share priority 3, title and icon; only the subtitle tells them
        // apart.
        return new MonitorNotification(info.getPriority(), info);
    }

    private String shownSubtitle() {
        TextView subtitle = (TextView) fragment.getView().findViewById(R.id.gf_notification_subtitle);
        // Null once the banner's views are gone, as after the last alert leaves.
        return subtitle == null ? null : subtitle.getText().toString();
    }

    @Test
    public void alerts_areShownOneAfterTheOther() {
        NotificationModel.getInstance().addNotificationToQueue(alert("10 km"));
        // Idling between the two adds lets the first alert reach the screen before the second is
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationModel.getInstance().addNotificationToQueue(alert("20 km"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        assertEquals("Distance", ((TextView) fragment.getView().findViewById(R.id.gf_notification_title)).getText().toString());
        assertEquals("10 km", shownSubtitle());

        // Three seconds of looper time are enough for the first banner to time out and the queued
        // one to take its place.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("20 km", shownSubtitle());

        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shownSubtitle());
        // With the queue empty, the whole fragment view is hidden, not just emptied.
        assertEquals(View.GONE, fragment.getView().getVisibility());
    }
}
