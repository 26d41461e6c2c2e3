package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This field defines the distance remaining to reach the end.
 * <ul>
 * <li>Value range from 0 to 99999999</li>
 * <li><b>$N$W#meters#</b></li>
 * </ul>
 * Example output: $N$W#00002000#@
 */
public final class TotalDistanceToDestination extends OutgoingMessage {

    private final Integer distance;

    public TotalDistanceToDestination(Integer distance) {
        this.distance = distance;
    }

    @Override
    public byte[] encodeByteArray() {
        // %08d pads to eight digits, so 2000 gives "00002000". A negative value keeps the width
        // and includes its sign: -5 gives "-0000005".
        String message = String.format("$N$W#%08d#@", distance);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
