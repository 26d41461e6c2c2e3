/*
 * Drives a missed call from phone-state broadcasts all the way to the bike. It readies the phone
 * for BLE, has a BikeStandIn advertise, then creates the e-bike service and links the bike. A
 * ringing broadcast and then an idle broadcast are sent through the application. After each one
 * the test waits until the bike has received the expected number of LED frames, then checks those
 * frames in arrival order.
 */
package es.sytara.bisite.tallazo.phonecallreceiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.telephony.TelephonyManager;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.TallaZoServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.standin.BikeStandIn;
import es.sytara.bisite.tallazo.standin.BleStandIn;
import es.sytara.bisite.tallazo.standin.StandInSession;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Phone calls signalled on the connected bike's LED (J22), through the e-bike service to the bike. */
@RunWith(RobolectricTestRunner.class)
public class CallLedOnBikeTest {

    /**
     * Built inside the test body and destroyed in stopService, so the service does not carry over
     * into later tests.
     */
    private ServiceController<TallaZoServiceRx> ebikeService;

    @After
    public void stopService() {
        ebikeService.destroy();
    }

    @Test
    public void aMissedCall_blinksGreenWhileRinging_thenRed() throws Exception {
        // Must come before advertising and service creation: it drops the app's leftover BLE
        // singletons and turns on Bluetooth, location and the location permissions the scan needs.
        BleStandIn.phoneReadyForBle();
        BikeStandIn bike = new BikeStandIn();
        bike.advertise();
        // BikeModel is a singleton that outlives tests, so its state is set here before the
        // service is created.
        BikeModel.getInstance().setState(0);
        ebikeService = Robolectric.buildService(TallaZoServiceRx.class).create();
        StandInSession.linkBike();

        BaseApplication.getInstance().sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        // Waiting for the first LED frame keeps the idle broadcast from overtaking the ringing
        // one; the count covers LED frames only, not the VIN request.
        StandInSession.idleUntil(() -> ledCommands(bike).size() == 1);
        BaseApplication.getInstance().sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        // Ringing straight to idle, with no offhook in between, adds two LED frames, three in all.
        StandInSession.idleUntil(() -> ledCommands(bike).size() == 3);

        assertEquals(Arrays.asList("$j$L#G2#@", "$j$L#G0#@", "$j$L#R3#@"), ledCommands(bike));
    }

    /** The LED frames among what the bike received (the app also asks it for its VIN, for one). */
    private static List<String> ledCommands(BikeStandIn bike) {
        // received() returns a copy, so the radio thread can keep adding frames while this filters
        // them.
        return bike.received().stream().filter(frame -> frame.startsWith("$j$L#")).collect(Collectors.toList());
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "600111222");
    }
}
