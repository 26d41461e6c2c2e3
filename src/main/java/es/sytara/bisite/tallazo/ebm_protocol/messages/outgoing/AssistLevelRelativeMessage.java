package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;

import java.nio.charset.Charset;

/**
 * Class used for increase or decrease assist level.
 */
public class AssistLevelRelativeMessage  extends OutgoingMessage {

    /**
     * Type of increment, increase or decrease.
     */
    TallazoProtocol.AssistLevelIncrement value;

    /**
     * Create a new message that allow increase or decrease assist level.
     * @param value type of increment, increase or decrease.
     */
    public AssistLevelRelativeMessage(TallazoProtocol.AssistLevelIncrement value) {
        this.value = value;
    }

    @Override
    public byte[] encodeByteArray() {
       String messageHead = "$M$A#";
       String messageTail =  "#@";

       // Uses the same $M$A head as the absolute message, so only the payload from getValue tells
       // them apart. value must be non-null.
       String message = messageHead + this.value.getValue() + messageTail;

        return  message.getBytes(Charset.forName("UTF-8"));
    }
}
