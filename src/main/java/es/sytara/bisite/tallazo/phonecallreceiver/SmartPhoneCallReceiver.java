/*
 * Turns phone call events from the base receiver into LED commands for the e-bike, each posted as
 * a SendEbikeMessage on the shared GenericRxBus. onReceive gets the bus before it passes the
 * intent to the superclass. A new incoming or outgoing call blinks the green LED, and a call in
 * progress turns it on steady. Any ended or missed call turns green off and then blinks red six
 * times.
 */
package es.sytara.bisite.tallazo.phonecallreceiver;

import android.content.Context;
import android.content.Intent;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.BlinkGreenLedMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.BlinkRedLedSixTimesMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.TurnOffGreenLedMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.TurnOnGreenLedMessage;

import java.util.Date;

import timber.log.Timber;

public final class SmartPhoneCallReceiver extends AbstractPhoneCallReceiver {
  private GenericRxBus rxBus;

  /**
   * rxBus stays null until this line runs, so it must come before super.onReceive; a callback that
   * reached rxBus without it would throw NullPointerException.
   */
  @Override public void onReceive(Context context, Intent intent) {
    rxBus = GenericRxBus.getInstance();
    super.onReceive(context, intent);
  }

  @Override protected void onIncomingCallStarted(final String number, final Date start) {
    // start.toString() requires a non-null start; a null date throws here, before anything is
    // posted.
    Timber.d("onIncomingCallStarted: Number: %s, StartAt: %s", number, start.toString());
    rxBus.post(new SendEbikeMessage(new BlinkGreenLedMessage()));
  }

  @Override protected void onCallInProgress(final String number, final Date start) {
    Timber.d("onCallInProgress: Number: %s, StartAt: %s", number, start.toString());
    rxBus.post(new SendEbikeMessage(new TurnOnGreenLedMessage()));

  }

  @Override  protected void onOutgoingCallStarted(final String number, final Date start) {
    Timber.d("onOutgoingCallStarted: Number: %s, StartAt: %s", number, start.toString());
    rxBus.post(new SendEbikeMessage(new BlinkGreenLedMessage()));
  }

  @Override protected void onIncomingCallEnded(final String number, final Date start, final Date end) {
    Timber.d("onIncomingCallEnded: Number: %s, StartAt: %s", number, start.toString());
    // The two events are posted in this order, so green is switched off before the red blink is
    // requested.
    rxBus.post(new SendEbikeMessage(new TurnOffGreenLedMessage()));
    rxBus.post(new SendEbikeMessage(new BlinkRedLedSixTimesMessage()));
  }

  @Override protected void onOutgoingCallEnded(final String number, final Date start, final Date end) {
    Timber.d("onOutgoingCallEnded: Number: %s, StartAt: %s", number, start.toString());
    rxBus.post(new SendEbikeMessage(new TurnOffGreenLedMessage()));
    rxBus.post(new SendEbikeMessage(new BlinkRedLedSixTimesMessage()));
  }

  @Override protected void onMissedCall(final String number, final Date start) {
    Timber.d("onMissedCall: Number: %s, StartAt: %s", number, start.toString());
    rxBus.post(new SendEbikeMessage(new TurnOffGreenLedMessage()));
    rxBus.post(new SendEbikeMessage(new BlinkRedLedSixTimesMessage()));
  }
}
