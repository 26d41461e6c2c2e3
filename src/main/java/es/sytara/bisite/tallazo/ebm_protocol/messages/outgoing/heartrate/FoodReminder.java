package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * Alert to eat.
 * <ul>
 * <li><b>$H$F#</b></li>
 * </ul>
 * Example output: $H$F#@
 */
public final class FoodReminder extends OutgoingMessage {

    @Override
    public byte[] encodeByteArray() {
        // Fixed frame with no payload, so its bytes are the same on every call.
        return "$H$F#@".getBytes(Charset.forName("UTF-8"));
    }

}
