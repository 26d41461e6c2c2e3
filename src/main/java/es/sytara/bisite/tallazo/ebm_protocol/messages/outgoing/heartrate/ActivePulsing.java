package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * Message to indicate a maximum or minimum threshold from which the alarm must
 * be activated immediately.
 * <ul>
 * <li><b>$H$A#pulsations#</b></li>
 * </ul>
 * Example output: $H$A#123#@
 */
public final class ActivePulsing extends OutgoingMessage {

    private final Integer pulsing;

    public ActivePulsing(Integer pulsing) {
        this.pulsing = pulsing;
    }

    @Override
    public byte[] encodeByteArray() {
        // A null pulsing value is written as the text "null". Values are not range-checked, so a
        // negative one keeps its minus sign.
        String message = String.format("$H$A#%d#@", pulsing);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
