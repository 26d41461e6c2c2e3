package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * Alert to drink.
 * <ul>
 * <li><b>$H$H#</b></li>
 * </ul>
 * Example output: $H$H#@
 */
public final class HidratationReminder extends OutgoingMessage {

    @Override
    public byte[] encodeByteArray() {
        // There are no fields, so every instance encodes to the same six ASCII bytes.
        return "$H$H#@".getBytes(Charset.forName("UTF-8"));
    }

}
