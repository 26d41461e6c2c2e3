/*
 * An end-to-end test of pairing an e-bike from settings. It logs a rider in, creates the speech
 * and e-bike services and makes them bindable, and has two BikeStandIn devices advertise. It then
 * clicks the e-bike connection row and builds the scan screen from the intent that click records.
 * After the screen finishes, it checks the legal screen it opened, the bike and odometer models,
 * the saved MAC and the stored bicycle. It also checks that pairing requests are confirmed only
 * for the paired device and that a later link error leaves the saved MAC alone.
 */
package es.sytara.bisite.tallazo.ui.activities.scanebikelottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikeByMacSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.TallaZoServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.ResConnectBikeEvent;
import es.sytara.bisite.tallazo.modelcontrollers.BikeModelController;
import es.sytara.bisite.tallazo.standin.BikeStandIn;
import es.sytara.bisite.tallazo.standin.BleStandIn;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.activities.legalcontent.LegalContentActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Pairing the e-bike from Settings (J5) and the first data of its link (J6). */
@RunWith(RobolectricTestRunner.class)
public class ScanEbikeLottieActivityTest {

    /**
     * Holds every service controller the test creates, so that stopServices can run each one's
     * onDestroy after the test.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @After
    public void stopServices() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }

    @Test
    public void settings_pairsTheAllowedBike_readsItsVinAndStatus_andStoresIt() throws Exception {
        // The app is pointed at StandInSession before the rider registers. Bicycle "1" is set
        // before the settings are built; the settings test shows that with "0" the e-bike
        // connection row is hidden.
        StandInSession.pointAppAtStandIn();
        StandInSession.registerAndLogIn("Rider");
        BaseApplication app = BaseApplication.getInstance();
        PreferencesManager preferences = PreferencesManager.getInstance(app);
        preferences.setBicycle("1");
        try {
            // A controller left by an earlier test would listen to that test's bike model.
            BikeModelController.clearInstance();
        } catch (IllegalStateException noController) {
            // none yet
        }
        BleStandIn.phoneReadyForBle();
        // This bike advertises before the scan starts, so the scanner meets it before the bike
        // under test.
        BikeStandIn foreignBike = new BikeStandIn("11:22:33:44:55:66");
        foreignBike.advertise();
        // Granting BLUETOOTH on the application shadow makes the code's permission checks pass
        // under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        // The services as the system runs them once the app starts and binds them.
        for (Class<? extends Service> service : Arrays.asList(SpeakService.class, TallaZoServiceRx.class)) {
            // Each service is created but not started. The binder from onBind(null) is registered
            // for the explicit intent, so a bindService with that intent gets this instance.
            ServiceController<? extends Service> controller = Robolectric.buildService(service).create();
            services.add(controller);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                    new ComponentName(app, service), controller.get().onBind(null));
        }

        // setup runs create, start and resume, so the preference fragment is attached in
        // fragmentContainer by the time it is looked up.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Robolectric records the intent the row starts instead of launching it; the scan screen
        // is built from that recorded intent.
        fragment.findPreference("ebm_connection").performClick();
        Intent scan = shadowOf(settings).getNextStartedActivity();
        ActivityController<ScanEbikeLottieActivity> pairing = Robolectric.buildActivity(ScanEbikeLottieActivity.class, scan).setup();
        ScanEbikeLottieActivity screen = pairing.get();
        // The foreign bike is found a few times first; ours comes into range while the app scans.
        StandInSession.idleUntil(() -> foreignBike.timesFound() >= 3);
        // This bike starts advertising only after the foreign one has been found three times, so
        // the scan has already passed over the foreign bike when this one appears.
        new BikeStandIn().advertise();
        // The screen finishing marks the end of pairing; the checks below read what pairing left
        // behind.
        StandInSession.idleUntil(screen::isFinishing);

        // The rider has not accepted the terms of the bike's brand: the screen opens them.
        Intent legal = shadowOf(screen).getNextStartedActivity();
        assertEquals(LegalContentActivity.class.getName(), legal.getComponent().getClassName());
        assertEquals(BikeStandIn.PREFIX_BRAND, legal.getStringExtra(LegalContentActivity.BRAND_PREFIX_ARG));
        // getIntExtra falls back to 0 here, so the assert fails if the content type extra is
        // missing as well as if it has another value.
        assertEquals(1, legal.getIntExtra(LegalContentActivity.CONTENT_TYPE_ARG, 0));
        BikeModel bike = BikeModel.getInstance();
        // State 3 is the value this pairing leaves in the bike model; the settings test sets the
        // same number to make the engine rows visible.
        assertEquals(Integer.valueOf(3), bike.getState());
        assertEquals(BikeStandIn.PREFIX_BRAND + BikeStandIn.VIN, bike.geteSNComplete());
        assertEquals(TallazoProtocol.EBMStatus.NO_ERROR, bike.getEbmStatus());
        assertEquals(1234500.0, OdometerModel.getInstance().getBikeOdometry(), 0.001);   // metres
        assertEquals(BikeStandIn.MAC, preferences.getBikeMac());
        // The bike outside the allowed MAC prefixes, found first, was never connected.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(foreignBike.getMac()))
                .getBluetoothGatts().isEmpty());

        // The query is by the paired MAC and the active user, so the row found belongs to the
        // rider logged in above; toBlocking().first() waits for the first result.
        List<Bicycle> stored = RepositoryFactory.getInstance(app).getBicycleRepository()
                .query(new GetBikeByMacSpecification(BikeStandIn.MAC, preferences.getActiveUser()), false)
                .toBlocking().first();
        assertEquals(BikeStandIn.PREFIX_BRAND + BikeStandIn.VIN, stored.get(0).getPartNumber());
        assertTrue(stored.get(0).isActived());

        // A pairing request from the paired bike is confirmed; one from another device is not.
        BluetoothDevice ours = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BikeStandIn.MAC);
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(foreignBike.getMac());
        // Each request is an ordered broadcast followed by idling the main looper, so the receiver
        // handles one device's request fully before the next is sent.
        for (BluetoothDevice device : Arrays.asList(other, ours)) {
            // A pairing key is supplied as a pairing request carries one; the outcome is read
            // afterwards from each device's shadow.
            app.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 123456), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(other).getPairingConfirmation());
        assertTrue(shadowOf(ours).getPairingConfirmation());

        // Once the screen is gone, a link error the e-bike service reports later (e.g. while
        // another bike is paired) does not make it scan and register again.
        pairing.pause().stop().destroy();
        // The error is posted on the app-wide GenericRxBus after the screen is destroyed, so only
        // listeners that are still subscribed can react to it.
        GenericRxBus.getInstance().post(new ResConnectBikeEvent(ResConnectBikeEvent.ConnectBluettothState.ERROR));
        shadowOf(Looper.getMainLooper()).idle();
        // The MAC stored by pairing is unchanged, so nothing scanned and registered a bike again
        // after the error.
        assertEquals(BikeStandIn.MAC, preferences.getBikeMac());
    }
}
