/*
 * Sends the type of the next navigation event as a two-letter code: the constructor keeps a
 * NavegationEventTypeEnum constant, and encodeByteArray puts that constant's getEventType() code
 * into the $N$E frame as UTF-8 bytes.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This field indicates the type of the event.
 * <ul>
 * <li><b>$N$E#internal_code#</b></li>
 * </ul>
 * Example output: $N$E#SA#@
 */
public final class EventTypeGuidance extends OutgoingMessage {

    private final NavegationEventTypeEnum navegationEventTypeEnum;

    public EventTypeGuidance(NavegationEventTypeEnum navegationEventTypeEnum) {
        this.navegationEventTypeEnum = navegationEventTypeEnum;
    }

    @Override
    public byte[] encodeByteArray() {
        // The frame carries the enum's stored code, not its constant name, so
        // DIRECTION_STRAIGHT_AHEAD becomes $N$E#SA#@; a null constant throws here rather than in
        // the constructor.
        String message = String.format("$N$E#%s#@", navegationEventTypeEnum.getEventType());
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
