package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This field defines the time remaining to reach the next event.
 * <ul>
 * <li>Value range from 0 to 9999</li>
 * <li><b>$N$T#minutes#</b></li>
 * </ul>
 * Example output: $N$T#0010#@
 */
public final class TimeToNextEvent extends OutgoingMessage {

    private final Integer minutes;

    public TimeToNextEvent(Integer minutes) {
        this.minutes = minutes;
    }

    @Override
    public byte[] encodeByteArray() {
        // %04d pads to four digits, so 10 gives "0010". Values over 9999 widen the field instead
        // of being truncated.
        String message = String.format("$N$T#%04d#@", minutes);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
