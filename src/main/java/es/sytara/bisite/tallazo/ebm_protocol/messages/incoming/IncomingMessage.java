package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.utils.IVisitable;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

/**
 *  This abstract class and the classes that extend it represent the structure of the possible
 *  incoming messages.
 */
public abstract class IncomingMessage implements IVisitable<IIncomingMessageVisitor> {

    /**
     * This method returns a string that summarizes the structure and content of this message.
     * @return A string describing the message.
     */
    public abstract String getIncomingMessageAsText();
}
