/*
 * Builds a frame from the device number and password, using the same head as ActivateCode, encoded
 * as UTF-8.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class ActivatePass extends OutgoingMessage{
    private String pass;
    private Integer device;

    /**
     * The parameters come in the order (pass, device), the reverse of CodingPass.
     */
    public ActivatePass(String pass, Integer device) {
        this.pass = pass; this.device = device;
    }

    @Override
    public byte[] encodeByteArray() {

        String messageHead = "$D$A#";
        String messageTail = "#@";

        String message = messageHead + this.device + "#" + this.pass + messageTail;
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
