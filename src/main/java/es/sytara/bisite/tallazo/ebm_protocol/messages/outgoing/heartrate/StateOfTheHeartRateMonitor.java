package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * Alert that the heart rate monitor is not working properly.
 * <ul>
 * <li><b>$H$S#</b></li>
 * </ul>
 * Example output: $H$S#@
 */
public final class StateOfTheHeartRateMonitor extends OutgoingMessage {

    @Override
    public byte[] encodeByteArray() {
        // Constant frame. Only the letter after the second "$" tells it apart from the other
        // heart-rate alerts.
        return "$H$S#@".getBytes(Charset.forName("UTF-8"));
    }

}
