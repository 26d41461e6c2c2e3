package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.weather;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This message will send the wind speed and compass rotation indicator in the
 * console.
 * 
 * <ul>
 * <li><b>$W$W#compass_direction#speed#rotation_indicator#</b></li>
 * </ul>
 * 
 * Example output: $W$W#SW#027#270#@
 */
public final class WindMessage extends OutgoingMessage {

    private final String direction;
    private final int speed;
    private final int degrees;

    public WindMessage(String direction, int speed, int degrees) {
        this.direction = direction;
        this.speed = speed;
        this.degrees = degrees;
    }

    @Override
    public byte[] encodeByteArray() {
        // Speed and degrees are primitive ints, so they are never null. Both pad to three digits,
        // e.g. speed 27 gives "027". The direction text is copied unchanged.
        String message = String.format("$W$W#%s#%03d#%03d#@", direction, speed, degrees);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
