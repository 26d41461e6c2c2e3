/*
 * Two Robolectric tests check notifications through shadows. The first starts LocationService and
 * announces a route start on the RouteModel singleton. It runs the main looper until the service
 * goes foreground, checks the notification's flags, content intent and first action, then waits
 * for foreground to stop once the route finishes. The second reads a channel made at application
 * start, starts TallaZoServiceRx and fires the content intent of the first posted notification.
 */
package es.sytara.bisite.tallazo.systemnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.android_services.LocationService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.TallaZoServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.ISystemNotificationHelper;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed.MonitorSpeedActivity;
import es.sytara.bisite.tallazo.ui.activities.saveactivity.SaveActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

/**
 * The system notification of a recording: the location service shows it, ongoing, while a route is
 * recorded, with the monitor behind it and the action that stops the recording. Also the channels
 * made at the app's start and the bike service's notification.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingNotificationTest {

    @Test
    public void recording_showsTheOngoingNotificationWithTheStopAction() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the next line runs the service's onCreate and
        // onStartCommand.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // startCommand(0, 1) passes flags 0 and start id 1.
        ShadowService service = shadowOf(Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get());
        RouteModel route = RouteModel.getInstance(app);

        // As RouteModelController.startRoute announces the recording.
        route.routeStarted();
        // The notification is not there at once, so the looper is run until the shadow records
        // one, up to the 20-second limit of idleUntil.
        StandInSession.idleUntil(() -> service.getLastForegroundNotification() != null);
        Notification shown = service.getLastForegroundNotification();
        // FLAG_ONGOING_EVENT is one bit of flags, so the mask tests it whatever other bits are
        // set.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MonitorSpeedActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Only the first action is checked, and the test expects the stop action there.
        Notification.Action stop = shown.actions[0];
        assertEquals(app.getString(R.string.stop), stop.title.toString());
        // getSavedIntent reads back the intent the PendingIntent was built from, without sending
        // it.
        Intent stopping = shadowOf(stop.actionIntent).getSavedIntent();
        assertEquals(SaveActivity.class.getName(), stopping.getComponent().getClassName());
        assertTrue(stopping.getBooleanExtra("from_notification", false));

        route.routeFinished();
        // The service leaves foreground asynchronously after the route ends, so the test waits
        // instead of asserting at once.
        StandInSession.idleUntil(service::isForegroundStopped);
    }

    @Test
    public void appStart_makesTheChannels_andTheBikeServicePostsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // No service has been started yet, so this channel comes from the application's start.
        assertEquals("HIGH IMPORTANCE CHANNEL",
                notifications.getNotificationChannel(ISystemNotificationHelper.HIGH_IMPORTANCE_CHANNEL_ID).getName());

        Robolectric.buildService(TallaZoServiceRx.class).create().startCommand(0, 1);
        // get(0) takes the first notification the shadow manager holds as the one the bike service
        // posted.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("LOW IMPORTANCE CHANNEL", notifications.getNotificationChannel(shown.getChannelId()).getName());
        // send() fires the PendingIntent, so the activity it starts is then read from the
        // application's shadow.
        shown.contentIntent.send();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
