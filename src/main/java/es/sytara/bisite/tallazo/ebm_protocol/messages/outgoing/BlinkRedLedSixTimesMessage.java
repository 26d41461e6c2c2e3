/*
 * Returns a fixed LED frame as UTF-8 bytes and keeps no state.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class BlinkRedLedSixTimesMessage extends OutgoingMessage {
    @Override
    public byte[] encodeByteArray() {
       String message = "$j$L#R3#@";
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
