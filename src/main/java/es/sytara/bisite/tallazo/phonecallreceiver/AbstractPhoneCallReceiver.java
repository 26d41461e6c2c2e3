/*
 * Turns telephony broadcasts into call callbacks by comparing each new call state with the last
 * one seen. onReceive() records the number of an outgoing call and maps the state extra to a
 * TelephonyManager state. It passes that state to onCallStateChanged(), which picks the callback
 * from the transition and then stores the new state. The static fields carry state, start time,
 * direction and number from one broadcast to the next.
 */
package es.sytara.bisite.tallazo.phonecallreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone state broadcasts (ringing, off hook, idle) and the outgoing call broadcast into
 * call events: started, answered (in progress), ended or missed. The state lives in static fields
 * because the system creates a new receiver for every broadcast.
 */
public abstract class AbstractPhoneCallReceiver extends BroadcastReceiver {

    /**
     * Starts idle, so an off-hook with no ring before it counts as an outgoing call.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // Only the number is kept here; the outgoing call starts when the off-hook state
            // arrives.
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String stateExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Broadcasts without a state extra are ignored.
        if (stateExtra == null) {
            return;
        }
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Any state other than off-hook or ringing, idle included, is treated as idle.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateExtra)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateExtra)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        }
        onCallStateChanged(state, number);
    }

    private void onCallStateChanged(int state, String number) {
        // A repeated broadcast of the same state fires nothing.
        if (lastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                onIncomingCallStarted(number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Ringing followed by off-hook is an answered incoming call, and callStartTime is
                // reset to the answer time. Idle followed by off-hook is an outgoing call, which
                // uses the number saved from the outgoing broadcast.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    // Llamada entrante descolgada
                    isIncoming = true;
                    callStartTime = new Date();
                    onCallInProgress(savedNumber, callStartTime);
                } else {
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(savedNumber, callStartTime);
                }
                break;
            default:
                // Back to idle: coming from ringing it is a missed call (idle, ringing, idle).
                // Otherwise isIncoming picks the end callback, e.g. idle, ringing, off-hook, idle
                // ends an incoming call.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(savedNumber, callStartTime, new Date());
                }
                break;
        }
        // Updated only after the switch, which has to compare against the previous state.
        lastState = state;
    }

    protected abstract void onIncomingCallStarted(String number, Date start);

    protected abstract void onOutgoingCallStarted(String number, Date start);

    /** An incoming call has been answered */
    protected abstract void onCallInProgress(String number, Date start);

    protected abstract void onIncomingCallEnded(String number, Date start, Date end);

    protected abstract void onOutgoingCallEnded(String number, Date start, Date end);

    protected abstract void onMissedCall(String number, Date start);
}
