package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This field indicates how manoeuvring should be carried out in the event.
 * <ul>
 * <li><b>$N$M#internal_code#</b></li>
 * </ul>
 * Example output: $N$M#RA#@
 */
public final class ManeuverInTheEvent extends OutgoingMessage {

    private final NavegationEventTypeEnum navegationEventTypeEnum;

    public ManeuverInTheEvent(NavegationEventTypeEnum navegationEventTypeEnum) {
        this.navegationEventTypeEnum = navegationEventTypeEnum;
    }

    @Override
    public byte[] encodeByteArray() {
        // This uses the same enum as EventTypeGuidance, so DIRECTION_ROUNDABOUT yields
        // "$N$M#RA#@". Only the M letter separates the two frames, and a null enum fails here.
        String message = String.format("$N$M#%s#@", navegationEventTypeEnum.getEventType());
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
