/*
 * Returns a fixed frame as UTF-8 bytes; the class holds no state.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class InitDiagnosisMessage  extends OutgoingMessage {
    @Override
    public byte[] encodeByteArray() {
        String message = "$D$I#@";
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
