package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

/**
 * Class that represents which type of data will be sent to the Bike in that message.
 */
public abstract class OutgoingMessage {
    /**
     * Get the message that will be sent to the bike in the format of byte array.
     * @return  the message that will be sent to the bike.
     */
    public abstract byte[] encodeByteArray();
}
