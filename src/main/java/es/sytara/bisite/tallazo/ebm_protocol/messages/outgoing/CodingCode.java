/*
 * Builds a compact frame with no "$" head from a device number and a code string.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class CodingCode extends OutgoingMessage {

    private String code;
    private Integer device;

    public CodingCode(String code, Integer device) {
        this.code = code;
        this.device = device;
    }

    @Override
    public byte[] encodeByteArray() {
        //Frame: C<DEVICE><CODE>@
        String messageHead = "C";
        String messageTail = "@";

        // No delimiter is placed between device and code, so device 12 with code "34" gives
        // "C1234@".
        String message = messageHead + this.device + this.code + messageTail;

        return message.getBytes(Charset.forName("UTF-8"));
    }
}
