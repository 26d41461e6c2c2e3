package es.sytara.bisite.tallazo.ebm_protocol.event;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

/**
 * This is a wrapper event permit to send and save in a EventBus a EbikeMessage
 */
public class SendEbikeMessage implements IEbikeEvent{
    /**
     * Held by reference, so whoever posts the event and any subscriber share the same
     * OutgoingMessage object.
     */
    OutgoingMessage outgoingMessage;

    public SendEbikeMessage (OutgoingMessage outgoingMessage){
        this.outgoingMessage = outgoingMessage;
    }

    public OutgoingMessage getOutgoingMessage() {
        return outgoingMessage;
    }

    public void setOutgoingMessage(OutgoingMessage outgoingMessage) {
        this.outgoingMessage = outgoingMessage;
    }


}
