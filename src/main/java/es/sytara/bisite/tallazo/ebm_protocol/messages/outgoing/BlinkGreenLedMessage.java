/*
 * Returns a fixed LED frame as UTF-8 bytes; no fields are involved.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class BlinkGreenLedMessage extends OutgoingMessage {
    @Override
    public byte[] encodeByteArray() {
       String message = "$j$L#G2#@";
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
