/*
 * An end-to-end test of pairing the heart-rate strap. With BLE ready and a HeartRateStrapStandIn
 * advertising 72, it creates the speech and heart-rate services, makes them bindable and clicks
 * the heart-rate switch and connection row in settings. The scan screen is built from the recorded
 * intent. The list is laid out until the strap's row appears, the row is tapped, and the test
 * waits for the screen to finish and for 72 in PulsometerModel. It then changes the strap to 131
 * and checks both the model and a newly added HeartRateModuleFragment.
 */
package es.sytara.bisite.tallazo.ui.activities.scanhr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static es.sytara.bisite.tallazo.ui.UserTap.tap;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.HeartRateServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.standin.BleStandIn;
import es.sytara.bisite.tallazo.standin.HeartRateStrapStandIn;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.heartratemodule.HeartRateModuleFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Pairing the heart-rate strap from Settings, its readings reaching the pulse modules (J13). */
@RunWith(RobolectricTestRunner.class)
public class ScanHRActivityTest {

    /**
     * Controllers of the services this test creates, kept so stopServices can destroy them after
     * the run.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @After
    public void stopServices() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }

    @Test
    public void settings_listsAndPairsTheStrap_whoseHeartRateReachesThePulseModule() throws Exception {
        StandInSession.pointAppAtStandIn();
        BaseApplication app = BaseApplication.getInstance();
        BleStandIn.phoneReadyForBle();
        // 72 is the starting rate; the wait after pairing looks for exactly this value in the
        // model.
        HeartRateStrapStandIn strap = new HeartRateStrapStandIn(72);
        strap.advertise();
        // The services as the system runs them once the app starts and binds them.
        for (Class<? extends Service> service : Arrays.asList(SpeakService.class, HeartRateServiceRx.class)) {
            ServiceController<? extends Service> controller = Robolectric.buildService(service).create();
            services.add(controller);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                    new ComponentName(app, service), controller.get().onBind(null));
        }

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The switch is clicked first: the settings test shows hr_connection hidden until
        // heartRateActive is on.
        fragment.findPreference("heartRateActive").performClick();
        fragment.findPreference("hr_connection").performClick();
        // The row's click is recorded as an intent, and the scan screen is built from it with
        // setup.
        ScanHRActivity screen = Robolectric.buildActivity(ScanHRActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Each poll measures the list and lays it out at 1080x1920, because a RecyclerView creates
        // its child rows only during layout; the wait ends once a row exists.
        StandInSession.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        View row = list.getChildAt(0);
        // Exactly one item, since the strap is the only device advertising.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(HeartRateStrapStandIn.MAC, ((TextView) row.findViewById(R.id.macAddress)).getText().toString());

        // tap works the row as a user's touch; the screen then finishing marks the end of pairing.
        tap(row);
        StandInSession.idleUntil(screen::isFinishing);
        PulsometerModel pulsometer = PulsometerModel.getInstance(app);
        // The comparison is made from the Integer side, so a rate that is still null keeps the
        // wait going instead of throwing.
        StandInSession.idleUntil(() -> Integer.valueOf(72).equals(pulsometer.getCurrentHeartRate()));
        assertEquals(HeartRateStrapStandIn.MAC, PreferencesManager.getInstance(app).getHRMac());

        // The new rate must reach the model through the service; the wait confirms this before any
        // view is checked.
        strap.setHeartRate(131);
        StandInSession.idleUntil(() -> Integer.valueOf(131).equals(pulsometer.getCurrentHeartRate()));
        // A plain FragmentActivity hosts the module on its own; commitNow attaches the fragment at
        // once, so its views exist before polling starts.
        FragmentActivity monitor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        monitor.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HeartRateModuleFragment()).commitNow();
        // The text is polled rather than read once, since the value may reach the fragment after
        // it is attached.
        StandInSession.idleUntil(() -> "131".equals(
                ((TextView) monitor.findViewById(R.id.bpm_txt_value)).getText().toString()));
    }
}
