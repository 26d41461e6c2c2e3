package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This field defines the time left to reach the end.
 * <ul>
 * <li>Value range from 0 to 999999999</li>
 * <li><b>$N$Z#minutes#</b></li>
 * </ul>
 * Example output: $N$Z#000002000#@
 */
public final class TotalTimeToDestination extends OutgoingMessage {

    private final Integer minutes;

    public TotalTimeToDestination(Integer minutes) {
        this.minutes = minutes;
    }

    @Override
    public byte[] encodeByteArray() {
        // %09d pads to nine digits, so 2000 gives "000002000". Integer allows values up to
        // 2147483647, which prints as ten digits.
        String message = String.format("$N$Z#%09d#@", minutes);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
