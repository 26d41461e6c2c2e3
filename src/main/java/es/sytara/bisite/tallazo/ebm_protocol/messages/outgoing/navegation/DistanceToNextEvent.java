package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This field defines the distance to the next event.
 * <ul>
 * <li>Value range from 0 to 99999</li>
 * <li><b>$N$D#meters#</b></li>
 * </ul>
 * Example output: $N$D#00200#@
 */
public final class DistanceToNextEvent extends OutgoingMessage {

    private final Integer meters;

    public DistanceToNextEvent(Integer meters) {
        this.meters = meters;
    }

    @Override
    public byte[] encodeByteArray() {
        // %05d pads to five digits, so 200 gives "00200". Values above 99999 are not cut, so
        // 123456 prints six digits.
        String message = String.format("$N$D#%05d#@", meters);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
