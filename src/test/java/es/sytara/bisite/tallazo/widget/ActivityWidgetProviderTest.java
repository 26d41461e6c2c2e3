package es.sytara.bisite.tallazo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.models.widget.ActivityWidgetInformation;
import es.sytara.bisite.tallazo.systemnotification.SystemNotificationHelperImp;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.UserTap;
import es.sytara.bisite.tallazo.ui.activities.SplashScreenActivity;
import es.sytara.bisite.tallazo.ui.activities.lastposition.LastPositionActivity;
import es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed.MonitorSpeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget (J20), updated as the app updates it: the login prompt once the rider has
 * logged out, the last ride and the ride buttons while a rider is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityWidgetProviderTest {

    private static final int WIDGET = 7;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void widget_promptsToLogInWithoutARiderAndOffersTheRideButtonsWithOne() {
        home.bindAppWidgetId(WIDGET, new ComponentName(app, ActivityWidgetProvider.class));

        // As ProfileFragment leaves it on logout.
        IntentStarter.getInstance().updateActivityWidget(app);
        assertEquals(View.GONE, shown(R.id.widgetBody).getVisibility());
        assertEquals(SplashScreenActivity.class.getName(), tap(R.id.loginButton).getComponent().getClassName());

        // As LoginFragment leaves it: only the rider, so the range is not known yet.
        IntentStarter.getInstance().updateActivityWidget(app, new ActivityWidgetInformation(12L));
        assertEquals(app.getString(R.string.max_distance_na), ((TextView) shown(R.id.max_distance)).getText().toString());

        // While a recording runs, its notification opens the hub too (without a start request).
        new SystemNotificationHelperImp(app).createLocationServiceNotification();
        // As LastPositionModelController leaves it after the bike's disconnection.
        IntentStarter.getInstance().updateActivityWidget(app,
                new ActivityWidgetInformation(12L, 65f, 12500.0, "00:20:00", 3400, "01:02:03"));
        assertEquals(View.GONE, shown(R.id.loginView).getVisibility());
        assertEquals("3400", ((TextView) shown(R.id.distance_done)).getText().toString());
        assertEquals("01:02:03", ((TextView) shown(R.id.connection_time)).getText().toString());
        Intent start = tap(R.id.start_activity);
        assertEquals(MonitorSpeedActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("start_route", false));
        assertEquals(LastPositionActivity.class.getName(), tap(R.id.last_activity).getComponent().getClassName());
    }

    private View shown(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getViewFor(WIDGET).findViewById(id);
    }

    private Intent tap(int id) {
        UserTap.tap(shown(id));
        return shadowOf(app).getNextStartedActivity();
    }
}
