/*
 * Returns a fixed LED frame; the off and blink green messages send the same frame with only the
 * digit after G changed.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

/**
 * Message for manage the green light
 */
public final class TurnOnGreenLedMessage  extends OutgoingMessage  {
    @Override
    public byte[] encodeByteArray() {
       String message = "$j$L#G1#@";
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
