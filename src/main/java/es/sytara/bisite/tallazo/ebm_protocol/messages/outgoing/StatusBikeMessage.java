/*
 * Builds a frame that carries one integer status, encoded as UTF-8.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class StatusBikeMessage  extends OutgoingMessage {

    private Integer status;

    public StatusBikeMessage(Integer status) {
        this.status = status;
    }

    @Override
    public byte[] encodeByteArray() {
        String messageHead = "$D$T#";
        String messageTail = "#@";

        // Status 1 gives "$D$T#1#@"; a null status becomes the text "null" instead of throwing.
        String message = messageHead + this.status + messageTail;
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
