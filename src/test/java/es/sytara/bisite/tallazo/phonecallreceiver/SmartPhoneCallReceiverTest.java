/*
 * Checks which LED messages SmartPhoneCallReceiver posts on GenericRxBus for an answered call and
 * for an outgoing call, with no bike or service involved. The receiver is called directly, and a
 * bus subscription records the simple class name of each SendEbikeMessage's outgoing message. The
 * subscription is opened before each test and dropped after it, so the shared bus does not keep
 * writing into an earlier test's list.
 */
package es.sytara.bisite.tallazo.phonecallreceiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

/**
 * Phone calls shown on the e-bike's LEDs: the phone state broadcasts become call events, and each
 * event sends its LED messages to the bike (the missed call is in CallLedOnBikeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPhoneCallReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Message class names, kept in the order the bus delivered them.
     */
    private final List<String> sent = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void listenToTheBike() {
        // ofType skips every other event on the shared bus.
        subscription = GenericRxBus.getInstance().asObservable()
                .ofType(SendEbikeMessage.class)
                .subscribe(message -> sent.add(message.getOutgoingMessage().getClass().getSimpleName()));
    }

    @After
    public void stopListening() {
        subscription.unsubscribe();
    }

    /**
     * Each broadcast goes to a new receiver, so the sequences these tests expect span several
     * instances.
     */
    private void phone(String state) {
        new SmartPhoneCallReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "600000000"));
    }

    @Test
    public void answeredCall_blinksThenLightsGreenAndEndsWithRed() {
        // Ringing, then offhook, then idle is the answered call, and it gives four messages.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);

        assertEquals(List.of("BlinkGreenLedMessage", "TurnOnGreenLedMessage",
                "TurnOffGreenLedMessage", "BlinkRedLedSixTimesMessage"), sent);
    }

    @Test
    public void outgoingCall_blinksGreenWhileDialling() {
        // An outgoing call starts with ACTION_NEW_OUTGOING_CALL and EXTRA_PHONE_NUMBER rather than
        // a phone-state broadcast.
        new SmartPhoneCallReceiver().onReceive(context, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "600000000"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);

        // Unlike the answered call, no TurnOnGreenLedMessage comes between the blink and the
        // turn-off.
        assertEquals(List.of("BlinkGreenLedMessage", "TurnOffGreenLedMessage", "BlinkRedLedSixTimesMessage"), sent);
    }
}
