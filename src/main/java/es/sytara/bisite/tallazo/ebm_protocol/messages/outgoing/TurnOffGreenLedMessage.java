/*
 * Returns a fixed LED frame; the on and blink green messages send the same frame with only the
 * digit after G changed.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

/**
 * Message for manage the green light
 */
public final class TurnOffGreenLedMessage  extends OutgoingMessage {
    @Override
    public byte[] encodeByteArray() {
       String message = "$j$L#G0#@";
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
