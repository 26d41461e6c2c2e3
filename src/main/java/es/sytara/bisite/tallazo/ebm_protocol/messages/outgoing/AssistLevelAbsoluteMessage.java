package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

/**
 * Class used to activate a new assist level number.
 */
public class AssistLevelAbsoluteMessage  extends OutgoingMessage {

    /**
     * New assist level.
     */
   Integer value;

    /**
     * Activate a new assist level number.
     * @param value new assist level.
     */
    public AssistLevelAbsoluteMessage(Integer value) {
        this.value = value;
    }

    @Override
    public byte[] encodeByteArray() {
       // Same $M$A head as the relative message, so the two differ only in payload.
       String messageHead = "$M$A#";
       String messageTail =  "#@";

       // value must be non-null because toString is called on it. Example: level 3 gives $M$A#3#@.
       String message = messageHead + this.value.toString() + messageTail;

        return  message.getBytes(Charset.forName("UTF-8"));
    }
}
